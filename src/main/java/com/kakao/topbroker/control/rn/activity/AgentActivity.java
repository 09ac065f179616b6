/*
 * Opens the React screen registered as AgencyMain inside TopReactActivity, hides the native
 * header's main bar and divider line, and answers false to isNeedRightScrollFinish.
 */
package com.kakao.topbroker.control.rn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorvono.rxlibui.component.headerbar.HeaderBar;

import javax.annotation.Nullable;

/**
 *经纪人主页
 */

public class AgentActivity extends TopReactActivity {

    public static void launch(Context mContext) {
        Intent intent = new Intent(mContext, AgentActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, because such a context has no task to start into.
        if (!(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this, false).setLineVisibility(View.GONE);
        headerBar.getMain_bar().setVisibility(View.GONE);
    }

    @Override
    public Boolean isNeedRightScrollFinish() {
        return false;
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "AgencyMain";
    }
}
