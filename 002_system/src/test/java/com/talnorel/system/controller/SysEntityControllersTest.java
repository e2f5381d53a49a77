/*
 * Drives two controllers over HTTP. /entity pages, reads, adds, edits and deletes SysEntity rows
 * keyed by className. /entityconfig does the same for attribute configs, which are keyed by a
 * generated id and grouped by entityName. Fixtures are written straight through the repositories
 * with entity, config and configs. Requests are built with json, as and send, and checked with the
 * shared OK and msg matchers. Names carry t_ent or t_ec prefixes so filters and counts ignore
 * other rows, and the base class rolls each test back.
 */
package com.talnorel.system.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.talnorel.system.ControllerTestSupport;
import com.talnorel.system.entity.SysEntity;
import com.talnorel.system.entity.SysEntityAttributeConfig;
import com.talnorel.system.respository.SysEntityAttributeConfigRepository;
import com.talnorel.system.respository.SysEntityRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.ResultMatcher;

/**
 * 实体管理（/entity）与实体属性配置（/entityconfig）接口测试
 */
class SysEntityControllersTest extends ControllerTestSupport
{
    /**
     * Success is signalled by code 200 in the JSON body, independently of the HTTP status.
     */
    private static final ResultMatcher OK = jsonPath("$.code").value(200);

    @Autowired
    private SysEntityRepository entityRepository;

    @Autowired
    private SysEntityAttributeConfigRepository configRepository;

    @Test
    void entityPageFiltersAndPagesBySortNumber() throws Exception
    {
        // The sort numbers 2, 1, 3 differ from insertion order, so the assertions below prove
        // results are ordered by sortNumber.
        entity("t_ent_A", "t_ent设备台账", "t_ent_srv_x", "t_ent_sc1", 2);
        entity("t_ent_B", "t_ent设备类型", "t_ent_srv_x", "t_ent_sc1", 1);
        entity("t_ent_C", "t_ent工单", "t_ent_srv_y", "t_ent_sc2", 3);

        // entityName matches as a substring. Both 设备 entities match and come back as B (sort 1)
        // then A (sort 2).
        mockMvc.perform(get("/entity/page").param("entityName", "t_ent设备"))
                .andExpect(OK)
                .andExpect(jsonPath("$.total").value(2))
                .andExpect(jsonPath("$.rows[*].className", contains("t_ent_B", "t_ent_A")));
        // serverName also matches a fragment: ent_srv_y lies inside t_ent_srv_y.
        mockMvc.perform(get("/entity/page").param("serverName", "ent_srv_y"))
                .andExpect(jsonPath("$.rows[*].className", contains("t_ent_C")));
        mockMvc.perform(get("/entity/page").param("className", "t_ent_A"))
                .andExpect(jsonPath("$.rows[*].className", contains("t_ent_A")));
        // Unlike the name fields, className must match whole, so the prefix t_ent_ finds nothing.
        mockMvc.perform(get("/entity/page").param("className", "t_ent_"))
                .andExpect(jsonPath("$.total").value(0));
        mockMvc.perform(get("/entity/page").param("serverCode", "t_ent_sc1"))
                .andExpect(jsonPath("$.total").value(2));
        // serverCode is exact as well: t_ent_sc1 finds two rows, while t_ent_sc finds none.
        mockMvc.perform(get("/entity/page").param("serverCode", "t_ent_sc"))
                .andExpect(jsonPath("$.total").value(0));
        // pageNum counts from 1. With three matches ordered B, A, C and two per page, page 2 holds
        // only C, and total still reports 3.
        mockMvc.perform(get("/entity/page").param("entityName", "t_ent").param("pageNum", "2").param("pageSize", "2"))
                .andExpect(jsonPath("$.total").value(3))
                .andExpect(jsonPath("$.rows[*].className", contains("t_ent_C")));
    }

    @Test
    void getsOneEntity() throws Exception
    {
        entity("t_ent_A", "t_ent设备台账", "s", "c", 1);

        mockMvc.perform(get("/entity/t_ent_A"))
                .andExpect(OK)
                .andExpect(jsonPath("$.data.entityName").value("t_ent设备台账"));
    }

    @Test
    void addsAnEntityAndRefusesAnExistingClassName() throws Exception
    {
        // className is also the primary key, as the findById check below relies on.
        Map<String, Object> body = Map.of("className", "t_ent_N", "entityName", "t_ent新实体", "sortNumber", 1);
        mockMvc.perform(json(post("/entity"), body)).andExpect(OK);
        assertThat(entityRepository.findById("t_ent_N")).get().extracting(SysEntity::getEntityName).isEqualTo("t_ent新实体");

        // A second add with the same className is refused even though entityName differs. The
        // message quotes the submitted entityName.
        mockMvc.perform(json(post("/entity"), Map.of("className", "t_ent_N", "entityName", "t_ent另一个")))
                .andExpect(msg("新增实体't_ent另一个'失败，类名已存在"));
    }

