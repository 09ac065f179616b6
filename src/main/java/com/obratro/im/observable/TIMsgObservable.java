/*
 * Process-wide singleton with two separate sets of observers, both reached on the main thread. One
 * set gets incoming SDK messages, wrapped as TIMessage lists. The other gets outgoing messages
 * reported through notifySendObservers. getInstance creates the singleton on its first call, and
 * that call subscribes to the SDK's receive stream, so TIClientHelper.getAppContext() must already
 * return a context. Observer lists are guarded by this object's lock and copied before each
 * delivery.
 */
package com.obratro.im.observable;

import android.os.Handler;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obratro.im.TIClientHelper;
import com.obratro.im.msg.TIMessage;

import java.util.ArrayList;
import java.util.List;

public class TIMsgObservable {

    private List<TIObservable<TIMessage>> sendObservables = new ArrayList<>();
    private List<TIObservable<List<TIMessage>>> receiveObservables = new ArrayList<>();

    private static TIMsgObservable instance;

    private Handler uiHandler;

    private TIMsgObservable() {
        uiHandler = new Handler(TIClientHelper.getAppContext().getMainLooper());
        Observer<List<IMMessage>> observer = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                // Messages that arrive while no receive observer is registered are dropped, not
                // kept for later, and wrapping is skipped.
                if (receiveObservables.size() > 0 && messages != null) {
                    List<TIMessage> tiMessages = new ArrayList<>();
                    for (IMMessage imMessage : messages) {
                        tiMessages.add(new TIMessage(imMessage));
                    }
                    notifyReceiveObservers(tiMessages);
                }
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, true);
    }

    public static synchronized TIMsgObservable getInstance() {
        if (instance == null)
            instance = new TIMsgObservable();
        return instance;
    }

    public synchronized void registerReceiveObserver(TIObservable<List<TIMessage>> observable) {
        if (observable != null) {
            // Duplicate registrations are ignored, as judged by the observer's equals, so one
            // observer gets each batch once.
            if (!receiveObservables.contains(observable)) {
                receiveObservables.add(observable);
            }
        }
    }

    public synchronized void unregisterReceiveObserver(TIObservable<List<TIMessage>> observable) {
        if (observable != null) {
            receiveObservables.remove(observable);
        }
    }

    private synchronized void notifyReceiveObservers(final List<TIMessage> messages) {
        // Received batches are delivered about 200 ms later. Send notifications below are posted
        // with no delay.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<TIObservable<List<TIMessage>>> snapshot;
                synchronized (TIMsgObservable.this) {
                    // The copy taken under the lock lets an observer unregister itself during
                    // onEvent without disturbing the loop.
                    snapshot = new ArrayList<>(receiveObservables);
                }
                for (TIObservable<List<TIMessage>> observer : snapshot) {
                    observer.onEvent(messages);
                }
            }
        }, 200);
    }

    public synchronized void registerSendObservers(TIObservable<TIMessage> observable) {
        if (observable != null) {
            if (!sendObservables.contains(observable)) {
                sendObservables.add(observable);
            }
        }
    }

    public synchronized void unregisterSendObservers(TIObservable<TIMessage> observable) {
        if (observable != null) {
            sendObservables.remove(observable);
        }
    }

    /**
     * Nothing in this class calls this. Whoever sends a message must call it for send observers to
     * hear about it.
     */
    public synchronized void notifySendObservers(final TIMessage message) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                List<TIObservable<TIMessage>> snapshot;
                synchronized (TIMsgObservable.this) {
                    snapshot = new ArrayList<>(sendObservables);
                }
                for (TIObservable<TIMessage> observer : snapshot) {
                    observer.onEvent(message);
                }
            }
        });
    }
}
