/*
 * Declares a Retrofit interface for the wallet, income, cash-out, validate-code and password
 * endpoints, each relative to the base URL of whatever builds it, as BaseBrokerApiManager's create
 * does in the fragment. Each method returns an RxJava Observable of a Retrofit Response wrapping a
 * KKHttpResult of the payload. Reads send their parameters as query or path values, while the
 * withdraw, code-check and password changes POST a prepared OkHttp RequestBody. The path constants
 * exist so the annotations can reference them.
 */
package com.kakao.finance.http;

import com.kakao.finance.vo.CashOutBean;
import com.kakao.finance.vo.IncomeBean;
import com.kakao.finance.vo.LastBankInfo;
import com.kakao.finance.vo.PasswordInfo;
import com.kakao.finance.vo.WalletInOut;
import com.kakao.finance.vo.WalletInOutInfo;
import com.kakao.finance.vo.WalletInfo;
import com.kakao.finance.vo.WalletTotal;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.dorvono.dorvono.component.http.KKHttpResult;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Callers receive cold Observables, so no request is sent until they subscribe.
 */
public interface FinanceApiImpl {

    /**
     * 获取账户余额信息
     */
    String GET_WALLET_DETAIL = "broker-center-api/v1/wallet/getWalletDetail";
    /**
     * 获取收益列表
     */
    String GET_INCOME_LIST = "broker-center-api/v1/wallet/getIncomeList";
    /**
     * 获取收益明细
     */
    String GET_INCOME_DETAIL = "broker-center-api/v1/wallet/getIncomeDetail/{incomeId}";
    /**
     * 获取提现列表
     */
    String GET_CASH_OUT_LIST = "broker-center-api/v1/wallet/getCashOutList";
    /**
     * 获取提现明细
     */
    String GET_CASH_OUT_DETAIL = "broker-center-api/v1/wallet/getCashOutDetail/{cashOutId}";
    /**
     * 获取上次提现的银行卡信息
     */
    String GET_LAST_CASH_OUT_BANK_INFO = "broker-center-api/v1/wallet/lastCashOutBankInfo";
    /**
     * 提现
     */
    String WITH_DRAW_CASH = "broker-center-api/v1/wallet/withdrawCash";
    /**
     * 获取支付密码验证码
     */
    String GET_PAY_VALIDATE_CODE = "broker-center-api/v1/broker/account/password/payPassword/validateCode";
    /**
     * 校验支付验证码
     */
    String CBECK_PAY_VALIDATE_CODE = "broker-center-api/v1/broker/account/password/payPassword/validateCode/check";

    /**
     * 获取密码信息
     */
    String GET_PASSWORD_INFO = "broker-center-api/v1/broker/account/password/passwordInfo";
    /**
     * 验证登录账户密码
     */
    String VERIFY_PASSWORD_LOGIN = "broker-center-api/v1/broker/account/password/verifyLoginPassword";
    /**
     * 设置登录账户密码
     */
    String SET_PASSWORD_LOGIN = "broker-center-api/v1/broker/account/password/setLoginPassword";
    /**
     * 修改登录账户密码
     */
    String MODIFY_PASSWORD_LOGIN = "broker-center-api/v1/broker/account/password/modifyLoginPassword";
    /**
     * 设置支付账户密码
     */
    String SET_PASSWORD_PAY = "broker-center-api/v1/broker/account/password/setPayPassword";
    /**
     * 修改支付账户密码
     */
    String MODIFY_PASSWORD_PAY = "broker-center-api/v1/broker/account/password/modifyPayPassword";

    /**
     * Takes no parameters and returns a single WalletTotal.
     */
    @GET("broker-center-api/v1/wallet/totalCount")
    Observable<Response<KKHttpResult<WalletTotal>>> walletTotal();

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null type sends only
     * pageIndex and pageSize. This list comes back as a plain List, not wrapped in
     * BaseNetListBean.
     */
    @GET("broker-center-api/v1/wallet/list")
    Observable<Response<KKHttpResult<List<WalletInOut>>>> walletList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("type") String type);


    /**
     * Both values fill path segments, and Retrofit rejects a null path value, so type must be set
     * here.
     */
    @GET("broker-center-api/v1/wallet/ItemDetail/{id}/{type}")
    Observable<Response<KKHttpResult<WalletInOutInfo>>> inOutInfo(@Path("id") long id, @Path("type") String type);


    @GET(GET_WALLET_DETAIL)
    Observable<Response<KKHttpResult<WalletInfo>>> getWalletDetail();

    /**
     * Pages of this list are wrapped in BaseNetListBean, unlike walletList.
     */
    @GET(GET_INCOME_LIST)
    Observable<Response<KKHttpResult<BaseNetListBean<IncomeBean>>>> getIncomeList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET(GET_INCOME_DETAIL)
    Observable<Response<KKHttpResult<IncomeBean>>> getIncomeDetail(@Path("incomeId") int incomeId);

    @GET(GET_CASH_OUT_LIST)
    Observable<Response<KKHttpResult<BaseNetListBean<CashOutBean>>>> getCashOutList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET(GET_CASH_OUT_DETAIL)
    Observable<Response<KKHttpResult<CashOutBean>>> getCashOutDetail(@Path("cashOutId") int cashOutId);

    @GET(GET_LAST_CASH_OUT_BANK_INFO)
    Observable<Response<KKHttpResult<LastBankInfo>>> lastCashOutBankInfo();

    /**
     * The caller must encode the withdrawal fields into the RequestBody, and the reply carries
     * only a Boolean.
     */
    @POST(WITH_DRAW_CASH)
    Observable<Response<KKHttpResult<Boolean>>> withdrawCash(@Body RequestBody body);

    /**
     * The boolean is sent as "true" or "false" in the voiceMsg query parameter.
     */
    @GET(GET_PAY_VALIDATE_CODE)
    Observable<Response<KKHttpResult<Boolean>>> getPayValidateCode(@Query("voiceMsg") boolean voiceMsg);


    /**
     * The code to check travels in the POST body rather than in the query.
     */
    @POST(CBECK_PAY_VALIDATE_CODE)
    Observable<Response<KKHttpResult<Boolean>>> checkPayValidateCode(@Body RequestBody body);

    @GET(GET_PASSWORD_INFO)
    Observable<Response<KKHttpResult<PasswordInfo>>> getPasswordInfo();

    /**
     * Like the other POST calls below, this takes a body built by the caller and returns only a
     * Boolean result.
     */
    @POST(MODIFY_PASSWORD_PAY)
    Observable<Response<KKHttpResult<Boolean>>> modifyPasswordPay(@Body RequestBody body);

    @POST(MODIFY_PASSWORD_LOGIN)
    Observable<Response<KKHttpResult<Boolean>>> modifyPasswordLogin(@Body RequestBody body);

    @POST(VERIFY_PASSWORD_LOGIN)
    Observable<Response<KKHttpResult<Boolean>>> verifyPasswordLogin(@Body RequestBody body);

    @POST(SET_PASSWORD_PAY)
    Observable<Response<KKHttpResult<Boolean>>> setPasswordPay(@Body RequestBody body);

    @POST(SET_PASSWORD_LOGIN)
    Observable<Response<KKHttpResult<Boolean>>> setPasswordLogin(@Body RequestBody body);
}
