// Stand-in for GrowingIO Android SDK 2.x (com.growingio.android.sdk.collection.GrowingIO): the analytics
// service is not rebuilt; the fragments asked to be ignored are only remembered.
package com.growingio.android.sdk.collection;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    private final Set<Object> ignoredFragments = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    public static GrowingIO getInstance() {
        return INSTANCE;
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
