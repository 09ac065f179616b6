/*
 * Adds signing and client headers to each outgoing request. The signature is "v4:" plus an MD5 of
 * the lower-cased host and path, the lower-cased encoded query, a body digest, the current date
 * string and Key.BROKER. That same date string goes out in the Date header. To hash the body, it
 * is serialized through an in-memory BufferSink. The User-Agent is built once and kept in a static
 * field.
 */
package com.dorvono.dorvono.component.http.interceptor;

import android.os.Build;
import android.text.TextUtils;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbMD5;
import com.dorvono.dorvono.utils.AbStdDateUtils;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Sink;
import okio.Timeout;

/**
 * 自动加签拦截器
 */
public class SignInterceptor implements Interceptor {

    // 构造函数
    public SignInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        Request.Builder requestBuilder = originalRequest.newBuilder();

        Request copyRequest = requestBuilder.build();
        RequestBody copyRequestBody = copyRequest.body();

        String baseUrl = this.getUrlName(originalRequest.url().url()).toLowerCase();

        String bodyString = EMPTY_SIGN;
        // Multipart bodies, and bodies that serialize to empty text, keep EMPTY_SIGN in place of a
        // digest, so upload bodies are not read here for signing.
        if (copyRequestBody != null && !(copyRequestBody instanceof MultipartBody)) {
            String bodyContent = this.getBodyString(copyRequestBody);
            if (!TextUtils.isEmpty(bodyContent))
                bodyString = AbMD5.stringToMD5(bodyContent);
        }

        // Built on first use and reused by later requests, since the static field is shared by all
        // instances.
        if(mUserAgent == null)
            mUserAgent = getUserAgent();

        String strGmtTmp = AbStdDateUtils.getCurrentTimeZone();

        String parameters = originalRequest.url().encodedQuery();
        // With no query, the "?" separator is left out as well, so the MD5 input is just baseUrl +
        // body digest + date + BROKER.
        String strUrlTmp = TextUtils.isEmpty(parameters) ? (baseUrl + bodyString + strGmtTmp + Key.BROKER) :
                (baseUrl + "?" + parameters.toLowerCase() + bodyString + strGmtTmp + Key.BROKER);

        strUrlTmp = "v4:" + AbMD5.stringToMD5(strUrlTmp);

        String author = BaseLibConfig.mExtPluginImpl.getAccessToken();

        // Accept-Language joins language and country with an underscore, for example "en_US".
        Locale locale = BaseLibConfig.getContext().getResources().getConfiguration().locale;
        requestBuilder.header("Authorization", author)
                .header("Gateway-Version", "1")
                .header("Date", strGmtTmp)
                .header("User-Agent", mUserAgent)
                .header("Consumer-Key", consumer_key_pre)
                .header("Disable-Function", "Cookie")
                .header("Accept-Language", locale.getLanguage()+"_"+locale.getCountry())
                .header("Geolocation", BaseLibConfig.mExtPluginImpl != null ? BaseLibConfig.mExtPluginImpl.getGeolocation() : "")
                .header("Signature", strUrlTmp);

        Request authorised = requestBuilder.build();

        return chain.proceed(authorised);
    }

    public static class Key {
        public static String BROKER = "YOUR_BROKER_KEY";// 经纪人
        public static String ADMIN = "YOUR_ADMIN_KEY";// admin
    }

    /**
     * host consumer_key
     */
    private final String consumer_key_release = "YOUR_CONSUMER_KEY_RELEASE";
    private final String consumer_key_pre = "YOUR_CONSUMER_KEY_PRE";

    /**
     * 加密随机数空字符串
     */
    public static final String EMPTY_SIGN = "00000000000000000000000000000000";

    /**
     * rfc 1123日期格式
     */
    public static final String PATTERN_RFC1123 = "EEE, dd MMM yyyy HH:mm:ss";

    private static String mUserAgent = null;

    /**
     * 获取urlname
     */
    private String getUrlName(URL url) {
        if (null == url)
            return "";

        String urlStr = url.toString();
        int indexOfTmp = urlStr.indexOf("?");
        // indexOf > 0 leaves a string that starts with "?" untouched. Splitting on "//" keeps only
        // the text after the last double slash, so a path that contains "//" is cut there too.
        if (indexOfTmp > 0)
            urlStr = urlStr.substring(0, indexOfTmp);

        String[] names = urlStr.split("//");
        return names[names.length - 1];
    }

    /**
     * 获取userAgent
     */
    public static String getUserAgent() {
        // Fills nine slots: app name, version, OS release, "Linux", the runtime ("ART" when
        // SDK_INT is above 20, else "Dalvik"), "1.0.0", device model, device name and "TopsV5".
        String userAgent = "%s/%s (%s;%s) %s/%s (%s; %s) %s";

        userAgent = String.format(userAgent,
                BaseLibConfig.appName,
                BaseLibConfig.version,
                "Android " + android.os.Build.VERSION.RELEASE,
                "Linux",
                (20 < Build.VERSION.SDK_INT) ? "ART" : "Dalvik",
                "1.0.0",
                android.os.Build.MODEL,
                android.os.Build.DEVICE,
                "TopsV5"
        );
        return userAgent;
    }

    private String getBodyString(final RequestBody request) throws IOException {
        final Buffer buffer = new Buffer();
        final BufferedSink bufferedSink = Okio.buffer(new BufferSink(buffer));
        request.writeTo(bufferedSink);
        // Closing the buffered wrapper flushes its bytes into buffer. BufferSink.close only sets a
        // flag, so the collected bytes stay readable afterwards.
        bufferedSink.close();

        return buffer.readUtf8();
    }

    /**
     * In-memory sink that appends to the given Buffer and rejects writes after close. Flush does
     * nothing and the timeout is NONE.
     */
    class BufferSink implements Sink {
        private Buffer buffer;
        private boolean closed;

        public BufferSink(Buffer buffer) {
            this.buffer = buffer;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            if (closed)
                throw new IOException("closed");

            buffer.write(source, byteCount);
        }

        @Override
        public void flush() throws IOException {
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }

        @Override
        public void close() throws IOException {
            closed = true;
        }
    }
}
