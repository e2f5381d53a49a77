/*
 * Spring Data JPA repository for SysRoleMenu links, keyed by the composite RoleMenuId, with
 * lookups and deletes by role or menu id.
 */
package com.talnorel.system.respository;

import com.talnorel.system.IdClass.RoleMenuId;
import com.talnorel.system.entity.SysRoleMenu;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface SysRoleMenuRepository extends JpaRepository<SysRoleMenu, RoleMenuId> {

    List<SysRoleMenu> findByRoleId(String roleId);  // 根据角色ID查询角色权限关联
    List<SysRoleMenu> findByMenuId(String menuId);  // 根据菜单ID查询角色权限关联
    void deleteByRoleId(String roleId);  // 根据角色ID删除角色权限关联
    void deleteByMenuId(String menuId);  // 根据菜单ID删除角色权限关联

    /**
     * Removes the links for all listed roles in one bulk statement; SysRoleMenu entities that are
     * already loaded stay in the persistence context.
     */
    @Modifying
    @Query("DELETE FROM SysRoleMenu e WHERE e.roleId IN :roleIds")
    void deleteByRoleIdList(@Param("roleIds")List<String> roleIds);
}
