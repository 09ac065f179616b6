/*
 * Declares the broker HTTP endpoints as a Retrofit interface: each method maps to one path under
 * api/v1/broker, except those taking an @Url argument, whose address comes from the caller. Every
 * call returns an RxJava Observable of Retrofit's Response around KKHttpResult, so subscribers see
 * the HTTP status and headers along with the result envelope, and a non-2xx reply arrives as a
 * Response rather than as an error. Input travels as query parameters, a converted @Body object, a
 * caller-built RequestBody, or multipart parts. The request is sent only when the Observable is
 * subscribed.
 */
package com.kakao.topbroker.http.apimanage;

import com.common.bean.get.LoginInfoBean;
import com.kakao.second.bean.CheckCustomerByOpenIdParamBean;
import com.kakao.topbroker.bean.BuriedPoint.BuriedPointParamBean;
import com.kakao.topbroker.bean.app.Advertisement;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.app.CheckCustomerBean;
import com.kakao.topbroker.bean.app.CheckCustomerByOpenIdBean;
import com.kakao.topbroker.bean.app.HomeAppConfig;
import com.kakao.topbroker.bean.app.HomeInfoFlow;
import com.kakao.topbroker.bean.app.ProjectContacts;
import com.kakao.topbroker.bean.app.ShareAndVisitorCountBean;
import com.kakao.topbroker.bean.app.WechatHouseShareVisitDetail;
import com.kakao.topbroker.bean.app.WechatShareRecordBean;
import com.kakao.topbroker.bean.app.VisitorVisitPathBean;
import com.kakao.topbroker.bean.app.WechatVisitorRecordBean;
import com.kakao.topbroker.bean.article.ArticleColumn;
import com.kakao.topbroker.bean.article.ArticleComment;
import com.kakao.topbroker.bean.article.ArticleCommentReply;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.kakao.topbroker.bean.article.ArticleTopic;
import com.kakao.topbroker.bean.article.ArticleWrapList;
import com.kakao.topbroker.bean.article.PostComment;
import com.kakao.topbroker.bean.article.PostReply;
import com.kakao.topbroker.bean.building.AgentShortMessageReport;
import com.kakao.topbroker.bean.building.BuildingDynamicBean;
import com.kakao.topbroker.bean.building.NewBuildingBean;
import com.kakao.topbroker.bean.building.NewBuildingParamBean;
import com.kakao.topbroker.bean.building.ShareHouseInfo;
import com.kakao.topbroker.bean.get.AdvertisementBean;
import com.kakao.topbroker.bean.get.ApplyVO;
import com.kakao.topbroker.bean.get.BrokerDictionaryBean;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.bean.get.BuildingDetailBean;
import com.kakao.topbroker.bean.get.BuildingDetailPatternCustomerBean;
import com.kakao.topbroker.bean.get.BuildingFilterTypeVO;
import com.kakao.topbroker.bean.get.CaseInfoBean;
import com.kakao.topbroker.bean.get.CaseProvinceBean;
import com.kakao.topbroker.bean.get.ClientInfoBean;
import com.kakao.topbroker.bean.get.ConsultantBean;
import com.kakao.topbroker.bean.get.CountryCodeBean;
import com.kakao.topbroker.bean.get.CrossCityBuildingMatchListVO;
import com.kakao.topbroker.bean.get.CustomerAddResultDTO;
import com.kakao.topbroker.bean.get.CustomerFollowDetailOut;
import com.kakao.topbroker.bean.get.CustomerHouseShare;
import com.kakao.topbroker.bean.get.CustomerListBean;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.bean.get.EstateCityBean;
import com.kakao.topbroker.bean.get.EstateCommissionerBean;
import com.kakao.topbroker.bean.get.EstateConsultBean;
import com.kakao.topbroker.bean.get.EstateHotBuildingBean;
import com.kakao.topbroker.bean.get.EstateInfoBean;
import com.kakao.topbroker.bean.get.EstateRouteBean;
import com.kakao.topbroker.bean.get.FollowBuilding;
import com.kakao.topbroker.bean.get.HouseShareBizDTO;
import com.kakao.topbroker.bean.get.InviteAwardBag;
import com.kakao.topbroker.bean.get.InviteAwardInfo;
import com.kakao.topbroker.bean.get.KberDetailBean;
import com.kakao.topbroker.bean.get.LabelBean;
import com.kakao.topbroker.bean.get.LandingPageBean;
import com.kakao.topbroker.bean.get.MessageMenu;
import com.kakao.topbroker.bean.get.NetworkBuildingDetailDTO;
import com.kakao.topbroker.bean.get.NetworkBuildingMatchVO;
import com.kakao.topbroker.bean.get.NetworkListBean;
import com.kakao.topbroker.bean.get.NotifyMessageOut;
import com.kakao.topbroker.bean.get.OrderHistoryDetailBean;
import com.kakao.topbroker.bean.get.OrderListOut;
import com.kakao.topbroker.bean.get.PageResultApplyVO;
import com.kakao.topbroker.bean.get.PreferenceBean;
import com.kakao.topbroker.bean.get.PropertyVOsBean;
import com.kakao.topbroker.bean.get.RecommendedBuildingInfo;
import com.kakao.topbroker.bean.get.RedPacketDetails;
import com.kakao.topbroker.bean.get.RegionNameAndId;
import com.kakao.topbroker.bean.get.ResultCanApplyCustomerVO;
import com.kakao.topbroker.bean.get.ResultDemandIdDTO;
import com.kakao.topbroker.bean.get.TopsCountBean;
import com.kakao.topbroker.bean.get.TopsCustomerDetailBean;
import com.kakao.topbroker.bean.get.WxCustomerListBean;
import com.kakao.topbroker.bean.get.builds.HotBuildingBean;
import com.kakao.topbroker.bean.get.builds.HotBuildingVo;
import com.kakao.topbroker.bean.get.customdetail.BrokerCustomer4AppVO;
import com.kakao.topbroker.bean.get.customdetail.BrokerCustomerDTOBean;
import com.kakao.topbroker.bean.get.demand.CustomerPurchaseDemandDTO;
import com.kakao.topbroker.bean.get.orderdetail.OrderDeatailBean;
import com.kakao.topbroker.bean.get.orderdetail.OrderItemColor;
import com.kakao.topbroker.bean.post.AddCustomerAndRecommendBean;
import com.kakao.topbroker.bean.post.CollectionBuilding;
import com.kakao.topbroker.bean.post.PostRedPacket;
import com.kakao.topbroker.bean.post.WechatShareRecordParam;
import com.kakao.topbroker.bean.post.adddemand.RegionBean;
import com.kakao.topbroker.bean.version6.AgentCompanyListItem;
import com.kakao.topbroker.bean.version6.BlurryMatchResult;
import com.kakao.topbroker.bean.version6.BrokerCueDTO;
import com.kakao.topbroker.bean.version6.BrokerCustomer;
import com.kakao.topbroker.bean.version6.BrokerCustomerLabel;
import com.kakao.topbroker.bean.version6.BrokerLabelPost;
import com.kakao.topbroker.bean.version6.BrokerShareCountDTO;
import com.kakao.topbroker.bean.version6.HomeBlurrySearchResult;
import com.kakao.topbroker.bean.version6.LabelDTO;
import com.kakao.topbroker.bean.version6.NewHouseItem;
import com.kakao.topbroker.bean.version6.NewHouseSearch;
import com.kakao.topbroker.bean.version6.NewsLiveShare;
import com.kakao.topbroker.bean.version6.Region;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.bean.version6.RentHouseSearch;
import com.kakao.topbroker.bean.version6.SearchCondition;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.bean.version6.SecondHouseSearch;
import com.kakao.topbroker.bean.version6.SubWayLine;
import com.kakao.topbroker.bean.version6.SystemConfig;
import com.kakao.topbroker.bean.version6.TodoList;
import com.kakao.topbroker.bean.version6.VillageItem;
import com.kakao.topbroker.bean.version6.VillageSearch;
import com.kakao.topbroker.bean.version6.WeiDianNowData;
import com.kakao.topbroker.bean.version6.WeiDianPageVO;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.vo.CityItem;
import com.kakao.topbroker.vo.ModifyPhoneParamBean;
import com.dorvono.dorvono.component.http.KKHttpResult;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 经纪人业务接口（客户、楼盘、订单、文章、微店、消息...），TestApi和各页面直接调用
 */
