/*
 * Application entry point. onCreate configures the base library with build information and a
 * plugin that supplies tokens and location, chooses the API host set, then starts push, IM and the
 * React Native bridge, and finally wires the IM notification and custom-message providers.
 * super.onCreate runs first so the base application's own setup comes before these calls. The
 * React Native host is built on first request and kept for later calls.
 */
package com.common.app;

import android.text.TextUtils;

import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.httpconfigue.baseapimanage.hostlist.ManageApiHostList;
import com.common.support.utils.AbUserCenter;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.kakao.common.location.LocationHelper;
import com.kakao.common.vo.TopLocation;
import com.kakao.topbroker.BuildConfig;
import com.kakao.topbroker.control.rn.AppReactNativeHost;
import com.kakao.topbroker.control.rn.RnApp;
import com.kakao.topbroker.push.PushNotifyService;
import com.kakao.utils.PushService;
import com.obratro.im.TIClientHelper;
import com.obratro.im.config.IMCustomViewProvider;
import com.obratro.im.config.IMNotifyProvider;
import com.telnono.main.baseplatform.Application.BaseApplication;

/**
 * 经纪人 App 的 Application（清单中注册）：启动时配置基础库、读取环境地址
 */
public class App extends BaseApplication implements ReactApplication {

    private ReactNativeHost reactNativeHost;

    public static App getMyInstance() {
        // Casts the instance held by BaseApplication; the cast holds because App is the
        // application class.
        return (App) BaseApplication.getMyInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 应用名进 User-Agent 请求头，须为 ASCII，用应用包名
        BaseLibConfig.init(this, BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME,
                BuildConfig.BUILD_TYPE, BuildConfig.DEBUG);
        // Lets the base library read login tokens and the location through UserPlugin below.
        BaseLibConfig.mExtPluginImpl = new UserPlugin();
        AppProfile.init(this);
        // 环境切换页保存的环境优先，否则用构建类型
        String env = AbSharedUtil.getString(AbSharedUtil.SConstant.Env, "");
        // An empty saved value means no environment was chosen, so the build type, such as "debug"
        // or "release", names the host set.
        ManageApiHostList.initAddress(TextUtils.isEmpty(env) ? BuildConfig.BUILD_TYPE : env);
        // 推送在 Application 启动时初始化
        PushService.getInstance().initJPush(this, BuildConfig.DEBUG);
        // 推送消息的通知栏点击由 PushNotifyService 处理
        PushService.getInstance().registerNotifyService(new PushNotifyService());
        // 云信 IM 在 Application 启动时初始化
        TIClientHelper.getInstance().init(this);
        // RN 页面调用的原生路由、用户信息和工具接口
        RnApp.init();
        // 通知栏点击去向和自定义消息的界面
        TIClientHelper.getInstance().setNotifyProvider(new IMNotifyProvider(this));
        TIClientHelper.getInstance().setTiCustomViewProvider(new IMCustomViewProvider());
    }

    /**
     * RN 页面（ReactActivityDelegate）经 Application 取宿主
     */
    @Override
    public ReactNativeHost getReactNativeHost() {
        // Built on the first call and reused afterwards, so every React screen gets the same host.
        if (reactNativeHost == null) {
            reactNativeHost = new AppReactNativeHost(this, BuildConfig.DEBUG);
        }
        return reactNativeHost;
    }

    /**
     * 基础库取登录信息和位置：来自用户中心保存的登录数据和最后一次定位
     */
    private static class UserPlugin implements BaseLibConfig.IExtPlugin {

        @Override
        public String getAccessToken() {
            return AbUserCenter.getAccessToken();
        }

        @Override
        public String getUserToken() {
            return AbUserCenter.getUserToken();
        }

        /**
         * "纬度,经度"，没有定位过时为空
         */
        @Override
        public String getGeolocation() {
            TopLocation location = LocationHelper.restoreLocationAddress();
            // For example, latitude 31.23 and longitude 121.47 give "31.23,121.47"; a null
            // location or one without coordinates gives an empty string, not null.
            return location != null && location.hasCoordinates()
                    ? location.getLatitude() + "," + location.getLongitude() : "";
        }

        @Override
        public boolean getLoginTag() {
            return AbUserCenter.getLoginTag();
        }
    }
}
