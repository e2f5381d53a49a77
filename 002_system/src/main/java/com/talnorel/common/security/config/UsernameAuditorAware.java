/*
 * Supplies the auditing user for BaseEntity from the username request header.
 */
package com.talnorel.common.security.config;

import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.security.utils.SecurityUtils;

import java.util.Optional;

import org.springframework.data.domain.AuditorAware;

/**
 * JPA 审计的当前用户：请求头中的用户名
 */
public class UsernameAuditorAware implements AuditorAware<String>
{
    @Override
    public Optional<String> getCurrentAuditor()
    {
        // getUsername never returns null, so Optional.of does not throw; an empty name gives an
        // empty Optional, meaning no auditor.
        return Optional.of(SecurityUtils.getUsername()).filter(StringUtils::isNotEmpty);
    }
}
