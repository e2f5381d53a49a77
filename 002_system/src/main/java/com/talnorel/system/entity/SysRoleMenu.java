/*
 * JPA join entity for sys_role_menu. Its primary key is the pair (roleId, menuId), declared
 * through the RoleMenuId id class, so the same pair cannot be stored twice. Both IDs must be set
 * before persisting. JPA requires RoleMenuId's fields to match these two @Id fields by name and
 * type.
 */
package com.talnorel.system.entity;

import com.talnorel.system.IdClass.RoleMenuId;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import java.io.Serializable;

/**
 * 角色和菜单关联表 sys_role_menu
 */
@Entity
@Table(name = "sys_role_menu")
@IdClass(RoleMenuId.class)
public class SysRoleMenu implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** 角色ID */
    @Id
    private String roleId;

    /** 菜单ID */
    @Id
    private String menuId;

    public String getRoleId()
    {
        return roleId;
    }

    public void setRoleId(String roleId)
    {
        this.roleId = roleId;
    }

    public String getMenuId()
    {
        return menuId;
    }

    public void setMenuId(String menuId)
    {
        this.menuId = menuId;
    }
}
