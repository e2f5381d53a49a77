/*
 * Holds the built-in menu trees for the super administrator and for the three separated admin
 * types sys_admin, security_admin and audit_admin. Each tree is built once, during class
 * initialisation, by a private builder and frozen with Collections.unmodifiableList. Each tree is
 * a flat list in which a directory entry (type M, empty parent ID) comes before the menus (type C)
 * whose parentId names it, and siblings are ranked by orderNum. The public getters hand out deep
 * copies made by deepCopyMenus and copyMenu, so callers can change the returned SysMenu objects
 * without touching the shared templates. getAllBuiltInMenus instead returns the shared template
 * objects, and isBuiltInMenu recognises these entries by their common ID prefix.
 */
package com.talnorel.system.config;

import com.talnorel.system.entity.SysMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 三元分权菜单配置类
 * 
 * 定义三元管理员的系统菜单结构（目录 + 子菜单）
 * 
 * 功能：
 * 1. 提供 4 个菜单列表（超级管理员 1 个 + sys_admin/security_admin/audit_admin 各 1 个）
 * 2. 未知的管理员类型返回空列表
 */
public class ThreeAdminMenus {

    /**
     * 内置菜单 ID 前缀
     */
    public static final String MENU_ID_PREFIX = "three_admin_";

    /**
     * 超级管理员内置菜单
     * 
     * 格式：菜单对象列表
     * 
     * 说明：
     * - 包含系统管理、系统监控、日志管理和模型管理的菜单"目录"和子菜单（通过 parent_id 关联）
     * - 目录类型：M（目录）
     * - 菜单类型：C（菜单）
     * - 菜单可见性：visible = "0" 表示显示，"1" 表示隐藏
     * - 菜单状态：status = "0" 表示正常，"1" 表示停用
     */
    public static final List<SysMenu> SUPER_ADMIN_MENUS = Collections.unmodifiableList(buildSuperAdminMenus());

    /**
     * sys_admin 系统管理员的个性化菜单
     * 
     * 位于系统管理/系统监控/模型管理目录下
     */
    public static final List<SysMenu> SYS_ADMIN_MENUS = Collections.unmodifiableList(buildSysAdminMenus());

    /**
     * security_admin 安全保密管理员的个性化菜单
     * 
     * 位于系统管理目录下
     */
    public static final List<SysMenu> SECURITY_ADMIN_MENUS = Collections.unmodifiableList(buildSecurityAdminMenus());

    /**
     * audit_admin 安全审计管理员的个性化菜单
     * 
     * 位于日志管理目录下
     */
    public static final List<SysMenu> AUDIT_ADMIN_MENUS = Collections.unmodifiableList(buildAuditAdminMenus());

    /**
     * These are compile-time constants, so the builder calls that initialise the list fields above
     * already see their values even though they are declared later; if they were not constant
     * expressions, those builders would read null directory and parent IDs. Each starts with
     * MENU_ID_PREFIX, so isBuiltInMenu also accepts the directories.
     */
    private static final String DIR_SYSTEM = "three_admin_dir_system";
    private static final String DIR_MONITOR = "three_admin_dir_monitor";
    private static final String DIR_LOG = "three_admin_dir_log";
    private static final String DIR_MODEL = "three_admin_dir_model";

    // ==================== 公共方法 ====================

    /**
     * 获取超级管理员的初始菜单（深拷贝）
     * 结构：系统管理 + 系统监控 + 日志管理 + 模型管理
     */
    public static List<SysMenu> getSuperAdminMenus() {
        // Returns a fresh mutable ArrayList of 15 copied entries: four directories, seven system
        // menus, one monitor menu, two log menus and one model menu.
        return deepCopyMenus(SUPER_ADMIN_MENUS);
    }

    /**
     * 根据三元管理员类型获取对应的菜单（深拷贝）
     */
    public static List<SysMenu> getMenusByThreeAdminType(String threeAdminType) {
        // A null type gets the shared immutable empty list rather than a new ArrayList, so adding
        // to the result throws UnsupportedOperationException in this case, and likewise for the
        // default branch below.
        if (threeAdminType == null) {
            return Collections.emptyList();
        }
        List<SysMenu> sourceMenus;
        // String switch matching is exact and case-sensitive, so "SYS_ADMIN" or " sys_admin" falls
        // to the default branch; there is no case for the super administrator, whose menus come
        // only from getSuperAdminMenus.
        switch (threeAdminType) {
            case "sys_admin":
                sourceMenus = SYS_ADMIN_MENUS;
                break;
            case "security_admin":
                sourceMenus = SECURITY_ADMIN_MENUS;
                break;
            case "audit_admin":
                sourceMenus = AUDIT_ADMIN_MENUS;
                break;
            default:
                return Collections.emptyList();
        }
        // sys_admin yields 10 copied entries, and security_admin and audit_admin yield 3 each.
        return deepCopyMenus(sourceMenus);
    }

