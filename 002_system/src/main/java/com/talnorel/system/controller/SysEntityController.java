/*
 * Exposes CRUD for entity definitions keyed by class name: a paged list, a lookup, and add, edit
 * and delete that need permissions and are audit-logged. Add rejects a duplicate class name, and
 * edit requires the class name to exist first. Each write returns the service result through
 * toAjax.
 */
package com.talnorel.system.controller;

import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.core.web.controller.BaseController;
import com.talnorel.common.core.web.domain.AjaxResult;
import com.talnorel.common.core.web.page.TableDataInfo;
import com.talnorel.common.log.annotation.Log;
import com.talnorel.common.log.enums.BusinessType;
import com.talnorel.common.security.annotation.RequiresPermissions;
import com.talnorel.system.entity.SysEntity;
import com.talnorel.system.service.ISysEntityService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 实体管理信息
 * 
 */
@RestController
@RequestMapping("/entity")
public class SysEntityController extends BaseController
{
    @Autowired
    private ISysEntityService entityService;

    /**
     * 分页查询实体列表
     */
    @GetMapping("/page")
    public TableDataInfo page(SysEntity entity)
    {
        // Query parameters bind onto a SysEntity used as the filter, with paging taken from the
        // current request.
        Page<SysEntity> page = entityService.selectEntityList(entity, getPageInfo());
        return getDataTable(page);
    }

    /**
     * 获取实体管理详细信息
     */
    @GetMapping(value = "/{className}")
    public AjaxResult getInfo(@PathVariable String className)
    {
        // Wraps whatever the service returns, null included, in a success response.
        return AjaxResult.success(entityService.selectEntityByClassName(className));
    }

    /**
     * 新增实体管理
     */
    @RequiresPermissions("system:entity:add")
    @Log(title = "实体管理", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@Validated @RequestBody SysEntity entity)
    {
        // The service answers "1" for an existing class name; only then is the insert refused.
        if ("1".equals(entityService.checkClassNameUnique(entity)))
        {
            return AjaxResult.error("新增实体'" + entity.getEntityName() + "'失败，类名已存在");
        }
        return toAjax(entityService.insertEntity(entity));
    }

    /**
     * 修改实体管理
     */
    @RequiresPermissions("system:entity:edit")
    @Log(title = "实体管理", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@Validated @RequestBody SysEntity entity)
    {
        // Class name is the key here, so an edit without it is rejected before any lookup.
        if (StringUtils.isEmpty(entity.getClassName()))
        {
            return AjaxResult.error("修改实体'" + entity.getEntityName() + "'失败，类名不能为空");
        }
        // Loaded only as an existence check; the body is what is passed to the update.
        SysEntity sysEntity = entityService.selectEntityByClassName(entity.getClassName());
        if (StringUtils.isNull(sysEntity))
        {
            return AjaxResult.error("修改实体'" + entity.getEntityName() + "'失败，实体不存在");
        }
        return toAjax(entityService.updateEntity(entity));
    }

    /**
     * 删除实体管理
     */
    @RequiresPermissions("system:entity:remove")
    @Log(title = "实体管理", businessType = BusinessType.DELETE)
    @DeleteMapping("/{classNames}")
    public AjaxResult remove(@PathVariable String[] classNames)
    {
        // The class names from the path, comma-separated, are deleted in one service call.
        return toAjax(entityService.deleteEntityByClassNames(classNames));
    }
}
