package com.talnorel.system.respository;

import com.talnorel.system.entity.SysDictData;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Returns every entry of the given type, empty when none match.
 */
public interface SysDictDataRepository extends JpaRepository<SysDictData,String> {
    List<SysDictData> findByDictType(String dictType);

    /**
     * Returns the entries of the given type with the given status, in ascending dictSort order.
     */
    List<SysDictData> findByDictTypeAndStatusOrderByDictSortAsc(String dictType, String status);
}
