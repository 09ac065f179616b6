/*
 * Retrofit endpoints for the broker credit and loan flow: credit detail and resources, captcha
 * binding and confirmation, loan application, calculation and cancellation, repayment records, the
 * teleOperator login paths, the ssq sign paths, unread messages, real-name upload and info, credit
 * scores and comparison, and upvotes. Paths are written either inline or as String constants;
 * interface fields are implicitly public static final compile-time constants, so they can appear
 * in annotations and be read by other code. Each method returns an Observable of the full
 * Response; a raw KKHttpResult appears where no typed payload is declared.
 */
package com.kakao.topbroker.http.apimanage;

import com.kakao.topbroker.bean.app.AppDetailShowDTO;
import com.kakao.topbroker.bean.app.CreditButtonBean;
import com.kakao.topbroker.bean.app.CreditScoreEachAspectDTO;
import com.kakao.topbroker.bean.app.RealNameStatInfoDTO;
import com.kakao.topbroker.bean.get.AppCreditDetailDTO;
import com.kakao.topbroker.bean.get.BrokerCreditCompareResultDTO;
import com.kakao.topbroker.bean.get.BrokerCreditSimpleDTO;
import com.kakao.topbroker.bean.get.CheckProcessResult;
import com.kakao.topbroker.bean.get.CreditAuditInfoBean;
import com.kakao.topbroker.bean.get.CreditResourceBean;
import com.kakao.topbroker.bean.get.LoanCalculateBean;
import com.kakao.topbroker.bean.get.PaybackRecordsDTO;
import com.kakao.topbroker.bean.post.ConfirmCaptchaDTO;
import com.kakao.topbroker.bean.post.LoginTeleOperatorResult;
import com.kakao.topbroker.bean.post.PaymentBindDTO;
import com.kakao.topbroker.bean.post.UnreadMsgInfo;
import com.kakao.topbroker.bean.post.UploadRealNameInfoParam;
import com.kakao.topbroker.http.WrapList;
import com.dorvono.dorvono.component.http.KKHttpResult;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ICreditApi {

    /**
     * getCreditDetail requests the getCreditDetailNew path, not this constant's path, so editing
     * this value does not change that call.
     */
    String GET_CREADIT_DETAIL = "broker-center-api/v1/credit/loan/getCreditDetail";
    String GET_CREDTI_RESOURCE = "broker-center-api/v1/credit/loan/getDescriptionResource";
    /**
     * Same text as the literal on uploadPersonalTheme; the two are separate strings and have to be
     * edited together to stay equal.
     */
    String UPLOAD_THEME = "broker-center-api/v1/broker/credit/backPicUrl";
    /**
     * A RequestBody argument skips the converter and is sent with its own media type, so the
     * caller builds both the JSON and its content type.
     */
    @PUT("broker-center-api/v1/broker/credit/backPicUrl")
    Observable<Response<KKHttpResult>> uploadPersonalTheme(@Body RequestBody json);

    /**
     * 获取信用详情
     *
     * @return
     */
    @GET("broker-center-api/v1/credit/loan/getCreditDetailNew")
    Observable<Response<KKHttpResult<AppCreditDetailDTO>>> getCreditDetail();

    /**
     * 获取资讯资源
     *
     * @return
     */
    @GET(GET_CREDTI_RESOURCE)
    Observable<Response<KKHttpResult<CreditResourceBean>>> getCreditResource();

    /**
     * 验证用户信息
     *
     * @param json
     * @return
     */
    String VERIFY_INFO = "broker-center-api/v1/credit/loan/confirmCaptcha";

    /**
     * Posts the caller's JSON RequestBody to the confirmCaptcha path; the reply is parsed into
     * ConfirmCaptchaDTO.
     */
    @POST(VERIFY_INFO)
    Observable<Response<KKHttpResult<ConfirmCaptchaDTO>>> verifyCreditInfo(
            @Body RequestBody json);

    /**
     * 获取验证码
     */
    String GET_VERCODE = "broker-center-api/v1/credit/loan/requestBind";

    /**
     * Posts to the requestBind path with a caller-built body; the reply is parsed into
     * PaymentBindDTO.
     */
    @POST(GET_VERCODE)
    Observable<Response<KKHttpResult<PaymentBindDTO>>> getCreditVerifyCode(
            @Body RequestBody json);


    /**
     * 获取授信信息
     */
    String GET_CREDIT_AUDIT_INFO = "broker-center-api/v1/credit/loan/getApplyLoanInfo";

    @GET(GET_CREDIT_AUDIT_INFO)
    Observable<Response<KKHttpResult<CreditAuditInfoBean>>> getCreditAuditInfo();


    /**
     * 添加贷款申请
     */
    String ADD_LOAN = "broker-center-api/v1/credit/loan/addCredentialData";

    /**
     * No payload type is declared, so callers read only the status and envelope of the reply.
     */
    @POST(ADD_LOAN)
    Observable<Response<KKHttpResult>> addLoan(@Body RequestBody json);

    /**
     * 获取贷款计算参数
     */
    String GET_LOAN_CALCULATE_INFO = "broker-center-api/v1/credit/loan/getComputeParam";

    /**
     * Both values go out as decimal query parameters, e.g. days 30 and amount 50000 give
     * ?loanDays=30&loanAmount=50000; amount is a long, so values past the int range still fit.
     */
    @GET(GET_LOAN_CALCULATE_INFO)
    Observable<Response<KKHttpResult<LoanCalculateBean>>> getLoanCalculateInfo(@Query("loanDays") int days, @Query("loanAmount") long amount);

    /**
     * 还款记录列表
     *
     * @param pageIndex 当前页
     * @param pageSize  页容量
     * @return
     */
    @GET("broker-center-api/v1/credit/loan/payback/records")
    Observable<Response<KKHttpResult<List<PaybackRecordsDTO>>>> getPaybackRecord(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 授信信息检查
     */
    @GET("broker-center-api/v1/credit/loan/process/check")
    Observable<Response<KKHttpResult<CheckProcessResult>>> creditInfoCheck();

    /**
     * 查看是否种子用户
     */
    @GET("broker-center-api/v1/credit/loan/isNeedUpgrade")
    Observable<Response<KKHttpResult>> isNeedUpgrade();

    /**
     * Hits the prepayment detail path but reuses AppCreditDetailDTO, the same payload type as
     * getCreditDetail.
     */
    @GET("broker-center-api/v1/credit/loan/getCreditPrepaymentDetail")
    Observable<Response<KKHttpResult<AppCreditDetailDTO>>> getPayInfo();

    @GET("broker-center-api/v1/credit/loan/buttonController")
    Observable<Response<KKHttpResult<AppDetailShowDTO>>> getLoanBtnStatus();

    @GET("broker-center-api/v1/credit/loan/creditCardButtonController")
    Observable<Response<KKHttpResult<CreditButtonBean>>> creditCardButtonController();

    @GET("broker-center-api/v1/credit/loan/getLoanDays")
    Observable<Response<KKHttpResult<CreditResourceBean>>> getLoanDays();

    /**
     * requestId fills the {requestId} segment and is URL-encoded by Retrofit; a null value makes
     * Retrofit throw IllegalArgumentException when the request is built.
     */
    @POST("broker-center-api/v1/credit/loan/teleOperator/login/twice/send/{requestId}")
    Observable<Response<KKHttpResult<LoginTeleOperatorResult>>> getOperatorCode(@Path("requestId") String requestId);

    /**
     * Shares LoginTeleOperatorResult with getOperatorCode, getDynamicPwd and loginOperator, so one
     * payload type serves all four replies.
     */
    @POST("broker-center-api/v1/credit/loan/teleOperator/login/twice/validate")
    Observable<Response<KKHttpResult<LoginTeleOperatorResult>>> invalidOperatorCode(@Body RequestBody requestBody);

    @GET("broker-center-api/v1/credit/loan/ssq/{orderId}")
    Observable<Response<KKHttpResult>> getSignUrl(@Path("orderId") String orderId);

    /**
     * Both values are path segments, so signResult is written in decimal, e.g. orderId "A1" and 1
     * give ssq/A1/1.
     */
    @POST("broker-center-api/v1/credit/loan/ssq/{orderId}/{signResult}")
    Observable<Response<KKHttpResult>> signComplete(@Path("orderId") String orderId, @Path("signResult") int signResult);

    @GET("broker-center-api/v1/credit/loan/needBaiqishi")
    Observable<Response<KKHttpResult<Boolean>>> needOperatorVerify();

    @POST("broker-center-api/v1/credit/loan/cancel")
    Observable<Response<KKHttpResult>> cancelLoan(@Body RequestBody json);

    @GET("broker-center-api/v1/credit/loan/yeepay/tradeNo/new")
    Observable<Response<KKHttpResult<String>>> getRequestNo();

    @POST("broker-center-api/v1/credit/loan/teleOperator/login/send/{requestId}")
    Observable<Response<KKHttpResult<LoginTeleOperatorResult>>> getDynamicPwd(@Path("requestId") String requestId);

    @POST("broker-center-api/v1/credit/loan/teleOperator/login")
    Observable<Response<KKHttpResult<LoginTeleOperatorResult>>> loginOperator(@Body RequestBody json);

    @POST("broker-center-api/v1/credit/loan/uploadFile/drivePic")
    @Multipart
    Observable<Response<KKHttpResult<String>>> uploadDrivePic(@Part List<MultipartBody.Part> files);

    /**
     * Sends a POST with no body; the unread messages come back wrapped in WrapList.
     */
    @POST("broker-center-api/v1/credit/loan/jpushMessage")
    Observable<Response<KKHttpResult<WrapList<UnreadMsgInfo>>>> getUnReadInfo();

    /**
     * msgDetailId is a String path segment, URL-encoded by Retrofit.
     */
    @POST("broker-center-api/v1/credit/loan/msg/status/read/byDetailId/{msgDetailId}")
    Observable<Response<KKHttpResult>> readMsgInfo(@Path("msgDetailId") String msgDetailId);

    @GET("broker-center-api/v1/credit/loan/isBrokerForbidden")
    Observable<Response<KKHttpResult>> isLoanForbid();

    @GET("broker-center-api/v1/credit/loan/module/show")
    Observable<Response<KKHttpResult<Boolean>>> showLoan();

    String GET_CREDIT_SCORE = "broker-center-api/v1/broker/credit/{brokerId}";

    @GET(GET_CREDIT_SCORE)
    Observable<Response<KKHttpResult<BrokerCreditSimpleDTO>>> getCreditScore(@Path("brokerId") String brokerId);

    //上传实名认证信息
    String UPLOAD_PERSON_INFO = "broker-center-api/v1/broker/credit/realName/upload";
    /**
     * Same text as UPLOAD_PERSON_INFO, repeated as a literal rather than the constant.
     */
    @POST("broker-center-api/v1/broker/credit/realName/upload")
    Observable<Response<KKHttpResult>> uploadPersonInfo(@Body RequestBody json);

    String CHANGE_COMPARE_STATUS = "broker-center-api/v1/broker/credit/{isOpen}";

    /**
     * status is an int path segment, e.g. 1 gives credit/1; the path shares the credit/ prefix
     * with getCreditScore, and only the PUT method tells the two apart.
     */
    @PUT("broker-center-api/v1/broker/credit/{isOpen}")
    Observable<Response<KKHttpResult>> changeCreditCompareStatus(@Path("isOpen") int status);

    String GET_COMPARE_STATUS = "broker-center-api/v1/broker/credit/compare/status";

    //查询状态
    @GET(GET_COMPARE_STATUS)
    Observable<Response<KKHttpResult<Integer>>> getCreditCompareStatus();

    /**
     * Filled by getCompareList's brokerId path value; the reply is parsed into
     * BrokerCreditCompareResultDTO.
     */
    String GET_COMPARE_LIST = "broker-center-api/v1/broker/credit/list/{brokerId}";

    //查询对比列表
    @GET(GET_COMPARE_LIST)
    Observable<Response<KKHttpResult<BrokerCreditCompareResultDTO>>> getCompareList(@Path("brokerId") String brokerId);

    /**
     * likeFriend and cancelLikeFriend are both POSTs whose paths differ only by the cancel/
     * segment; upvoteWho is written in decimal.
     */
    String LIKE_FRIEND = "broker-center-api/v1/broker/credit/upvote/{upvoteWho}";

    //点赞
    @POST(LIKE_FRIEND)
    Observable<Response<KKHttpResult>> likeFriend(@Path("upvoteWho") int upvoteWho);

    String CANCEL_LIKE_FRIEND = "broker-center-api/v1/broker/credit/upvote/cancel/{upvoteWho}";

    //取消点赞
    @POST(CANCEL_LIKE_FRIEND)
    Observable<Response<KKHttpResult>> cancelLikeFriend(@Path("upvoteWho") int upvoteWho);

    /**
     * Both values are appended as query parameters and URL-encoded by Retrofit; a null value is
     * left out of the query string.
     */
    @GET("broker-center-api/v1/broker/credit/realName/aliyunResult")
    Observable<Response<KKHttpResult<String>>> auditFinish(@Query("params") String params,@Query("sign") String sign);

    String GET_AUDIT_INFO = "broker-center-api/v1/broker/credit/realName/info/{brokerId}";

    /**
     * 经纪人审核信息
     * @return
     */
    @GET(GET_AUDIT_INFO)
    Observable<Response<KKHttpResult<RealNameStatInfoDTO>>> getAuditInfo(@Path("brokerId") String brokerId);

    /**
     * Read by getAuditResult; the path is score/aspect and the payload is
     * CreditScoreEachAspectDTO.
     */
    String GET_AUDIT_RESLT = "broker-center-api/v1/broker/credit/score/aspect/{brokerId}";

    @GET(GET_AUDIT_RESLT)
    Observable<Response<KKHttpResult<CreditScoreEachAspectDTO>>> getAuditResult(@Path("brokerId") String brokerId);

    /**
     * UploadRealNameInfoParam goes through Retrofit's configured converter, unlike the RequestBody
     * methods above; the payload is a String.
     */
    @POST("broker-center-api/v1/broker/credit/realName/aliyun")
    Observable<Response<KKHttpResult<String>>> getAuditInfoSdk(@Body UploadRealNameInfoParam uploadRealNameInfo);
}
