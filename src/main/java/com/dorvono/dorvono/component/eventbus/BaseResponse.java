/*
 * Carries one bus event: a what event code, a cmd value, a numeric Code with its Message, and two
 * payloads of type T, Data and request. Instances are handed to TViewWatcher.notifyAll, which
 * posts them.
 */
package com.dorvono.dorvono.component.eventbus;

import java.io.Serializable;

/**
 * 服务器响应实体
 * Model
 */

public class BaseResponse<T> implements Serializable {

    /**
     * Fixed so that Java serialization still accepts earlier serialized instances; changing it
     * makes those fail to deserialize.
     */
    private static final long serialVersionUID = 2900406236708203597L;

    /**
     * 执行自定义事件码
     */
    private int what;
    /**
     * 消息指令值
     */
    private int cmd;

    private int Code;
    /**
     * Starts as an empty string, so getMessage returns null only after setMessage(null).
     */
    private String Message = "";
    private T Data;
    private T request;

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

    public T getRequest() {
        return request;
    }

    public void setRequest(T request) {
        this.request = request;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }
}
