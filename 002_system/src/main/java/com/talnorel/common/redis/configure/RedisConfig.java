/*
 * Registers the RedisTemplate that RedisService uses, storing keys as plain strings and values as
 * JSON.
 */
package com.talnorel.common.redis.configure;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * Redis 配置：字符串键，JSON 值
 */
@Configuration(proxyBeanMethods = false)
public class RedisConfig
{
    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory connectionFactory)
    {
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(connectionFactory);
        template.setKeySerializer(RedisSerializer.string());
        // RedisSerializer.json() is Jackson-based and writes class type information, so values
        // read back as their original classes.
        template.setValueSerializer(RedisSerializer.json());
        return template;
    }
}
