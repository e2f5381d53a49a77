package com.talnorel.common.security.annotation;

import com.talnorel.common.redis.configure.RedisConfig;
import com.talnorel.common.redis.service.RedisService;
import com.talnorel.common.security.config.ThreeAdminConfig;
import com.talnorel.common.security.config.UsernameAuditorAware;
import com.talnorel.common.security.handler.GlobalExceptionHandler;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 引入服务的公共配置：Redis、三员开关、审计用户、全局异常处理
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
@Import({ RedisConfig.class, RedisService.class, ThreeAdminConfig.class, UsernameAuditorAware.class, GlobalExceptionHandler.class })
public @interface EnableCustomConfig
{
}
