package com.talnorel.system.respository;

import com.talnorel.system.entity.SysQuickAccessMenu;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 用户快速访问菜单Repository接口
 * 
 */
public interface SysQuickAccessMenuRepository extends JpaRepository<SysQuickAccessMenu, String> {
    
    /**
     * 根据用户ID查询快速访问菜单列表，按排序顺序排列
     * 
     * @param userId 用户ID
     * @return 快速访问菜单列表
     */
    List<SysQuickAccessMenu> findByUserIdOrderBySortOrderAsc(String userId);
    
    /**
     * 根据用户ID和菜单ID查询快速访问菜单
     * 
     * @param userId 用户ID
     * @param menuId 菜单ID
     * @return 快速访问菜单
     */
    SysQuickAccessMenu findByUserIdAndMenuId(String userId, String menuId);
    
    /**
     * 根据用户ID删除快速访问菜单
     * 
     * @param userId 用户ID
     */
    void deleteByUserId(String userId);
    
    /**
     * 根据菜单ID删除快速访问菜单
     * 
     * @param menuId 菜单ID
     */
    void deleteByMenuId(String menuId);
}
