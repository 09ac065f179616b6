/*
 * Sends the request straight through the chain with no cache step. checkResponseBody buffers the
 * whole body and reads a copy as UTF-8. It accepts the body only when it contains the Code 0 or
 * Code 304 JSON marker. The original buffer stays unread, so later readers still get the body.
 */
package com.dorvono.dorvono.component.cachestrategy;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 采用只访问网络的方式
 * 因为这里只管访问的结果，不管访问结果是否准确
 * 所以需要对访问结果做完整性的判断
 * 如果是对json的数据进行处理可以做一个示范版
 *
 */
public class NetworkStrategy implements BaseRequestStrategy {


    private int mMaxAge;

    public NetworkStrategy(int maxAge) {
        // 参数未使用
    }

    public NetworkStrategy() {
    }

    @Override
    public Response request(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    public boolean checkResponseBody(Response response) {
        Charset UTF8 = Charset.forName("UTF-8");
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        try {
            source.request(Long.MAX_VALUE); // 提前开启缓存，方便进行判断
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();
        String bodyString = "";
        // A declared length of 0 leaves the string empty and the check returns false. An unknown
        // length of -1 still reads the body.
        if (responseBody.contentLength() != 0) {
            // 获取网络访问结果的副本，这么做是因为buffer做过缓存，再次读取会读取不到（这里要特别注意）
            bodyString = buffer.clone().readString(UTF8);
        }
        //这里可以做任意判断
        return bodyString.contains("{\"Code\":0,") || bodyString.contains("{\"Code\":304,");
    }
}
