package com.talnorel.system.service;

/**
 * 数据权限范围Service接口
 */
public interface ISysDataScopeService
{
    /**
     * 查询角色关联的部门ID
     */
    String[] selectSysRoleDeptByroleId(String roleId);

    /**
     * 查询部门及其子部门ID
     */
    String[] selectDeptAndChildByDeptId(String deptId);
}
