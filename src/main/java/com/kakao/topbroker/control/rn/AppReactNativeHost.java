/*
 * Configures the app's React Native host on top of MyReactNativeHost, naming a packaged asset as
 * the JavaScript bundle and returning no bundle file path.
 */
package com.kakao.topbroker.control.rn;

import android.app.Application;

import com.talvorio.rn.MyReactNativeHost;

import javax.annotation.Nullable;

public class AppReactNativeHost extends MyReactNativeHost {

    public AppReactNativeHost(Application application, boolean useDeveloperSupport) {
        super(application, useDeveloperSupport);
    }

    @Override
    protected String getBundleAssetName() {
        return "index.telsarel.jsbundle";
    }

    @Nullable
    @Override
    protected String getJSBundleFile() {
        return null;
    }
}
