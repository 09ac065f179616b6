/*
 * Hosts the React screen StoreManagerAuthorize, hides the native header's main bar and divider
 * line, and answers false to isNeedRightScrollFinish. Its launch method takes an Activity, so the
 * intent starts in the caller's task with no new-task flag.
 */
package com.kakao.topbroker.control.rn.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorvono.rxlibui.component.headerbar.HeaderBar;

import javax.annotation.Nullable;

public class StoreManagerAuthorizeActivity extends TopReactActivity {

    public static void launch(Activity mContext) {
        mContext.startActivity(new Intent(mContext, StoreManagerAuthorizeActivity.class));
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
        return "StoreManagerAuthorize";
    }

}
