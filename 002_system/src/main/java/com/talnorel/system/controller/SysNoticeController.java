/*
 * Handles notices and per-user read tracking. Paged listing, lookup and permission-guarded add,
 * edit and delete go through the notice service. Read marking and the unread list combine it with
 * the notice-read service and the user id from the security context. A notice counts as read for a
 * user once a read record for that notice and user exists.
 */
package com.talnorel.system.controller;

import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.core.web.controller.BaseController;
import com.talnorel.common.core.web.domain.AjaxResult;
import com.talnorel.common.core.web.page.TableDataInfo;
import com.talnorel.common.log.annotation.Log;
import com.talnorel.common.log.enums.BusinessType;
import com.talnorel.common.security.annotation.RequiresPermissions;
import com.talnorel.common.security.utils.SecurityUtils;
import com.talnorel.system.entity.SysNotice;
import com.talnorel.system.entity.SysNoticeRead;
import com.talnorel.system.service.ISysNoticeReadService;
import com.talnorel.system.service.ISysNoticeService;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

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

@RestController
@RequestMapping("/notice")
public class SysNoticeController extends BaseController
{
    @Autowired
    private ISysNoticeService noticeService;
    @Autowired
    private ISysNoticeReadService noticeReadService;

    @GetMapping("/page")
    public TableDataInfo page(SysNotice notice)
    {
        Page<SysNotice> page = noticeService.selectNoticeList(notice, getPageInfo());
        return getDataTable(page);
    }

    @GetMapping(value = "/{noticeId}")
    public AjaxResult getInfo(@PathVariable String noticeId)
    {
        return AjaxResult.success(noticeService.selectNoticeById(noticeId));
    }

    @RequiresPermissions("system:notice:add")
    @Log(title = "通知公告", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@Validated @RequestBody SysNotice notice)
    {
        // The id is cleared so a new notice never reuses an id sent by the client.
        notice.setNoticeId(null);
        return toAjax(noticeService.insertNotice(notice));
    }

    @RequiresPermissions("system:notice:edit")
    @Log(title = "通知公告", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@Validated @RequestBody SysNotice notice)
    {
        // Edit needs the id first, then confirms the notice exists before updating.
        if (StringUtils.isEmpty(notice.getNoticeId()))
        {
            return AjaxResult.error("修改通知公告'" + notice.getNoticeTitle() + "'失败，通知公告ID不能为空");
        }
        SysNotice sysNotice = noticeService.selectNoticeById(notice.getNoticeId());
        if (StringUtils.isNull(sysNotice))
        {
            return AjaxResult.error("修改通知公告'" + notice.getNoticeTitle() + "'失败，通知公告不存在");
        }
        return toAjax(noticeService.updateNotice(notice));
    }

    @RequiresPermissions("system:notice:remove")
    @Log(title = "通知公告", businessType = BusinessType.DELETE)
    @DeleteMapping("/{noticeIds}")
    public AjaxResult remove(@PathVariable String[] noticeIds)
    {
        return toAjax(noticeService.deleteNoticeByIds(noticeIds));
    }

    /**
     * Marks the given notice read for the user in the security context.
     */
    @PostMapping("/read/{noticeId}")
    public AjaxResult readNotice(@PathVariable String noticeId)
    {
        String userId = SecurityUtils.getUserId();
        String userName = SecurityUtils.getUsername();
        SysNoticeRead noticeRead = noticeReadService.selectNoticeReadByNoticeIdAndUserId(noticeId, userId);

        // If a read record for this notice and user already exists, nothing is written, so
        // repeated calls keep the first read time and still report success.
        if (noticeRead == null)
        {
            noticeRead = new SysNoticeRead();
            noticeRead.setNoticeId(noticeId);
            noticeRead.setUserId(userId);
            noticeRead.setUserName(userName);
            // Read time is the server clock at the moment of the first read.
            noticeRead.setReadTime(new Date());
            noticeRead.setCreateBy(userName);
            noticeReadService.insertNoticeRead(noticeRead);
        }

        return AjaxResult.success("阅读成功");
    }

    @GetMapping("/unread")
    public AjaxResult unreadNotices()
    {
        String userId = SecurityUtils.getUserId();
        SysNotice notice = new SysNotice();
        // Only notices with status "0" are candidates; the filter goes to the unpaged list
        // overload, so every matching notice is loaded.
        notice.setStatus("0");
        List<SysNotice> allNotices = noticeService.selectNoticeList(notice);
        List<SysNoticeRead> readList = noticeReadService.selectNoticeReadListByUserId(userId);
        // Collects the ids of every notice this user has a read record for, across all statuses.
        List<String> readNoticeIds = readList.stream()
                .map(SysNoticeRead::getNoticeId)
                .collect(Collectors.toList());
        // Keeps notices whose id is absent from the read list; with notices A, B and C and a read
        // record for B, the result is A and C. List.contains makes this a linear scan per notice.
        List<SysNotice> unreadNotices = allNotices.stream()
                .filter(n -> !readNoticeIds.contains(n.getNoticeId()))
                .collect(Collectors.toList());
        return AjaxResult.success(unreadNotices);
    }
}
