/*
 * Composite key of a user-role link, used as a JPA id class. Identity rests on the pair of user id
 * and role id, compared field by field, with a hash made from the same pair.
 */
package com.talnorel.system.IdClass;

import java.io.Serializable;
import java.util.Objects;

/**
 * 用户和角色关联主键
 */
public class UserRoleId implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String userId;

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

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof UserRoleId))
        {
            return false;
        }
        UserRoleId that = (UserRoleId) o;
        // Both fields must match; Objects.equals lets either side be null without throwing.
        return Objects.equals(userId, that.userId) && Objects.equals(roleId, that.roleId);
    }

    @Override
    public int hashCode()
    {
        // Objects.hash combines the pair in order, so it follows equals.
        return Objects.hash(userId, roleId);
    }
}
