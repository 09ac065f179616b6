/*
 * The host supplies this hook; it takes no arguments, and the host decides how the app is closed.
 */
package com.xg.appupdate.callback;

/**
 * 强制更新被拒绝或暂停服务时关闭应用
 */
public interface CloseApp {
    void closeApp();
}
