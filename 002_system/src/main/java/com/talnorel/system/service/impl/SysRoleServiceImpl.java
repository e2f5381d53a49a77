/*
 * Implements role management on JPA repositories and QueryDSL queries. It lists and filters
 * undeleted roles, marks which roles a user holds, checks name and key uniqueness and whether a
 * role may be changed, and writes roles together with their menu, department and user link rows.
 * Most reads build a new JPAQueryFactory from the shared EntityManager. The unpaged list,
 * selectRoleAll and checkRoleDataScope all run through the paged filter query. Writes that replace
 * links delete the role's old link rows before saving new ones, and deletions remove menu and
 * department links before the role itself.
 */
package com.talnorel.system.service.impl;

import com.talnorel.common.core.exception.ServiceException;
import com.talnorel.common.core.utils.DateUtils;
import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.core.utils.ThreeAdminUtils;
import com.talnorel.common.core.utils.bean.BeanUtils;
import com.talnorel.common.core.utils.jpa.QueryDslServer;
import com.talnorel.common.core.web.page.PageDomain;
import com.talnorel.common.security.utils.SecurityUtils;
import com.talnorel.system.entity.QSysRole;
import com.talnorel.system.entity.QSysUser;
import com.talnorel.system.entity.QSysUserRole;
import com.talnorel.system.entity.SysRole;
import com.talnorel.system.entity.SysRoleDept;
import com.talnorel.system.entity.SysRoleGroup;
import com.talnorel.system.entity.SysRoleMenu;
import com.talnorel.system.entity.SysUser;
import com.talnorel.system.entity.SysUserRole;
import com.talnorel.system.respository.SysRoleDeptRepository;
import com.talnorel.system.respository.SysRoleGroupRepository;
import com.talnorel.system.respository.SysRoleMenuRepository;
import com.talnorel.system.respository.SysRoleRepository;
import com.talnorel.system.respository.SysUserRoleRepository;
import com.talnorel.system.service.ISysRoleService;
import com.querydsl.jpa.impl.JPAQuery;
import com.querydsl.jpa.impl.JPAQueryFactory;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * 角色 业务层处理
 */
@Service
public class SysRoleServiceImpl implements ISysRoleService {

