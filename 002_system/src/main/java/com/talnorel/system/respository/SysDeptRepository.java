/*
 * Spring Data JPA repository for SysDept, adding derived lookups by parent id and by exact
 * department name, both returning lists.
 */
package com.talnorel.system.respository;

import com.talnorel.system.entity.SysDept;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SysDeptRepository extends JpaRepository<SysDept,String> {
    List<SysDept> findByParentId(String parentId);
    List<SysDept> findByDeptName(String deptName);
}
