package com.talnorel.system.service;

import com.talnorel.common.core.web.page.PageDomain;
import com.talnorel.system.entity.SysEntityAttributeConfig;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * 实体属性配置Service接口
 */
public interface ISysEntityAttributeConfigService
{
    /**
     * 根据实体名称查询属性配置列表
     */
    List<SysEntityAttributeConfig> findByEntityName(String entityName);

    /**
     * 根据ID查询属性配置
     */
    SysEntityAttributeConfig findById(String id);

    /**
     * 校验属性名称是否唯一
     */
    String checkAttributeNameUnique(SysEntityAttributeConfig config);

    /**
     * 校验属性描述是否唯一
     */
    String checkAttributeDescriptionUnique(SysEntityAttributeConfig config);

    /**
     * 保存属性配置
     */
    SysEntityAttributeConfig save(SysEntityAttributeConfig entityConfig);

    /**
     * 删除实体下不在指定ID列表中的属性配置
     */
    void deleteAllByEntityNameAndIdNotIn(String entityName, List<String> notInIds);

    /**
     * 批量删除属性配置
     */
    void delete(String[] ids);

    /**
     * 分页查询属性配置列表
     */
    Page<SysEntityAttributeConfig> selectEntityAttributeConfigList(String entityName, String attributeName, String attributeDescription, PageDomain pageDomain);
}
