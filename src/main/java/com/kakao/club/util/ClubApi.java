package com.kakao.club.util;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.dorvono.dorvono.component.http.exception.ServerException;
import com.kakao.club.vo.PostsResult;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 社区接口，ClubApiImpl的单例封装；post开头的接口参数是调用方拼好的json
 */
public class ClubApi extends BaseBrokerApiManager {

    private static class HelperHolder {
        public static final ClubApi helper = new ClubApi();
    }

    public static ClubApi getInstance() {
        return HelperHolder.helper;
    }

    private ClubApiImpl clubApi = create(ClubApiImpl.class);

    /**
     * 帖子列表直接返回PostsResult，不走KKHttpResult的业务码判断
     */
    private Observable<PostsResult> wrapPosts(Observable<Response<PostsResult>> observable) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Response<PostsResult>, PostsResult>() {
                    @Override
                    public PostsResult call(Response<PostsResult> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new ServerException(response.code(), response.message());
                        }
                        return response.body();
                    }
                });
    }

    public Observable getClubInfo() {
        return wrapObservable(clubApi.getClubInfo());
    }

    public Observable getClubSetting() {
        return wrapObservable(clubApi.getUISetting());
    }

    public Observable getUnreadCount(String brokerId) {
        return wrapObservable(clubApi.getUnreadCount(brokerId));
    }

    public Observable getDiscovery(String brokerId) {
        return wrapObservable(clubApi.getDiscovery(brokerId));
    }

    public Observable getBrokerDetail(String brokerId, String targetBrokerId) {
        return wrapObservable(clubApi.getBrokerDetail(brokerId, targetBrokerId));
    }

    public Observable getBrokerDetailWithUserId(String userId) {
        return wrapObservable(clubApi.getBrokerDetailWithUserId(userId));
    }

    /**
     * 好友动态
     */
    public Observable<PostsResult> getFriendPostList(String brokerId, String lastRecordId) {
        return wrapPosts(clubApi.getFriendPosts(brokerId, lastRecordId));
    }

    /**
     * 频道帖子
     */
    public Observable<PostsResult> getChannelPostList(String columnId, String lastRecordId) {
        return wrapPosts(clubApi.getChannelPosts(columnId, lastRecordId));
    }

    /**
     * 话题帖子
     */
    public Observable<PostsResult> getTopicPosts(String topicId, String lastRecordId) {
        return wrapPosts(clubApi.getTopicPosts(topicId, lastRecordId));
    }

    /**
     * 官方动态
     */
    public Observable getOfficialPostList(String brokerId, String lastRecordId, String systemId) {
        return wrapObservable(clubApi.getOfficialPosts(brokerId, lastRecordId, systemId));
    }

    public Observable getBrokerPostList(String brokerId, String lastRecordId) {
        return wrapObservable(clubApi.getBrokerPosts(brokerId, lastRecordId));
    }

    public Observable getCollectionList(String brokerId, Integer currentPage, Integer pageSize) {
        return wrapObservable(clubApi.getCollections(brokerId, currentPage, pageSize));
    }

    public Observable getNotificationList(String brokerId, Integer currentPage, Integer pageSize, Boolean isRead) {
        return wrapObservable(clubApi.getNotifications(brokerId, currentPage, pageSize, isRead));
    }

    public Observable getSearch(String brokerId, String keyword, Integer searchType, Integer currentPage, Integer pageSize) {
        return wrapObservable(clubApi.getSearch(brokerId, keyword, searchType, currentPage, pageSize));
    }

    public Observable getCommentList(String brokerId, String lastRecordId, String postGid) {
        return wrapObservable(clubApi.getCommentList(brokerId, lastRecordId, postGid));
    }

    public Observable getPraiseList(String brokerId, Integer currentPage, Integer pageSize, String postGid) {
        return wrapObservable(clubApi.getPraiseList(brokerId, currentPage, pageSize, postGid));
    }

    public Observable getPostDetail(String brokerId, String postGid) {
        return wrapObservable(clubApi.getPostDetail(brokerId, postGid));
    }

    public Observable getCount() {
        return wrapObservable(clubApi.getCounts());
    }

    public Observable getConcernBroker(Integer type, Integer currentPage, Integer pageSize, String keyword) {
        return wrapObservable(clubApi.getConcernBroker(type, currentPage, pageSize, keyword));
    }

    public Observable getRecommendFriend(Integer currentPage, Integer pageSize) {
        return wrapObservable(clubApi.getRecommendFriends(currentPage, pageSize));
    }

    public Observable getRecommendBroker(Integer currentPage, Integer pageSize) {
        return wrapObservable(clubApi.getRecommendBroker(currentPage, pageSize));
    }

    public Observable getTopicDetail(String brokerId, String postGid) {
        return wrapObservable(clubApi.getTopicDetail(brokerId, postGid));
    }

    public Observable getTopicList(String brokerId, String keyword, String lastRecordId, String columnId) {
        return wrapObservable(clubApi.getTopics(brokerId, keyword, lastRecordId, columnId));
    }

    public Observable getChannelList(String brokerId) {
        return wrapObservable(clubApi.getChannels(brokerId));
    }

    public Observable getBannerList(String columnId) {
        return wrapObservable(clubApi.getBannerList(columnId));
    }

    public Observable postBatchCollect(String json) {
        return wrapObservable(clubApi.postBatchCollect(getJsonRequestBody(json)));
    }

    public Observable postCollect(String json) {
        return wrapObservable(clubApi.postCollect(getJsonRequestBody(json)));
    }

    public Observable postCancelCollect(String json) {
        return wrapObservable(clubApi.postCancelCollect(getJsonRequestBody(json)));
    }

    public Observable postPraise(String json) {
        return wrapObservable(clubApi.postPraise(getJsonRequestBody(json)));
    }

    public Observable postCancelPraise(String json) {
        return wrapObservable(clubApi.postCancelPraise(getJsonRequestBody(json)));
    }

    public Observable postForward(String json) {
        return wrapObservable(clubApi.postForward(getJsonRequestBody(json)));
    }

    public Observable postComment(String json) {
        return wrapObservable(clubApi.postComment(getJsonRequestBody(json)));
    }

    public Observable postDeleteComment(String json) {
        return wrapObservable(clubApi.postDeleteComment(getJsonRequestBody(json)));
    }

    public Observable postAddPost(String json) {
        return wrapObservable(clubApi.postAddPost(getJsonRequestBody(json)));
    }

    public Observable postAddTopic(String json) {
        return wrapObservable(clubApi.postAddTopic(getJsonRequestBody(json)));
    }

    public Observable postDeletePost(String json) {
        return wrapObservable(clubApi.postDeletePost(getJsonRequestBody(json)));
    }

    public Observable postCommentPraise(String json) {
        return wrapObservable(clubApi.postCommentPraise(getJsonRequestBody(json)));
    }

    public Observable postShield(String json) {
        return wrapObservable(clubApi.postShield(getJsonRequestBody(json)));
    }

    public Observable postCancelShield(String json) {
        return wrapObservable(clubApi.postCancelShield(getJsonRequestBody(json)));
    }

    public Observable postAttention(String json) {
        return wrapObservable(clubApi.postAttention(getJsonRequestBody(json)));
    }

    public Observable postCancelAttention(String json) {
        return wrapObservable(clubApi.postAttentionCancel(getJsonRequestBody(json)));
    }

    public Observable postReport(String json) {
        return wrapObservable(clubApi.postReport(getJsonRequestBody(json)));
    }

    public Observable postEditAlias(String json) {
        return wrapObservable(clubApi.postEditAlias(getJsonRequestBody(json)));
    }

    public Observable postSaveChannelOrder(String json) {
        return wrapObservable(clubApi.postSaveOrder(getJsonRequestBody(json)));
    }

    public Observable postDeleteNotification(String json) {
        return wrapObservable(clubApi.postDeleteNotification(getJsonRequestBody(json)));
    }

    /**
     * 上传帖子图片，每个文件一个"files"表单项
     */
    public Observable postUploadImage(List<File> files) {
        List<MultipartBody.Part> parts = new LinkedList<>();
        for (File file : files) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            parts.add(MultipartBody.Part.createFormData("files", file.getName(), requestFile));
        }
        return wrapObservable(clubApi.postUploadImage(parts));
    }
}
