/*
 * Exposes broker profile, company, achievement, preference and city endpoints as Observables
 * through one lazily created MineApi instance. Each method forwards its arguments to the matching
 * IMineApi call and passes the result through the inherited wrapObservable; none uses the overload
 * with a result-code list. Request data comes from three sources: caller-supplied JSON strings
 * given to getJsonRequestBody, PreferenceBeans serialized here with an explicit UTF-8 JSON media
 * type, or objects and maps handed to IMineApi unchanged.
 */
package com.kakao.topbroker.http.apiInterface;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.bean.get.PreferenceBean;
import com.kakao.topbroker.bean.post.SignInPhone;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.dorvono.dorvono.utils.AbJsonParseUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class MineApi extends BaseBrokerApiManager {

    /**
     * Initialized by the JVM only on the first getInstance call, so the single MineApi and its
     * proxy are built once, on demand.
     */
    private static class HelperHolder {
        public static final MineApi helper = new MineApi();
    }

    public static MineApi getInstance() {
        return HelperHolder.helper;
    }

    /**
     * Created during construction of the shared instance, so all methods below reuse this one
     * IMineApi proxy.
     */
    private IMineApi iMineApi = create(IMineApi.class);


    public Observable bindCompany(String json) {
        // The caller must supply JSON that is already serialized; the string is neither checked
        // nor rebuilt here, so malformed text is sent as is.
        RequestBody requestBody = getJsonRequestBody(json);
        return wrapObservable(iMineApi.bindCompany(requestBody));
    }

    public Observable dismissCompany(String json) {
        RequestBody requestBody = getJsonRequestBody(json);
        return wrapObservable(iMineApi.dismissCompany(requestBody));
    }

    /**
     * 更新经纪人
     */
    public Observable updateBroker(String json) {
        RequestBody requestBody = getJsonRequestBody(json);
        return wrapObservable(iMineApi.updateBroker(requestBody));

    }

    /**
     * 获取经纪人信息
     */
    public Observable getBroker() {
        return wrapObservable(iMineApi.getBroker());
    }

    /**
     * 修改公司名称
     */
    public Observable modifyCompanyName(String companyName) {
      // companyName goes straight to the interface method with no JSON body, unlike the company
      // binding calls above.
      return wrapObservable(iMineApi.modifyCompanyName(companyName));
    }


    /**
     * 得到我的主页应该显示的数据
     */
    public Observable getHomeMine() {
        return wrapObservable(iMineApi.getHomeMine());
    }
    //获取定位城市数据
    public Observable getLocationCity(Map<String,String> params) {
        // The map is passed through unchanged, so its entries are exactly what the caller built.
        return wrapObservable(iMineApi.getLocationCity(params));
    }

    public Observable getUnConfirmAchievement(int pageIndex, int pageSize) {
        // Paging values are forwarded unchecked, the same as in getFinishedConfirmAchievement.
        return wrapObservable(iMineApi.getUnConfirmAchievement(pageIndex, pageSize));
    }

    public Observable getFinishedConfirmAchievement(int pageIndex, int pageSize) {
        return wrapObservable(iMineApi.getFinishedConfirmAchievement(pageIndex, pageSize));
    }

    public Observable getMyAchievementRank(){
        return wrapObservable(iMineApi.getMyAchievementRank());
    }

    /**
     * 获取偏好信息
     */
    public Observable getPreferenceDetail(int pageIndex, int pageSize) {
        return wrapObservable(iMineApi.getPreferenceDetail(pageIndex, pageSize));
    }

    public Observable changePreferenceDetail(PreferenceBean preferenceDetail) {
        String jsonString = AbJsonParseUtils.getJsonString(preferenceDetail);
        // Built directly with RequestBody.create and an explicit application/json UTF-8 type
        // instead of getJsonRequestBody. The three modifyPreference methods below repeat these
        // same two steps and differ only in the endpoint they call.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return wrapObservable(iMineApi.changePreferenceDetail(requestBody));
    }


    /**
     * 修改经纪人获取偏好板块
     */
    public Observable modifyPreferenceRegion(PreferenceBean preferenceDetail) {
        String jsonString = AbJsonParseUtils.getJsonString(preferenceDetail);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return wrapObservable(iMineApi.modifyPreferenceRegion(requestBody));
    }

    /**
     * 修改经纪人业务偏好
     */
    public Observable modifyPreferenceBusiness(PreferenceBean preferenceDetail) {
        String jsonString = AbJsonParseUtils.getJsonString(preferenceDetail);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return wrapObservable(iMineApi.modifyPreferenceBusiness(requestBody));

    }

    /**
     * 修改经纪人 获取意向城市
     */
    public Observable modifyPreferenceCity(PreferenceBean preferenceDetail){
        String jsonString = AbJsonParseUtils.getJsonString(preferenceDetail);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return wrapObservable(iMineApi.modifyPreferenceCity(requestBody));
    }

    /**
     * 获取推荐人
     */
    public Observable getParentBroker(String officeId){
        return wrapObservable(iMineApi.getParentBroker(officeId));
    }

    /**
     * 查询注册手机号是否已注册
     */
    public Observable signInPhone(SignInPhone signInPhone) {
        // The SignInPhone bean is handed over without being serialized here, unlike the
        // PreferenceBean methods.
        return wrapObservable(iMineApi.signInPhone(signInPhone));
    }

    /**
     * 获取城市
     */
    public Observable getCityList(Map<String,Object> params) {
        // Takes Object values, unlike getLocationCity's String map, so non-string entries can be
        // passed through.
        return wrapObservable(iMineApi.getCityList(params));
    }

}
