/*
 * Opens the React screen AgecnyCustomer under a native header titled 客户界定 and passes it the
 * customer id given to launch. The id travels as an Intent extra, is read in onCreate and is
 * returned to React as a launch option.
 */
package com.kakao.topbroker.control.rn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvono.rxlibui.component.headerbar.HeaderBar;

import javax.annotation.Nullable;

public class AgentCustomerActivity extends TopReactActivity {

    private int agentCustomerId;

    public static void launch(Context mContext, int agentCustomerId) {
        Intent intent = new Intent(mContext, AgentCustomerActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("agentCustomerId",agentCustomerId);
        mContext.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setLineVisibility(View.GONE).setStatusBarTrans(true)
                .setTitle("客户界定");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because the base onCreate hands on to the delegate, which
        // must find the id already set; a missing extra gives 0.
        if(getIntent()!=null){
            agentCustomerId=getIntent().getIntExtra("agentCustomerId",0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TopReactActivityDelegate createReactActivityDelegate() {
        // This delegate is built from the base class constructor, before onCreate runs, so it
        // reads agentCustomerId only inside getLaunchOptions and never at construction.
        return new TopReactActivityDelegate(this, getMainComponentName()) {
            @Nullable
            @Override
            protected Bundle getLaunchOptions() {
                Bundle bundle=new Bundle();
                bundle.putInt("agentCustomerId",agentCustomerId);
                return bundle;
            }
        };
    }

    @Override
    public Boolean isNeedRightScrollFinish() {
        return false;
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "AgecnyCustomer";
    }
}
