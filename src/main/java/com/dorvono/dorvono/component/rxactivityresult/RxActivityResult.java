/*
 * Turns startActivityForResult into an Observable by attaching a retained Fragment with no view to
 * the Activity. from returns a Starter bound to that Fragment. Each start stores a PublishSubject
 * under its request code. The Fragment's onActivityResult then emits one ActivityResult to that
 * subject and completes it.
 */
package com.dorvono.dorvono.component.rxactivityresult;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 以 Observable 取得 startActivityForResult 的结果：在 Activity 上挂一个无界面的 Fragment 代为启动和接收
 */
public class RxActivityResult
{
    private static final String TAG = "RxActivityResult";

    private RxActivityResult()
    {
    }

    public static RxActivityResult getInstance(Context context)
    {
        // The context is not used; each call returns a new instance with no state.
        return new RxActivityResult();
    }

    public Starter from(Activity activity)
    {
        FragmentManager fm = activity.getFragmentManager();
        // Reusing the tagged Fragment keeps one shared subject table per Activity.
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null)
        {
            fragment = new ResultFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Runs the add immediately, so the Fragment is attached before startActivityForResult
            // is called on it.
            fm.executePendingTransactions();
        }
        return new Starter(fragment);
    }

    public static class Starter
    {
        private final ResultFragment fragment;

        Starter(ResultFragment fragment)
        {
            this.fragment = fragment;
        }

        /** 结果到达时发出一次并结束 */
        public Observable<ActivityResult> startActivityForResult(Intent intent, int requestCode)
        {
            PublishSubject<ActivityResult> subject = PublishSubject.create();
            // The subject is registered before launching so the result always finds it; a second
            // start with the same request code replaces the first, whose Observable then never
            // emits.
            fragment.subjects.put(requestCode, subject);
            fragment.startActivityForResult(intent, requestCode);
            // A PublishSubject emits only to current subscribers, so subscribe before the result
            // can arrive.
            return subject;
        }
    }

    public static class ResultFragment extends Fragment
    {
        final SparseArray<PublishSubject<ActivityResult>> subjects = new SparseArray<>();

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps the subject table across configuration changes.
            setRetainInstance(true);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            PublishSubject<ActivityResult> subject = subjects.get(requestCode);
            if (subject != null)
            {
                // Removed before emitting so each request delivers only once; results with unknown
                // request codes are ignored.
                subjects.remove(requestCode);
                subject.onNext(new ActivityResult(requestCode, resultCode, data));
                subject.onCompleted();
            }
        }
    }
}
