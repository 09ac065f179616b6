/*
 * Turns SDK custom notifications into TICmd objects and passes each one to the registered
 * observers on the main thread. Construction subscribes to the SDK. Registration is guarded by
 * this object's lock. Delivery runs later on the main looper, against a copy of the observer list.
 */
package com.obratro.im.observable;

import android.os.Handler;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.obratro.im.TIClientHelper;
import com.obratro.im.model.TICmd;
import com.obratro.im.msg.TIMsgTransform;

import java.util.ArrayList;
import java.util.List;

public class TICmdObservable {

    private List<TIObservable<TICmd>> observables = new ArrayList<>();
    private Handler uiHandler;

    public TICmdObservable() {
        // The observer field is already set here, because field initializers run before the
        // constructor body.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, true);
        uiHandler = new Handler(TIClientHelper.getAppContext().getMainLooper());
    }

    private Observer<CustomNotification> observer = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            if (notification != null) {
                TICmd cmd = new TICmd();
                cmd.setSessionId(notification.getSessionId());
                cmd.setChatType(TIMsgTransform.getTIChatType(notification.getSessionType()));
                cmd.setFromAccount(notification.getFromAccount());
                cmd.setCmd(notification.getContent());
                notifyObservers(cmd);
            }
        }
    };

    public synchronized void registerObserver(TIObservable<TICmd> observable) {
        if (observable != null) {
            if (!observables.contains(observable)) {
                observables.add(observable);
            }
        }
    }

    public synchronized void unregisterObserver(TIObservable<TICmd> observable) {
        if (observable != null)
            observables.remove(observable);
    }

    private synchronized void notifyObservers(final TICmd action) {
        // Delivery is posted to the main thread about 200 ms later, instead of running on the SDK
        // callback thread.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<TIObservable<TICmd>> snapshot;
                synchronized (TICmdObservable.this) {
                    // Copying the list under the lock and calling out after releasing it lets
                    // observers register or unregister from inside onEvent without a
                    // ConcurrentModificationException.
                    snapshot = new ArrayList<>(observables);
                }
                for (TIObservable<TICmd> observer : snapshot)
                    observer.onEvent(action);
            }
        }, 200);
    }
}
