/*
 * Keeps each user's table column layout in Redis as a JSON string under a key built from a prefix,
 * the user ID and a config key. Saving validates the input, serializes the data and writes it with
 * a 90-day expiry. Reading fetches the value and parses it back into a list of column settings.
 * Deleting and resetting both remove the key. Every public method catches its own exceptions and
 * reports failure as null or false instead of throwing.
 */
package com.talnorel.system.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.talnorel.common.core.utils.JsonUtils;
import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.redis.service.RedisService;
import com.talnorel.system.dto.TableColumnConfigDTO;
import com.talnorel.system.service.ITableColumnConfigService;

import java.time.Duration;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 表格列配置服务实现类
 */
@Service
public class TableColumnConfigServiceImpl implements ITableColumnConfigService {

    private static final Logger log = LoggerFactory.getLogger(TableColumnConfigServiceImpl.class);

    @Autowired
    private RedisService redisService;

    /**
     * Redis缓存key前缀
     */
    private static final String REDIS_KEY_PREFIX = "table_column_config:";

    /**
     * 默认缓存过期天数 （查询结果默认缓存90天 如果90天内重新设置默认显示表格列，则缓存过期时间重置）
     */
    private static final long CACHE_EXPIRE_DAYS = 90;

    /**
     * 生成Redis缓存key
     * @param userId 用户ID
     * @param configKey 配置键
     * @return Redis key
     */
    private String generateRedisKey(String userId, String configKey) {
        // For example, userId "42" and configKey "orders" give "table_column_config:42:orders", so
        // each user and table pair gets its own entry.
        return REDIS_KEY_PREFIX + userId + ":" + configKey;
    }

    @Override
    public List<TableColumnConfigDTO.ColumnConfig> getUserColumnConfig(String userId, String configKey) {
        try {
            String redisKey = generateRedisKey(userId, configKey);
            // The save path writes a JSON string, so calling toString on the fetched value yields
            // that JSON text for parsing.
            Object configData = redisService.getCacheObject(redisKey, Object.class);
            // A key that was never saved, was deleted or has passed its 90-day expiry comes back
            // as null.
            if (configData == null) {
                return null;
            }
            String jsonStr = configData.toString();
            return JsonUtils.parseObject(jsonStr, new TypeReference<List<TableColumnConfigDTO.ColumnConfig>>(){});
        } catch (Exception e) {
            log.error("获取用户表格列配置失败, userId: {}, configKey: {}", userId, configKey, e);
            return null;
        }
    }

    @Override
    public boolean saveUserColumnConfig(String userId, TableColumnConfigDTO configDTO) {
        try {
            // If the user ID, the DTO, its config key or its data is missing, the method returns
            // false before any Redis call.
            if (StringUtils.isEmpty(userId) || configDTO == null ||
                    StringUtils.isEmpty(configDTO.getConfigKey()) ||
                    configDTO.getConfigData() == null) {
                log.warn("保存表格列配置参数不完整, userId: {}, configDTO: {}", userId, configDTO);
                return false;
            }

            String redisKey = generateRedisKey(userId, configDTO.getConfigKey());
            // Only the column data is serialized; the config key goes into the Redis key instead.
            String jsonStr = JsonUtils.toJsonString(configDTO.getConfigData());
            //每次保存列配置都重置90天
            redisService.setCacheObject(redisKey, jsonStr, Duration.ofDays(CACHE_EXPIRE_DAYS));

            log.info("保存用户表格列配置成功, userId: {}, configKey: {}", userId, configDTO.getConfigKey());
            return true;
        } catch (Exception e) {
            log.error("保存用户表格列配置失败, userId: {}, configDTO: {}", userId, configDTO, e);
            return false;
        }
    }

    @Override
    public boolean deleteUserColumnConfig(String userId, String configKey) {
        try {
            if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(configKey)) {
                log.warn("删除表格列配置参数不完整, userId: {}, configKey: {}", userId, configKey);
                return false;
            }

            String redisKey = generateRedisKey(userId, configKey);
            // The result of the delete is not checked, so removing a key that does not exist still
            // reports true.
            redisService.deleteCacheObject(redisKey);

            log.info("删除用户表格列配置成功, userId: {}, configKey: {}", userId, configKey);
            return true;
        } catch (Exception e) {
            log.error("删除用户表格列配置失败, userId: {}, configKey: {}", userId, configKey, e);
            return false;
        }
    }

    /**
     * After a reset, reads for this user and key return null until the next save.
     */
    @Override
    public boolean resetUserColumnConfig(String userId, String configKey) {
        // 重置就是删除当前配置
        return deleteUserColumnConfig(userId, configKey);
    }
}