    @Test
    void editsAnEntityAndRefusesAnEmptyOrUnknownClassName() throws Exception
    {
        entity("t_ent_A", "t_ent设备台账", "s", "c", 1);

        mockMvc.perform(json(put("/entity"), Map.of("className", "t_ent_A", "entityName", "t_ent改名"))).andExpect(OK);
        assertThat(entityRepository.findById("t_ent_A")).get().extracting(SysEntity::getEntityName).isEqualTo("t_ent改名");

        // An empty className and an unknown className are each refused, and the message quotes the
        // submitted entityName.
        mockMvc.perform(json(put("/entity"), Map.of("className", "", "entityName", "t_ent空")))
                .andExpect(msg("修改实体't_ent空'失败，类名不能为空"));
        mockMvc.perform(json(put("/entity"), Map.of("className", "t_ent_none", "entityName", "t_ent无")))
                .andExpect(msg("修改实体't_ent无'失败，实体不存在"));
    }

    @Test
    void deletesEntitiesByClassNames() throws Exception
    {
        entity("t_ent_A", "t_ent1", "s", "c", 1);
        entity("t_ent_B", "t_ent2", "s", "c", 2);
        entity("t_ent_C", "t_ent3", "s", "c", 3);

        // The path carries a comma-separated list of class names, and C must survive.
        mockMvc.perform(delete("/entity/t_ent_A,t_ent_B")).andExpect(OK);
        assertThat(entityRepository.findAllById(List.of("t_ent_A", "t_ent_B", "t_ent_C")))
                .extracting(SysEntity::getClassName).containsExactly("t_ent_C");
    }

    @Test
    void configPageNeedsEntityNameAndFiltersBySubstrings() throws Exception
    {
        configs();

        // entityName alone returns the three t_ec_E rows. The t_ec_F row with the same attribute
        // name is left out.
        mockMvc.perform(post("/entityconfig/page").param("entityName", "t_ec_E"))
                .andExpect(jsonPath("$.total").value(3));
        // attributeName filters by substring: ec_co selects t_ec_code.
        mockMvc.perform(post("/entityconfig/page").param("entityName", "t_ec_E").param("attributeName", "ec_co"))
                .andExpect(jsonPath("$.rows[*].attributeName", contains("t_ec_code")));
        // 编码 matches both t编码 and t扩展编码. The regular attribute comes before the extra one even
        // though its orderNum is higher.
        mockMvc.perform(post("/entityconfig/page").param("entityName", "t_ec_E").param("attributeDescription", "编码"))
                .andExpect(jsonPath("$.rows[*].attributeName", contains("t_ec_code", "t_ec_ext")));
        // Without entityName the request is rejected with HTTP 400.
        mockMvc.perform(post("/entityconfig/page")).andExpect(status().isBadRequest());
    }

    @Test
    void listsByEntityNameRegularAttributesFirstThenOrderNumAlsoForTheInternalCall() throws Exception
    {
        configs();

        // Both paths must give the same order: regular attributes by orderNum (name 2, code 3),
        // then extra ones (ext 0).
        for (String path : List.of("/entityconfig/findByEntityName/t_ec_E", "/entityconfig/findAll/t_ec_E"))
        {
            mockMvc.perform(post(path))
                    .andExpect(OK)
                    .andExpect(jsonPath("$.data[*].attributeName", contains("t_ec_name", "t_ec_code", "t_ec_ext")));
        }
    }

    @Test
    void findsAConfigById() throws Exception
    {
        // The saved entity supplies the generated id used in the path.
        SysEntityAttributeConfig config = config("t_ec_E", "t_ec_code", "t编码", false, 1);

        mockMvc.perform(get("/entityconfig/findById/" + config.getId()))
                .andExpect(OK)
                .andExpect(jsonPath("$.data.attributeName").value("t_ec_code"));
    }

    @Test
    void addsAConfigWithANewIdAndRefusesDuplicatesWithinTheEntity() throws Exception
    {
        configs();

        // The client-supplied id is replaced with a generated one. createBy comes from the
        // username header, so id 7 gives user7.
        send("add", "7", attr("t_ec_given", "t_ec_E", "t_ec_new", "t新属性")).andExpect(OK);
        assertThat(configRepository.findByAttributeName("t_ec_new")).singleElement().satisfies(c -> {
            assertThat(c.getId()).isNotBlank().isNotEqualTo("t_ec_given");
            assertThat(c.getCreateBy()).isEqualTo("user7");
        });

        // Within t_ec_E, a repeated attributeName and a repeated attributeDescription are each
        // refused on their own.
        send("add", "7", attr(null, "t_ec_E", "t_ec_code", "t另一描述"))
                .andExpect(msg("新增配置't_ec_code'失败，参数名称已存在"));
        send("add", "7", attr(null, "t_ec_E", "t_ec_other", "t编码"))
                .andExpect(msg("新增配置't_ec_other'失败，参数描述已存在"));
        // The same name and description under t_ec_G are accepted, so uniqueness is per entity.
        // t_ec_E then holds its three seeded rows plus t_ec_new, four in all.
        send("add", "7", attr(null, "t_ec_G", "t_ec_code", "t编码")).andExpect(OK);
        assertThat(configRepository.findByEntityName("t_ec_E")).hasSize(4);
    }

