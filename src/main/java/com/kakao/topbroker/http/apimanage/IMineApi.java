/*
 * Retrofit endpoints for the broker's own profile: broker detail and update, the home module list,
 * city and district lists, preference changes, video upload, agreements, achievement lists and
 * rank, labels, broker identity and role, binding to and leaving a store, store broker lists and
 * import, the card shop name, sign-in reporting and login codes. Many paths are kept as String
 * constants, referenced from annotations or held here for other code; the file-upload constants
 * have no method in this interface. Each method returns an Observable of the full Response
 * wrapping KKHttpResult.
 */
package com.kakao.topbroker.http.apimanage;

import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.get.CommissionAchievementBean;
import com.kakao.topbroker.bean.get.ModuleListBean;
import com.kakao.topbroker.bean.get.ParentBroker;
import com.kakao.topbroker.bean.get.PreferenceBean;
import com.kakao.topbroker.bean.post.SignInPhone;
import com.kakao.topbroker.bean.storemanager.ImportBroker;
import com.kakao.topbroker.bean.storemanager.StoreBroker;
import com.kakao.topbroker.bean.version6.BrokerLoginCode;
import com.kakao.topbroker.bean.version6.LabelDTO;
import com.kakao.topbroker.bean.version6.VideoDTO;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.vo.CityBean;
import com.kakao.topbroker.vo.CityItem;
import com.dorvono.dorvono.component.http.KKHttpResult;

