/*
 * JPA join entity for sys_user_role. Its primary key is the pair (userId, roleId), declared
 * through the UserRoleId id class, so the same pair cannot be stored twice. Both IDs must be set
 * before persisting. JPA requires UserRoleId's fields to match these two @Id fields by name and
 * type.
 */
package com.talnorel.system.entity;

import com.talnorel.system.IdClass.UserRoleId;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import java.io.Serializable;

/**
 * 用户和角色关联表 sys_user_role
 */
@Entity
@Table(name = "sys_user_role")
@IdClass(UserRoleId.class)
public class SysUserRole implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** 用户ID */
    @Id
    private String userId;

    /** 角色ID */
    @Id
    private String roleId;

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getRoleId()
    {
        return roleId;
    }

    public void setRoleId(String roleId)
    {
        this.roleId = roleId;
    }
}
