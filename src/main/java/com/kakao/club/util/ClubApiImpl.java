/*
 * Declares the club service's HTTP API for Retrofit, which builds the calling code from these
 * annotations. Each method maps to one GET or POST on a relative path, mostly taken from the
 * constants at the top, and returns an RxJava 1 Observable of the raw Retrofit Response. Read
 * methods send their inputs as URL query parameters and page either by a lastRecordId cursor or by
 * currentPage and pageSize. Write methods send a request body the caller built, one sends a map,
 * and image upload sends multipart parts. Most results come wrapped in KKHttpResult, so callers
 * unwrap two layers: the HTTP Response, then the wrapper.
 */
package com.kakao.club.util;

import com.kakao.club.vo.Channel;
import com.kakao.club.vo.ClubCollectVO;
import com.kakao.club.vo.CommonList;
import com.kakao.club.vo.ListVO;
import com.kakao.club.vo.PostsResult;
import com.kakao.club.vo.SimpleBrokerInfoVO;
import com.kakao.club.vo.VideoListBean;
import com.kakao.club.vo.broker.BrokerInfo;
import com.kakao.club.vo.broker.BrokerRecommendVO;
import com.kakao.club.vo.broker.BrokerVO;
import com.kakao.club.vo.broker.ContactsVO;
import com.kakao.club.vo.broker.RecommendBrokerOut;
import com.kakao.club.vo.collection.MyCollectionPostRecordVO;
import com.kakao.club.vo.comment.CommentRecordVO;
import com.kakao.club.vo.file.ImageAttachmentParam;
import com.kakao.club.vo.notify.LatestNotify;
import com.kakao.club.vo.notify.NotifyOut;
import com.kakao.club.vo.post.BannerRecordVO;
import com.kakao.club.vo.post.FindInitVO;
import com.kakao.club.vo.post.PostDetailVO;
import com.kakao.club.vo.post.PostRecordVO;
import com.kakao.club.vo.post.SimplePostRecordInfoVO;
import com.kakao.club.vo.search.SearchResultVO;
import com.kakao.club.vo.setting.UISettingVo;
import com.kakao.club.vo.topic.PostTopicDetailVO;
import com.kakao.club.vo.topic.PostTopicRecordVO;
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
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every return type is Response<...>, so a non-2xx status does not error the Observable: it
 * arrives as a Response whose isSuccessful() is false, and only network or body-conversion
 * failures reach onError. Each subscription sends a new request.
 */
public interface ClubApiImpl {
    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's path. A leading
     * slash would instead resolve them from the host root and drop any path the base URL carries.
     */
    String GET_CLUB_INFO = "clubapi/club/info";
    String GET_DISCOVERY = "clubapi/post/find/init";
    String GET_FRIEND_POSTS = "clubapi/post/club/attentional/list";
    String GET_OFFICIAL_POSTS = "clubapi/post/official/list";
    String GET_BROKER_POSTS = "clubapi/post/broker/list";
    String GET_TOPIC_POSTS = "clubapi/post/club/topic/list";
    String GET_CHANNEL_POSTS = "clubapi/post/club/column/list";
    String GET_COLLECTIONS = "clubapi/post/collection/list";
    String GET_NOTIFICATIONS = "clubapi/notify/list";
    String GET_SEARCH = "clubapi/search/search";
    String GET_COMMENT_LIST = "clubapi/comment/list";
    String GET_PRAISE_LIST = "clubapi/post/praise/list";
    String GET_POST_DETAIL = "clubapi/post/detail";
    String GET_BROKER_DETAIL = "clubapi/broker/detail";
    String GET_RECOMMEND_FRIEND = "clubapi/broker/recommend/list";
    String GET_TOPIC_DETAIL = "clubapi/topic/detail";
    String GET_TOPICS = "clubapi/topic/list";
    String GET_CHANNELS = "clubapi/column/list";
    String GET_CHANNELS_AGENT = "clubapi/column/list/agent";//代客户发布
    String GET_BANNER_LIST = "clubapi/post/banner/list";
    String GET_UNREAD_COUNT = "clubapi/notify/last-notify-stat-info";


