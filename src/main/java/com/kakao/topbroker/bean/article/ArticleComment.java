/*
 * Mutable holder for one comment on an article, with author details, counters for replies and
 * likes, and the ArticleCommentReply list beneath it. Every field has a getter and a setter, so
 * callers can build or update a comment in place, for example by raising likeAmount or replacing
 * replies.
 */
package com.kakao.topbroker.bean.article;

import java.io.Serializable;
import java.util.List;

public class ArticleComment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String brokerName;
    private int articleId;
    /**
     * commentId is a boxed Integer, so it stays null until assigned, unlike the primitive
     * articleId and brokerId, which start at 0.
     */
    private Integer commentId;
    private String commentContent;
    private String commentAddTime;
    private String brokerAvatar;
    private int brokerId;
    private int replyStatus;
    private int replyAmount;
    private int likeAmount;
    /**
     * isLiked and replyStatus are plain ints rather than booleans; this class gives them no
     * meaning, and a fresh instance starts both at 0.
     */
    private int isLiked;
    private List<ArticleCommentReply> replies;

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentAddTime() {
        return commentAddTime;
    }

    public void setCommentAddTime(String commentAddTime) {
        this.commentAddTime = commentAddTime;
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

    public int getReplyStatus() {
        return replyStatus;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    public int getReplyAmount() {
        return replyAmount;
    }

    public void setReplyAmount(int replyAmount) {
        this.replyAmount = replyAmount;
    }

    public int getLikeAmount() {
        return likeAmount;
    }

    public void setLikeAmount(int likeAmount) {
        this.likeAmount = likeAmount;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public List<ArticleCommentReply> getReplies() {
        return replies;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show up in this
     * comment.
     */
    public void setReplies(List<ArticleCommentReply> replies) {
        this.replies = replies;
    }
}
