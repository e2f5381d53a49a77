package com.talnorel.system.service;

import com.talnorel.common.core.web.page.PageDomain;
import com.talnorel.system.entity.SysNotice;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * 公告Service接口
 */
public interface ISysNoticeService
{
    /**
     * 查询公告信息
     */
    SysNotice selectNoticeById(String noticeId);

    /**
     * 查询公告列表
     */
    List<SysNotice> selectNoticeList(SysNotice notice);

    /**
     * 分页查询公告列表
     */
    Page<SysNotice> selectNoticeList(SysNotice notice, PageDomain pageDomain);

    /**
     * 新增公告
     */
    int insertNotice(SysNotice notice);

    /**
     * 修改公告
     */
    int updateNotice(SysNotice notice);

    /**
     * 删除公告对象
     */
    int deleteNoticeById(String noticeId);

    /**
     * 批量删除公告信息
     */
    int deleteNoticeByIds(String[] noticeIds);
}
