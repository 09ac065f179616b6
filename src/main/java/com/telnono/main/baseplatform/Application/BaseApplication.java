/*
 * Holds the process-wide Application instance and keeps BaseLibConfig.context pointing at a usable
 * Context. A lifecycle callback updates the context when any activity is created or resumed. When
 * that activity is destroyed, the callback moves the context to another activity from
 * KJActivityManager's list, or to the Application. finishAllActivity closes every activity in that
 * same list.
 */
package com.telnono.main.baseplatform.Application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.support.helper.KJActivityManager;

/**
 * 基础 Application：保存实例，让 BaseLibConfig.context 跟随当前页面，管理页面栈
 */
public class BaseApplication extends Application {

    /**
     * This is set in onCreate, so getMyInstance returns null until the Application has been
     * created.
     */
    private static BaseApplication myInstance;

    public static BaseApplication getMyInstance() {
        return myInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Pointing the context at the new activity here means it is already current during
                // that activity's setup, before onResume.
                BaseLibConfig.context = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Returning to an existing activity makes it current again, even if a later
                // activity took over the context and was then destroyed.
                BaseLibConfig.context = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // 不持有已销毁的页面，回到栈顶页面或 Application
                if (BaseLibConfig.context == activity) {
                    // The Application is the fallback when no other activity is left. This happens
                    // only when the destroyed activity was the current one; otherwise the context
                    // is left alone.
                    BaseLibConfig.context = BaseApplication.this;
                    // The loop keeps overwriting the context, so the last other activity it visits
                    // becomes current. With activities A, B and C where C is destroyed, the
                    // context ends up on B if B is visited after A.
                    for (Activity other : KJActivityManager.getAllActivity()) {
                        if (other != activity) {
                            BaseLibConfig.context = other;
                        }
                    }
                }
            }
        });
    }

    /**
     * 结束栈中所有页面
     */
    public void finishAllActivity() {
        KJActivityManager.create().finishAllActivity();
    }
}
