package com.talnorel.system.service;

import com.talnorel.system.entity.SysRoleGroup;

import java.util.List;

/**
 * 角色分组Service接口
 */
public interface ISysRoleGroupService
{
    /**
     * 获取角色分组列表
     */
    List<SysRoleGroup> selectRoleGroupList();

    /**
     * 根据分组ID查询
     */
    SysRoleGroup selectRoleGroupById(String groupId);

    /**
     * 新增角色分组
     */
    int insertRoleGroup(SysRoleGroup roleGroup);

    /**
     * 修改角色分组
     */
    int updateRoleGroup(SysRoleGroup roleGroup);

    /**
     * 删除角色分组
     */
    int deleteRoleGroupById(String groupId);

    /**
     * 检查分组下是否有角色
     */
    boolean checkHasRoles(String groupId);

    /**
     * 校验分组名称是否唯一
     */
    boolean checkGroupNameUnique(SysRoleGroup roleGroup);
}
