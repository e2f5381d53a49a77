/*
 * Reply body built as a map with code, msg and an optional data key, so it serialises to a flat
 * JSON object. The factory methods fix the code to 200 or 500.
 */
package com.talnorel.common.core.web.domain;

import java.util.HashMap;

/**
 * 操作消息提醒：code、msg、data
 */
public class AjaxResult extends HashMap<String, Object>
{
    private static final long serialVersionUID = 1L;

    public static final String CODE_TAG = "code";

    public static final String MSG_TAG = "msg";

    public static final String DATA_TAG = "data";

    /** 成功 */
    public static final int SUCCESS = 200;

    /** 失败 */
    public static final int ERROR = 500;

    public AjaxResult(int code, String msg, Object data)
    {
        put(CODE_TAG, code);
        put(MSG_TAG, msg);
        // A null data leaves the data key out instead of writing null.
        if (data != null)
        {
            put(DATA_TAG, data);
        }
    }

    public static AjaxResult success()
    {
        return success("操作成功");
    }

    public static AjaxResult success(Object data)
    {
        return new AjaxResult(SUCCESS, "操作成功", data);
    }

    /**
     * Java overload choice sends a String argument here, so success("x") sets msg, not data; cast
     * it to Object to send a string as data.
     */
    public static AjaxResult success(String msg)
    {
        return new AjaxResult(SUCCESS, msg, null);
    }

    public static AjaxResult error(String msg)
    {
        return new AjaxResult(ERROR, msg, null);
    }
}
