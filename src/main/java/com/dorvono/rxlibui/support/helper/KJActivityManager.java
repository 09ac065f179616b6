/*
 * Keeps one process-wide stack of live activities, reached through create() or the static
 * getAllActivity(), and routes the starting of new activities. Activities are pushed by
 * addActivity and popped by removeActivity or by the finish methods. Lookups walk down from the
 * top, so the newest match wins. The finish methods pop before calling finish(), so a later
 * removeActivity for the same activity finds nothing and changes nothing, because Stack.remove of
 * an absent element only returns false.
 */
package com.dorvono.rxlibui.support.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理：KJFrameActivity 在 onCreate 入栈、onDestroy 出栈，
 * 页面跳转统一从这里走
 */
public class KJActivityManager {

    /** goFoResult 不带请求码时使用 */
    public static final int DEFAULT_REQUEST_CODE = 1;

    /**
     * Created eagerly when the class loads, so create() and getAllActivity() need no locking to
     * return it.
     */
    private static final KJActivityManager instance = new KJActivityManager();

    /** 页面栈，栈底最先打开 */
    public final Stack<Activity> activities = new Stack<>();

    private KJActivityManager() {
    }

    public static KJActivityManager create() {
        return instance;
    }

    /**
     * 当前栈中所有 Activity，栈底最先打开
     */
    public static Stack<Activity> getAllActivity() {
        return instance.activities;
    }

    public void addActivity(Activity activity) {
        // Keeps duplicates out, so one activity never appears twice and a single remove clears it.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 只出栈，不结束
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 栈顶 Activity，栈空时为 null
     */
    public Activity topActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }

    /**
     * 栈中最近打开的该类 Activity，没有时为 null
     */
    public Activity findActivity(Class<?> cls) {
        // Walks from the top down, so when two instances of the class are open the newer one is
        // returned. Only the exact class matches; a subclass instance does not.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 出栈并结束（正在结束或已销毁的只出栈）
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.remove(activity);
        // An activity that is already finishing or destroyed is only popped, so finish() is never
        // called on it a second time.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * 结束栈中所有该类 Activity
     */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes entries from the stack; iterating
        // the stack itself while removing would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        while (!activities.isEmpty()) {
            // Always takes the current top, so activities are finished newest first.
            finishActivity(activities.lastElement());
        }
    }

    public void goTo(Context context, Intent intent) {
        // An application or service context has no task of its own, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void goTo(Context context, Class<?> cls) {
        goTo(context, new Intent(context, cls));
    }

    public void goFoResult(Activity activity, Intent intent) {
        // Uses request code 1, so results from this call cannot be told apart from other calls
        // that also use the default.
        goFoResult(activity, intent, DEFAULT_REQUEST_CODE);
    }

    public void goFoResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void goFoResult(androidx.fragment.app.Fragment fragment, Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }
}
