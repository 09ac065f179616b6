/*
 * The host supplies this one-method hook and decides how a text message is shown.
 */
package com.xg.appupdate.callback;

/**
 * 提示信息的展示方式
 */
public interface MessageHint {
    void show(String message);
}
