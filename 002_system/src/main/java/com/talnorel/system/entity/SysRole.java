/*
 * JPA entity for sys_role. Its key roleId is assigned by the caller. groupId refers to a
 * SysRoleGroup by plain string. delFlag marks deletion in place instead of removing the row. New
 * roles start with delFlag "0" and deptCheckStrictly false unless a caller sets them.
 */
package com.talnorel.system.entity;

import com.talnorel.common.core.web.domain.BaseEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * 角色表 sys_role
 */
@Entity
@Table(name = "sys_role")
public class SysRole extends BaseEntity
{
    private static final long serialVersionUID = 1L;

    /** 角色ID */
    @Id
    private String roleId;

    /** 角色名称 */
    private String roleName;

    /** 角色权限字符串 */
    private String roleKey;

    /** 角色分组ID */
    private String groupId;

    /** 部门树选择项是否关联显示 */
    private boolean deptCheckStrictly;

    /** 删除标志（0存在 2删除） */
    private String delFlag = "0";

    public String getRoleId()
    {
        return roleId;
    }

    public void setRoleId(String roleId)
    {
        this.roleId = roleId;
    }

    public String getRoleName()
    {
        return roleName;
    }

    public void setRoleName(String roleName)
    {
        this.roleName = roleName;
    }

    public String getRoleKey()
    {
        return roleKey;
    }

    public void setRoleKey(String roleKey)
    {
        this.roleKey = roleKey;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    /**
     * This is a primitive boolean, so it is never null. A column value that is missing or not set
     * reads as false.
     */
    public boolean isDeptCheckStrictly()
    {
        return deptCheckStrictly;
    }

    public void setDeptCheckStrictly(boolean deptCheckStrictly)
    {
        this.deptCheckStrictly = deptCheckStrictly;
    }

    /**
     * This is a String code, "0" by default and "2" when deleted. Compare it with "2".equals, not
     * numerically; SysUser keeps its flag as an Integer instead.
     */
    public String getDelFlag()
    {
        return delFlag;
    }

    public void setDelFlag(String delFlag)
    {
        this.delFlag = delFlag;
    }
}
