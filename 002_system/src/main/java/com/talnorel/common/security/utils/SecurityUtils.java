/*
 * Reads the current user id and name from headers of the servlet request bound to the current
 * thread.
 */
package com.talnorel.common.security.utils;

import com.talnorel.common.core.utils.StringUtils;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 当前用户：网关登录后在请求头 user_id、username 中传入
 */
public class SecurityUtils
{
    public static final String USER_ID_HEADER = "user_id";

    public static final String USERNAME_HEADER = "username";

    /**
     * 获取用户ID，无则为空串
     */
    public static String getUserId()
    {
        return getHeader(USER_ID_HEADER);
    }

    /**
     * 获取用户名，无则为空串
     */
    public static String getUsername()
    {
        return getHeader(USERNAME_HEADER);
    }

    private static String getHeader(String name)
    {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Outside a request, for example in a scheduled task, the attributes are null; instanceof
        // is false for null, so the result is an empty string.
        if (!(attributes instanceof ServletRequestAttributes))
        {
            return "";
        }
        // defaultString turns a missing header into an empty string, so callers never get null.
        return StringUtils.defaultString(((ServletRequestAttributes) attributes).getRequest().getHeader(name));
    }
}
