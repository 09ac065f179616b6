/*
 * Opens the dialer with the number filled in but does not place the call. FLAG_ACTIVITY_NEW_TASK
 * lets a non-Activity context start it.
 */
package com.dorvono.dorvono.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 常用 Intent
 */
public class AbIntentUtils
{
    /** 打开拨号界面 */
    public static void startCall(Context context, String phone)
    {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
