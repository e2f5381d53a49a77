/*
 * JPA entity for the sys_entity table that records an entity's class name, display name, owning
 * service name and code, and sort number, plus whatever BaseEntity adds. Its key className has no
 * generator, so the caller must set it before persisting. Two records with the same className
 * share one primary key.
 */
package com.talnorel.system.entity;

import com.talnorel.common.core.web.domain.BaseEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * 实体表 sys_entity
 */
@Entity
@Table(name = "sys_entity")
public class SysEntity extends BaseEntity
{
    /**
     * Fixed serialization version. Changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** 实体类名 */
    @Id
    private String className;

    /** 实体名称 */
    private String entityName;

    /** 所属服务名称 */
    private String serverName;

    /** 所属服务编码 */
    private String serverCode;

    /** 排序号 */
    private Integer sortNumber;

    /**
     * This is the primary key value. It is null until a caller sets it, because no generation
     * strategy is declared.
     */
    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public String getEntityName()
    {
        return entityName;
    }

    public void setEntityName(String entityName)
    {
        this.entityName = entityName;
    }

    public String getServerName()
    {
        return serverName;
    }

    public void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    public String getServerCode()
    {
        return serverCode;
    }

    public void setServerCode(String serverCode)
    {
        this.serverCode = serverCode;
    }

    public Integer getSortNumber()
    {
        return sortNumber;
    }

    public void setSortNumber(Integer sortNumber)
    {
        this.sortNumber = sortNumber;
    }
}
