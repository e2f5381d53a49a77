/*
 * Drives the quick access menu endpoints through MockMvc, seeding state with the repositories and
 * then checking both the JSON reply and what the repositories hold afterwards. Helpers build a
 * small menu tree, quick access entries, and role grants that link users to menus, and each test
 * seeds only what its request needs. The tests require that user "1" sees all of its entries while
 * other users see only entries for menus their roles grant. They also require that add fills in
 * the owner and sort order, and that edit, sort and remove act only on an existing entry owned by
 * the caller.
 */
package com.talnorel.system.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.talnorel.system.ControllerTestSupport;
import com.talnorel.system.entity.SysMenu;
import com.talnorel.system.entity.SysQuickAccessMenu;
import com.talnorel.system.entity.SysRole;
import com.talnorel.system.entity.SysRoleMenu;
import com.talnorel.system.entity.SysUserRole;
import com.talnorel.system.respository.SysMenuRepository;
import com.talnorel.system.respository.SysQuickAccessMenuRepository;
import com.talnorel.system.respository.SysRoleMenuRepository;
import com.talnorel.system.respository.SysRoleRepository;
import com.talnorel.system.respository.SysUserRoleRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 快速访问菜单 /quickmenu：我的菜单（管理员与按角色授权）、增删改与排序
 */
class SysQuickAccessMenuControllerTest extends ControllerTestSupport
{
    @Autowired
    private SysQuickAccessMenuRepository quickMenuRepository;

    @Autowired
    private SysMenuRepository menuRepository;

    @Autowired
    private SysRoleRepository roleRepository;

    @Autowired
    private SysRoleMenuRepository roleMenuRepository;

    @Autowired
    private SysUserRoleRepository userRoleRepository;

    /**
     * Builds parent t_qp (parent id "0") with two children, so t_qm1's expected full path joins
     * the parent path and its own, giving /t_sys/user, while t_qm2's absolute path is expected
     * back unchanged.
     */
    private void saveMenus()
    {
        menu("t_qp", "0", "t_sys", "1");
        menu("t_qm1", "t_qp", "user", "1");
        menu("t_qm2", "t_qp", "HTTPS://t.example/doc", "0");
    }

    private void menu(String menuId, String parentId, String path, String isFrame)
    {
        SysMenu menu = new SysMenu();
        menu.setMenuId(menuId);
        menu.setParentId(parentId);
        menu.setMenuName(menuId);
        menu.setPath(path);
        menu.setIsFrame(isFrame);
        menuRepository.save(menu);
    }

    /**
     * The id is not set here; it is read back from the saved entity so tests can use it in URLs
     * and lookups.
     */
    private String entry(String userId, String menuId, Integer sortOrder)
    {
        SysQuickAccessMenu quickMenu = new SysQuickAccessMenu();
        quickMenu.setUserId(userId);
        quickMenu.setMenuId(menuId);
        quickMenu.setSortOrder(sortOrder);
        return quickMenuRepository.save(quickMenu).getQuickMenuId();
    }

    /**
     * A null userId saves the role and its menu link but assigns the role to no user, so that menu
     * stays granted to nobody.
     */
    private void grant(String userId, String roleId, String menuId)
    {
        SysRole role = new SysRole();
        role.setRoleId(roleId);
        role.setRoleName(roleId);
        roleRepository.save(role);
        SysRoleMenu roleMenu = new SysRoleMenu();
        roleMenu.setRoleId(roleId);
        roleMenu.setMenuId(menuId);
        roleMenuRepository.save(roleMenu);
        if (userId != null)
        {
            SysUserRole userRole = new SysUserRole();
            userRole.setUserId(userId);
            userRole.setRoleId(roleId);
            userRoleRepository.save(userRole);
        }
    }

    /**
     * Arguments alternate key then value, e.g. body("menuId", "t_qm1", "sortOrder", 7) gives
     * {menuId=t_qm1, sortOrder=7}; an odd count throws on the missing value, a non-String key
     * throws ClassCastException, and a repeated key keeps its last value.
     */
    private Map<String, Object> body(Object... keyValues)
    {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2)
        {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        return body;
    }