    /**
     * Write endpoints. Their methods send the caller's RequestBody unchanged, so the field names
     * and content type of each body are set by the caller, not in this interface.
     */
    String POST_COLLECT = "clubapi/collection/add";
    String POST_CANCEL_COLLECT = "clubapi/collection/cancel";
    String POST_PRAISE = "clubapi/post/praise/add";
    String POST_PRAISE_CANCEL = "clubapi/post/praise/cancel";
    String POST_FORWARD = "clubapi/post/forward";
    String POST_COMMENT = "clubapi/comment/add";
    String POST_UPDATE_HEAT = "clubapi/post/popularity/add";
    String POST_ADD_POST = "clubapi/post/add";
    String POST_DELETE_POST = "clubapi/post/delete";
    String POST_COMMENT_DELETE = "clubapi/comment/delete";
    String POST_COMMENT_PRAISE = "clubapi/comment/praise/add";
    String POST_SHIELD = "clubapi/broker/shielding/add";
    String POST_SHIELD_CANCEL = "clubapi/broker/shielding/cancel";
    String POST_ATTENTION = "clubapi/broker/following/add";
    String POST_ATTENTION_CANCEL = "clubapi/broker/following/cancel";
    String POST_UPLOAD_IMG = "clubapi/upload/attachments";
    String POST_REPORT = "clubapi/broker/report/add";
    String POST_BATCH_COLLECT = "clubapi/collection/batchOperate";
    String POST_ADD_TOPIC = "clubapi/topic/add";
    String POST_EDIT_ALIAS = "clubapi/broker/alias/add";

    String POST_SAVE_CHANNEL_ORDER = "clubapi/column/orders/save";
    String POST_DELETE_NOTIFICATION = "clubapi/notify/delete";

    String POST_STATICS = "clubapi/stat/club/view";


    @GET(GET_BROKER_DETAIL)
    Observable<Response<KKHttpResult<BrokerInfo>>> getBrokerDetail(
            @Query("brokerId") String brokerId, @Query("targetBrokerId") String targetBrokerId);

    /**
     * Returns the same BrokerInfo type as getBrokerDetail but looks the broker up by brokerUserId.
     * It uses a literal path that is not kept in the constants.
     */
    @GET("clubapi/broker/detail/userid")
    Observable<Response<KKHttpResult<BrokerInfo>>> getBrokerDetailWithUserId(
            @Query("brokerUserId") String brokerUserId);

    @GET(GET_CLUB_INFO)
    Observable<Response<KKHttpResult<ClubCollectVO>>> getClubInfo();

    @GET(GET_UNREAD_COUNT)
    Observable<Response<KKHttpResult<LatestNotify>>> getUnreadCount(@Query("brokerId") String brokerId);

    @GET(GET_DISCOVERY)
    Observable<Response<KKHttpResult<FindInitVO>>> getDiscovery(@Query("brokerId") String brokerId);

    /**
     * These parameters are primitives, so currentPage, pageSize and lastTimestamp are always sent.
     * A caller cannot leave one out with null, as it can with the boxed Integer parameters
     * elsewhere.
     */
    @GET("clubapi/post/club/video/list")
    Observable<Response<KKHttpResult<VideoListBean>>> getVideoList(@Query("currentPage") int currentPage,
                                                                   @Query("pageSize") int pageSize,
                                                                   @Query("lastTimestamp") long lastTimestamp);

    //好友动态
    @GET(GET_FRIEND_POSTS)
    Observable<Response<PostsResult>> getFriendPosts(@Query("brokerId") String brokerId,
                                                     @Query("lastRecordId") String lastRecordId);

    //官方体态
    @GET(GET_OFFICIAL_POSTS)
    Observable<Response<KKHttpResult<ListVO<SimplePostRecordInfoVO>>>> getOfficialPosts(@Query("brokerId") String brokerId,
                                                                                        @Query("lastRecordId") String lastRecordId,
                                                                                        @Query("systemId") String systemId);

    /**
     * Pages by the lastRecordId cursor rather than by page numbers. The result is a bare
     * PostsResult without the KKHttpResult wrapper, as with the topic feed below.
     */
    @GET(GET_CHANNEL_POSTS)
    Observable<Response<PostsResult>> getChannelPosts(@Query("columnId") String
                                                              columnId, @Query("lastRecordId") String lastRecordId);

    @GET(GET_TOPIC_POSTS)
    Observable<Response<PostsResult>> getTopicPosts(@Query("topicId") String topicId, @Query("lastRecordId") String lastRecordId);

    /**
     * The Java parameter is named brokerId, but its query key is targetBrokerId. Renaming the
     * parameter does not change the request; only the annotation string does.
     */
    @GET(GET_BROKER_POSTS)
    Observable<Response<KKHttpResult<ListVO<PostRecordVO>>>> getBrokerPosts(@Query("targetBrokerId") String
                                                                                    brokerId, @Query("lastRecordId") String lastRecordId);

    /**
     * Page-number paging with boxed values. For example, currentPage 2 and pageSize 40 add
     * currentPage=2&pageSize=40 next to brokerId. A null for either leaves that key out.
     */
    @GET(GET_COLLECTIONS)
    Observable<Response<KKHttpResult<ListVO<MyCollectionPostRecordVO>>>> getCollections(@Query("brokerId") String brokerId,
                                                                                        @Query("currentPage") Integer
                                                                                                currentPage,
                                                                                        @Query("pageSize") Integer
                                                                                                pageSize);

