/*
 * Maintains system entity records whose repository id is the className. It offers three listings:
 * all rows sorted by sortNumber, a query by example, and a paged QueryDSL filter. Insert and
 * update both go through repository save and return 1. Batch delete adds up the results of
 * deleting each class name.
 */
package com.talnorel.system.service.impl;

import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.core.utils.jpa.QueryDslServer;
import com.talnorel.common.core.web.page.PageDomain;
import com.talnorel.system.entity.QSysEntity;
import com.talnorel.system.entity.SysEntity;
import com.talnorel.system.respository.SysEntityRepository;
import com.talnorel.system.service.ISysEntityService;
import com.querydsl.jpa.impl.JPAQueryFactory;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * 系统实体 服务实现类
 * 
 */
@Service
public class SysEntityServiceImpl implements ISysEntityService
{
    
    @Autowired
    private SysEntityRepository entityRepository;
    
    @PersistenceContext
    private EntityManager entityManager;
    
    /**
     * 查询系统实体列表
     * 
     * @return 系统实体
     */
    @Override
    public List<SysEntity> selectEntityList()
    {
        // "sortNumber" is a property name given as a string, so it must match the entity field
        // name.
        return entityRepository.findAll(Sort.by(Sort.Direction.ASC, "sortNumber"));
    }
    
    @Override
    public List<SysEntity> selectEntityList(SysEntity entity)
    {
        // The example matches set string fields as case-insensitive substrings. Null fields are
        // ignored by the default ExampleMatcher, so an empty entity matches every row.
        ExampleMatcher matcher = ExampleMatcher.matching()
            .withStringMatcher(ExampleMatcher.StringMatcher.CONTAINING)
            .withIgnoreCase();
        Example<SysEntity> example = Example.of(entity, matcher);
        return entityRepository.findAll(example, Sort.by(Sort.Direction.ASC, "sortNumber"));
    }
    
    /**
     * 查询系统实体列表
     * 
     * @param entity 系统实体
     * @return 系统实体集合
     */
    @Override
    public Page<SysEntity> selectEntityList(SysEntity entity, PageDomain pageDomain)
    {
        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        QueryDslServer<SysEntity> queryServer = QueryDslServer.of(
            queryFactory, QSysEntity.sysEntity);

        // entityName and serverName match anywhere in the value, while className and serverCode
        // must match exactly. Each filter applies only when its field is non-empty.
        if (entity.getEntityName() != null && StringUtils.isNotEmpty(entity.getEntityName())) {
            queryServer.where(QSysEntity.sysEntity.entityName.like("%" + entity.getEntityName() + "%"));
        }

        if (entity.getClassName() != null && StringUtils.isNotEmpty(entity.getClassName())) {
            queryServer.where(QSysEntity.sysEntity.className.eq(entity.getClassName()));
        }

        if (entity.getServerName() != null && StringUtils.isNotEmpty(entity.getServerName())) {
            queryServer.where(QSysEntity.sysEntity.serverName.like("%" + entity.getServerName() + "%"));
        }

        if (entity.getServerCode() != null && StringUtils.isNotEmpty(entity.getServerCode())) {
            queryServer.where(QSysEntity.sysEntity.serverCode.eq(entity.getServerCode()));
        }

        queryServer.orderByAsc(QSysEntity.sysEntity.sortNumber);
        return queryServer.fetchPage(pageDomain);
    }
    
    /**
     * 根据实体存储名称查询实体
     * 
     * @param className 实体存储名称
     * @return 系统实体
     */
    @Override
    public SysEntity selectEntityByClassName(String className)
    {
        // A null className returns null before findById is called, because Spring Data rejects a
        // null id.
        if (className == null) {
            return null;
        }
        return entityRepository.findById(className).orElse(null);
    }
    
    @Override
    public String checkClassNameUnique(SysEntity entity)
    {
        // No id is compared here. Any stored row with this className gives "1", including the row
        // being edited, and a null className gives "0".
        String className = entity.getClassName();
        if (className == null) {
            return "0";
        }
        SysEntity info = selectEntityByClassName(className);
        if (info != null) {
            return "1";
        }
        return "0";
    }
    
    /**
     * 新增保存系统实体
     * 
     * @param entity 系统实体
     * @return 结果
     */
    @Override
    public int insertEntity(SysEntity entity)
    {
        // save inserts or updates depending on whether the className id already exists. The result
        // is 1 either way.
        entityRepository.save(entity);
        return 1;
    }
    
    /**
     * 修改保存系统实体
     * 
     * @param entity 系统实体
     * @return 结果
     */
    @Override
    public int updateEntity(SysEntity entity)
    {
        entityRepository.save(entity);
        return 1;
    }
    
    /**
     * 批量删除系统实体
     * 
     * @param classNames 需要删除的实体存储名称
     * 
     * @return 结果
     */
    @Override
    public int deleteEntityByClassNames(String[] classNames)
    {
        int count = 0;
        // Each non-null name adds 1 and each null name adds 0. For example, ["A", null, "B"]
        // returns 2.
        for (String className : classNames) {
            count += deleteEntityByClassName(className);
        }
        return count;
    }
    
    /**
     * 删除系统实体信息
     * 
     * @param className 系统实体存储名称
     * 
     * @return 结果
     */
    @Override
    public int deleteEntityByClassName(String className)
    {
        if (className == null) {
            return 0;
        }
        entityRepository.deleteById(className);
        return 1;
    }
}