    /**
     * Shared persistence context; each query method wraps it in its own JPAQueryFactory instead of
     * keeping a factory as a field.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private SysRoleRepository roleRepository;

    @Autowired
    private SysRoleMenuRepository roleMenuRepository;

    @Autowired
    private SysUserRoleRepository userRoleRepository;

    @Autowired
    private SysRoleDeptRepository roleDeptRepository;

    @Autowired
    private SysRoleGroupRepository roleGroupRepository;

    @Override
    public List<SysRole> selectRoleList(SysRole role) {
        // Calls the paged query with a null PageDomain and returns only the page content;
        // selectRoleAll and checkRoleDataScope both rely on this overload.
        return selectRoleList(role, null).getContent();
    }

    @Override
    public Page<SysRole> selectRoleList(SysRole role, PageDomain pageDomain) {
        // Each non-empty field of the probe role adds one more AND condition to the base delFlag
        // filter, so the probe acts as a query-by-example.
        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        QueryDslServer<SysRole> queryServer = QueryDslServer.of(queryFactory, QSysRole.sysRole);

        // 只查询未删除的记录
        queryServer.where(QSysRole.sysRole.delFlag.eq("0"));

        // 角色ID条件
        if (role.getRoleId() != null && StringUtils.isNotEmpty(role.getRoleId())) {
            queryServer.where(QSysRole.sysRole.roleId.eq(role.getRoleId()));
        }

        // 角色名称模糊查询
        if (role.getRoleName() != null && StringUtils.isNotEmpty(role.getRoleName())) {
            // Name and key are matched as substrings by wrapping the value in %, so a search for
            // "adm" matches both "admin" and "sysadm".
            queryServer.where(QSysRole.sysRole.roleName.like("%" + role.getRoleName() + "%"));
        }

        // 角色状态条件
        if (role.getStatus() != null && StringUtils.isNotEmpty(role.getStatus())) {
            queryServer.where(QSysRole.sysRole.status.eq(role.getStatus()));
        }

        // 角色权限字符模糊查询
        if (role.getRoleKey() != null && StringUtils.isNotEmpty(role.getRoleKey())) {
            queryServer.where(QSysRole.sysRole.roleKey.like("%" + role.getRoleKey() + "%"));
        }

        // 参数中的时间范围查询
        if (role.getParams() != null) {
            // Both time bounds are read with toString and parsed by DateUtils.parseDate against
            // createTime; goe and loe make the range inclusive at both ends, and either bound can
            // be given alone.
            if (role.getParams().containsKey("beginTime") && role.getParams().get("beginTime") != null
                    && StringUtils.isNotEmpty(role.getParams().get("beginTime").toString())) {
                String beginTimeStr = role.getParams().get("beginTime").toString();
                // 构造开始时间的Predicate
                queryServer.where(QSysRole.sysRole.createTime.goe(DateUtils.parseDate(beginTimeStr)));
            }
            if (role.getParams().containsKey("endTime") && role.getParams().get("endTime") != null
                    && StringUtils.isNotEmpty(role.getParams().get("endTime").toString())) {
                String endTimeStr = role.getParams().get("endTime").toString();
                // A plain day (yyyy-MM-dd) as endTime includes the whole of that day.
                if (endTimeStr.length() == 10) {
                    // A longer value, such as one that already has a time part, fails the length
                    // check and is parsed as given.
                    endTimeStr = endTimeStr + " 23:59:59";
                }
                // 构造结束时间的Predicate
                queryServer.where(QSysRole.sysRole.createTime.loe(DateUtils.parseDate(endTimeStr)));
            }
        }

        // 排序
        queryServer.orderByAsc(QSysRole.sysRole.roleSort);

        // Rows are sorted by roleSort ascending before paging, so page boundaries follow that
        // order.
        return queryServer.fetchPage(pageDomain);
    }

    /**
     * 根据用户ID查询已分配的角色
     *
     * @param userId 用户ID
     * @return 角色列表
     */
    private List<SysRole> findRolesByUserId(String userId) {
        QSysRole qRole = QSysRole.sysRole;
        QSysUserRole qUserRole = QSysUserRole.sysUserRole;

        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        // The where clause on the link's userId drops every role that has no link row for this
        // user. The result is the user's undeleted roles in roleSort order.
        return queryFactory
                .select(qRole)
                .from(qRole)
                .leftJoin(qUserRole).on(qRole.roleId.eq(qUserRole.roleId))
                .where(qUserRole.userId.eq(userId).and(qRole.delFlag.eq("0")))
                .orderBy(qRole.roleSort.asc())
                .fetch();
    }

    /**
     * 根据用户ID查询角色
     *
     * @param userId 用户ID
     * @return 角色列表
     */
    @Override
    public List<SysRole> selectRolesByUserId(String userId) {
        // Returns every undeleted role, not just the user's, with flag set true on the ones the
        // user holds. For example, with roles R1, R2 and R3 and a user holding only R2, all three
        // come back and only R2 is flagged.
        List<SysRole> userRoles = findRolesByUserId(userId);
        List<SysRole> roles = selectRoleAll();
        for (SysRole role : roles) {
            for (SysRole userRole : userRoles) {
                // Roles are matched by roleId string; break stops the inner scan at the first
                // match because one match is enough to set the flag.
                if (StringUtils.equals(role.getRoleId(), userRole.getRoleId())) {
                    role.setFlag(true);
                    break;
                }
            }
        }
        return roles;
    }

