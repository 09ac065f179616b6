/*
 * Downloads one byte range of a file on a worker thread, writing each byte at its own offset in
 * the target file. The range record is inserted into the database if it is missing. The request
 * asks for the bytes from start + finished to end. Progress is sent to the handler about every 300
 * ms and once more at the end. On success the record is deleted. On any exception the current
 * finished count is saved for the next attempt.
 */
package com.xg.appupdate.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.xg.appupdate.bean.DownloadThreadInfo;
import com.xg.appupdate.db.DownThreadHelper;
import com.xg.appupdate.utils.HttpUtils;
import com.xg.appupdate.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 下载线程: 从 start + finished 续传到 end, 进度记在 threadinfo 表, 完成后删除记录;
 * 通过 handler 发送 开始/进行中(arg1 为已下载字节数)/结束/出错 消息
 */
public class DownloadTask implements Runnable {

    private final Handler mHandler;
    private final DownloadThreadInfo mThreadInfo;
    private final String mPath;
    private final String mName;
    private final DownThreadHelper mHelper;

    public DownloadTask(Context context, Handler handler, DownloadThreadInfo threadInfo, String path, String name) {
        mHandler = handler;
        mThreadInfo = threadInfo;
        mPath = path;
        mName = name;
        mHelper = new DownThreadHelper(context);
    }

    @Override
    public void run() {
        // Inserts only when no row exists for this id and URL, so a resumed range does not get a
        // second row.
        if (!mHelper.isThreadExist(mThreadInfo.getId(), mThreadInfo.getUrl())) {
            mHelper.insert(mThreadInfo);
        }
        mHandler.sendEmptyMessage(AppUpdate.MSG_DOWNLOAD_START);
        HttpURLConnection conn = null;
        RandomAccessFile raf = null;
        int finished = mThreadInfo.getFinished();
        try {
            conn = (HttpURLConnection) new URL(mThreadInfo.getUrl()).openConnection();
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(HttpUtils.getSSLSocketFactory());
            }
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // Example: start 0, end 999 and finished 400 give "bytes=400-999"; the end of an HTTP
            // range is inclusive.
            int from = mThreadInfo.getStart() + finished;
            conn.setRequestProperty("Range", "bytes=" + from + "-" + mThreadInfo.getEnd());
            int code = conn.getResponseCode();
            // 206 means the range was honoured and 200 means the full body came back. Any other
            // code goes to the catch block, which saves the finished count unchanged.
            if (code != HttpURLConnection.HTTP_PARTIAL && code != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("code: " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) { // 服务端不支持续传: 从头写
                from = mThreadInfo.getStart();
                // Progress and the saved count start again from start, because the whole body is
                // being written.
                finished = 0;
            }
            // "rwd" mode writes file content through to storage on each write, so the bytes
            // counted in finished are on disk when the count is saved.
            raf = new RandomAccessFile(new File(mPath, mName), "rwd");
            raf.seek(from);
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Starting at 0 makes the first chunk report at once.
            long lastReport = 0;
            while ((n = in.read(buffer)) != -1) {
                raf.write(buffer, 0, n);
                finished += n;
                long now = System.currentTimeMillis();
                if (now - lastReport > 300) {
                    lastReport = now;
                    // arg1 is the byte count from start for this range, not an absolute file
                    // position.
                    Message msg = mHandler.obtainMessage(AppUpdate.MSG_DOWNLOAD_PROCESSING, finished, 0);
                    mHandler.sendMessage(msg);
                }
            }
            in.close();
            // Example: start 0 and end 999, but the body stops after 600 bytes, so an IOException
            // is thrown and 600 is saved for the next attempt.
            if (mThreadInfo.getStart() + finished < mThreadInfo.getEnd()) { // 连接提前断开
                throw new IOException("download ended at " + finished);
            }
            // A final progress report, because the 300 ms throttle may have skipped the last
            // chunks.
            mHandler.sendMessage(mHandler.obtainMessage(AppUpdate.MSG_DOWNLOAD_PROCESSING, finished, 0));
            mHelper.delete(mThreadInfo.getId(), mThreadInfo.getUrl());
            mHandler.sendEmptyMessage(AppUpdate.MSG_DOWNLOAD_FINISHED);
        } catch (Exception e) {
            LogUtil.e("UpdateService", "download failed", e);
            // 记下已下载的字节数, 下次续传
            mHelper.update(mThreadInfo.getId(), mThreadInfo.getUrl(), finished);
            mHandler.sendEmptyMessage(AppUpdate.MSG_DOWNLOAD_ERROR);
        } finally {
            // Runs on success and on failure alike, closing the connection and the file.
            if (conn != null) {
                conn.disconnect();
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
