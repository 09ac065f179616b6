/*
 * One way of running a request inside an OkHttp interceptor chain, returning the response it
 * chooses.
 */
package com.dorvono.dorvono.component.cachestrategy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 一种取数据的策略（缓存、网络或两者的先后）
 */
public interface BaseRequestStrategy
{
    Response request(Interceptor.Chain chain) throws IOException;
}