    /**
     * 根据用户ID查询权限
     *
     * @param userId 用户ID
     * @return 权限列表
     */
    @Override
    public Set<String> selectRolePermissionByUserId(String userId) {
        // Only undeleted roles linked to the user contribute permission keys.
        List<SysRole> perms = findRolesByUserId(userId);
        Set<String> permsSet = new HashSet<>();
        for (SysRole perm : perms) {
            if (StringUtils.isNotNull(perm)) {
                // One roleKey can hold several comma-separated keys: "admin,common" adds both
                // "admin" and "common", and the Set merges keys repeated across roles. trim
                // applies to the whole string, not to each piece.
                permsSet.addAll(Arrays.asList(perm.getRoleKey().trim().split(",")));
            }
        }
        return permsSet;
    }

    /**
     * 查询所有角色
     *
     * @return 角色列表
     */
    @Override
    public List<SysRole> selectRoleAll() {
        // Reuses the filter query with a newly constructed probe role, giving undeleted roles in
        // roleSort order.
        return selectRoleList(new SysRole());
    }

    /**
     * 根据用户ID获取角色选择框列表
     *
     * @param userId 用户ID
     * @return 选中角色ID列表
     */
    @Override
    public List<String> selectRoleListByUserId(String userId) {
        QSysRole qRole = QSysRole.sysRole;
        QSysUserRole qUserRole = QSysUserRole.sysUserRole;
        QSysUser qUser = QSysUser.sysUser;

        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        // Returns only role ids. The where on the user's id keeps the roles reached through a link
        // row to that user, in roleSort order.
        return queryFactory
                .select(qRole.roleId)
                .from(qRole)
                .leftJoin(qUserRole).on(qRole.roleId.eq(qUserRole.roleId))
                .leftJoin(qUser).on(qUserRole.userId.eq(qUser.userId))
                .where(qUser.userId.eq(userId))
                .orderBy(qRole.roleSort.asc())
                .fetch();
    }

    /**
     * 通过角色ID查询角色
     *
     * @param roleId 角色ID
     * @return 角色对象信息
     */
    @Override
    public SysRole selectRoleById(String roleId) {
        // Returns null instead of throwing when no row has this id.
        return roleRepository.findById(roleId).orElse(null);
    }

    /**
     * 校验角色名称是否唯一
     *
     * @param role 角色信息
     * @return 结果
     */
    @Override
    public String checkRoleNameUnique(SysRole role) {
        String roleId = role.getRoleId();
        // Only the first role with this name is compared. It is a clash ("1") when its id differs
        // from the checked role's id. Updating a role under its own name therefore passes ("0"),
        // while a new role with a null id clashes with any existing row of that name.
        List<SysRole> infos = roleRepository.findByRoleName(role.getRoleName());
        if (infos.size() > 0 && StringUtils.isNotNull(infos.get(0)) && !StringUtils.equals(infos.get(0).getRoleId(), roleId)) {
            return "1";
        }
        return "0";
    }

    /**
     * 校验角色权限是否唯一
     *
     * @param role 角色信息
     * @return 结果
     */
    @Override
    public String checkRoleKeyUnique(SysRole role) {
        String roleId = role.getRoleId();
        // Same rule as checkRoleNameUnique, applied to roleKey.
        List<SysRole> infos = roleRepository.findByRoleKey(role.getRoleKey());
        if (infos.size() > 0 && StringUtils.isNotNull(infos.get(0)) && !StringUtils.equals(infos.get(0).getRoleId(), roleId)) {
            return "1";
        }
        return "0";
    }

    /**
     * 校验角色是否允许操作
     *
     * @param role 角色信息
     */
    @Override
    public void checkRoleAllowed(SysRole role) {
        // A role with a null id is treated as new and passes both checks.
        if (StringUtils.isNotNull(role.getRoleId()) && role.isAdmin()) {
            throw new ServiceException("不允许操作超级管理员角色");
        }

        // 检查三员角色是否允许操作
        if (ThreeAdminUtils.isThreeAdminEnabled() && StringUtils.isNotNull(role.getRoleId())) {
            // Applies only while three-admin mode is enabled, and identifies the protected role by
            // its id alone.
            if (ThreeAdminUtils.isThreeAdminRoleById(role.getRoleId())) {
                throw new ServiceException("三员管理模式下，不允许删除或修改三员角色");
            }
        }
    }

