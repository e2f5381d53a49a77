/*
 * Spring Data JPA repository for SysUserRole links, keyed by the composite UserRoleId, with
 * lookups by user or role and deletes by single ids or lists of ids.
 */
package com.talnorel.system.respository;

import com.talnorel.system.IdClass.UserRoleId;
import com.talnorel.system.entity.SysUserRole;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface SysUserRoleRepository extends JpaRepository<SysUserRole, UserRoleId> {
    List<SysUserRole> findByUserId(String userId);         // 根据用户ID查询用户角色关联
    List<SysUserRole> findByRoleId(String roleId);         // 根据角色ID查询用户角色关联
    @Modifying
    @Query("DELETE FROM SysUserRole e WHERE e.roleId = :roleId")
    void deleteByRoleId(@Param("roleId") String roleId);         // 根据角色ID删除用户角色关联

    @Query("DELETE FROM SysUserRole e WHERE e.userId = :userId")
    @Modifying
    void deleteByUserId(@Param("userId") String userId);

    @Modifying
    @Query("DELETE FROM SysUserRole e WHERE e.roleId IN :roleIds")
    void deleteByRoleIdList(@Param("roleIds")List<String> roleIds);
    /**
     * Same bulk form for a list of users; rows removed here are not evicted from the persistence
     * context.
     */
    @Modifying
    @Query("DELETE FROM SysUserRole e WHERE e.userId IN :userIds")
    void deleteByUserIdList(@Param("userIds")List<String> userIds);
}
