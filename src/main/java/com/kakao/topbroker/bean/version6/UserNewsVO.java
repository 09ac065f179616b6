/*
 * Read-only serializable news item with a title, summary, image URL, id and two forwarding URLs.
 * With no setters or constructor, values only arrive through reflective filling such as
 * deserialization.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class UserNewsVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String forwardH5Url;
    /**
     * A primitive long, so an absent id reads as 0, never null.
     */
    private long id;
    private String forwardShareUrl;
    private String imgUrl;
    private String summary;

    public String getTitle() {
        return title;
    }

    public String getForwardH5Url() {
        return forwardH5Url;
    }

    public long getId() {
        return id;
    }

    public String getForwardShareUrl() {
        return forwardShareUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSummary() {
        return summary;
    }
}
