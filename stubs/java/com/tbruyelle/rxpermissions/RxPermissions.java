// Stand-in for RxPermissions 0.8 (com.tbruyelle.rxpermissions, RxJava 1 line; not served by any registry):
// requestEach emits one Permission per name: granted ones at once, the others after the system dialog, asked
// through a headless fragment of the activity. Subscribe on the main thread.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    private RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new instance bound to this activity; RxPermissions 0.8 takes a Context,
     * keeps one shared instance and asks through a ShadowActivity it starts, not through a
     * fragment.
     */
    public static RxPermissions getInstance(Activity activity) {
        return new RxPermissions(activity);
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Permission>() {
            @Override
            public void call(final Subscriber<? super Permission> subscriber) {
                List<String> unasked = new ArrayList<String>();
                for (String name : permissions) {
                    if (activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                        subscriber.onNext(new Permission(name, true));
                    } else {
                        unasked.add(name);
                    }
                }
                if (unasked.isEmpty()) {
                    subscriber.onCompleted();
                    return;
                }
                RequestFragment fragment = new RequestFragment();
                fragment.subscriber = subscriber;
                fragment.names = unasked.toArray(new String[0]);
                FragmentManager manager = activity.getFragmentManager();
                manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
        });
    }

    /** asks for the permissions once it is attached, then removes itself */
    public static class RequestFragment extends Fragment {
        Subscriber<? super Permission> subscriber;
        String[] names;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (names == null) { // 重建后没有订阅者
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(names, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || subscriber == null) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                subscriber.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
            subscriber.onCompleted();
            subscriber = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