    @Test
    void editsAConfigAndRefusesMissingUnknownAndDuplicates() throws Exception
    {
        SysEntityAttributeConfig code = configs();

        // Keeping the row's own name is allowed, and updateBy is taken from the caller's header as
        // user8.
        send("edit", "8", attr(code.getId(), "t_ec_E", "t_ec_code", "t新描述")).andExpect(OK);
        assertThat(configRepository.findById(code.getId())).get().satisfies(c -> {
            assertThat(c.getAttributeDescription()).isEqualTo("t新描述");
            assertThat(c.getUpdateBy()).isEqualTo("user8");
        });

        // A null id and then an unknown id are each refused.
        send("edit", "8", attr(null, "t_ec_E", "t_ec_x", "t_x"))
                .andExpect(msg("修改配置't_ec_x'失败，配置ID不能为空"));
        send("edit", "8", attr("t_ec_none", "t_ec_E", "t_ec_x", "t_x"))
                .andExpect(msg("修改配置't_ec_x'失败，配置不存在"));
        // Taking t_ec_name, or the description t名称, from a sibling row of t_ec_E is refused.
        send("edit", "8", attr(code.getId(), "t_ec_E", "t_ec_name", "t_x"))
                .andExpect(msg("新增配置't_ec_name'失败，字段名称已存在"));
        send("edit", "8", attr(code.getId(), "t_ec_E", "t_ec_x", "t名称"))
                .andExpect(msg("新增配置't_ec_x'失败，属性名称已存在"));
    }

    @Test
    void deletesConfigsByIds() throws Exception
    {
        SysEntityAttributeConfig a = config("t_ec_E", "t_ec_a", "ta", false, 1);
        SysEntityAttributeConfig b = config("t_ec_E", "t_ec_b", "tb", false, 2);
        config("t_ec_E", "t_ec_c", "tc", false, 3);

        // Ids are joined with a comma in the path, the same as for entity deletion.
        mockMvc.perform(delete("/entityconfig/" + a.getId() + "," + b.getId())).andExpect(OK);
        assertThat(configRepository.findByEntityName("t_ec_E")).extracting(SysEntityAttributeConfig::getAttributeName)
                .containsExactly("t_ec_c");
    }

    /** 实体 t_ec_E 的三项配置（另有 t_ec_F 的同名项），返回 t_ec_code */
    private SysEntityAttributeConfig configs()
    {
        // The order numbers 2, 0 and 3 give the extra attribute the lowest orderNum, yet it must
        // still sort after the regular ones.
        config("t_ec_E", "t_ec_name", "t名称", false, 2);
        config("t_ec_E", "t_ec_ext", "t扩展编码", true, 0);
        // Same name and description as the t_ec_E code row, but under t_ec_F, to show that the
        // duplicate checks are per entity.
        config("t_ec_F", "t_ec_code", "t编码", false, 1);
        return config("t_ec_E", "t_ec_code", "t编码", false, 3);
    }

    private SysEntityAttributeConfig config(String entityName, String name, String description, boolean extra, int order)
    {
        SysEntityAttributeConfig config = new SysEntityAttributeConfig();
        config.setEntityName(entityName);
        config.setAttributeName(name);
        config.setAttributeDescription(description);
        config.setIsExtraAttributes(extra);
        config.setOrderNum(order);
        return configRepository.save(config);
    }

    /**
     * HashMap is used because id may be null and Map.of rejects null values. A null id is sent as
     * JSON null.
     */
    private static Map<String, Object> attr(String id, String entityName, String name, String description)
    {
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        body.put("entityName", entityName);
        body.put("attributeName", name);
        body.put("attributeDescription", description);
        return body;
    }

    private static ResultMatcher msg(String message)
    {
        return jsonPath("$.msg").value(message);
    }

    /**
     * Every config write is a POST to /entityconfig/add or /entityconfig/edit carrying the
     * caller's identity headers.
     */
    private ResultActions send(String path, String userId, Map<String, Object> body) throws Exception
    {
        return mockMvc.perform(json(as(userId, post("/entityconfig/" + path)), body));
    }

    private void entity(String className, String entityName, String serverName, String serverCode, int sort)
    {
        SysEntity entity = new SysEntity();
        entity.setClassName(className);
        entity.setEntityName(entityName);
        entity.setServerName(serverName);
        entity.setServerCode(serverCode);
        entity.setSortNumber(sort);
        entityRepository.save(entity);
    }
}
