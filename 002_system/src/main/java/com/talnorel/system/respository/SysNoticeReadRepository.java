/*
 * Spring Data JPA repository for SysNoticeRead that finds records by notice id, by user id, or by
 * both. The combined lookup returns a single record, null when none matches, and fails if several
 * do.
 */
package com.talnorel.system.respository;

import com.talnorel.system.entity.SysNoticeRead;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SysNoticeReadRepository extends JpaRepository<SysNoticeRead,String> {
    // 按公告ID和用户ID来查找特定的已读记录
    SysNoticeRead findByNoticeIdAndUserId(String noticeId, String userId);

    // 按公告ID获取已读记录
    List<SysNoticeRead> findByNoticeId(String noticeId);

    // 按用户ID获取已读记录
    List<SysNoticeRead> findByUserId(String userId);

}
