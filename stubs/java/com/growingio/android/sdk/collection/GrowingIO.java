// Stand-in for GrowingIO Android SDK 2.x (com.growingio.android.sdk.collection.GrowingIO): the analytics
// service is not rebuilt; the fragments asked to be ignored are only remembered.
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    private final Set<Object> ignoredFragments = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    // 访问用户变量与 banner 曝光：分析服务不重建，不做任何事
    public GrowingIO setCS1(String key, String value) {
        return this;
    }

    public GrowingIO setCS2(String key, String value) {
        return this;
    }

    public static void trackBanner(View banner, List<String> bannerDescriptions) {
    }

    public GrowingIO ignoreFragment(Activity activity, android.app.Fragment fragment) {
        ignoredFragments.add(fragment);
        return this;
    }

    public GrowingIO ignoreFragment(Activity activity, androidx.fragment.app.Fragment fragment) {
        ignoredFragments.add(fragment);
        return this;
    }
}
