package com.kakao.topbroker.bean.article;

import java.io.Serializable;

public class PostReply implements Serializable {
    private static final long serialVersionUID = 1L;

    private String articleId;
    private String commentId;
    private String replyContent;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
