/*
 * Serializable invitation summary: a JumpInfo with jump URL, picture, title and content, an
 * invited-broker count held as a String, a list of RewardDetail entries and a long totalIncome.
 * Both nested classes are static, so each can be created or deserialized on its own, and nothing
 * here has setters.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class InviteAwardInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private JumpInfo jumpInfo;
    private String invitedBrokerCount;
    private List<RewardDetail> rewardDetails;
    /**
     * Stored separately from rewardDetails. Nothing checks that it equals the sum of their
     * amounts, so entries of 100 and 50 need not yield 150.
     */
    private long totalIncome;

    public JumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public String getInvitedBrokerCount() {
        return invitedBrokerCount;
    }

    public List<RewardDetail> getRewardDetails() {
        return rewardDetails;
    }

    public long getTotalIncome() {
        return totalIncome;
    }

    /**
     * 邀请页的分享信息
     */
    public static class JumpInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String jumpUrl;
        private String picUrl;
        private String title;
        private String content;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * 奖励明细的一条
     */
    public static class RewardDetail implements Serializable {
        private static final long serialVersionUID = 1L;

        private String title;
        private String createTime;
        private long amount;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public long getAmount() {
            return amount;
        }
    }
}
