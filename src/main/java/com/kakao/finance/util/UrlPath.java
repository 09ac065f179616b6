/*
 * Builds the finance service's endpoint URLs as string fields, each made by appending a path to
 * SERVER_ADDR, which reads AppProfile's gateway URL when an instance is created. Callers reach
 * them through getInstance(), which creates one shared instance lazily, while reinit() replaces it
 * so every URL is rebuilt from the gateway address AppProfile returns at that moment.
 */
package com.kakao.finance.util;

import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;

/**
 * URL地址
 */
public class UrlPath {

    /**
     * Public and mutable, so it can be assigned from outside; getInstance() only creates a new one
     * while it is null.
     */
    public static UrlPath instance;

    public static UrlPath getInstance() {
        if (instance == null) {
            instance = new UrlPath();
        }
        return instance;
    }

    public static void reinit(){
        instance = new UrlPath();
    }

    private UrlPath() {
    }

    /**
     * Field initializers run in declaration order, so SERVER_ADDR must stay above every field that
     * reads it; a gateway URL ending in a slash gives gateway + "finance/UserInfo/getuserinfo" for
     * the next field.
     */
    public String SERVER_ADDR = AppProfile.getHttpAddress().getGatewayUrl() + "finance/";

    /**
     * 获取财务信息接口
     */
    public String HTTP_FINANCE_INFO = SERVER_ADDR + "UserInfo/getuserinfo";

    /**
     * 交易密码支付接口
     */
    public String HTTP_DO_WIDTHDRAW = SERVER_ADDR + "transfer/SaveTransferOut";
    /**
     * 设置交易密码
     */
    public String HTTP_SET_PASSWORD = SERVER_ADDR + "PayPassWord/SetPayPassword";

    /**
     * 重置交易密码接口
     */
    public String HTTP_RESET_TRANSFER_PWD = SERVER_ADDR + "api/PayPassWord/SetNewPayPassword";

    /**
     * 获取收益记录
     */
    public String HTTP_INCOME_ADD = SERVER_ADDR + "api/ProfitsRecorder/GetProfitsRecorderList";

    /**
     * 获取手势密码验证码
     */
    public String HTTP_GET_GESTURE_VERIFYCODE = SERVER_ADDR + "api/LoginPassword/GetValidateCode";

    /**
     * Shares the api/LoginPassword prefix with the field above.
     */
    public String HTTP_CHECK_GESTURE_VERIFYCODE = SERVER_ADDR + "api/LoginPassword/CheckValidateCode";
}
