/*
 * Tracks one SwipeBackPage per Activity through three lifecycle hooks. onCreate registers a page,
 * onPostCreate wraps the activity's content in the swipe layout once the views exist, and
 * onDestroy drops the entry. getCurrentPage lets the activity change the page's settings between
 * these calls.
 */
package com.dorvono.rxlibui.component.swipbackhelper;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 右滑退出：onCreate 建立页面，onPostCreate 把内容装进可拖动的 SwipeBackLayout，onDestroy 释放
 */
public class SwipeBackHelper {

    /**
     * Holds strong references to activities, so each onCreate needs a matching onDestroy to
     * release the activity.
     */
    private static final Map<Activity, SwipeBackPage> pages = new HashMap<>();

    public static void onCreate(Activity activity) {
        // A repeated onCreate keeps the existing page and any settings already made on it.
        if (!pages.containsKey(activity)) {
            pages.put(activity, new SwipeBackPage(activity));
        }
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = pages.get(activity);
        // Does nothing for an activity that never went through onCreate.
        if (page != null) {
            page.attach();
        }
    }

    public static void onDestroy(Activity activity) {
        pages.remove(activity);
    }

    /**
     * 须在 onCreate 之后调用
     */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = pages.get(activity);
        if (page == null) {
            throw new IllegalStateException("SwipeBackHelper.onCreate not called for " + activity);
        }
        return page;
    }
}
