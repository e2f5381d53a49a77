/*
 * Spring Data JPA repository for SysConfig with String ids, adding lookup of all rows that share a
 * config key.
 */
package com.talnorel.system.respository;

import com.talnorel.system.entity.SysConfig;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SysConfigRepository extends JpaRepository<SysConfig,String> {
    List<SysConfig> findByConfigKey(String configKey);
}
