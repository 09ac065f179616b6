/*
 * RxJava 1 helpers. toSubscribe runs an observable's work on the io scheduler and delivers results
 * on the main thread, optionally through a lifecycle transformer. The other methods debounce
 * EditText changes, compress images with Luban into a list callback, and build a one-shot timer.
 * Callers unsubscribe the returned Subscriptions to stop callbacks.
 */
package com.dorvono.dorvono.utils;

import android.widget.EditText;

import com.dorvono.dorvono.component.luban.Luban;
import com.dorvono.dorvono.component.luban.OnMultiCompressListener;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * RxJava常用操作：io线程请求、主线程回调
 */
public class AbRxJavaUtils {

    public static Subscription toSubscribe(Observable observable, Subscriber subscriber) {
        // subscribeOn puts subscription and upstream work on io, and observeOn moves emissions to
        // the main thread. unsubscribeOn keeps the teardown of upstream work off the main thread.
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * @param transformer 生命周期绑定，页面销毁后不再回调
     */
    public static Subscription toSubscribe(Observable observable, Observable.Transformer transformer, Subscriber subscriber) {
        // compose runs after observeOn, so the transformer sees main-thread emissions and can cut
        // them off before they reach the subscriber.
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer)
                .subscribe(subscriber);
    }

    /**
     * 输入框内容变化，停止输入milliseconds毫秒后回调
     */
    public static void setEditTextChangeLis(EditText editText, int milliseconds, Subscriber<TextViewTextChangeEvent> subscriber) {
        // RxBinding emits the current text immediately on subscribe, and that event is debounced
        // too. debounce emits on the computation scheduler, so observeOn brings events back to the
        // main thread.
        RxTextView.textChangeEvents(editText)
                .debounce(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 压缩图片，压缩失败时回调空列表
     */
    public static Subscription compressImage(final List<File> files, Action1<List<File>> action) {
        // There is no subscribeOn, so the Luban call starts on the calling thread. observeOn
        // delivers the resulting list to the action on the main thread.
        return Observable.create(new Observable.OnSubscribe<List<File>>() {
            @Override
            public void call(final Subscriber<? super List<File>> subscriber) {
                // Luban's callbacks feed this subscriber. onError still emits a list, so the
                // action never receives an error notification.
                Luban.get(BaseLibConfig.getContext())
                        .load(files)
                        .launch(new OnMultiCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(List<File> result) {
                                subscriber.onNext(result);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                subscriber.onNext(new ArrayList<File>());
                                subscriber.onCompleted();
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }

    /**
     * milliseconds毫秒后发出一次
     */
    public static Observable<Long> getRxTimer(int milliseconds) {
        // Emits 0L once after the delay, on the computation scheduler by default.
        return Observable.timer(milliseconds, TimeUnit.MILLISECONDS);
    }
}
