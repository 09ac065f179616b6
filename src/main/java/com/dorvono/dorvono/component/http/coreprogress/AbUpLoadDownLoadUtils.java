/*
 * Sends multipart form uploads. Form fields and file paths are combined into one multipart body,
 * which can be wrapped with a progress listener and is posted asynchronously on the client shared
 * through OkHttpUtils. The caller gets the outcome, success or failure, only through the supplied
 * Callback.
 */
package com.dorvono.dorvono.component.http.coreprogress;

import android.text.TextUtils;

import com.dorvono.dorvono.component.http.OkHttpUtils;
import com.dorvono.dorvono.component.http.coreprogress.helper.ProgressHelper;
import com.dorvono.dorvono.component.http.coreprogress.listener.impl.UIProgressListener;
import com.dorvono.dorvono.utils.AbPreconditions;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 上传下载帮助类
 */
public class AbUpLoadDownLoadUtils {

    // 单例模式，静态内部类，并发阻塞二次处理单例模式
    private static class HelperHolder {
        /**
         * The JVM initializes the holder class only on the first getInstance call, so the single
         * instance is created lazily and only once, without explicit locking.
         */
        public static final AbUpLoadDownLoadUtils helper = new AbUpLoadDownLoadUtils();
    }

    public static AbUpLoadDownLoadUtils getInstance() {
        return HelperHolder.helper;
    }

    /**
     * Uploads without progress reporting by passing a null listener to the full overload.
     */
    public void upLoadFiles(String url, Callback callback, Map<String, String> map, List<String> aFile) {
        upLoadFiles(url, null, callback, map, aFile);
    }

    public void upLoadFiles(String url, UIProgressListener uiProgressListener, Callback callback, Map<String, String> map, List<String> aFile) {

        RequestBody requestBody = createRequestBody(map, aFile);

        Request request = new Request.Builder().url(url).post(ProgressHelper.addProgressRequestListener(requestBody, uiProgressListener)).build();

        // enqueue returns at once, and the callback runs later on OkHttp's dispatcher thread, not
        // on the caller's thread.
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(callback);
    }

    /**
     * 创建请求参数
     */
    private RequestBody createRequestBody(Map<String, String> map, List<String> aFile) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // With no text fields and a null or empty file list no part is added. OkHttp's build()
        // throws IllegalStateException for a multipart body with no parts.
        if (AbPreconditions.checkNotEmptyMap(map)) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Entries with an empty key or a null value are skipped, but an empty-string value
                // is still sent as a field.
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }

        if (AbPreconditions.checkNotEmptyList(aFile)) {
            for (int i = 0; i < aFile.size(); i++) {
                File file = new File(aFile.get(i));
                // Every path becomes a part under the same field name "aFile", with a generic
                // binary type and the file's own name. The file is read when the body is written,
                // not here.
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                builder.addPart(MultipartBody.Part.createFormData("aFile", file.getName(), fileBody));
            }
        }

        return builder.build();
    }
}
