/*
 * Shared base for the controller tests. Subclasses inherit MockMvc and the application's
 * ObjectMapper, and build requests by nesting json and as around one builder, in either order,
 * because both only add to the builder and return it. With filters off, requests reach controllers
 * without a license server, so callers must supply the gateway identity headers themselves through
 * as.
 */
package com.talnorel.system;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.annotation.Transactional;

/**
 * 控制器测试基类：真实 MariaDB 与 Redis，从许可证过滤器之后进入，每个测试回滚数据库
 */
@SpringBootTest
@AutoConfigureMockMvc(addFilters = false)
@Transactional
public abstract class ControllerTestSupport
{
    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected ObjectMapper objectMapper;

    /**
     * 带上网关设置的身份请求头
     */
    protected static MockHttpServletRequestBuilder as(String userId, MockHttpServletRequestBuilder request)
    {
        // The username header is "user" plus the id, so id "7" becomes "user7". Subclasses assert
        // exactly that value in createBy and updateBy.
        return request.header("user_id", userId).header("username", "user" + userId);
    }

    /**
     * JSON 请求体
     */
    protected MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request, Object body) throws Exception
    {
        // Serializes with the injected mapper, so the body uses the same JSON configuration the
        // application reads it with.
        return request.contentType(MediaType.APPLICATION_JSON).content(objectMapper.writeValueAsString(body));
    }
}
