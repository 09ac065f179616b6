/*
 * Builds a screen with one pinned article at the top, a horizontal list of featured topics and a
 * paged list of recommended articles, each of which may hold an inline video. initView inflates
 * the header through initHeadAndFoot and wires both RecyclerViews. onResume fires three
 * independent requests for the pinned article, the topics and the first page of recommendations,
 * and their callbacks fill the shared fields and adapters. Video completion callbacks carry a tag:
 * VIDEO_FLAG marks the header player, and any other Integer is a list position whose next row is
 * played and scrolled into view.
 */
package com.kakao.topbroker.control.article.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.kakao.topbroker.bean.article.ArticleTopic;
import com.kakao.topbroker.control.article.ArticleType;
import com.kakao.topbroker.control.article.TopicStatus;
import com.kakao.topbroker.control.article.adapter.TopCollegeRecommendAdapter;
import com.kakao.topbroker.control.article.adapter.TopCollegeThemeAdapter;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.kakao.topbroker.control.article.utils.UploadViewsUtils;
import com.kakao.topbroker.control.mine.activity.MyCollectionActivity;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.support.AutoPlayScrollListener;
import com.kakao.topbroker.support.OnPlayCompleteListener;
import com.kakao.topbroker.support.OnUploadPageView;
import com.kakao.topbroker.support.view.CommonVideoPlayer;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click handler for header views and as the play-click, play-complete and pull-refresh
 * callback target for both the header player and the recommendation adapter.
 */
public class TopCollegeActivity extends CBaseActivity implements CommonVideoPlayer.OnPlayClickListener, OnPlayCompleteListener ,IPullRefreshLister {

    /**
     * Passed to ArticleUtils.setVideoImg for the header player; playNextOne and onComplete treat a
     * tag equal to it as coming from the header rather than from a list position.
     */
    private static final Integer VIDEO_FLAG = -1;

    /** adapter **/
    private TopCollegeRecommendAdapter mRecommendAdapter;
    private TopCollegeThemeAdapter mThemeAdapter;

    /** view **/
    private View headView;
    private View footView;
    private RelativeLayout mRlContent;
    // 主题
    private TextView mTvThemeType;
    private RelativeLayout mRlImg;
    private ImageView mImgPic;
    private CommonVideoPlayer mViewPlayer;
    private TextView mTvTitle;
    private TextView mTvReadNum;
    private ImageView mImgShare;
    private ImageView mImgCollect;
    private RecyclerView mThemeRecyclerView;
    private RecyclerView mRecyclerView;
    private KkPullLayout mRefreshLayout;
    private RelativeLayout mRlTheme;

    /** data **/
    private PullRefreshHelper mPullRefreshHelper;
    /**
     * The pinned article from getHeadData; stays null until that request returns at least one
     * item, and every header click branch and collect() depends on it being set.
     */
    private ArticleItem articleItem;
    /**
     * Kept so that getRecommendData can attach the footer to the recommendation list once a short
     * page arrives.
     */
    private RecyclerBuild recyclerBuild;

