package com.talnorel.system.respository;

import com.talnorel.system.entity.SysRoleGroup;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 角色分组Repository
 */
public interface SysRoleGroupRepository extends JpaRepository<SysRoleGroup, String>
{
    /**
     * 根据分组名称查询
     */
    List<SysRoleGroup> findByGroupName(String groupName);

    /**
     * 查询所有分组，按排序号升序
     */
    List<SysRoleGroup> findAllByOrderByGroupSortAsc();

    /**
     * 根据分组名称模糊查询
     */
    @Query("SELECT g FROM SysRoleGroup g WHERE g.groupName LIKE %:groupName% ORDER BY g.groupSort ASC")
    List<SysRoleGroup> findByGroupNameContaining(@Param("groupName") String groupName);
}
