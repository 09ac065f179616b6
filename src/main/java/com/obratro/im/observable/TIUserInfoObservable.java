/*
 * Delivers lists of changed accounts to registered observers on the main thread. It subscribes to
 * nothing itself. Events arrive only when a caller passes accounts to notifyObservers. Each call
 * is posted to the main looper and delivered to a copy of the observer list taken under this
 * object's lock.
 */
package com.obratro.im.observable;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class TIUserInfoObservable {

    private List<TIObservable<List<String>>> observers = new ArrayList<>();

    private Handler uiHandler;

    public TIUserInfoObservable(Context context) {
        uiHandler = new Handler(context.getMainLooper());
    }

    public synchronized void registerObserver(TIObservable<List<String>> observable) {
        if (observable != null) {
            if (!observers.contains(observable)) {
                observers.add(observable);
            }
        }
    }

    public synchronized void unregisterObserver(TIObservable<List<String>> observable) {
        if (observable != null)
            observers.remove(observable);
    }

    public synchronized void notifyObservers(final List<String> accounts) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                List<TIObservable<List<String>>> snapshot;
                synchronized (TIUserInfoObservable.this) {
                    snapshot = new ArrayList<>(observers);
                }
                for (TIObservable<List<String>> observer : snapshot) {
                    // Every observer receives the same list instance, so a change one observer
                    // makes to it is seen by the rest.
                    observer.onEvent(accounts);
                }
            }
        });
    }
}
