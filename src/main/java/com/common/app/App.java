package com.common.app;

import com.telnono.main.baseplatform.Application.BaseApplication;

/**
 * 经纪人 App 的 Application（清单中注册）
 */
public class App extends BaseApplication {

    public static App getMyInstance() {
        return (App) BaseApplication.getMyInstance();
    }
}
