/*
 * Builds the app's endpoint URL strings from the host values that AppProfile.getHttpAddress()
 * reports when an instance is created, and exposes them through one shared instance. Instance
 * field initializers run top to bottom, so derived fields such as GetAttachmentDetail,
 * getOrderList and the GatewayUrl paths read prefixes declared above them. Moving a derived field
 * above its base would concatenate the base while it is still null. getInstance builds the object
 * once, and reinit rebuilds it so the URLs follow a changed AppProfile address.
 */
package com.kakao.topbroker.utils;

import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;

public class ConfigMe {

    /**
     * Set by the first getInstance call through a plain null check, and replaced by reinit.
     */
    public static ConfigMe instance;

    public static final int INTERNET_DOWN = 101;
    public static final int MAKE_PHONE = 102;

    /**
     * Static fields are not part of what reinit rebuilds; they keep their values across it.
     */
    public static String app_key = "APP_KEY_PLACEHOLDER";
    public static String testin_key = "TESTIN_KEY_PLACEHOLDER";
    public static String mi_key = "MI_KEY_PLACEHOLDER";

    /** 用来保存背景图的尺寸 */
    public static int bgSize = 640;
    /** 用来保存头像的尺寸 */
    public static int headSize = 300;

    /** 乐贷web */
    public String LOAN_URL_STRING = AppProfile.getHttpAddress().getLoanUrl() + "/";

    /** 网关 */
    public String LOAN_URL_GATEWAY_STRING = AppProfile.getHttpAddress().getGatewayUrl() + "loan/";

    /**
     * Prefix for getOrderList below; the gateway value is joined to "cjzs/" without adding a
     * separator.
     */
    public String CLUB_URL_HOST_HOME = AppProfile.getHttpAddress().getGatewayUrl() + "cjzs/";

    /** 服务信息web */
    public String DECORATION_URL_STRING = AppProfile.getHttpAddress().getDecorationDetail() + "/";
    /**
     * Has no trailing slash, so the paths appended to it below each begin with "/".
     */
    public String NKBER_URL = AppProfile.getHttpAddress().getGatewayUrl() + "apibroker/nkber";


    /** 积分商城 */
    public String SCORE_SHOP_URL = AppProfile.getHttpAddress().getPoint().getPointLogin();
    /** 积分签到 */
    public String SCORE_SIGN_IN = AppProfile.getHttpAddress().getPoint().getPointUrl() + "/Point/SignIn";
    /**
     * Built from getPointUrl() like SCORE_SIGN_IN, while SCORE_SHOP_URL and creditsDetails use
     * getPointLogin() directly.
     */
    public String CHECK_SCORE_SIGN_IN = AppProfile.getHttpAddress().getPoint().getPointUrl() + "/Point/CheckSignIn";

    public static float slidingOffset = 0.6666667F;

    /** 服务协议 */
    public  String userAgreement = AppProfile.getHttpAddress().getAGREE_PROTECEL();

    /** 积分详情 */
    public  String creditsDetails = AppProfile.getHttpAddress().getPoint().getPointLogin();

    // 获取预览需要的附件
    public  String GetAttachmentDetail = LOAN_URL_GATEWAY_STRING
            + "api/Attachment/GetAttachmentDetail";
    /**
     * Reads LOAN_URL_GATEWAY_STRING, which must already be set; if getGatewayUrl() returns "G",
     * this becomes "Gloan/api/Attachment/UploadAsync".
     */
    public  String UploadAsync = LOAN_URL_GATEWAY_STRING
            + "api/Attachment/UploadAsync";

    /**
     * Ends in "?" so a query string can be appended directly.
     */
    public  String WebviewEgPic = LOAN_URL_STRING +"web/app/pic_eg.html?";

    /** 登陆 */
    public  String oauthLogin = AppProfile.getHttpAddress().getGatewayUrl() + "oauth/Authorization/Login";
    /** 登出 */
    public  String oauthLogout = AppProfile.getHttpAddress().getGatewayUrl() + "oauth/Authorization/RemoveAccessToken";
    /** 忘记密码 */
    public  String oauthChangePasssword = AppProfile.getHttpAddress().getGatewayUrl() + "oauth/ForgotPassword/v1/ChangePassword";
    /** 注册短信验证码 */
    public  String oauthRegisterVerifyCode = AppProfile.getHttpAddress().getGatewayUrl() + "oauth/SignIn/SendPhoneCode";
    /** 忘记密码短信验证码 */
    public  String oauthForgetVerifyCode = AppProfile.getHttpAddress().getGatewayUrl() + "oauth/ForgotPassword/SendPhoneCode";

    /** 卖房购房传图助手地址 买房宝抢单 */
    public  String sfdOrderUrl = LOAN_URL_STRING + "Web/app/apply_brokerlook.html";

    /**
     * Derived from CLUB_URL_HOST_HOME, so it is only correct while that field stays declared above
     * it.
     */
    public  String getOrderList = CLUB_URL_HOST_HOME + "Entrust/OrderList";


    /**
     * No trailing slash here either; every path appended below starts with "/".
     */
    public  String GatewayUrl = AppProfile.getHttpAddress().getGatewayUrl() + "apibroker";

    public  String kberPendingOrderList = GatewayUrl + "/v4/guestcome/pendingOrdersList";
    public  String kberAcceptedOrderGroup = GatewayUrl + "/v4/guestcome/acceptedOrderGroup";
    public  String kberChangeOrderStatus = GatewayUrl + "/v4/guestcome/changeOrderStatus";
    public  String kberChangeWorkingStatus = GatewayUrl + "/v4/guestcome/changeWorkingStatus4Grab";

    public  String getDemandDetail = GatewayUrl + "/v4/demand/demandDetailFApp";
    public  String getSentCustomerList = GatewayUrl + "/v4/demand/sentCustomerDetailList";//推荐客源
    public  String getSentHouseList = GatewayUrl + "/v4/demand/sentHouseDetailList";
    public  String setMatchIsLike = GatewayUrl + "/v4/demand/matchIsLike";//点赞

    //合同相关
    public  String getContractState = GatewayUrl + "/v4/contract/state";
    public  String setStopEntrust = GatewayUrl + "/v4/contract/stopEntrust";

    //带看助手
    public  String getSellArrangement = GatewayUrl + "/v4/guide/saleGuideList";
    public  String saveSellArrangement = GatewayUrl + "/v4/guide/saveSaleGuideInfo";
    /**
     * Ends with a slash, unlike saveBuyArrangement and the other paths in this group.
     */
    public  String getBuyArrangement = NKBER_URL + "/v1.0.0/viewplan/broker/buy/list/";
    public  String saveBuyArrangement = NKBER_URL + "/v1.0.0/viewplan/buy/create";
    public  String changeLookState = GatewayUrl + "/v4/guide/changeGuideStatus";

    //房屋装修详情页
    public  String decorationDetail = DECORATION_URL_STRING + "detail.html";

    /**
     * Later calls return the same object even if AppProfile's address has changed since; only
     * reinit recomputes the URLs.
     */
    public static ConfigMe getInstance() {
        if (instance == null) {
            instance = new ConfigMe();
        }
        return instance;
    }

    /**
     * Callers that kept a reference to the old instance still see the old URLs; only getInstance
     * returns the rebuilt one.
     */
    public static void reinit() {
        instance = new ConfigMe();
    }

}
