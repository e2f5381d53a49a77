/*
 * Splits a comma-separated string into its parts, giving an empty array for null or empty input.
 */
package com.talnorel.common.core.text;

import com.talnorel.common.core.utils.StringUtils;

/**
 * 类型转换器
 */
public class Convert
{
    /**
     * 以逗号分隔的字符串转为字符串数组，空串得到空数组
     */
    public static String[] toStrArray(String str)
    {
        if (StringUtils.isEmpty(str))
        {
            return new String[0];
        }
        // String.split drops trailing empty parts, so "a,b," gives two items, while "a,,b" keeps
        // the empty middle one.
        return str.split(",");
    }
}
