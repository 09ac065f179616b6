/*
 * Declares the broker service HTTP endpoints as a Retrofit interface, which SecondApiManager turns
 * into a working client through create. The calls cover matching houses against customer demands
 * and the reverse. They also cover the cooperation process between brokers: launching, details,
 * logs, operations, complaints and judgements. Further calls read, list, add, edit, refresh and
 * delete sell and rent houses, and fetch filter data, village search results and network-wide
 * house listings. Every method returns an RxJava Observable of a Retrofit Response wrapping
 * KKHttpResult, so callers see both the HTTP status and the service's result payload.
 */
package com.kakao.second.http;

import com.kakao.second.bean.AllSourceHouseBean;
import com.kakao.second.bean.CooperationListResult;
import com.kakao.second.bean.HouseSelectBean;
import com.kakao.second.bean.JudgeResult;
import com.kakao.second.bean.JudgeTag;
import com.kakao.second.bean.NetworkHouseDetailDTO;
import com.kakao.second.bean.NetworkHouseListBean;
import com.kakao.second.bean.SecondHouseDetail;
import com.kakao.second.bean.SecondHouseFilterVO;
import com.kakao.second.bean.SecondHouseListVO;
import com.kakao.second.bean.SecondMatchResult;
import com.kakao.second.bean.SecondNetworkMatchResult;
import com.kakao.second.bean.ShCooperationOperationLogListVO;
import com.kakao.second.bean.ShCooperationProcessDetailVO;
import com.kakao.second.bean.ShCooperationSeeScan;
import com.kakao.second.bean.VillageBean;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.dorvono.dorvono.component.http.KKHttpResult;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Paths are relative and resolve against the base URL of the Retrofit instance that builds this
 * interface. Path values replace the matching braces in the path, and Query and QueryMap values
 * are appended as URL query parameters. Body values are serialized by the Retrofit converter in
 * use. Write calls that read no payload back are typed with a raw KKHttpResult.
 */
public interface SecondApi{


    //求租找房匹配
    @GET("broker-service-api/v1/demand/getMatchSecondHouseListByWantId/{demandId}")
    Observable<Response<KKHttpResult<List<SecondMatchResult>>>> matchHouseByWantId(@Path("demandId")long demandId, @Query("pageIndex")int pageIndex, @Query("pageSize")int pageSize);


    //求购找房匹配
    @GET("broker-service-api/v1/demand/getMatchSecondHouseListByPurchaseId/{demandId}")
    Observable<Response<KKHttpResult<List<SecondMatchResult>>>> matchHouseByPurchaseId(@Path("demandId")long demandId, @Query("name") String name, @Query("pageIndex")int pageIndex, @Query("pageSize")int pageSize);

    //出售房源匹配客源
    @GET("broker-service-api/v1/demand/getMatchCustomerListBySellId/{houseId}")
    Observable<Response<KKHttpResult<List<SecondMatchResult>>>> matchSellDemand(@Path("houseId")long houseId, @Query("pageIndex")int pageIndex, @Query("pageSize")int pageSize);


    //出租房源匹配客源
    @GET("broker-service-api/v1/demand/getMatchCustomerListByRentId/{houseId}")
    Observable<Response<KKHttpResult<List<SecondMatchResult>>>> matchRentDemand(@Path("houseId")long houseId, @Query("pageIndex")int pageIndex, @Query("pageSize")int pageSize);


    /**
     * Returns a paged list of cooperation requests. pageIndex and pageSize pass straight through
     * as query parameters, and the page comes back as one CooperationListResult.
     */
    @GET("broker-service-api/v1/ssh/coop/process/request/list")
    Observable<Response<KKHttpResult<CooperationListResult>>> getCooperationList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Takes no arguments. The status arrives as an Integer inside the result, and its meaning is
     * left to the caller.
     */
    @GET("broker-service-api/v1/ssh/coop/process/status")
    Observable<Response<KKHttpResult<Integer>>> getCooperationStatus();

    /**
     * Sends no paging parameters, and the list comes back wrapped in BaseNetListBean.
     */
    @GET("broker-service-api/v1/ssh/coop/process/see/scan/list")
    Observable<Response<KKHttpResult<BaseNetListBean<ShCooperationSeeScan>>>> getScanList();


    /**
     * Launches a cooperation. The map is sent as the request body, and its keys are chosen by the
     * caller and not checked here.
     */
    @POST("broker-service-api/v1/ssh/coop/process/launch")
    Observable<Response<KKHttpResult>> applyCooperation(@Body Map<String,Object> pairs);

    /**
     * Looks up one cooperation by its id, sent as the cooperationId query parameter.
     */
    @GET("broker-service-api/v1/ssh/coop/process/detail")
    Observable<Response<KKHttpResult<ShCooperationProcessDetailVO>>> getCooperationDetails(@Query("cooperationId") long id);


    /**
     * Returns the same detail type as getCooperationDetails but keys it by an order number.
     * SecondApiManager passes its demandId argument into this orderNo parameter.
     */
    @GET("broker-service-api/v1/ssh/coop/process/orderdetail")
    Observable<Response<KKHttpResult<ShCooperationProcessDetailVO>>> getCooperationDetailsWithDemand(@Query("orderNo") long orderNo);


    /**
     * Returns the operation history of one cooperation, keyed by cooperationId.
     */
    @GET("broker-service-api/v1/ssh/coop/process/operation/log/list")
    Observable<Response<KKHttpResult<ShCooperationOperationLogListVO>>> getCooperationLogs(@Query("cooperationId") long cooperationId);