    /**
     * Because isRead is a boxed Boolean, there are three outcomes. true and false are sent as the
     * text "true" or "false", and null leaves the filter out of the query.
     */
    @GET(GET_NOTIFICATIONS)
    Observable<Response<KKHttpResult<NotifyOut>>> getNotifications(@Query("brokerId") String brokerId,
                                                                   @Query("currentPage") Integer currentPage,
                                                                   @Query("pageSize") Integer pageSize, @Query("isRead") Boolean isRead);

    /**
     * Each of the five parameters is boxed or a String, so any of them can be left out with null.
     * Retrofit URL-encodes keyword, so spaces and non-ASCII text can be passed as typed.
     */
    @GET(GET_SEARCH)
    Observable<Response<KKHttpResult<SearchResultVO>>> getSearch(@Query("brokerId") String brokerId,
                                                                 @Query("keyword") String keyword,
                                                                 @Query("searchType") Integer searchType,
                                                                 @Query("currentPage") Integer currentPage,
                                                                 @Query("pageSize") Integer pageSize);

    /**
     * Comments are paged by cursor, and postGid picks the post. The praise list of the same post,
     * below, pages by page number instead, so the two lists need different paging state in
     * callers.
     */
    @GET(GET_COMMENT_LIST)
    Observable<Response<KKHttpResult<ListVO<CommentRecordVO>>>> getCommentList(@Query("brokerId") String brokerId, @Query("lastRecordId")
            String lastRecordId,
                                                                               @Query("postGid") String postGid);

    @GET(GET_PRAISE_LIST)
    Observable<Response<KKHttpResult<ListVO<SimpleBrokerInfoVO>>>> getPraiseList(@Query("brokerId") String brokerId,
                                                                                 @Query("currentPage") Integer
                                                                                         currentPage,
                                                                                 @Query("pageSize") Integer pageSize,
                                                                                 @Query("postGid") String postGid);

    @GET(GET_POST_DETAIL)
    Observable<Response<KKHttpResult<PostDetailVO>>> getPostDetail(@Query("brokerId") String brokerId,
                                                                   @Query("postGid") String postGid);

    /**
     * Literal path with no parameters.
     */
    @GET("clubapi/broker/contacts/statistics")
    Observable<Response<KKHttpResult<ContactsVO>>> getCounts();

    /**
     * type is passed through as a raw Integer, and keyword is optional. The result uses CommonList
     * rather than the ListVO wrapper used by the post lists.
     */
    @GET("clubapi/broker/list")
    Observable<Response<KKHttpResult<CommonList<BrokerVO>>>> getConcernBroker(
            @Query("type") Integer type, @Query("currentPage") Integer currentPage,
            @Query("pageSize") Integer pageSize, @Query("keyword") String keyword);

    /**
     * This method and getRecommendBroker below call the same path with the same parameters but
     * read the body into different types: RecommendBrokerOut here, CommonList<BrokerRecommendVO>
     * there. A change to that response's JSON shape affects both.
     */
    @GET(GET_RECOMMEND_FRIEND)
    Observable<Response<KKHttpResult<RecommendBrokerOut>>> getRecommendFriends(@Query("currentPage") Integer
                                                                                       currentPage,
                                                                               @Query("pageSize") Integer pageSize);

    /**
     * Same request as getRecommendFriends; only the type the body is converted into differs.
     */
    @GET(GET_RECOMMEND_FRIEND)
    Observable<Response<KKHttpResult<CommonList<BrokerRecommendVO>>>> getRecommendBroker(@Query("currentPage") Integer
                                                                                                currentPage,
                                                                                        @Query("pageSize") Integer pageSize);

    /**
     * The topic is identified by a query key named postGid, not by a topic-specific key.
     */
    @GET(GET_TOPIC_DETAIL)
    Observable<Response<KKHttpResult<PostTopicDetailVO>>> getTopicDetail(@Query("brokerId") String brokerId,
                                                                         @Query("postGid") String postGid);

    /**
     * Combines a keyword filter, lastRecordId cursor paging and a columnId. Any of the four can be
     * null to leave it out of the query.
     */
    @GET(GET_TOPICS)
    Observable<Response<KKHttpResult<ListVO<PostTopicRecordVO>>>> getTopics(
            @Query("brokerId") String brokerId, @Query("keyword") String keyword,
            @Query("lastRecordId") String lastRecordId, @Query("columnId") String columnId);


