/*
 * Full broker profile: names, store, city, level, profile text, IM ids, follow, shield and star
 * state, a joined group count and recent post thumbnails. Most fields have getters only. followed,
 * aliasName and shielded also have setters, so a caller can update those in place. getShowName()
 * picks the alias over the name.
 */
package com.kakao.club.vo.broker;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class BrokerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean followed;
    private String name;
    private String aliasName;
    private boolean shielded;
    /**
     * nimUid and imUid are separate ids, and activeNimBroker is a separate flag; nothing in this
     * class ties them together.
     */
    private String nimUid;
    private String imUid;
    private boolean activeNimBroker;
    private String image;
    private boolean kber;
    private String brokerId;
    private int joinedGroupCount;
    /**
     * starStatus is an int code kept beside the boolean star, and nothing here checks that the two
     * agree.
     */
    private int starStatus;
    private String cityName;
    private String levelShow;
    private String profile;
    private String storeName;
    private List<LastPostImagesBean> lastPostImages;
    /**
     * followedMe is stored apart from followed and has no setter, so a follow change only updates
     * followed.
     */
    private boolean followedMe;
    private boolean star;

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getName() {
        return name;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public boolean isShielded() {
        return shielded;
    }

    public void setShielded(boolean shielded) {
        this.shielded = shielded;
    }

    public String getNimUid() {
        return nimUid;
    }

    public String getImUid() {
        return imUid;
    }

    public boolean isActiveNimBroker() {
        return activeNimBroker;
    }

    public String getImage() {
        return image;
    }

    public boolean isKber() {
        return kber;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public int getJoinedGroupCount() {
        return joinedGroupCount;
    }

    public int getStarStatus() {
        return starStatus;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLevelShow() {
        return levelShow;
    }

    public String getProfile() {
        return profile;
    }

    public String getStoreName() {
        return storeName;
    }

    public List<LastPostImagesBean> getLastPostImages() {
        return lastPostImages;
    }

    public boolean isFollowedMe() {
        return followedMe;
    }

    public boolean isStar() {
        return star;
    }

    /**
     * 有备注名显示备注名，否则显示名字
     */
    public String getShowName() {
        // TextUtils.isEmpty treats null and "" alike: aliasName "" with name "A" gives "A", and
        // aliasName "B" gives "B" whatever the name.
        return TextUtils.isEmpty(aliasName) ? name : aliasName;
    }

    /**
     * Holds one small image URL string, read through getSmallUrlPath().
     */
    public static class LastPostImagesBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String smallUrlPath;

        public String getSmallUrlPath() {
            return smallUrlPath;
        }
    }
}
