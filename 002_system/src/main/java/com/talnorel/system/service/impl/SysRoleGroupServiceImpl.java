/*
 * Create, read, update and delete operations for role groups, mostly delegated to
 * SysRoleGroupRepository, plus a Querydsl count over SysRole to see whether a group is in use.
 * Lists come back sorted by groupSort, and single lookups return null when the id is absent.
 * Insert, update and delete do not run the checks themselves; checkGroupNameUnique and
 * checkHasRoles are separate calls.
 */
package com.talnorel.system.service.impl;

import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.system.entity.QSysRole;
import com.talnorel.system.entity.SysRoleGroup;
import com.talnorel.system.respository.SysRoleGroupRepository;
import com.talnorel.system.respository.SysRoleRepository;
import com.talnorel.system.service.ISysRoleGroupService;
import com.querydsl.jpa.impl.JPAQuery;
import com.querydsl.jpa.impl.JPAQueryFactory;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 角色组业务层处理
 */
@Service
public class SysRoleGroupServiceImpl implements ISysRoleGroupService {

    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private SysRoleGroupRepository roleGroupRepository;

    @Autowired
    private SysRoleRepository roleRepository;
    /**
     * 查询所有角色组
     */
    @Override
    public List<SysRoleGroup> selectRoleGroupList()
    {
        return roleGroupRepository.findAllByOrderByGroupSortAsc();
    }

    /**
     * 根据角色组ID查询信息
     */
    @Override
    public SysRoleGroup selectRoleGroupById(String groupId)
    {
        return roleGroupRepository.findById(groupId).orElse(null);
    }

    /**
     * 新增保存角色组信息
     */
    @Override
    public int insertRoleGroup(SysRoleGroup roleGroup)
    {
        roleGroupRepository.save(roleGroup);
        return 1;
    }

    /**
     * 修改保存角色组信息
     */
    @Override
    public int updateRoleGroup(SysRoleGroup roleGroup)
    {
        // Only name, sort and remark are copied onto the stored row. Remark keeps its stored value
        // when the incoming one is null, while a null name or sort overwrites. Returns 0 without
        // saving when no group has that id.
        SysRoleGroup existingGroup = roleGroupRepository.findById(roleGroup.getGroupId()).orElse(null);
        if (existingGroup != null)
        {
            existingGroup.setGroupName(roleGroup.getGroupName());
            existingGroup.setGroupSort(roleGroup.getGroupSort());
            if (roleGroup.getRemark() != null)
            {
                existingGroup.setRemark(roleGroup.getRemark());
            }
            roleGroupRepository.save(existingGroup);
            return 1;
        }
        return 0;
    }

    /**
     * 删除角色组信息
     */
    @Override
    public int deleteRoleGroupById(String groupId)
    {
        // Returns 1 regardless of whether a row existed; the delete itself does not consult
        // checkHasRoles.
        roleGroupRepository.deleteById(groupId);
        return 1;
    }

    /**
     * 检查角色组下是否有角色
     */
    @Override
    public boolean checkHasRoles(String groupId)
    {
        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        // Counts only roles whose delFlag is "0", so deleted roles do not keep a group in use.
        long count = queryFactory.selectFrom(QSysRole.sysRole)
                         .where(QSysRole.sysRole.groupId.eq(groupId))
                         .where(QSysRole.sysRole.delFlag.eq("0"))
                         .fetchCount();
        return count > 0;
    }

    /**
     * 检查角色组名称是否唯一
     */
    @Override
    public boolean checkGroupNameUnique(SysRoleGroup roleGroup)
    {
        // A null id becomes "" so that, for a new group, any existing group with the same name
        // makes the name non-unique. For an existing group, only the first match is compared with
        // its own id.
        String groupId = StringUtils.isNull(roleGroup.getGroupId()) ? "" : roleGroup.getGroupId();
        List<SysRoleGroup> groups = roleGroupRepository.findByGroupName(roleGroup.getGroupName());
        
        if (!groups.isEmpty())
        {
            SysRoleGroup existingGroup = groups.get(0);
            if (!existingGroup.getGroupId().equals(groupId))
            {
                return false;
            }
        }
        return true;
    }
}
