/*
 * Abstract base activity that prepares shared UI helpers and hooks for subclass screens. onCreate
 * fills in the context, inflater and a handler whose messages go back to this activity before
 * calling the superclass. It then runs the processLogic hook and makes a tap on the root content
 * view hide the soft keyboard. While a transition started through startActivityWithTransition is
 * running, touches are ignored until onResume clears the flag. handleResult gives subclasses a
 * pass or fail answer for a server response, and onResume and onPause report the page to the
 * analytics agent.
 */
package com.telnono.main.baseplatform.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.telnono.main.baseplatform.R;
import com.telnono.main.baseplatform.enums.KHttpResponseStatus;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.HeadBar;
import com.telnono.main.baseplatform.view.LoadDialog;
import com.telnono.main.baseplatform.vo.KResponseResult;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public abstract class BaseNewActivity extends DialogBaseActivity implements View.OnClickListener, Handler.Callback {

    public Context context;
    public Activity activity;
    public HeadBar headBar;
    public Handler handler;
    public LayoutInflater inflater;
    /**
     * Assigned by subclasses when they show a loading dialog; handleResult dismisses it when it is
     * not null.
     */
    protected LoadDialog loadDialog;
    public Handler mHandler;
    public SharedPreferencesUtils appDataSP = SharedPreferencesUtils.getInstance();
    // DB缓存时长 12H
    public long defaultExpireTime = 12 * 60 * 60 * 1000;
    /**
     * True from startActivityWithTransition until the next onResume, and while true
     * dispatchTouchEvent drops every touch.
     */
    protected boolean isTransitAnimating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate, so they are ready before the superclass
        // setup runs.
        this.context = this;
        inflater = LayoutInflater.from(context);
        handler = new Handler(this);
        super.onCreate(savedInstanceState);
        // Runs processLogic only after the superclass onCreate has finished.
        init();

        // The root view is the decor view's first child. If the cast or lookup throws, the error
        // is swallowed and tapping to hide the keyboard is simply not installed.
        try {
            ((ViewGroup) this.getWindow().getDecorView()).getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    closeSoftKeyboard(BaseNewActivity.this);
                }
            });
        } catch (Exception e) {
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startActivityWithTransition(Intent intent, Bundle options) {
        // The flag is raised before the launch, so taps made during the transition cannot reach
        // this screen's views.
        isTransitAnimating = true;
        super.startActivity(intent, options);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isTransitAnimating) {
            // Returning false marks the event as not handled, so no child view receives it.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private void init() {
        processLogic();
    }

    private void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Reflection forces the private flag to false, so the action bar shows its overflow
            // menu even on devices with a hardware menu key. Any failure is only printed.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 处理请求结果
     */
    protected boolean handleResult(KResponseResult response) {
        // The dialog is dismissed first so it closes on every outcome, including a null response.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        if (response == null) {
            ToastUtils.showMessage(context, R.string.data_error, Toast.LENGTH_LONG);
            return false;
        }
        if (response.getCode() != KHttpResponseStatus.OK) {
            // Only code 2 shows the server's message. Any other code other than OK fails without a
            // toast.
            if (response.getCode() == 2) {
                ToastUtils.showMessage(context, response.getMessage(), Toast.LENGTH_LONG);
            }
            return false;
        }
        return true;
    }

    protected void processLogic() {
    }

    /**
     * 第三方登录
     */
    protected void OAuthLogin() {

    }

    @Override
    public void onReceive(BaseResponse response) {
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        // This is the point where touches come back after a transition, when the user returns to
        // this activity.
        isTransitAnimating = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The context must be an Activity because it is cast. The keyboard is hidden only when some
     * view has focus, using that view's window token.
     */
    private void closeSoftKeyboard(Context context) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != inputMethodManager) {
            Activity activity = (Activity) context;
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