public interface BrokerServiceApi {

    /**
     * The result is an Integer; the PostComment is turned into the request body by the converter
     * registered on the Retrofit instance.
     */
    @POST("api/v1/broker/addArticleComment")
    Observable<Response<KKHttpResult<Integer>>> addArticleComment(@Body PostComment postComment);

    @POST("api/v1/broker/addArticleReply")
    Observable<Response<KKHttpResult<Integer>>> addArticleReply(@Body PostReply postReply);

    /**
     * A prebuilt RequestBody is sent unchanged, skipping the converter, so the caller decides its
     * content type and encoding.
     */
    @POST("api/v1/broker/addCustomer")
    Observable<Response<KKHttpResult<CustomerAddResultDTO>>> addCustomer(@Body RequestBody formBody);

    /**
     * Aggregate and Batch take the same RequestBody and return the same
     * List<RecommendedBuildingInfo>; only the path differs.
     */
    @POST("api/v1/broker/addCustomerAndRecommendProductAggregate")
    Observable<Response<KKHttpResult<List<RecommendedBuildingInfo>>>> addCustomerAndRecommendProductAggregate(@Body RequestBody formBody);

    @POST("api/v1/broker/addCustomerAndRecommendProductBatch")
    Observable<Response<KKHttpResult<List<RecommendedBuildingInfo>>>> addCustomerAndRecommendProductBatch(@Body RequestBody formBody);

    @POST
    Observable<Response<KKHttpResult<ResultDemandIdDTO>>> addDemand(@Url String url, @Body RequestBody formBody);

    /**
     * Follow attachments and follow reminders both post a caller-built RequestBody and return an
     * Integer.
     */
    @POST("api/v1/broker/addFollowAttach")
    Observable<Response<KKHttpResult<Integer>>> addFollowAttach(@Body RequestBody formBody);

    @POST("api/v1/broker/addFollowRemind")
    Observable<Response<KKHttpResult<Integer>>> addFollowRemind(@Body RequestBody formBody);

    /**
     * Adding returns a Long, while the matching editHouseRent returns a Boolean.
     */
    @POST("api/v1/broker/addHouseRent")
    Observable<Response<KKHttpResult<Long>>> addHouseRent(@Body RentHouseItem rentHouseItem);

    /**
     * Adding returns a Long, while the matching editHouseSecond returns a Boolean.
     */
    @POST("api/v1/broker/addHouseSecond")
    Observable<Response<KKHttpResult<Long>>> addHouseSecond(@Body SecondHouseItem secondHouseItem);

    /**
     * A raw Map body is converted as given, with no compile-time check on its keys or value types.
     */
    @POST("api/v1/broker/bindCustomer")
    Observable<Response<KKHttpResult<Boolean>>> bindCustomer(@Body Map paramMap);

    /**
     * A POST whose only input is a query parameter, so buildingId travels in the URL rather than
     * in the body.
     */
    @POST("api/v1/broker/buildSearchOnclickPoint")
    Observable<Response<KKHttpResult<String>>> buildSearchOnclickPoint(@Query("buildingId") int buildingId);

    /**
     * The whole BuriedPointParamBean becomes the body; the result is only a Boolean.
     */
    @POST("api/v1/broker/buriedPoint")
    Observable<Response<KKHttpResult<Boolean>>> buriedPoint(@Body BuriedPointParamBean buriedPointParam);

    @POST("api/v1/broker/canApply")
    Observable<Response<KKHttpResult<Boolean>>> canApply(@Body RequestBody formBody);

    @POST("api/v1/broker/cancelScheduleRecommend")
    Observable<Response<KKHttpResult<Boolean>>> cancelScheduleRecommend(@Body RequestBody formBody);

    /**
     * Takes the same ModifyPhoneParamBean as sendChangeBrokerPhoneCode, so one object can serve
     * both steps.
     */
    @POST("api/v1/broker/changeBrokerPhone")
    Observable<Response<KKHttpResult<Boolean>>> changeBrokerPhone(@Body ModifyPhoneParamBean body);

    @POST("api/v1/broker/checkCustomerByOpenId")
    Observable<Response<KKHttpResult<CheckCustomerByOpenIdBean>>> checkCustomerByOpenId(@Body CheckCustomerByOpenIdParamBean checkCustomerByOpenIdParamBean);

    /**
     * The body is a Map<String, String>, so every value must be a string before the call.
     */
    @POST("api/v1/broker/checkPassWord")
    Observable<Response<KKHttpResult<LoginInfoBean>>> checkPassWord(@Body Map<String, String> map);

    @POST("api/v1/broker/checkPhoneNumber")
    Observable<Response<KKHttpResult<CheckCustomerBean>>> checkPhoneNumber(@Body Map body);

    /**
     * isCollect is an int flag sent as-is; the interface does not restrict its range.
     */
    @POST("api/v1/broker/collectArticle")
    Observable<Response<KKHttpResult<Boolean>>> collectArticle(@Query("articleId") int articleId, @Query("isCollect") int isCollect);

    /**
     * collectionBuilding is overloaded on one path: this form sends a caller-built RequestBody,
     * the next a Map run through the converter. Java picks the overload from the argument's static
     * type.
     */
    @POST("api/v1/broker/collectionBuilding")
    Observable<Response<KKHttpResult<Boolean>>> collectionBuilding(@Body RequestBody formBody);

    @POST("api/v1/broker/collectionBuilding")
    Observable<Response<KKHttpResult<Boolean>>> collectionBuilding(@Body Map<String, Object> map);

    /**
     * The V2 path has only the Map form, with no RequestBody overload.
     */
    @POST("api/v1/broker/collectionBuildingV2")
    Observable<Response<KKHttpResult<Boolean>>> collectionBuildingV2(@Body Map<String, Object> map);

