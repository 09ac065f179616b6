/*
 * Collects the int event codes that tell bus events apart, grouped by feature between the banner
 * comments. Every field of an interface is implicitly public, static and final, so each code is a
 * compile-time constant that the compiler copies into the classes using it, and those classes must
 * be recompiled after a value changes. Each value in the file appears once, so a new code needs a
 * number not yet taken. Some codes have similar descriptions but different values: ACT_NOTICE_CITY
 * (201) and ACT_NOTICE_CITY_CHANGE (2999), or ACT_NOTICE_DEMAND_DONE (10088) and
 * ACT_NOTICE_DEMAND_COMPLETE (10089). A check against one of them never matches the other.
 */
package com.dorvono.dorvono.component.eventbus;

/**
 * 事件码定义
 */

public interface ITranCode {

    //==============================系统类消息=======================================
    /**
     * 系统事件类型
     */
    int ACT_SYS = 1;
    /**
     * 登录成功
     */
    int ACT_SYS_LOGIN = 2;
    /**
     * 退出登录
     */
    int ACT_SYS_LOGINOUT = 3;

    /**
     * 后台维护
     */
    int ACT_SYS_MAINTAIN = 4;

    /**
     * 重新登录通知
     */
    int ACT_SYS_RELOGIN = 5;
    //==============================系统类消息=======================================

    /**
     * 刷新界面
     */
    int ACT_REFRESH_UI = 513;

    /**
     * 关注动态更新
     */
    int ACT_REFRESH_ATTENTION_LIST = 509;

    /**
     * 圈子列表刷新
     */
    int ACT_GROUP_LIST_REFRESH = 510;

    //==============================客户相关信息=======================================
    /**
     * 客户处理
     */
    int ACT_CUSTOMER = 300;
    /**
     * 刷新客户
     */
    int ACT_CUSTOMER_REFRESH = 301;
    /**
     * 钱包更新
     */
    int ACT_NOTICE_WALLET_UPDATE = 302;
    //==============================客户相关信息=======================================

    //==============================New信息处理=======================================
    /**
     * 推荐状态
     */
    int ACT_RECOMMEND_STATUS = 221;
    /**
     * 消息数量
     */
    int ACT_NOTCIE_MESSAGE_COUNT = 210;
    /**
     * 把所有的信息都设为已读
     */
    int ACT_NOTICE_READ_ALL = 211;
    /**
     * 意向城市发生改变
     */
    int ACT_NOTICE_CITY_CHANGE = 2999;
    //==============================New信息处理=======================================

    //==============================paotui信息处理=======================================
    /**
     * 接单成功
     */
    int ACT_NOTICE_RECEIVE_ORDER_SUCCESS = 10097;
    //==============================paotui信息处理=======================================

    //==============================HUD信息处理=======================================
    /**
     * 更新消息HUD红点数量
     */
    int HOME_MSG_NUM_CHANGE = 4002;
    //==============================HUD信息处理=======================================

    /**
     * 模式切换
     */
    int ACT_NOTICE_PATTERN_CHANGE = 10086;

    //==============================C房客处理==========================================

    /**
     * 经纪人收集客户，驱动需要刷新列表
     */
    int ACT_FAST_RECOMMEND_CUSTOMER = 3000;
    /**
     * 从Home去到mine.刷新用户数据
     */
    int ACT_TO_MINE_HOME = 3002;

    //==============================C房客处理==========================================
    //============================房源处理信息==========================================
    /**
     * 通知
     */
    int ACT_NOTICE = 200;
    /**
     * 委托审核或者驳回
     */
    int ACT_APPLY = 202;
    /**
     * 收藏的、推荐的房源上/下架
     */
    int ACT_NOTICE_FAV = 203;
    /**
     * 推荐通知
     */
    int ACT_NOTICE_RECOMMEND = 204;
    /**
     * 意向城市改变
     */
    int ACT_NOTICE_CITY = 201;
    /**
     * 更新定位
     */
    int ACT_NOTICE_LOCATION_SUCCESS = 220;
    //============================房源处理信息==========================================

