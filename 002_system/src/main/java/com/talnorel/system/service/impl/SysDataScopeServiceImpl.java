/*
 * Service that turns role and department references into arrays of department IDs for data-scope
 * checks. Role lookups go through the role-department repository. Department lookups go through
 * ISysDeptService, first to confirm the department exists and then to list its descendants.
 */
package com.talnorel.system.service.impl;

import com.talnorel.system.entity.SysDept;
import com.talnorel.system.entity.SysRoleDept;
import com.talnorel.system.respository.SysRoleDeptRepository;
import com.talnorel.system.service.ISysDataScopeService;
import com.talnorel.system.service.ISysDeptService;

import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 数据权限范围 服务实现
 */
@Service
public class SysDataScopeServiceImpl implements ISysDataScopeService
{
    @Autowired
    private SysRoleDeptRepository roleDeptRepository;

    @Autowired
    private ISysDeptService deptService;

    /**
     * 角色关联的部门ID
     */
    @Override
    public String[] selectSysRoleDeptByroleId(String roleId)
    {
        // The array follows the order of the repository's rows. It is empty when the role has no
        // rows, and duplicate department IDs, if returned, are kept.
        return roleDeptRepository.findByRoleId(roleId).stream().map(SysRoleDept::getDeptId).toArray(String[]::new);
    }

    /**
     * 部门自身ID在前，其后为全部下级部门ID；部门不存在时为空数组
     */
    @Override
    public String[] selectDeptAndChildByDeptId(String deptId)
    {
        SysDept dept = deptService.selectDeptById(deptId);
        // Checking existence first makes an unknown deptId return an empty array instead of an
        // array holding just that ID.
        if (dept == null)
        {
            return new String[0];
        }
        // For example, dept "10" with descendants "11" and "12" yields ["10", "11", "12"]. Element
        // 0 is always the given deptId, and the rest keep the service's order.
        return Stream.concat(Stream.of(deptId), deptService.selectChildrenDeptById(deptId).stream().map(SysDept::getDeptId))
                .toArray(String[]::new);
    }
}
