/*
 * Rewrites each outgoing request's URL so that query parameters without a value are removed before
 * the request continues down the chain.
 */
package com.dorvono.dorvono.component.http.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自动去除空参数的拦截器
 */
public class QueryParamInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request originalRequest = chain.request();
		Request.Builder requestB = originalRequest.newBuilder();

		HttpUrl.Builder urlB = originalRequest.url().newBuilder();

		Set<String> nullKeys = new HashSet<>();

		for (String name : originalRequest.url().queryParameterNames()) {
			// queryParameter returns only the first value, or null for a bare name. So
			// "?a=&b=1&a=2" marks a, and every a entry is removed, leaving "?b=1".
			if (TextUtils.isEmpty(originalRequest.url().queryParameter(name))) {
				nullKeys.add(name);
			}
		}

		for (String key : nullKeys) {
			urlB.removeAllQueryParameters(key);
		}

		HttpUrl httpUrl = urlB.build();
		requestB.url(httpUrl);
		Request request = requestB.build();
		return chain.proceed(request);
	}

}
