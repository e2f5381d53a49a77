/*
 * Supplies the current time as a java.util.Date, read afresh at each call.
 */
package com.talnorel.common.core.utils;

import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtils
{
    /**
     * 获取当前Date型日期
     */
    public static Date getNowDate()
    {
        return new Date();
    }
}