    /**
     * The whole list is converted into one body, and the reply is a List<RecommendedBuildingInfo>.
     */
    @POST("api/v1/broker/collectionBuildings")
    Observable<Response<KKHttpResult<List<RecommendedBuildingInfo>>>> collectionBuildings(@Body List<CollectionBuilding> list);

    @POST("api/v1/broker/completePhone")
    Observable<Response<KKHttpResult<Boolean>>> completePhone(@Body RequestBody formBody);

    /**
     * labelId is a String here, while most other id parameters in this interface are ints or
     * longs.
     */
    @POST("api/v1/broker/customerLabelDelete")
    Observable<Response<KKHttpResult<Boolean>>> customerLabelDelete(@Query("labelId") String labelId);

    /**
     * Label edits post a BrokerLabelPost object, whereas deletion passes only the id in the query
     * string.
     */
    @POST("api/v1/broker/customerLabelEdit")
    Observable<Response<KKHttpResult<Boolean>>> customerLabelEdit(@Body BrokerLabelPost brokerLabel);

    @POST("api/v1/broker/delCustomer")
    Observable<Response<KKHttpResult<Boolean>>> delCustomer(@Query("customerId") int customerId);

    /**
     * Comment and reply deletion each take one int id in the query string.
     */
    @POST("api/v1/broker/deleteArticleComment")
    Observable<Response<KKHttpResult<Boolean>>> deleteArticleComment(@Query("commentId") int commentId);

    @POST("api/v1/broker/deleteArticleReply")
    Observable<Response<KKHttpResult<Boolean>>> deleteArticleReply(@Query("replyId") int replyId);

    @POST("api/v1/broker/deleteFollow")
    Observable<Response<KKHttpResult<Boolean>>> deleteFollow(@Query("followId") int followId);

    /**
     * Both type and buildingId are ints, so both always appear in the URL.
     */
    @POST("api/v1/broker/dynamicRecord")
    Observable<Response<KKHttpResult<Boolean>>> dynamicRecord(@Query("type") int type, @Query("buildingId") int buildingId);

    /**
     * The edit calls reuse the item classes that add and detail use, sending the whole object as
     * the body.
     */
    @POST("api/v1/broker/editHouseRent")
    Observable<Response<KKHttpResult<Boolean>>> editHouseRent(@Body RentHouseItem rentHouseItem);

    @POST("api/v1/broker/editHouseSecond")
    Observable<Response<KKHttpResult<Boolean>>> editHouseSecond(@Body SecondHouseItem secondHouseItem);

    /**
     * isLike is an int flag passed through unchanged, like isCollect in collectArticle.
     */
    @POST("api/v1/broker/favourCommentRemote")
    Observable<Response<KKHttpResult<Boolean>>> favourCommentRemote(@Query("commentId") int commentId, @Query("isLike") int isLike);

    @POST("api/v1/broker/forwardArticle")
    Observable<Response<KKHttpResult<Boolean>>> forwardArticle(@Query("articleId") int articleId);

    /**
     * Both parameters are Strings; Retrofit leaves out a query parameter whose value is null, so a
     * null cityId drops it from the URL.
     */
    @GET("api/v1/broker/getAdvertisement")
    Observable<Response<KKHttpResult<Advertisement>>> getAdvertisement(@Query("type") String type, @Query("cityId") String cityId);

    @GET("api/v1/broker/getAgentCompanyAndReception")
    Observable<Response<KKHttpResult<List<AgentCompanyListItem>>>> getAgentCompanyAndReception(@Query("buildingIds") List<Integer> buildingIds);

    /**
     * Posts an AddCustomerAndRecommendBean body and gets back an AgentShortMessageReport.
     */
    @POST("api/v1/broker/getAgentMessage")
    Observable<Response<KKHttpResult<AgentShortMessageReport>>> getAgentMessage(@Body AddCustomerAndRecommendBean body);

    /**
     * Area counts take the same search object as getHouseSecondList and return a list of
     * RegionBean.
     */
    @POST("api/v1/broker/getAreaCountHouseSecond")
    Observable<Response<KKHttpResult<List<RegionBean>>>> getAreaCountHouseSecond(@Body SecondHouseSearch searchParams);

    /**
     * Takes the same NewHouseSearch as getNewHouseList and returns a list of RegionBean.
     */
    @POST("api/v1/broker/getAreaCountNewHouse")
    Observable<Response<KKHttpResult<List<RegionBean>>>> getAreaCountNewHouse(@Body NewHouseSearch searchParams);

    @GET("api/v1/broker/getArticleColumn")
    Observable<Response<KKHttpResult<List<ArticleColumn>>>> getArticleColumn();

    /**
     * Pages with pageIndex and pageSize; the WrapList count holds the total across all pages, not
     * the size of this page.
     */
    @GET("api/v1/broker/getArticleComment")
    Observable<Response<KKHttpResult<WrapList<ArticleComment>>>> getArticleComment(@Query("articleId") int articleId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("api/v1/broker/getArticleDetails")
    Observable<Response<KKHttpResult<ArticleItem>>> getArticleDetails(@Query("articleId") int articleId);

    /**
     * Combines a page index with a lastTime string; a null keyword, cityId or lastTime is left
     * out, while the int columnId is always sent.
     */
    @GET("api/v1/broker/getArticleList")
    Observable<Response<KKHttpResult<ArticleWrapList<ArticleItem>>>> getArticleList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("keyword") String keyword, @Query("cityId") String cityId, @Query("columnId") int columnId, @Query("lastTime") String lastTime);

    /**
     * commentId and replyId are boxed Integers, so either can be null and is then omitted;
     * pageSize is always sent.
     */
    @GET("api/v1/broker/getArticleReply")
    Observable<Response<KKHttpResult<WrapList<ArticleCommentReply>>>> getArticleReply(@Query("commentId") Integer commentId, @Query("replyId") Integer replyId, @Query("pageSize") int pageSize);

    @GET("api/v1/broker/getBrokerCountAndShareVisitorCount")
    Observable<Response<KKHttpResult<ShareAndVisitorCountBean>>> getBrokerCountAndShareVisitorCount();

    /**
     * Reads the cue list; updateBrokerCue writes one cue type back by int.
     */
    @GET("api/v1/broker/getBrokerCue")
    Observable<Response<KKHttpResult<List<BrokerCueDTO>>>> getBrokerCue();

    @GET("api/v1/broker/getBrokerWeiDianNowData")
    Observable<Response<KKHttpResult<WeiDianNowData>>> getBrokerWeiDianNowData();

    /**
     * Pages with pageNo, not pageIndex; type is a nullable Integer and disappears from the URL
     * when null.
     */
    @GET("api/v1/broker/getBuildSearchList")
    Observable<Response<KKHttpResult<BaseNetListBean<BuildingBasicDTO>>>> getBuildSearchList(@Query("buildingName") String buildingName, @Query("keyword") String keyword, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("type") Integer type);

