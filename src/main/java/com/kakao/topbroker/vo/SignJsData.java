/*
 * Url and JSON text pair; only url has a setter, so jsonData comes from parsing while url can be
 * replaced afterwards.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class SignJsData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String jsonData;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJsonData() {
        return jsonData;
    }
}
