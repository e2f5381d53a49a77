package com.talnorel.system.config;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 三元分权权限配置类
 * 
 * 定义三元管理员的权限标识集合
 * 
 * 功能：
 * 1. 提供 3 个权限集合（sys_admin/security_admin/audit_admin 各 1 个）
 * 2. 按平台管理范围分配权限（系统类按钮级权限，日志类平台级）
 */
public class ThreeAdminPermissions {

    // ==================== sys_admin 系统管理员权限（个性化） ====================

    /**
     * sys_admin 系统管理员的个性化权限标识
     * 
     * 按平台管理范围分配的系统类权限：
     * - 用户管理（完整 CRUD + 重置密码 + 导入导出）
     * - 部门管理（完整 CRUD）
     * - 岗位管理（完整 CRUD + 导出）
     * - 参数设置（完整 CRUD + 刷新缓存）
     * - 通知/公告（完整 CRUD）
     * - 在线用户监控（查询 + 强退）
     * - 系统设置、字段配置、字典管理
     */
    public static final Set<String> SYS_ADMIN_PERMS;

    static {
        // HashSet keeps no iteration order, so nothing should depend on the order of these
        // identifiers. The sys_admin, security_admin and audit_admin sets share no identifier.
        Set<String> perms = new HashSet<>();

        // 用户管理权限
        perms.add("system:user:list");               // 用户列表
        perms.add("system:user:query");              // 用户详情
        perms.add("system:user:add");                // 新增用户
        perms.add("system:user:edit");               // 修改用户
        perms.add("system:user:remove");             // 删除用户
        perms.add("system:user:resetPwd");           // 重置密码
        perms.add("system:user:export");             // 导出用户
        perms.add("system:user:import");             // 导入用户
        perms.add("system:user:authRole");           // 用户授权角色

        // 部门管理权限
        perms.add("system:dept:list");               // 部门列表
        perms.add("system:dept:query");              // 部门详情
        perms.add("system:dept:add");                // 新增部门
        perms.add("system:dept:edit");               // 修改部门
        perms.add("system:dept:remove");             // 删除部门

        // 岗位管理权限
        perms.add("system:post:list");               // 岗位列表
        perms.add("system:post:query");              // 岗位详情
        perms.add("system:post:add");                // 新增岗位
        perms.add("system:post:edit");               // 修改岗位
        perms.add("system:post:remove");             // 删除岗位
        perms.add("system:post:export");             // 导出岗位

        // 参数设置权限
        perms.add("system:config:list");             // 参数列表
        perms.add("system:config:query");            // 参数详情
        perms.add("system:config:add");              // 新增参数
        perms.add("system:config:edit");             // 修改参数
        perms.add("system:config:remove");           // 删除参数
        perms.add("system:config:export");           // 导出参数
        perms.add("system:config:refreshCache");     // 刷新缓存

        // 通知/公告权限
        perms.add("system:notice:list");             // 通知列表
        perms.add("system:notice:query");            // 通知详情
        perms.add("system:notice:add");              // 新增通知
        perms.add("system:notice:edit");             // 修改通知
        perms.add("system:notice:remove");           // 删除通知

        // 在线用户监控权限
        perms.add("monitor:online:list");            // 在线用户列表
        perms.add("monitor:online:query");           // 在线用户详情
        perms.add("monitor:online:forceLogout");                // 强退用户

        perms.add("system:systemconfig:list");                // 系统设置列表
        perms.add("system:systemconfig:query");               // 系统设置详情
        perms.add("system:systemconfig:edit");                // 修改系统设置

        // 字段配置
        perms.add("system:entityconfig:list");                // 字段配置列表
        perms.add("system:entityconfig:query");               // 字段配置详情
        perms.add("system:entityconfig:add");                 // 新增字段配置
        perms.add("system:entityconfig:edit");                // 修改字段配置
        perms.add("system:entityconfig:remove");              // 删除字段配置

        //字典管理
        perms.add("system:dict:list");                        // 字典列表
        perms.add("system:dict:query");                       // 字典详情
        perms.add("system:dict:add");                         // 新增字典类型/数据
        perms.add("system:dict:edit");                        // 修改字典类型/数据
        perms.add("system:dict:remove");                      // 删除字典类型/数据
        perms.add("system:dict:export");                      // 导出字典
        perms.add("system:dict:refreshCache");               // 刷新字典缓存
        // Wrapped so the shared constant rejects add and remove; getPermissionsByRoleKey hands out
        // this same instance. It holds 50 identifiers.
        SYS_ADMIN_PERMS = Collections.unmodifiableSet(perms);
    }

    // ==================== security_admin 安全保密管理员权限（个性化） ====================

