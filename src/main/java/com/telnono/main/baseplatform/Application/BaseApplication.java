package com.telnono.main.baseplatform.Application;

import android.app.Application;

/**
 * 应用基类：保存进程内唯一的 Application 实例
 */
public class BaseApplication extends Application {
    private static BaseApplication myInstance;

    public static BaseApplication getMyInstance() {
        return myInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myInstance = this;
    }
}
