package com.obratro.uikit.common.util.sys;

import android.content.Context;

/**
 * IM 界面的屏幕尺寸换算，启动 IM 时 init
 */
public class ScreenUtil {
    private static float density = 1f;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(float dipValue) {
        return (int) (dipValue * density + 0.5f);
    }
}
