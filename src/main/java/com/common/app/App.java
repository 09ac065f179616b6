package com.common.app;

import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.httpconfigue.baseapimanage.hostlist.ManageApiHostList;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.kakao.topbroker.BuildConfig;
import com.kakao.topbroker.R;
import com.telnono.main.baseplatform.Application.BaseApplication;

/**
 * 经纪人 App 的 Application（清单中注册）：启动时配置基础库、读取环境地址
 */
public class App extends BaseApplication {

    public static App getMyInstance() {
        return (App) BaseApplication.getMyInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BaseLibConfig.init(this, getString(R.string.app_name), BuildConfig.VERSION_NAME,
                BuildConfig.BUILD_TYPE, BuildConfig.DEBUG);
        AppProfile.init(this);
        ManageApiHostList.initAddress(BuildConfig.BUILD_TYPE);
    }
}
