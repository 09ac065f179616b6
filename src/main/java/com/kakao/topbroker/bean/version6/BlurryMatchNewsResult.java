/*
 * Read-only news match result: a name, info text, image URLs, tags and a publish time, with
 * getters and no setters.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class BlurryMatchNewsResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String matchName;
    private String matchInfo;
    /**
     * Lists are returned as held, not copied, so a caller's edits change this object.
     */
    private List<String> imageUrls;
    private List<String> tags;
    private String publishTime;

    public String getMatchName() {
        return matchName;
    }

    public String getMatchInfo() {
        return matchInfo;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
