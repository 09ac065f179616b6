/*
 * Declares Retrofit endpoints for orders, sending houses, service flow, guide info, broker working
 * status, vouchers, the customer phone-call status and demand reporting, split between two path
 * prefixes, nkber-broker/api/v1 and apibroker/v4. Every method returns an RxJava Observable of a
 * Retrofit Response wrapping KKHttpResult. Callers therefore see the HTTP status as well as the
 * decoded result, and must unwrap both layers. No request is sent until the Observable is
 * subscribed.
 */
package com.kakao.topbroker.http.apimanage;

import com.kakao.topbroker.bean.post.AppCouponQRCodeDealRequest;
import com.kakao.topbroker.bean.post.PhoneUpdateStatusBean;
import com.kakao.topbroker.bean.version6.CancelOrderParam;
import com.kakao.topbroker.bean.version6.ChangeBrokerWorkingStatusParam;
import com.kakao.topbroker.bean.version6.GuideHouseInfoBean;
import com.kakao.topbroker.bean.version6.KberOrderItem;
import com.kakao.topbroker.bean.version6.KberServiceFlowResponse;
import com.kakao.topbroker.bean.version6.OrderStatusResponse;
import com.kakao.topbroker.bean.version6.SendHosueParam;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.vo.AddCouponParam;
import com.kakao.topbroker.vo.CountCouponParam;
import com.kakao.topbroker.vo.CouponAmountBean;
import com.kakao.topbroker.vo.CouponInfoBean;
import com.kakao.topbroker.vo.CouponList;
import com.kakao.topbroker.vo.SaveBuyGuideInfo;
import com.dorvono.dorvono.component.http.KKHttpResult;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime, so the method and parameter annotations alone
 * define each request.
 */
public interface KberApi {

    @POST("nkber-broker/api/v1/order/cancelOrder")
    Observable<Response<KKHttpResult<Boolean>>> cancelOrder(@Body CancelOrderParam cancelOrderParam);

    /**
     * orderId is a boxed Long, so a null value is left out of the query string, while the
     * primitive customerId is always sent.
     */
    @GET("nkber-broker/api/v1/order/getOrderInfo")
    Observable<Response<KKHttpResult<OrderStatusResponse>>> getOrderStatus(@Query("orderId") Long orderId,@Query("customerId") long customerId);

    /**
     * All three ints are always sent as query values, including when they are zero.
     */
    @GET("nkber-broker/api/v1/order/listOrders")
    Observable<Response<KKHttpResult<WrapList<KberOrderItem>>>> getKberOrderList(@Query("pageIndex")int pageIndex, @Query("pageSize")int pageSize, @Query("count")int count);

    @POST("nkber-broker/api/v1/house/sendHouse")
    Observable<Response<KKHttpResult<Boolean>>> sendHouse(@Body SendHosueParam sendHosueParam);

    @GET("nkber-broker/api/v1/serviceFlow/serviceFlowByCustomerIdAndPrefId")
    Observable<Response<KKHttpResult<KberServiceFlowResponse>>> getServiceFlowData(@Query("customerId") long customerId,
                                                                                   @Query("prefId") long prefId);

    /**
     * The order id goes into the URL path, and this POST carries no body.
     */
    @POST("nkber-broker/api/v1/order/takeOrder/{orderId}")
    Observable<Response<KKHttpResult<Boolean>>> takeOrder(@Path("orderId") long orderId);

    @GET("nkber-broker/api/v1/guide/guideHouseByCustomerIdAndPrefId")
    Observable<Response<KKHttpResult<WrapList<GuideHouseInfoBean>>>> guideHouseByCustomerIdAndPrefId(@Query("customerId") long customerId,
                                                                                                     @Query("prefId") long prefId);

    @POST("nkber-broker/api/v1/guide/saveGuideInfo")
    Observable<Response<KKHttpResult<Boolean>>> saveGuideInfo(@Body SaveBuyGuideInfo saveBuyGuideInfo);

    @POST("nkber-broker/api/v1/broker/changeBrokerWorkingStatus")
    Observable<Response<KKHttpResult<Boolean>>> changeBrokerWorkingStatus(@Body ChangeBrokerWorkingStatusParam changeBrokerWorkingStatusParam);

    /**
     * Takes no arguments; the result is a bare Integer code for the broker's current status.
     */
    @GET("nkber-broker/api/v1/broker/getBrokerWorkingStatus")
    Observable<Response<KKHttpResult<Integer>>> getBrokerWorkingStatus();


    @POST("apibroker/v4/vouchers/count")
    Observable<Response<KKHttpResult<CouponAmountBean>>> countCouponAmount(@Body CountCouponParam param); //礼券总数量和总金额统计

    /**
     * Shares the vouchers path with getCouponList; only the HTTP method, POST here and GET there,
     * separates the two calls.
     */
    @POST("apibroker/v4/vouchers")
    Observable<Response<KKHttpResult<Integer>>> addCoupon(@Body AddCouponParam param); //添加礼券

    /**
     * Each map entry becomes one query parameter, so the filters and paging that are sent depend
     * wholly on what the caller puts in the map.
     */
    @GET("apibroker/v4/vouchers")
    Observable<Response<KKHttpResult<CouponList>>> getCouponList(@QueryMap HashMap<String,Object> map); //礼券整合列表

    /**
     * The int id is appended to the same vouchers path as an extra path segment.
     */
    @GET("apibroker/v4/vouchers/{voucherId}")
    Observable<Response<KKHttpResult<CouponInfoBean>>> getCouponDetail(@Path("voucherId") int id); //礼券详情

    @GET("nkber-broker/api/v1/customer/getAskCustomerPhoneStatus")
    Observable<Response<KKHttpResult<Integer>>> getAskCustomerPhoneStatus(@Query("customerId") long id); //询问客户询问是否可以拨打电话

    @POST("nkber-broker/api/v1/customer/updAskCustomerPhoneStatus")
    Observable<Response<KKHttpResult<Boolean>>> updateAskPhoneStatus(@Body PhoneUpdateStatusBean bean);

    /**
     * The raw map is serialized as the body by the configured converter, and the untyped Object
     * result leaves any parsing to the caller.
     */
    @POST("apibroker/v4/demand/sentHouse")
    Observable<Response<KKHttpResult<Object>>> sentHouse(@Body Map<String,Object> params); //需求图报送房源

    @POST("apibroker/v4/demand/sentCustomer")
    Observable<Response<KKHttpResult<Object>>> sentCustomer(@Body Map<String,Object> params); //需求图报送客户
    @POST("apibroker/v4/appcoupon/dealCouponQRCode")
    Observable<Response<KKHttpResult<Boolean>>> dealCouponQRCode(@Body AppCouponQRCodeDealRequest request); //APP资料优惠券审核

}
