package com.talnorel.common.security.config;

import org.springframework.beans.factory.annotation.Value;

/**
 * 三员管理开关：security.three-admin.enabled，默认关闭
 */
public class ThreeAdminConfig
{
    /**
     * The property is unset by default, so the switch is off.
     */
    @Value("${security.three-admin.enabled:false}")
    private boolean enabled;

    public boolean isEnabled()
    {
        return enabled;
    }
}
