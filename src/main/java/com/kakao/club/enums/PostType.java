/*
 * Integer codes for post kinds, grouped by hundreds: 11x for user posts, 21x and 22x for system
 * items plus 230 for the banner, and 3xx for topics and short video, with negative values for
 * special rows. ClubCollectionFragment compares post types against these to choose how a collected
 * post is shown.
 */
package com.kakao.club.enums;

public interface PostType
{
    /**
     * 空数据
     */
    public static final int NO_DATA = -4;

    /**
     * 好友推荐
     */
    public static final int FRIEND_RECOMMEND = -3;

    /**
     * 热门讨论
     */
    public static final int HOT_TOPIC = -2;

    /**
     * 普通
     */
    public static final int NORMAL = 111;

    /**
     * 房源
     */
    public static final int HOUSE_SOURCE = 112;

    /**
     * 客源
     */
    public static final int CUSTOMER_SOURCE = 113;

    /**
     * 系统头条
     */
    public static final int SYSTEM_HEADLINE_BULLETIN = 211;
    /**
     * These headline codes line up with the system codes below by their last digit (1 bulletin, 2
     * hot block, 3 info, 4 activity), while the tens digit is 1 here and 2 there.
     */
    public static final int SYSTEM_HEADLINE_HOTBLOCK = 212;
    public static final int SYSTEM_HEADLINE_INFO = 213;
    public static final int SYSTEM_HEADLINE_ACTIVITY = 214;

    /**
     * 系统
     */
    public static final int SYSTEM_BULLETIN = 221;//公告
    public static final int SYSTEM_HOTBLOCK = 222;//热搜专题
    public static final int SYSTEM_INFO = 223;///信息
    public static final int SYSTEM_ACTIVITY = 224;//活动
    public static final int SYSTEM_BANNER = 230;//头条banner

    /**
     * 话题
     */
    public static final int BROKER_TOPIC = 310;

    /**
     * 系统话题
     */
    public static final int SYSTEM_TOPIC = 320;
    
    /**
     * 短视频
     */
    int SMALL_VIDEO = 330;
}
