package com.talnorel.common.core.domain;

/**
 * 服务间调用的响应信息主体
 */
public class R<T>
{
    /** 成功 */
    public static final int SUCCESS = 200;

    private int code;

    private String msg;

    private T data;

    public static <T> R<T> ok(T data)
    {
        R<T> r = new R<>();
        r.setCode(SUCCESS);
        r.setData(data);
        return r;
    }

    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public T getData()
    {
        return data;
    }

    public void setData(T data)
    {
        this.data = data;
    }
}
