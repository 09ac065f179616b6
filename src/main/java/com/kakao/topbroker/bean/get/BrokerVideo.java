/*
 * Describes a video as separate domain and path strings for both the video and its preview, plus
 * an id, a size and a deletion marker. Nothing in the class joins a domain and a path into one
 * address, and no field is validated.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class BrokerVideo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * height, width and isDeleted have setters but no getters here, and all three are strings
     * rather than numbers or a boolean; as non-transient fields they are still written by Java
     * serialization.
     */
    private String height;
    private String width;
    private String videoUrlDomain;
    private String videoUrlPath;
    private String previewUrlDomain;
    private String previewUrlPath;
    private String videoId;
    private String isDeleted;

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getVideoUrlDomain() {
        return videoUrlDomain;
    }

    public void setVideoUrlDomain(String videoUrlDomain) {
        this.videoUrlDomain = videoUrlDomain;
    }

    public String getVideoUrlPath() {
        return videoUrlPath;
    }

    public void setVideoUrlPath(String videoUrlPath) {
        this.videoUrlPath = videoUrlPath;
    }

    public String getPreviewUrlDomain() {
        return previewUrlDomain;
    }

    public void setPreviewUrlDomain(String previewUrlDomain) {
        this.previewUrlDomain = previewUrlDomain;
    }

    public String getPreviewUrlPath() {
        return previewUrlPath;
    }

    public void setPreviewUrlPath(String previewUrlPath) {
        this.previewUrlPath = previewUrlPath;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }
}