    /**
     * 校验角色是否有数据权限
     *
     * @param roleId 角色id
     */
    @Override
    public void checkRoleDataScope(String roleId) {
        // Admin users skip the check. For other users the filter query must return an undeleted
        // role with exactly this id, otherwise a ServiceException is thrown.
        if (!SysUser.isAdmin(SecurityUtils.getUserId())) {
            SysRole role = new SysRole();
            role.setRoleId(roleId);
            List<SysRole> roles = selectRoleList(role);
            if (StringUtils.isEmpty(roles)) {
                throw new ServiceException("没有权限访问角色数据！");
            }
        }
    }

    /**
     * 通过角色Id查询用户角色关联数量
     *
     * @param roleId 角色ID
     * @return 用户角色关联数量
     */
    @Override
    public int countUserRoleByRoleId(String roleId) {
        // Counts links by loading all link rows for the role and taking the list size;
        // deleteRoleByIds refuses to delete when this is above zero.
        return userRoleRepository.findByRoleId(roleId).size();
    }

    /**
     * 新增保存角色信息
     *
     * @param role 角色信息
     * @return 结果
     */
    @Override
    public int insertRole(SysRole role) {
        // Saves the role row first, then its menu links, which take their roleId from the passed
        // role. Returns 1 whatever number of links were written.
        roleRepository.save(role);
        insertRoleMenu(role);
        return 1;
    }

    /**
     * 修改保存角色信息
     *
     * @param role 角色信息
     * @return 结果
     */
    @Override
    public int updateRole(SysRole role) {
        // Loads the stored role and throws ServiceException if the id is unknown.
        SysRole dbRole = roleRepository.findById(role.getRoleId()).orElse(null);
        if (dbRole == null) {
            throw new ServiceException("角色不存在");
        }
        // 使用自定义的null值忽略属性拷贝方法
        BeanUtils.copyProperties(role, dbRole, BeanUtils.getNullPropertyNames(role));
        // The copy above skips properties that are null on the incoming role. A partial role
        // carrying only roleId and status therefore changes just the status and keeps every other
        // stored value.
        roleRepository.save(dbRole);

        // 如果有菜单ID，则更新角色菜单关联
        if (role.getMenuIds() != null && role.getMenuIds().length > 0) {
            // Menu links are replaced only when menuIds is non-empty: the old links for the role
            // are deleted and the new set is inserted. A null or empty array leaves the existing
            // links as they are.
            roleMenuRepository.deleteByRoleId(role.getRoleId());
            insertRoleMenu(role);
        }
        return 1;
    }

    /**
     * 修改角色状态
     *
     * @param role 角色信息
     * @return 结果
     */
    @Override
    public int updateRoleStatus(SysRole role) {
        // Runs the full updateRole, so any non-null field on the role is written, and menu links
        // are replaced if menuIds is set.
        updateRole(role);
        return 1;
    }

    /**
     * 修改数据权限信息
     *
     * @param role 角色信息
     * @return 结果
     */
    @Override
    public int authDataScope(SysRole role) {
        // 修改角色信息
        updateRole(role);
        // 删除角色与部门关联
        roleDeptRepository.deleteByRoleId(role.getRoleId());
        // 新增角色和部门信息（数据权限）
        return insertRoleDept(role);
    }

    /**
     * 新增角色菜单信息
     *
     * @param role 角色对象
     */
    public int insertRoleMenu(SysRole role) {
        // rows stays empty when there are no menuIds, so the return value is the number of links
        // saved, which is 0 in that case.
        List<SysRoleMenu> rows = new ArrayList<>();
        List<SysRoleMenu> list = new ArrayList<>();
        String[] menuIds = role.getMenuIds();
        if (menuIds != null && menuIds.length > 0) {
            for (String menuId : menuIds) {
                SysRoleMenu rm = new SysRoleMenu();
                rm.setRoleId(role.getRoleId());
                rm.setMenuId(menuId);
                list.add(rm);
            }
            rows = roleMenuRepository.saveAll(list);
        }
        return rows.size();
    }

