/*
 * Handles three-admin operations: it reads and sets a user's three-admin type through the user
 * repository. Enablement comes from ThreeAdminConfig, type and role-key checks from
 * ThreeAdminUtils, and permission sets from ThreeAdminPermissions.
 */
package com.talnorel.system.service.impl;

import com.talnorel.common.core.exception.ServiceException;
import com.talnorel.common.core.utils.ThreeAdminUtils;
import com.talnorel.common.security.config.ThreeAdminConfig;
import com.talnorel.system.config.ThreeAdminPermissions;
import com.talnorel.system.entity.SysUser;
import com.talnorel.system.respository.SysUserRepository;
import com.talnorel.system.service.IThreeAdminService;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 三员管理服务实现
 */
@Service
public class ThreeAdminServiceImpl implements IThreeAdminService {

    @Autowired
    private ThreeAdminConfig threeAdminConfig;

    @Autowired
    private SysUserRepository userRepository;

    @Override
    public boolean isEnabled() {
        return threeAdminConfig.isEnabled();
    }

    @Override
    public String getThreeAdminType(String userId) {
        // A null id returns null without a lookup, and an unknown id also yields null.
        if (userId == null) {
            return null;
        }
        
        return userRepository.findById(userId)
                .map(SysUser::getThreeAdminType)
                .orElse(null);
    }

    @Override
    public void setThreeAdminType(String userId, String threeAdminType) {
        // Checks run in a fixed order: id present, type valid, user exists. Each failure throws
        // ServiceException before anything is saved.
        if (userId == null) {
            throw new ServiceException("用户ID不能为空");
        }
        
        if (!isValidThreeAdminType(threeAdminType)) {
            throw new ServiceException("无效的三员角色类型");
        }
        
        SysUser user = userRepository.findById(userId)
                .orElseThrow(() -> new ServiceException("用户不存在"));
        
        user.setThreeAdminType(threeAdminType);
        userRepository.save(user);
    }

    @Override
    public Set<String> getThreeAdminPermissions(String threeAdminType) {
        // Permissions are looked up by type code alone; this method does not check whether
        // three-admin mode is enabled.
        return ThreeAdminPermissions.getPermissionsByThreeAdminType(threeAdminType);
    }

    @Override
    public boolean isValidThreeAdminType(String threeAdminType) {
        return ThreeAdminUtils.isValidThreeAdminType(threeAdminType);
    }

    @Override
    public boolean isThreeAdminRoleByKey(String roleKey) {
        return ThreeAdminUtils.isThreeAdminRole(roleKey);
    }

    /**
     * 获取三员角色显示名称
     */
    public String getThreeAdminTypeName(String threeAdminType) {
        if (threeAdminType == null) {
            return "";
        }
        
        // Known codes map to display names. Any other non-null code is returned unchanged, and
        // null gives an empty string.
        switch (threeAdminType) {
            case "sys_admin":
                return "系统管理员";
            case "security_admin":
                return "安全管理员";
            case "audit_admin":
                return "审计管理员";
            default:
                return threeAdminType;
        }
    }
}
