/*
 * Exposes HTTP endpoints under /table-column-config that read, save, delete and reset a per-user
 * table column configuration, identified by a config key. Each handler first takes the user id of
 * the current request from SecurityUtils, so callers never pass a user id. It then hands the key
 * or the validated body to ITableColumnConfigService. Save, delete and reset turn the service's
 * boolean into an AjaxResult success or error message. Those three calls are also recorded through
 * @Log as UPDATE or DELETE operations, while reading is not logged.
 */
package com.talnorel.system.controller;

import com.talnorel.common.core.web.controller.BaseController;
import com.talnorel.common.core.web.domain.AjaxResult;
import com.talnorel.common.log.annotation.Log;
import com.talnorel.common.log.enums.BusinessType;
import com.talnorel.common.security.utils.SecurityUtils;
import com.talnorel.system.dto.TableColumnConfigDTO;
import com.talnorel.system.service.ITableColumnConfigService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 表格列配置控制器
 */
@Api(tags = "表格列配置管理")
@RestController
@RequestMapping("/table-column-config")
public class TableColumnConfigController extends BaseController {

    /**
     * Every handler hands its work to this service; the controller keeps no state of its own
     * between requests.
     */
    @Autowired
    private ITableColumnConfigService tableColumnConfigService;

    /**
     * Returns the column list the service holds for the current user and key, wrapped unchanged as
     * the success payload.
     */
    @ApiOperation("获取用户表格列配置")
    @GetMapping("/{configKey}")
    public AjaxResult getUserColumnConfig(
            @ApiParam(value = "配置标识", required = true) 
            @PathVariable String configKey) {
        // 获取当前用户ID
        String userId = SecurityUtils.getUserId();
        // 获取用户表格列配置
        List<TableColumnConfigDTO.ColumnConfig> config = 
                tableColumnConfigService.getUserColumnConfig(userId, configKey);
        return AjaxResult.success(config);
    }

    /**
     * Validation annotations on TableColumnConfigDTO are applied before the method body runs, and
     * the user id still comes from the security context, not from the body.
     */
    @ApiOperation("保存用户表格列配置")
    @Log(title = "表格列配置", businessType = BusinessType.UPDATE)
    @PostMapping("/save")
    public AjaxResult saveUserColumnConfig(
            @ApiParam(value = "配置信息", required = true)
            @Validated @RequestBody TableColumnConfigDTO configDTO) {
        // 获取当前用户ID
        String userId = SecurityUtils.getUserId();
        // 保存用户表格列配置
        boolean result = tableColumnConfigService.saveUserColumnConfig(userId, configDTO);
        // A false result from the service becomes an error response with a fixed message, so no
        // detail of why saving failed reaches the client.
        if (result) {
            return AjaxResult.success("保存成功");
        } else {
            return AjaxResult.error("保存失败");
        }
    }

    @ApiOperation("删除用户表格列配置")
    @Log(title = "表格列配置", businessType = BusinessType.DELETE)
    @DeleteMapping("/{configKey}")
    public AjaxResult deleteUserColumnConfig(
            @ApiParam(value = "配置标识", required = true)
            @PathVariable String configKey) {
        // 获取当前用户ID
        String userId = SecurityUtils.getUserId();
        // 删除用户表格列配置
        boolean result = tableColumnConfigService.deleteUserColumnConfig(userId, configKey);
        if (result) {
            return AjaxResult.success("删除成功");
        } else {
            return AjaxResult.error("删除失败");
        }
    }

    /**
     * Uses POST on /reset/{configKey} so it stays apart from the GET and DELETE handlers bound to
     * /{configKey}.
     */
    @ApiOperation("重置用户表格列配置")
    @Log(title = "表格列配置", businessType = BusinessType.UPDATE)
    @PostMapping("/reset/{configKey}")
    public AjaxResult resetUserColumnConfig(
            @ApiParam(value = "配置标识", required = true)
            @PathVariable String configKey) {
        // 获取当前用户ID
        String userId = SecurityUtils.getUserId();
        // 重置用户表格列配置
        boolean result = tableColumnConfigService.resetUserColumnConfig(userId, configKey);
        if (result) {
            return AjaxResult.success("重置成功");
        } else {
            return AjaxResult.error("重置失败");
        }
    }
}
