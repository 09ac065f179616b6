/*
 * Retrofit service interface for broker endpoints, with relative paths held as constants and
 * attached through the method annotations. Each call returns an RxJava Observable of the raw
 * Retrofit Response wrapping a KKHttpResult payload. getUserInfo is a form-encoded POST, and the
 * rest are GETs with query parameters. getCityList takes its api_force_update and Cache-Control
 * header values from the caller. getHidePhoneRule fixes them, and public, max-age=300 lets an HTTP
 * cache reuse that reply for 300 seconds.
 */
package com.common.http.INetInterface;

import com.common.bean.get.HiddenPhoneNum;
import com.common.bean.get.HomeData;
import com.common.bean.get.UserInfoBean;
import com.kakao.topbroker.vo.CityList;
import com.kakao.topbroker.vo.MessageNoticeBody;
import com.dorvono.dorvono.component.http.KKHttpResult;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 此类包含经纪人相关api接口
 *
 */
public interface ApiBrokerHostImpl {


    //用户信息
    String GET_BROKER_INFO = "Profile/GetBrokerInfoV1";
    //国家码
    String GET_COUNTRY_CODE = "BrokerApp/Profile/GetCountryList";

    //城市列表
    String CITY_LIST = "BrokerApp/Profile/GetOpenCityList";

    //首页置顶新接口
    String GET_IndexNewData = "BrokerApp/IndexApp/GetBrokerHomeData";

    //新消息接口
    String GET_SMSPushListV1 = "BrokerApp/Profile/GetSMSPushListV1";

    //隐藏手机号规则
    String GET_HidePhoneRule = "BrokerApp/Account/GetHidePhoneRule";

    /**
     * Relative path used by getXgzsConfig.
     */
    String Get_XgzsConfig ="brokerapp/profile/GetXgzsConfig";

    /**
     * 获取用户基本信息
     *
     * @param brokerKid
     * @return
     */
    @FormUrlEncoded
    @POST(GET_BROKER_INFO)
    Observable<Response<KKHttpResult<UserInfoBean>>> getUserInfo(@Field("ak") String brokerKid);

    /**
     * 地图城市
     *
     * @param pageIndex
     * @param latitude
     * @param longitude
     * @param brokerKid
     * @param updateType api强制更新
     * @return
     */
    @GET(CITY_LIST)
    Observable<Response<KKHttpResult<CityList>>> getCityList(@Query("PageIndex") String pageIndex, @Query("Latitude") String latitude,
                                                             @Query("Longitude") String longitude, @Query("BrokerKid") String brokerKid,
                                                             @Header("api_force_update") String updateType,
                                                             @Header("Cache-Control") String cacheControl);

    /**
     * 首页置顶新接口
     *
     * @param brokerKid
     * @return
     */
    @GET(GET_IndexNewData)
    Observable<Response<KKHttpResult<HomeData>>> getIndexNewData(@Query("BrokerKid") String brokerKid);

    /**
     * 消息接口
     *
     * @param brokerKid
     * @return
     */
    @GET(GET_SMSPushListV1)
    Observable<Response<KKHttpResult<MessageNoticeBody>>> getSMSPushListV1(@Query("BrokerKid") String brokerKid,
                                                                           @Query("PageIndex") String pageIndex);
    /**
     * 过滤手机号规则
     * @return
     */
    @GET(GET_HidePhoneRule)
    @Headers({"api_force_update:5","Cache-Control:public, max-age=300"})
    Observable<Response<KKHttpResult<HiddenPhoneNum>>> getHidePhoneRule();

    /**
     * Sends the city id as the cityKid query parameter and expects a Boolean in the KKHttpResult
     * payload; like the other GETs, nothing is sent until the Observable is subscribed.
     */
    @GET(Get_XgzsConfig)
    Observable<Response<KKHttpResult<Boolean>>> getXgzsConfig(@Query("cityKid") String cityKid);

}