    /**
     * 新增角色部门信息(数据权限)
     *
     * @param role 角色对象
     */
    public int insertRoleDept(SysRole role) {
        // deptIds is iterated directly, so it must be non-null; an empty array writes nothing. The
        // return is 1 whatever number of department links are saved, and authDataScope passes that
        // value on.
        List<SysRoleDept> list = new ArrayList<>();
        for (String deptId : role.getDeptIds()) {
            SysRoleDept rd = new SysRoleDept();
            rd.setRoleId(role.getRoleId());
            rd.setDeptId(deptId);
            list.add(rd);
        }
        if (list.size() > 0) {
            roleDeptRepository.saveAll(list);
        }
        return 1;
    }

    /**
     * 通过角色ID删除角色
     *
     * @param roleId 角色ID
     * @return 结果
     */
    @Override
    public int deleteRoleById(String roleId) {
        // Menu and department link rows are deleted before the role row. Unlike deleteRoleByIds,
        // no allowed, data-scope or in-use checks run here.
        roleMenuRepository.deleteByRoleId(roleId);
        roleDeptRepository.deleteByRoleId(roleId);
        roleRepository.deleteById(roleId);
        return 1;
    }

    /**
     * 批量删除角色信息
     *
     * @param roleIds 需要删除的角色ID
     * @return 结果
     */
    @Override
    public int deleteRoleByIds(String[] roleIds) {
        // Every id is checked before anything is deleted. One protected, inaccessible or
        // still-assigned role throws a ServiceException while every role in the batch is still in
        // place.
        for (String roleId : roleIds) {
            checkRoleAllowed(new SysRole(roleId));
            // 检查权限
            checkRoleDataScope(roleId);
            SysRole role = selectRoleById(roleId);
            if (countUserRoleByRoleId(roleId) > 0) {
                throw new ServiceException(String.format("%1$s已分配,不能删除", role.getRoleName()));
            }
        }
        // Deletes run as bulk operations over the id list, links first and roles last; the count
        // returned is the number of ids passed in.
        roleMenuRepository.deleteByRoleIdList(Arrays.asList(roleIds));
        roleDeptRepository.deleteByRoleIdList(Arrays.asList(roleIds));
        roleRepository.deleteAllById(Arrays.asList(roleIds));
        return roleIds.length;
    }

    /**
     * 取消授权用户角色
     *
     * @param userRole 用户和角色关联信息
     * @return 结果
     */
    @Override
    public int deleteAuthUser(SysUserRole userRole) {
        // Deletes the given user-role link entity and always reports 1.
        userRoleRepository.delete(userRole);
        return 1;
    }

    /**
     * 批量取消授权用户角色
     *
     * @param roleId  角色ID
     * @param userIds 需要取消授权的用户数据ID
     * @return 结果
     */
    @Override
    public int deleteAuthUsers(String roleId, String[] userIds) {
        // Builds link entities from roleId and each userId and deletes them in one call. The
        // result is the number of ids passed, not a count confirmed by the database.
        List<SysUserRole> list = new ArrayList<>();
        for (String userId : userIds) {
            SysUserRole delEntity = new SysUserRole();
            delEntity.setUserId(userId);
            delEntity.setRoleId(roleId);
            list.add(delEntity);
        }
        userRoleRepository.deleteAll(list);
        return list.size();
    }

    /**
     * 批量选择授权用户角色
     *
     * @param roleId  角色ID
     * @param userIds 需要授权的用户数据ID
     * @return 结果
     */
    @Override
    public int insertAuthUsers(String roleId, String[] userIds) {
        // Built the same way as in deleteAuthUsers but saved instead. Duplicate userIds in the
        // array are passed on as separate entities.
        List<SysUserRole> list = new ArrayList<>();
        for (String userId : userIds) {
            SysUserRole ur = new SysUserRole();
            ur.setUserId(userId);
            ur.setRoleId(roleId);
            list.add(ur);
        }
        userRoleRepository.saveAll(list);
        return list.size();
    }

