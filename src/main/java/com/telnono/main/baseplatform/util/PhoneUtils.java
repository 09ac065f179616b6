/*
 * Opens the dialer for a number, and checks three numbers for duplicates, showing a toast when one
 * is found.
 */
package com.telnono.main.baseplatform.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.telnono.main.baseplatform.R;

/**
 * 电话工具
 */
public class PhoneUtils {

    /**
     * 打开拨号界面
     */
    public static void CallPhone(Activity activity, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only fills in the number, so the user still has to press call. The number is
        // trimmed first.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 三个号码中有相同的（空号码不算）时提示并返回 true
     */
    public static boolean repeatPhone(Activity activity, String phone1, String phone2, String phone3) {
        // Compares each non-empty number with the ones after it, trimming both sides. A later null
        // never matches. For example, "138 " matches "138", while an empty first entry is skipped
        // entirely.
        String[] phones = {phone1, phone2, phone3};
        for (int i = 0; i < phones.length; i++) {
            if (TextUtils.isEmpty(phones[i])) {
                continue;
            }
            for (int j = i + 1; j < phones.length; j++) {
                if (phones[i].trim().equals(phones[j] == null ? null : phones[j].trim())) {
                    Toast.makeText(activity, R.string.phone_repeat_tip, Toast.LENGTH_SHORT).show();
                    // Stops at the first duplicate, so at most one toast is shown.
                    return true;
                }
            }
        }
        return false;
    }
}
