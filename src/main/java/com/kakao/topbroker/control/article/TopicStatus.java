/*
 * Gives the two topic recommendation states the int codes 1 and 2; no member has the code 0.
 */
package com.kakao.topbroker.control.article;

/**
 * 专题推荐状态：置顶 / 精选
 */
public enum TopicStatus {
    STICK(1),
    WELL_CHOSEN(2);

    private int value;

    TopicStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
