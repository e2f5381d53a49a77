/*
 * Spring Data JPA repository for SysLogininfor rows keyed by String, using only inherited CRUD
 * methods.
 */
package com.talnorel.system.respository;

import com.talnorel.system.entity.SysLogininfor;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SysLogininforRepository  extends JpaRepository<SysLogininfor,String> {
}
