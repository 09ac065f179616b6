/*
 * Lazy singleton over the FinanceApiImpl interface. Each method forwards to the matching interface
 * call and passes the result through the inherited wrapObservable. Methods that take a json string
 * wrap it with getJsonRequestBody, while the list, detail and bank methods pass plain parameters.
 * The return types are raw Observables, so callers choose the element type, as the gesture screens
 * do with NetSubscriber<Boolean>.
 */
package com.kakao.finance.http;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;

import rx.Observable;

/**
 * 钱包接口，FinanceApiImpl的单例封装；json参数由调用方拼好
 */
public class FinanceApi extends BaseBrokerApiManager {

    /**
     * The holder class is initialized only on the first getInstance call, so the instance is
     * created once and lazily, with class initialization making that thread-safe.
     */
    private static class HelperHolder {
        public static final FinanceApi helper = new FinanceApi();
    }

    public static FinanceApi getInstance() {
        return HelperHolder.helper;
    }

    /**
     * Built during the instance's field initialization, using create inherited from
     * BaseBrokerApiManager.
     */
    private FinanceApiImpl financeApi = create(FinanceApiImpl.class);

    /**
     * 获取支付验证码
     *
     * @param voiceMsg 是否语音验证码
     */
    public Observable getPayValidateCode(boolean voiceMsg) {
        return wrapObservable(financeApi.getPayValidateCode(voiceMsg));
    }

    /**
     * The caller's JSON string becomes the request body as given. The same applies to the pay
     * password set and modify calls below.
     */
    public Observable checkPayValidateCode(String json) {
        return wrapObservable(financeApi.checkPayValidateCode(getJsonRequestBody(json)));
    }

    public Observable setPasswordPay(String json) {
        return wrapObservable(financeApi.setPasswordPay(getJsonRequestBody(json)));
    }

    public Observable modifyPasswordPay(String json) {
        return wrapObservable(financeApi.modifyPasswordPay(getJsonRequestBody(json)));
    }

    /**
     * 设置手势密码
     */
    public Observable setPasswordLogin(String json) {
        return wrapObservable(financeApi.setPasswordLogin(getJsonRequestBody(json)));
    }

    /**
     * 修改手势密码（需原手势密码）
     */
    public Observable modifyPasswordLogin(String json) {
        return wrapObservable(financeApi.modifyPasswordLogin(getJsonRequestBody(json)));
    }

    /**
     * The gesture confirm screen calls this with a body whose only key is "password".
     */
    public Observable verifyPasswordLogin(String json) {
        return wrapObservable(financeApi.verifyPasswordLogin(getJsonRequestBody(json)));
    }

    /**
     * 收入列表
     */
    public Observable getIncomeList(int pageIndex, int pageSize) {
        return wrapObservable(financeApi.getIncomeList(pageIndex, pageSize));
    }

    /**
     * 提现列表
     */
    public Observable getCashOutList(int pageIndex, int pageSize) {
        return wrapObservable(financeApi.getCashOutList(pageIndex, pageSize));
    }

    /**
     * Only the numeric id is sent, with no JSON body.
     */
    public Observable getIncomeDetail(int incomeId) {
        return wrapObservable(financeApi.getIncomeDetail(incomeId));
    }

    /**
     * 提现
     */
    public Observable withdrawCash(String json) {
        return wrapObservable(financeApi.withdrawCash(getJsonRequestBody(json)));
    }

    /**
     * 上次提现的银行卡
     */
    public Observable lastCashOutBankInfo() {
        return wrapObservable(financeApi.lastCashOutBankInfo());
    }
}
