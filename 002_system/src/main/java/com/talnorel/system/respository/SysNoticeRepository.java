/*
 * Spring Data JPA repository for SysNotice with String ids, relying only on inherited CRUD
 * methods.
 */
package com.talnorel.system.respository;

import com.talnorel.system.entity.SysNotice;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SysNoticeRepository extends JpaRepository<SysNotice,String> {


}
