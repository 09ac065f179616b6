/*
 * Gives the two recommendation states the int codes 0 and 1, read through getValue.
 */
package com.kakao.topbroker.control.article;

/**
 * 文章推荐状态：普通 / 置顶
 */
public enum ArticleStatus {
    NORMAL(0),
    STICK(1);

    private int value;

    ArticleStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
