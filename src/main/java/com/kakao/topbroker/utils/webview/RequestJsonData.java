/*
 * Answers web page requests by action name. The two preview actions return JSON stored earlier
 * through saveSecond or saveRent, the status bar action returns the height in dp as text, and any
 * other action, including null, returns an empty string.
 */
package com.kakao.topbroker.utils.webview;

import android.os.Build;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.rxlibui.component.headerbar.StatusBarUtil;

/**
 * Des: 按方法名返回给网页的数据
 */
public class RequestJsonData {

    // 获取状态栏高度
    private static final String GET_NATIVE_STATUS_BAR_HEIGHT = "getNativeStatusBarHeight";
    /**
     * Each constant is both an action name sent by the page and the shared-preference key under
     * which its JSON is saved.
     */
    private static final String SECOND = "getHouseSecondDetail/preview";
    private static final String RENT = "getHouseRentDetail/preview";

    /**
     * @param action 方法名
     * @return 保存的json参数或状态栏高度
     */
    public static String getString(String action, String data) {
        if (action == null) {
            return "";
        }

        if (action.equals(SECOND) || action.equals(RENT)) {
            return AbSharedUtil.getString(action, "");
        } else if (action.equals(GET_NATIVE_STATUS_BAR_HEIGHT)) {
            return getStatusBarHeight() + "";
        } else {
            return "";
        }
    }

    /**
     * 获取状态栏高度
     */
    private static int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Below Lollipop the height stays 0; otherwise the pixel height is converted to dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = AbScreenUtil.px2dip(StatusBarUtil.getStatusBarHeight(BaseLibConfig.getContext()));
        }
        return statusBarHeight;
    }

    public static void saveSecond(String json) {
        AbSharedUtil.putString(RequestJsonData.SECOND, json);
    }

    public static void saveRent(String json){
        AbSharedUtil.putString(RequestJsonData.RENT, json);
    }
}
