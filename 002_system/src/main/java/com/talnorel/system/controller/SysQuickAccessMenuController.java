/*
 * Lets each user manage a personal list of quick-access menu entries. Reads go straight to the
 * quick access menu service. Edit, delete and sort first load the stored entry and refuse the call
 * unless its owner matches the user id in the security context. Add fills the owner from the
 * security context when none is given and refuses a menu the owner already has.
 */
package com.talnorel.system.controller;

import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.core.web.controller.BaseController;
import com.talnorel.common.core.web.domain.AjaxResult;
import com.talnorel.common.log.annotation.Log;
import com.talnorel.common.log.enums.BusinessType;
import com.talnorel.common.security.utils.SecurityUtils;
import com.talnorel.system.entity.SysQuickAccessMenu;
import com.talnorel.system.service.ISysQuickAccessMenuService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/quickmenu")
public class SysQuickAccessMenuController extends BaseController
{
    @Autowired
    private ISysQuickAccessMenuService quickAccessMenuService;

    @GetMapping("/my")
    public AjaxResult myQuickMenu()
    {
        // Only entries owned by the current user are requested.
        String userId = SecurityUtils.getUserId();
        List<SysQuickAccessMenu> menus = quickAccessMenuService.selectQuickAccessMenuByUserId(userId);
        return AjaxResult.success(menus);
    }

    @GetMapping(value = "/{quickMenuId}")
    public AjaxResult getInfo(@PathVariable String quickMenuId)
    {
        return AjaxResult.success(quickAccessMenuService.selectQuickAccessMenuById(quickMenuId));
    }

    @Log(title = "快速访问菜单管理", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@Validated @RequestBody SysQuickAccessMenu quickMenu)
    {
        // Clears any client id so the insert cannot target an existing entry.
        quickMenu.setQuickMenuId(null);
        // An owner sent in the body is kept; the current user is used only when it is null.
        if(quickMenu.getUserId()==null){
            quickMenu.setUserId(SecurityUtils.getUserId());
        }
        if (quickAccessMenuService.checkQuickAccessMenuExists(quickMenu.getUserId(), quickMenu.getMenuId()))
        {
            return AjaxResult.error("新增快速访问菜单失败，该菜单已添加到快速访问列表");
        }
        // The service's insert result is returned as data rather than passed through toAjax.
        return AjaxResult.success(quickAccessMenuService.insertQuickAccessMenu(quickMenu));
    }

    @Log(title = "快速访问菜单管理", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@Validated @RequestBody SysQuickAccessMenu quickMenu)
    {
        if (StringUtils.isEmpty(quickMenu.getQuickMenuId()))
        {
            return AjaxResult.error("修改快速访问菜单失败，菜单ID不能为空");
        }
        SysQuickAccessMenu sysQuickMenu = quickAccessMenuService.selectQuickAccessMenuById(quickMenu.getQuickMenuId());
        if (StringUtils.isNull(sysQuickMenu))
        {
            return AjaxResult.error("修改快速访问菜单失败，菜单不存在");
        }
        // Ownership is judged from the stored entry's user id against the current user.
        if (!StringUtils.equals(sysQuickMenu.getUserId(), SecurityUtils.getUserId()))
        {
            return AjaxResult.error("修改快速访问菜单失败，没有权限操作该菜单");
        }
        return AjaxResult.success(quickAccessMenuService.updateQuickAccessMenu(quickMenu));
    }

    @Log(title = "快速访问菜单管理", businessType = BusinessType.DELETE)
    @DeleteMapping("/{quickMenuIds}")
    public AjaxResult remove(@PathVariable String[] quickMenuIds)
    {
        // Every id is checked before anything is deleted, so one foreign entry aborts the whole
        // batch; ids with no stored entry pass the check and are still sent to delete.
        for (String quickMenuId : quickMenuIds)
        {
            SysQuickAccessMenu sysQuickMenu = quickAccessMenuService.selectQuickAccessMenuById(quickMenuId);
            if (sysQuickMenu != null && !StringUtils.equals(sysQuickMenu.getUserId(), SecurityUtils.getUserId()))
            {
                return AjaxResult.error("删除快速访问菜单失败，没有权限操作该菜单");
            }
        }
        return toAjax(quickAccessMenuService.deleteQuickAccessMenuByIds(quickMenuIds));
    }

    @Log(title = "快速访问菜单管理", businessType = BusinessType.UPDATE)
    @PutMapping("/sort")
    public AjaxResult updateSort(@Validated @RequestBody SysQuickAccessMenu quickMenu)
    {
        // A missing stored entry ends the call before the ownership check.
        SysQuickAccessMenu dbQuickMenu = quickAccessMenuService.selectQuickAccessMenuById(quickMenu.getQuickMenuId());
        if (dbQuickMenu == null)
        {
            return AjaxResult.error("修改快速访问菜单排序失败，菜单不存在");
        }
        if (!StringUtils.equals(dbQuickMenu.getUserId(), SecurityUtils.getUserId()))
        {
            return AjaxResult.error("修改快速访问菜单排序失败，没有权限操作该菜单");
        }
        // Only the sort order is copied from the body onto the stored entry, so other fields in
        // the request cannot change through this endpoint.
        dbQuickMenu.setSortOrder(quickMenu.getSortOrder());
        return AjaxResult.success(quickAccessMenuService.updateQuickAccessMenu(dbQuickMenu));
    }
}
