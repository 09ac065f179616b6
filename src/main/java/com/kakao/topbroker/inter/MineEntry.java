/*
 * Integer codes from 1001 to 1019 for the entries of the Mine page, such as wallet, points, mall,
 * notes, settings and chat. Each code is distinct, but the declaration order does not follow the
 * numbers; CREDIT at 1010, for example, sits before SETTING at 1009. INVITE and INVITE2 share one
 * description yet use separate codes.
 */
package com.kakao.topbroker.inter;

/**
 * 我的页面的入口类型
 */

public interface MineEntry {
    /**
     * 钱包
     */
    public static final int WALLET = 1001;
    /**
     * 积分
     */
    public static final int POINT = 1002;
    /**
     * 商城
     */
    public static final int MALL = 1003;
    /**
     * 我的关系
     */
    public static final int RELATION = 1004;
    /**
     * 笔记
     */
    public static final int NOTE = 1005;

    /**
     * 收藏
     */
    public static final int FAVORITE = 1006;
    /**
     * 工具大全
     */
    public static final int TOOLS = 1007;

    /**
     * 意见反馈
     */
    public static final int FEEDBACK = 1008;
    /**
     * 经纪人信用
     */
    public static final int CREDIT = 1010;

    /**
     * 设置
     */
    public static final int SETTING = 1009;

    /**
     * 资金管理
     */
    public static final int MONEY = 1011;

    /**
     * 邀请好友
     */
    public static final int INVITE = 1012;

    /**
     * 邀请好友
     */
    public static final int INVITE2 = 1019;

    /**
     * Has no description of its own; its code 1013 fills the gap between INVITE at 1012 and
     * ACHIEVEMENT at 1014.
     */
    public static final int TOPS_KING = 1013;

    /**
     * 成就
     */
    public static final int  ACHIEVEMENT = 1014;

    /**
     * 我的店铺
     */
    public static final int  MY_STORE = 1015;

    /**
     * 店长管理
     */
    public static final int  STORE_MANAGER = 1016;

    /**
     * 聊天中心
     */
    public static final int  CHAT = 1017;

    /**
     * 我的专属经纪人
     */
    public static final int AGENT=1018;


}
