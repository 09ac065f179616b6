/*
 * One broker's entry in a credit comparison: id, name, avatar, total score, an upvote count and an
 * isUpvotedByMe flag.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class BrokerCreditCompareListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int brokerId;
    /**
     * isUpvotedByMe and upvotedCount are the only fields with setters, so a caller can change both
     * on an existing entry but must keep the two in step itself.
     */
    private int isUpvotedByMe;
    private int upvotedCount;
    private String brokerName;
    private String avatarUrl;
    private int totalScore;

    public int getBrokerId() {
        return brokerId;
    }

    public int getIsUpvotedByMe() {
        return isUpvotedByMe;
    }

    public void setIsUpvotedByMe(int isUpvotedByMe) {
        this.isUpvotedByMe = isUpvotedByMe;
    }

    public int getUpvotedCount() {
        return upvotedCount;
    }

    public void setUpvotedCount(int upvotedCount) {
        this.upvotedCount = upvotedCount;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getTotalScore() {
        return totalScore;
    }
}
