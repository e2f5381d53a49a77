/*
 * Composite key of a role-menu link, used as a JPA id class. Two keys are equal only when both the
 * role id and the menu id match, and the hash is built from the same pair.
 */
package com.talnorel.system.IdClass;

import java.io.Serializable;
import java.util.Objects;

/**
 * 角色和菜单关联主键
 */
public class RoleMenuId implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String roleId;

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

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof RoleMenuId))
        {
            return false;
        }
        RoleMenuId that = (RoleMenuId) o;
        // Null-tolerant comparison: a key with a null menu id equals another with the same role id
        // and a null menu id.
        return Objects.equals(roleId, that.roleId) && Objects.equals(menuId, that.menuId);
    }

    @Override
    public int hashCode()
    {
        // Kept consistent with equals, so keys can serve in hash sets and maps.
        return Objects.hash(roleId, menuId);
    }
}
