/*
 * Base Activity whose onCreate registers it with KJActivityManager, lets a subclass bail out
 * through checkLoginOrOther, attaches swipe-to-go-back via SwipeBackHelper, then calls the layout,
 * header, view, data, listener and broadcast hooks in that order. onStop and onResume share a
 * background flag so backgroundToFront runs on return to the foreground. onDestroy undoes the
 * broadcast, swipe-back and manager registrations in reverse order. Clicks are reported to
 * VdsAgent and then passed to widgetClick.
 */
package com.dorvono.rxlibui.control.base.kjbaselib.kjactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dorvono.rxlibui.component.swipbackhelper.SwipeBackHelper;
import com.dorvono.rxlibui.control.base.rxjavabaselib.RxAppCompatActivity;
import com.dorvono.rxlibui.support.helper.IBroadcastReg;
import com.dorvono.rxlibui.support.helper.KJActivityManager;

public abstract class KJFrameActivity extends RxAppCompatActivity implements View.OnClickListener, IBroadcastReg, ISkipActivity {

    /** Activity 是否在后台*/
    private boolean mInBackground = false;
    /** Activity 是否停止*/
    private boolean mStopActivity = false;

    protected Context mContext;


    /**
     * 抽象方法start 加载界面
     */
    protected abstract void loadViewLayout();

    /**
     *初始化界面
     */
    protected abstract void initView();

    /**
     * 抽像方法 初始化数据
     */
    protected abstract void initData();

    /**
     * 抽象方法 监听器
     */
    protected abstract void setListener();

    /**
     * 初始化标题bar
     */
    public void initHeaderBar(){}

    /**
     * 控件点击监听事件
     */
    public void widgetClick(View v){}


    /**
     * 不是必须要去重写
     */
    @Override
    @Instrumented
    public void onClick(View v){
        VdsAgent.onClick(this, v);
        widgetClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        KJActivityManager.create().addActivity(this);

        // A true result returns with the activity already registered in KJActivityManager, but
        // with no layout, no swipe-back setup and no init hooks run.
        if(checkLoginOrOther()){
            return;
        }

        if(isNeedRightScrollFinish()){
            //右滑退出
            SwipeBackHelper.onCreate(this);
            SwipeBackHelper.getCurrentPage(this)
                    .setSwipeBackEnable(true)
                    .setSwipeSensitivity(0.5f)
                    .setSwipeEdgePercent(0.1f)
                    // 设置当前页面滑动返回时是否需要联动动画。
                    .setSwipeRelateEnable(true)
                    // 设置与滑动返回的视差偏移量。
                    .setSwipeRelateOffset(300);
        }

        loadViewLayout();

        // stopActivity must be called before this check, from checkLoginOrOther or loadViewLayout,
        // to finish the activity without running the remaining hooks.
        if(mStopActivity){
            finish();
            return;
        }else {
            initHeaderBar();

            initView();

            initData();

            setListener();

            registerBroadcast();

        }
    }


    /**
     * 登录或者其他 跳转，返回true时不再初始化界面
     */
    protected boolean checkLoginOrOther(){return false;}

    /**
     * 注册广播
     */
    @Override
    public void registerBroadcast(){}

    /**
     * 注销广播
     */
    @Override
    public void unRegisterBroadcast(){}

    /**
     * 停止当前activity
     */
    protected void stopActivity(){
        mStopActivity = true;
    }

    /**
     * 重写 此后台切换运行可不需要重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(mInBackground){//如果当前Activity处于后台
            backgroundToFront();
            mInBackground = false;
        }
    }

    /**
     * 重写 此后台切换运行可不需要重写
     */
    @Override
    protected void onStop() {
        // Set before super.onStop so the next onResume sees it; a pause without a stop leaves it
        // false and skips backgroundToFront.
        mInBackground = true;
        super.onStop();
    }

    /**
     * 将所有Activity标记为前台运行
     */
    protected void backgroundToFront() {
        // The cast requires every managed activity to be a KJFrameActivity; clearing all flags
        // means the other activities skip backgroundToFront when they next resume.
        for(Activity activity : KJActivityManager.getAllActivity()){
            ((KJFrameActivity)activity).mInBackground = false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        unRegisterBroadcast();

        // isNeedRightScrollFinish is also read in onCreate and onPostCreate, so it must return the
        // same value each time for the SwipeBackHelper calls to pair up.
        if(isNeedRightScrollFinish()){
            //滑动返回
            SwipeBackHelper.onDestroy(this);
        }
        KJActivityManager.create().finishActivity(this);

    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(isNeedRightScrollFinish()) {
            SwipeBackHelper.onPostCreate(this);
        }
    }

    /**
     * 是否需要右滑退出
     */
    public Boolean isNeedRightScrollFinish(){return true;}

}