    //============================社区处理信息==========================================
    /**
     * 数据中心城市切换
     */
    int ACT_NOTICE_DATA_CENTER_CITY = 207;
    /**
     * 经纪人驳回/通过资料审核
     */
    int ACT_NOTICE_EDITPROFILE = 205;
    /**
     * 一键全部已读
     */
    int ACT_NOTICE_ONEKEY_READALL = 222;
    /**
     * 处理客户
     */
    int ACT_NOTICE_CUSTOMER = 206;

    /**
     * 消息通知
     */
    int ACT_NOTICE_MESSAGE_NOTICE = 208;
    /**
     * 标记消息已读
     */
    int ACT_NOTICE_READ_MESSAGE = 209;
    /**
     * 设置全部未读消息个数
     */
    int ACT_NOTICE_UNREAD_APPLE_ALL = 213;
    /**
     * 设置全部已读
     */
    int ACT_NOTICE_READ_APPLE_ALL = 212;
    //============================社区处理信息==========================================
    /**
     * 刷新权限List
     */
    int ACT_NOTICE_POWER_REFRESH = 216;

    /**
     * With ACT_NOTICE_ONE just below, this takes the 214 and 215 slots of the 200 to 222 block,
     * where every number is now used once, so a new code for that block must go past 222.
     */
    int ACT_NOTICE_TWO = 215;
    /**
     * Holds the lower value, 214, though it is declared after ACT_NOTICE_TWO; declaration order
     * has no effect on the values.
     */
    int ACT_NOTICE_ONE = 214;

    /**
     * 刷新主页
     */
    int ACT_NOTICE_REFRESH_MAIN = 217;

    /**
     * 刷新我的信息
     */
    int ACT_NOTICE_REFRESH_MY_INFORMARION = 218;

    /**
     * 接收信息，刷新我的页面
     */
    int ACT_NOTICE_REFRESH_MY_USER = 219;

    /**
     * 应用更新
     */
    int MSG_UPDATE_APP = 50002;
    /**
     * 房源新增/编辑成功
     */
    int ADD_SECOND_HOUSE_SUCCESS = 60001;
    /**
     * The javadoc above covers only ADD_SECOND_HOUSE_SUCCESS; this and the next two continue its
     * run as 60002, 60003 and 60004, and the 6000x run goes on further down to
     * SELECT_HOUSE_REFRESH at 60009. REFRESH_SECOND_HOUSE (40003) and EDIT_SECOND_REFRESH (60005)
     * carry the same description but are separate values.
     */
    int EDIT_SECOND_HOUSE_SUCCESS = 60002;
    /**
     * Rental counterpart of the add code at 60001, at 60003 so that the second-hand and rental add
     * events stay distinct.
     */
    int ADD_RENT_HOUSE_SUCCESS = 60003;
    /**
     * Differs from EDIT_RENT_REFRESH (60006), which uses similar rental naming; a receiver
     * checking one value does not react to the other.
     */
    int EDIT_RENT_HOUSE_SUCCESS = 60004;
    /**
     * 发送房源
     */
    int SEND_HOUSE = 70001;

    /**
     * upload image success!
     */
    int UPLOAD_SUCESS = 50001;

    /**
     * 刷新临时委托列表
     */
    int REFRESH_COOPERATION = 40001;

    //============================委托注销刷新==========================================

    /**
     * 刷新二手房源
     */
    int REFRESH_SECOND_HOUSE = 40003;

    /**
     * 强制注销委托列表刷新
     */
    int REFRESH_COOPERATION_FORCE_CANCEL = 40004;

