/*
 * Picture entry with a URL and an intro text, both readable and settable; RentHouseItem keeps a
 * list of these.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class PictureDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String intro;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
