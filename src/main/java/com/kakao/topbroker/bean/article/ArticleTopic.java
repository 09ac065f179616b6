/*
 * Read-only summary of an article topic with its id, title, images and summary text, exposed only
 * through getters.
 */
package com.kakao.topbroker.bean.article;

import java.io.Serializable;
import java.util.List;

public class ArticleTopic implements Serializable {
    private static final long serialVersionUID = 1L;

    private int topicId;
    private String topicTitle;
    private List<String> topicImageUrls;
    private String topicSummary;
    /**
     * The view and article amounts are strings, so they come back exactly as stored rather than as
     * numeric counters.
     */
    private String topicViewAmount;
    private String topicArticleAmount;

    public int getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public List<String> getTopicImageUrls() {
        return topicImageUrls;
    }

    public String getTopicSummary() {
        return topicSummary;
    }

    public String getTopicViewAmount() {
        return topicViewAmount;
    }

    public String getTopicArticleAmount() {
        return topicArticleAmount;
    }
}
