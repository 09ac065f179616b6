/*
 * News article detail read through getters only: text, tags, related buildings, copy flag, source
 * and author. Images come as HomepageImageBean objects whose url is reached through getUrl.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class NewsDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String summary;
    /**
     * NewsItem takes image URLs as plain Strings, so copying these into NewsItem means mapping
     * each entry through getUrl.
     */
    private List<HomepageImageBean> homepageImage;
    private List<String> tagNames;
    /**
     * Same element type as NewsItem.newsRelationBuildingDTOS, so this list can be passed to that
     * setter directly.
     */
    private List<NewsRelationBuildingParamsBean> newsRelationBuildingVOS;
    private String body;
    private boolean whetherCopy;
    private String sourceType;
    private String authorId;
    private String authorName;
    /**
     * May be null; call getUrl only after checking.
     */
    private HomepageImageBean authorHeadImage;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public List<HomepageImageBean> getHomepageImage() {
        return homepageImage;
    }

    public List<String> getTagNames() {
        return tagNames;
    }

    public List<NewsRelationBuildingParamsBean> getNewsRelationBuildingVOS() {
        return newsRelationBuildingVOS;
    }

    public String getBody() {
        return body;
    }

    public boolean isWhetherCopy() {
        return whetherCopy;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public HomepageImageBean getAuthorHeadImage() {
        return authorHeadImage;
    }

    public static class HomepageImageBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
