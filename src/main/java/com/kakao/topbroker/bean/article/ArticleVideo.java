/*
 * Mutable description of one video in an article: playback URL, cover image URL, size and
 * duration, each with a getter and a setter.
 */
package com.kakao.topbroker.bean.article;

import java.io.Serializable;

public class ArticleVideo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String videoUrl;
    private String coverImageUrl;
    /**
     * videoSize is a double and videoDuration an int. This class fixes no units for either, and
     * both default to 0 on a fresh instance.
     */
    private double videoSize;
    private int videoDuration;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public double getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(double videoSize) {
        this.videoSize = videoSize;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }
}
