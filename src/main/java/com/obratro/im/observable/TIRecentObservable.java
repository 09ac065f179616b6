/*
 * Bridges the SDK's recent-contact change and deletion streams to two sets of observers. Each SDK
 * callback wraps the SDK contacts as TIRecentContact objects and posts delivery to the main looper
 * of the given context. Registration and snapshotting share this object's lock. Both SDK
 * subscriptions are made in the constructor, so an observer registered later sees only events from
 * that point on.
 */
package com.obratro.im.observable;

import android.content.Context;
import android.os.Handler;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.obratro.im.model.TIRecentContact;

import java.util.ArrayList;
import java.util.List;

public class TIRecentObservable {

    private List<TIObservable<List<TIRecentContact>>> changeObservables = new ArrayList<>();
    private List<TIObservable<TIRecentContact>> deleteObservables = new ArrayList<>();

    private Handler uiHandler;

    private Observer<RecentContact> deleteObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            // A null deleted contact is passed on as null, so delete observers must handle null. A
            // null change list, by contrast, is dropped.
            notifyDeleteObservers(recentContact == null ? null : new TIRecentContact(recentContact));
        }
    };

    private Observer<List<RecentContact>> changeObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            if (recentContacts != null) {
                List<TIRecentContact> tiRecentContacts = new ArrayList<>();
                // Each SDK contact in the batch becomes one TIRecentContact, in batch order, and
                // the whole list is delivered as one event.
                for (RecentContact recentContact : recentContacts)
                    tiRecentContacts.add(new TIRecentContact(recentContact));
                notifyChangeObservers(tiRecentContacts);
            }
        }
    };

    public TIRecentObservable(Context context) {
        // The handler is built before subscribing, so callbacks can post as soon as the SDK starts
        // delivering.
        uiHandler = new Handler(context.getMainLooper());
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changeObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(deleteObserver, true);
    }

    public synchronized void registerObserver(TIObservable<List<TIRecentContact>> observable) {
        if (observable != null) {
            // Registering the same observer twice keeps one entry, so each event reaches it once.
            // Null is ignored.
            if (!changeObservables.contains(observable)) {
                changeObservables.add(observable);
            }
        }
    }

    public synchronized void unregisterObserver(TIObservable<List<TIRecentContact>> observable) {
        if (observable != null) {
            changeObservables.remove(observable);
        }
    }

    public synchronized void registerDeleteObserver(TIObservable<TIRecentContact> observable) {
        if (observable != null) {
            if (!deleteObservables.contains(observable)) {
                deleteObservables.add(observable);
            }
        }
    }

    public synchronized void unregisterDeleteObserver(TIObservable<TIRecentContact> observable) {
        if (observable != null) {
            deleteObservables.remove(observable);
        }
    }

    private synchronized void notifyChangeObservers(final List<TIRecentContact> recentContacts) {
        // Change and delete events are posted to the main thread with no delay, each against a
        // copy of its list taken under the lock.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                List<TIObservable<List<TIRecentContact>>> snapshot;
                synchronized (TIRecentObservable.this) {
                    snapshot = new ArrayList<>(changeObservables);
                }
                for (TIObservable<List<TIRecentContact>> observable : snapshot)
                    observable.onEvent(recentContacts);
            }
        });
    }

    private synchronized void notifyDeleteObservers(final TIRecentContact contact) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                List<TIObservable<TIRecentContact>> snapshot;
                synchronized (TIRecentObservable.this) {
                    snapshot = new ArrayList<>(deleteObservables);
                }
                for (TIObservable<TIRecentContact> observable : snapshot)
                    observable.onEvent(contact);
            }
        });
    }

}
