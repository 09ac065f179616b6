/*
 * Gives the article forms the int codes 0, 1 and 3; no member has the code 2.
 */
package com.kakao.topbroker.control.article.utils;

/**
 * 文章形式：普通图文、视频、外链（外链在详情页直接用网页打开）
 */
public enum ArticleMode {
    NORMAL(0),
    VIDEO(1),
    LINK(3);

    private int value;

    ArticleMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 是否是视频文章（列表上显示播放标记）
     */
    public static boolean hasVideo(int articleMode) {
        // Compares the raw int, so only the code 1 counts as video; any other code, including
        // unknown ones such as 2, returns false.
        return articleMode == VIDEO.value;
    }
}
