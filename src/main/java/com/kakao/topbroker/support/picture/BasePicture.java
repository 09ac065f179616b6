/*
 * Plain serializable holder pairing a picture's address with its caption; both fields start null
 * and are not checked.
 */
package com.kakao.topbroker.support.picture;

import java.io.Serializable;

/**
 * 一张待编辑/上传的图片：地址（本地路径或上传后的网络地址）和图片说明
 */
public class BasePicture implements Serializable {
    private String url;
    private String tag;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
