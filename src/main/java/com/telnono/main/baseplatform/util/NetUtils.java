/*
 * Reports whether the device currently has a connected active network.
 */
package com.telnono.main.baseplatform.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

    /**
     * 当前是否有可用网络
     */
    public static boolean checkNetIsAccess(Context context) {
        // A null context, a missing ConnectivityManager or no active network all count as offline.
        // Otherwise the result is the active network's isConnected.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
