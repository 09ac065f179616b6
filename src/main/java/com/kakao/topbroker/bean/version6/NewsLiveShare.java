/*
 * Share content for one item: theme, detail and logo can be set, while photos, property types,
 * name, share URL and average price are read only.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class NewsLiveShare implements Serializable {
    private static final long serialVersionUID = 1L;

    private String theme;
    private String detail;
    private String logo;
    /**
     * The two lists are returned as stored, not copied, and stay null if never filled.
     */
    private List<String> photoAlbumList;
    private List<String> propertyTypes;
    private String name;
    private String shareUrl;
    /**
     * avgPrice is a String, so it needs parsing before any arithmetic.
     */
    private String avgPrice;

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<String> getPhotoAlbumList() {
        return photoAlbumList;
    }

    public List<String> getPropertyTypes() {
        return propertyTypes;
    }

    public String getName() {
        return name;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getAvgPrice() {
        return avgPrice;
    }
}
