/*
 * Supplies RxJava transformers that turn a stream of Retrofit responses into results through
 * HttpResultFunc, plus the shared error mapper they use. The common transformers move work to the
 * IO scheduler, deliver on the main thread, replace any upstream error with a wrapped one and then
 * map the response. Their three overloads differ only in how success codes reach HttpResultFunc.
 * applyNormalTransform does the same error mapping and result mapping but leaves threading to the
 * caller. BaseRetrofitManager in this package also uses dealNetWorkError.
 */
package com.dorvono.dorvono.component.http;

import android.util.Log;

import com.dorvono.dorvono.component.http.exception.HttpRetrofitException;
import com.dorvono.dorvono.component.http.exception.NetLinkException;
import com.dorvono.dorvono.component.http.map.HttpResultFunc;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.ArrayList;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 公共转操作封装
 *
 */

public class Transform {
    /**
     * 公共处理
     */
    public static <T> Observable.Transformer<Response<KKHttpResult<T>>, KKHttpResult<T>> applyCommonTransform() {
        // A new anonymous transformer is returned on each call; it holds no state, so it can be
        // applied to any number of streams.
        return new Observable.Transformer<Response<KKHttpResult<T>>, KKHttpResult<T>>() {
            @Override
            public Observable<KKHttpResult<T>> call(Observable<Response<KKHttpResult<T>>> tObservable) {
                return tObservable.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(dealNetWorkError())
                        .map(new HttpResultFunc<T>());
            }
        };
    }

    /**
     * 公共处理,指定成功code
     *
     * @param successCode 成功code
     */
    public static <T> Observable.Transformer<Response<KKHttpResult<T>>, KKHttpResult<T>> applyCommonTransform(final int successCode) {
        return new Observable.Transformer<Response<KKHttpResult<T>>, KKHttpResult<T>>() {
            @Override
            public Observable<KKHttpResult<T>> call(Observable<Response<KKHttpResult<T>>> tObservable) {
                return tObservable.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(dealNetWorkError())
                        .map(new HttpResultFunc<T>(successCode));
            }
        };
    }

    /**
     * 公共处理,多加一个列表
     */
    public static <T> Observable.Transformer<Response<KKHttpResult<T>>, KKHttpResult<T>> applyCommonTransform(final ArrayList<Integer> successCodelist) {
        return new Observable.Transformer<Response<KKHttpResult<T>>, KKHttpResult<T>>() {
            @Override
            public Observable<KKHttpResult<T>> call(Observable<Response<KKHttpResult<T>>> tObservable) {
                return tObservable.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(dealNetWorkError())
                        .map(new HttpResultFunc<T>(successCodelist));
            }
        };
    }

    /**
     * 普通转换器
     */
    public static <T> Observable.Transformer<Response<KKHttpResult<T>>, KKHttpResult<T>> applyNormalTransform() {
        return new Observable.Transformer<Response<KKHttpResult<T>>, KKHttpResult<T>>() {
            @Override
            public Observable<KKHttpResult<T>> call(Observable<Response<KKHttpResult<T>>> tObservable) {
                // Has no subscribeOn or observeOn, so the request runs and the result arrives on
                // whatever schedulers the caller sets.
                return tObservable
                        .onErrorResumeNext(dealNetWorkError())
                        .map(new HttpResultFunc<T>());
            }
        };
    }

    /**
     * 处理网络请求异常的捕获
     */
    protected static <T> Func1<Throwable, Observable<? extends T>> dealNetWorkError() {
        // Returns a resume function that never recovers: it replaces the error with an Observable
        // that emits only a new error, so subscribers still receive onError.
        return new Func1<Throwable, Observable<? extends T>>() {
            @Override
            public Observable<? extends T> call(final Throwable throwable) {
                // The replacement error is sent when this Observable is subscribed, which
                // onErrorResumeNext does right after the upstream failure.
                return Observable.<T>create(new Observable.OnSubscribe<T>() {

                    @Override
                    public void call(Subscriber<? super T> subscriber) {
                        Log.e("http", "error");
                        // Connection-level failures, including a NetLinkException already in the
                        // stream, become a NetLinkException whose message is the original class
                        // name. For example, a SocketTimeoutException yields the message
                        // java.net.SocketTimeoutException.
                        if (throwable instanceof SocketException
                                || throwable instanceof UnknownHostException
                                || throwable instanceof InterruptedIOException
                                || throwable instanceof SocketTimeoutException
                                || throwable instanceof UnknownServiceException
                                || throwable instanceof NoRouteToHostException
                                || throwable instanceof ConnectException
                                || throwable instanceof NetLinkException) {
                            subscriber.onError(new NetLinkException(throwable.getClass().getName(), throwable));
                        } else {
                            // Everything else, such as a parsing error, becomes an
                            // HttpRetrofitException that carries the original message (which may
                            // be null) and the original cause.
                            subscriber.onError(new HttpRetrofitException(throwable.getMessage(), throwable));
                        }
                    }
                });
            }
        };
    }
}
