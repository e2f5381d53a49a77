package com.talnorel.system.service;

import com.talnorel.common.core.web.page.PageDomain;
import com.talnorel.system.entity.SysNoticeRead;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * 通知阅读记录Service接口
 */
public interface ISysNoticeReadService
{
    /**
     * 查询通知阅读记录
     */
    SysNoticeRead selectNoticeReadById(String readId);

    /**
     * 查询通知阅读记录列表
     */
    List<SysNoticeRead> selectNoticeReadList(SysNoticeRead noticeRead);

    /**
     * 分页查询通知阅读记录列表
     */
    Page<SysNoticeRead> selectNoticeReadList(SysNoticeRead noticeRead, PageDomain pageDomain);

    /**
     * 新增通知阅读记录
     */
    int insertNoticeRead(SysNoticeRead noticeRead);

    /**
     * 修改通知阅读记录
     */
    int updateNoticeRead(SysNoticeRead noticeRead);

    /**
     * 删除通知阅读记录
     */
    int deleteNoticeReadById(String readId);

    /**
     * 批量删除通知阅读记录
     */
    int deleteNoticeReadByIds(String[] readIds);

    /**
     * 根据通知ID和用户ID查询阅读记录
     */
    SysNoticeRead selectNoticeReadByNoticeIdAndUserId(String noticeId, String userId);

    /**
     * 根据通知ID查询阅读记录列表
     */
    List<SysNoticeRead> selectNoticeReadListByNoticeId(String noticeId);

    /**
     * 根据用户ID查询阅读记录列表
     */
    List<SysNoticeRead> selectNoticeReadListByUserId(String userId);
}