import java.util.List;
import java.util.Map;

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
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IMineApi {

    /**
     * 经纪人信息接口
     * @return
     */
    String UPDATE_BROKER = "broker-center-api/v1/broker/updateBrokerInfo";

    /**
     * PUTs a caller-built JSON RequestBody; no payload type is declared for the reply.
     */
    @PUT(UPDATE_BROKER)
    Observable<Response<KKHttpResult>> updateBroker(@Body RequestBody json);

    String GET_BROKER = "broker-center-api/v1/broker/getBrokerDetail";

    /**
     * Plain GET with no arguments; the reply is parsed into BrokerDetailBean.
     */
    @GET(GET_BROKER)
    Observable<Response<KKHttpResult<BrokerDetailBean>>> getBroker();

    //首页我的接口
    String GET_HOME_MINE = "broker-center-api/v1/module/getModuleList";

    @GET(GET_HOME_MINE)
    Observable<Response<KKHttpResult<ModuleListBean>>> getHomeMine();

    //城市区县列表
    String GET_LOCATION_CITY = "broker-center-api/v1/city/getLocationCity";

    /**
     * Each map entry becomes one query parameter; Retrofit throws IllegalArgumentException on a
     * null key or value.
     */
    @GET(GET_LOCATION_CITY)
    Observable<Response<KKHttpResult<CityItem>>> getLocationCity(@QueryMap Map<String, String> body);

    /**
     * GET_PREFERENCE_DETAIL is declared further down; Java accepts this because interface fields
     * are compile-time constants. For example, cityId 1 and type 2 give ?cityId=1&type=2.
     */
    @GET(GET_PREFERENCE_DETAIL)
    Observable<Response<KKHttpResult<PreferenceBean>>> getPreferenceDetail(@Query("cityId") int cityId, @Query("type") int type);

    //更换城市
    String MODIFY_PREFERENCE_CITY = "broker-center-api/v1/preference/modifyPreferenceCity";

    /**
     * This and the next two preference methods each POST a caller-built JSON body and reply with a
     * Boolean payload.
     */
    @POST(MODIFY_PREFERENCE_CITY)
    Observable<Response<KKHttpResult<Boolean>>> modifyPreferenceCity(@Body RequestBody json);

    //更换区县
    String MODIFY_PREFERENCE_REGION = "broker-center-api/v1/preference/modifyPreferenceRegion";

    @POST(MODIFY_PREFERENCE_REGION)
    Observable<Response<KKHttpResult<Boolean>>> modifyPreferenceRegion(@Body RequestBody json);

    //更换奖励模式
    String MODIFY_PREFERENCE_BUSINESS = "broker-center-api/v1/preference/modifyPreferenceBusiness";

    @POST(MODIFY_PREFERENCE_BUSINESS)
    Observable<Response<KKHttpResult<Boolean>>> modifyPreferenceBusiness(@Body RequestBody json);

    //获取默认选项
    String GET_PREFERENCE_DETAIL = "broker-center-api/v1/preference/preferenceDetailV2";

    //更换个性化选择
    String CHANGE_PREFERENCE_DETAIL = "broker-center-api/v1/preference/changePreferenceDetailV2";

    /**
     * Posts to the changePreferenceDetailV2 path, while getPreferenceDetail reads the
     * preferenceDetailV2 path.
     */
    @POST(CHANGE_PREFERENCE_DETAIL)
    Observable<Response<KKHttpResult<Boolean>>> changePreferenceDetail(
            @Body RequestBody json);

    //上传文件
    String UPLOAD_FILE = "broker-center-api/v1/file/uploadFile/";

    //上传多个文件
    String UPLOAD_MUTI_FILE = "broker-center-api/v1/file/uploadMultiFile/";

    //上传私有文件
    String UPLOAD_PRIVATE_FILE = "broker-center-api/v1/file/uploadFile/pvt/";

    @Multipart
    @POST("broker-center-api/v1/file/uploadVideo/{folder}")
    Observable<Response<KKHttpResult<VideoDTO>>> uploadVideo(@Path("folder") String folder, @Part MultipartBody.Part part);

    /**
     * 用户协议
     *
     * @param agreementType 0他说融资条款，1个人信用贷款条款，2个人融资租赁条款
     * @return
     */
    @POST("broker-center-api/v1/broker/userAgreement")
    Observable<Response<KKHttpResult<Boolean>>> userAgreement(@Query("agreementType") int agreementType);

    //城市列表接口
    @GET("broker-center-api/v1/city/getALLLocationCity")
    Observable<Response<KKHttpResult<List<CityBean>>>> getCityList(
            @QueryMap Map<String, Object> dataJson);

    /**
     * Pages through results with pageIndex and pageSize queries; the path equals
     * GET_FINISHED_ACHIEVEMENT, which is declared further down but not used here.
     */
    @GET("broker-center-api/v1/broker/getFinishedAchievement")
    Observable<Response<KKHttpResult<BaseNetListBean<CommissionAchievementBean>>>> getFinishedConfirmAchievement(
            @Query("pageIndex") int pageIndex,
            @Query("pageSize") int pageSize
    );

    /**
     * Same text as the literal on getUnConfirmAchievement; the two have to be edited together.
     */
    String GET_UNCONFIRM_ACHIEVEMENT = "broker-center-api/v1/broker/getUnConfirmedAchievement";

    @GET("broker-center-api/v1/broker/getUnConfirmedAchievement")
    Observable<Response<KKHttpResult<BaseNetListBean<CommissionAchievementBean>>>> getUnConfirmAchievement(
            @Query("pageIndex") int pageIndex,
            @Query("pageSize") int pageSize
    );

    /**
     * Read by getMyAchievementRank, which declares no payload type.
     */
    String GET_RANK_ACHIEVEMENT = "broker-center-api/v1/module/getMyAchievementRank";

    //成交业绩显示
    @GET(GET_RANK_ACHIEVEMENT)
    Observable<Response<KKHttpResult>> getMyAchievementRank();

    /**
     * 标签列表
     *
     * @param pageSize   页容量
     * @param pageIndex  当前页
     * @param operatorId 700=页面加载获取配置标签 710=运维平台获取所有标签
     * @return
     */
    @GET("broker-center-api/v1/label/list")
    Observable<Response<KKHttpResult<WrapList<LabelDTO>>>> getLabelList(@Query("pageSize") int pageSize,
                                                                        @Query("pageIndex") int pageIndex,
                                                                        @Query("typeId") int operatorId);

    //记录是否浏览过个人主页信用
    /**
     * 设置经纪人 查看类型
     *
     * @param brokerId 经纪人id
     * @param identity 经纪人 查看类型  10=新经纪人 20=老经纪人 30=刚刚更新
     * @return
     */
    @PUT("broker-center-api/v1/broker/setBrokerIdentity")
    Observable<Response<KKHttpResult<Boolean>>> setBrokerIdentity(
            @Query("brokerId") long brokerId, @Query("identity") int identity);

    /**
     * 绑定经纪人门店
     *
     * @return
     */
    @PUT(BIND_COMPANY)
    Observable<Response<KKHttpResult>> bindCompany(@Body RequestBody json);

    /**
     * Referenced by bindCompany above, which compiles because the constant is a compile-time
     * constant.
     */
    String BIND_COMPANY = "broker-center-api/v1/broker/bindBrokerCompany";

    /**
     * 解绑规定经纪人门店
     *
     * @return
     */
    @PUT(DISMISS_COMPANY)
    Observable<Response<KKHttpResult>> dismissCompany(@Body RequestBody json);

    /**
     * Referenced by dismissCompany above; its path reads dimissionBroker exactly as written.
     */
    String DISMISS_COMPANY = "broker-center-api/v1/broker/dimissionBroker";

    /**
     * 修改经纪人角色
     *
     * @param role 5=成员 25=门店管理员 30=门店管理员兼成员
     * @return
     */
    @PUT("broker-center-api/v1/broker/setBrokerRole")
    Observable<Response<KKHttpResult<Boolean>>> setBrokerRole(
            @Query("brokerId") long brokerId, @Query("role") int role);

    /**
     * 根据经纪人手机号码查询除已签约的该品牌门店的经纪人信息
     *
     * @param phone
     * @return
     */
    @GET("broker-center-api/v1/broker/getParentBroker/{phone}")
    Observable<Response<KKHttpResult<ParentBroker>>> getParentBroker(@Path("phone") String phone);

    /**
     * Same text as the literal on getFinishedConfirmAchievement.
     */
    String GET_FINISHED_ACHIEVEMENT = "broker-center-api/v1/broker/getFinishedAchievement";

    /**
     * 获取门店经纪人列表
     *
     * @param outletId 门店id
     * @return
     */
    @GET("broker-center-api/v1/broker/getOutletBrokerList")
    Observable<Response<KKHttpResult<List<StoreBroker>>>> getBrokerList(@Query("outletId") long outletId);

    String MODIFY_COMPANY_NAME = "broker-center-api/v1/broker/exchangeBrokerOutletCode/{outletCode}";

    /**
     * outletCode fills the path segment and is URL-encoded; the reply is an Integer payload.
     */
    @PUT(MODIFY_COMPANY_NAME)
    Observable<Response<KKHttpResult<Integer>>> modifyCompanyName(@Path("outletCode") String outletCode);

    /**
     * 导入门店经纪人
     *
     * @param storeBroker 经纪人集合
     * @return
     */
    @POST("broker-center-api/v1/broker/importBrokers")
    Observable<Response<KKHttpResult<List<ImportBroker>>>> importBrokers(@Body List<ImportBroker> storeBroker);

    /**
     * 设置名片门店名
     * @param cardShopName  门店名
     * @return
     */
    @PUT("broker-center-api/v1/broker/updateCardShopName")
    Observable<Response<KKHttpResult<Boolean>>> updateCardShopName(@Query("cardShopName")String cardShopName);

    /**
     * 解绑经纪人门店接口
     *
     * @return
     */
    @POST("broker-center-api/v1/broker/unBindBrokerCompany")
    Observable<Response<KKHttpResult<Boolean>>> unBindBrokerCompany(@Query("brokerId") long brokerId);


    /**
     * 签到数据上报
     * @param signInPhone
     * @return
     */
    @POST("broker-center-api/v1/broker/signInPhone")
    Observable<Response<KKHttpResult<Boolean>>> signInPhone(@Body SignInPhone signInPhone);

	/**
	 * BrokerLoginCode is serialized by Retrofit's configured converter; the reply is a Boolean
	 * payload.
	 */
	@POST("broker-center-api/v1/broker/sendBrokerLoginCode")
    Observable<Response<KKHttpResult<Boolean>>> sendBrokerLoginCode(@Body BrokerLoginCode loginCode);


}
