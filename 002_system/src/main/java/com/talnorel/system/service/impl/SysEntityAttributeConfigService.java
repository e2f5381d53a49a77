/*
 * Reads, saves, deletes and checks uniqueness for attribute configuration rows, each of which
 * belongs to an entity named by entityName. Queries are built with QueryDslServer on the injected
 * EntityManager, while saves and deletes go through the repository. Both listing methods sort by
 * isExtraAttributes and then by orderNum. The two uniqueness checks return "1" when another row of
 * the same entity already holds the value, and "0" otherwise.
 */
package com.talnorel.system.service.impl;

import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.core.utils.jpa.QueryDslServer;
import com.talnorel.common.core.web.page.PageDomain;
import com.talnorel.system.entity.QSysEntityAttributeConfig;
import com.talnorel.system.entity.SysEntityAttributeConfig;
import com.talnorel.system.respository.SysEntityAttributeConfigRepository;
import com.talnorel.system.service.ISysEntityAttributeConfigService;
import com.querydsl.jpa.impl.JPAQueryFactory;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * 实体属性配置 服务实现类
 * 
 */
@Service
public class SysEntityAttributeConfigService implements ISysEntityAttributeConfigService
{
    
    @PersistenceContext
    private EntityManager entityManager;
    
    @Autowired
    private SysEntityAttributeConfigRepository entityAttributeConfigRepository;
    
    @Override
    public List<SysEntityAttributeConfig> findByEntityName(String entityName)
    {
        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        QueryDslServer<SysEntityAttributeConfig> queryServer = QueryDslServer.of(
            queryFactory, QSysEntityAttributeConfig.sysEntityAttributeConfig);

        // where and orderByAsc return the same server, so the calls chain. orderNum orders rows
        // only within each isExtraAttributes value.
        return queryServer.where(QSysEntityAttributeConfig.sysEntityAttributeConfig.entityName.eq(entityName))
            .orderByAsc(QSysEntityAttributeConfig.sysEntityAttributeConfig.isExtraAttributes)
            .orderByAsc(QSysEntityAttributeConfig.sysEntityAttributeConfig.orderNum)
            .fetchList();
    }
    
    @Override
    public SysEntityAttributeConfig findById(String id)
    {
        return entityAttributeConfigRepository.findById(id).orElse(null);
    }
    
    @Override
    public String checkAttributeNameUnique(SysEntityAttributeConfig config)
    {
        // A new config has no id here, so any match gives "1". When editing, a match that is the
        // row itself gives "0". The search is limited to the same entityName, so two entities may
        // use the same attribute name.
        String configId = config.getId();
        
        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        QueryDslServer<SysEntityAttributeConfig> queryServer = QueryDslServer.of(
            queryFactory, QSysEntityAttributeConfig.sysEntityAttributeConfig);

        queryServer.where(QSysEntityAttributeConfig.sysEntityAttributeConfig.attributeName.eq(config.getAttributeName()))
            .where(QSysEntityAttributeConfig.sysEntityAttributeConfig.entityName.eq(config.getEntityName()));

        List<SysEntityAttributeConfig> infos = queryServer.fetchList();
        if (infos.size() > 0)
        {
            // Only the first match is compared. If duplicates already exist, the result depends on
            // which row the query returns first.
            SysEntityAttributeConfig info = infos.get(0);
            if (StringUtils.isNotNull(info) && !StringUtils.equals(info.getId(), configId))
            {
                return "1";
            }
        }
        return "0";
    }
    
    @Override
    public String checkAttributeDescriptionUnique(SysEntityAttributeConfig config)
    {
        String configId = config.getId();
        
        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        QueryDslServer<SysEntityAttributeConfig> queryServer = QueryDslServer.of(
            queryFactory, QSysEntityAttributeConfig.sysEntityAttributeConfig);

        // Applies the same rule as the name check to attributeDescription, again within one
        // entityName.
        queryServer.where(QSysEntityAttributeConfig.sysEntityAttributeConfig.attributeDescription.eq(config.getAttributeDescription()))
            .where(QSysEntityAttributeConfig.sysEntityAttributeConfig.entityName.eq(config.getEntityName()));

        List<SysEntityAttributeConfig> infos = queryServer.fetchList();
        if (infos.size() > 0)
        {
            SysEntityAttributeConfig info = infos.get(0);
            if (StringUtils.isNotNull(info) && !StringUtils.equals(info.getId(), configId))
            {
                return "1";
            }
        }
        return "0";
    }
    
    @Override
    public SysEntityAttributeConfig save(SysEntityAttributeConfig entityConfig)
    {
        // Returns the instance the repository gives back from save. Callers should use this
        // returned instance rather than the argument.
        return entityAttributeConfigRepository.save(entityConfig);
    }
    
    @Override
    public void deleteAllByEntityNameAndIdNotIn(String entityName, List<String> notInIds)
    {
        // Deletes each config of entityName whose id is not in notInIds. Rows of other entities
        // are not touched.
        entityAttributeConfigRepository.deleteAllByEntityNameAndIdNotIn(entityName, notInIds);
    }
    
    @Override
    public void delete(String[] ids)
    {
        // Deletes all the given ids in one repository call.
        entityAttributeConfigRepository.deleteAllById(Arrays.asList(ids));
    }
    
    @Override
    public Page<SysEntityAttributeConfig> selectEntityAttributeConfigList(String entityName, 
        String attributeName, String attributeDescription, PageDomain pageDomain)
    {
        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        QueryDslServer<SysEntityAttributeConfig> queryServer = QueryDslServer.of(
            queryFactory, QSysEntityAttributeConfig.sysEntityAttributeConfig);

        // Each filter is optional. entityName must match exactly, while attributeName and
        // attributeDescription match anywhere in the value.
        if (StringUtils.isNotEmpty(entityName)) {
            queryServer.where(QSysEntityAttributeConfig.sysEntityAttributeConfig.entityName.eq(entityName));
        }

        if (StringUtils.isNotEmpty(attributeName)) {
            queryServer.where(QSysEntityAttributeConfig.sysEntityAttributeConfig.attributeName.like("%" + attributeName + "%"));
        }

        if (StringUtils.isNotEmpty(attributeDescription)) {
            queryServer.where(QSysEntityAttributeConfig.sysEntityAttributeConfig.attributeDescription.like("%" + attributeDescription + "%"));
        }

        queryServer.orderByAsc(QSysEntityAttributeConfig.sysEntityAttributeConfig.isExtraAttributes);
        queryServer.orderByAsc(QSysEntityAttributeConfig.sysEntityAttributeConfig.orderNum);

        return queryServer.fetchPage(pageDomain);
    }
}
