package com.obratro.im.utils;

/**
 * PhoneBar compares these values numerically, so their order matters.
 */
public interface PhoneStatus {
    int DEFAULT = 0;//默认
    int SENT_HOUSE = 1;//第一次进入私聊，推荐发送房源
    int ASK_PHONE_FIRST = 2;//第一次进入私聊，推荐请求私客电话
    int ASK_PHONE_FIRST_DENY = 3;//私客拒绝了第一次请求
    int ASK_PHONE_SECOND = 4;//第一次题签之后推荐请求私客电话
    int ASK_PHONE_SECOND_DENY = 5;//私客拒绝了第二次请求
    int ASK_PHONE_ALLOW = 6;//私客允许了电话请求
}
