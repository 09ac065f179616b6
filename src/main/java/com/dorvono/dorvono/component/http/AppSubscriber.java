/*
 * Base RxJava subscriber whose error path logs or reports the throwable, shows a toast and saves
 * it to the storage log; completion does nothing.
 */
package com.dorvono.dorvono.component.http;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbStorageManager;
import com.dorvono.dorvono.utils.AbToast;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

public abstract class AppSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        dealOnError(e);
    }

    public void dealOnError(Throwable e) {
        // With library logging on, the stack trace is printed instead of being sent to the
        // analytics agent.
        if (BaseLibConfig.isLibOpenLog) {
            e.printStackTrace();
        } else {
            MobclickAgent.reportError(BaseLibConfig.getContext(), e);
        }
        // A NullPointerException is shown by its class name, since its message may be null.
        AbToast.show("app:" + ((e instanceof NullPointerException) ? "NullPointerException" : e.getMessage()));
        AbStorageManager.getInstance().saveRxLog(e);
    }
}
