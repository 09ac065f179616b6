package com.obratro.uikit.common.util.sys;

import android.content.Context;

/**
 * IM 界面的屏幕尺寸换算：与 baseplatform 的 ScreenUtil 同一份屏幕信息，启动 IM 时 init
 */
public class ScreenUtil {

    public static void init(Context context) {
        com.telnono.main.baseplatform.util.ScreenUtil.GetInfo(context);
    }

    public static int dip2px(float dipValue) {
        return com.telnono.main.baseplatform.util.ScreenUtil.dip2px(dipValue);
    }
}
