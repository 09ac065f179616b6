/*
 * Exposes the credit and loan endpoints as RxJava Observables through one shared CreditApi
 * instance. Each method either forwards its simple arguments straight to the matching ICreditApi
 * call, or first turns a bean or map into JSON with AbJsonParseUtils and wraps it with
 * getJsonRequestBody. It then passes the call through the inherited wrapObservable. addLoan,
 * getAuditInfo and getRequestNo use the wrapObservable overload that also takes a list of result
 * codes. uploadDrivePic alone sends a multipart body instead of JSON.
 */
package com.kakao.topbroker.http.apiInterface;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.bean.post.AddLoanBean;
import com.kakao.topbroker.bean.post.ConfirmCaptchaParam;
import com.kakao.topbroker.bean.post.LoginTeleOperatorParam;
import com.kakao.topbroker.bean.post.PaymentBindParam;
import com.kakao.topbroker.bean.post.UploadCreditPersonTheme;
import com.kakao.topbroker.bean.post.UploadRealNameInfoParam;
import com.kakao.topbroker.http.apimanage.ICreditApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observable;

public class CreditApi extends BaseBrokerApiManager {

    /**
     * The JVM initializes this holder only when getInstance first reads it, so the single
     * CreditApi is built lazily and exactly once, even when the first calls happen concurrently.
     */
    private static class HelperHolder {
        public static final CreditApi helper = new CreditApi();
    }

    public static CreditApi getInstance() {
        return HelperHolder.helper;
    }

    /**
     * Built with the inherited create while the one shared instance is constructed, so every
     * method reuses the same ICreditApi proxy; the field initializer guarantees it exists before
     * any method can run.
     */
    private ICreditApi iCreditApi = create(ICreditApi.class);

    public Observable getCreditDetail() {
        return wrapObservable(iCreditApi.getCreditDetail());
    }

    public Observable getLoanBtnStatus() {
        return wrapObservable(iCreditApi.getLoanBtnStatus());
    }

    public Observable getPayInfo() {
        return wrapObservable(iCreditApi.getPayInfo());
    }

    public Observable cancelLoan(HashMap<String, String> params) {
        // The whole map is serialized, so every key the caller puts in becomes a field of the
        // request body.
        RequestBody requestBody = getJsonRequestBody(AbJsonParseUtils.getJsonString(params));
        return wrapObservable(iCreditApi.cancelLoan(requestBody));
    }

    public Observable getCreditAuditInfo() {
        return wrapObservable(iCreditApi.getCreditAuditInfo());
    }

    /**
     * 获取贷款的额度
     */
    public Observable getLoanCalculateInfo(int type, long loanPrice) {
        // type and loanPrice reach the interface unchanged; loanPrice is a long, so amounts beyond
        // int range are carried without truncation.
        return wrapObservable(iCreditApi.getLoanCalculateInfo(type, loanPrice));
    }

    public Observable getCreditResource() {
        return wrapObservable(iCreditApi.getCreditResource());
    }

    public Observable getLoanDays() {
        return wrapObservable(iCreditApi.getLoanDays());

    }

    public Observable addLoan(AddLoanBean addLoanBean) {
        RequestBody requestBody = getJsonRequestBody(AbJsonParseUtils
                .getJsonString(addLoanBean));
        // Kept as a typed Observable so it can be handed to the two-argument wrapObservable below.
        Observable<Response<KKHttpResult>> observable = iCreditApi.addLoan(requestBody);

        // result codes passed on to the caller instead of being handled generically
        List<Integer> integers = new ArrayList<>();
        integers.add(10001);
        integers.add(10002);

        // This is the only call here that lists two codes; getRequestNo shares only 10001 and
        // getAuditInfo uses a different code.
        return wrapObservable(observable, integers);
    }

    public Observable getCreditVerifyCode(PaymentBindParam paymentBindParam) {
        RequestBody requestBody = getJsonRequestBody(AbJsonParseUtils
                .getJsonString(paymentBindParam));
        return wrapObservable(iCreditApi.getCreditVerifyCode(requestBody));
    }

    /**
     * 验证贷款的短信验证码
     */
    public Observable verifyCreditInfo(ConfirmCaptchaParam confirmCaptchaParam) {
        RequestBody requestBody = getJsonRequestBody(AbJsonParseUtils
                .getJsonString(confirmCaptchaParam));
        // Same JSON-body pattern as getCreditVerifyCode, but with a ConfirmCaptchaParam as the
        // serialized bean.
        return wrapObservable(iCreditApi.verifyCreditInfo(requestBody));
    }

    /**
     * 获取好友贷款的信息
     */
    public Observable getCreditScore(String loginName) {
        return wrapObservable(iCreditApi.getCreditScore(loginName));
    }

    public Observable getCreditCompareStatus() {
        return wrapObservable(iCreditApi.getCreditCompareStatus());
    }

    public Observable changeCreditCompareStatus(int isOpen) {
        return wrapObservable(iCreditApi.changeCreditCompareStatus(isOpen));
    }

    public Observable getCompareList(String companyId) {
        return wrapObservable(iCreditApi.getCompareList(companyId));
    }

    public Observable uploadPersonalTheme(UploadCreditPersonTheme theme) {
        RequestBody requestBody = getJsonRequestBody(AbJsonParseUtils.getJsonString(theme));
        return wrapObservable(iCreditApi.uploadPersonalTheme(requestBody));
    }

