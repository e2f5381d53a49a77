package com.talnorel.system.service;

import com.talnorel.system.entity.SysDept;
import com.talnorel.system.vo.TreeSelect;

import java.util.List;

/**
 * 部门管理Service接口
 */
public interface ISysDeptService
{
    /**
     * 查询部门管理数据
     */
    List<SysDept> selectDeptList(SysDept dept);

    /**
     * 构建前端所需要树结构
     */
    List<SysDept> buildDeptTree(List<SysDept> depts);

    /**
     * 构建前端所需要下拉树结构
     */
    List<TreeSelect> buildDeptTreeSelect(List<SysDept> depts);

    /**
     * 根据角色ID查询部门树信息
     */
    List<String> selectDeptListByRoleId(String roleId);

    /**
     * 根据部门ID查询信息
     */
    SysDept selectDeptById(String deptId);

    /**
     * 查询部门所属的顶级部门
     */
    SysDept findTopById(String deptId);

    /**
     * 根据ID查询所有子部门（正常状态）
     */
    Long selectNormalChildrenDeptById(String deptId);

    /**
     * 是否存在子节点
     */
    boolean hasChildByDeptId(String deptId);

    /**
     * 查询部门是否存在用户
     */
    boolean checkDeptExistUser(String deptId);

    /**
     * 校验部门名称是否唯一
     */
    String checkDeptNameUnique(SysDept dept);

    /**
     * 校验部门是否有数据权限
     */
    void checkDeptDataScope(String deptId);

    /**
     * 新增保存部门信息
     */
    int insertDept(SysDept dept);

    /**
     * 修改保存部门信息
     */
    int updateDept(SysDept dept);

    /**
     * 删除部门管理信息
     */
    int deleteDeptById(String deptId);

    /**
     * 根据ID查询所有子部门
     */
    List<SysDept> selectChildrenDeptById(String deptId);
}
