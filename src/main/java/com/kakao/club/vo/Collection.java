/*
 * Mutable record for one collected item: author name and avatar, title, subtitle, content,
 * pictures, a type, a house type and upload and deletion flags, each exposed through a plain
 * getter and setter.
 */
package com.kakao.club.vo;

import java.io.Serializable;

public class Collection implements Serializable {
    private static final long serialVersionUID = 1L;

    private String topicId;
    /**
     * These two flags are boxed Integer, so they read null until set, and unboxing a null into an
     * int throws NullPointerException.
     */
    private Integer isDeleted;
    private Integer isUploaded;
    private String commonId;
    private String time;
    /**
     * type is a primitive int and reads 0 when never set, unlike the boxed fields, which read
     * null.
     */
    private int type;
    private String avatarUrl;
    private String name;
    /**
     * isStarBroker is an int, not a boolean, and is read through getIsStarBroker.
     */
    private int isStarBroker;
    private String mainPicUrl;
    private String subTitle;
    private String content;
    /**
     * houseType is boxed as well, so getHouseType() returns null until it is set.
     */
    private Integer houseType;
    private String title;
    private int id;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Named like a boolean getter but returns the Integer flag; java.beans introspection only
     * accepts isX getters that return boolean, so it does not treat this as a property.
     */
    public Integer isDeleted() {
        return isDeleted;
    }

    /**
     * The setter drops the is prefix and writes the isDeleted field; setUploaded below follows the
     * same pattern.
     */
    public void setDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Integer isUploaded() {
        return isUploaded;
    }

    public void setUploaded(Integer isUploaded) {
        this.isUploaded = isUploaded;
    }

    public String getCommonId() {
        return commonId;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsStarBroker() {
        return isStarBroker;
    }

    public void setIsStarBroker(int isStarBroker) {
        this.isStarBroker = isStarBroker;
    }

    public String getMainPicUrl() {
        return mainPicUrl;
    }

    public void setMainPicUrl(String mainPicUrl) {
        this.mainPicUrl = mainPicUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getHouseType() {
        return houseType;
    }

    public void setHouseType(Integer houseType) {
        this.houseType = houseType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
