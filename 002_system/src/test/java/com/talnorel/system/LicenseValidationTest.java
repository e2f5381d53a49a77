/*
 * Runs with filters enabled against a throwaway local HTTP server. The server records each query
 * string and always answers valid false. The dynamic property points license.server-addr at it
 * before the context starts, so a guarded path is refused after one round trip while an excluded
 * path never reaches the server. QUERIES is static because the server handler and the test method
 * share it. The server lives for the whole class and is stopped once after all tests.
 */
package com.talnorel.system;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * 过滤器生效时：受检路径被拒绝（403），排除路径不经许可证服务器
 */
@SpringBootTest
@AutoConfigureMockMvc
class LicenseValidationTest
{
    /** 记录询问并始终答复无效的许可证服务器 */
    private static final List<String> QUERIES = new CopyOnWriteArrayList<>();

    private static HttpServer licenseServer;

    @Autowired
    private MockMvc mockMvc;

    @DynamicPropertySource
    static void licenseServer(DynamicPropertyRegistry registry) throws Exception
    {
        // Port 0 lets the OS choose a free port, which is read back later through getAddress. A
        // backlog of 0 means the system default.
        licenseServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        licenseServer.createContext("/license/validate", exchange -> {
            // Stores the raw query, such as moduleCode=system, so the test can check which module
            // was asked about and how many calls were made.
            QUERIES.add(exchange.getRequestURI().getQuery());
            byte[] body = "{\"valid\": false}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length passed must be the byte count of the UTF-8 body, and it must be sent
            // before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        licenseServer.start();
        // A supplier is registered, and it is read after start(), so the actual bound port is
        // used.
        registry.add("license.server-addr", () -> "http://127.0.0.1:" + licenseServer.getAddress().getPort());
    }

    @AfterAll
    static void stopLicenseServer()
    {
        licenseServer.stop(0);
    }

    @Test
    void refusesCheckedPathsAndPassesExcludedOnes() throws Exception
    {
        mockMvc.perform(get("/notice/page").header("user_id", "1"))
                .andExpect(status().isForbidden())
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("模块[system]许可证校验未通过"));
        // Exactly one recorded query shows the 403 came from a real check of module system.
        assertThat(QUERIES).containsExactly("moduleCode=system");

        // No handler exists for this path, so 404 is expected. The query count staying at one
        // shows the filter passed it on without asking the server.
        mockMvc.perform(get("/config/configKeys/any")).andExpect(status().isNotFound());
        assertThat(QUERIES).hasSize(1);
    }
}
