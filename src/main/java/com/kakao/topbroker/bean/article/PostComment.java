/*
 * Request body for posting a comment. It holds an article id and the comment text, with setters
 * and no getters.
 */
package com.kakao.topbroker.bean.article;

import java.io.Serializable;

public class PostComment implements Serializable {
    private static final long serialVersionUID = 1L;

    private int articleId;
    private String commentContent;

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
