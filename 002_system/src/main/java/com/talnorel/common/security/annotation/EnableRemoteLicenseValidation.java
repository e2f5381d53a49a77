package com.talnorel.common.security.annotation;

import com.talnorel.common.security.config.LicenseValidationConfig;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 开启远程许可证校验：每个请求（排除路径除外）都向许可证服务器校验本模块
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(LicenseValidationConfig.class)
public @interface EnableRemoteLicenseValidation
{
    /**
     * 模块编码
     */
    String moduleCode();

    /**
     * 不校验的路径（Ant 风格）
     */
    String[] excludePaths() default {};
}
