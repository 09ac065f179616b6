/*
 * Broker entry with id, alias and name, store, image and follow, kber and star flags; only
 * aliasName, brokerId and followed have setters.
 */
package com.kakao.club.vo.broker;

import java.io.Serializable;

public class BrokerVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String aliasName;
    /**
     * brokerId is a long here, unlike the String ids held in BrokerInfo and BrokerInfoVO.
     */
    private long brokerId;
    private boolean followed;
    private String name;
    private String storeName;
    private String image;
    /**
     * followedMe has no setter, so an in-place update can change followed but not this flag.
     */
    private boolean followedMe;
    private boolean kber;
    private boolean star;

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public long getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(long brokerId) {
        this.brokerId = brokerId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getName() {
        return name;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getImage() {
        return image;
    }

    public boolean isFollowedMe() {
        return followedMe;
    }

    public boolean isKber() {
        return kber;
    }

    public boolean isStar() {
        return star;
    }
}