    /**
     * 深拷贝菜单列表
     */
    private static List<SysMenu> deepCopyMenus(List<SysMenu> sourceMenus) {
        // The source lists are unmodifiable only as lists; their SysMenu elements can still be
        // changed through setters, which is why each element is copied rather than the list simply
        // being wrapped in a new ArrayList.
        List<SysMenu> copy = new ArrayList<>();
        for (SysMenu menu : sourceMenus) {
            copy.add(copyMenu(menu));
        }
        return copy;
    }

    /**
     * 复制单个菜单对象
     */
    private static SysMenu copyMenu(SysMenu source) {
        // Copies fourteen properties one by one, so any other property of SysMenu keeps whatever
        // value new SysMenu() gives it on the copy unless it is also added here.
        SysMenu menu = new SysMenu();
        menu.setMenuId(source.getMenuId());
        menu.setParentId(source.getParentId());
        menu.setMenuName(source.getMenuName());
        menu.setPath(source.getPath());
        menu.setComponent(source.getComponent());
        menu.setOrderNum(source.getOrderNum());
        menu.setMenuType(source.getMenuType());
        menu.setVisible(source.getVisible());
        menu.setStatus(source.getStatus());
        menu.setPerms(source.getPerms());
        menu.setIcon(source.getIcon());
        menu.setIsFrame(source.getIsFrame());
        menu.setIsCache(source.getIsCache());
        menu.setQuery(source.getQuery());
        return menu;
    }

    /**
     * 判断菜单是否为内置菜单
     */
    public static boolean isBuiltInMenu(String menuId) {
        // Every ID created in this class starts with "three_admin_", so "three_admin_dir_log"
        // returns true, "user" returns false, and null returns false instead of throwing.
        return menuId != null && menuId.startsWith(MENU_ID_PREFIX);
    }

    /**
     * 获取所有内置菜单（包括目录和子菜单）
     */
    public static List<SysMenu> getAllBuiltInMenus() {
        // Unlike the getters, this returns the shared template objects themselves, so changing an
        // element here changes what later deep copies return. Entries shared between roles appear
        // once per list: the result has 31 entries (15 + 10 + 3 + 3), with three_admin_dir_system
        // present three times, so callers keying by menu ID must handle repeats.
        List<SysMenu> allMenus = new ArrayList<>();
        allMenus.addAll(SUPER_ADMIN_MENUS);
        allMenus.addAll(SYS_ADMIN_MENUS);
        allMenus.addAll(SECURITY_ADMIN_MENUS);
        allMenus.addAll(AUDIT_ADMIN_MENUS);
        return allMenus;
    }

    // ==================== 私有构建方法 ====================

