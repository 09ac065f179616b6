/*
 * Video attachment with local preview and video paths, width and height, a ready flag, and remote
 * preview and video URLs, each split into a domain part and a path part.
 */
package com.kakao.club.vo.file;

import java.io.Serializable;

public class VideoAttachmentParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private String previewLocatePath;
    private String videoLocatePath;
    /**
     * width and height are boxed Integer, so null stays distinct from 0; both can be set but have
     * no getter.
     */
    private Integer width;
    private Integer height;
    /**
     * isReady has no setter and starts false; getIsReady() reads it.
     */
    private boolean isReady;
    /**
     * The four remote URL parts can only be written here, set as domain and path pairs.
     */
    private String previewUrlDomain;
    private String previewUrlPath;
    private String videoUrlDomain;
    private String videoUrlPath;

    public String getPreviewLocatePath() {
        return previewLocatePath;
    }

    public void setPreviewLocatePath(String previewLocatePath) {
        this.previewLocatePath = previewLocatePath;
    }

    public String getVideoLocatePath() {
        return videoLocatePath;
    }

    public void setVideoLocatePath(String videoLocatePath) {
        this.videoLocatePath = videoLocatePath;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public boolean getIsReady() {
        return isReady;
    }

    public void setPreviewUrlDomain(String previewUrlDomain) {
        this.previewUrlDomain = previewUrlDomain;
    }

    public void setPreviewUrlPath(String previewUrlPath) {
        this.previewUrlPath = previewUrlPath;
    }

    public void setVideoUrlDomain(String videoUrlDomain) {
        this.videoUrlDomain = videoUrlDomain;
    }

    public void setVideoUrlPath(String videoUrlPath) {
        this.videoUrlPath = videoUrlPath;
    }
}
