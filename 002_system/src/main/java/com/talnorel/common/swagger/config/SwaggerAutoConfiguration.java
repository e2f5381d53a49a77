/*
 * Supplies springdoc's OpenAPI bean, titled with the spring.application.name property plus a fixed
 * suffix; its bean method calls no other bean method, so no proxying is needed.
 */
package com.talnorel.common.swagger.config;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.info.Info;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 接口文档配置：以服务名为标题
 */
@Configuration(proxyBeanMethods = false)
public class SwaggerAutoConfiguration
{
    @Bean
    public OpenAPI customOpenApi(@Value("${spring.application.name}") String applicationName)
    {
        // Only the title is set, and startup fails if spring.application.name is undefined.
        return new OpenAPI().info(new Info().title(applicationName + " 接口文档"));
    }
}
