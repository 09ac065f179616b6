package com.common.rightmanage;

/**
 * 需要权限检查的页面/按钮，value 为 assets/page_right.xml 中的页面名
 */
public enum PageName {

    MY_CUSTOMER("myCustomer"), //我的客户
    RECOMMEND_CUSTOMER("recommendCustomer"), //推荐客户
    RECOMMEND_HISTORY("recommendHistory"), //推荐记录
    MY_APPLY("myApply"), //我的申请
    ORDER_LIST("orderList"), //我的订单
    ORDER_DETAIL("orderDetail"), //订单详情
    ORDER_OPERATE("orderOperate"), //订单操作
    LOOK_SCAN("lookScan"), //看房扫码记录
    SCAN("scan"), //扫一扫
    MY_COOPERATION("myCooperation"), //我的合作
    KE_ADD("keAdd"), //客户报备
    SHARE_FRIENDS("shareFriends"), //分享到朋友圈
    SHARE_IM("shareIm"), //分享给好友
    WECHAT_SHARE_RECORD("wechatShareRecord"), //微信分享记录
    MESSAGE_NOTICE("messageNotice"), //通知信息
    MY_NOTE("myNote"), //我的帖子
    MY_CONTRACTS("myContracts"), //我的人脉
    MY_FAVORITES("myFavorites"), //我的收藏
    MY_POINT("myPoint"), //我的积分
    POINT_MALL("pointMall"), //积分商城
    SIGN("sign"), //签到
    CREDIT("credit"), //信用分
    ACHIEVEMENT("achievement"), //我的业绩
    MY_WALLET("myWallet"), //我的钱包
    MODIFY_PWD("modifyPwd"), //修改密码
    MODIFY_TRADINGPWD("modifyTradingPwd"), //修改交易密码
    MODIFY_CORE_LOCKPWD("modifyCoreLockPwd"), //修改手势密码
    BIND_OUTLET("bindOutlet"); //绑定门店

    private String value;

    PageName(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
