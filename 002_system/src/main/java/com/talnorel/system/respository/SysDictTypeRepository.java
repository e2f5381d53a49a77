/*
 * Spring Data JPA repository for SysDictType, adding a derived lookup that returns every row with
 * an exact dict type.
 */
package com.talnorel.system.respository;

import com.talnorel.system.entity.SysDictType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SysDictTypeRepository extends JpaRepository<SysDictType,String> {
    List<SysDictType> findByDictType(String dictType);
}
