package com.kakao.topbroker.inter;

/**
 * 客户详情跟进的类型
 */
public interface CustomerFollowType {
    /**
     * 跟进头
     */
    public static final int FOLLOW_HEADER = 0;
    /**
     * 有意向房源
     */
    public static final int FOLLOW_APPOINT_APPLY = 1;
    /**
     * 有意向预约
     */
    public static final int FOLLOW_APPOINT_BOOK = 2;
    /**
     * 有意向成交
     */
    public static final int FOLLOW_APPOINT_DEAL = 3;
    /**
     * 有意向拨打电话
     */
    public static final int FOLLOW_APPOINT_CALL = 4;
    /**
     * 客户等级
     */
    public static final int FOLLOW_LEVEL = 5;

    /**
     * 拨打电话
     */
    public static final int FOLLOW_CALL = 6;
    /**
     * 文字记录
     */
    public static final int FOLLOW_WORD = 7;

    /**
     * 图片记录
     */
    public static final int FOLLOW_PICTURE = 8;

    /**
     * 录音图片记录
     */
    public static final int FOLLOW_RECORD = 9;

    /**
     * 跟进尾巴
     */
    public static final int FOLLOW_BOTTOM = 99;


}
