package com.talnorel.system.service;

import com.talnorel.common.core.web.page.PageDomain;
import com.talnorel.system.entity.SysEntity;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * 系统实体Service接口
 */
public interface ISysEntityService
{
    /**
     * 查询系统实体列表
     */
    List<SysEntity> selectEntityList();

    /**
     * 根据条件查询系统实体列表
     */
    List<SysEntity> selectEntityList(SysEntity entity);

    /**
     * 查询系统实体列表
     */
    Page<SysEntity> selectEntityList(SysEntity entity, PageDomain pageDomain);

    /**
     * 根据实体存储名称查询实体
     */
    SysEntity selectEntityByClassName(String className);

    /**
     * 校验实体存储名称是否唯一
     */
    String checkClassNameUnique(SysEntity entity);

    /**
     * 新增保存系统实体
     */
    int insertEntity(SysEntity entity);

    /**
     * 修改保存系统实体
     */
    int updateEntity(SysEntity entity);

    /**
     * 批量删除系统实体
     */
    int deleteEntityByClassNames(String[] classNames);

    /**
     * 删除系统实体信息
     */
    int deleteEntityByClassName(String className);
}
