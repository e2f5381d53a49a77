/*
 * JPA entity for sys_entity_attribute_config that stores one attribute row per entity, with its
 * name, description, extra-attribute flag and display order. The persistence provider fills id
 * with a UUID on persist, so new rows are built with id left null. entityName is a plain string
 * with no JPA relationship, so nothing in the mapping checks that the named entity exists.
 */
package com.talnorel.system.entity;

import com.talnorel.common.core.web.domain.BaseEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * 实体属性配置表 sys_entity_attribute_config
 */
@Entity
@Table(name = "sys_entity_attribute_config")
public class SysEntityAttributeConfig extends BaseEntity
{
    private static final long serialVersionUID = 1L;

    /** 配置ID */
    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private String id;

    /** 实体名称 */
    private String entityName;

    /** 属性名称 */
    private String attributeName;

    /** 属性描述 */
    private String attributeDescription;

    /** 是否扩展属性 */
    private Boolean isExtraAttributes;

    /** 显示顺序 */
    private Integer orderNum;

    /**
     * Returns null for a row that has not yet been persisted, because the UUID is generated only
     * then.
     */
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getEntityName()
    {
        return entityName;
    }

    public void setEntityName(String entityName)
    {
        this.entityName = entityName;
    }

    public String getAttributeName()
    {
        return attributeName;
    }

    public void setAttributeName(String attributeName)
    {
        this.attributeName = attributeName;
    }

    public String getAttributeDescription()
    {
        return attributeDescription;
    }

    public void setAttributeDescription(String attributeDescription)
    {
        this.attributeDescription = attributeDescription;
    }

    /**
     * The value is a boxed Boolean, so it can be null as well as true or false. Unboxing it into a
     * boolean when it is null throws NullPointerException.
     */
    public Boolean getIsExtraAttributes()
    {
        return isExtraAttributes;
    }

    public void setIsExtraAttributes(Boolean isExtraAttributes)
    {
        this.isExtraAttributes = isExtraAttributes;
    }

    /**
     * The value is a boxed Integer and may be null. Sorting code must handle a missing order
     * number.
     */
    public Integer getOrderNum()
    {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum)
    {
        this.orderNum = orderNum;
    }
}
