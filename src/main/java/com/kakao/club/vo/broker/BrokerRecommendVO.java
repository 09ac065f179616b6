/*
 * Recommended broker with a long id, an image, a name, a description and follow, kber and star
 * flags; only followed can be changed after the object is built.
 */
package com.kakao.club.vo.broker;

import java.io.Serializable;

public class BrokerRecommendVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The id is a long here, while RecommendBrokerVO keeps recommendBrokerId as a String.
     */
    private long recommendBrokerId;
    private boolean followed;
    private String recommendBrokerImage;
    private boolean kber;
    private boolean star;
    private String recommendBrokerName;
    private String recommendDesc;

    public long getRecommendBrokerId() {
        return recommendBrokerId;
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * This is the class's only setter, so a follow toggle can update the object in place.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getRecommendBrokerImage() {
        return recommendBrokerImage;
    }

    public boolean isKber() {
        return kber;
    }

    public boolean isStar() {
        return star;
    }

    public String getRecommendBrokerName() {
        return recommendBrokerName;
    }

    public String getRecommendDesc() {
        return recommendDesc;
    }
}
