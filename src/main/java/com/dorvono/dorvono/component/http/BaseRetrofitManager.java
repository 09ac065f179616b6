/*
 * Wraps Retrofit observables so they subscribe and unsubscribe on the IO scheduler and deliver on
 * the main thread. Failures are converted through Transform.dealNetWorkError, and each result is
 * mapped through HttpResultFunc. The three overloads differ only in the success codes handed to
 * HttpResultFunc: none, a list, or a single value.
 */
package com.dorvono.dorvono.component.http;

import com.dorvono.dorvono.component.http.map.HttpResultFunc;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 请求类的基类，处理一些公共逻辑
 */
public class BaseRetrofitManager {

    /**
     * 统一将请求包装了一层
     */
    public <T> Observable wrapObservable(Observable observable) {
        // The raw Observable return type leaves element typing unchecked for callers; T only
        // parameterizes the HttpResultFunc that is created.
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Transform.dealNetWorkError())
                .onErrorResumeNext(Transform.dealNetWorkError())
                .map(new HttpResultFunc<T>());
    }

    /**
     * 统一将请求包装了一层
     */
    public <T> Observable wrapObservable(Observable observable, List<Integer> codes) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Transform.dealNetWorkError())
                .onErrorResumeNext(Transform.dealNetWorkError())
                .map(new HttpResultFunc<T>(codes));
    }

    /**
     * 统一将请求包装了一层
     */
    public <T> Observable wrapObservable(Observable observable, int codes) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Transform.dealNetWorkError())
                .onErrorResumeNext(Transform.dealNetWorkError())
                .map(new HttpResultFunc<T>(codes));
    }
}
