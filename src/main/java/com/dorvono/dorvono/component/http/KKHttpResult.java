/*
 * Holds one response envelope. No field has a setter, Message and ServerTime default to empty
 * strings, and a Code equal to SUCCESS_CODE marks success.
 */
package com.dorvono.dorvono.component.http;

import java.io.Serializable;

/**
 * 网关接口统一返回结构：{"Code":0,"Message":"","Data":{},"ServerTime":""}
 */
public class KKHttpResult<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    // 业务成功码
    public static final int SUCCESS_CODE = 0;

    //返回值类型
    private int Code;
    //返回错误提示信息
    private String Message = "";
    //实体返回数据对象
    private T Data;
    //服务器时间
    private String ServerTime = "";

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public T getData() {
        return Data;
    }

    public String getServerTime() {
        return ServerTime;
    }

    /**
     * Gives instance access to the same constant, for callers that hold only a result object.
     */
    public int getSuccessCode() {
        return SUCCESS_CODE;
    }
}