    /**
     * Requests GET_CHANNELS_AGENT, the path ending in /agent, not GET_CHANNELS.
     */
    @GET(GET_CHANNELS_AGENT)
    Observable<Response<KKHttpResult<List<Channel>>>> getChannels(@Query("brokerId") String brokerId);

    //开机配置
    @GET("clubapi/system/settings")
    Observable<Response<KKHttpResult<UISettingVo>>> getUISetting();

    /**
     * The result is a bare List inside KKHttpResult, with no ListVO paging wrapper, so the whole
     * banner set comes in one response.
     */
    @GET(GET_BANNER_LIST)
    Observable<Response<KKHttpResult<List<BannerRecordVO>>>> getBannerList(@Query("columnId") String columnId);

    //批量收藏
    @POST(POST_BATCH_COLLECT)
    Observable<Response<KKHttpResult<Integer>>> postBatchCollect(@Body RequestBody body);

    @POST(POST_COLLECT)
    Observable<Response<KKHttpResult<Integer>>> postCollect(@Body RequestBody body);

    @POST(POST_CANCEL_COLLECT)
    Observable<Response<KKHttpResult<Integer>>> postCancelCollect(@Body RequestBody body);

    @POST(POST_PRAISE)
    Observable<Response<KKHttpResult<Boolean>>> postPraise(@Body RequestBody body);

    @POST(POST_PRAISE_CANCEL)
    Observable<Response<KKHttpResult<Boolean>>> postCancelPraise(@Body RequestBody body);

    @POST(POST_FORWARD)
    Observable<Response<KKHttpResult<String>>> postForward(@Body RequestBody body);

    @POST(POST_COMMENT)
    Observable<Response<KKHttpResult<String>>> postComment(@Body RequestBody body);

    /**
     * postUpdateHeat2 and postUpdateHeat both post to POST_UPDATE_HEAT. This one hands a String
     * map to the Retrofit converter to serialize (as an object of string fields with a JSON
     * converter). The one below sends a body the caller has already encoded.
     */
    @POST(POST_UPDATE_HEAT)
    Observable<Response<KKHttpResult<Boolean>>> postUpdateHeat2(@Body Map<String,String> params);

    @POST(POST_UPDATE_HEAT)
    Observable<Response<KKHttpResult<Boolean>>> postUpdateHeat(@Body RequestBody body);


    @POST(POST_COMMENT_DELETE)
    Observable<Response<KKHttpResult<Boolean>>> postDeleteComment(@Body RequestBody body);

    @POST(POST_ADD_POST)
    Observable<Response<KKHttpResult<String>>> postAddPost(@Body RequestBody body);

    @POST(POST_ADD_TOPIC)
    Observable<Response<KKHttpResult<String>>> postAddTopic(@Body RequestBody body);

    @POST(POST_DELETE_POST)
    Observable<Response<KKHttpResult<Boolean>>> postDeletePost(@Body RequestBody body);

    @POST(POST_COMMENT_PRAISE)
    Observable<Response<KKHttpResult<String>>> postCommentPraise(@Body RequestBody body);

    @POST(POST_SHIELD)
    Observable<Response<KKHttpResult<Boolean>>> postShield(@Body RequestBody body);

    @POST(POST_SHIELD_CANCEL)
    Observable<Response<KKHttpResult<Boolean>>> postCancelShield(@Body RequestBody body);

    @POST(POST_ATTENTION)
    Observable<Response<KKHttpResult<Boolean>>> postAttention(@Body RequestBody body);

    @POST(POST_ATTENTION_CANCEL)
    Observable<Response<KKHttpResult<Boolean>>> postAttentionCancel(@Body RequestBody body);

    @POST(POST_REPORT)
    Observable<Response<KKHttpResult<Boolean>>> postReport(@Body RequestBody body);

    @POST(POST_EDIT_ALIAS)
    Observable<Response<KKHttpResult<Boolean>>> postEditAlias(@Body RequestBody body);

    @POST(POST_SAVE_CHANNEL_ORDER)
    Observable<Response<KKHttpResult<Boolean>>> postSaveOrder(@Body RequestBody body);

    /**
     * Unlike most write calls here, notification delete returns a String payload in the wrapper,
     * not a Boolean.
     */
    @POST(POST_DELETE_NOTIFICATION)
    Observable<Response<KKHttpResult<String>>> postDeleteNotification(@Body RequestBody body);

    @POST(POST_STATICS)
    Observable<Response<KKHttpResult<Boolean>>> postStatics(@Body RequestBody body);

    @Multipart
    @POST(POST_UPLOAD_IMG)
    Observable<Response<KKHttpResult<List<ImageAttachmentParam>>>> postUploadImage(@Part
                                                                                           List<MultipartBody.Part> parts);
}