    public static void launch(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, TopCollegeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.article_top_college)
                .setRightText(R.string.mine_my_collect)
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        MyCollectionActivity.launch(TopCollegeActivity.this,2);
                    }
                }).setNavigationAsBackButton().setStatusBarTrans(true);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.article_act_top_college);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (KkPullLayout) findViewById(R.id.refresh_layout);
        // Page size and current page number are read back from this helper in getRecommendData, so
        // the helper must exist before the first request in onResume.
        mPullRefreshHelper = new PullRefreshHelper(14,1,this);
        mPullRefreshHelper.initRefreshView(mRefreshLayout);
        // Pull-to-refresh is switched off here, but onRefresh and onLoadMore still route to
        // getRecommendData when the helper calls them.
        mPullRefreshHelper.setRreshEnable(false);
        // Must run before the RecyclerBuild calls below, because mThemeRecyclerView and headView
        // are only assigned inside initHeadAndFoot.
        initHeadAndFoot();
        mThemeAdapter = new TopCollegeThemeAdapter(mContext);
        new RecyclerBuild(mThemeRecyclerView).
                setLinerLayout(false).
                bindAdapter(mThemeAdapter,true).
                setItemSpace(0,AbScreenUtil.dip2px(10),AbScreenUtil.dip2px(10)).
                setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // Opens the topic list for the tapped topic; the instanceof check also
                        // rules out a null context before the cast.
                        ArticleTopic item = mThemeAdapter.getItem(position);
                        if(item != null && (mContext != null & mContext instanceof Activity)){
                            TopCollegeListActivity.launch((Activity) mContext,item.getTopicId());
                        }
                    }
                });
        mRecommendAdapter = new TopCollegeRecommendAdapter(mContext);
        // headView is attached as the list header, so the pinned article, its player and the topic
        // strip scroll together with the recommendations.
        recyclerBuild = new RecyclerBuild(mRecyclerView).
                        setLinerLayout(true).
                        bindAdapter(mRecommendAdapter,true).
                        addHeadView(headView).
                        setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                              @Override
                              public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                                    // Opens the tapped recommendation by id, passing its H5 URL
                                    // along.
                                    ArticleItem item = mRecommendAdapter.getItem(position);
                                    if(item != null && (mContext != null & mContext instanceof Activity)){
                                        ArticleUtils.launchArticle(mContext,item.getArticleId(),item.getArticleH5Url());
                                    }
                              }
                          });
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row leaves the window while its player is the one currently playing, a
                // tap on its start button is simulated so playback does not go on for a row that
                // is off screen.
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayer jzvd = view.findViewById(R.id.view_player);
                    if (jzvd == JZVideoPlayerManager.getCurrentJzvd() && jzvd.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                        jzvd.startButton.performClick();
                    }
                }
            }
        });

        // Scroll-driven autoplay looks up players by the same view id that the row layouts and the
        // header use.
        mRecyclerView.addOnScrollListener(new AutoPlayScrollListener(R.id.view_player));
        mRecommendAdapter.setOnPlayClickListener(this);
        mRecommendAdapter.setOnPlayCompleteListener(this);
        CommonVideoPlayer.setMute(true);
    }

    /**
     * 初始化头和尾
     */
    private void initHeadAndFoot() {
        // Inflated with a null parent, so the header and footer get no layout params from the list
        // at this point; the footer is only attached later by getRecommendData.
        headView = LayoutInflater.from(this).inflate(R.layout.article_fragment_top_college_head, null);
        footView = LayoutInflater.from(this).inflate(R.layout.foot_common_bottom, null);
        mRlContent = (RelativeLayout) headView.findViewById(R.id.rl_content);
        mTvThemeType = (TextView) headView.findViewById(R.id.tv_theme_type);
        mRlImg = (RelativeLayout) headView.findViewById(R.id.rl_img);
        mImgPic = (ImageView) headView.findViewById(R.id.img_pic);
        mTvTitle = (TextView) headView.findViewById(R.id.tv_title);
        mTvReadNum = (TextView) headView.findViewById(R.id.tv_read_num);
        mImgShare = (ImageView) headView.findViewById(R.id.img_share);
        mImgCollect = (ImageView) headView.findViewById(R.id.img_collect);
        mViewPlayer = (CommonVideoPlayer) headView.findViewById(R.id.view_player);

        mThemeRecyclerView = (RecyclerView) headView.findViewById(R.id.recycler_view_theme);
        mRlTheme = (RelativeLayout) headView.findViewById(R.id.rl_theme);
    }

    @Override
    public void onBackPressed() {
        // If the video library consumes the back press, for example to leave fullscreen, the
        // activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is only requested while no pinned article is held, so coming back to the screen
        // does not reload it. If the pinned-article request returns an empty list, articleItem
        // stays null and every resume reloads all three sections.
        if(articleItem == null){
            getHeadData();
            getThemeData();
            getRecommendData(mPullRefreshHelper.getInitPageNum());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player when the screen is left and hides the header start button so the
        // header does not show a stale play state.
        JZVideoPlayer.releaseAllVideos();
        //初始化状态
        if(mViewPlayer != null) mViewPlayer.startButton.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and clears any saved playback positions once the screen is gone.
        CommonVideoPlayer.releaseAndClearPosition(getApplicationContext());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        // Uses the header views assigned in initHeadAndFoot, so it only works after initView has
        // run.
        mTvThemeType.setOnClickListener(this);
        mImgShare.setOnClickListener(this);
        mImgCollect.setOnClickListener(this);
        mRlImg.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mTvReadNum.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The base handler runs first; every branch below does nothing until the pinned article
        // has loaded.
        super.onClick(v);
        if(v == mTvThemeType){
            if(articleItem != null ){
                TopCollegeListActivity.launch(this,articleItem.getArticleTopicId());
            }
        }else if(v == mImgShare){
            if(articleItem != null ){
                ArticleUtils.shareArticle(this,articleItem);
            }
        }else if(v == mImgCollect){
            if(articleItem != null){
                collect();
            }
        }else if(v == mTvTitle || v == mTvReadNum){
            if(articleItem != null){
                ArticleUtils.launchArticle(this,articleItem.getArticleId(),articleItem.getArticleH5Url());
            }
        }
    }

    private void getHeadData(){
        // Asks for a single article of the top-college type in the user's city, limited to
        // stick-status topics; the first result becomes the pinned header article.
        Map<String,Object> map = new HashMap<>();
        map.put("articleType",ArticleType.TOP_COLLEGE.getValue());
        map.put("cityId", AbUserCenter.getCityId());
        map.put("topicRecommendStatus",TopicStatus.STICK.getValue());
        map.put("pageSize",1);
        map.put("pageIndex",1);
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).
                searchArticle(map).
                compose(Transform.<WrapList<ArticleItem>>applyCommonTransform()).
                compose(this.<KKHttpResult<WrapList<ArticleItem>>>bindToLifecycleDestroy()).
                subscribe(new NetSubscriber<WrapList<ArticleItem>>() {
                    @Override
                    public void onNext(KKHttpResult<WrapList<ArticleItem>> result) {
                        if(result != null && result.getData() != null && result.getData().getItems() != null) {
                            List<ArticleItem> items = result.getData().getItems();
                            // An empty list sets articleItem to null, and refreshHeadUI then
                            // leaves the header as it was.
                            articleItem = items.size()>0?items.get(0):null;
                            refreshHeadUI();
                        }
                    }
                });
    }

    private void getThemeData(){
        // Loads the first page of well-chosen topics; an empty result hides the whole theme strip
        // rather than leaving an empty row.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).
                searchArticleTopic(TopicStatus.WELL_CHOSEN.getValue(),1,10).
                compose(Transform.<WrapList<ArticleTopic>>applyCommonTransform()).
                compose(this.<KKHttpResult<WrapList<ArticleTopic>>>bindToLifecycleDestroy()).
                subscribe(new NetSubscriber<WrapList<ArticleTopic>>() {
                    @Override
                    public void onNext(KKHttpResult<WrapList<ArticleTopic>> result) {
                        if(result != null && result.getData() != null && result.getData().getItems() != null) {
                            List<ArticleTopic> items = result.getData().getItems();
                            mThemeAdapter.replaceAll(items);
                            if(items != null && items.size()>0){
                                mRlTheme.setVisibility(View.VISIBLE);
                            }else{
                                mRlTheme.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    private void getRecommendData(final int pageIndex){
        Map<String,Object> map = new HashMap<>();
        map.put("articleType",ArticleType.TOP_COLLEGE.getValue());
        map.put("cityId", AbUserCenter.getCityId());
        // The page size comes from the refresh helper, so the short-page check below compares
        // against the same value that was requested.
        map.put("pageSize",mPullRefreshHelper.getPageSize());
        map.put("pageIndex",pageIndex);
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).
                searchArticle(map).
                compose(Transform.<WrapList<ArticleItem>>applyCommonTransform()).
                compose(this.<KKHttpResult<WrapList<ArticleItem>>>bindToLifecycleDestroy()).subscribe(new NetSubscriber<WrapList<ArticleItem>>() {
            @Override
            public void onNext(KKHttpResult<WrapList<ArticleItem>> result) {
                if(result != null && result.getData() != null && result.getData().getItems() != null) {
                    List<ArticleItem> items = result.getData().getItems();
                    // The initial page replaces the list and any other page is appended, so a
                    // refresh and a load-more share this method.
                    if(pageIndex == mPullRefreshHelper.getInitPageNum()){
                        mRecommendAdapter.replaceAll(items);
                    }else{
                        mRecommendAdapter.addAll(items);
                    }
                    // Lets the helper update its paging and loading state; it is told whether this
                    // was the first page.
                    mPullRefreshHelper.listViewNotifyDataSetChanged(pageIndex == mPullRefreshHelper.getInitPageNum(),items,mRefreshLayout);
                    // A page shorter than the page size counts as the end of the data and shows
                    // the bottom footer. For example, with a page size of 14, a reply of 9 items
                    // adds the footer, while a reply of 14 does not.
                    if(items == null || items.size()<mPullRefreshHelper.getPageSize()) {
                        recyclerBuild.addFootView(footView);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the helper is still notified, with null items, so its loading state
                // can end.
                mPullRefreshHelper.listViewNotifyDataSetChanged(pageIndex == mPullRefreshHelper.getInitPageNum(),null,mRefreshLayout);
            }
        });
    }

    private void collect(){
        if(articleItem != null){
            // Sends 0 when the article is not collected and 1 when it is; the server reply decides
            // the outcome, and the local flag is only flipped after a true result.
            BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).
                    collectArticle(articleItem.getArticleId(),articleItem.getIsCollected() != 1?0: 1).
                    compose(Transform.<Boolean>applyCommonTransform()).
                    compose(this.<KKHttpResult<Boolean>>bindToLifecycleDestroy()).subscribe(new NetSubscriber<Boolean>() {
                @Override
                public void onNext(KKHttpResult<Boolean> result) {
                    if(result != null && result.getData() != null &&result.getData()){
                        // Example: isCollected 0 is sent as 0; on success it becomes 1, the
                        // collected icon is set and the success tip is shown. Starting from 1, it
                        // becomes 0, the not-collected icon is set and the cancel tip is shown.
                        articleItem.setIsCollected(articleItem.getIsCollected()==1?0:1);
                        if(articleItem.getIsCollected() == 1){
                            mImgCollect.setImageResource(R.drawable.ico_article_college);
                        }else{
                            mImgCollect.setImageResource(R.drawable.ico_article_not_college);
                        }
                        AbToast.show(articleItem.getIsCollected() == 1?R.string.article_collect_success_tips:R.string.article_collect_cancel_tips);
                    }
                }
            });
        }
    }

    private void refreshHeadUI(){
        if(articleItem != null){
            // The content block is only made visible once an article exists, so an empty pinned
            // result leaves the header as it was.
            mRlContent.setVisibility(View.VISIBLE);
            ArticleUtils.setVideoImg(mImgPic, mViewPlayer, articleItem, this, VIDEO_FLAG);
            // Player setup and autoplay happen only when the article has at least one video; the
            // duration label uses the first video.
            if(articleItem.getArticleVideos() != null
                    && articleItem.getArticleVideos().size() != 0) {
                mViewPlayer.setTime(ArticleUtils.secondToTime(articleItem.getArticleVideos().get(0).getVideoDuration()));
                mViewPlayer.setOnPlayClickListener(this);
                // The page-view upload is tied to the header article's id, which is read when the
                // callback fires.
                mViewPlayer.setOnUploadPageView(new OnUploadPageView() {
                    @Override
                    public void uploadPageView() {
                        UploadViewsUtils.uploadView(articleItem.getArticleId());
                    }
                });
                // The header video starts on its own as soon as the header is filled.
                mViewPlayer.playVideo();
            }
            // A blank topic title hides the tag; otherwise it is shown wrapped in '#' marks.
            if(!TextUtils.isEmpty(articleItem.getArticleTopicTitle())){
                mTvThemeType.setText("#"+articleItem.getArticleTopicTitle()+"#");
                mTvThemeType.setVisibility(View.VISIBLE);
            }else{
                mTvThemeType.setVisibility(View.GONE);
            }
            mTvTitle.setText(articleItem.getArticleTitle());
            // The view count is turned into a string and put into the article_browse_num format
            // string.
            mTvReadNum.setText(String.format(mContext.getResources().getString(R.string.article_browse_num),""+articleItem.getViewAmount()));
            if(articleItem.getIsCollected() == 1){
                mImgCollect.setImageResource(R.drawable.ico_article_college);
            }else{
                mImgCollect.setImageResource(R.drawable.ico_article_not_college);
            }
        }

    }

    @Override
    public void playNextOne(boolean isPlayFull, Object tag, CommonVideoPlayer jzvd) {
        // Fullscreen is left before moving on, so the next video plays inline in the list.
        if (isPlayFull) {
            CommonVideoPlayer.quitFullscreenOrTinyWindow();
        }
        // Non-Integer or null tags are ignored. A tag equal to VIDEO_FLAG comes from the header
        // and goes to getNextVideo; any other Integer is a list position passed to playNextVideo.
        if(tag != null && tag instanceof Integer ){
            if(tag == VIDEO_FLAG){
                getNextVideo((Integer)tag);
            }else{
                playNextVideo((Integer)tag);
            }
        }
    }

    /**
     * 播放下一条视频
     * @param index
     */
    private void getNextVideo(final int index){
        LinearLayoutManager linearLayoutManager=(LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Needs at least two attached children; with the list at its top, child 0 is the header
        // and child 1 is the first recommendation row.
        if(linearLayoutManager.getChildCount()>1){
            // 第1个位置是下一条视频
            View childAt = linearLayoutManager.getChildAt(1);
            // Assumes that row contains a view_player.
            CommonVideoPlayer player=childAt.findViewById(R.id.view_player);
            player.playVideo();
            // Scrolls by the child's top minus half its height. For example, top 400 and bottom
            // 1000 give 600 − 500 = 100 pixels.
            mRecyclerView.scrollBy(0, (int) ((childAt.getTop()*1.5)-(childAt.getBottom()*0.5)));
        }
    }

    @Override
    public void onComplete(boolean isPlayFull, Object tag) {
        // Chains playback only for inline list videos; fullscreen completions and the header tag
        // are skipped here and handled through playNextOne.
        if(!isPlayFull && tag != VIDEO_FLAG){
            playNextVideo((Integer)tag);
        }

    }

    /**
     * 播放下一条视频
     * @param index
     */
    private void playNextVideo(int index){
        int firstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // Only acts when a next item exists: for an adapter count of 10, index must be between 0
        // and 8.
        if(index >= 0 && index<(mRecommendAdapter.getItemCount()-1)) {
            // Turns the next adapter position into an index among the attached children. For
            // example, index 4 with first visible position 3 gives child 2. A null child means the
            // next row is not laid out, and nothing happens.
            View nextChild = mRecyclerView.getChildAt((index + 1) - firstVisibleItemPosition);
            if (nextChild != null) {
                CommonVideoPlayer player = nextChild.findViewById(R.id.view_player);
                if (player != null) {
                    player.playVideo();
                }
                // Same scroll offset as in getNextVideo: the row's top minus half its height.
                mRecyclerView.scrollBy(0, (int) ((nextChild.getTop() * 1.5) - (nextChild.getBottom() * 0.5)));
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Asks the helper which page comes next and fetches it; replies to it are appended in
        // getRecommendData.
        getRecommendData(mPullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    public void onRefresh() {
        // Requests the initial page again, so its reply replaces the list.
        getRecommendData(mPullRefreshHelper.getInitPageNum());
    }
}
