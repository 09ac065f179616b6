/*
 * Callbacks for a download, one for a file saved to disk and one for a fetched string.
 */
package com.alvevan.webviewcache;

public interface DownLoadCallBack {
    void doResult(String url, String fileName, boolean result);

    void doResultString(String url, String result);
}
