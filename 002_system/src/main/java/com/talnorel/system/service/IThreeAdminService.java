package com.talnorel.system.service;

import java.util.Set;

/**
 * 三员管理Service接口（三员开关功能）
 */
public interface IThreeAdminService
{
    /**
     * 检查安全三员管理功能是否开启
     * 
     * @return true-已开启，false-未开启
     */
    boolean isEnabled();

    /**
     * 获取用户的三员类型
     * 
     * @param userId 用户ID
     * @return 三员类型：sys_admin-系统管理员，security_admin-安全保密员，audit_admin-安全审计员；null-不是三员
     */
    String getThreeAdminType(String userId);

    /**
     * 设置用户的三员类型
     * 
     * @param userId 用户ID
     * @param threeAdminType 三员类型：sys_admin-系统管理员，security_admin-安全保密员，audit_admin-安全审计员，或null（取消三员身份）
     */
    void setThreeAdminType(String userId, String threeAdminType);

    /**
     * 根据用户ID获取三员角色权限
     * 
     * @param userId 用户ID
     * @return 权限集合
     */
    Set<String> getThreeAdminPermissions(String userId);

    /**
     * 校验三员类型值的合法性
     * 
     * @param threeAdminType 三员类型值
     * @return true-有效，false-无效
     */
    boolean isValidThreeAdminType(String threeAdminType);

    /**
     * 检查角色权限标识是否属于三员角色
     * 
     * @param roleKey 角色权限标识
     * @return true-属于三员角色，false-不属于
     */
    boolean isThreeAdminRoleByKey(String roleKey);

    /**
     * 获取用户的三员角色类型（已废弃，请使用getThreeAdminType）
     * 
     * @param userId 用户ID
     * @return 三员类型：sys_admin-系统管理员，security_admin-安全保密员，audit_admin-安全审计员，或null
     * @deprecated 请使用 getThreeAdminType 方法
     */
    @Deprecated
    default String getThreeAdminRoleType(String userId) {
        // Unless an implementation overrides it, this returns exactly what getThreeAdminType
        // returns, so implementers only need to supply the newer method.
        return getThreeAdminType(userId);
    }
}
