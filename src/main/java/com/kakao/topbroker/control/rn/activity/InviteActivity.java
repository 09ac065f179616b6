/*
 * Shows the React screen InviteRegister with the native header's main bar and divider line hidden,
 * and answers false to isNeedRightScrollFinish. launch takes an Activity, so the screen starts in
 * that Activity's task without a new-task flag.
 */
package com.kakao.topbroker.control.rn.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorvono.rxlibui.component.headerbar.HeaderBar;

import javax.annotation.Nullable;

public class InviteActivity extends TopReactActivity {

    public static void launch(Activity mContext) {
        mContext.startActivity(new Intent(mContext, InviteActivity.class));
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
        return "InviteRegister";
    }

}
