/*
 * Routes all toast requests to AbToast.show. The String form of showMessage accepts only a
 * non-null FragmentActivity and a non-empty message. Calls made off the main thread are posted to
 * that activity's UI thread first, and the other overloads forward directly.
 */
package com.telnono.main.baseplatform.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dorvono.dorvono.utils.AbToast;

/**
 * Desc        : 系统的Toast工具类
 */
@Deprecated
public class ToastUtils {
    public static final int TYPE_DEFAULT = 1;

    public static void showToast(Context context, String content) {
        AbToast.show(content);
    }

    public static void showMessage(Context act, int resId) {
        // Looks up the resource string and does nothing when the context is null or the string is
        // empty.
        if (null == act || TextUtils.isEmpty(act.getResources().getString(resId))) return;
        showMessage(act, act.getResources().getString(resId), TYPE_DEFAULT);
    }

    public static void showMessage(final Context act, final String msg) {
        if (null == act || TextUtils.isEmpty(msg) || !(act instanceof FragmentActivity)) return;
        // When called from a background thread, the display is reposted through runOnUiThread,
        // which is why the context must be a FragmentActivity.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ((FragmentActivity) act).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessage(act, msg, TYPE_DEFAULT);
                }
            });
        } else {
            showMessage(act, msg, TYPE_DEFAULT);
        }
    }

    public static void showMessage(Context act, int resId, int duration) {
        AbToast.show(resId);
    }

    public static void showMessage(Context act, String msg, int duration) {
        AbToast.show(msg);
    }
}