    /**
     * 构建超级管理员菜单
     * 结构：M（系统管理）+ M（系统监控）+ M（日志管理）+ M（模型管理）
     */
    private static List<SysMenu> buildSuperAdminMenus() {
        // Each directory is added before its children, and each child's parentId is the directory
        // constant rather than the directory object, so the tree is linked only by ID.
        List<SysMenu> menus = new ArrayList<>();

        // ========================================
        // M（系统管理）- 根目录
        // ========================================
        SysMenu systemDir = createDirectory(DIR_SYSTEM, "", "系统管理", "system", 1, "settings");
        menus.add(systemDir);

        // C（用户管理）
        menus.add(createMenu("three_admin_user", DIR_SYSTEM, "用户管理", "user", "system/user/index",
                1, "user", "system:user:list"));

        // C（菜单管理）
        menus.add(createMenu("three_admin_menu", DIR_SYSTEM, "菜单管理", "menu", "system/menu/index",
                2, "menu", "system:menu:list"));

        // C（角色管理）
        menus.add(createMenu("three_admin_role", DIR_SYSTEM, "角色管理", "role", "system/role/index",
                3, "peoples", "system:role:list"));

        // C（岗位管理）
        menus.add(createMenu("three_admin_post", DIR_SYSTEM, "岗位管理", "post", "system/post/index",
                4, "post", "system:post:list"));

        // C（通知公告）
        menus.add(createMenu("three_admin_notice", DIR_SYSTEM, "通知公告", "notice", "system/notice/index",
                5, "message", "system:notice:list"));

        // C（字典管理）
        menus.add(createMenu("three_admin_dict", DIR_SYSTEM, "字典管理", "dict", "system/dict/index",
                6, "dict", "system:dict:list"));

        // C（系统设置）
        menus.add(createMenu("three_admin_systemconfig", DIR_SYSTEM, "系统设置", "systemconf", "system/systemconfig",
                7, "settings", "system:systemconfig:list"));

        // ========================================
        // M（系统监控）- 根目录
        // ========================================
        SysMenu monitorDir = createDirectory(DIR_MONITOR, "", "系统监控", "monitor", 2, "monitor");
        // orderNum 2 places monitoring after system management (1); log is 3 and model is 4, while
        // child orderNum values restart at 1 under each directory.
        menus.add(monitorDir);

        // C（在线用户）
        menus.add(createMenu("three_admin_online", DIR_MONITOR, "在线用户", "online", "monitor/online/index",
                1, "online", "monitor:online:list"));

        // ========================================
        // M（日志管理）- 根目录
        // ========================================
        SysMenu logDir = createDirectory(DIR_LOG, "", "日志管理", "log", 3, "log");
        menus.add(logDir);

        // C（操作日志）
        menus.add(createMenu("three_admin_operlog", DIR_LOG, "操作日志", "operlog", "system/operlog/index",
                1, "form", "system:operlog:list"));

        // C（登录日志）
        menus.add(createMenu("three_admin_logininfor", DIR_LOG, "登录日志", "logininfor", "system/logininfor/index",
                2, "logininf", "system:logininfor:list"));

        // ========================================
        // M（模型管理）- 根目录
        // ========================================
        SysMenu modelDir = createDirectory(DIR_MODEL, "", "模型管理", "model", 4, "client");
        menus.add(modelDir);

        // C（字段配置）
        menus.add(createMenu("three_admin_entityconfig", DIR_MODEL, "字段配置", "fieldConfig", "system/entityconfig/index",
                1, "box", "system:entityconfig:list"));

        return menus;
    }

    /**
     * 构建系统管理员（sys_admin）菜单
     */
    private static List<SysMenu> buildSysAdminMenus() {
        // sys_admin's system directory omits menu and role management, so its children are
        // renumbered 1 to 5 instead of keeping the super admin's values. The model directory moves
        // up to orderNum 3 because this list has no log directory.
        List<SysMenu> menus = new ArrayList<>();

        // ========================================
        // M（系统管理）- 根目录
        // ========================================
        SysMenu systemDir = createDirectory(DIR_SYSTEM, "", "系统管理", "system", 1, "settings");
        menus.add(systemDir);

        // C（用户管理）
        menus.add(createMenu("three_admin_user", DIR_SYSTEM, "用户管理", "user", "system/user/index",
                1, "user", "system:user:list"));

        // C（岗位管理）
        menus.add(createMenu("three_admin_post", DIR_SYSTEM, "岗位管理", "post", "system/post/index",
                2, "post", "system:post:list"));

        // C（通知公告）
        menus.add(createMenu("three_admin_notice", DIR_SYSTEM, "通知公告", "notice", "system/notice/index",
                3, "message", "system:notice:list"));

        // C（字典管理）
        menus.add(createMenu("three_admin_dict", DIR_SYSTEM, "字典管理", "dict", "system/dict/index",
                4, "dict", "system:dict:list"));

        // C（系统设置）
        menus.add(createMenu("three_admin_systemconfig", DIR_SYSTEM, "系统设置", "systemconf", "system/systemconfig",
                5, "settings", "system:systemconfig:list"));

        // ========================================
        // M（系统监控）- 根目录
        // ========================================
        SysMenu monitorDir = createDirectory(DIR_MONITOR, "", "系统监控", "monitor", 2, "monitor");
        menus.add(monitorDir);

        // C（在线用户）
        menus.add(createMenu("three_admin_online", DIR_MONITOR, "在线用户", "online", "monitor/online/index",
                1, "online", "monitor:online:list"));

        // ========================================
        // M（模型管理）- 根目录
        // ========================================
        SysMenu modelDir = createDirectory(DIR_MODEL, "", "模型管理", "model", 3, "client");
        menus.add(modelDir);

        // C（字段配置）
        menus.add(createMenu("three_admin_entityconfig", DIR_MODEL, "字段配置", "fieldConfig", "system/entityconfig/index",
                1, "box", "system:entityconfig:list"));

        return menus;
    }

