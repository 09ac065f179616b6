/*
 * Hosts the React screen StoreManagerResult with the native header's main bar and divider line
 * hidden, and answers false to isNeedRightScrollFinish. Two launch overloads let it start from an
 * Activity or from any other Context.
 */
package com.kakao.topbroker.control.rn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorvono.rxlibui.component.headerbar.HeaderBar;

import javax.annotation.Nullable;

public class StoreManagerResultActivity extends TopReactActivity {

    public static void launch(Activity mContext) {
        mContext.startActivity(new Intent(mContext, StoreManagerResultActivity.class));
    }

    /**
     * Accepts any Context; a non-Activity one gets FLAG_ACTIVITY_NEW_TASK, which Android requires
     * for starts from outside an Activity.
     */
    public static void launch(Context mContext) {
        Intent intent=new Intent(mContext,StoreManagerResultActivity.class);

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
        return "StoreManagerResult";
    }

}
