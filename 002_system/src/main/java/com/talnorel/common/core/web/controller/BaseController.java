/*
 * Base for web controllers. It reads paging parameters from the current servlet request and wraps
 * results into TableDataInfo and AjaxResult replies. getPageInfo gives a PageDomain for queries
 * such as QueryDslServer.fetchPage, and getDataTable turns the resulting Page into a table reply.
 */
package com.talnorel.common.core.web.controller;

import com.talnorel.common.core.web.domain.AjaxResult;
import com.talnorel.common.core.web.page.PageDomain;
import com.talnorel.common.core.web.page.TableDataInfo;

import jakarta.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.data.domain.Page;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * web层通用数据处理
 */
public class BaseController
{
    /**
     * 从请求参数 pageNum、pageSize 取分页信息，缺省为第1页、每页10条
     */
    protected PageDomain getPageInfo()
    {
        // currentRequestAttributes throws IllegalStateException on a thread with no bound request.
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        PageDomain pageDomain = new PageDomain();
        // A missing or non-numeric value falls back to the default, so pageNum=abc gives 1. Zero
        // or negative numbers are kept as they are.
        pageDomain.setPageNum(NumberUtils.toInt(request.getParameter("pageNum"), 1));
        pageDomain.setPageSize(NumberUtils.toInt(request.getParameter("pageSize"), 10));
        return pageDomain;
    }

    /**
     * 响应分页数据
     */
    protected TableDataInfo getDataTable(Page<?> page)
    {
        TableDataInfo rspData = new TableDataInfo();
        rspData.setCode(AjaxResult.SUCCESS);
        rspData.setMsg("查询成功");
        // rows holds only the current page, while total counts every matching row.
        rspData.setRows(page.getContent());
        rspData.setTotal(page.getTotalElements());
        return rspData;
    }

    /**
     * 响应返回结果
     *
     * @param rows 影响行数
     */
    protected AjaxResult toAjax(int rows)
    {
        // Zero or fewer affected rows count as failure; 0 gives code 500 with the message 操作失败.
        return rows > 0 ? AjaxResult.success() : AjaxResult.error("操作失败");
    }

    public AjaxResult success()
    {
        return AjaxResult.success();
    }

    public AjaxResult error(String message)
    {
        return AjaxResult.error(message);
    }
}
