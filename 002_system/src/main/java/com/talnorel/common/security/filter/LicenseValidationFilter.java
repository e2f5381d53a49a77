/*
 * Servlet filter that lets a request through only if its path matches an excluded pattern or the
 * license server confirms the module; otherwise it answers 403 with a JSON error body. Each
 * non-excluded request makes its own GET to the server, with no caching. Any failure to reach the
 * server or read its reply counts as a refusal.
 */
package com.talnorel.common.security.filter;

import com.talnorel.common.core.utils.JsonUtils;
import com.talnorel.common.core.web.domain.AjaxResult;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.client.RestClient;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 许可证校验过滤器：排除路径以外的请求，仅当许可证服务器答复 {"valid": true} 时放行，否则返回 403
 */
public class LicenseValidationFilter extends OncePerRequestFilter
{
    private final AntPathMatcher pathMatcher = new AntPathMatcher();

    private final RestClient restClient;

    private final String serverAddr;

    private final String moduleCode;

    private final String[] excludePaths;

    public LicenseValidationFilter(String serverAddr, String moduleCode, String[] excludePaths)
    {
        // Connect and read timeouts of 3000 ms each bound how long a request can wait on the
        // license server.
        SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
        requestFactory.setConnectTimeout(3000);
        requestFactory.setReadTimeout(3000);
        this.restClient = RestClient.builder().requestFactory(requestFactory).build();
        this.serverAddr = serverAddr;
        this.moduleCode = moduleCode;
        this.excludePaths = excludePaths;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException
    {
        // Stripping the context path lets patterns match paths inside the application; with
        // context /app, the URI /app/doc/x gives /doc/x.
        String path = request.getRequestURI().substring(request.getContextPath().length());
        // excludePaths defaults to an empty array, so with none configured every request is
        // checked.
        for (String excludePath : excludePaths)
        {
            if (pathMatcher.match(excludePath, path))
            {
                chain.doFilter(request, response);
                return;
            }
        }
        if (isValid())
        {
            chain.doFilter(request, response);
            return;
        }
        // Status and content type are set before the body is written, because writing can commit
        // the response.
        response.setStatus(HttpStatus.FORBIDDEN.value());
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        // UTF-8 is needed for the Chinese message text.
        response.setCharacterEncoding("UTF-8");
        response.getWriter().write(JsonUtils.toJsonString(AjaxResult.error("模块[" + moduleCode + "]许可证校验未通过")));
    }

    /**
     * 向许可证服务器校验本模块；无答复或答复无效均视为未通过
     */
    private boolean isValid()
    {
        try
        {
            // The module code fills the URI template variable and is encoded there rather than
            // joined raw.
            Map<?, ?> result = restClient.get()
                    .uri(serverAddr + "/license/validate?moduleCode={moduleCode}", moduleCode)
                    .retrieve().body(Map.class);
            // Only a Boolean true under valid passes; a string "true", a missing key or an empty
            // body all fail.
            return result != null && Boolean.TRUE.equals(result.get("valid"));
        }
        catch (RuntimeException e)
        {
            // Timeouts, connection errors and non-2xx replies raise runtime RestClient exceptions
            // and end up here.
            logger.warn("许可证校验失败: " + e.getMessage());
            return false;
        }
    }
}
