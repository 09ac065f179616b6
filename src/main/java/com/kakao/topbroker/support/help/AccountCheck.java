package com.kakao.topbroker.support.help;

import android.text.TextUtils;

import com.dorvono.dorvono.utils.AbToast;
import com.kakao.topbroker.R;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;

/**
 * 登录错误次数检查：同一手机号连续登录失败达到上限后，锁定一段时间；登录成功或改密码后清除
 */
public class AccountCheck {
    private static final int MAX_RETRY = 5;
    private static final long LOCK_TIME = 30 * 60 * 1000L;
    private static final String KEY_TIMES = "LoginRetryTimes_";
    private static final String KEY_LAST = "LoginRetryLast_";

    /** 手机号为空或已被锁定时返回 false */
    public static boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            AbToast.show(R.string.tb_check_phone_empty);
            return false;
        }
        SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance();
        if (System.currentTimeMillis() - sp.getLongValue(KEY_LAST + phone, 0) > LOCK_TIME) {
            clearTimes(phone);
        }
        if (sp.getIntValue(KEY_TIMES + phone, 0) >= MAX_RETRY) {
            AbToast.show(R.string.tb_login_retry_locked);
            return false;
        }
        return true;
    }

    public static void addRetryFailed(String phone) {
        SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance();
        sp.putIntValue(KEY_TIMES + phone, sp.getIntValue(KEY_TIMES + phone, 0) + 1);
        sp.putLongValue(KEY_LAST + phone, System.currentTimeMillis());
    }

    public static void clearTimes(String phone) {
        SharedPreferencesUtils.getInstance().putIntValue(KEY_TIMES + phone, 0);
    }
}
