/*
 * Spring Data JPA repository for SysUserPost links, keyed by the composite UserPostId, with
 * lookups by user or post and deletes by user.
 */
package com.talnorel.system.respository;

import com.talnorel.system.IdClass.UserPostId;
import com.talnorel.system.entity.SysUserPost;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface SysUserPostRepository extends JpaRepository<SysUserPost, UserPostId> {
    List<SysUserPost> findByUserId(String userId);         // 根据用户ID查询用户岗位关联
    List<SysUserPost> findByPostId(String postId);         // 根据岗位ID查询用户岗位关联
    void deleteByUserId(String userId);        // 根据用户ID删除用户岗位关联

    /**
     * One bulk JPQL delete for all listed users, unlike the derived deleteByUserId, which loads
     * and removes rows one at a time.
     */
    @Modifying
    @Query("DELETE FROM SysUserPost e WHERE e.userId IN :userIds")
    void deleteByUserIdList(@Param("userIds")List<String> userIds);
}
