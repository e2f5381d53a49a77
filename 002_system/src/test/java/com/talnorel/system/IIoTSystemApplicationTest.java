/*
 * Smoke checks on the fully booted application. The expected REST controller beans must be
 * registered, the current schema must hold the expected tables, and the OpenAPI document must be
 * served. SQL issued through a repository must also be echoed to standard output. MockMvc and
 * per-test rollback come from ControllerTestSupport. OutputCaptureExtension hands captured console
 * output to any test method that declares a CapturedOutput parameter.
 */
package com.talnorel.system;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.talnorel.system.respository.SysNoticeRepository;

import jakarta.persistence.EntityManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ApplicationContext;
import org.springframework.web.bind.annotation.RestController;

@ExtendWith(OutputCaptureExtension.class)
class IIoTSystemApplicationTest extends ControllerTestSupport
{
    @Autowired
    private ApplicationContext context;

    @Autowired
    private EntityManager entityManager;

    @Autowired
    private SysNoticeRepository noticeRepository;

    @Test
    void startsWithEveryControllerAndItsTables()
    {
        // Keys are default bean names, which are the class name with a lowercase first letter.
        // containsKeys tolerates additional controllers beyond these eight.
        assertThat(context.getBeansWithAnnotation(RestController.class)).containsKeys("sysDataScopeController",
                "sysEntityConfigController", "sysEntityController", "sysNoticeController",
                "sysQuickAccessMenuController", "sysRoleGroupController", "tableColumnConfigController",
                "threeAdminController");
        // DATABASE() restricts the lookup to the schema the application is connected to. contains
        // rather than containsExactly lets other tables exist.
        assertThat(entityManager.createNativeQuery(
                "SELECT table_name FROM information_schema.tables WHERE table_schema = DATABASE()").getResultList())
                .contains("sys_dept", "sys_entity", "sys_entity_attribute_config", "sys_menu", "sys_notice",
                        "sys_notice_read", "sys_quick_access_menu", "sys_role", "sys_role_dept", "sys_role_group",
                        "sys_role_menu", "sys_user", "sys_user_role");
    }

    @Test
    void apiDocsListTheControllersPaths() throws Exception
    {
        // The two path keys show that both the notice controller and the three-admin controller
        // were scanned into the generated document.
        mockMvc.perform(get("/v3/api-docs"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.info.title").value("iiot-system 接口文档"))
                .andExpect(jsonPath("$.paths['/notice/page']").exists())
                .andExpect(jsonPath("$.paths['/three-admin/status']").exists());
    }

    @Test
    void queriesArePrintedByTheStatementInspector(CapturedOutput output)
    {
        // count() issues a select count on sys_notice. Its SQL must then appear after the
        // inspector's marker text, and the regex accepts any count expression inside the
        // parentheses.
        noticeRepository.count();
        assertThat(output.getOut()).contains("sql拦截器：-------------").containsPattern("select count\\(.*\\) from sys_notice");
    }
}