    /**
     * 构建安全保密管理员（security_admin）菜单
     */
    private static List<SysMenu> buildSecurityAdminMenus() {
        // security_admin reuses the DIR_SYSTEM ID, with only menu and role management beneath it,
        // renumbered 1 and 2. Any child in any of these lists that names DIR_SYSTEM therefore
        // points at the same directory ID.
        List<SysMenu> menus = new ArrayList<>();

        // ========================================
        // M（系统管理）- 根目录
        // ========================================
        SysMenu systemDir = createDirectory(DIR_SYSTEM, "", "系统管理", "system", 1, "settings");
        menus.add(systemDir);

        // C（菜单管理）
        menus.add(createMenu("three_admin_menu", DIR_SYSTEM, "菜单管理", "menu", "system/menu/index",
                1, "menu", "system:menu:list"));

        // C（角色管理）
        menus.add(createMenu("three_admin_role", DIR_SYSTEM, "角色管理", "role", "system/role/index",
                2, "peoples", "system:role:list"));

        return menus;
    }

    /**
     * 构建安全审计管理员（audit_admin）菜单
     */
    private static List<SysMenu> buildAuditAdminMenus() {
        // audit_admin has only the log directory, so it takes orderNum 1 here instead of the 3 it
        // has in the super admin list.
        List<SysMenu> menus = new ArrayList<>();

        // ========================================
        // M（日志管理）- 根目录
        // ========================================
        SysMenu logDir = createDirectory(DIR_LOG, "", "日志管理", "log", 1, "log");
        menus.add(logDir);

        // C（操作日志）
        menus.add(createMenu("three_admin_operlog", DIR_LOG, "操作日志", "operlog", "system/operlog/index",
                1, "form", "system:operlog:list"));

        // C（登录日志）
        menus.add(createMenu("three_admin_logininfor", DIR_LOG, "登录日志", "logininfor", "system/logininfor/index",
                2, "logininf", "system:logininfor:list"));

        return menus;
    }

    // ==================== 菜单创建辅助方法 ====================

    /**
     * 创建目录类型菜单（menu_type=M）
     */
    private static SysMenu createDirectory(String menuId, String parentId, String menuName,
            String path, int orderNum, String icon) {
        // Directories get a null component and an empty perms string; in this class only
        // createMenu entries carry a component path and permission key. Every call in this class
        // passes "" as parentId, making each directory a root, and visible and status are both
        // "0", shown and normal per the field comments above.
        SysMenu menu = new SysMenu();
        menu.setMenuId(menuId);
        menu.setParentId(parentId);
        menu.setMenuName(menuName);
        menu.setPath(path);
        menu.setComponent(null);
        menu.setOrderNum(orderNum);
        menu.setMenuType("M"); // 目录类型
        menu.setVisible("0");
        menu.setStatus("0");
        menu.setPerms("");
        menu.setIcon(icon);
        menu.setIsFrame("1");  // 1=内部菜单（非外链）
        menu.setIsCache("0");
        return menu;
    }

    /**
     * 创建菜单类型菜单（menu_type=C）
     */
    private static SysMenu createMenu(String menuId, String parentId, String menuName,
            String path, String component, int orderNum, String icon, String perms) {
        // perms is the list permission of the page, such as system:user:list for user management,
        // and component is a path such as system/user/index. Apart from these two, the type,
        // visibility, status, frame and cache flags are set the same way as for directories.
        SysMenu menu = new SysMenu();
        menu.setMenuId(menuId);
        menu.setParentId(parentId);
        menu.setMenuName(menuName);
        menu.setPath(path);
        menu.setComponent(component);
        menu.setOrderNum(orderNum);
        menu.setMenuType("C"); // 菜单类型
        menu.setVisible("0");
        menu.setStatus("0");
        menu.setPerms(perms);
        menu.setIcon(icon);
        menu.setIsFrame("1");  // 1=内部菜单（非外链）
        menu.setIsCache("0");
        return menu;
    }
}
