/*
 * Describes one web resource to cache: the local path, remote URL, MIME type and build time are
 * fixed at construction, and a mutable flag records whether the resource has been downloaded.
 */
package com.alvevan.webviewcache;

/**
 * 一个要缓存的网页资源：本地文件、线上地址、类型、所属版本的构建时间与是否已下载
 */
public class ResourceItem {
    private String filePath;
    private String url;
    private String mimeType;
    private String buildTime;
    /**
     * Stays false until setDownLoad(true) is called.
     */
    private boolean downLoad;

    public ResourceItem(String filePath, String url, String mimeType, String buildTime) {
        this.filePath = filePath;
        this.url = url;
        this.mimeType = mimeType;
        this.buildTime = buildTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDownLoad() {
        return downLoad;
    }

    public void setDownLoad(boolean downLoad) {
        this.downLoad = downLoad;
    }
}
