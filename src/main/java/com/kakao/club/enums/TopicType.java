/*
 * Topic type codes. The values are neither contiguous nor ordered by group (system 6, 8, 11, 12,
 * 20; broker shares 3 to 5; house posts 30 and 40), so compare against the constants, not against
 * ranges.
 */
package com.kakao.club.enums;

public interface TopicType {
    /**
     * 系统公告
     */
    int TYPE_SYSTEM_NOTICE = 6;

    /**
     * 系统热楼
     */
    int TYPE_SYSTEM_HOTHOUSE = 11;

    /**
     * 系统活动
     */
    int TYPE_SYSTEM_ACTIVTY = 12;

    /**
     * 系统信息
     */
    int TYPE_SYSTEM_MESSAGE = 8;

    /**
     * 系统讨论
     */
    int TYPE_SYSTEM_TALK = 20;

    /**
     * 普通讨论
     */
    int TYPE_COMMON_TALK = 21;

    /**
     * 经纪人分享-文本
     */
    int TYPE_BROKER_TEXT = 3;

    /**
     * 经纪人分享-单图
     */
    int TYPE_BROKER_PIC = 4;

    /**
     * 经纪人发文-多图 可有文
     */
    int TYPE_BROKER_TEXT_PIC = 5;

    /**
     * 出售/放租
     */
    int TYPE_HOUSE_SALEANDRENTOUT = 30;

    /**
     * 求购/求租
     */
    int TYPE_HOUSE_BUYANDRENTINT = 40;
    
    

}
