/*
 * Lets clients read whether three-admin mode is on and which three-admin type the logged-in user
 * holds. A permitted user can also assign or clear another user's type. The status call reads the
 * current user from SecurityUtils, and the update call validates the type before writing it.
 */
package com.talnorel.system.controller;

import com.talnorel.common.core.web.controller.BaseController;
import com.talnorel.common.core.web.domain.AjaxResult;
import com.talnorel.common.log.annotation.Log;
import com.talnorel.common.log.enums.BusinessType;
import com.talnorel.common.security.annotation.RequiresPermissions;
import com.talnorel.common.security.utils.SecurityUtils;
import com.talnorel.system.service.IThreeAdminService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 三员管理Controller（三员开关功能）
 */
@Api(tags = "三员管理")
@RestController
@RequestMapping("/three-admin")
public class ThreeAdminController extends BaseController
{
    @Autowired
    private IThreeAdminService threeAdminService;

    @ApiOperation("获取三员管理状态")
    @GetMapping("/status")
    public AjaxResult getStatus()
    {
        Map<String, Object> data = new HashMap<>();
        data.put("enabled", threeAdminService.isEnabled());
        
        // 获取当前用户的三员类型
        String userId = SecurityUtils.getUserId();
        // Looked up whether or not the feature is enabled, so the response always carries both
        // keys. For a user without a type, the value is whatever the service returns, which its
        // contract documents as null.
        String threeAdminType = threeAdminService.getThreeAdminType(userId);
        data.put("currentUserRole", threeAdminType);
        
        return AjaxResult.success(data);
    }

    /**
     * Requires system:user:edit rather than any three-admin-specific permission.
     */
    @ApiOperation("设置用户的三员类型")
    @Log(title = "三员管理", businessType = BusinessType.UPDATE)
    @RequiresPermissions("system:user:edit")
    @PutMapping("/type")
    public AjaxResult setThreeAdminType(
            @ApiParam(value = "用户ID", required = true) @RequestParam String userId,
            @ApiParam(value = "三员类型（sys_admin/security_admin/audit_admin/null）") @RequestParam(required = false) String threeAdminType)
    {
        // 验证类型值的合法性
        if (!threeAdminService.isValidThreeAdminType(threeAdminType))
        {
            // An omitted threeAdminType arrives as null and goes to the validator like any other
            // value. An invalid value stops here, and nothing is written.
            return AjaxResult.error("无效的三员类型值");
        }
        
        // Reached only after validation passes, and the success response carries no data.
        threeAdminService.setThreeAdminType(userId, threeAdminType);
        return AjaxResult.success();
    }
}
