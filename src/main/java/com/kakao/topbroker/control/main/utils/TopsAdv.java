package com.kakao.topbroker.control.main.utils;

/**
 * 描述: 广告跳转
 */
public interface TopsAdv {
    /**
     * Codes are not in declaration order, and NONE is 7, so a default 0 does not mean NONE.
     */
    int NONE = 7;//无跳转
    int BUILDING = 1;//楼盘
    int H5 = 2;//H5
    int MALL = 3;//商城
    int CLUB_CIRCLE = 5;//圈子
    int CLUB_DETAIL = 6;//圈子详情
    int CLUB_MAIN = 4;//经纪圈
    int CLUB_TOPIC = 8;//圈子话题
    int ARTICLE_DETAIL = 9;//文章详情
    int ARTICLE_TOPIC = 10;//文章话题
    int COLLEGE = 11;//经纪学院
}
