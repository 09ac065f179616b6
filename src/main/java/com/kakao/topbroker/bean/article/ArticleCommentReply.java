/*
 * Mutable holder for one reply under an article comment, carrying the reply text and time plus the
 * replying broker's name, avatar and id.
 */
package com.kakao.topbroker.bean.article;

import java.io.Serializable;

public class ArticleCommentReply implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * articleId and commentId have setters but no getters, so code outside this class can write
     * them but cannot read them back through this type.
     */
    private int articleId;
    private Integer commentId;
    /**
     * replyId is a boxed Integer and stays null until set, whereas brokerId starts at 0.
     */
    private Integer replyId;
    private String replyContent;
    private String replyTime;
    private String brokerName;
    private String brokerAvatar;
    private int brokerId;

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public Integer getReplyId() {
        return replyId;
    }

    public void setReplyId(Integer replyId) {
        this.replyId = replyId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getBrokerAvatar() {
        return brokerAvatar;
    }

    public void setBrokerAvatar(String brokerAvatar) {
        this.brokerAvatar = brokerAvatar;
    }

    public int getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(int brokerId) {
        this.brokerId = brokerId;
    }
}
