/*
 * Gives the broker app one shared object for its server calls. Each method shapes its arguments
 * into a request for the service proxy built by the inherited create, then passes that call
 * through the inherited wrapObservable. Arguments take three forms: JSON strings from the caller
 * wrapped as UTF-8 JSON bodies, ids and paging numbers passed through (sometimes reordered), and
 * absolute URLs built from the current gateway address for uploads, demands and invitation data.
 * Three recommendation methods check the logged-in user's agreement value; when it is zero they
 * open the protocol screen and return an empty observable instead of the request. The proxy is the
 * only state kept between calls.
 */
package com.kakao.topbroker.http.apiInterface;

import android.app.Activity;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.activity.ActivityProtocol;
import com.kakao.topbroker.bean.get.EstateConsultBean;
import com.kakao.topbroker.bean.post.CollectionBuilding;
import com.kakao.topbroker.bean.post.PostRedPacket;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.support.helper.KJActivityManager;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Extends BaseBrokerApiManager for create and wrapObservable. Instances hold only the service
 * proxy, so the single instance from getInstance serves every caller.
 */
public class TestApi extends BaseBrokerApiManager {

    /**
     * Created once per instance when the field initialiser runs, so it is ready before any method
     * below can be called. Every request in this class is sent through this proxy.
     */
    private BrokerServiceApi testApi = create(BrokerServiceApi.class);

    public static final int CODE_PHONE_INVALID = 3004;
    // 已经不在该房源拓客小组内
    public static final int CODE_USER_EXIT = 2005;

    /**
     * Returns the same instance on every call. The JVM runs HelperHolder's static initialiser
     * once, on its first use here, so the instance is created lazily and exactly once, even when
     * several threads make the first call together.
     */
    public static TestApi getInstance() {
        return HelperHolder.helper;
    }

    /**
     * Not loaded until getInstance reads its field, which delays building the instance and its
     * proxy until the first request is needed.
     */
    private static class HelperHolder {
        public static final TestApi helper = new TestApi();
    }

    /**
     * The json string is sent unchanged as the body, with media type application/json;
     * charset=utf-8. Nothing here parses or checks it, so malformed JSON reaches the proxy as
     * given. Every method below that takes a json string wraps it the same way.
     */
    public Observable addFollowRemind(String json) {
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return wrapObservable(testApi.addFollowRemind(formBody));
    }

    /**
     * Same JSON wrapping as addFollowRemind; only the proxy method differs.
     */
    public Observable addCustomer(String json) {
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return wrapObservable(testApi.addCustomer(formBody));
    }


    public Observable updataCustomer(String json) {
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return wrapObservable(testApi.updataCustomer(formBody));
    }

