/*
 * Spring Data JPA repository for SysEntityAttributeConfig, with exact-match derived lookups, a
 * bulk delete scoped to one entity name, and a filtered query whose optional filters drop out when
 * passed null.
 */
package com.talnorel.system.respository;

import com.talnorel.system.entity.SysEntityAttributeConfig;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface SysEntityAttributeConfigRepository extends JpaRepository<SysEntityAttributeConfig,String> {
    List<SysEntityAttributeConfig> findByEntityName(String entityName);
    List<SysEntityAttributeConfig> findByAttributeName(String attributeName);
    List<SysEntityAttributeConfig> findByAttributeDescription(String attributeDescription);

    /**
     * Runs as one JPQL bulk DELETE that skips entity callbacks and needs an active transaction,
     * removing rows of entityName whose id is not in notInIds.
     */
    @Modifying
    @Query("DELETE FROM SysEntityAttributeConfig e WHERE e.entityName = :entityName and e.id NOT IN :notInIds")
    void deleteAllByEntityNameAndIdNotIn(@Param("entityName")String entityName, @Param("notInIds") List<String> notInIds);

    /**
     * A null attributeName or attributeDescription disables that filter, and a non-null one
     * matches as a substring, so "code" matches "userCode"; results are sorted by orderNum.
     */
    @Query("SELECT e FROM SysEntityAttributeConfig e WHERE e.entityName = :entityName " +
            "AND (:attributeName IS NULL OR e.attributeName LIKE %:attributeName%) " +
            "AND (:attributeDescription IS NULL OR e.attributeDescription LIKE %:attributeDescription%) " +
            "ORDER BY e.orderNum")
    List<SysEntityAttributeConfig> findByConditions(
            @Param("entityName") String entityName,
            @Param("attributeName") String attributeName,
            @Param("attributeDescription") String attributeDescription);

}
