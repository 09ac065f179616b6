/*
 * Holds the content of one share: a link, an image URL or a local image path, a title, body text
 * and a separate moment text, plus mini program fields for path, thumbnails, user name, a share
 * ticket flag and a type. It is Serializable, so it can be passed between components as one value.
 * The getters for link, image URL, title, content and moment text return an empty string in place
 * of null, so their callers never see null. Every other getter returns the stored value as is,
 * including null, false or 0 when the field was never set.
 */
package com.kakao.topbroker.share.bean;

import java.io.Serializable;

public class ShareEntity implements Serializable {

    private String mUrl;
    private String mImageUrl;
    private String mTitle;
    private String mContent;
    /**
     * Local file path of an image; unlike the URL fields, its getter returns null when unset.
     */
    private String mImagePath;
    public String getmImagePath() {
        return mImagePath;
    }

    public void setmImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }
    /**
     * No constructor fills the mini program fields, so they start as false, null and 0 until their
     * setters are called.
     */
    private boolean miniProgram;

    private String path;

    private String thumbImage;

    private String hdThumbImage;

    private String userName;

    private boolean withShareTicket;

    private int miniProgramType;

    /**
     * Leaves every field unset; the string getters then return empty strings and the rest return
     * null, false or 0.
     */
    public ShareEntity(){

    }

    /**
     * momentContent and mImagePath stay null here, so getMomentContent returns an empty string and
     * getmImagePath returns null.
     */
    public ShareEntity(String mUrl, String mImageUrl,String mTitle,String mContent) {
        this.mUrl = mUrl;
        this.mImageUrl = mImageUrl;
        this.mTitle = mTitle;
        this.mContent = mContent;
    }

    /**
     * The fifth argument becomes momentContent.
     */
    public ShareEntity(String mUrl, String mImageUrl,String mTitle,String mContent,String momentContent) {
        this.mUrl = mUrl;
        this.mImageUrl = mImageUrl;
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.momentContent = momentContent;

    }

    /**
     * Same as the five-argument form, and additionally stores the local image path.
     */
    public ShareEntity(String mUrl, String mImageUrl,String mTitle,String mContent,String momentContent,String mImagePath) {
        this.mUrl = mUrl;
        this.mImageUrl = mImageUrl;
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.momentContent = momentContent;
        this.mImagePath = mImagePath;

    }

    public String getmUrl() {
        // For example, an entity built with a null url yields "" here, so callers can concatenate
        // or compare without a null check.
        return (this.mUrl != null ? this.mUrl : "");
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getmImageUrl() {
        return (this.mImageUrl != null ? this.mImageUrl : "");
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getmTitle() {
        return (this.mTitle != null ? this.mTitle : "");
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmContent() {
        return (this.mContent != null ? this.mContent : "");
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getMomentContent() {
        return (this.momentContent != null ? this.momentContent : "");
    }

    public void setMomentContent(String momentContent) {
        this.momentContent = momentContent;
    }

    /**
     * Declared below its users, but assigned by the five- and six-argument constructors and by
     * setMomentContent.
     */
    private String momentContent;

    public boolean isMiniProgram() {
        return miniProgram;
    }

    public void setMiniProgram(boolean miniProgram) {
        this.miniProgram = miniProgram;
    }

    public String getPath() {
        // Returns null when never set, unlike the getters that guard against null.
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getHdThumbImage() {
        return hdThumbImage;
    }

    public void setHdThumbImage(String hdThumbImage) {
        this.hdThumbImage = hdThumbImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isWithShareTicket() {
        return withShareTicket;
    }

    public void setWithShareTicket(boolean withShareTicket) {
        this.withShareTicket = withShareTicket;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }
}
