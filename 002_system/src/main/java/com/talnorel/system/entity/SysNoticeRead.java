/*
 * JPA entity for sys_notice_read that records that a user read a notice, and when. noticeId and
 * userId are plain string references with no JPA relationships. userName is stored alongside
 * userId in the same row. The readId key is generated as a UUID on persist, so the mapping itself
 * does not prevent duplicate rows for the same notice and user.
 */
package com.talnorel.system.entity;

import com.talnorel.common.core.web.domain.BaseEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.Date;

/**
 * 通知阅读记录表 sys_notice_read
 */
@Entity
@Table(name = "sys_notice_read")
public class SysNoticeRead extends BaseEntity
{
    private static final long serialVersionUID = 1L;

    /** 阅读记录ID */
    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private String readId;

    /** 公告ID */
    private String noticeId;

    /** 用户ID */
    private String userId;

    /** 用户名 */
    private String userName;

    /** 阅读时间 */
    private Date readTime;

    public String getReadId()
    {
        return readId;
    }

    public void setReadId(String readId)
    {
        this.readId = readId;
    }

    public String getNoticeId()
    {
        return noticeId;
    }

    public void setNoticeId(String noticeId)
    {
        this.noticeId = noticeId;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    /**
     * Returns the mutable Date instance itself, not a copy.
     */
    public Date getReadTime()
    {
        return readTime;
    }

    public void setReadTime(Date readTime)
    {
        this.readTime = readTime;
    }
}
