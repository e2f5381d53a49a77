/*
 * JPA entity for sys_user that holds a user's account, codes, contact data, department reference
 * and admin type. userId is assigned by the caller rather than generated. delFlag starts at the
 * Integer 0, unlike SysRole, which keeps its flag as the String "0". The static isAdmin check
 * depends only on the ID string.
 */
package com.talnorel.system.entity;

import com.talnorel.common.core.web.domain.BaseEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * 用户表 sys_user
 */
@Entity
@Table(name = "sys_user")
public class SysUser extends BaseEntity
{
    private static final long serialVersionUID = 1L;

    /** 用户ID */
    @Id
    private String userId;

    /** 部门ID */
    private String deptId;

    /** 用户账号 */
    private String userName;

    /** 用户编码 */
    private String userCode;

    /** 工号 */
    private String workId;

    /** 证件号 */
    private String cardId;

    /** 用户邮箱 */
    private String email;

    /** 手机号码 */
    private String phonenumber;

    /** 三员类型（sys_admin/security_admin/audit_admin） */
    private String threeAdminType;

    /** 删除标志（0存在 2删除） */
    private Integer delFlag = 0;

    /**
     * 是否超级管理员（用户ID为1）
     */
    public static boolean isAdmin(String userId)
    {
        // Only the exact string "1" passes. For example, "01", " 1" and null all return false, and
        // a null argument does not throw because equals is called on the literal.
        return "1".equals(userId);
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getDeptId()
    {
        return deptId;
    }

    public void setDeptId(String deptId)
    {
        this.deptId = deptId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getUserCode()
    {
        return userCode;
    }

    public void setUserCode(String userCode)
    {
        this.userCode = userCode;
    }

    public String getWorkId()
    {
        return workId;
    }

    public void setWorkId(String workId)
    {
        this.workId = workId;
    }

    public String getCardId()
    {
        return cardId;
    }

    public void setCardId(String cardId)
    {
        this.cardId = cardId;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getPhonenumber()
    {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber)
    {
        this.phonenumber = phonenumber;
    }

    public String getThreeAdminType()
    {
        return threeAdminType;
    }

    public void setThreeAdminType(String threeAdminType)
    {
        this.threeAdminType = threeAdminType;
    }

    /**
     * This is an Integer, so compare it with Integer values, for example
     * Integer.valueOf(2).equals(flag), not with the string "2".
     */
    public Integer getDelFlag()
    {
        return delFlag;
    }

    public void setDelFlag(Integer delFlag)
    {
        this.delFlag = delFlag;
    }
}
