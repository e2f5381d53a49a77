/*
 * Spring Data JPA repository for SysOperLog with String ids, relying only on inherited CRUD
 * methods.
 */
package com.talnorel.system.respository;

import com.talnorel.system.entity.SysOperLog;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SysOperLogRepository extends JpaRepository<SysOperLog,String> {
}
