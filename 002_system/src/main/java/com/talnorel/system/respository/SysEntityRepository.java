/*
 * Spring Data JPA repository for SysEntity, adding a derived lookup that returns every row with an
 * exact entity name.
 */
package com.talnorel.system.respository;

import com.talnorel.system.entity.SysEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SysEntityRepository extends JpaRepository<SysEntity,String> {
    List<SysEntity> findByEntityName(String entityName);
}
