/*
 * Gives the column kinds the int codes Normal 0 and Recommend 1, read through getValue.
 */
package com.kakao.topbroker.control.article.utils;

/**
 * 文章栏目类型：普通栏目 / 推荐栏目
 */
public enum ArticleColumnType {
    Normal(0),
    Recommend(1);

    private int value;

    ArticleColumnType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
