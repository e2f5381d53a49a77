/*
 * Spring Data JPA repository for SysUser, adding exact-match lookups on name, card id, user code,
 * email, work id and phone number. Each lookup returns a list, empty when nothing matches.
 */
package com.talnorel.system.respository;

import com.talnorel.system.entity.SysUser;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SysUserRepository extends JpaRepository<SysUser,String> {
    List<SysUser> findByUserName(String userName);
    List<SysUser> findByCardId(String cardId);
    List<SysUser> findByUserCode(String userCode);
    List<SysUser> findByEmail(String email);
    List<SysUser> findByWorkId(String workId);
    List<SysUser> findByPhonenumber(String phonenumber);
}