    @Test
    void myListsEveryAdminEntryBySortOrderWithFullPaths() throws Exception
    {
        saveMenus();
        // Saved out of order so the reply must put sortOrder 10 before 20 whatever the insert
        // order; user "1" holds no role here, yet both entries are expected.
        entry("1", "t_qm2", 20);
        entry("1", "t_qm1", 10);
        mockMvc.perform(as("1", get("/quickmenu/my")))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.length()").value(2))
                .andExpect(jsonPath("$.data[0].menuId").value("t_qm1"))
                .andExpect(jsonPath("$.data[0].menu.fullPath").value("/t_sys/user"))
                .andExpect(jsonPath("$.data[1].menuId").value("t_qm2"))
                .andExpect(jsonPath("$.data[1].menu.fullPath").value("HTTPS://t.example/doc"));
    }

    @Test
    void myListsOtherUsersOnlyMenusTheirRolesGrantOnce() throws Exception
    {
        // t_qu reaches t_qm1 through two roles but must get it once; t_qm2 is granted only to the
        // unassigned role t_qr3, so t_qu's t_qm2 entry is dropped, and t_qo's entry belongs to
        // another user, leaving exactly one row.
        saveMenus();
        grant("t_qu", "t_qr1", "t_qm1");
        grant("t_qu", "t_qr2", "t_qm1");
        grant(null, "t_qr3", "t_qm2");
        entry("t_qu", "t_qm2", 5);
        entry("t_qu", "t_qm1", 10);
        entry("t_qo", "t_qm1", 1);
        mockMvc.perform(as("t_qu", get("/quickmenu/my")))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].userId").value("t_qu"))
                .andExpect(jsonPath("$.data[0].menuId").value("t_qm1"))
                .andExpect(jsonPath("$.data[0].menu.fullPath").value("/t_sys/user"));
    }

    @Test
    void getInfoReturnsTheEntry() throws Exception
    {
        String id = entry("t_qu", "t_qm1", 10);
        mockMvc.perform(as("t_qu", get("/quickmenu/" + id)))
                .andExpect(jsonPath("$.data.quickMenuId").value(id))
                .andExpect(jsonPath("$.data.menuId").value("t_qm1"));
    }

    @Test
    void addSavesForTheCallerAndRefusesADuplicateMenu() throws Exception
    {
        // The supplied quickMenuId is ignored (checked at the end), the owner defaults to the
        // caller, and with no earlier entries the sort order comes out as 10; no menus are seeded,
        // so add must work without a matching menu row.
        mockMvc.perform(as("t_qa", json(post("/quickmenu"), body("quickMenuId", "t_given", "menuId", "t_qm1"))))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.userId").value("t_qa"))
                .andExpect(jsonPath("$.data.sortOrder").value(10));
        // An explicit userId in the body is kept, so this saves for t_qb; duplicates are checked
        // per user, so reusing t_qm1 is allowed.
        mockMvc.perform(as("t_qa", json(post("/quickmenu"), body("userId", "t_qb", "menuId", "t_qm1"))))
                .andExpect(jsonPath("$.data.userId").value("t_qb"));
        // Same caller and menu as the first add, so it is refused with "this menu is already in
        // the quick access list" and t_qa keeps one entry.
        mockMvc.perform(as("t_qa", json(post("/quickmenu"), body("menuId", "t_qm1"))))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("新增快速访问菜单失败，该菜单已添加到快速访问列表"));
        assertThat(quickMenuRepository.existsById("t_given")).isFalse();
        assertThat(quickMenuRepository.findByUserIdOrderBySortOrderAsc("t_qa")).hasSize(1);
    }

    @Test
    void addPlacesAMissingSortOrderTenAfterTheLast() throws Exception
    {
        // The next order is ten past the highest existing one, not the latest insert: the highest
        // is 35, so the new entry gets 45 although 5 was saved last; a given sortOrder such as 7
        // is kept as is.
        entry("t_qs", "t_qm1", 35);
        entry("t_qs", "t_qm2", 5);
        mockMvc.perform(as("t_qs", json(post("/quickmenu"), body("menuId", "t_qm3"))))
                .andExpect(jsonPath("$.data.sortOrder").value(45));
        mockMvc.perform(as("t_qs", json(post("/quickmenu"), body("menuId", "t_qm4", "sortOrder", 7))))
                .andExpect(jsonPath("$.data.sortOrder").value(7));
    }

    @Test
    void editSavesTheEntry() throws Exception
    {
        String id = entry("t_qu", "t_qm1", 10);
        mockMvc.perform(as("t_qu", json(put("/quickmenu"), body("quickMenuId", id, "userId", "t_qu",
                        "menuId", "t_qm2", "sortOrder", 30))))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.menuId").value("t_qm2"));
        // The reply shows only menuId, so the stored row is read back to confirm the sort order
        // became 30 too.
        assertThat(quickMenuRepository.findById(id).orElseThrow().getSortOrder()).isEqualTo(30);
    }

    @Test
    void editAndSortRefuseMissingEntries() throws Exception
    {
        // Edit without quickMenuId is refused as "ID cannot be empty", and edit or sort with an
        // unknown id as "does not exist"; the final check proves no failed call inserted a row
        // under that id.
        mockMvc.perform(as("t_qu", json(put("/quickmenu"), body("menuId", "t_qm1"))))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("修改快速访问菜单失败，菜单ID不能为空"));
        mockMvc.perform(as("t_qu", json(put("/quickmenu"), body("quickMenuId", "t_missing", "menuId", "t_qm1"))))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("修改快速访问菜单失败，菜单不存在"));
        mockMvc.perform(as("t_qu", json(put("/quickmenu/sort"), body("quickMenuId", "t_missing", "sortOrder", 1))))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("修改快速访问菜单排序失败，菜单不存在"));
        assertThat(quickMenuRepository.existsById("t_missing")).isFalse();
    }

    @Test
    void sortChangesOnlyTheSortOrder() throws Exception
    {
        String id = entry("t_qu", "t_qm1", 10);
        // The body carries only the id and order, so the menuId and userId in the reply show those
        // fields are kept from the stored row.
        mockMvc.perform(as("t_qu", json(put("/quickmenu/sort"), body("quickMenuId", id, "sortOrder", 3))))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.sortOrder").value(3))
                .andExpect(jsonPath("$.data.menuId").value("t_qm1"))
                .andExpect(jsonPath("$.data.userId").value("t_qu"));
    }

    @Test
    void editSortAndRemoveRefuseAnotherUsersEntry() throws Exception
    {
        String id = entry("t_qo", "t_qm1", 10);
        // The body names t_qu as owner, but the stored owner is t_qo, so edit, sort and delete are
        // all refused with the no-permission message and the row stays untouched.
        mockMvc.perform(as("t_qu", json(put("/quickmenu"), body("quickMenuId", id, "userId", "t_qu", "menuId", "t_qm2"))))
                .andExpect(jsonPath("$.msg").value("修改快速访问菜单失败，没有权限操作该菜单"));
        mockMvc.perform(as("t_qu", json(put("/quickmenu/sort"), body("quickMenuId", id, "sortOrder", 3))))
                .andExpect(jsonPath("$.msg").value("修改快速访问菜单排序失败，没有权限操作该菜单"));
        mockMvc.perform(as("t_qu", delete("/quickmenu/" + id)))
                .andExpect(jsonPath("$.msg").value("删除快速访问菜单失败，没有权限操作该菜单"));
        assertThat(quickMenuRepository.findById(id)).get().extracting(SysQuickAccessMenu::getUserId,
                SysQuickAccessMenu::getMenuId, SysQuickAccessMenu::getSortOrder).containsExactly("t_qo", "t_qm1", 10);
    }

    @Test
    void removeDeletesEveryGivenEntry() throws Exception
    {
        String first = entry("t_qu", "t_qm1", 10);
        String second = entry("t_qu", "t_qm2", 20);
        String kept = entry("t_qu", "t_qm3", 30);
        // Several ids go in one path segment separated by commas; afterwards only the third can
        // still be found.
        mockMvc.perform(as("t_qu", delete("/quickmenu/" + first + "," + second)))
                .andExpect(jsonPath("$.code").value(200));
        assertThat(quickMenuRepository.findAllById(List.of(first, second, kept)))
                .extracting(SysQuickAccessMenu::getQuickMenuId).containsExactly(kept);
    }
}
