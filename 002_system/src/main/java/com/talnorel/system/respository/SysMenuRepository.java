/*
 * Spring Data JPA repository for SysMenu, adding a derived lookup of the menus whose parent id
 * matches exactly.
 */
package com.talnorel.system.respository;

import com.talnorel.system.entity.SysMenu;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SysMenuRepository extends JpaRepository<SysMenu,String> {
    List<SysMenu> findByParentId(String parentId);
}
