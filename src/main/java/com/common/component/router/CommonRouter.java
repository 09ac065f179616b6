/*
 * Registers three route keys in the caller's map, each pointing to an activity class; the
 * WebActivity key carries url and title placeholders, matching the extras WebActivity reads.
 */
package com.common.component.router;

import android.app.Activity;

import com.common.control.activity.WebActivity;
import com.kakao.finance.activity.MyWalletNewActivity;
import com.kakao.topbroker.control.mine.activity.SettingActivity;

import java.util.Map;

public class CommonRouter implements RouterCall {
    @Override
    public void router(Map<String, Class<? extends Activity>> routes) {
        routes.put("activity://SettingActivity", SettingActivity.class);
        routes.put("activity://MyWalletNewActivity", MyWalletNewActivity.class);
        // The two `:s{...}` segments are named url and title, the same keys WebActivity.start puts
        // into its intent.
        routes.put("activity://WebActivity/:s{url}/:s{title}", WebActivity.class);
    }
}
