/*
 * Spring Data JPA repository for SysPost, adding exact-match derived lookups by post name and by
 * post code that return lists.
 */
package com.talnorel.system.respository;

import com.talnorel.system.entity.SysPost;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SysPostRepository extends JpaRepository<SysPost,String> {
    List<SysPost> findByPostName(String postName);
    List<SysPost> findByPostCode(String postCode);
}
