/*
 * JPA entity for sys_role_group. It names a group that roles point to through SysRole.groupId.
 * groupId is generated as a UUID on persist. groupSort sets the display order.
 */
package com.talnorel.system.entity;

import com.talnorel.common.core.web.domain.BaseEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * 角色分组表 sys_role_group
 */
@Entity
@Table(name = "sys_role_group")
public class SysRoleGroup extends BaseEntity
{
    private static final long serialVersionUID = 1L;

    /** 分组ID */
    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private String groupId;

    /** 分组名称 */
    private String groupName;

    /** 显示顺序 */
    private Integer groupSort;

    public String getGroupId()
    {
        return groupId;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    /**
     * The value is a boxed Integer and may be null. Sorting code must handle a missing value.
     */
    public Integer getGroupSort()
    {
        return groupSort;
    }

    public void setGroupSort(Integer groupSort)
    {
        this.groupSort = groupSort;
    }
}