    /**
     * Takes exactly the same parameters as getBuildSearchList, on a separate V2 path.
     */
    @GET("api/v1/broker/getBuildSearchListV2")
    Observable<Response<KKHttpResult<BaseNetListBean<BuildingBasicDTO>>>> getBuildSearchListV2(@Query("buildingName") String buildingName, @Query("keyword") String keyword, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("type") Integer type);

    @GET("api/v1/broker/getBuildingDetail")
    Observable<Response<KKHttpResult<BuildingDetailBean>>> getBuildingDetail(@Query("buildingId") int buildingId);

    /**
     * Keyed by projectId, while getBuildingDetail is keyed by buildingId.
     */
    @GET("api/v1/broker/getBuildingDynamic")
    Observable<Response<KKHttpResult<BuildingDynamicBean>>> getBuildingDynamic(@Query("projectId") int projectId);

    @GET("api/v1/broker/getBuildingFilterTypeDetail")
    Observable<Response<KKHttpResult<BuildingFilterTypeVO>>> getBuildingFilterTypeDetail(@Query("cityId") int cityId, @Query("type") int type, @Header("api_force_update") String updateType, @Header("Cache-Control") String cacheControl);

    @GET("api/v1/broker/getBuildingList")
    Observable<Response<KKHttpResult<List<BuildingBasicDTO>>>> getBuildingList(@QueryMap Map<String, Object> map);

    @GET("api/v1/broker/getBuildingTypes")
    Observable<Response<KKHttpResult<List<PropertyVOsBean>>>> getBuildingTypes(@Query("buildingId") int buildingId);

    @GET
    Observable<Response<KKHttpResult<BaseNetListBean<CustomerPurchaseDemandDTO>>>> getBuyHouseList(@Url String url, @Query("pageSize") int pageSize, @Query("showTag") int showTag, @Query("type") int type, @Query("listType") int listType, @Query("showLoading") boolean showLoading);

    /**
     * Pages with currentPageIndex; provinceId is a nullable Integer and is left out when null.
     */
    @GET("api/v1/broker/getCaseInfoList")
    Observable<Response<KKHttpResult<BaseNetListBean<CaseInfoBean>>>> getCaseInfoList(@Query("currentPageIndex") int currentPageIndex, @Query("provinceId") Integer provinceId, @Query("pageSize") int pageSize, @Query("type") int type);

    @GET("api/v1/broker/getCaseProvinceInfo")
    Observable<Response<KKHttpResult<List<CaseProvinceBean>>>> getCaseProvinceInfo(@Query("cityId") int cityId);

    @GET("api/v1/broker/getClientInfos")
    Observable<Response<KKHttpResult<List<ClientInfoBean>>>> getClientInfos();

