package com.kakao.topbroker.support.utils;

import android.app.Activity;
import android.app.Fragment;

import com.growingio.android.sdk.collection.GrowingIO;

/**
 * The two overloads take the platform Fragment and the androidx Fragment. Each passes its
 * arguments straight to the GrowingIO singleton.
 */
public class GrowingIOIgnoreUtils {

    public static void ignoreFragment(Activity activity, Fragment fragment) {
        // activity fragment 为对应的 activity 和 fragment, 使用 android.app.fragment.
        GrowingIO.getInstance().ignoreFragment(activity, fragment);
    }

    public static void ignoreFragment(Activity activity, androidx.fragment.app.Fragment fragment) {
        // activity fragment 为对应的 activity 和 fragment, 使用 androidx.fragment.app.Fragment.
        GrowingIO.getInstance().ignoreFragment(activity, fragment);
    }
}
