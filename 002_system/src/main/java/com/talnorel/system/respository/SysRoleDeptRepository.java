/*
 * Spring Data JPA repository for SysRoleDept links, keyed by the composite RoleDeptId, with
 * lookups and deletes by role or department.
 */
package com.talnorel.system.respository;

import com.talnorel.system.IdClass.RoleDeptId;
import com.talnorel.system.entity.SysRoleDept;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface SysRoleDeptRepository extends JpaRepository<SysRoleDept,RoleDeptId> {
    List<SysRoleDept> findByRoleId(String roleId);

    void deleteByRoleId(String roleId);

    void deleteByDeptId(String deptId);

    /**
     * Bulk JPQL delete covering several roles in one statement, bypassing the persistence context.
     */
    @Modifying
    @Query("DELETE FROM SysRoleDept e WHERE e.roleId IN :roleIds")
    void deleteByRoleIdList(@Param("roleIds") List<String> roleIds);
}
