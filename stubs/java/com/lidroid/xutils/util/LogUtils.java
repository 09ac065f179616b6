// Stand-in for xUtils 2 (com.lidroid.xutils, the modified fork the app was built with; not served by any registry):
// debug log under the xUtils tag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static boolean allowD = true;

    public static void d(String content) {
        if (allowD) {
            Log.d("xUtils", content);
        }
    }
}
