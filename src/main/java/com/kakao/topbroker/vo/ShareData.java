/*
 * Read-only share request with a link, title, text and image url. It also has a mini program flag
 * with path, thumbnails, user name, share ticket flag and program type, plus a list of share type
 * strings. No setters exist, so everything comes from reflective parsing. Missing booleans read
 * false, missing ints 0, and missing strings and the list null.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;
import java.util.List;

public class ShareData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String link;
    private String content;
    private String imgUrl;
    private String title;
    private boolean miniProgram;
    private String path;
    private String thumbImage;
    private String hdThumbImage;
    private String userName;
    private boolean withShareTicket;
    /**
     * Int code with no range check here; 0 when absent.
     */
    private int miniProgramType;
    /**
     * Null when not supplied, which a caller must treat apart from an empty list.
     */
    private List<String> shareType;

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMiniProgram() {
        return miniProgram;
    }

    public String getPath() {
        return path;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getHdThumbImage() {
        return hdThumbImage;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isWithShareTicket() {
        return withShareTicket;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public List<String> getShareType() {
        return shareType;
    }
}
