/*
 * Serializable video descriptor: height, width, domain and path are read-only, while logo and url
 * have setters and can be changed after the object is filled.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class VideoDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Height and width are strings, so parse them before doing arithmetic or layout math.
     */
    private String height;
    private String width;
    private String domain;
    private String path;
    private String logo;
    private String url;

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
