/*
 * Shows one topic's article list under a collapsing image header, with inline video players in the
 * rows. initData reads the themeId extra, then requests the topic details, which fill the header
 * through refreshHead, and the first page of articles. Later pages arrive through onLoadMore and
 * onRefresh; the activity passes itself to the pull helper as their listener. The app bar offset
 * listener fades the header bar in over headSize and allows pull-to-refresh only while the bar is
 * fully expanded. The adapter's play callbacks move playback to the next row, and the detach,
 * pause and destroy hooks release players.
 */
package com.kakao.topbroker.control.article.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbUserCenter;
import com.google.android.material.appbar.AppBarLayout;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.kakao.topbroker.bean.article.ArticleTopic;
import com.kakao.topbroker.control.article.ArticleType;
import com.kakao.topbroker.control.article.adapter.TopCollegeListAdapter;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.support.AutoPlayScrollListener;
import com.kakao.topbroker.support.OnPlayCompleteListener;
import com.kakao.topbroker.support.view.CommonVideoPlayer;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopCollegeListActivity extends CBaseActivity implements IPullRefreshLister, CommonVideoPlayer.OnPlayClickListener, OnPlayCompleteListener {

    /**
     * Passed as the color argument of setBackgroundAlphaOnly; the alpha is set separately.
     */
    public static final String HEADER_WHITE = "ffffff";
    /**
     * Compared with a row's play tag in playNextOne; a tag equal to this shows the no-next toast
     * instead of advancing.
     */
    public static final Integer VIDEO_FLAG = -1;

    private AppBarLayout mAppBar;
    private CoordinatorLayout mLayoutContent;
    private KkPullLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private PullRefreshHelper mPullRefreshHelper;
    private AbEmptyViewHelper abEmptyViewHelper;
    private ImageView mImgPic;
    private RelativeLayout mRlTheme;
    private TextView mTvThemeContent;
    private TextView mTvThemeTitle;
    private TextView mTvThemeViewNum;
    private TextView mTvVideoNum;
    private TopCollegeListAdapter topCollegeListAdapter;
    private int themeId;

    /**
     * Placeholder scroll range until the post in initView replaces it with the measured range the
     * header fades over.
     */
    private int headSize = AbScreenUtil.dip2px(100);
    /**
     * Starts at -1 so repeated callbacks with an unchanged offset are skipped by setListener.
     */
    private int lastVerticalOffset = -1;
    private RecyclerBuild recyclerBuild;
    private View footBottom;
    /**
     * Kept by refreshHead so the header title can show the topic title once the bar is mostly
     * opaque.
     */
    private ArticleTopic articleTopic;
    /**
     * Holds only the most recently loaded page, not the whole list shown by the adapter.
     */
    List<ArticleItem> list;


    /**
     * The caller's themeId travels as the "themeId" extra, which initData reads back with 0 as the
     * default.
     */
    public static void launch(Activity activity,int themeId){
        Intent intent=new Intent(activity,TopCollegeListActivity.class);
        intent.putExtra("themeId",themeId);
        activity.startActivity(intent);
    }


    @Override
    public void initHeaderBar() {
        // Starts fully transparent with the blue back button; updateHeader later changes these as
        // the app bar scrolls.
        headerBar = new HeaderBar(this, false);
        headerBar.setTranslucentForImageView(0, true)//修改状态栏alpha
                .setBackgroundAlphaOnly(0, HEADER_WHITE)//修改header的背景色
                .setNavigationBackButton(R.drawable.common_back_btn_blue)//修改default back button背景
                .setLineVisibility(View.GONE);//隐藏底部分割线
    }

    /**
     * A single place for the scroll-driven header state: title, status bar and background alpha,
     * bottom line and the back button drawable.
     */
    private void updateHeader(String title, int alpha, boolean isBackBlue, boolean showLine) {
        headerBar
                .setTitle(title)
                .setTranslucentForImageView(alpha, false)//修改状态栏alpha
                .setBackgroundAlphaOnly(alpha, HEADER_WHITE)//修改header的背景色
                .setLineVisibility(showLine ? View.VISIBLE : View.GONE)//底部分割线显隐
                .setNavigationBackButton(isBackBlue ? R.drawable.common_back_btn_blue : R.drawable.common_back_btn_white);//修改default back button背景
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.article_activity_top_college_list);
    }

    @Override
    protected void initView() {
        mLayoutContent = (CoordinatorLayout) findViewById(R.id.layout_content);
        mRefreshLayout = (KkPullLayout) findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAppBar = (AppBarLayout) findViewById(R.id.app_bar);
        //添加头部
        mImgPic = (ImageView) findViewById(R.id.img_pic);
        mRlTheme = (RelativeLayout) findViewById(R.id.rl_theme);
        mTvThemeContent = (TextView) findViewById(R.id.tv_theme_content);
        mTvThemeTitle = (TextView) findViewById(R.id.tv_theme_title);
        mTvThemeViewNum = (TextView) findViewById(R.id.tv_theme_view_num);
        mTvVideoNum = (TextView) findViewById(R.id.tv_video_num);
        //初始化delegate
        mPullRefreshHelper= new PullRefreshHelper(14,1,this);
        mPullRefreshHelper.initRefreshView(mRefreshLayout);

        // Stays off until the offset listener sees the app bar fully expanded.
        mPullRefreshHelper.setRreshEnable(false);//默认不可刷新
        abEmptyViewHelper=new AbEmptyViewHelper(mRefreshLayout,this);
        //recycler
        topCollegeListAdapter=new TopCollegeListAdapter(this);
        recyclerBuild=new RecyclerBuild(mRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(topCollegeListAdapter,true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        // The item may be null, and then the click does nothing.
                        ArticleItem item=topCollegeListAdapter.getItem(position);
                        if(item!=null){
                            ArticleUtils.launchArticle(TopCollegeListActivity.this,item.getArticleId(),item.getArticleH5Url());
                        }
                    }
                });

        // Posted so the heights are read after layout; before that getHeight would return 0.
        mAppBar.post(new Runnable() {
            @Override
            public void run() {
                //获取应该滚动的范围
                headSize = mAppBar.getHeight() - headerBar.getMain_bar().getBottom();
                // The empty view gets only the space left below the expanded app bar.
                abEmptyViewHelper.setHeight(mLayoutContent.getHeight()-mAppBar.getHeight());
            }
        });

        initFoot();

        //正在播放的条目移出屏幕时释放播放器（全屏除外）
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without a player, or non-video rows, have no view_player and are ignored.
                CommonVideoPlayer commonVideo = (CommonVideoPlayer) view.findViewById(R.id.view_player);
                if (commonVideo == null) return;
                // Releases only when the detached row's player holds the source now playing, so
                // scrolling other rows away leaves playback alone.
                if (commonVideo.dataSourceObjects != null && JZUtils.dataSourceObjectsContainsUri(commonVideo.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
                    // A fullscreen player survives its row leaving the screen.
                    if (currentJzvd != null && currentJzvd.currentScreen != CommonVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
        // Scroll-driven playback is delegated to AutoPlayScrollListener for views with the
        // view_player id.
        mRecyclerView.addOnScrollListener(new AutoPlayScrollListener(R.id.view_player));

        topCollegeListAdapter.setOnPlayClickListener(this);
        topCollegeListAdapter.setOnPlayCompleteListener(this);
    }

    @Override
    protected void initData() {
        if(getIntent()!=null){
            // Without an intent themeId stays 0 and both requests still run with it.
            themeId=getIntent().getIntExtra("themeId",0);
        }
        // Inline videos start muted.
        CommonVideoPlayer.setMute(true);
        getThemeDetails();
        // Relies on mPullRefreshHelper, which initView created.
        getList(true,mPullRefreshHelper.getInitPageNum());
    }

    private void initFoot(){
        // Inflated once and reused; setBottomView adds or removes this same view.
        footBottom = LayoutInflater.from(this).inflate(R.layout.foot_common_bottom,null);
    }

    @Override
    protected void setListener() {
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
                if (lastVerticalOffset == verticalOffset) return;
                lastVerticalOffset = verticalOffset;

                // verticalOffset is 0 when the bar is fully expanded and negative when collapsed,
                // so refresh works only at the top.
                mPullRefreshHelper.setRreshEnable(verticalOffset >= 0);
                int realOffset = -verticalOffset;//将向上为负处理为正
                int alpha = 0;
                // For example, with headSize 400: offsets below 200 give alpha 0, offset 300 gives
                // (300-200)*255/200 = 127, offset 350 gives 191, and 400 or more gives 255.
                if (realOffset < headSize / 2) {//还没到一半，alpha＝0
                    alpha = 0;
                } else if (realOffset < headSize) {//过半，切换渐变的时机
                    alpha = (realOffset - headSize / 2) * 255 / (headSize / 2);
                } else {
                    alpha = 255;
                }
                // Past alpha 128 the title appears and the back button turns blue; the divider
                // line shows only at full opacity.
                updateHeader(alpha > 128 && null!=articleTopic ? articleTopic.getTopicTitle() : "", alpha, alpha > 128, alpha == 255);
            }
        });
    }

    /**
     * A null topic leaves the header and content untouched, and the content layout stays as it
     * was.
     */
    private void refreshHead(ArticleTopic articleTopic) {
        if (articleTopic!=null) {
            this.articleTopic=articleTopic;
            mLayoutContent.setVisibility(View.VISIBLE);
            // Only the first image URL is shown; with no images an empty URL is passed to the
            // image loader.
            if(null!=articleTopic.getTopicImageUrls() && articleTopic.getTopicImageUrls().size()>0)
                AbImageDisplay.display(mImgPic,articleTopic.getTopicImageUrls().get(0));
            else
                AbImageDisplay.display(mImgPic,"");
            mTvThemeTitle.setText(articleTopic.getTopicTitle());
            mTvThemeContent.setText(articleTopic.getTopicSummary());
            mTvThemeViewNum.setText(String.format(getResources().getString(R.string.article_browse_num_2),"" + articleTopic.getTopicViewAmount()));
            mTvVideoNum.setText(String.format(getResources().getString(R.string.article_video_num_2),"" + articleTopic.getTopicArticleAmount()));

            // Resets the bar to the transparent state that matches the expanded header.
            updateHeader("", 0, false, false);
        }
    }

    private void getThemeDetails(){
        BaseBrokerApiManager
                .getInstance()
                .create(BrokerServiceApi.class)
                .getTopicDetails(themeId)
                .compose(Transform.<ArticleTopic>applyCommonTransform())
                .compose(this.<KKHttpResult<ArticleTopic>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<ArticleTopic>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<ArticleTopic> kkHttpResult) {
                        if(kkHttpResult!=null && kkHttpResult.getData()!=null){
                            refreshHead(kkHttpResult.getData());
                        }
                    }
                });
    }

    private void getList(boolean isShowLoading, int pageNum){
        Map<String,Object> map=new HashMap<>();
        // The request is limited to this topic, the user's city and the top-college article type,
        // paged by pageIndex and pageSize.
        map.put("articleType", ArticleType.TOP_COLLEGE.getValue());
        map.put("cityId", AbUserCenter.getCityId());
        map.put("topicId", themeId);
        map.put("pageSize", mPullRefreshHelper.getPageSize());
        map.put("pageIndex", pageNum);

        BaseBrokerApiManager
                .getInstance()
                .create(BrokerServiceApi.class)
                .searchArticle(map)
                .compose(Transform.<WrapList<ArticleItem>>applyCommonTransform())
                .compose(this.<KKHttpResult<WrapList<ArticleItem>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WrapList<ArticleItem>>(isShowLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<WrapList<ArticleItem>> kkHttpResult) {
                        if(kkHttpResult!=null && kkHttpResult.getData()!=null && kkHttpResult.getData().getItems()!=null){
                            list=kkHttpResult.getData().getItems();
                            // The first page replaces the adapter's data and later pages append,
                            // so a refresh drops any earlier pages.
                            if(pageNum==mPullRefreshHelper.getInitPageNum()){
                                topCollegeListAdapter.replaceAll(list);
                            }else{
                                topCollegeListAdapter.addAll(list);
                            }
                            mPullRefreshHelper.listViewNotifyDataSetChanged(pageNum==mPullRefreshHelper.getInitPageNum() ,list, mRefreshLayout);

                            // A page shorter than the page size is treated as the last one; for
                            // instance 5 items when the page size is 10 shows the bottom footer.
                            setBottomView(null==list || list.size()<mPullRefreshHelper.getPageSize());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed first page removes the footer; a failed later page shows it if
                        // items remain.
                        setBottomView(pageNum != mPullRefreshHelper.getInitPageNum());

                        // Passing null ends the pull helper's refreshing or loading state without
                        // adding data.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(pageNum == mPullRefreshHelper.getInitPageNum(), null, mRefreshLayout);//去掉smart刷新状态
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // The empty or error view is chosen from the adapter's full data after
                        // success or failure; its retry reloads the first page with the loading
                        // indicator.
                        abEmptyViewHelper.endRefresh(topCollegeListAdapter.getDatas(), e, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //重试
                                getList(true,mPullRefreshHelper.getInitPageNum());
                            }
                        });
                    }
                });
    }



    private void setBottomView(boolean isBottom){
        // The footer is shown only when the last page is reached and at least one item is listed.
        if(!isBottom || topCollegeListAdapter.getItemCount()<=0){
            recyclerBuild.removeFooterView(footBottom);
            return;
        }
        recyclerBuild.addFootView(footBottom);
    }

    @Override
    public void onLoadMore() {
        getList(false, mPullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    public void onRefresh() {
        getList(false,mPullRefreshHelper.getInitPageNum());
    }

    @Override
    public void playNextOne(boolean isAutoPlay, Object tag, CommonVideoPlayer video) {

        // An auto-play request leaves fullscreen or tiny-window mode first, so the next video
        // plays inline.
        if (isAutoPlay) CommonVideoPlayer.quitFullscreenOrTinyWindow();

        // Only Integer tags carry a row position; any other tag is ignored.
        if (tag==null || !(tag instanceof Integer))
            return;

        if(tag!=VIDEO_FLAG){
            playNextVideo((Integer) tag);
        }else{
            AbToast.show(R.string.toast_no_next_one);
        }
    }

    @Override
    public void onComplete(boolean isAutoPlay, Object tag) {
        // Completion moves on only when the video was not auto-played; auto-played videos stop at
        // their end.
        if (!isAutoPlay) {
            playNextVideo((Integer) tag);
        }
    }

    /**
     * currentPosition is the adapter position of the finished video; the method plays and scrolls
     * to the row after it.
     */
    private void playNextVideo(int currentPosition) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // The last row has no next row, and negative positions are rejected.
        if(currentPosition<0 || currentPosition>=topCollegeListAdapter.getItemCount()-1) return;
        // Converts the adapter position to a child index; with current 5 and first visible 4, the
        // next row is child 2. A row not laid out gives null and stops here.
        View childAt = mRecyclerView.getChildAt(currentPosition + 1 - firstPosition);
        if(null==childAt) return;
        CommonVideoPlayer video = (CommonVideoPlayer) childAt.findViewById(R.id.view_player);
        if(null!=video)
            video.playVideo();
        // Scrolls by top minus half the row height; a row spanning 600 to 1000 scrolls by 900-500
        // = 400, which brings its top to 200.
        mRecyclerView.scrollBy(0, (int) (childAt.getTop()*1.5-childAt.getBottom()*0.5));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops all playback, including fullscreen.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the application context for the final release, which also clears saved playback
        // positions.
        CommonVideoPlayer.releaseAndClearPosition(getApplicationContext());
    }

}
