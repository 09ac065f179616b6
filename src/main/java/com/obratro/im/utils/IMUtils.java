/*
 * Keeps one contact account in shared preferences and opens IMActivity with the saved account,
 * passing an empty string when none has been saved.
 */
package com.obratro.im.utils;

import android.app.Activity;

import com.dorvono.dorvono.utils.AbSharedUtil;
import com.obratro.im.activity.IMActivity;

public class IMUtils {
    public static void launchIm(Activity fromActivity) {
        IMActivity.launch(fromActivity, AbSharedUtil.getString(AbSharedUtil.SConstant.CONTACT_ACCOUNT, ""));
    }

    /**
     * 保存account
     *
     * @param account
     */
    public static void saveAccount(String account) {
        AbSharedUtil.putString(AbSharedUtil.SConstant.CONTACT_ACCOUNT, account);
    }
}