    /**
     * 委托跳转合作有变成合作了，要刷新大列表
     */
    int COOPERATION_CONFIRM_SEE = 40002;

//============================委托注销刷新==========================================
    /**
     * 客户详情变化
     */
    int ACT_NOTICE_CUSTOMERDETAIL_CHANGE = 5003;
    /**
     * Sits in the 5001 to 5006 run, where every number is taken: 5003 is just above, and
     * ACT_NOTICE_CUSTOMER_KE_ADD (5004) and ACT_NOTICE_IM_REFRESH (5006) come further down.
     */
    int ACT_NOTICE_CUSTOMERDCOUT_CHANGE = 5005;
    /**
     * Joins 2001, 2003 and 2004 in the 200x customer run, where 2002 is still unused.
     */
    int ACT_NOTICE_CUSTOMER_LABEL_REFERSH = 2005;

    /**
     * 图片查看结束
     */
    int IMAGE_VIEWER_FINISH_INDEX = 511;

//============================Community信息列表==========================================

    /**
     * 楼盘详情网络数据更新
     */
    int ACT_BUILDING_DETAIL_NETWORK_UPDATE = 1005;

    /**
     * 楼盘详情转场完成
     */
    int ACT_BUILDING_DETAIL_TRANSITION_COMPLETE = 1006;

    /**
     * 客户跟进更新
     */
    int ACT_CUSTOMER_FOLLOW_UPDATE = 5001;

    /**
     * 客户跟进列表更新
     */
    int ACT_CUSTOMER_FOLLOW_LIST_UPDATE = 1000;

    /**
     * 客户跟进图片压缩完毕
     */
    int ACT_CUSTOMER_FOLLOW_PICTURE_COMPRESS_DONE = 1001;

    /**
     * 客户跟进录音播放开始
     */
    int ACT_CUSTOMER_FOLLOW_RECORD_PLAY_START = 1002;

    /**
     * 客户跟进录音播放停止
     */
    int ACT_CUSTOMER_FOLLOW_RECORD_PLAY_STOP = 1003;

    /**
     * 图片已查看
     */
    int ACT_PIC_VIEWED = 508;
    /**
     * 图片上传列表
     */
    int ACT_UPLOADED_IMAGE_LIST = 507;
    /**
     * 城市设置成功
     */
    int ACT_PF_SET_CITY_OK = 6002;

    /**
     * 设置成功
     */
    int ACT_PF_SET_OK = 6001;
    //============================Community信息列表==========================================

    /**
     * 关闭俱乐部
     */
    int ACT_CLUB_FINISH_UI = 503;

    /**
     * 需求完成(上方)
     */
    int ACT_NOTICE_DEMAND_DONE_ABOVE = 10095;

    /**
     * 需求完成
     */
    int ACT_NOTICE_DEMAND_DONE = 10088;

    /**
     * 需求取消
     */
    int ACT_NOTICE_DEMAND_CANCEL = 10087;

    /**
     * 刷新俱乐部未读消息数
     */
    int ACT_CLUB_MESSAGE_REFRESH_UI = 504;
    /**
     * 切换到俱乐部tab
     */
    int ACT_TO_CLUB_TAB = 502;

    /**
     * 显示俱乐部tab
     */
    int ACT_SHOW_CLUB_TAB = 500;
    /**
     * 隐藏俱乐部tab
     */
    int ACT_HIDE_CLUB_TAB = 501;
    /**
     * Value 521, inside the 500 to 522 block where every number is taken, so a new code for that
     * block starts at 523.
     */
    int ACT_V_DIAN = 521;

