/*
 * Checks the table column config endpoints against a live Redis, reading and deleting keys
 * directly with StringRedisTemplate. Every test saves under a fresh random configKey and deletes
 * both test users' keys afterwards, so tests and runs do not see each other's data. The redisKey
 * helper rebuilds the server's key layout by hand, so the hasKey and getExpire assertions hold
 * only while the two formats match.
 */
package com.talnorel.system.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.talnorel.system.ControllerTestSupport;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 表格列配置接口测试：配置存于真实 Redis，每个测试使用独有的 configKey 并在结束时删除
 */
class TableColumnConfigControllerTest extends ControllerTestSupport
{
    private static final String U1 = "t_tcc_u1";

    private static final String U2 = "t_tcc_u2";

    @Autowired
    private StringRedisTemplate redis;

    /**
     * JUnit creates a new instance for each test method by default, so each test gets its own
     * UUID-based key.
     */
    private final String configKey = "t_tcc_" + UUID.randomUUID();

    @AfterEach
    void removeStoredConfigs()
    {
        // Runs even when a test fails, deleting the keys of both users; deleting a key that does
        // not exist does no harm.
        redis.delete(List.of(redisKey(U1), redisKey(U2)));
    }

    private String redisKey(String userId)
    {
        return "table_column_config:" + userId + ":" + configKey;
    }

    /**
     * Saves one visible column of width 120 for the given user and requires the "保存成功" (saved)
     * reply; later tests assume this exact column.
     */
    private void save(String userId) throws Exception
    {
        Map<String, Object> column = Map.of("prop", "name", "label", "名称", "visible", true, "width", 120);
        mockMvc.perform(json(as(userId, post("/table-column-config/save")),
                Map.of("configKey", configKey, "configData", List.of(column))))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.msg").value("保存成功"));
    }

    @Test
    void saveStoresTheColumnsForNinetyDaysAndGetReturnsThem() throws Exception
    {
        save(U1);

        assertThat(redis.hasKey(redisKey(U1))).isTrue();
        // Ninety days is 7,776,000 seconds; the lower bound of 7,775,940 allows up to a minute
        // between the save and this read of the remaining TTL.
        assertThat(redis.getExpire(redisKey(U1), TimeUnit.SECONDS))
                .isBetween(Duration.ofDays(90).getSeconds() - 60, Duration.ofDays(90).getSeconds());
        mockMvc.perform(as(U1, get("/table-column-config/" + configKey)))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].prop").value("name"))
                .andExpect(jsonPath("$.data[0].label").value("名称"))
                .andExpect(jsonPath("$.data[0].visible").value(true))
                .andExpect(jsonPath("$.data[0].width").value(120));
    }

    @Test
    void eachCallerSeesAndRemovesOnlyTheirOwnConfig() throws Exception
    {
        save(U1);

        // U2 sees no data under U1's key, and U2's delete and reset still answer 200, so removing
        // a config that does not exist is not an error, while U1's key survives both.
        mockMvc.perform(as(U2, get("/table-column-config/" + configKey)))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data").doesNotExist());
        mockMvc.perform(as(U2, delete("/table-column-config/" + configKey)))
                .andExpect(jsonPath("$.code").value(200));
        mockMvc.perform(as(U2, post("/table-column-config/reset/" + configKey)))
                .andExpect(jsonPath("$.code").value(200));
        assertThat(redis.hasKey(redisKey(U1))).isTrue();
    }

    @Test
    void deleteRemovesTheConfig() throws Exception
    {
        save(U1);

        mockMvc.perform(as(U1, delete("/table-column-config/" + configKey)))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.msg").value("删除成功"));
        assertThat(redis.hasKey(redisKey(U1))).isFalse();
        mockMvc.perform(as(U1, get("/table-column-config/" + configKey)))
                .andExpect(jsonPath("$.data").doesNotExist());
    }

    @Test
    void resetRemovesTheConfig() throws Exception
    {
        save(U1);

        mockMvc.perform(as(U1, post("/table-column-config/reset/" + configKey)))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.msg").value("重置成功"));
        assertThat(redis.hasKey(redisKey(U1))).isFalse();
    }

    @Test
    void saveWithoutConfigKeyOrConfigDataFails() throws Exception
    {
        // A missing configKey or missing configData each gives 500 with "保存失败" (save failed), and
        // nothing is written to Redis.
        mockMvc.perform(json(as(U1, post("/table-column-config/save")),
                Map.of("configData", List.of(Map.of("prop", "name")))))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("保存失败"));
        mockMvc.perform(json(as(U1, post("/table-column-config/save")), Map.of("configKey", configKey)))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("保存失败"));
        assertThat(redis.hasKey(redisKey(U1))).isFalse();
    }
}
