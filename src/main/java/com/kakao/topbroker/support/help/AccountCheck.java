/*
 * checkPhone and addRetryFailed read the same two per-phone keys in one private preferences file:
 * the start time of the current failure window and the failure count. clearTimes removes both
 * keys.
 */
package com.kakao.topbroker.support.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.kakao.topbroker.R;
import com.telnono.main.baseplatform.Application.BaseApplication;

/**
 * 密码登录的失败次数限制：同一手机号 30 分钟内连续失败 5 次后，锁定到第一次失败后的 30 分钟；
 * 登录成功或重设密码后清零
 */
public class AccountCheck {
    static final int MAX_FAILED = 5;
    static final long LOCK_MILLIS = 30 * 60 * 1000L;
    private static final String PREFS = "account_check";

    private static SharedPreferences prefs() {
        return BaseApplication.getMyInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 这个手机号现在能否再试；被锁定时提示并返回 false
     */
    public static boolean checkPhone(String phone) {
        SharedPreferences sp = prefs();
        long first = sp.getLong(phone + "_first", 0);
        int times = sp.getInt(phone + "_times", 0);
        // A window that never started, or that is at least 1,800,000 ms old, counts as open, and
        // any stale count is wiped here. Example: failures at minutes 0 to 4 block attempts until
        // minute 30, when the next check clears them.
        if (first == 0 || System.currentTimeMillis() - first >= LOCK_MILLIS) {
            if (times > 0) {
                clearTimes(phone);
            }
            return true;
        }
        if (times >= MAX_FAILED) {
            Toast.makeText(BaseApplication.getMyInstance(), R.string.tb_account_locked, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 记一次失败；窗口已过时重新开始计数
     */
    public static void addRetryFailed(String phone) {
        SharedPreferences sp = prefs();
        long now = System.currentTimeMillis();
        long first = sp.getLong(phone + "_first", 0);
        int times = sp.getInt(phone + "_times", 0);
        if (first == 0 || now - first >= LOCK_MILLIS) {
            first = now;
            times = 0;
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so a
        // following checkPhone already sees the new count.
        sp.edit().putLong(phone + "_first", first).putInt(phone + "_times", times + 1).apply();
    }

    public static void clearTimes(String phone) {
        prefs().edit().remove(phone + "_first").remove(phone + "_times").apply();
    }
}
