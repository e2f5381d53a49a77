/*
 * JPA entity for sys_quick_access_menu that links a user to a menu they pinned, with a sortOrder.
 * It persists only the IDs. The menu field is @Transient, so the mapping never loads the SysMenu
 * behind menuId. quickMenuId is generated as a UUID on persist.
 */
package com.talnorel.system.entity;

import com.talnorel.common.core.web.domain.BaseEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

/**
 * 快速访问菜单表 sys_quick_access_menu
 */
@Entity
@Table(name = "sys_quick_access_menu")
public class SysQuickAccessMenu extends BaseEntity
{
    private static final long serialVersionUID = 1L;

    /** 快速访问菜单ID */
    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private String quickMenuId;

    /** 用户ID */
    private String userId;

    /** 菜单ID */
    private String menuId;

    /** 排序 */
    private Integer sortOrder;

    /** 菜单信息 */
    @Transient
    private SysMenu menu;

    public String getQuickMenuId()
    {
        return quickMenuId;
    }

    public void setQuickMenuId(String quickMenuId)
    {
        this.quickMenuId = quickMenuId;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getMenuId()
    {
        return menuId;
    }

    public void setMenuId(String menuId)
    {
        this.menuId = menuId;
    }

    /**
     * The value is a boxed Integer and may be null. Ordering code must handle a missing value.
     */
    public Integer getSortOrder()
    {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    /**
     * This is null after loading from the database until a caller looks up the SysMenu by menuId
     * and sets it here.
     */
    public SysMenu getMenu()
    {
        return menu;
    }

    public void setMenu(SysMenu menu)
    {
        this.menu = menu;
    }
}
