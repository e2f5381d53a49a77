/*
 * Plain unit checks of two static lookups, with no Spring context. ThreeAdminPermissions maps a
 * role key to a fixed permission set, and ThreeAdminMenus maps the same three keys to lists of
 * built-in menus. Keys match exactly and case-sensitively. Unknown or null keys yield empty
 * results instead of exceptions. Super-admin menus are expected to be new objects on every call,
 * so callers can modify them without touching the shared definitions.
 */
package com.talnorel.system.config;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.talnorel.system.entity.SysMenu;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * 三员权限与内置菜单查找的单元测试
 */
class ThreeAdminLookupsTest
{
    @Test
    void permissionsFollowTheRoleKey()
    {
        // The sizes 50, 13 and 8 pin each full set, so any permission added or removed means
        // updating these counts. The doesNotContain checks keep the system, security and audit
        // duties apart.
        assertThat(ThreeAdminPermissions.getPermissionsByRoleKey("sys_admin"))
                .hasSize(50).contains("system:user:edit", "monitor:online:forceLogout").doesNotContain("system:role:list");
        assertThat(ThreeAdminPermissions.getPermissionsByRoleKey("security_admin"))
                .hasSize(13).contains("system:role:list", "system:menu:remove").doesNotContain("system:user:list");
        assertThat(ThreeAdminPermissions.getPermissionsByRoleKey("audit_admin"))
                .hasSize(8).contains("system:operlog:list", "system:logininfor:export").doesNotContain("system:user:list");
    }

    @Test
    void permissionsOfUnknownOrNullKeysAreEmpty()
    {
        // The upper-case key finds nothing, which shows the lookup is case-sensitive.
        assertThat(ThreeAdminPermissions.getPermissionsByRoleKey("SYS_ADMIN")).isEmpty();
        assertThat(ThreeAdminPermissions.getPermissionsByRoleKey(null)).isEmpty();
    }

    @Test
    void permissionsByThreeAdminTypeMatchTheRoleKey()
    {
        // Comparing with the constant ties the type-based lookup to the role-key lookup for the
        // same string.
        assertThat(ThreeAdminPermissions.getPermissionsByThreeAdminType("audit_admin"))
                .isEqualTo(ThreeAdminPermissions.AUDIT_ADMIN_PERMS);
    }

    @Test
    void menusFollowTheThreeAdminType()
    {
        // containsExactly also fixes order: each directory precedes the menus beneath it.
        assertThat(ThreeAdminMenus.getMenusByThreeAdminType("sys_admin")).extracting(SysMenu::getMenuId)
                .containsExactly("three_admin_dir_system", "three_admin_user", "three_admin_post", "three_admin_notice",
                        "three_admin_dict", "three_admin_systemconfig", "three_admin_dir_monitor", "three_admin_online",
                        "three_admin_dir_model", "three_admin_entityconfig");
        assertThat(ThreeAdminMenus.getMenusByThreeAdminType("security_admin")).extracting(SysMenu::getMenuId)
                .containsExactly("three_admin_dir_system", "three_admin_menu", "three_admin_role");
        // The audit directory is a root, marked by an empty parentId, and both of its children
        // point back to it.
        assertThat(ThreeAdminMenus.getMenusByThreeAdminType("audit_admin")).extracting(SysMenu::getMenuId, SysMenu::getParentId)
                .containsExactly(tuple("three_admin_dir_log", ""),
                        tuple("three_admin_operlog", "three_admin_dir_log"),
                        tuple("three_admin_logininfor", "three_admin_dir_log"));
    }

    @Test
    void menusOfUnknownOrNullTypesAreEmpty()
    {
        assertThat(ThreeAdminMenus.getMenusByThreeAdminType("super_admin")).isEmpty();
        assertThat(ThreeAdminMenus.getMenusByThreeAdminType(null)).isEmpty();
    }

    @Test
    void superAdminMenusAreFreshCopiesOfAllFourDirectories()
    {
        List<SysMenu> menus = ThreeAdminMenus.getSuperAdminMenus();

        // 15 is the union of the three role lists above: 10 for sys_admin, plus 2 for
        // security_admin because the system directory is counted once, plus 3 for audit_admin.
        assertThat(menus).hasSize(15);
        assertThat(menus).filteredOn(m -> "M".equals(m.getMenuType())).extracting(SysMenu::getMenuId)
                .containsExactly("three_admin_dir_system", "three_admin_dir_monitor", "three_admin_dir_log",
                        "three_admin_dir_model");
        // The original name still comes back after the returned element is changed, which shows
        // each call builds fresh copies.
        menus.get(0).setMenuName("t_changed");
        assertThat(ThreeAdminMenus.getSuperAdminMenus().get(0).getMenuName()).isEqualTo("系统管理");
    }

    @Test
    void builtInMenusAreThoseWithThePrefix()
    {
        // Built-in is decided by the three_admin_ id prefix, and null counts as not built in.
        assertThat(ThreeAdminMenus.isBuiltInMenu("three_admin_user")).isTrue();
        assertThat(ThreeAdminMenus.isBuiltInMenu("t_menu_1")).isFalse();
        assertThat(ThreeAdminMenus.isBuiltInMenu(null)).isFalse();
    }
}
