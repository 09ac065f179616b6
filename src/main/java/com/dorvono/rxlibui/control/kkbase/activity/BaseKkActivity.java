/*
 * Base activity that throttles view clicks, can hide the soft keyboard on a touch outside the
 * focused view, drops touches during transition launches, and forwards EventBus BaseResponse
 * events to onReceive. It registers with the default EventBus in onCreate and unregisters in
 * onDestroy, so onReceive only fires between those calls. startActivityWithTransition sets
 * isTransitAnimating, dispatchTouchEvent reads it and onResume clears it. Subclasses enable
 * features by overriding the hook methods and assigning headerBar.
 */
package com.dorvono.rxlibui.control.kkbase.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorRes;

import com.jakewharton.rxbinding.view.RxView;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.hidekeyboard.HideInputUtils;
import com.dorvono.dorvono.component.http.AppSubscriber;
import com.dorvono.dorvono.utils.AbSUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.headerbar.StatusBarCompat;
import com.dorvono.rxlibui.control.base.kjbaselib.kjactivity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseKkActivity extends BaseActivity {

    protected HeaderBar headerBar;
    /**
     * True from startActivityWithTransition until the next onResume; while true every touch event
     * is discarded.
     */
    protected boolean isTransitAnimating = false;

    /**
     * Forwards clicks to mOnClickListener, keeping only the first click in each 600 ms window;
     * clicks at 0, 300 and 700 ms call the listener at 0 and 700 ms. The subscription is tied to
     * the transformer from bindToLifecycleDestroy.
     */
    public void setOnclickLis(View view , View.OnClickListener mOnClickListener){
        RxView.clicks(view).compose(this.<Object>bindToLifecycleDestroy())
                .throttleFirst(600, TimeUnit.MILLISECONDS)         //防止多次点击
                .subscribe(new AppSubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        mOnClickListener.onClick(view);
                    }
                } );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The EventBus method below gives every subclass a subscriber method, which EventBus needs
        // for register to succeed.
        EventBus.getDefault().register(this);
    }

    /**
     * isShouldHideKeyboard 是否需要点击空白区域隐藏键盘
     *
     * @param event event
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false without dispatching drops the event, so nothing reacts until onResume
        // clears the flag.
        if (isTransitAnimating) {
            // 如果Activity正处于转换动画中，禁止界面上的触屏事件
            return false;
        }
        // Only a finger-down event can hide the keyboard; other events take the manual dispatch
        // below.
        if (hideKeyboardWhenTouchNoEditText() && event.getAction() == MotionEvent.ACTION_DOWN) {
            final View v = getCurrentFocus();
            if (!hideKeyboardWhiteList(v)) {
                if (HideInputUtils.isShouldHideInput(v, event)) {
                    AbSUtil.dismissKeyboard(this);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColorRes(@ColorRes int color) {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(color));
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(int color) {
        StatusBarCompat.setStatusBarColor(this, color);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startActivityWithTransition(Intent intent, Bundle optionsBundle) {
        // Set before launching so touches stay blocked for the whole transition.
        isTransitAnimating = true;
        super.startActivity(intent, optionsBundle);
    }

    /**
     * 是否点击空白区域隐藏键盘
     *
     * @return boolean
     */
    public boolean hideKeyboardWhenTouchNoEditText() {
        return false;
    }

    /**
     * 点击空白区域隐藏键盘 是否白名单有当前view
     *
     * @param v v
     * @return boolean
     */
    public boolean hideKeyboardWhiteList(View v) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isTransitAnimating = false;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Hides the keyboard whenever the activity leaves the foreground.
        AbSUtil.dismissKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false tells Android not to show an options menu.
        if(headerBar == null ){
            return false;
        }

        if(headerBar.isHasMenu()){
            getMenuInflater().inflate(headerBar.getMenuLayout(), menu);
            return true;
        }else{
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(BaseResponse baseResponse) {
        onReceive(baseResponse);
    }

    public void onReceive(BaseResponse baseResponse){

    }

}
