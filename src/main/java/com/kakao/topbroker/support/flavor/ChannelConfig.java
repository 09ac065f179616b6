/*
 * Keeps the fixed per-channel values passed to the constructor, and builds each URL on every call
 * from AppProfile's current address list. The URLs therefore follow any address change, while the
 * host name, phone and both switches stay as constructed.
 */
package com.kakao.topbroker.support.flavor;

import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;

/**
 * 一个渠道（flavor）的配置：域名、图片地址、客服电话、各说明页地址，以及补全手机号的开关
 */
public class ChannelConfig {
    private final String hostName;
    private final String phone;
    private final boolean completePhoneLook;
    private final boolean completePhoneDeal;

    public ChannelConfig(String hostName, String phone, boolean completePhoneLook, boolean completePhoneDeal) {
        this.hostName = hostName;
        this.phone = phone;
        this.completePhoneLook = completePhoneLook;
        this.completePhoneDeal = completePhoneDeal;
    }

    /**
     * 主域名，各子站点为 "static." / "brokerh5." 等加上它
     */
    public String getHostName() {
        return hostName;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * 图片服务器地址，后面直接拼图片路径（上传多张图片返回的路径）：网关地址（address.txt）下的 files/
     */
    public String getImageUrl() {
        // No separator is added, so the gateway URL is expected to end with a slash; image paths
        // are then appended after files/ in the same plain way.
        return AppProfile.getHttpAddress().getGatewayUrl() + "files/";
    }

    public String getHttpsImageUrl() {
        // Returns exactly what getImageUrl returns; the scheme is whatever the gateway URL uses.
        return getImageUrl();
    }

    /**
     * 分享没有图片时使用的默认图，同说明页在地址列表的 StaticUrl 下
     */
    public String getShareDefaultUrl() {
        return AppProfile.getHttpAddress().getStaticUrl() + "app/images/share_default.png";
    }

    /**
     * 说明页在地址列表（assets/address.txt）的 StaticUrl 下
     */
    public String getPrivacyPolicy() {
        return AppProfile.getHttpAddress().getStaticUrl() + "app/privacy.html";
    }

    public String getComplaintNotice() {
        return AppProfile.getHttpAddress().getStaticUrl() + "app/complaint_notice.html";
    }

    public String getCalculatorUrl() {
        // Uses the same StaticUrl base as the privacy and complaint pages, so all three move
        // together when StaticUrl changes.
        return AppProfile.getHttpAddress().getStaticUrl() + "app/calculator.html";
    }

    /**
     * 带看时（二维码、报备列表）是否要求补全隐号的客户手机号
     */
    public boolean needCompletePhoneLook() {
        return completePhoneLook;
    }

    /**
     * 申请成交时是否要求补全隐号的客户手机号
     */
    public boolean needCompletePhoneDeal() {
        return completePhoneDeal;
    }
}