    public Observable likeFriend(int brokerId) {
        return wrapObservable(iCreditApi.likeFriend(brokerId));
    }

    public Observable cancelLikeFriend(int brokerId) {
        return wrapObservable(iCreditApi.cancelLikeFriend(brokerId));
    }

    public Observable getAuditResult(String requestNo) {
        return wrapObservable(iCreditApi.getAuditResult(requestNo));
    }

    public Observable getAuditInfo(String personId) {
        // Only 2002 is listed here, a code distinct from the 10001 and 10002 used by addLoan and
        // getRequestNo. A fresh list is built on every call, so no list is shared between
        // requests.
        List<Integer> integers = new ArrayList<>();
        integers.add(2002);
        return wrapObservable(iCreditApi.getAuditInfo(personId), integers);
    }

    public Observable uploadPersonInfo(
            UploadRealNameInfoParam uploadRealNameInfoParam) {
        RequestBody requestBody = getJsonRequestBody(AbJsonParseUtils
                .getJsonString(uploadRealNameInfoParam));
        return wrapObservable(iCreditApi.uploadPersonInfo(requestBody));
    }

    public Observable loginOperator(LoginTeleOperatorParam loginTeleOperatorParam) {
        RequestBody requestBody = getJsonRequestBody(AbJsonParseUtils
                .getJsonString(loginTeleOperatorParam));
        return wrapObservable(iCreditApi.loginOperator(requestBody));
    }

    public Observable getPaybackRecord(int pageIndex, int pageSize) {
        // pageIndex and pageSize are forwarded without any check, so zero or negative values reach
        // the interface exactly as given.
        return wrapObservable(iCreditApi.getPaybackRecord(pageIndex, pageSize));
    }

    public Observable getDynamicPwd(String requestNo) {
        return wrapObservable(iCreditApi.getDynamicPwd(requestNo));
    }

    public Observable getOperatorCode(String requestNo) {
        return wrapObservable(iCreditApi.getOperatorCode(requestNo));
    }

    public Observable invalidOperatorCode(HashMap<String, String> params) {
        // Same map-to-JSON step as cancelLoan, so the caller decides every field that goes into
        // the body.
        RequestBody requestBody = getJsonRequestBody(AbJsonParseUtils.getJsonString(params));
        return wrapObservable(iCreditApi.invalidOperatorCode(requestBody));

    }

    /**
     * 获取签名URL(status)
     */
    public Observable getSignUrl(String contractNo) {
        return wrapObservable(iCreditApi.getSignUrl(contractNo));
    }

    /**
     * 签署完成后调用(status)
     */
    public Observable signComplete(String contractNo, int type) {
        return wrapObservable(iCreditApi.signComplete(contractNo, type));
    }

    /**
     * 消息中心
     * getUnReadInfo(获取未读消息)
     * readMsgInfo(读取消息后)
     */
    public Observable getUnReadInfo() {
        return wrapObservable(iCreditApi.getUnReadInfo());
    }

    /**
     * 消息中心
     * readMsgInfo (msgId 为消息id)
     */
    public Observable readMsgInfo(String msgId) {
        return wrapObservable(iCreditApi.readMsgInfo(msgId));
    }

    /**
     * 判断是否禁止贷款 (status)
     */
    public Observable isLoanForbid() {
        return wrapObservable(iCreditApi.isLoanForbid());
    }

    /**
     * 判断是否需要升级版本(status)
     */
    public Observable isNeedUpgrade() {
        return wrapObservable(iCreditApi.isNeedUpgrade());
    }

    /**
     * 判断是否显示贷款源(status)
     */
    public Observable showLoan() {
        return wrapObservable(iCreditApi.showLoan());
    }

    /**
     * 判断是否做运营商认证 (status)
     */
    public Observable needOperatorVerify() {
        return wrapObservable(iCreditApi.needOperatorVerify());
    }

    /**
     * 判断是否需要显示信用卡入口
     */
    public Observable creditCardButtonController() {
        return wrapObservable(iCreditApi.creditCardButtonController());
    }

    /**
     * 获取当前用户认证的阶段
     */
    public Observable creditInfoCheck() {
        return wrapObservable(iCreditApi.creditInfoCheck());
    }

    public Observable getRequestNo() {
        // Held as a raw Observable, unlike addLoan's typed one, so the wrapped result is untyped
        // as well.
        Observable observable = iCreditApi.getRequestNo();
        List<Integer> integers = new ArrayList<>();
        integers.add(10001);
        return wrapObservable(observable, integers);

    }

    /**
     * 上传驾驶证照片
     */
    public Observable uploadDrivePic(List<File> files) {
        // One part is added per file, in list order; an empty list yields a call with no file
        // parts at all.
        List<MultipartBody.Part> parts = new LinkedList<>();
        for (File file : files) {
            // A null media type means OkHttp sends the part without a Content-Type header. The
            // file is read from disk only when the body is written, so a missing or unreadable
            // file fails at send time, not here.
            RequestBody fileBody = RequestBody.create(null, file);
            // Every part uses the same field name "files", so the server receives a repeated
            // field; for a.jpg and b.jpg that is two "files" parts carrying the filenames a.jpg
            // and b.jpg.
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), fileBody);
            parts.add(part);
        }
        return wrapObservable(iCreditApi.uploadDrivePic(parts));

    }
}