    @Override
    public List<Map<String, Object>> getRoleGroupTree(String roleName) {
        // Builds a two-level tree: one node per role group, in groupSort order, with its roles as
        // children. A trailing node holds roles whose groupId is empty. Every node is a map with
        // id, label and type keys.
        List<Map<String, Object>> result = new ArrayList<>();

        // 查询分组列表
        List<SysRoleGroup> groups = roleGroupRepository.findAllByOrderByGroupSortAsc();

        // 查询角色列表
        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        JPAQuery<SysRole> query = queryFactory.selectFrom(QSysRole.sysRole)
                .where(QSysRole.sysRole.delFlag.eq("0"));

        // An empty roleName skips the name filter, so all undeleted roles are loaded.
        if (StringUtils.isNotEmpty(roleName)) {
            query.where(QSysRole.sysRole.roleName.like("%" + roleName + "%"));
        }

        List<SysRole> roles = query.orderBy(QSysRole.sysRole.roleSort.asc()).fetch();

        // 按分组ID组织角色
        Map<String, List<SysRole>> rolesByGroup = new HashMap<>();
        List<SysRole> ungroupedRoles = new ArrayList<>();

        for (SysRole role : roles) {
            if (StringUtils.isNotEmpty(role.getGroupId())) {
                // Roles are appended in query order, so each group's list keeps roleSort order.
                rolesByGroup.computeIfAbsent(role.getGroupId(), k -> new ArrayList<>()).add(role);
            } else {
                ungroupedRoles.add(role);
            }
        }

        // 构建树形结构
        for (SysRoleGroup group : groups) {
            Map<String, Object> groupNode = new HashMap<>();
            groupNode.put("id", group.getGroupId());
            groupNode.put("label", group.getGroupName());
            groupNode.put("type", "group");
            groupNode.put("sort", group.getGroupSort());

            List<Map<String, Object>> children = new ArrayList<>();
            List<SysRole> groupRoles = rolesByGroup.get(group.getGroupId());
            if (groupRoles != null) {
                for (SysRole role : groupRoles) {
                    children.add(buildRoleNode(role));
                }
            }

            groupNode.put("children", children);

            // 只有在有角色或者没有搜索条件时才添加分组
            if (StringUtils.isEmpty(roleName) || !children.isEmpty()) {
                // When searching for "adm", a group with no matching role gets an empty children
                // list and is left out. Without a search term every group is shown, including
                // empty ones.
                result.add(groupNode);
            }
        }

        // 添加未分组的角色
        if (!ungroupedRoles.isEmpty()) {
            Map<String, Object> ungroupedNode = new HashMap<>();
            ungroupedNode.put("id", "ungrouped");
            ungroupedNode.put("label", "未分组");
            ungroupedNode.put("type", "group");
            // Integer.MAX_VALUE places this node after every real group for a client that sorts on
            // this key; it is already appended last in the list.
            ungroupedNode.put("sort", Integer.MAX_VALUE);

            List<Map<String, Object>> children = new ArrayList<>();
            for (SysRole role : ungroupedRoles) {
                children.add(buildRoleNode(role));
            }

            ungroupedNode.put("children", children);
            result.add(ungroupedNode);
        }

        return result;
    }

    private Map<String, Object> buildRoleNode(SysRole role) {
        // Role nodes carry type "role" plus roleKey, status, createTime and groupId. Unlike group
        // nodes, they have no children or sort key.
        Map<String, Object> node = new HashMap<>();
        node.put("id", role.getRoleId());
        node.put("label", role.getRoleName());
        node.put("type", "role");
        node.put("roleKey", role.getRoleKey());
        node.put("status", role.getStatus());
        node.put("createTime", role.getCreateTime());
        node.put("groupId", role.getGroupId());
        return node;
    }
}
