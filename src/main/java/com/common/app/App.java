package com.common.app;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.kakao.topbroker.BuildConfig;
import com.kakao.topbroker.R;
import com.telnono.main.baseplatform.Application.BaseApplication;

/**
 * 应用入口（清单中的 Application）：启动时配置基础库
 */
public class App extends BaseApplication {

    private static App myInstance;

    public static App getMyInstance() {
        return myInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myInstance = this;
        BaseLibConfig.init(this, getString(R.string.app_name), BuildConfig.VERSION_NAME,
                BuildConfig.BUILD_TYPE, BuildConfig.DEBUG);
    }
}
