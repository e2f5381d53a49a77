/*
 * Holds the requested page number, counted from 1, and the page size. Both are boxed, so either
 * may be null when not set.
 */
package com.talnorel.common.core.web.page;

/**
 * 分页数据
 */
public class PageDomain
{
    /** 当前页，从1开始 */
    private Integer pageNum;

    /** 每页显示记录数 */
    private Integer pageSize;

    public Integer getPageNum()
    {
        return pageNum;
    }

    public void setPageNum(Integer pageNum)
    {
        this.pageNum = pageNum;
    }

    public Integer getPageSize()
    {
        return pageSize;
    }

    public void setPageSize(Integer pageSize)
    {
        this.pageSize = pageSize;
    }
}
