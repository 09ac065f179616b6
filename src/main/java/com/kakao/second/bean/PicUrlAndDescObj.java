/*
 * Serializable pair of a picture URL and its description, with plain getters and setters.
 * AddHouseBean and AddHouseSuccessBean each keep a list of these.
 */
package com.kakao.second.bean;

import java.io.Serializable;

public class PicUrlAndDescObj implements Serializable {
    private static final long serialVersionUID = 1L;

    private String picUrl;
    private String picDescription;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicDescription() {
        return picDescription;
    }

    public void setPicDescription(String picDescription) {
        this.picDescription = picDescription;
    }
}
