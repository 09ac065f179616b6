/*
 * Retrofit call-adapter factory that forwards every lookup to the RxJava 1 adapter factory from
 * adapter-rxjava, so service methods can return rx.Observable.
 */
package com.dorvono.dorvono.component.retrofitadapters;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * RxJava 1 的Retrofit适配器：接口返回rx.Observable，交给adapter-rxjava做实际的转换
 */
public final class RxJavaCallAdapterFactory extends CallAdapter.Factory {

    private final retrofit2.adapter.rxjava.RxJavaCallAdapterFactory delegate;

    /**
     * Private, so instances come only from create().
     */
    private RxJavaCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory delegate) {
        this.delegate = delegate;
    }

    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create());
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returns whatever the delegate returns, including null for return types it cannot adapt,
        // which lets Retrofit try its other factories.
        return delegate.get(returnType, annotations, retrofit);
    }
}
