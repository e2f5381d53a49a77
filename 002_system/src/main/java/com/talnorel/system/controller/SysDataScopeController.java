/*
 * Serves two internal lookups under /datascope. Each takes an id from the path, passes it to the
 * data scope service and returns the service's String array as the response body unchanged.
 */
package com.talnorel.system.controller;

import com.talnorel.common.core.web.controller.BaseController;
import com.talnorel.common.security.annotation.InnerAuth;
import com.talnorel.system.service.ISysDataScopeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据权限范围查询（内部调用）
 */
@RestController
@RequestMapping("/datascope")
public class SysDataScopeController extends BaseController {

    @Autowired
    ISysDataScopeService sysDataScopeService;
    /**
     * 查询角色关联的部门
     */
    @InnerAuth
    @GetMapping("/sysroledept/{roleId}")
    public String[] sysroledept(@PathVariable("roleId") String roleId)
    {
        // No checks are made here; an unknown id yields whatever array or null the service
        // returns.
        return sysDataScopeService.selectSysRoleDeptByroleId(roleId);
    }

    /**
     * 查询部门及其子部门
     */
    @InnerAuth
    @GetMapping("/DeptAndChild/{deptId}")
    public String[] DeptAndChild(@PathVariable("deptId") String deptId)
    {
        // Same pass-through as the role lookup, keyed by department id instead.
        return sysDataScopeService.selectDeptAndChildByDeptId(deptId);
    }

}
