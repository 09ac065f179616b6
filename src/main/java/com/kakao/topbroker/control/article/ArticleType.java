/*
 * Gives the two article kinds the int codes 1 and 2; no member has the code 0.
 */
package com.kakao.topbroker.control.article;

/**
 * 文章类型：资讯 / 头条学院
 */
public enum ArticleType {
    NEWS(1),
    TOP_COLLEGE(2);

    private int value;

    ArticleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