    /**
     * security_admin 安全保密管理员的个性化权限标识
     * 
     * 按平台管理范围分配的系统类权限：
     * - 角色管理（完整 CRUD，角色即权限容器）
     * - 菜单管理（完整 CRUD，菜单结构定义）
     */
    public static final Set<String> SECURITY_ADMIN_PERMS;

    static {
        Set<String> perms = new HashSet<>();

        // 角色管理权限
        perms.add("system:role:list");               // 角色列表
        perms.add("system:role:query");              // 角色详情
        perms.add("system:role:add");                // 新增角色
        perms.add("system:role:edit");               // 修改角色
        perms.add("system:role:remove");             // 删除角色
        perms.add("system:role:export");             // 导出角色
        perms.add("system:role:dataScope");          // 数据权限管理
        perms.add("system:role:authUser");           // 角色分配用户

        // 菜单管理权限
        perms.add("system:menu:list");               // 菜单列表
        perms.add("system:menu:query");              // 菜单详情
        perms.add("system:menu:add");                // 新增菜单
        perms.add("system:menu:edit");               // 修改菜单
        perms.add("system:menu:remove");             // 删除菜单

        // Holds 13 identifiers: 8 for roles and 5 for menus.
        SECURITY_ADMIN_PERMS = Collections.unmodifiableSet(perms);
    }

    // ==================== audit_admin 安全审计管理员权限（个性化） ====================

    /**
     * audit_admin 安全审计管理员的个性化权限标识
     * 
     * 按平台管理范围分配的日志类权限（平台级）：
     * - 操作日志
     * - 登录日志
     */
    public static final Set<String> AUDIT_ADMIN_PERMS;

    static {
        Set<String> perms = new HashSet<>();

        // 操作日志权限
        perms.add("system:operlog:list");            // 操作日志列表
        perms.add("system:operlog:query");           // 操作日志详情
        perms.add("system:operlog:remove");          // 删除操作日志
        perms.add("system:operlog:export");          // 导出操作日志

        // 登录日志权限
        perms.add("system:logininfor:list");         // 登录日志列表
        perms.add("system:logininfor:query");        // 登录日志详情
        perms.add("system:logininfor:remove");       // 删除登录日志
        perms.add("system:logininfor:export");       // 导出登录日志

        // Holds 8 identifiers: 4 for operation logs and 4 for login logs.
        AUDIT_ADMIN_PERMS = Collections.unmodifiableSet(perms);
    }

    // ==================== 公共方法 ====================

    /**
     * 根据三元管理员角色标识获取对应的权限集合
     * 
     * @param roleKey 角色标识（sys_admin/security_admin/audit_admin）
     * @return 权限集合，如果角色不存在则返回空集合
     */
    public static Set<String> getPermissionsByRoleKey(String roleKey) {
        // A switch on a null String throws NullPointerException, so null returns the empty set
        // first.
        if (roleKey == null) {
            return Collections.emptySet();
        }
        // No copy is made: the shared unmodifiable set is returned, and add or remove on it throws
        // UnsupportedOperationException. There is no super admin case. Any other key, including a
        // different letter case, gets the empty set.
        switch (roleKey) {
            case "sys_admin":
                return SYS_ADMIN_PERMS;
            case "security_admin":
                return SECURITY_ADMIN_PERMS;
            case "audit_admin":
                return AUDIT_ADMIN_PERMS;
            default:
                return Collections.emptySet();
        }
    }

    /**
     * 根据三元管理员类型标识获取对应的权限集合
     * 
     * @param threeAdminType 三元管理员类型标识（sys_admin/security_admin/audit_admin）
     * @return 权限集合，如果类型不存在则返回空集合
     */
    public static Set<String> getPermissionsByThreeAdminType(String threeAdminType) {
        // 与 getPermissionsByRoleKey 逻辑相同，直接委托
        return getPermissionsByRoleKey(threeAdminType);
    }

    /**
     * 判断权限标识是否属于系统管理类权限
     * 
     * @param perm 权限标识
     * @return 是系统管理类返回true
     */
    public static boolean isSystemManagementPerm(String perm) {
        // Null yields false. Every identifier in this class matches, audit ones included, because
        // operlog and logininfor also use the system: prefix.
        return perm != null && (perm.startsWith("system:") || perm.startsWith("monitor:"));
    }

    /**
     * 获取所有三元管理员权限
     * 
     * @return 所有权限集合
     */
    public static Set<String> getAllThreeAdminPerms() {
        // A new set is built on each call and wrapped as unmodifiable. The three sets are
        // disjoint, so the union has 50 + 13 + 8 = 71 entries.
        Set<String> allPerms = new HashSet<>();
        allPerms.addAll(SYS_ADMIN_PERMS);
        allPerms.addAll(SECURITY_ADMIN_PERMS);
        allPerms.addAll(AUDIT_ADMIN_PERMS);
        return Collections.unmodifiableSet(allPerms);
    }
}
