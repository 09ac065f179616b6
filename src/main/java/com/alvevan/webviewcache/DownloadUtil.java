/*
 * Fetches a URL with one shared OkHttp client, either as text or into a file, and reports the
 * outcome through a DownLoadCallBack. Each public method first builds a Request. If OkHttp rejects
 * the URL, the failure is reported at once on the calling thread and no network call is made.
 * Otherwise the call is queued, and a network failure, a non-2xx response or a response without a
 * body all end in the same null or false result. File downloads stream into a sibling ".tmp" file,
 * which replaces the target only after the copy has finished.
 */
package com.alvevan.webviewcache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网页资源下载（OkHttp 异步），结果在下载线程回调
 */
public class DownloadUtil {
    private static DownloadUtil instance;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Created lazily under the class lock, so concurrent first callers share one instance and
     * therefore one OkHttpClient.
     */
    public static synchronized DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /**
     * 取 url 的文本，失败时回调 null
     */
    public void downLoadAsString(final String url, final DownLoadCallBack callBack) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed or non-HTTP(S)
            // URL; catching it means the callback still fires once.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callBack.doResultString(url, null);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.doResultString(url, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                // try-with-resources closes the response and releases its connection whether or
                // not the body was read.
                try (Response r = response) {
                    text = r.isSuccessful() && r.body() != null ? r.body().string() : null;
                } catch (IOException e) {
                    text = null;
                }
                callBack.doResultString(url, text);
            }
        });
    }

    /**
     * 把 url 存到 filePath（先写临时文件，成功后改名），回调是否成功
     */
    public void downLoad(final String url, final String filePath, final DownLoadCallBack callBack) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callBack.doResult(url, filePath, false);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.doResult(url, filePath, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // save closes the response itself and turns an IOException into false, so a bad
                // body still produces a callback.
                callBack.doResult(url, filePath, save(response, filePath));
            }
        });
    }

    private static boolean save(Response response, String filePath) {
        File file = new File(filePath);
        // For example, "a/b.html" is written to "a/b.html.tmp" first, so a half-written download
        // never sits at the target path.
        File tmp = new File(filePath + ".tmp");
        if (file.getParentFile() != null) {
            // The mkdirs result is ignored; if the directory cannot be created, FileOutputStream
            // throws and the method returns false.
            file.getParentFile().mkdirs();
        }
        try (Response r = response) {
            if (!r.isSuccessful() || r.body() == null) {
                return false;
            }
            try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // An existing target is deleted first because File.renameTo may fail when the
            // destination exists; the result is true only when both steps succeed.
            return (!file.exists() || file.delete()) && tmp.renameTo(file);
        } catch (IOException e) {
            // Removes the partly written temp file after a read or write failure.
            tmp.delete();
            return false;
        }
    }
}
