/*
 * News article filled only through setters, with no getters, so nothing in this class reads its
 * fields back. It carries the text, image URLs, tags, related buildings, author and copy details
 * of one article.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class NewsItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * whetherCopy and beCopiedNewsId are separate fields; setting one does not set the other.
     */
    private boolean whetherCopy;
    private String sourceType;
    private String title;
    private String summary;
    /**
     * Images are plain URL Strings here, not the HomepageImageBean wrapper NewsDetails uses.
     */
    private List<String> homepageImageUrls;
    private String body;
    private List<String> tagNames;
    /**
     * requestType is an int here but a String in NewsSearch, so a value moving between them needs
     * converting.
     */
    private int requestType;
    private List<NewsRelationBuildingParamsBean> newsRelationBuildingDTOS;
    /**
     * newsId and beCopiedNewsId are primitive longs, so an unset id holds 0.
     */
    private long newsId;
    private String authorId;
    private String authorName;
    private String authorHeadImage;
    private long beCopiedNewsId;

    public void setWhetherCopy(boolean whetherCopy) {
        this.whetherCopy = whetherCopy;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setHomepageImageUrls(List<String> homepageImageUrls) {
        this.homepageImageUrls = homepageImageUrls;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTagNames(List<String> tagNames) {
        this.tagNames = tagNames;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setNewsRelationBuildingDTOS(List<NewsRelationBuildingParamsBean> newsRelationBuildingDTOS) {
        this.newsRelationBuildingDTOS = newsRelationBuildingDTOS;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorHeadImage(String authorHeadImage) {
        this.authorHeadImage = authorHeadImage;
    }

    public void setBeCopiedNewsId(long beCopiedNewsId) {
        this.beCopiedNewsId = beCopiedNewsId;
    }
}