    public Observable updataCustomerPhone(int customerId, int phoneId, String phone) {
        // Only phone and phoneId go into the body; customerId goes to the proxy as a separate
        // argument. phoneId is converted to a string first, so phoneId 7 is serialised as "7"
        // rather than as the number 7.
        Map paramMap = new HashMap<>();
        paramMap.put("phone", phone);
        paramMap.put("phoneId", String.valueOf(phoneId));
        String paramsJson = AbJsonParseUtils.getJsonString(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        return wrapObservable(testApi.updataCustomerPhone(customerId, body));
    }

    public Observable addFollowAttach(String json) {
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return wrapObservable(testApi.addFollowAttach(formBody));
    }

    public Observable getFollowList(int customerId, int pageNo, int pageSize) {
        return wrapObservable(testApi.getFollowList(customerId, pageNo, pageSize));
    }

    public Observable deleteFollow(int followId) {
        return wrapObservable(testApi.deleteFollow(followId));
    }

    public Observable getFollowBuildings(int customerId) {
        return wrapObservable(testApi.getFollowBuildings(customerId));
    }

    public Observable getSentHouseList(int customerId) {
        return wrapObservable(testApi.getSentHouseList(customerId));
    }

    /**
     * The URL is built from the gateway address read at call time, then the upload path, with name
     * as the last segment. For example, name "avatar" gives gateway +
     * "broker-center-api/v1/file/uploadFile/avatar". The file goes under form field "file" with
     * the file's own name.
     */
    public Observable upload(String name, File picFile) {
        String mediaUrl = AppProfile.getHttpAddress().getGatewayUrl() + "broker-center-api/v1/file/uploadFile/" + name;
        // With a null media type the part carries no Content-Type of its own. OkHttp reads the
        // file contents when the body is written, not at this point.
        RequestBody requestFile = RequestBody.create(null, picFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", picFile.getName(), requestFile);
        return wrapObservable(testApi.upload(mediaUrl, part));
    }

    /**
     * Same as upload except for the extra "pvt/" path segment before name and the proxy method it
     * calls.
     */
    public Observable uploadPrivate(String name, File picFile) {
        String mediaUrl = AppProfile.getHttpAddress().getGatewayUrl() + "broker-center-api/v1/file/uploadFile/pvt/" + name;
        RequestBody requestFile = RequestBody.create(null, picFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", picFile.getName(), requestFile);
        return wrapObservable(testApi.uploadPrivate(mediaUrl, part));
    }

    /**
     * Builds one part per file in list order, all under form field "files". An empty list gives an
     * empty parts list, which is still passed to the proxy.
     */
    public Observable uploadFiles(String name, List<File> picFiles) {
        String mediaUrl = AppProfile.getHttpAddress().getGatewayUrl() + "broker-center-api/v1/file/uploadMultiFile/" + name;
        List<MultipartBody.Part> parts = new LinkedList<>();
        for (File file : picFiles) {
            // Every file is labelled image/png, whatever its real content or extension.
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestFile);
            parts.add(part);
        }

        return wrapObservable(testApi.uploadFiles(mediaUrl, parts));
    }

    /**
     * 我的客源
     *
     * @param pageNo
     * @param pageSize
     * @param status     0未处理，1已处理，3无意向
     * @param customerId
     * @return
     */
    public Observable getCustomerList(int pageNo, int pageSize, int status, int customerId) {
        // Calls the proxy's getCustomerApplyList, not this class's method of that name (which
        // calls getCustomerMyApplyList). The arguments keep their order.
        return wrapObservable(testApi.getCustomerApplyList(pageNo, pageSize, status, customerId));
    }

    public Observable getCustomerDetail(int status, int customerId) {
        // status comes before customerId, the same order the proxy expects.
        return wrapObservable(testApi.getCustomerDetail(status, customerId));
    }

    public Observable getCustomerInfo(int customerId) {
        return wrapObservable(testApi.getCustomerInfo(customerId));
    }

    public Observable getSortTypes() {
        return wrapObservable(testApi.getSortTypes());
    }

    public Observable getCustomerAliPhone(int customerId) {
        return wrapObservable(testApi.getCustomerAliPhone(customerId));
    }

    public Observable delCustomer(int customerId) {
        return wrapObservable(testApi.delCustomer(customerId));
    }

    public Observable getClientInfos() {
        return wrapObservable(testApi.getClientInfos());
    }

    /**
     * 我的客源搜索
     *
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable getCustomerSearch(int pageNo, int pageSize, String keyWord) {
        return wrapObservable(testApi.getCustomerSearch(pageNo, pageSize, keyWord));
    }

    public Observable getNearbyBuildings(int pageNo, int pageSize, int buildingId) {
        return wrapObservable(testApi.getNearbyBuildings(pageNo, pageSize, buildingId));
    }

    /**
     * Same JSON wrapping as the other body-taking methods, but the result is subject to the
     * agreement gate below.
     */
    public Observable postRecommendBuildings2Customer(String json) {
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The request observable is built first and is replaced below if the agreement gate trips.
        Observable observable = wrapObservable(testApi.postRecommendBuildings2Customer(formBody));
        // With no logged-in user the gate is skipped and the wrapped request is returned as built.
        if (AbUserCenter.getUser() != null) {
            int agreement = AbUserCenter.getUser().getUserAgreement();
            // Only an agreement value of exactly zero trips the gate. Any other value, positive or
            // negative, lets the wrapped request through.
            if (agreement == 0) {
                // The protocol screen opens from whichever activity KJActivityManager reports as
                // top, with FROM_RECOMMEND and the zero agreement value.
                Activity topActivity = KJActivityManager.create().topActivity();
                ActivityProtocol.launch(topActivity, ActivityProtocol.FROM_RECOMMEND, agreement);
                // Observable.empty() completes without emitting anything. Subscribers get only the
                // completion signal and never see a server response for this call.
                observable = Observable.empty();
            }
        }
        return observable;
    }

    public Observable getMatchCustomers(int pageNo, int pageSize, int buildingId) {
        return wrapObservable(testApi.getMatchCustomers(pageNo, pageSize, buildingId));
    }

    /**
     * 匹配房源搜索
     *
     * @param pageNo
     * @param pageSize
     * @param customerId
     * @param sortType
     * @return
     */
    public Observable getMatchBuildings(int pageNo, int pageSize, int customerId, int sortType) {
        return wrapObservable(testApi.getMatchBuildings(pageNo, pageSize, customerId, sortType));
    }

    /**
     * 分成业绩匹配房源搜索
     *
     * @param pageNo
     * @param pageSize
     * @param customerId
     * @param share_id
     * @return
     */
    public Observable getCrossMatchBuildings(int pageNo, int pageSize, int customerId, int share_id) {
        return wrapObservable(testApi.getCrossMatchBuildings(pageNo, pageSize, customerId, share_id));
    }

    /**
     * 开通城市列表
     *
     * @param map
     * @return
     */
    public Observable getOpenCityList(Map<String, String> map) {
        // The map is forwarded unchanged, so its keys and values form the whole query the proxy
        // receives.
        return wrapObservable(testApi.getOpenCityList(map));
    }

    /**
     * 开机广告
     *
     * @return
     */
    public Observable getStartAdvTisement() {
        // Asks for advertisements with the fixed position value "splash"; the caller supplies
        // nothing.
        return wrapObservable(testApi.getStartAdvTisement("splash"));
    }

    /**
     * 国籍代码
     * @return
     */
    public Observable getCountryCode() {
        return wrapObservable(testApi.getCountryCode());
    }

    /**
     * 意向目的地
     *
     * @return
     */
    public Observable getEstateDestination(int pageNo, int pageSize) {
        return wrapObservable(testApi.getEstateDestination(pageNo, pageSize));
    }

    public Observable getEstateDestination2() {
        return wrapObservable(testApi.getEstateDestination2());
    }

    /**
     * 意向目的地下房源列表
     *
     * @return
     */
    public Observable getEstateBuildings(int pageNo, int pageSize, int customerId, int sortType) {
        return wrapObservable(testApi.getEstateBuildings(pageNo, pageSize, customerId, sortType));
    }

    /**
     * 楼盘
     *
     * @return
     */
    public Observable getEstateProject(int pageNo, int pageSize, int customerId) {
        return wrapObservable(testApi.getEstateProject(pageNo, pageSize, customerId));
    }

    public Observable test() {
        return wrapObservable(testApi.test());
    }

    /**
     * 通知列表
     *
     * @return
     */
    public Observable notifyList(int pageNo, int pageSize, int type) {
        // The proxy takes type first, so the arguments are reordered from this method's (pageNo,
        // pageSize, type).
        return wrapObservable(testApi.notifyList(type, pageNo, pageSize));
    }

    public Observable notifyMenuList() {
        return wrapObservable(testApi.notifyMenuList());
    }

    /**
     * 获取对应的消息数量
     *
     * @param tag
     * @return
     */
    public Observable getMessageTag(List<String> tag) {
        return wrapObservable(testApi.getMessageTag(tag));
    }

    /**
     * 消息列表中 点击进入 消息详情
     *
     * @param messageId
     * @return
     */
    public Observable setRead(int messageId) {
        return wrapObservable(testApi.setRead(messageId));
    }

    /**
     * 设置撤销授权
     *
     * @param id
     * @return
     */
    public Observable stopEntrust(long id) {
        return wrapObservable(testApi.stopEntrust(id));
    }

    /**
     * 设置某个类型的消息为全部已读
     *
     * @return
     */
    public Observable setAllRead(int type) {
        return wrapObservable(testApi.setAllRead(type));
    }

    /**
     * 把某个id下的详情变为已读
     *
     * @return
     */
    public Observable setMessageReadByMsgDetailId(long msgDetailId) {
        return wrapObservable(testApi.setMessageReadByMsgDetailId(msgDetailId));
    }

    /**
     * 获取中介开拓的预约线路列表
     *
     * @return
     */
    public Observable getEstateRoute() {
        return wrapObservable(testApi.getEstateRoute());
    }

    /**
     * 获取意向目的地楼盘列表
     *
     * @return
     */
    public Observable getEstateInfo() {
        return wrapObservable(testApi.getEstateInfo());
    }

    /**
     * 根据楼盘id获取开拓的渠道专员接口
     * @param estateId
     * @return
     */
    public Observable getTravelCommissioner(int estateId) {
        return wrapObservable(testApi.getTravelCommissioner(estateId));
    }

    /**
     * 意向咨询-用户调取意向咨询人员
     *
     * @param estateConsultBean
     * @return
     */
    public Observable postEstateConsult(EstateConsultBean estateConsultBean) {
        // The bean is serialised by AbJsonParseUtils and sent as a UTF-8 JSON body. Changing the
        // bean's fields therefore changes the body the server receives.
        String paramsJson = AbJsonParseUtils.getJsonString(estateConsultBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        return wrapObservable(testApi.postEstateConsult(body));
    }

    /**
     * 根据意向咨询id获取意向咨询详情
     *
     * @param consultId
     * @return
     */
    public Observable getConsultDetail(String consultId) {
        return wrapObservable(testApi.getConsultDetail(consultId));
    }

    /**
     * 根据预约id获取预约详情
     *
     * @return
     */
    public Observable getReceptionApplyDetail(String applyId) {
        return wrapObservable(testApi.getReceptionApplyDetail(applyId));
    }

    /**
     * 根据状态获取预约、意向列表
     *
     * @param pageNo
     * @param pageSize
     * @param status
     * @return
     */
    public Observable getOrderList(int pageNo, int pageSize, int status) {
        return wrapObservable(testApi.getOrderList(pageNo, pageSize, status));
    }

    /**
     * 获取预约、意向 状态 颜色
     *
     * @return
     */
    public Observable getOrderColor() {
        return wrapObservable(testApi.getOrderColor());
    }

    /**
     * 撤销
     *
     * @param json
     * @return
     */
    public Observable cancelScheduleRecommend(String json) {
        // The caller's JSON goes out unchanged; which schedule or recommendation is cancelled is
        // decided entirely by its contents.
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return wrapObservable(testApi.cancelScheduleRecommend(formBody));
    }

    /**
     * 新增推荐
     *
     * @param json
     * @return
     */
    public Observable addCustomerAndRecommendProductAggregate(String json, boolean isSubscribe) {
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The request is built before the gate check and is discarded if the gate trips.
        Observable observable = wrapObservable(testApi.addCustomerAndRecommendProductAggregate(formBody));
        // Unlike postRecommendBuildings2Customer, this gate is skipped whenever isSubscribe is
        // true. Otherwise the same rule applies: a logged-in user with agreement value zero gets
        // the protocol screen and an empty observable instead of the request.
        if (!isSubscribe && AbUserCenter.getUser() != null) {
            int agreement = AbUserCenter.getUser().getUserAgreement();
            if (agreement == 0) {
                Activity topActivity = KJActivityManager.create().topActivity();
                ActivityProtocol.launch(topActivity, ActivityProtocol.FROM_RECOMMEND, agreement);
                observable = Observable.empty();
            }
        }
        return observable;
    }

    /**
     * 批量新增推荐
     *
     * @param json
     * @return
     */
    public Observable addCustomerAndRecommendProductBatch(String json, boolean isSubscribe) {
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable observable = wrapObservable(testApi.addCustomerAndRecommendProductBatch(formBody));
        // Same gate as addCustomerAndRecommendProductAggregate, keyed on isSubscribe and the
        // user's agreement value. The three gated methods must be kept in step when the rule
        // changes.
        if (!isSubscribe && AbUserCenter.getUser() != null) {
            int agreement = AbUserCenter.getUser().getUserAgreement();
            if (agreement == 0) {
                Activity topActivity = KJActivityManager.create().topActivity();
                ActivityProtocol.launch(topActivity, ActivityProtocol.FROM_RECOMMEND, agreement);
                observable = Observable.empty();
            }
        }
        return observable;
    }

    /**
     * 根据楼盘ID获取楼盘户型
     *
     * @param buildingId
     * @return
     */
    public Observable getBuildingTypes(int buildingId) {
        return wrapObservable(testApi.getBuildingTypes(buildingId));
    }

    /**
     * 我带看/约访的客户
     *
     * @param pageNo
     * @param pageSize
     * @param type
     * @return
     */
    public Observable getCustomerApplyList(int pageNo, int pageSize, int type) {
        // The proxy's getCustomerMyApplyList takes type first, so it is moved ahead of the paging
        // values.
        return wrapObservable(testApi.getCustomerMyApplyList(type, pageNo, pageSize));
    }

    /**
     * 判断当前经纪人是否可申请接待
     *
     * @param json
     * @return
     */
    public Observable canApply(String json) {
        // The caller builds the JSON describing the reception; this method only wraps it and
        // returns the proxy's answer.
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return wrapObservable(testApi.canApply(formBody));
    }

    public Observable completePhone(String json) {
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return wrapObservable(testApi.completePhone(formBody));
    }

    public Observable getConsultantList(int type, Long customerId) {
        // The result of AbPreconditions.checkNotNullRetureBoolean on customerId chooses the proxy
        // overload. True calls the one taking type and customerId; false calls the one taking only
        // type.
        return wrapObservable(AbPreconditions.checkNotNullRetureBoolean(customerId) ?
                testApi.getConsultantList(type, customerId) :
                testApi.getConsultantList(type));
    }


    public Observable getOwnerConsultant(long buildingId, long customerId) {
        return wrapObservable(testApi.getOwnerConsultant(buildingId, customerId));
    }

    /**
     * 是否已经结束带看
     *
     * @param applyId
     * @return
     */
    public Observable hasVisit(int applyId) {
        return wrapObservable(testApi.hasVisit(applyId));
    }

    /**
     * 我申请的约访/预约
     *
     * @param customerId
     * @return
     */
    public Observable getSubscribeTransList(long customerId) {
        return wrapObservable(testApi.getSubscribeTransList(customerId));
    }

    /**
     * @param pageNo
     * @param pageSize
     * @param type     0-我申请的 1-待我处理的 2-已处理的
     * @return
     */
    public Observable getMyApplyList(int type, int pageNo, int pageSize) {
        // Any type of zero or below is sent as null, so type 0 and type -1 produce the same call.
        // Positive types are passed as given.
        return wrapObservable(type <= 0 ? testApi.getMyApplyList(null, pageNo, pageSize) :
                testApi.getMyApplyList(type, pageNo, pageSize));
    }

    /**
     * 根据订单ID 获取订单详情
     *
     * @param orderId 订单ID
     * @return
     */
    public Observable getOrderDetail(String orderId) {
        return wrapObservable(testApi.getOrderDetail(orderId));
    }

    /**
     * 已推荐房源
     *
     * @param json
     * @return
     */
    public Observable getRecommendationList(String json) {
        // Although it fetches a list, this call sends its filter as a JSON body built by the
        // caller rather than as separate parameters.
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return wrapObservable(testApi.getRecommendationList(formBody));
    }

    /**
     * 获取拒绝理由
     *
     * @return
     */
    public Observable getGefuseReason(int pageNo, int pageSize) {
        return wrapObservable(testApi.getGefuseReason(pageNo, pageSize));
    }

    /**
     * 提交预约申请
     *
     * @param json
     * @return
     */
    public Observable submitApply(String json) {
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return wrapObservable(testApi.submitApply(formBody));
    }


    /**
     * 楼盘详情
     *
     * @param buildingId
     * @return
     */
    public Observable getBuildingDetail(int buildingId) {
        return wrapObservable(testApi.getBuildingDetail(buildingId));
    }

    /**
     * 收藏楼盘
     *
     * @param json
     * @return
     */
    public Observable collectionBuilding(String json) {
        // Uses the JSON-body form. collectionBuildingV2 and collectionBuildings below pass a map
        // or a bean list to the proxy instead.
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return wrapObservable(testApi.collectionBuilding(formBody));
    }

    /**
     * 楼盘列表
     *
     * @param map
     * @return
     */
    public Observable getBuildingList(Map<String, Object> map) {
        return wrapObservable(testApi.getBuildingList(map));
    }


    /**
     * 原生地图楼盘列表
     *
     * @param map
     * @return
     */
    public Observable getNativeBuildingList(Map<String, Object> map) {
        return wrapObservable(testApi.getNativeBuildingList(map));
    }

    /**
     * 匹配客户列表
     *
     * @param projectId
     * @param pageNo
     * @return
     */
    public Observable getMatchedCustomerList(int projectId, int pageNo) {
        // Only projectId and pageNo come from the caller. The fixed values 1 and 3 are always
        // passed between them.
        return wrapObservable(testApi.getMatchedCustomerList(projectId, 1, 3, pageNo));
    }

    /**
     * 获取楼盘搜索
     *
     * @param buildingName
     * @param keyword
     * @param type
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable getBuildSearchList(String buildingName, String keyword, Integer type, int pageNo, int pageSize) {
        // The proxy expects type last, after the paging values, so the order differs from this
        // method's signature. type is an Integer, so a null value is passed through as null.
        return wrapObservable(testApi.getBuildSearchList(buildingName, keyword, pageNo, pageSize, type));
    }

    /**
     * 获取红包详情
     *
     * @param bagIdHash id的hashCode
     * @param id        应该是红包id
     * @param chatId    对话id
     * @return
     */
    public Observable getRedPacketDetails(long bagIdHash, long id, long chatId) {
        // The three ids reach the proxy in the same order they arrive here.
        return wrapObservable(testApi.getRedPacketDetails(bagIdHash, id, chatId));
    }

    /**
     * 抢红包
     *
     * @param postRedPacket
     * @return
     */
    public Observable openRedPacket(PostRedPacket postRedPacket) {
        // The bean goes straight to the proxy without a JSON conversion here, unlike
        // postEstateConsult, so its encoding is left to the proxy.
        return wrapObservable(testApi.openRedPacket(postRedPacket));
    }

    /**
     * 获取维护的楼盘
     *
     * @param owner
     * @param shareCode
     * @return
     */
    public Observable getComplement(String owner, int pageNo, int pageSize, Integer shareCode) {
        // shareCode is an Integer and is forwarded as given, including null.
        return wrapObservable(testApi.getComplement(owner, pageNo, pageSize, shareCode));
    }

    /**
     * 联动列表
     *
     * @param buildingId 楼盘Id
     * @param pageNo     当前页数
     * @param pageSize   每页展示数目
     * @return 联动列表
     */
    public Observable getHotBuildSearchList(int buildingId, int pageNo, int pageSize) {
        return wrapObservable(testApi.getHotBuildSearchList(buildingId, pageNo, pageSize));
    }

    /**
     * 记录点击行为
     *
     * @param buildingId
     * @return
     */
    public Observable buildSearchOnclickPoint(int buildingId) {
        return wrapObservable(testApi.buildSearchOnclickPoint(buildingId));
    }

    /**
     * 获取顶部轮播广告
     * @param position
     * @return
     */
    public Observable getTopsAdvertisement( String position) {
        // The first argument is the fixed string "xxjjdd"; only position comes from the caller.
        return wrapObservable(testApi.getTopsAdvertisement("xxjjdd", position));
    }

    public Observable getTopsCount() {
        return wrapObservable(testApi.getTopsCount());
    }

    public Observable getTopsKberDetail() {
        return wrapObservable(testApi.getTopsKberDetail());
    }

    public Observable getTopsCustomerDetail() {
        return wrapObservable(testApi.getTopsCustomerDetail());
    }

    public Observable getPreferenceDetail() {
        return wrapObservable(testApi.getPreferenceDetail());
    }

    /**
     * 新增 需求
     *
     * @param json
     * @return
     */
    public Observable addDemand(String json, int demanType) {
        // url starts as the bare gateway address and is replaced with a demand path for types 1
        // (sell), 2 (purchase), 3 (want) and 6 (rent). Any other type keeps the bare gateway
        // address. For example, demanType 6 sends the body to gateway +
        // "broker-service-api/v1/demand/rent".
        String url = AppProfile.getHttpAddress().getGatewayUrl();
        if (demanType == 2) {
            url = AppProfile.getHttpAddress().getGatewayUrl() + "broker-service-api/v1/demand/purchase";
        } else if (demanType == 1) {
            url = AppProfile.getHttpAddress().getGatewayUrl() + "broker-service-api/v1/demand/sell";
        } else if (demanType == 3) {
            url = AppProfile.getHttpAddress().getGatewayUrl() + "broker-service-api/v1/demand/want";
        } else if (demanType == 6) {
            url = AppProfile.getHttpAddress().getGatewayUrl() + "broker-service-api/v1/demand/rent";
        }
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return wrapObservable(testApi.addDemand(url, formBody));
    }

    /**
     * 编辑需求
     *
     * @param json
     * @return
     */
    public Observable updateDemand(String json, int demanType) {
        // Uses the same type-to-path table as addDemand, so a new demand type has to be added to
        // both; only the proxy method differs.
        String url = AppProfile.getHttpAddress().getGatewayUrl();
        if (demanType == 2) {
            url = AppProfile.getHttpAddress().getGatewayUrl() + "broker-service-api/v1/demand/purchase";
        } else if (demanType == 1) {
            url = AppProfile.getHttpAddress().getGatewayUrl() + "broker-service-api/v1/demand/sell";
        } else if (demanType == 3) {
            url = AppProfile.getHttpAddress().getGatewayUrl() + "broker-service-api/v1/demand/want";
        } else if (demanType == 6) {
            url = AppProfile.getHttpAddress().getGatewayUrl() + "broker-service-api/v1/demand/rent";
        }
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return wrapObservable(testApi.updateDemand(url, formBody));
    }

    /**
     * 根据买卖需求id 获取需求详情
     *
     * @param demanType 买卖需求类型
     * @param demandId  买卖需求id
     * @param gateForm  来源渠道
     * @return
     */
    public Observable getDemandDetail(int demanType, int demandId, int gateForm) {
        String url = AppProfile.getHttpAddress().getGatewayUrl();
        // The suffix is appended only inside the four matched branches. For example, demanType 2,
        // demandId 15 and gateForm 1 give gateway + "broker-service-api/v1/demand/purchase/15/1".
        // An unmatched type leaves the bare gateway address with no suffix.
        String suffix = "/" + demandId + "/" + gateForm;
        if (demanType == 2) {
            url = AppProfile.getHttpAddress().getGatewayUrl() + "broker-service-api/v1/demand/purchase" + suffix;
        } else if (demanType == 1) {
            url = AppProfile.getHttpAddress().getGatewayUrl() + "broker-service-api/v1/demand/sell" + suffix;
        } else if (demanType == 3) {
            url = AppProfile.getHttpAddress().getGatewayUrl() + "broker-service-api/v1/demand/want" + suffix;
        } else if (demanType == 6) {
            url = AppProfile.getHttpAddress().getGatewayUrl() + "broker-service-api/v1/demand/rent" + suffix;
        }
        return wrapObservable(testApi.getDemandDetail(url));
    }


    /**
     * 获取买房列表
     *
     * @param purchaseId
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable getBuyHouseList(int purchaseId, int pageNo, int pageSize, int showTag, int type, int listType, boolean showLoading) {
        // purchaseId and pageNo become path segments: purchaseId 9 with pageNo 2 ends the URL in
        // "getMatchBuildingListByPurchaseId/9/2". pageSize and the remaining flags, including
        // showLoading, go to the proxy separately.
        String url = AppProfile.getHttpAddress().getGatewayUrl()
                + "broker-service-api/v1/demand/getMatchBuildingListByPurchaseId/" + purchaseId + "/" + pageNo;
        return wrapObservable(testApi.getBuyHouseList(url, pageSize, showTag, type, listType, showLoading));
    }

    /**
     * 筛选地段
     *
     * @param pid
     * @return
     */
    public Observable getRegionList(int pid) {
        return wrapObservable(testApi.getRegionList(pid));
    }

    /**
     * 根据key查询配置信息
     *
     * @param list
     * @return
     */
    public Observable getConfigInfo(List<Integer> list) {
        return wrapObservable(testApi.getConfigInfo(list));
    }

    public Observable getSearchedBuildings(int pageNo, int pageSize, String keyword, int showTag) {
        // The city is not a parameter. It comes from AbUserCenter's stored city id, converted with
        // AbStringUtils.toInt with 112 given as its fallback value.
        return wrapObservable(testApi.getSearchedBuildings(pageNo, pageSize, keyword,
                AbStringUtils.toInt(AbUserCenter.getCityId(), 112), showTag));
    }

    /**
     * 成交分享
     *
     * @param currentPageIndex
     * @param provinceId
     * @param pageSize
     * @param type
     * @return
     */
    public Observable getCaseInfoList(int currentPageIndex, Integer provinceId, int pageSize, int type) {
        return wrapObservable(testApi.getCaseInfoList(currentPageIndex, provinceId, pageSize, type));
    }

    /**
     * 城市类型及城市列表
     *
     * @param cityId 城市Id
     * @return 城市类型及列表
     */
    public Observable getCaseProvinceInfo(int cityId) {
        return wrapObservable(testApi.getCaseProvinceInfo(cityId));
    }

    public Observable getNetworkBuildingList(Map<String, Object> map) {
        return wrapObservable(testApi.getNetworkBuildingList(map));
    }

    /**
     * cityId and page are forwarded in the order received; the page size is not chosen here.
     */
    public Observable getNetworkBuildingSelectList (int cityId,int page) {
      return wrapObservable(testApi.getNetworkBuildingSelectList(cityId,page));
    }

    /**
     * v2版本 获取楼盘搜索
     *
     * @param buildingName
     * @param keyword
     * @param type
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable getBuildSearchListV2(String buildingName, String keyword, Integer type, int pageNo, int pageSize) {
        // Same reordering as getBuildSearchList, with type moved after the paging values for the
        // proxy.
        return wrapObservable(testApi.getBuildSearchListV2(buildingName, keyword, pageNo, pageSize, type));
    }

    /**
     * 获取网络楼盘详情
     * @param id
     * @return
     */
    public Observable getNetworkBuildingDetail(int id) {
        return wrapObservable(testApi.getNetworkBuildingDetail(id));
    }

    /**
     * 获取邀请码和佣金金额
     * @return
     */
    public Observable getInvitationInfo() {
        // The absolute URL is built from the gateway address read on this call, so the proxy is
        // given a full address rather than a relative path.
        String url = AppProfile.getHttpAddress().getGatewayUrl() + "broker-center-api/v1/brokershare/invitationInfo";
        return wrapObservable(testApi.getInvitationInfo(url));
    }

    /**
     * 获取邀请码的列表
     * @return
     */
    public Observable getInvitationBagList() {
        // Built the same way as in getInvitationInfo, from the gateway address read at call time
        // plus a fixed path.
        String url = AppProfile.getHttpAddress().getGatewayUrl() + "broker-center-api/v1/brokershare/getBrokerBagList";
        return wrapObservable(testApi.getInvitationBagList(url));
    }

    public Observable getNetworkMatchBuildings(long customerId,int pageNo,int pageSize) {
        return wrapObservable(testApi.getNetworkMatchBuildings(customerId,pageNo,pageSize));
    }

    /**
     * 获取邀请的用户--分红信息
     *
     * @param id
     * @param userId
     * @param favourHouseType
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public Observable getShareVisitorList(long id, long userId, int favourHouseType, int pageIndex, int pageSize) {
        // All five values reach the proxy in the same order they arrive here.
        return wrapObservable(testApi.getShareVisitorList(id,userId,favourHouseType,pageIndex,pageSize));
    }

    /**
     * 获取 全部收藏
     */
    public Observable getMyAllFavorList(int pageNo, int pageSize) {
        return wrapObservable(testApi.getMyAllFavorList(pageNo, pageSize));
    }

    /**
     * 收藏楼盘 新接口
     * @return
     */
    public Observable collectionBuildingV2(Map<String,Object> map) {
        // The map is forwarded unchanged; its keys decide what is sent.
        return wrapObservable(testApi.collectionBuildingV2(map));
    }

    /**
     * 转发楼盘 收藏楼盘 新接口
     * @param list
     * @return
     */
    public Observable collectionBuildings(List<CollectionBuilding> list) {
        // The list of CollectionBuilding beans is handed to the proxy as is, with no conversion
        // here.
        return wrapObservable(testApi.collectionBuildings(list));
    }

    /**
     * 通过openId, 获取带看的房源分红列表
     * @param id
     * @param userId
     * @param openId
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public Observable getHouseShareListByOpenId(long id, int userId, String openId, int pageIndex, int pageSize) {
        // openId is a String and is forwarded as given, next to the numeric ids.
        return wrapObservable(testApi.getHouseShareListByOpenId(id, userId, openId, pageIndex, pageSize));
    }

    /**
     * 检测手机号
     * @param phoneJson
     * @return
     */
    public Observable checkPhoneNumber(Map<String, Object> phoneJson) {
        // The map is passed through untouched; building the phone fields is left to the caller.
        return wrapObservable(testApi.checkPhoneNumber(phoneJson));
    }

    /**
     * 绑定客户
     */
    public Observable bindCustomer(Map paramMap) {
        // The raw Map is forwarded as received, so its contents are unchecked here.
        return wrapObservable(testApi.bindCustomer(paramMap));
    }
}
