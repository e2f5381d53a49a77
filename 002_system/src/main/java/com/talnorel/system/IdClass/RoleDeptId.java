/*
 * Composite key of a role-department link, used as a JPA id class. equals and hashCode compare
 * both ids, so the persistence context can match rows by their full key.
 */
package com.talnorel.system.IdClass;

import java.io.Serializable;
import java.util.Objects;

/**
 * 角色和部门关联主键
 */
public class RoleDeptId implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String roleId;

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

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // instanceof also accepts subclasses and rejects null.
        if (!(o instanceof RoleDeptId))
        {
            return false;
        }
        RoleDeptId that = (RoleDeptId) o;
        // Objects.equals treats two null ids as equal, so keys that are both unset compare equal.
        return Objects.equals(roleId, that.roleId) && Objects.equals(deptId, that.deptId);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same two fields that equals compares, so keys that are equal share a hash.
        return Objects.hash(roleId, deptId);
    }
}