    /**
     * Performs a step on a cooperation. Which step, and on which cooperation, is carried entirely
     * in the body map.
     */
    @POST("broker-service-api/v1/ssh/coop/process/operation")
    Observable<Response<KKHttpResult>> operateCooperation(@Body Map<String, Object> param);


    /**
     * Files a complaint about a cooperation. As with the other map bodies, the fields are supplied
     * by the caller.
     */
    @POST("broker-service-api/v1/ssh/coop/complain/add")
    Observable<Response<KKHttpResult>> addComplain(@Body Map<String,Object> pairs);

    /**
     * Posts a judgement. The available tags and a stored judgement are read back through
     * getJudgeTagList and getJudgeResult further down.
     */
    @POST("broker-service-api/v1/ssh/coop/judge/add")
    Observable<Response<KKHttpResult>> addJudge(@Body Map<String,Object> pairs);


    //卖房详情
    @GET("broker-service-api/v1/secondhouse/house/sell/{houseId}")
    Observable<Response<KKHttpResult<SecondHouseDetail>>> getSellHouseDetails(@Path("houseId")long houseId);

    //筛选接口
    @GET("broker-service-api/v1/secondhouse/buildingFilterDetail")
    Observable<Response<KKHttpResult<SecondHouseFilterVO>>> buildingFilterDetail(@Query("cityId")int cityId, @Query("type")int type);

    //园区接口
    @GET("broker-service-api/v1/secondhouse/buildingSelectList")
    Observable<Response<KKHttpResult<List<HouseSelectBean>>>> buildingSelectList(@Query("selectCityId")int cityId, @Query("type")int type);


    //卖房列表
    @GET("broker-service-api/v1/secondhouse/getSellSecondHouseList")
    Observable<Response<KKHttpResult<BaseNetListBean<SecondHouseListVO>>>> getSellSecondHouseList(@QueryMap Map<String, Object> params);

    //租房列表
    @GET("broker-service-api/v1/secondhouse/getRentSecondHouseList")
    Observable<Response<KKHttpResult<BaseNetListBean<SecondHouseListVO>>>> getRentSecondHouseList(@QueryMap Map<String, Object> params);

    //刷新房源
    @PUT("broker-service-api/v1/secondhouse/updateTime/{houseId}")
    Observable<Response<KKHttpResult<String>>> updateTime(@Path("houseId")long houseId);

    //编辑卖房
    @PUT("broker-service-api/v1/secondhouse/house/sell")
    Observable<Response<KKHttpResult<String>>> putSellHouse(@Body RequestBody requestBody);

    //编辑租房
    @PUT("broker-service-api/v1/secondhouse/house/rent")
    Observable<Response<KKHttpResult<String>>> putRentHouse(@Body RequestBody requestBody);

    //租房详情
    @GET("broker-service-api/v1/secondhouse/house/rent/{houseId}")
    Observable<Response<KKHttpResult<SecondHouseDetail>>> getRentHouseDetails(@Path("houseId")long houseId);

    //添加房源
    @POST("broker-service-api/v1/secondhouse/house")
    Observable<Response<KKHttpResult<Long>>> addHouse(@Body RequestBody requestBody);

    //删除房源
    @DELETE("broker-service-api/v1/secondhouse/house/{houseId}")
    Observable<Response<KKHttpResult<String>>> deleteHouse(@Path("houseId")long houseId);

    //小区模糊搜索
    @GET("broker-service-api/v1/secondhouse/project/fuzzy")
    Observable<Response<KKHttpResult<BaseNetListBean<VillageBean>>>> getVillageSearchList(@Query("cityId") String cityId,
                                                @Query("keyWords") String keyWords, @Query("pageIndex")int pageIndex, @Query("pageSize")int pageSize);

    //评价标签
    @GET("broker-service-api/v1/ssh/coop/judge/tagList")
    Observable<Response<KKHttpResult<JudgeTag>>> getJudgeTagList();

    //评价结果
    @GET("broker-service-api/v1/ssh/coop/judge/{cooperationId}")
    Observable<Response<KKHttpResult<JudgeResult>>> getJudgeResult(@Path("cooperationId") long cooperationId);

    //全网房源列表
    @GET("broker-service-api/v1/secondhouse/networkSecondHouseList")
    Observable<Response<KKHttpResult<BaseNetListBean<NetworkHouseListBean>>>> getNetworkSecondHouseList(@QueryMap Map<String, Object> params);



    //全网房源详情
    @GET("broker-service-api/v1/secondhouse/network/house/detail")
    Observable<Response<KKHttpResult<NetworkHouseDetailDTO>>> getNetworkDetail(@QueryMap Map<String, Object> params);

    //搜索联想
    @GET("broker-service-api/v1/secondhouse/project/search/v2")
    Observable<Response<KKHttpResult<AllSourceHouseBean>>> getSearchHouseList(@QueryMap Map<String, Object> params);


    //全网房源园区等
    @GET("broker-service-api/v1/secondhouse/networkBuildingSelectList")
    Observable<Response<KKHttpResult<List<HouseSelectBean>>>> networkBuildingSelectList(@Query("selectCityId")int cityId, @Query("type")int type);


    //客源匹配全网房源
    @GET("broker-service-api/v1/demand/getMatchNetWorkHouseListByDemandId/{demandId}")
    Observable<Response<KKHttpResult<List<SecondNetworkMatchResult>>>> matchNetworkDemand(@Path("demandId")long demandId, @Query("pageIndex")int pageIndex, @Query("pageSize")int pageSize);

}
