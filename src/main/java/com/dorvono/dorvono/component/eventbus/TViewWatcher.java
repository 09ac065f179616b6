/*
 * Posts each BaseResponse to the default EventBus through one shared, eagerly created instance.
 */
package com.dorvono.dorvono.component.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 事件发送
 * Control
 */

public class TViewWatcher {

    private static TViewWatcher watcher = new TViewWatcher();

    public static TViewWatcher newInstance() {
        return watcher;
    }

    /**
     * Overloads Object.notifyAll() rather than overriding it.
     */
    public void notifyAll(BaseResponse baseResponse) {//通知所有人
        EventBus.getDefault().post(baseResponse);
    }
}
