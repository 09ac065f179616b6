/*
 * Full-screen dialog whose button closes every activity tracked by the app's activity manager. A
 * static flag stops a second copy from starting while one is up. The back key is swallowed, so the
 * button is the only way out.
 */
package com.kakao.topbroker.control.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.support.helper.KJActivityManager;

public class MaintainDialogActivity extends DialogBaseActivity {

    /**
     * Set when launch starts the dialog and cleared only by the button, so any launch call in
     * between does nothing.
     */
    public static boolean isShow;
    public static void launch(Context context){
        if (!isShow){
            isShow = true;
            Intent intent = new Intent(context,MaintainDialogActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // All tracked activities are closed first; then the flag is reset so a later
                // launch can show the dialog again.
                KJActivityManager.create().finishAllActivity();

                isShow = false;
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }
}
