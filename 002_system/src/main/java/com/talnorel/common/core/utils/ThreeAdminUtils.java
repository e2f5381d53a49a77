/*
 * Recognises the three admin type keys and checks a requested type value, where null also counts
 * as valid.
 */
package com.talnorel.common.core.utils;

import java.util.Set;

/**
 * 三员类型工具类
 */
public class ThreeAdminUtils
{
    /** 三员类型：系统管理员、安全保密员、安全审计员 */
    private static final Set<String> THREE_ADMIN_TYPES = Set.of("sys_admin", "security_admin", "audit_admin");

    /**
     * 校验三员类型值：null（取消三员身份）或三种类型之一有效
     */
    public static boolean isValidThreeAdminType(String threeAdminType)
    {
        // Null passes so that a caller can clear the type; for example "sys_admin" passes and
        // "admin" fails.
        return threeAdminType == null || isThreeAdminRole(threeAdminType);
    }

    /**
     * 角色权限标识是否为三员角色
     */
    public static boolean isThreeAdminRole(String roleKey)
    {
        // A set built by Set.of throws on contains(null), so null is filtered out first.
        return roleKey != null && THREE_ADMIN_TYPES.contains(roleKey);
    }
}
