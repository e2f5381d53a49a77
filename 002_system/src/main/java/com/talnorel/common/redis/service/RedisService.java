/*
 * Thin wrapper over the RedisTemplate for reading one value, writing one value with an expiry, and
 * deleting one key.
 */
package com.talnorel.common.redis.service;

import java.time.Duration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * Redis 缓存操作
 */
public class RedisService
{
    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    /**
     * 获得缓存的对象，无则为 null
     */
    public <T> T getCacheObject(String key, Class<T> type)
    {
        // type.cast passes null through unchanged and throws ClassCastException when the stored
        // value has another type.
        return type.cast(redisTemplate.opsForValue().get(key));
    }

    /**
     * 缓存对象并设置有效期
     */
    public void setCacheObject(String key, Object value, Duration timeout)
    {
        redisTemplate.opsForValue().set(key, value, timeout);
    }

    /**
     * 删除缓存的对象
     */
    public boolean deleteCacheObject(String key)
    {
        // delete may return null, for example inside a pipeline or transaction, so only TRUE
        // counts as deleted.
        return Boolean.TRUE.equals(redisTemplate.delete(key));
    }
}
