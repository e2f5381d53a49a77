package com.talnorel.system.service;

import com.talnorel.system.entity.SysQuickAccessMenu;

import java.util.List;

/**
 * 快捷访问菜单Service接口
 */
public interface ISysQuickAccessMenuService
{
    /**
     * 查询快捷访问菜单列表
     */
    List<SysQuickAccessMenu> selectQuickAccessMenuList(SysQuickAccessMenu quickMenu);

    /**
     * 根据用户ID查询快捷访问菜单列表
     */
    List<SysQuickAccessMenu> selectQuickAccessMenuByUserId(String userId);

    /**
     * 根据主键ID查询快捷访问菜单信息
     */
    SysQuickAccessMenu selectQuickAccessMenuById(String quickMenuId);

    /**
     * 根据用户ID和菜单ID检查快捷访问菜单是否存在
     */
    boolean checkQuickAccessMenuExists(String userId, String menuId);

    /**
     * 新增快捷访问菜单
     */
    SysQuickAccessMenu insertQuickAccessMenu(SysQuickAccessMenu quickMenu);

    /**
     * 更新快捷访问菜单信息
     */
    SysQuickAccessMenu updateQuickAccessMenu(SysQuickAccessMenu quickMenu);

    /**
     * 批量删除快捷访问菜单
     */
    int deleteQuickAccessMenuByIds(String[] quickMenuIds);

    /**
     * 删除快捷访问菜单信息
     */
    int deleteQuickAccessMenuById(String quickMenuId);
}
