/*
 * JPA entity for sys_menu that describes one menu node in a tree. parentId holds another row's
 * menuId as a plain string. Type, visibility, status, frame and cache settings are stored as short
 * string codes rather than enums or booleans, so callers compare them with string equality. menuId
 * has no generator and must be assigned before saving. fullPath is @Transient: it is never written
 * to or read from the table.
 */
package com.talnorel.system.entity;

import com.talnorel.common.core.web.domain.BaseEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

/**
 * 菜单权限表 sys_menu
 */
@Entity
@Table(name = "sys_menu")
public class SysMenu extends BaseEntity
{
    private static final long serialVersionUID = 1L;

    /** 菜单ID */
    @Id
    private String menuId;

    /** 父菜单ID */
    private String parentId;

    /** 菜单名称 */
    private String menuName;

    /** 路由地址 */
    private String path;

    /** 组件路径 */
    private String component;

    /** 显示顺序 */
    private Integer orderNum;

    /** 类型（M目录 C菜单 F按钮） */
    private String menuType;

    /** 显示状态（0显示 1隐藏） */
    private String visible;

    /** 菜单状态（0正常 1停用） */
    private String status;

    /** 权限字符串 */
    private String perms;

    /** 菜单图标 */
    private String icon;

    /** 是否为外链（0是 1否） */
    private String isFrame;

    /** 是否缓存（0缓存 1不缓存） */
    private String isCache;

    /** 路由参数 */
    private String query;

    /** 完整路由地址 */
    @Transient
    private String fullPath;

    public String getMenuId()
    {
        return menuId;
    }

    public void setMenuId(String menuId)
    {
        this.menuId = menuId;
    }

    /**
     * This is a plain string, not a JPA relationship. The mapping does not check that the parent
     * exists and does not stop a menu from naming itself.
     */
    public String getParentId()
    {
        return parentId;
    }

    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }

    public String getMenuName()
    {
        return menuName;
    }

    public void setMenuName(String menuName)
    {
        this.menuName = menuName;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getComponent()
    {
        return component;
    }

    public void setComponent(String component)
    {
        this.component = component;
    }

    public Integer getOrderNum()
    {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum)
    {
        this.orderNum = orderNum;
    }

    /**
     * The value is compared as a string code, for example "F" for a button. A null or unknown code
     * matches none of the documented types.
     */
    public String getMenuType()
    {
        return menuType;
    }

    public void setMenuType(String menuType)
    {
        this.menuType = menuType;
    }

    /**
     * "0" means shown and "1" means hidden. The value is a string, so comparing it with the int 0
     * never matches.
     */
    public String getVisible()
    {
        return visible;
    }

    public void setVisible(String visible)
    {
        this.visible = visible;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getPerms()
    {
        return perms;
    }

    public void setPerms(String perms)
    {
        this.perms = perms;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    /**
     * The code is inverted from what the name suggests: "0" means it is an external link and "1"
     * means it is not. Test against "0" when checking for a link.
     */
    public String getIsFrame()
    {
        return isFrame;
    }

    public void setIsFrame(String isFrame)
    {
        this.isFrame = isFrame;
    }

    public String getIsCache()
    {
        return isCache;
    }

    public void setIsCache(String isCache)
    {
        this.isCache = isCache;
    }

    public String getQuery()
    {
        return query;
    }

    public void setQuery(String query)
    {
        this.query = query;
    }

    /**
     * This is always null right after loading from the database, because the field is transient.
     * It holds a value only after code calls setFullPath in memory.
     */
    public String getFullPath()
    {
        return fullPath;
    }

    /**
     * The value set here is not saved. It is lost when the entity is reloaded.
     */
    public void setFullPath(String fullPath)
    {
        this.fullPath = fullPath;
    }
}
