/*
 * Shows the React screen WDRankingList under a native header titled 数据分析, with no divider line and
 * setStatusBarTrans(true). launch takes an Activity, so no new-task flag is set.
 */
package com.kakao.topbroker.control.rn.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorvono.rxlibui.component.headerbar.HeaderBar;

import javax.annotation.Nullable;

public class WDRankingListActivity extends TopReactActivity {

    public static void launch(Activity mContext) {
        mContext.startActivity(new Intent(mContext, WDRankingListActivity.class));
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setLineVisibility(View.GONE).setStatusBarTrans(true)
                .setTitle("数据分析");
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "WDRankingList";
    }

}
