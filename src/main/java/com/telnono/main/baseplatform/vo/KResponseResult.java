/*
 * Generic response envelope holding a result code, a message, a payload of type T and a server
 * time string, with plain getters and setters.
 */
package com.telnono.main.baseplatform.vo;

import java.io.Serializable;

public class KResponseResult<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    //返回值类型
    private int Code;
    //返回错误提示信息
    private String Message = "";
    //实体返回数据对象
    private T Data;
    //服务器时间
    private String ServerTime = "";

    /**
     * Message and ServerTime start as empty strings, so an unset value reads as "" and not null.
     * Code starts at 0 and Data at null.
     */
    public KResponseResult() {

    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String serverTime) {
        ServerTime = serverTime;
    }
}
