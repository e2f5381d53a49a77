/*
 * Builds a user's role set, menu-permission set and post set. The role and menu sets depend on
 * ThreeAdminUtils.isThreeAdminEnabled. When it is on, a user whose threeAdminType qualifies gets
 * that type as a role and the preset permissions from ThreeAdminPermissions, on top of the normal
 * role and menu grants. When it is off, the user named "admin" gets fixed wildcard grants and
 * everyone else gets grants from roleService and menuService. An unknown user id yields an empty
 * set.
 */
package com.talnorel.system.service.impl;

import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.core.utils.ThreeAdminUtils;
import com.talnorel.system.config.ThreeAdminPermissions;
import com.talnorel.system.entity.SysUser;
import com.talnorel.system.service.ISysMenuService;
import com.talnorel.system.service.ISysPermissionService;
import com.talnorel.system.service.ISysPostService;
import com.talnorel.system.service.ISysRoleService;
import com.talnorel.system.service.ISysUserService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户权限处理
 *
 */
@Service
public class SysPermissionServiceImpl implements ISysPermissionService {

    @Autowired
    private ISysRoleService roleService;

    @Autowired
    private ISysMenuService menuService;

    @Autowired
    private ISysPostService postService;

    @Autowired
    private ISysUserService userService;

    /**
     * 获取角色数据权限
     *
     * @param userId 用户Id
     * @return 角色权限信息
     */
    @Override
    public Set<String> getRolePermission(String userId) {
        // With three-admin mode on, the user named admin gets no special role and is resolved like
        // anyone else; with it off, admin gets only "admin" and no role-table roles are read.
        Set<String> roles = new HashSet<>();
        SysUser user = userService.selectUserById(userId);
        if (user == null) {
            return roles;
        }
        // 检查三级管理员功能是否启用
        if (ThreeAdminUtils.isThreeAdminEnabled()) {
            String threeAdminType = user.getThreeAdminType();
            // 如果是三级管理员，添加对应的角色标识
            if (ThreeAdminUtils.isAnyThreeAdmin(threeAdminType)) {
                roles.add(threeAdminType);
            }
            // 同时添加普通角色权限
            roles.addAll(roleService.selectRolePermissionByUserId(userId));
        } else {
            // 管理员拥有所有权限
            if ("admin".equals(user.getUserName())) {
                roles.add("admin");
            } else {
                roles.addAll(roleService.selectRolePermissionByUserId(userId));
            }
        }
        return roles;
    }

    /**
     * 获取菜单数据权限
     *
     * @param userId 用户Id
     * @return 菜单权限信息
     */
    @Override
    public Set<String> getMenuPermission(String userId) {
        Set<String> perms = new HashSet<>();
        SysUser user = userService.selectUserById(userId);
        if (user == null) {
            return perms;
        }
        // 检查三级管理员功能是否启用
        if (ThreeAdminUtils.isThreeAdminEnabled()) {
            String threeAdminType = user.getThreeAdminType();
            // 如果是三级管理员，添加预设的权限
            if (ThreeAdminUtils.isAnyThreeAdmin(threeAdminType)) {
                Set<String> threeAdminPerms = ThreeAdminPermissions.getPermissionsByThreeAdminType(threeAdminType);
                // A null preset set is skipped, so the normal menu permissions are still added.
                if (threeAdminPerms != null) {
                    perms.addAll(threeAdminPerms);
                }
            }
            // 同时添加普通角色权限
            perms.addAll(menuService.selectMenuPermsByUserId(userId));
        } else {
            // 管理员拥有所有权限
            if ("admin".equals(user.getUserName())) {
                // "*:*:*" is the only permission given to admin in this branch; menu-table
                // permissions are not merged in.
                perms.add("*:*:*");
            } else {
                perms.addAll(menuService.selectMenuPermsByUserId(userId));
            }
        }
        return perms;
    }

    /**
     * 获取岗位数据权限
     *
     * @param userId 用户Id
     * @return 岗位权限信息
     */
    @Override
    public Set<String> getPostPermission(String userId) {
        Set<String> posts = new HashSet<>();
        // Each returned entry may hold several comma-separated values. The whole entry is trimmed
        // before splitting, so "ceo,hr" adds "ceo" and "hr", and empty entries are skipped. The
        // set drops duplicates across entries.
        List<String> postIds = postService.selectPostListByUserId(userId);
        for (String item : postIds){
            if(StringUtils.isNotEmpty(item)){
                posts.addAll(Arrays.asList(item.trim().split(",")));
            }
        }
        return posts;
    }

}
