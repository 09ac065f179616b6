/*
 * Returns the KJActivityManager from KJActivityManager.create, so code here works on the same
 * activity list that BaseApplication uses.
 */
package com.telnono.main.baseplatform.util;

import com.dorvono.rxlibui.support.helper.KJActivityManager;

/**
 * 老模块的 Activity 管理入口，与 KJActivityManager 共用同一个栈
 */
public class ActivityManagerUtils {

    public static KJActivityManager getManager() {
        return KJActivityManager.create();
    }
}
