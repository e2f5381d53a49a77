/*
 * JPA join entity for sys_role_dept. Its primary key is the pair (roleId, deptId), declared
 * through the RoleDeptId id class, so the same pair cannot be stored twice. Both IDs must be set
 * before persisting. JPA requires RoleDeptId to have fields of the same names and types as the two
 * @Id fields here.
 */
package com.talnorel.system.entity;

import com.talnorel.system.IdClass.RoleDeptId;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import java.io.Serializable;

/**
 * 角色和部门关联表 sys_role_dept
 */
@Entity
@Table(name = "sys_role_dept")
@IdClass(RoleDeptId.class)
public class SysRoleDept implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** 角色ID */
    @Id
    private String roleId;

    /** 部门ID */
    @Id
    private String deptId;

    public String getRoleId()
    {
        return roleId;
    }

    public void setRoleId(String roleId)
    {
        this.roleId = roleId;
    }

    public String getDeptId()
    {
        return deptId;
    }

    public void setDeptId(String deptId)
    {
        this.deptId = deptId;
    }
}
