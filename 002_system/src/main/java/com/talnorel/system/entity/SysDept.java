/*
 * JPA entity for the sys_dept table: one department in a tree linked by parent id. Its ancestors
 * string lists the ids above it, joined by commas, a form that Convert.toStrArray splits and
 * PredicateUtils.findInSet can match. It inherits the audit columns from BaseEntity. children is
 * not persisted and is filled only by code that builds a tree. delFlag starts at 0, so a new
 * department is stored as existing unless set otherwise.
 */
package com.talnorel.system.entity;

import com.talnorel.common.core.web.domain.BaseEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.util.List;

/**
 * 部门表 sys_dept
 */
@Entity
@Table(name = "sys_dept")
public class SysDept extends BaseEntity
{
    private static final long serialVersionUID = 1L;

    /** 部门ID */
    @Id
    private String deptId;

    /** 父部门ID */
    private String parentId;

    /** 祖级列表（逗号分隔） */
    private String ancestors;

    /** 部门名称 */
    private String deptName;

    /** 部门编码 */
    private String deptCode;

    /** 部门简称 */
    private String abbreviation;

    /** 显示顺序 */
    private Integer orderNum;

    /** 部门状态（0正常 1停用） */
    private String status;

    /** 删除标志（0存在 2删除） */
    private Integer delFlag = 0;

    /** 子部门 */
    @Transient
    private List<SysDept> children;

    public String getDeptId()
    {
        return deptId;
    }

    public void setDeptId(String deptId)
    {
        this.deptId = deptId;
    }

    public String getParentId()
    {
        return parentId;
    }

    /**
     * Setting parentId leaves ancestors unchanged, so the caller must keep the two consistent.
     */
    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }

    public String getAncestors()
    {
        return ancestors;
    }

    /**
     * The value is stored as given; no check ties it to parentId.
     */
    public void setAncestors(String ancestors)
    {
        this.ancestors = ancestors;
    }

    public String getDeptName()
    {
        return deptName;
    }

    public void setDeptName(String deptName)
    {
        this.deptName = deptName;
    }

    public String getDeptCode()
    {
        return deptCode;
    }

    public void setDeptCode(String deptCode)
    {
        this.deptCode = deptCode;
    }

    public String getAbbreviation()
    {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation)
    {
        this.abbreviation = abbreviation;
    }

    public Integer getOrderNum()
    {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum)
    {
        this.orderNum = orderNum;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public Integer getDelFlag()
    {
        return delFlag;
    }

    /**
     * Passing null replaces the default 0 with null.
     */
    public void setDelFlag(Integer delFlag)
    {
        this.delFlag = delFlag;
    }

    public List<SysDept> getChildren()
    {
        return children;
    }

    public void setChildren(List<SysDept> children)
    {
        this.children = children;
    }
}