    /**
     * Returns a WrapList page of ArticleItem, the same item type as getArticleList.
     */
    @GET("api/v1/broker/getCollegeArticle")
    Observable<Response<KKHttpResult<WrapList<ArticleItem>>>> getCollegeArticle(@Query("type") int type, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * shareCode is a nullable Integer and owner a String; either is dropped from the URL when
     * null.
     */
    @GET("api/v1/broker/getComplement")
    Observable<Response<KKHttpResult<BaseNetListBean<HotBuildingVo>>>> getComplement(@Query("owner") String owner, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("shareCode") Integer shareCode);

    /**
     * The body is a List<Integer>, and the result maps Integer keys to lists of
     * BrokerDictionaryBean.
     */
    @POST("api/v1/broker/getConfigInfo")
    Observable<Response<KKHttpResult<Map<Integer, List<BrokerDictionaryBean>>>>> getConfigInfo(@Body List<Integer> list);

    /**
     * Consult, order and reception-apply details all return OrderDeatailBean and take their id as
     * a String.
     */
    @GET("api/v1/broker/getConsultDetail")
    Observable<Response<KKHttpResult<OrderDeatailBean>>> getConsultDetail(@Query("consultId") String consultId);

    /**
     * Overload on the same path: customerId is a boxed Long that Retrofit leaves out when null, so
     * passing null sends the same request as the one-argument form.
     */
    @GET("api/v1/broker/getConsultantList")
    Observable<Response<KKHttpResult<List<ConsultantBean>>>> getConsultantList(@Query("type") int type, @Query("customerId") Long customerId);

    @GET("api/v1/broker/getConsultantList")
    Observable<Response<KKHttpResult<List<ConsultantBean>>>> getConsultantList(@Query("type") int type);

    /**
     * Returns a SystemConfig list, the same element type as getTemplate.
     */
    @GET("api/v1/broker/getContactAccount")
    Observable<Response<KKHttpResult<List<SystemConfig>>>> getContactAccount();

    @GET("api/v1/broker/getCountryCode")
    Observable<Response<KKHttpResult<List<CountryCodeBean>>>> getCountryCode();

    /**
     * 按页面传的顺序（CrossCityMatchActivity、FragmentMatchNewHouse 经 TestApi）：两个id在前，页码、每页条数在后
     */
    @GET("api/v1/broker/getCrossMatchBuildings")
    Observable<Response<KKHttpResult<List<CrossCityBuildingMatchListVO>>>> getCrossMatchBuildings(@Query("demandId") int demandId, @Query("purchaseId") int purchaseId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("api/v1/broker/getCustomerAliPhone")
    Observable<Response<KKHttpResult<String>>> getCustomerAliPhone(@Query("customerId") int customerId);

    /**
     * Pages with pageNo and filters by int status and customerId, all always sent.
     */
    @GET("api/v1/broker/getCustomerApplyList")
    Observable<Response<KKHttpResult<CustomerListBean>>> getCustomerApplyList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("status") int status, @Query("customerId") int customerId);

    @GET("api/v1/broker/getCustomerDetail")
    Observable<Response<KKHttpResult<BrokerCustomer4AppVO>>> getCustomerDetail(@Query("status") int status, @Query("customerId") int customerId);

    @GET("api/v1/broker/getCustomerInfo")
    Observable<Response<KKHttpResult<BrokerCustomerDTOBean>>> getCustomerInfo(@Query("customerId") int customerId);

    @GET("api/v1/broker/getCustomerLabelList")
    Observable<Response<KKHttpResult<List<BrokerCustomerLabel>>>> getCustomerLabelList();

    /**
     * customerType is always sent; keyword is left out when null.
     */
    @GET("api/v1/broker/getCustomerListV6")
    Observable<Response<KKHttpResult<List<BrokerCustomer>>>> getCustomerListV6(@Query("customerType") int customerType, @Query("keyword") String keyword);

    /**
     * Takes the type before the paging values, unlike getMyApplyList, whose type is a nullable
     * Integer.
     */
    @GET("api/v1/broker/getCustomerMyApplyList")
    Observable<Response<KKHttpResult<ResultCanApplyCustomerVO>>> getCustomerMyApplyList(@Query("type") int type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * The query key is spelled keyWord, with a capital W, unlike the keyword used elsewhere in
     * this interface.
     */
    @GET("api/v1/broker/getCustomerSearch")
    Observable<Response<KKHttpResult<CustomerListBean>>> getCustomerSearch(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("keyWord") String keyWord);

    /**
     * The caller supplies the whole address, and the payload is typed as Object, so its shape is
     * left to the caller.
     */
    @GET
    Observable<Response<KKHttpResult<Object>>> getDemandDetail(@Url String url);

    @GET("api/v1/broker/getDictionaryByItemType")
    Observable<Response<KKHttpResult<List<SearchCondition>>>> getDictionaryByItemType(@Query("itemType") String itemType);

    /**
     * cityId is a long here, as in getSubwayList, while many other calls use an int cityId.
     */
    @GET("api/v1/broker/getDistrictList")
    Observable<Response<KKHttpResult<List<Region>>>> getDistrictList(@Query("cityId") long cityId);

    /**
     * Same BaseNetListBean<EstateHotBuildingBean> result as getEstateProject, but this call also
     * filters by cityId.
     */
    @GET("api/v1/broker/getEstateBuildings")
    Observable<Response<KKHttpResult<BaseNetListBean<EstateHotBuildingBean>>>> getEstateBuildings(@Query("type") int type, @Query("cityId") int cityId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("api/v1/broker/getEstateDestination")
    Observable<Response<KKHttpResult<List<EstateCityBean>>>> getEstateDestination(@Query("type") int type, @Query("cityId") int cityId);

    /**
     * Takes no parameters, unlike getEstateDestination, which sends type and cityId.
     */
    @GET("api/v1/broker/getEstateDestination2")
    Observable<Response<KKHttpResult<List<EstateCityBean>>>> getEstateDestination2();

    @GET("api/v1/broker/getEstateInfo")
    Observable<Response<KKHttpResult<List<EstateInfoBean>>>> getEstateInfo();

    @GET("api/v1/broker/getEstateProject")
    Observable<Response<KKHttpResult<BaseNetListBean<EstateHotBuildingBean>>>> getEstateProject(@Query("type") int type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("api/v1/broker/getEstateRoute")
    Observable<Response<KKHttpResult<List<EstateRouteBean>>>> getEstateRoute();

    /**
     * Followed buildings and sent houses both return FollowBuilding lists for one int customerId.
     */
    @GET("api/v1/broker/getFollowBuildings")
    Observable<Response<KKHttpResult<List<FollowBuilding>>>> getFollowBuildings(@Query("customerId") int customerId);

    @GET("api/v1/broker/getFollowList")
    Observable<Response<KKHttpResult<CustomerFollowDetailOut>>> getFollowList(@Query("customerId") int customerId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Paged by pageNo and pageSize, yet the result is a single String.
     */
    @GET("api/v1/broker/getGefuseReason")
    Observable<Response<KKHttpResult<String>>> getGefuseReason(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * cityId is a String here and is left out when null.
     */
    @GET("api/v1/broker/getHomeConfig")
    Observable<Response<KKHttpResult<List<HomeAppConfig>>>> getHomeConfig(@Query("cityId") String cityId);

    @GET("api/v1/broker/getHomeMyAttention")
    Observable<Response<KKHttpResult<HomeInfoFlow>>> getHomeMyAttention();

    /**
     * A buildingId plus pageNo paging returns a BaseNetListBean of HotBuildingBean.
     */
    @GET("api/v1/broker/getHotBuildSearchList")
    Observable<Response<KKHttpResult<BaseNetListBean<HotBuildingBean>>>> getHotBuildSearchList(@Query("buildingId") int buildingId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Like getArticleList, pairs pageIndex with a lastTime string; a null cityId or lastTime is
     * omitted.
     */
    @GET("api/v1/broker/getHotInfo")
    Observable<Response<KKHttpResult<HomeInfoFlow>>> getHotInfo(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("cityId") String cityId, @Query("lastTime") String lastTime);

    /**
     * The detail calls take a long id, matching the Long that addHouseRent and addHouseSecond
     * return.
     */
    @GET("api/v1/broker/getHouseRentDetail")
    Observable<Response<KKHttpResult<RentHouseItem>>> getHouseRentDetail(@Query("id") long id);

    /**
     * List searches post the whole search object as the body and return one WrapList page.
     */
    @POST("api/v1/broker/getHouseRentList")
    Observable<Response<KKHttpResult<WrapList<RentHouseItem>>>> getHouseRentList(@Body RentHouseSearch body);

    /**
     * The Vdian lists page with pageNum, not pageNo or pageIndex.
     */
    @GET("api/v1/broker/getHouseRentVdianList")
    Observable<Response<KKHttpResult<WrapList<RentHouseItem>>>> getHouseRentVdianList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("api/v1/broker/getHouseSecondDetail")
    Observable<Response<KKHttpResult<SecondHouseItem>>> getHouseSecondDetail(@Query("id") long id);

    @POST("api/v1/broker/getHouseSecondList")
    Observable<Response<KKHttpResult<WrapList<SecondHouseItem>>>> getHouseSecondList(@Body SecondHouseSearch body);

    @GET("api/v1/broker/getHouseSecondVdianList")
    Observable<Response<KKHttpResult<WrapList<SecondHouseItem>>>> getHouseSecondVdianList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Mixes a long id, an int userId and a String openId; a null openId is left out of the URL.
     */
    @GET("api/v1/broker/getHouseShareListByOpenId")
    Observable<Response<KKHttpResult<List<CustomerHouseShare>>>> getHouseShareListByOpenId(@Query("id") long id, @Query("userId") int userId, @Query("openId") String openId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET
    Observable<Response<KKHttpResult<List<InviteAwardBag>>>> getInvitationBagList(@Url String url);

    @GET
    Observable<Response<KKHttpResult<InviteAwardInfo>>> getInvitationInfo(@Url String url);

    /**
     * Both labelType and source are ints and are always sent.
     */
    @GET("api/v1/broker/getLabels")
    Observable<Response<KKHttpResult<List<LabelDTO>>>> getLabels(@Query("labelType") int labelType, @Query("source") int source);

    /**
     * A Map<String, String> becomes query pairs; a null key or value makes Retrofit throw.
     */
    @GET("api/v1/broker/getLandAdvAndHot")
    Observable<Response<KKHttpResult<LandingPageBean>>> getLandAdvAndHot(@QueryMap Map<String, String> parames);

    /**
     * Pairs int customerId and cityId with pageNo paging; the network variant uses a long
     * customerId instead.
     */
    @GET("api/v1/broker/getMatchBuildings")
    Observable<Response<KKHttpResult<List<BuildingBasicDTO>>>> getMatchBuildings(@Query("customerId") int customerId, @Query("cityId") int cityId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("api/v1/broker/getMatchCustomers")
    Observable<Response<KKHttpResult<List<CustomerListItemBean>>>> getMatchCustomers(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("buildingId") int buildingId);

    /**
     * Takes pageSize before pageNo, the reverse of most calls here, so argument order must follow
     * this signature.
     */
    @GET("api/v1/broker/getMatchedCustomerList")
    Observable<Response<KKHttpResult<List<BuildingDetailPatternCustomerBean>>>> getMatchedCustomerList(@Query("projectId") int projectId, @Query("matchType") int matchType, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    /**
     * Each tag becomes its own tag query pair; the result is typed as Object.
     */
    @GET("api/v1/broker/getMessageTag")
    Observable<Response<KKHttpResult<Object>>> getMessageTag(@Query("tag") List<String> tag);

    @GET("api/v1/broker/getMyAllFavorList")
    Observable<Response<KKHttpResult<Object>>> getMyAllFavorList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * type is a nullable Integer that is omitted when null, so one call can ask without a type
     * filter.
     */
    @GET("api/v1/broker/getMyApplyList")
    Observable<Response<KKHttpResult<PageResultApplyVO>>> getMyApplyList(@Query("type") Integer type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Pages with pageNum like the other Vdian lists and adds an int type filter.
     */
    @GET("api/v1/broker/getMyBuildingListVdian")
    Observable<Response<KKHttpResult<WrapList<NewHouseItem>>>> getMyBuildingListVdian(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("type") int type);

    @GET("api/v1/broker/getNativeBuildingList")
    Observable<Response<KKHttpResult<List<BuildingBasicDTO>>>> getNativeBuildingList(@QueryMap Map<String, Object> map);

    /**
     * Overloaded with a String projectId form on the same path; both are written as text in the
     * query string, so the choice only changes the Java type the caller holds.
     */
    @GET("api/v1/broker/getNearbyBuildingList")
    Observable<Response<KKHttpResult<List<NewBuildingBean>>>> getNearbyBuildingList(@Query("projectId") long projectId, @Query("distance") int distance, @Query("pageSize") int pageSize);

    /**
     * 网络楼盘的项目id是字符串
     */
    @GET("api/v1/broker/getNearbyBuildingList")
    Observable<Response<KKHttpResult<List<NewBuildingBean>>>> getNearbyBuildingList(@Query("projectId") String projectId, @Query("distance") int distance, @Query("pageSize") int pageSize);

    /**
     * Same pageNo, pageSize and buildingId inputs as getMatchCustomers, but the result is an
     * untyped Object.
     */
    @GET("api/v1/broker/getNearbyBuildings")
    Observable<Response<KKHttpResult<Object>>> getNearbyBuildings(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("buildingId") int buildingId);

    @GET("api/v1/broker/getNetworkBuildingDetail")
    Observable<Response<KKHttpResult<NetworkBuildingDetailDTO>>> getNetworkBuildingDetail(@Query("id") int id);

    @GET("api/v1/broker/getNetworkBuildingList")
    Observable<Response<KKHttpResult<BaseNetListBean<NetworkListBean>>>> getNetworkBuildingList(@QueryMap Map<String, Object> map);

    /**
     * Pages with a single page value rather than pageNo and pageSize.
     */
    @GET("api/v1/broker/getNetworkBuildingSelectList")
    Observable<Response<KKHttpResult<Object>>> getNetworkBuildingSelectList(@Query("cityId") int cityId, @Query("page") int page);

    @GET("api/v1/broker/getNetworkMatchBuildings")
    Observable<Response<KKHttpResult<List<NetworkBuildingMatchVO>>>> getNetworkMatchBuildings(@Query("customerId") long customerId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Posts a NewBuildingParamBean body and returns a plain list rather than a paged wrapper.
     */
    @POST("api/v1/broker/getNewBuildingList")
    Observable<Response<KKHttpResult<List<NewBuildingBean>>>> getNewBuildingList(@Body NewBuildingParamBean newBuildingParamBean);

    @POST("api/v1/broker/getNewHouseList")
    Observable<Response<KKHttpResult<WrapList<NewHouseItem>>>> getNewHouseList(@Body NewHouseSearch searchParams);

    /**
     * Query pairs come from a Map<String, String>; hotOpenCityList returns the same CityItem list
     * without parameters.
     */
    @GET("api/v1/broker/getOpenCityList")
    Observable<Response<KKHttpResult<List<CityItem>>>> getOpenCityList(@QueryMap Map<String, String> map);

    @GET("api/v1/broker/getOrderColor")
    Observable<Response<KKHttpResult<BaseNetListBean<OrderItemColor>>>> getOrderColor();

    @GET("api/v1/broker/getOrderDetail")
    Observable<Response<KKHttpResult<OrderDeatailBean>>> getOrderDetail(@Query("orderId") String orderId);

    /**
     * status is always sent alongside pageNo and pageSize.
     */
    @GET("api/v1/broker/getOrderList")
    Observable<Response<KKHttpResult<OrderListOut>>> getOrderList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("status") int status);

    /**
     * Both ids are longs and together select one ConsultantBean.
     */
    @GET("api/v1/broker/getOwnerConsultant")
    Observable<Response<KKHttpResult<ConsultantBean>>> getOwnerConsultant(@Query("buildingId") long buildingId, @Query("customerId") long customerId);

    @GET("api/v1/broker/getPreferenceDetail")
    Observable<Response<KKHttpResult<PreferenceBean>>> getPreferenceDetail();

    @GET("api/v1/broker/getProjectContacts")
    Observable<Response<KKHttpResult<ProjectContacts>>> getProjectContacts(@Query("buildingId") int buildingId);

    @GET("api/v1/broker/getReceptionApplyDetail")
    Observable<Response<KKHttpResult<OrderDeatailBean>>> getReceptionApplyDetail(@Query("applyId") String applyId);

    @GET("api/v1/broker/getRecommendTopics")
    Observable<Response<KKHttpResult<List<LabelBean>>>> getRecommendTopics(@Query("cityId") int cityId);

    /**
     * Posts a caller-built RequestBody but gets back a paged BaseNetListBean of
     * OrderHistoryDetailBean.
     */
    @POST("api/v1/broker/getRecommendationList")
    Observable<Response<KKHttpResult<BaseNetListBean<OrderHistoryDetailBean>>>> getRecommendationList(@Body RequestBody formBody);

    /**
     * All three identifiers are longs; openRedPacket returns the same RedPacketDetails type.
     */
    @GET("api/v1/broker/getRedPacketDetails")
    Observable<Response<KKHttpResult<RedPacketDetails>>> getRedPacketDetails(@Query("bagIdHash") long bagIdHash, @Query("id") long id, @Query("chatId") long chatId);

    /**
     * pid is an int, always sent.
     */
    @GET("api/v1/broker/getRegionList")
    Observable<Response<KKHttpResult<List<RegionNameAndId>>>> getRegionList(@Query("pid") int pid);

    /**
     * Pages with pageNo and also sends keyword, cityId and showTag; only a null keyword is left
     * out.
     */
    @GET("api/v1/broker/getSearchedBuildings")
    Observable<Response<KKHttpResult<BaseNetListBean<BuildingBasicDTO>>>> getSearchedBuildings(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("keyword") String keyword, @Query("cityId") int cityId, @Query("showTag") int showTag);

    @GET("api/v1/broker/getSentHouseList")
    Observable<Response<KKHttpResult<List<FollowBuilding>>>> getSentHouseList(@Query("customerId") int customerId);

    /**
     * buildingId is a long and houseType an int, both in the query string.
     */
    @GET("api/v1/broker/getShareHouseUrl")
    Observable<Response<KKHttpResult<ShareHouseInfo>>> getShareHouseUrl(@Query("buildingId") long buildingId, @Query("houseType") int houseType);

    /**
     * Pages with pageIndex and carries two long ids plus an int favourHouseType.
     */
    @GET("api/v1/broker/getShareVisitorList")
    Observable<Response<KKHttpResult<HouseShareBizDTO>>> getShareVisitorList(@Query("id") long id, @Query("userId") long userId, @Query("favourHouseType") int favourHouseType, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("api/v1/broker/getSortTypes")
    Observable<Response<KKHttpResult<Object>>> getSortTypes();

    /**
     * position is a String and is dropped when null; getTopsAdvertisement adds an app value on top
     * of it.
     */
    @GET("api/v1/broker/getStartAdvTisement")
    Observable<Response<KKHttpResult<List<AdvertisementBean>>>> getStartAdvTisement(@Query("position") String position);

    /**
     * customerId is a long here, while several other customer calls use an int.
     */
    @GET("api/v1/broker/getSubscribeTransList")
    Observable<Response<KKHttpResult<List<ApplyVO>>>> getSubscribeTransList(@Query("customerId") long customerId);

    @GET("api/v1/broker/getSubwayList")
    Observable<Response<KKHttpResult<List<SubWayLine>>>> getSubwayList(@Query("cityId") long cityId);

    @GET("api/v1/broker/getTemplate")
    Observable<Response<KKHttpResult<List<SystemConfig>>>> getTemplate();

    /**
     * Topics are keyed by an int themeId.
     */
    @GET("api/v1/broker/getTopicDetails")
    Observable<Response<KKHttpResult<ArticleTopic>>> getTopicDetails(@Query("themeId") int themeId);

    @GET("api/v1/broker/getTopsAdvertisement")
    Observable<Response<KKHttpResult<List<AdvertisementBean>>>> getTopsAdvertisement(@Query("app") String app, @Query("position") String position);

    /**
     * The Tops count, customer detail and Kber detail calls take no parameters.
     */
    @GET("api/v1/broker/getTopsCount")
    Observable<Response<KKHttpResult<TopsCountBean>>> getTopsCount();

    @GET("api/v1/broker/getTopsCustomerDetail")
    Observable<Response<KKHttpResult<TopsCustomerDetailBean>>> getTopsCustomerDetail();

    @GET("api/v1/broker/getTopsKberDetail")
    Observable<Response<KKHttpResult<KberDetailBean>>> getTopsKberDetail();

    /**
     * estateId is an int and selects one EstateCommissionerBean.
     */
    @GET("api/v1/broker/getTravelCommissioner")
    Observable<Response<KKHttpResult<EstateCommissionerBean>>> getTravelCommissioner(@Query("estateId") int estateId);

    @GET("api/v1/broker/getVillageDetailById")
    Observable<Response<KKHttpResult<VillageItem>>> getVillageDetailById(@Query("villageId") long villageId);

    /**
     * Posts a VillageSearch body and returns a WrapList of VillageItem, matching the other list
     * searches.
     */
    @POST("api/v1/broker/getVillageList")
    Observable<Response<KKHttpResult<WrapList<VillageItem>>>> getVillageList(@Body VillageSearch body);

    @GET("api/v1/broker/getVillageVdianList")
    Observable<Response<KKHttpResult<WrapList<VillageItem>>>> getVillageVdianList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Visit records take an int id plus openId, while getHouseShareListByOpenId uses a long id.
     */
    @GET("api/v1/broker/getVisitorVisitRecord")
    Observable<Response<KKHttpResult<WechatHouseShareVisitDetail>>> getVisitorVisitRecord(@Query("id") int id, @Query("openId") String openId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * The whole WechatShareRecordParam goes in the body, and the reply is a list.
     */
    @POST("api/v1/broker/getWechatShareRecord")
    Observable<Response<KKHttpResult<List<WechatShareRecordBean>>>> getWechatShareRecord(@Body WechatShareRecordParam wechatShareRecordParam);

    /**
     * The detail id is a String, unlike the numeric ids of the other share-visit calls.
     */
    @GET("api/v1/broker/getVisitorVisitPath")
    Observable<Response<KKHttpResult<VisitorVisitPathBean>>> getVisitorVisitPath(@Query("houseShareVisitDetailId") String houseShareVisitDetailId);

    /**
     * houseId is a long; paging uses pageIndex.
     */
    @GET("api/v1/broker/getWechatVisitorRecord")
    Observable<Response<KKHttpResult<WechatVisitorRecordBean>>> getWechatVisitorRecord(@Query("houseId") long houseId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Pages with pageIndex; a null keyword is omitted.
     */
    @GET("api/v1/broker/getWeixinCustomerListV2")
    Observable<Response<KKHttpResult<WxCustomerListBean>>> getWeixinCustomerListV2(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("keyword") String keyword);

    @GET("api/v1/broker/hasVisit")
    Observable<Response<KKHttpResult<Boolean>>> hasVisit(@Query("applyId") int applyId);

    @GET("api/v1/broker/homePageSearch")
    Observable<Response<KKHttpResult<List<BlurryMatchResult>>>> homePageSearch(@Query("keyword") String keyword, @Query("cityIds") Long[] cityIds);

    /**
     * types expands to repeated pairs, and cityId is a long that is always sent.
     */
    @GET("api/v1/broker/homePageSearchV2")
    Observable<Response<KKHttpResult<HomeBlurrySearchResult>>> homePageSearchV2(@Query("keyword") String keyword, @Query("types") List<Integer> types, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex, @Query("cityId") long cityId);

    @GET("api/v1/broker/hotOpenCityList")
    Observable<Response<KKHttpResult<List<CityItem>>>> hotOpenCityList();

    /**
     * Both queryKey and relevanceType are Strings and are dropped when null.
     */
    @GET("api/v1/broker/houseSearch")
    Observable<Response<KKHttpResult<List<BlurryMatchResult>>>> houseSearch(@Query("queryKey") String queryKey, @Query("relevanceType") String relevanceType);

    @GET("api/v1/broker/listToDo")
    Observable<Response<KKHttpResult<TodoList>>> listToDo();

    /**
     * Logout posts a Map<String, String> body.
     */
    @POST("api/v1/broker/loginOut")
    Observable<Response<KKHttpResult<Boolean>>> loginOut(@Body Map<String, String> parm);

    /**
     * The match calls share the keyword plus cityIds array pattern, each array element becoming
     * its own query pair.
     */
    @GET("api/v1/broker/matchHouseRent")
    Observable<Response<KKHttpResult<List<BlurryMatchResult>>>> matchHouseRent(@Query("keyword") String keyword, @Query("cityIds") Long[] cityIds);

    @GET("api/v1/broker/matchHouseSecond")
    Observable<Response<KKHttpResult<List<BlurryMatchResult>>>> matchHouseSecond(@Query("keyword") String keyword, @Query("cityIds") Long[] cityIds);

    /**
     * Adds a newHouseTypes Integer array that expands the same way as cityIds.
     */
    @GET("api/v1/broker/matchNewHouse")
    Observable<Response<KKHttpResult<List<BlurryMatchResult>>>> matchNewHouse(@Query("keyword") String keyword, @Query("newHouseTypes") Integer[] newHouseTypes, @Query("cityIds") Long[] cityIds);

    @GET("api/v1/broker/matchVillage")
    Observable<Response<KKHttpResult<List<BlurryMatchResult>>>> matchVillage(@Query("keyword") String keyword, @Query("cityIds") Long[] cityIds);

    /**
     * Same parameters as homePageSearchV2 without cityId.
     */
    @GET("api/v1/broker/matchWeiDian")
    Observable<Response<KKHttpResult<HomeBlurrySearchResult>>> matchWeiDian(@Query("keyword") String keyword, @Query("types") List<Integer> types, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * A POST whose only input, the long id, travels in the query string.
     */
    @POST("api/v1/broker/microStoreOperation")
    Observable<Response<KKHttpResult<WeiDianPageVO>>> microStoreOperation(@Query("id") long id);

    /**
     * The type filter is always sent with pageNo and pageSize.
     */
    @GET("api/v1/broker/notifyList")
    Observable<Response<KKHttpResult<NotifyMessageOut>>> notifyList(@Query("type") int type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("api/v1/broker/notifyMenuList")
    Observable<Response<KKHttpResult<List<MessageMenu>>>> notifyMenuList();

    /**
     * The PostRedPacket object is the body; the reply uses the same RedPacketDetails type as
     * getRedPacketDetails.
     */
    @POST("api/v1/broker/openRedPacket")
    Observable<Response<KKHttpResult<RedPacketDetails>>> openRedPacket(@Body PostRedPacket postRedPacket);

    @POST("api/v1/broker/operationLog")
    Observable<Response<KKHttpResult<Boolean>>> operationLog(@Query("operationId") int operationId);

    /**
     * A caller-built RequestBody returns an EstateConsultBean.
     */
    @POST("api/v1/broker/postEstateConsult")
    Observable<Response<KKHttpResult<EstateConsultBean>>> postEstateConsult(@Body RequestBody body);

    @POST("api/v1/broker/postRecommendBuildings2Customer")
    Observable<Response<KKHttpResult<List<RecommendedBuildingInfo>>>> postRecommendBuildings2Customer(@Body RequestBody formBody);

    /**
     * brokerId is a String and is left out when null.
     */
    @POST("api/v1/broker/readAllMessage")
    Observable<Response<KKHttpResult<Integer>>> readAllMessage(@Query("brokerId") String brokerId);

    /**
     * Values of the Object map are written by their string form; null entries make Retrofit throw.
     */
    @GET("api/v1/broker/searchArticle")
    Observable<Response<KKHttpResult<WrapList<ArticleItem>>>> searchArticle(@QueryMap Map<String, Object> map);

    /**
     * status is always sent with pageIndex paging.
     */
    @GET("api/v1/broker/searchArticleTopic")
    Observable<Response<KKHttpResult<WrapList<ArticleTopic>>>> searchArticleTopic(@Query("status") int status, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Uses the same ModifyPhoneParamBean type as changeBrokerPhone.
     */
    @POST("api/v1/broker/sendChangeBrokerPhoneCode")
    Observable<Response<KKHttpResult<Boolean>>> sendChangeBrokerPhoneCode(@Body ModifyPhoneParamBean body);

    /**
     * The read-marking calls differ only in their key: an int type, a long msgDetailId or a long
     * messageId; all return an Integer.
     */
    @POST("api/v1/broker/setAllRead")
    Observable<Response<KKHttpResult<Integer>>> setAllRead(@Query("type") int type);

    @POST("api/v1/broker/setMessageReadByMsgDetailId")
    Observable<Response<KKHttpResult<Integer>>> setMessageReadByMsgDetailId(@Query("msgDetailId") long msgDetailId);

    @POST("api/v1/broker/setRead")
    Observable<Response<KKHttpResult<Integer>>> setRead(@Query("messageId") long messageId);

    @GET("api/v1/broker/shareCount")
    Observable<Response<KKHttpResult<BrokerShareCountDTO>>> shareCount();

    /**
     * dynamicId and buildingId are ints sent in the query string; the reply is a NewsLiveShare.
     */
    @POST("api/v1/broker/shareNewsLive")
    Observable<Response<KKHttpResult<NewsLiveShare>>> shareNewsLive(@Query("dynamicId") int dynamicId, @Query("buildingId") int buildingId);

    /**
     * A POST keyed only by a long id in the query string.
     */
    @POST("api/v1/broker/stopEntrust")
    Observable<Response<KKHttpResult<Boolean>>> stopEntrust(@Query("id") long id);

    @POST("api/v1/broker/submitApply")
    Observable<Response<KKHttpResult<Boolean>>> submitApply(@Body RequestBody formBody);

    /**
     * Returns an untyped Object and takes no parameters.
     */
    @GET("api/v1/broker/test")
    Observable<Response<KKHttpResult<Object>>> test();

    /**
     * The long id travels in the query string of this POST.
     */
    @POST("api/v1/broker/upLoadArticleView")
    Observable<Response<KKHttpResult<Boolean>>> upLoadArticleView(@Query("id") long id);

    @POST("api/v1/broker/updataCustomer")
    Observable<Response<KKHttpResult<Boolean>>> updataCustomer(@Body RequestBody formBody);

    /**
     * Combines a query parameter with a body: customerId goes in the URL while the RequestBody
     * carries the rest.
     */
    @POST("api/v1/broker/updataCustomerPhone")
    Observable<Response<KKHttpResult<Boolean>>> updataCustomerPhone(@Query("customerId") int customerId, @Body RequestBody body);

    @POST("api/v1/broker/updateBrokerCue")
    Observable<Response<KKHttpResult<Boolean>>> updateBrokerCue(@Query("type") int type);

    /**
     * Counterpart of addDemand with the same url and RequestBody inputs, but sent as PUT and
     * returning a Boolean instead of ResultDemandIdDTO.
     */
    @PUT
    Observable<Response<KKHttpResult<Boolean>>> updateDemand(@Url String url, @Body RequestBody formBody);

    @Multipart
    @POST
    Observable<Response<KKHttpResult<String>>> upload(@Url String mediaUrl, @Part MultipartBody.Part part);

    /**
     * Each list element becomes its own part of one multipart request; the result is a
     * List<String>.
     */
    @Multipart
    @POST
    Observable<Response<KKHttpResult<List<String>>>> uploadFiles(@Url String mediaUrl, @Part List<MultipartBody.Part> parts);

    /**
     * Same shape as upload; with no fixed path, the two differ only in the mediaUrl the caller
     * passes.
     */
    @Multipart
    @POST
    Observable<Response<KKHttpResult<String>>> uploadPrivate(@Url String mediaUrl, @Part MultipartBody.Part part);

    /**
     * houseId is a long and houseType an int, both carried in the query string of this POST.
     */
    @POST("api/v1/broker/uploadWechatShareRecord")
    Observable<Response<KKHttpResult<Boolean>>> uploadWechatShareRecord(@Query("houseId") long houseId, @Query("houseType") int houseType);
}