    /**
     * 安排完成
     */
    int ACT_NOTICE_ARRANGEMENT_COMPLETE = 10090;
    /**
     * 动态已经发布
     */
    int ACT_PUBLISH_DONE = 516;
    /**
     * 通知在线经纪人刷新列表
     */
    int ACT_NOTICE_KBER_PUSH_REFRESH = 10091;
    /**
     * 通知在线经纪人刷新接收列表
     */
    int ACT_NOTICE_KBER_PUSH_RECEIVE_REFRESH = 10092;
    /**
     * 移除经纪人
     */
    int ACT_NOTICE_KBER_DISMISS_BROKER = 10093;
    /**
     * 刷新优惠券列表
     */
    int ACT_NOTICE_KBER_REFRESH_COUPON_LIST = 10094;
    /**
     * 房源发送成功
     */
    int ACT_NOTICE_SENT_HOUSE_SUCCESS = 10096;
    /**
     * 刷新经纪人
     */
    int ACT_REFRESH_BROKER = 519;
    /**
     * 刷新频道
     */
    int ACT_REFRESH_CHANNELS = 517;
    /**
     * 切换频道
     */
    int ACT_SWITCH_CHANNEL = 518;
    /**
     * 社区Post更新
     */
    int ACT_REFRESH_POST_LIST = 514;
    /**
     * 频道改变
     */
    int ACT_CHANNEL_CHANGED = 515;
    /**
     * 更新热度
     */
    int ACT_UPDATE_HEAT = 506;
    /**
     * 更新新帖子状态
     */
    int ACT_UPDATE_NEW_POST_STATUS = 505;
    /**
     * 活动状态
     */
    int ACT_CAMPAIGN_STATE_CHANGED = 512;
    /**
     * 运营商认证成功
     */
    int ACT_VERIFY_OPERATOR_SUCESS = 30007;
    /**
     * 新增贷款
     */
    int ACT_ADD_LOAN_SUCESS = 30006;
    /**
     * 设置变更
     */
    int CHANGE_SETTING = 30005;
    /**
     * A separate value from ACT_REFRESH_CHANNELS (517) despite the similar name, so the two never
     * match each other.
     */
    int ACT_REFRESH_CHANNEL1 = 30004;
    /**
     * 刷新用户名，在主页
     */
    int ONLY_CHANGE_NAME = 30002;
    /**
     * 还款成功
     */
    int ACT_PAY_BACK_SUCESS = 30008;
    /**
     * Together with CHANG_COUNT and the codes above, fills 30001 to 30008 with no gaps; the
     * declarations are out of numeric order, so check all eight before reusing a number.
     */
    int CHANGE = 30001;
    /**
     * Value 30003, between ONLY_CHANGE_NAME at 30002 and ACT_REFRESH_CHANNEL1 at 30004.
     */
    int CHANG_COUNT = 30003;
    /**
     * IM有信息变化
     */
    int ACT_NOTICE_IM_REFRESH = 5006;
    /**
     * 新增客户
     */
    int ACT_NOTICE_CUSTOMER_KE_ADD = 5004;
    /**
     * 需求完成
     */
    int ACT_NOTICE_DEMAND_COMPLETE = 10089;
    /**
     * 客户二维码访问
     */
    int ACT_NOTICE_CUSTOMER_QRCODE_VISIT = 2004;
    /**
     * 客户聊天变化
     */
    int ACT_NOTICE_CUSTOMER_CHATCHANGE = 2003;
    /**
     * 客户添加或移除
     */
    int ACT_NOTICE_CUSTOMER_ADDORREMOVE = 2001;
    /**
     * 客户需求
     */
    int ACT_NOTICE_CUSTOMER_DEMAND_CHANGE = 5002;
    /**
     * 微店
     */
    int WEIDIAN_HOME = 60007;
    /**
     * 资讯刷新
     */
    int NEWS_REFRESH = 60008;
    /**
     * 刷新出租房源
     */
    int EDIT_RENT_REFRESH = 60006;
    /**
     * 刷新二手房源
     */
    int EDIT_SECOND_REFRESH = 60005;
    /**
     * 选房刷新
     */
    int SELECT_HOUSE_REFRESH = 60009;
    /**
     * Value 520, also in the fully used 500 to 522 block; ACT_TO_HOME_MY below takes 522.
     */
    int ACT_SHARE_EARLY_ACCESS = 520;
    /**
     * 跳转到顶级经纪人
     */
    int ACT_TO_TOP_BROKER = 3001;

    /**
     * 切换到首页我的
     */
    int ACT_TO_HOME_MY = 522;

}
