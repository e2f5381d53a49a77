/*
 * Manages per-entity attribute configuration records: paged search, lookups by entity name or id,
 * and add, edit and delete guarded by permission checks and audit logging. Add and edit both run
 * two uniqueness checks through the attribute config service before saving. They also stamp the
 * current username as creator or updater. An internal endpoint returns the same entity-name lookup
 * wrapped in R for service-to-service calls.
 */
package com.talnorel.system.controller;

import com.talnorel.common.core.domain.R;
import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.core.web.controller.BaseController;
import com.talnorel.common.core.web.domain.AjaxResult;
import com.talnorel.common.core.web.page.PageDomain;
import com.talnorel.common.core.web.page.TableDataInfo;
import com.talnorel.common.log.annotation.Log;
import com.talnorel.common.log.enums.BusinessType;
import com.talnorel.common.security.annotation.InnerAuth;
import com.talnorel.common.security.annotation.RequiresPermissions;
import com.talnorel.common.security.utils.SecurityUtils;
import com.talnorel.system.entity.SysEntityAttributeConfig;
import com.talnorel.system.service.ISysEntityAttributeConfigService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 实体配置
 */
@RestController
@RequestMapping("/entityconfig")
public class SysEntityConfigController extends BaseController {

    private static final String logTitle = "属性配置";

    @Autowired
    private ISysEntityAttributeConfigService entityAttributeConfigService;

    @RequiresPermissions("system:entityconfig:list")
    @PostMapping("/page")
    public TableDataInfo page(@RequestParam(required = true) String entityName,
                              @RequestParam(required = false) String attributeName,
                              @RequestParam(required = false) String attributeDescription) {
        // Page number and size come from the current request via the base controller, not from
        // method parameters.
        PageDomain pageDomain = getPageInfo();
        // entityName is required; attribute name and description are optional filters passed
        // through as given, possibly null.
        Page<SysEntityAttributeConfig> page = entityAttributeConfigService.selectEntityAttributeConfigList(entityName, attributeName, attributeDescription, pageDomain);
        return getDataTable(page);
    }

    /**
     * 根据实体名查询配置列表
     * @param entityName
     * @return
     * @throws ClassNotFoundException
     */
    @PostMapping("/findByEntityName/{entityName}")
    public AjaxResult findByEntityName(@PathVariable String entityName) throws ClassNotFoundException {
        List<SysEntityAttributeConfig> configList = entityAttributeConfigService.findByEntityName(entityName);
        return AjaxResult.success(configList);
    }

    /**
     * 根据配置id获取配置信息
     * @param id
     * @return
     */
    @GetMapping("/findById/{id}")
    public AjaxResult findById(@PathVariable String id) {
        SysEntityAttributeConfig config = entityAttributeConfigService.findById(id);
        return AjaxResult.success(config);
    }

    /**
     * 添加属性配置
     * @param config
     * @return
     */
    @RequiresPermissions("system:entityconfig:add")
    @Log(title = logTitle, businessType = BusinessType.INSERT)
    @PostMapping("add")
    public AjaxResult add(@RequestBody SysEntityAttributeConfig config) {
        // Any id in the request body is dropped so the record is saved without a caller-chosen id.
        config.setId(null);
        //新增属性配置 类-属性-属性描述必须唯一
        if("1".equals(entityAttributeConfigService.checkAttributeNameUnique(config))) {
            return AjaxResult.error("新增配置'" + config.getAttributeName() + "'失败，参数名称已存在");
        }
        if("1".equals(entityAttributeConfigService.checkAttributeDescriptionUnique(config))) {
            return AjaxResult.error("新增配置'" + config.getAttributeName() + "'失败，参数描述已存在");
        }
        // The creator is taken from the security context, overriding any createBy sent in the
        // body.
        config.setCreateBy(SecurityUtils.getUsername());
        entityAttributeConfigService.save(config);
        return AjaxResult.success();
    }

    /**
     * 修改属性配置
     * @param config
     * @return
     */
    @RequiresPermissions("system:entityconfig:edit")
    @Log(title = logTitle,businessType = BusinessType.UPDATE)
    @PostMapping("edit")
    public AjaxResult edit(@Validated @RequestBody SysEntityAttributeConfig config) {
        // An id is required before lookup; an empty or null id is rejected without touching the
        // service.
        if (StringUtils.isEmpty(config.getId())) {
            return AjaxResult.error("修改配置'" + config.getAttributeName() + "'失败，配置ID不能为空");
        }
        // The stored record is loaded only to prove it exists; the request body, not this copy, is
        // what gets saved.
        SysEntityAttributeConfig sysConfig = entityAttributeConfigService.findById(config.getId());
        if (StringUtils.isNull(sysConfig)) {
            return AjaxResult.error("修改配置'" + config.getAttributeName() + "'失败，配置不存在");
        }
        //属性配置 类-属性-属性描述必须唯一
        if("1".equals(entityAttributeConfigService.checkAttributeNameUnique(config))) {
            return AjaxResult.error("新增配置'" + config.getAttributeName() + "'失败，字段名称已存在");
        }
        if("1".equals(entityAttributeConfigService.checkAttributeDescriptionUnique(config))) {
            return AjaxResult.error("新增配置'" + config.getAttributeName() + "'失败，属性名称已存在");
        }
        config.setUpdateBy(SecurityUtils.getUsername());
        // Reuses the save call from add; here the body keeps its id.
        entityAttributeConfigService.save(config);
        return AjaxResult.success();
    }

    /**
     * 删除属性配置
     * @param ids
     * @return
     */
    @RequiresPermissions("system:entityconfig:remove")
    @Log(title = logTitle,businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@PathVariable String[] ids) {
        // Path ids arrive as a comma-separated list bound to the array; no result is inspected
        // before success is returned.
        entityAttributeConfigService.delete(ids);
        return success();
    }

    /**
     * 根据实体名查询配置列表
     * @param entityName
     * @return
     */
    @InnerAuth
    @PostMapping("/findAll/{entityName}")
    public R<List<SysEntityAttributeConfig>> findAll(@PathVariable String entityName)  {
        // Same lookup as findByEntityName, but wrapped in R for internal callers and marked
        // @InnerAuth instead of returning AjaxResult.
        return R.ok(entityAttributeConfigService.findByEntityName(entityName));
    }
}
