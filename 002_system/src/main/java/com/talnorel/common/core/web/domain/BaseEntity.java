/*
 * Mapped superclass that gives each entity creator, creation time, last updater, last update time
 * and a remark column. Spring Data's AuditingEntityListener fills the four audit fields when the
 * entity is persisted and updated. It takes the user from the configured AuditorAware, such as
 * UsernameAuditorAware. JPA auditing must be enabled in Spring Data for the listener to act.
 */
package com.talnorel.common.core.web.domain;

import jakarta.persistence.Column;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.MappedSuperclass;

import java.io.Serializable;
import java.util.Date;

import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * Entity基类：创建者、创建时间、更新者、更新时间由 JPA 审计填写
 */
@MappedSuperclass
@EntityListeners(AuditingEntityListener.class)
public class BaseEntity implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** 创建者 */
    @CreatedBy
    @Column(updatable = false)
    private String createBy;

    /** 创建时间 */
    @CreatedDate
    @Column(updatable = false)
    private Date createTime;

    /** 更新者 */
    @LastModifiedBy
    private String updateBy;

    /** 更新时间 */
    @LastModifiedDate
    private Date updateTime;

    /** 备注 */
    private String remark;

    public String getCreateBy()
    {
        return createBy;
    }

    /**
     * updatable = false keeps the creator column out of updates, so changing it after the first
     * save does not reach the table.
     */
    public void setCreateBy(String createBy)
    {
        this.createBy = createBy;
    }

    public Date getCreateTime()
    {
        return createTime;
    }

    /**
     * The listener sets the creation time at persist, and updatable = false keeps that column out
     * of later updates.
     */
    public void setCreateTime(Date createTime)
    {
        this.createTime = createTime;
    }

    public String getUpdateBy()
    {
        return updateBy;
    }

    public void setUpdateBy(String updateBy)
    {
        this.updateBy = updateBy;
    }

    public Date getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime)
    {
        this.updateTime = updateTime;
    }

    public String getRemark()
    {
        return remark;
    }

    /**
     * A plain column that auditing never fills.
     */
    public void setRemark(String remark)
    {
        this.remark = remark;
    }
}
