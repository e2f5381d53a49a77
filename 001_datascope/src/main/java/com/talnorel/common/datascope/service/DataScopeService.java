/*
 * Spring bean supplying department id arrays for data scoping, looked up by role or department;
 * neither argument is read.
 */
package com.talnorel.common.datascope.service;

import org.springframework.stereotype.Component;

/**
 * 数据权限所需的部门id查询，当前均返回空数组
 */
@Component
public class DataScopeService {

    public String[] sysroledept(String roleId){
        return new String[0];
    }

    public String[] DeptAndChild(String deptId){
        return new String[0];
    }
}
