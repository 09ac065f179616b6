/*
 * Retrofit endpoints for news content: listing the user's news with a NewsSearch filter, sending a
 * URL and a source code to the spider path, reading tag strings, and adding, editing, deleting and
 * reading personal news items. Each call returns an Observable of the whole HTTP Response, so
 * callers check the status code as well as the KKHttpResult payload. For deleteNews, Retrofit
 * writes each id in the varargs as its own ids query parameter, e.g. 3 and 7 give ?ids=3&ids=7.
 */
package com.kakao.topbroker.http.apimanage;

import com.kakao.topbroker.bean.version6.NewsDetails;
import com.kakao.topbroker.bean.version6.NewsItem;
import com.kakao.topbroker.bean.version6.NewsSearch;
import com.kakao.topbroker.bean.version6.NewsSearchResult;
import com.kakao.topbroker.bean.version6.UserNewsVO;
import com.kakao.topbroker.http.WrapList;
import com.dorvono.dorvono.component.http.KKHttpResult;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL's path rather
 * than the host root.
 */
public interface ContentService {

    /**
     * 获取新闻列表
     *
     * @param pid
     * @return
     */
    @POST("content-centric-api/v1/content_centric/news/listMine")
    Observable<Response<KKHttpResult<WrapList<NewsSearchResult>>>> listMine(@Body NewsSearch pid);

    /**
     * 采集新闻
     *
     * @param url
     * @param source
     * @return
     */
    @GET("content-centric-api/v1/content_centric/article/immediate/spider")
    Observable<Response<KKHttpResult<Integer>>> spider(@Query("url") String url, @Query("source") byte source);

    /**
     * Takes no arguments; the tag strings come back as the List payload.
     */
    @GET("content-centric-api/v1/content_centric/tag/specifyTags")
    Observable<Response<KKHttpResult<List<String>>>> specifyTags();

    /**
     * 添加个人新闻
     *
     * @param newsItem
     * @return
     */
    @POST("content-centric-api/v1/content_centric/app/news")
    Observable<Response<KKHttpResult<UserNewsVO>>> addNews(@Body NewsItem newsItem);

    /**
     * 删除个人新闻
     *
     * @param ids
     * @return
     */
    @DELETE("content-centric-api/v1/content_centric/app/news")
    Observable<Response<KKHttpResult<Boolean>>> deleteNews(@Query("ids") Integer... ids);

    /**
     * 修改个人新闻
     *
     * @param newsItem
     * @return
     */
    @PUT("content-centric-api/v1/content_centric/app/news")
    Observable<Response<KKHttpResult<UserNewsVO>>> editNews(@Body NewsItem newsItem);

    /**
     * 获取新闻详情
     *
     * @param newsId
     * @return
     */
    @GET("content-centric-api/v1/content_centric/app/getNewsDetail")
    Observable<Response<KKHttpResult<NewsDetails>>> getNewsDetail(@Query("newsId") long newsId);

    /**
     * Looks up by id in the URL path, where getNewsDetail sends newsId as a query parameter; both
     * yield a NewsDetails payload.
     */
    @GET("content-centric-api/v1/content_centric/app/article/{id}")
    Observable<Response<KKHttpResult<NewsDetails>>> getArticleDetail(@Path("id") long id);

}
