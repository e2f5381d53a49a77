package com.talnorel.system.service;

import com.talnorel.system.dto.TableColumnConfigDTO;

import java.util.List;

/**
 * 表格列配置Service接口
 */
public interface ITableColumnConfigService
{
    /**
     * 获取用户表格列配置
     */
    List<TableColumnConfigDTO.ColumnConfig> getUserColumnConfig(String userId, String configKey);

    /**
     * 保存用户表格列配置
     */
    boolean saveUserColumnConfig(String userId, TableColumnConfigDTO configDTO);

    /**
     * 删除用户表格列配置
     */
    boolean deleteUserColumnConfig(String userId, String configKey);

    /**
     * 重置用户表格列配置
     */
    boolean resetUserColumnConfig(String userId, String configKey);
}
