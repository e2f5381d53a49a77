/*
 * Exercises the data-scope endpoints and the role-group CRUD endpoints. Rows are seeded directly
 * through repositories with the dept, link, group and role helpers. Seeded names use the t_ds_ or
 * t_rg_ prefixes so that assertions can ignore rows already in the tables. MockMvc runs in the
 * test's thread and transaction, so repository reads right after a request see the controller's
 * uncommitted changes, and everything is rolled back afterwards.
 */
package com.talnorel.system.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.empty;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.talnorel.system.ControllerTestSupport;
import com.talnorel.system.entity.SysDept;
import com.talnorel.system.entity.SysRole;
import com.talnorel.system.entity.SysRoleDept;
import com.talnorel.system.entity.SysRoleGroup;
import com.talnorel.system.respository.SysDeptRepository;
import com.talnorel.system.respository.SysRoleDeptRepository;
import com.talnorel.system.respository.SysRoleGroupRepository;
import com.talnorel.system.respository.SysRoleRepository;
import com.talnorel.system.service.ISysDeptService;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 数据权限范围与角色分组接口测试
 */
class SysDataScopeAndRoleGroupControllerTest extends ControllerTestSupport
{
    @Autowired
    private SysDeptRepository deptRepository;

    @Autowired
    private SysRoleRepository roleRepository;

    @Autowired
    private SysRoleDeptRepository roleDeptRepository;

    @Autowired
    private SysRoleGroupRepository groupRepository;

    @Autowired
    private ISysDeptService deptService;

    @Test
    void roleDeptListsTheDepartmentsLinkedToTheRole() throws Exception
    {
        // Role r2's link to d3 is a decoy that must not appear for r1. No order is guaranteed,
        // hence containsInAnyOrder.
        link("t_ds_r1", "t_ds_d1");
        link("t_ds_r1", "t_ds_d2");
        link("t_ds_r2", "t_ds_d3");

        mockMvc.perform(get("/datascope/sysroledept/t_ds_r1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$", containsInAnyOrder("t_ds_d1", "t_ds_d2")));
    }

