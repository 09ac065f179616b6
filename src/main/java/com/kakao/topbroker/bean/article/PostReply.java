/*
 * Request body for posting a reply to an article comment, holding the article id, the comment id
 * and the reply text.
 */
package com.kakao.topbroker.bean.article;

import java.io.Serializable;

public class PostReply implements Serializable {
    private static final long serialVersionUID = 1L;

    private int articleId;
    /**
     * commentId is boxed, so it stays null if never set, while articleId defaults to 0.
     */
    private Integer commentId;
    private String replyContent;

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

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
