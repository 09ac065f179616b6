/*
 * Holds process-wide app state in static fields: the application context and the chosen server
 * addresses. init must run before any reader calls getContext, and setHttpAddress must run before
 * anything reads getHttpAddress.
 */
package com.common.support.httpconfigue.baseapimanage.hostlist;

import android.content.Context;

import com.common.support.httpconfigue.hostconfigure.HttpAddress;
import com.dorvono.rxlibui.component.crash.CrashHandler;
import com.telnono.main.baseplatform.util.ScreenUtil;

public class AppProfile {
    private static HttpAddress httpAddress;
    static Context mContext;

    /**
     * Along with storing the context, init sets up ScreenUtil's screen data and the CrashHandler
     * from the same context.
     */
    public static void init(Context context) {
        mContext = context;
        ScreenUtil.GetInfo(mContext);
        CrashHandler.getInstance(mContext);
    }

    public static final Context getContext() {
        return mContext;
    }

    /**
     * 设置地址
     *
     * @param httpAddress
     */
    public static void setHttpAddress(HttpAddress httpAddress) {
        // Replaces the addresses used by every later request; until it is first called,
        // getHttpAddress returns null.
        AppProfile.httpAddress = httpAddress;
    }

    /**
     * 服务器请求地址
     *
     * @return
     */
    public static final HttpAddress getHttpAddress() {
        return httpAddress;
    }
}