    @Test
    void deptAndChildGivesTheDepartmentThenItsLiveDescendants() throws Exception
    {
        // Ancestors give the path from root 0. d4 is a child of d1 but has delFlag 2, and d5 is an
        // unrelated root. The expected result for d1 is therefore d1, its child d2 and its
        // grandchild d3.
        dept("t_ds_d1", "0", 0);
        dept("t_ds_d2", "0,t_ds_d1", 0);
        dept("t_ds_d3", "0,t_ds_d1,t_ds_d2", 0);
        dept("t_ds_d4", "0,t_ds_d1", 2);
        dept("t_ds_d5", "0", 0);

        // The requested department itself must come first, and its descendants may follow in any
        // order.
        mockMvc.perform(get("/datascope/DeptAndChild/t_ds_d1"))
                .andExpect(jsonPath("$[0]").value("t_ds_d1"))
                .andExpect(jsonPath("$", containsInAnyOrder("t_ds_d1", "t_ds_d2", "t_ds_d3")));
        // An unknown id yields 200 with an empty array, not an error.
        mockMvc.perform(get("/datascope/DeptAndChild/t_ds_none"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$", empty()));
    }

    @Test
    void strictRoleDeptListLeavesOutParentsOfLinkedDepartments()
    {
        dept("t_ds_d1", "0", 0);
        dept("t_ds_d2", "0,t_ds_d1", 0);
        role("t_ds_r1", null, "0");
        // The found role is managed inside the test transaction, so setting the flag on it needs
        // no separate save.
        roleRepository.findById("t_ds_r1").orElseThrow().setDeptCheckStrictly(true);
        link("t_ds_r1", "t_ds_d1");
        link("t_ds_r1", "t_ds_d2");

        // With strict checking on, d1 is dropped because it is the parent of d2, which is also
        // linked, leaving only d2.
        assertThat(deptService.selectDeptListByRoleId("t_ds_r1")).containsExactly("t_ds_d2");
    }

    @Test
    void listsGroupsByGroupSort() throws Exception
    {
        // b is inserted first so that only ordering by ascending groupSort can put a before b.
        group("t_rg_b", 2);
        group("t_rg_a", 1);

        mockMvc.perform(get("/role/group/list"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data[?(@.groupName =~ /t_rg_.*/)].groupName", contains("t_rg_a", "t_rg_b")));
    }

    @Test
    void getsOneGroup() throws Exception
    {
        SysRoleGroup group = group("t_rg_one", 1);

        mockMvc.perform(get("/role/group/" + group.getGroupId()))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.groupName").value("t_rg_one"));
    }

    @Test
    void addsAGroupAndRefusesAnExistingName() throws Exception
    {
        // The body carries no groupId, and the check below requires one to be generated on save.
        mockMvc.perform(json(post("/role/group"), Map.of("groupName", "t_rg_new", "groupSort", 3)))
                .andExpect(jsonPath("$.code").value(200));
        assertThat(groupRepository.findByGroupName("t_rg_new")).singleElement()
                .satisfies(g -> assertThat(g.getGroupId()).isNotBlank());

        // The same name with a different sort is still refused, and the count of one confirms
        // nothing new was stored.
        mockMvc.perform(json(post("/role/group"), Map.of("groupName", "t_rg_new", "groupSort", 4)))
                .andExpect(jsonPath("$.msg").value("新增分组't_rg_new'失败，分组名称已存在"));
        assertThat(groupRepository.findByGroupName("t_rg_new")).hasSize(1);
    }

    @Test
    void editsAGroupKeepingItsNameAndRefusesAnotherGroupsName() throws Exception
    {
        SysRoleGroup group = group("t_rg_edit", 1);
        group("t_rg_other", 2);

        // Resubmitting the group's own name is not a duplicate, so only groupSort changes, to 9.
        mockMvc.perform(json(put("/role/group"), Map.of("groupId", group.getGroupId(), "groupName", "t_rg_edit", "groupSort", 9)))
                .andExpect(jsonPath("$.code").value(200));
        assertThat(groupRepository.findById(group.getGroupId())).get().extracting(SysRoleGroup::getGroupSort).isEqualTo(9);

        // Taking another group's name is refused, and the stored name stays t_rg_edit.
        mockMvc.perform(json(put("/role/group"), Map.of("groupId", group.getGroupId(), "groupName", "t_rg_other", "groupSort", 9)))
                .andExpect(jsonPath("$.msg").value("修改分组't_rg_other'失败，分组名称已存在"));
        assertThat(groupRepository.findById(group.getGroupId())).get().extracting(SysRoleGroup::getGroupName).isEqualTo("t_rg_edit");
    }

    @Test
    void deletesAGroupOnlyWhenNoLiveRoleIsInIt() throws Exception
    {
        SysRoleGroup held = group("t_rg_held", 1);
        SysRoleGroup empty = group("t_rg_empty", 2);
        // r1 is live (delFlag "0") in held. r2 sits in empty but has delFlag "2", which must not
        // block deleting that group.
        role("t_rg_r1", held.getGroupId(), "0");
        role("t_rg_r2", empty.getGroupId(), "2");

        mockMvc.perform(delete("/role/group/" + held.getGroupId()))
                .andExpect(jsonPath("$.msg").value("该分组下存在角色，无法删除"));
        assertThat(groupRepository.existsById(held.getGroupId())).isTrue();

        mockMvc.perform(delete("/role/group/" + empty.getGroupId()))
                .andExpect(jsonPath("$.code").value(200));
        assertThat(groupRepository.existsById(empty.getGroupId())).isFalse();
    }

    private void dept(String deptId, String ancestors, int delFlag)
    {
        SysDept dept = new SysDept();
        dept.setDeptId(deptId);
        // parentId is the last ancestor segment. "0,t_ds_d1" gives t_ds_d1, and "0" has no comma,
        // so lastIndexOf returns -1 and the result is "0".
        dept.setParentId(ancestors.substring(ancestors.lastIndexOf(',') + 1));
        dept.setAncestors(ancestors);
        dept.setDeptName(deptId);
        dept.setStatus("0");
        dept.setDelFlag(delFlag);
        deptRepository.save(dept);
    }

    private void link(String roleId, String deptId)
    {
        SysRoleDept link = new SysRoleDept();
        link.setRoleId(roleId);
        link.setDeptId(deptId);
        roleDeptRepository.save(link);
    }

    private SysRoleGroup group(String name, int sort)
    {
        SysRoleGroup group = new SysRoleGroup();
        group.setGroupName(name);
        group.setGroupSort(sort);
        // Returns the saved entity so callers can read the generated groupId.
        return groupRepository.save(group);
    }

    /**
     * delFlag is a String here but an int on SysDept. groupId may be null for a role in no group.
     */
    private void role(String roleId, String groupId, String delFlag)
    {
        SysRole role = new SysRole();
        role.setRoleId(roleId);
        role.setRoleName(roleId);
        role.setRoleKey(roleId);
        role.setGroupId(groupId);
        role.setDelFlag(delFlag);
        roleRepository.save(role);
    }
}
