/*
 * Configuration brought in by EnableRemoteLicenseValidation. Spring first hands it the annotation
 * on the importing class, and it keeps the module code and excluded paths from it. It then builds
 * the license filter from those values and the license.server-addr property. The
 * FilterRegistrationBean has no URL patterns set, so it maps the filter to all paths.
 */
package com.talnorel.common.security.config;

import com.talnorel.common.security.annotation.EnableRemoteLicenseValidation;
import com.talnorel.common.security.filter.LicenseValidationFilter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportAware;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.type.AnnotationMetadata;

/**
 * 按 EnableRemoteLicenseValidation 的模块编码与排除路径注册许可证校验过滤器
 */
@Configuration(proxyBeanMethods = false)
public class LicenseValidationConfig implements ImportAware
{
    private String moduleCode;

    private String[] excludePaths;

    @Override
    public void setImportMetadata(AnnotationMetadata importMetadata)
    {
        // The attributes exist only when this class is imported through
        // EnableRemoteLicenseValidation.
        AnnotationAttributes attributes = AnnotationAttributes.fromMap(
                importMetadata.getAnnotationAttributes(EnableRemoteLicenseValidation.class.getName()));
        moduleCode = attributes.getString("moduleCode");
        excludePaths = attributes.getStringArray("excludePaths");
    }

    /**
     * The import callback runs before this bean method, so the fields are filled when the filter
     * is built. The property has no default, so startup fails if license.server-addr is missing.
     */
    @Bean
    public FilterRegistrationBean<LicenseValidationFilter> licenseValidationFilter(@Value("${license.server-addr}") String serverAddr)
    {
        return new FilterRegistrationBean<>(new LicenseValidationFilter(serverAddr, moduleCode, excludePaths));
    }
}
