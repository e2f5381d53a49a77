/*
 * Serves role-group CRUD over HTTP under /role/group, with each endpoint gated by a system:role
 * permission and handing its work to ISysRoleGroupService. Writes check before they act: add and
 * edit reject a duplicate group name before saving, and remove refuses a group that still holds
 * roles. Every result is wrapped in AjaxResult, and toAjax converts the int write results.
 */
package com.talnorel.system.controller;

import com.talnorel.common.core.web.controller.BaseController;
import com.talnorel.common.core.web.domain.AjaxResult;
import com.talnorel.common.log.annotation.Log;
import com.talnorel.common.log.enums.BusinessType;
import com.talnorel.common.security.annotation.RequiresPermissions;
import com.talnorel.system.entity.SysRoleGroup;
import com.talnorel.system.service.ISysRoleGroupService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 角色分组Controller
 */
@RestController
@RequestMapping("/role/group")
public class SysRoleGroupController extends BaseController
{
    /**
     * The service owns all persistence, and the controller keeps no state of its own.
     */
    @Autowired
    private ISysRoleGroupService roleGroupService;

    /**
     * 获取角色分组列表
     */
    @RequiresPermissions("system:role:list")
    @GetMapping("/list")
    public AjaxResult list()
    {
        // Returns every group with no filter and no paging.
        List<SysRoleGroup> list = roleGroupService.selectRoleGroupList();
        return AjaxResult.success(list);
    }

    /**
     * 获取角色分组详情
     */
    @RequiresPermissions("system:role:query")
    @GetMapping(value = "/{groupId}")
    public AjaxResult getInfo(@PathVariable String groupId)
    {
        // Whatever the service returns becomes the success payload, including null for an unknown
        // ID.
        return AjaxResult.success(roleGroupService.selectRoleGroupById(groupId));
    }

    /**
     * 新增角色分组
     */
    @RequiresPermissions("system:role:add")
    @Log(title = "角色分组", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@RequestBody SysRoleGroup roleGroup)
    {
        // The whole entity goes to the check, not only the name, so the service also sees the ID.
        // A duplicate stops here before any insert is attempted.
        if (!roleGroupService.checkGroupNameUnique(roleGroup))
        {
            return error("新增分组'" + roleGroup.getGroupName() + "'失败，分组名称已存在");
        }
        return toAjax(roleGroupService.insertRoleGroup(roleGroup));
    }

    /**
     * 修改角色分组
     */
    @RequiresPermissions("system:role:edit")
    @Log(title = "角色分组", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@RequestBody SysRoleGroup roleGroup)
    {
        // Runs the same check as add, before the update, so a rename onto a name that already
        // exists is refused.
        if (!roleGroupService.checkGroupNameUnique(roleGroup))
        {
            return error("修改分组'" + roleGroup.getGroupName() + "'失败，分组名称已存在");
        }
        return toAjax(roleGroupService.updateRoleGroup(roleGroup));
    }

    /**
     * 删除角色分组
     */
    @RequiresPermissions("system:role:remove")
    @Log(title = "角色分组", businessType = BusinessType.DELETE)
    @DeleteMapping("/{groupId}")
    public AjaxResult remove(@PathVariable String groupId)
    {
        // Runs before the delete, so this endpoint never removes a group that still has roles.
        if (roleGroupService.checkHasRoles(groupId))
        {
            return error("该分组下存在角色，无法删除");
        }
        return toAjax(roleGroupService.deleteRoleGroupById(groupId));
    }
}
