/*
 * Robolectric tests of the app's start-up and the static state it shares with the base library.
 * The Application class is checked to fill BaseLibConfig, take the gateway address for the build
 * type and set up push. A saved environment is checked to be read again at the next onCreate. The
 * library's plugin is checked to report the current login and location.
 */
package com.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.httpconfigue.baseapimanage.hostlist.ManageApiHostList;
import com.common.support.httpconfigue.hostconfigure.HttpAddress;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.PreferencesUtil;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.kakao.common.location.LocationHelper;
import com.kakao.common.vo.TopLocation;
import com.kakao.topbroker.BuildConfig;
import com.kakao.topbroker.R;
import com.telnono.main.baseplatform.Application.BaseApplication;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The runner creates the manifest's Application and runs its onCreate before each test, so the
 * start-up state can be checked directly.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void manifestApplicationSetsUpBaseLibConfig() {
        Application app = RuntimeEnvironment.getApplication();
        // The class name is the failure message, which shows which Application was built.
        assertTrue(app.getClass().getName(), app instanceof App);
        assertSame(app, App.getMyInstance());
        assertSame(app, BaseApplication.getMyInstance());

        assertSame(app, BaseLibConfig.getContext());
        assertSame(app, BaseLibConfig.context);
        assertEquals(app.getString(R.string.app_name), BaseLibConfig.getString(R.string.app_name));
        assertEquals(BuildConfig.APPLICATION_ID, BaseLibConfig.appName);
        assertEquals(BuildConfig.VERSION_NAME, BaseLibConfig.version);
        assertEquals(BuildConfig.BUILD_TYPE, BaseLibConfig.buildTyte);
        // UI_WIDTH must equal the screen width in pixels from the display metrics.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, BaseLibConfig.UI_WIDTH);

        // 当前环境的接口地址来自 assets/address.txt，指向本机的替身服务器
        HttpAddress address = AppProfile.getHttpAddress();
        // The current address must be the host-list entry for this build's type, so a build type
        // maps straight to its entry.
        assertEquals(ManageApiHostList.getAddressByType(BuildConfig.BUILD_TYPE).getGatewayUrl(), address.getGatewayUrl());
        assertTrue(address.getGatewayUrl(), address.getGatewayUrl().startsWith("http://127.0.0.1:"));
        // 推送已初始化（有注册号）
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
    }

    @Test
    public void theEnvironmentChosenOnTheEnvScreenIsLoadedAtTheNextStart() {
        // The cast holds because the manifest Application is App, as the first test asserts.
        App app = (App) RuntimeEnvironment.getApplication();
        // 保存的环境在 address.txt 中没有配置时启动失败，说明读取的是保存的环境
        AbSharedUtil.putString(AbSharedUtil.SConstant.Env, "staging");
        try {
            // onCreate is run again by hand so that start-up reads the environment just saved.
            app.onCreate();
            fail("unknown environment accepted");
        } catch (IllegalArgumentException expected) {
            // The message must name the address file, which shows that the missing entry caused
            // the failure.
            assertTrue(expected.getMessage().contains("address.txt"));
        }
        AbSharedUtil.putString(AbSharedUtil.SConstant.Env, "dev");
        app.onCreate();
        // After "dev" is saved, the second start succeeds and the gateway switches to the dev
        // entry.
        assertEquals(ManageApiHostList.getAddressByType("dev").getGatewayUrl(), AppProfile.getHttpAddress().getGatewayUrl());
    }

    @Test
    public void baseLibrarySeesTheSavedLoginAndTheLastLocation() {
        BaseLibConfig.IExtPlugin plugin = BaseLibConfig.mExtPluginImpl;
        // These checks need the stored user to be logged out when the test begins.
        assertFalse(plugin.getLoginTag());
        assertEquals("", plugin.getAccessToken());
        PreferencesUtil.getInstance().setAddressLocation(""); // an earlier class's may be held: PreferencesUtil is a static
        assertEquals("", plugin.getGeolocation());

        AbUserCenter.setAccessToken("ak-123");
        AbUserCenter.setUserToken("ut-456");
        AbUserCenter.setLoginTag(true);
        TopLocation located = TopLocation.createFromJSONString(
                "{\"latitude\":22.5,\"longitude\":114.05,\"addrStr\":\"深圳市南山区\",\"fromLocation\":true}");
        LocationHelper.saveLocationAddress(located);

        // The same plugin object now answers differently, so it reads the stored values on each
        // call.
        assertTrue(plugin.getLoginTag());
        assertEquals("ak-123", plugin.getAccessToken());
        assertEquals("ut-456", plugin.getUserToken());
        // Geolocation is "latitude,longitude" only: 22.5 and 114.05 give "22.5,114.05", and the
        // address text is left out.
        assertEquals("22.5,114.05", plugin.getGeolocation());
    }
}
