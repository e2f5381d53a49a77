/*
 * Adds null checks and an empty-collection check on top of the Apache Commons Lang string helpers,
 * which stay reachable through this class.
 */
package com.talnorel.common.core.utils;

import java.util.Collection;

/**
 * 字符串工具类
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils
{
    /**
     * 判断一个对象是否为空
     */
    public static boolean isNull(Object object)
    {
        return object == null;
    }

    /**
     * 判断一个对象是否非空
     */
    public static boolean isNotNull(Object object)
    {
        return !isNull(object);
    }

    /**
     * 判断一个Collection是否为空，包含List，Set，Queue
     */
    public static boolean isEmpty(Collection<?> coll)
    {
        // The null check runs first, so a null collection returns true instead of throwing.
        return isNull(coll) || coll.isEmpty();
    }
}
