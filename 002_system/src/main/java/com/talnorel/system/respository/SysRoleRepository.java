/*
 * Spring Data JPA repository for SysRole, adding exact-match derived lookups by role name and by
 * role key that return lists.
 */
package com.talnorel.system.respository;

import com.talnorel.system.entity.SysRole;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SysRoleRepository extends JpaRepository<SysRole,String> {
    List<SysRole> findByRoleName(String roleName);
    List<SysRole> findByRoleKey(String roleKey);
}
