/*
 * JPA entity for sys_notice. It holds the notice content twice: noticeContent is a transient
 * String that is never stored, and noticeContentByte is the @Lob byte array that the table
 * actually persists. Before saving, the text must be converted into the byte array. After loading,
 * it must be converted back, or the content is lost on write or appears null on read. noticeId is
 * generated as a UUID on persist.
 */
package com.talnorel.system.entity;

import com.talnorel.common.core.web.domain.BaseEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.util.Date;

/**
 * 通知公告表 sys_notice
 */
@Entity
@Table(name = "sys_notice")
public class SysNotice extends BaseEntity
{
    private static final long serialVersionUID = 1L;

    /** 公告ID */
    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private String noticeId;

    /** 公告标题 */
    private String noticeTitle;

    /** 公告类型 */
    private String noticeType;

    /** 公告内容 */
    @Transient
    private String noticeContent;

    /** 公告内容（UTF-8 字节） */
    @Lob
    private byte[] noticeContentByte;

    /** 公告状态（0正常 1关闭） */
    private String status;

    /** 过期时间 */
    private Date expirationTime;

    public String getNoticeId()
    {
        return noticeId;
    }

    public void setNoticeId(String noticeId)
    {
        this.noticeId = noticeId;
    }

    public String getNoticeTitle()
    {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle)
    {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeType()
    {
        return noticeType;
    }

    public void setNoticeType(String noticeType)
    {
        this.noticeType = noticeType;
    }

    /**
     * This is null after a load until something decodes noticeContentByte into it. Setting it
     * alone changes nothing in the database.
     */
    public String getNoticeContent()
    {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent)
    {
        this.noticeContent = noticeContent;
    }

    /**
     * Returns the array itself, not a copy. Writing into it changes this entity's content.
     */
    public byte[] getNoticeContentByte()
    {
        return noticeContentByte;
    }

    /**
     * Stores the given array reference, so later changes the caller makes to that array show up
     * here.
     */
    public void setNoticeContentByte(byte[] noticeContentByte)
    {
        this.noticeContentByte = noticeContentByte;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * java.util.Date is mutable, and the same instance is returned to the caller.
     */
    public Date getExpirationTime()
    {
        return expirationTime;
    }

    public void setExpirationTime(Date expirationTime)
    {
        this.expirationTime = expirationTime;
    }
}
