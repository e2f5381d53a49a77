/*
 * Tests the three-admin endpoints: the status call reports the feature switch and the caller's
 * stored type, and the type call sets, clears or refuses a user's type. Users are written straight
 * to the repository and read back after each request to check what was stored.
 */
package com.talnorel.system.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.talnorel.system.ControllerTestSupport;
import com.talnorel.system.entity.SysUser;
import com.talnorel.system.respository.SysUserRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 三员管理接口测试：开关状态与用户三员类型的设置
 */
class ThreeAdminControllerTest extends ControllerTestSupport
{
    @Autowired
    private SysUserRepository userRepository;

    /**
     * saveAndFlush writes the row at once rather than at the end of a transaction, so the request
     * that follows can see the user.
     */
    private SysUser saveUser(String userId, String threeAdminType)
    {
        SysUser user = new SysUser();
        user.setUserId(userId);
        user.setUserName(userId);
        user.setThreeAdminType(threeAdminType);
        return userRepository.saveAndFlush(user);
    }

    private String typeOf(String userId)
    {
        return userRepository.findById(userId).orElseThrow().getThreeAdminType();
    }

    @Test
    void statusGivesTheSwitchAndTheCallersType() throws Exception
    {
        saveUser("t_3a_audit", "audit_admin");

        // The switch comes back disabled in this test setup, while currentUserRole is the type
        // stored for the caller, here audit_admin.
        mockMvc.perform(as("t_3a_audit", get("/three-admin/status")))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.enabled").value(false))
                .andExpect(jsonPath("$.data.currentUserRole").value("audit_admin"));
    }

    @Test
    void typeIsSetAndClearedWithoutAType() throws Exception
    {
        saveUser("t_3a_user", null);

        mockMvc.perform(as("1", put("/three-admin/type").param("userId", "t_3a_user")
                .param("threeAdminType", "security_admin")))
                .andExpect(jsonPath("$.code").value(200));
        assertThat(typeOf("t_3a_user")).isEqualTo("security_admin");

        // Sending no threeAdminType parameter clears the type to null rather than leaving it
        // unchanged.
        mockMvc.perform(as("1", put("/three-admin/type").param("userId", "t_3a_user")))
                .andExpect(jsonPath("$.code").value(200));
        assertThat(typeOf("t_3a_user")).isNull();
    }

    @Test
    void invalidTypeAndUnknownUserAreRefused() throws Exception
    {
        saveUser("t_3a_sys", "sys_admin");

        // An unknown value such as super_admin gives "invalid three-admin type value" and the
        // stored sys_admin stays; an unknown user id gives "user does not exist" and no user is
        // created.
        mockMvc.perform(as("1", put("/three-admin/type").param("userId", "t_3a_sys")
                .param("threeAdminType", "super_admin")))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("无效的三员类型值"));
        assertThat(typeOf("t_3a_sys")).isEqualTo("sys_admin");

        mockMvc.perform(as("1", put("/three-admin/type").param("userId", "t_3a_missing")
                .param("threeAdminType", "sys_admin")))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("用户不存在"));
        assertThat(userRepository.existsById("t_3a_missing")).isFalse();
    }
}
