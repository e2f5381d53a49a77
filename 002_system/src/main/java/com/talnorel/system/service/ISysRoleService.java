/*
 * Declares the role operations of the system module: lookups by role, by user or by ID, checks on
 * uniqueness and access, writes that return int results, and bulk user-role assignment. It also
 * builds a role-group tree filtered by role name.
 */
package com.talnorel.system.service;

import com.talnorel.common.core.web.page.PageDomain;
import com.talnorel.system.entity.SysRole;
import com.talnorel.system.entity.SysUserRole;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.domain.Page;

public interface ISysRoleService {
    /**
     * This is the unpaged variant. The overload below takes a PageDomain and returns a Spring Data
     * Page.
     */
    public List<SysRole> selectRoleList(SysRole role);

    /**
     * 分页查询角色列表
     * @param role 查询条件
     * @param page 分页参数
     * @return 分页结果
     */
    public Page<SysRole> selectRoleList(SysRole role, PageDomain page);

    public List<SysRole> selectRolesByUserId(String userId);

    public Set<String> selectRolePermissionByUserId(String userId);

    public List<SysRole> selectRoleAll();

    public List<String> selectRoleListByUserId(String userId);

    public SysRole selectRoleById(String roleId);

    /**
     * The name and key checks return a String, unlike the boolean uniqueness check on role groups.
     */
    public String checkRoleNameUnique(SysRole role);

    public String checkRoleKeyUnique(SysRole role);

    public void checkRoleAllowed(SysRole role);

    public void checkRoleDataScope(String roleId);

    public int countUserRoleByRoleId(String roleId);

    public int insertRole(SysRole role);
    public int updateRole(SysRole role);
    public int updateRoleStatus(SysRole role);

    public int authDataScope(SysRole role);

    public int deleteRoleById(String roleId);

    public int deleteRoleByIds(String[] roleIds);

    public int deleteAuthUser(SysUserRole userRole);

    /**
     * These batch forms take an array of user IDs for a single role.
     */
    public int deleteAuthUsers(String roleId, String[] userIds);

    public int insertAuthUsers(String roleId, String[] userIds);

    /**
     * 获取角色分组树
     */
    public List<Map<String, Object>> getRoleGroupTree(String roleName);
}
