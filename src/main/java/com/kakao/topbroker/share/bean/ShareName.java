/*
 * Lists the share targets. Callers should pass getValue(), not name(), because the constant names
 * differ from the stored strings; for example, WEBCHAT holds WechatMoments.
 */
package com.kakao.topbroker.share.bean;

/**
 * 分享平台名称，值即 ShareSDK 的平台名（站内平台用自定义名称）
 */
public enum ShareName {
    WEBCHAT("WechatMoments"),//朋友圈
    WEBCHAT_FRIENDS("Wechat"),//微信好友
    SINA_WEIBO("SinaWeibo"),
    QQ_FRIENDS("QQ"),
    QQ_ZONE("QZone"),
    COPY("Copy"),//复制链接
    XIAOGUAN_FRIENDS("XiaoguanFriends"),//小管好友
    KBER_FRIENDS("KberFriends"),//客户
    XIAOGUAN_CLUB("XiaoguanClub");//圈子

    private final String value;

    ShareName(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
