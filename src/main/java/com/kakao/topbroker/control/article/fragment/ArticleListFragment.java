/*
 * Shows a paged, pull-to-refresh list of articles for one column, whose id and type come from the
 * arguments that getInstance stores. initView reads those arguments and builds the pull helper,
 * the empty-view helper and the adapter; initData then asks for the first page and, for the
 * recommend column type only, a list of recommended labels. Each page request sends the last saved
 * refresh time. When a first page reports updates, a banner slides in showing the count and the
 * current time is saved under a per-column key. The labels are spliced into the list as one extra
 * item, whichever of the two responses arrives last.
 */
package com.kakao.topbroker.control.article.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.kakao.topbroker.bean.article.ArticleWrapList;
import com.kakao.topbroker.bean.get.LabelBean;
import com.kakao.topbroker.control.article.adapter.ArticleListAdapter2;
import com.kakao.topbroker.control.article.utils.ArticleColumnType;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.fragment.BaseFragment;

import java.util.List;

public class ArticleListFragment extends BaseFragment implements IPullRefreshLister
{
    public PullRefreshHelper mPullRefreshHelper;
    public RecyclerBuild recyclerBuild;
    public KkPullLayout kkPullLayout;
    private RecyclerView xRecyclerView;
    private AbEmptyViewHelper abEmptyViewHelper;
    private ArticleListAdapter2 articleListAdapter;//知识列表数据适配器
    private View footBottom;
    private TextView tvSearch, mTvNewCount;
    /**
     * Read only in initData, so it affects only the automatic first request; pull refresh, load
     * more and the empty-view retry always pass false. It must be set before initData runs.
     */
    private boolean firstShowDialog;//第一次自动触发请求，是否显示网络加载动画

    private ObjectAnimator objectAnimator;
    /**
     * Pattern used both for the time sent with each request and for the time saved after an
     * update, so the two stay in the same format.
     */
    private final static String DATE = "yyyy/MM/dd HH:mm:ss";

    private static final String ARTICLE_ID = "columnId";
    private static final String ARTICLE_TYPE = "columnType";
    /**
     * 现显示位置数
     */
    private static final int POSITION = 4;
    private List<LabelBean> recommendLabel;

    private int columnId;//专栏id
    private int columnType;//专栏类型

    /**
     * The values go through the arguments bundle rather than fields, so initBundle can read them
     * again when the fragment is recreated.
     */
    public static ArticleListFragment getInstance(int columnId, int columnType)
    {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARTICLE_ID, columnId);
        bundle.putInt(ARTICLE_TYPE, columnType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without arguments, both fields keep their Java default of 0. With arguments but a missing
     * key, the id falls back to 0 and the type falls back to the Normal value.
     */
    private void initBundle()
    {
        if (getArguments() != null)
        {
            columnId = getArguments().getInt(ARTICLE_ID, 0);
            columnType = getArguments().getInt(ARTICLE_TYPE, ArticleColumnType.Normal.getValue());
        }
    }

    @Override
    protected int loadView()
    {
        return R.layout.fragment_article_list;
    }

    @Override
    protected void initView(View view)
    {
        // Must run before the adapter is configured, since columnType decides both adapter flags
        // below.
        initBundle();
        initFoot();
        kkPullLayout = findView(view, R.id.kkPullLayout);
        xRecyclerView = findView(view, R.id.xRecyclerView);
        tvSearch = findView(view, R.id.tv_search);
        mTvNewCount = findView(view, R.id.tv_new_count);

        // Passing this as the listener lets the helper call onRefresh and onLoadMore on pull
        // gestures.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);
        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout, getActivity());

        articleListAdapter = new ArticleListAdapter2(getActivity());
        // The two flags are always opposite: only non-recommend columns show the top tag.
        articleListAdapter.setShowTopTag(ArticleColumnType.Recommend.getValue() != columnType);
        articleListAdapter.setRecommendColumn(ArticleColumnType.Recommend.getValue() == columnType);
        recyclerBuild = new RecyclerBuild(xRecyclerView).setLinerLayout(true)
                .bindAdapter(articleListAdapter, true)
                .setItemSpaceWithMargin(
                        getResources().getDimensionPixelSize(R.dimen.article_item_left_right),
                        getResources().getDimensionPixelSize(R.dimen.article_item_left_right), 0, 0,
                        false);
    }

    private void initFoot()
    {
        // Inflated once with no parent and reused; setBottomView adds or removes this same
        // instance.
        footBottom = LayoutInflater.from(mContext).inflate(R.layout.foot_common_bottom, null);
    }

    @Override
    protected void initData()
    {
        getRecommendTopics();
        getCollege(firstShowDialog, mPullRefreshHelper.getInitPageNum());
    }

    @Override
    protected void setListener()
    {

    }

    public void setFirstShowDialog(boolean firstShowDialog)
    {
        this.firstShowDialog = firstShowDialog;
    }

    @Override
    public void onLoadMore()
    {
        getCollege(false, mPullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    public void onRefresh()
    {
        getCollege(false, mPullRefreshHelper.getInitPageNum());
    }

    /**
     * Requests page pageIndex with the helper's page size, the user's city id, columnId and the
     * last refresh time, bound to the fragment's destroy lifecycle. isShow only chooses whether
     * netWorkLoading is handed to the subscriber. A pageIndex equal to the initial page replaces
     * the list; any other appends.
     */
    private void getCollege(boolean isShow, final int pageIndex)
    {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getArticleList(pageIndex, mPullRefreshHelper.getPageSize(), null,
                        AbUserCenter.getCityId(), columnId, getLastTime())
                .compose(Transform.applyCommonTransform()).compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<ArticleWrapList<ArticleItem>>(
                        isShow ? netWorkLoading : null)
                {
                    @Override
                    public void onNext(KKHttpResult<ArticleWrapList<ArticleItem>> result)
                    {
                        if (result != null)
                        {
                            refreshUI(result.getData(), pageIndex);
                            // When data is null the count passed is 0; refreshHead ignores it
                            // anyway.
                            refreshHead(result.getData() != null ? result.getData().getCount() : 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        // After a failure the footer is requested only for load-more pages, and
                        // setBottomView still needs a non-empty list. The helper receives a null
                        // list for this page.
                        setBottomView(pageIndex != mPullRefreshHelper.getInitPageNum());//显示底部
                        mPullRefreshHelper.listViewNotifyDataSetChanged(
                                pageIndex == mPullRefreshHelper.getInitPageNum(), null, kkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e)
                    {
                        super.commonCall(e);
                        // The empty-view helper decides from the adapter's current items whether
                        // to show the empty state, with emptyClick as its retry action.
                        abEmptyViewHelper
                                .endRefresh(articleListAdapter.getDatas(), null, emptyClick);
                    }
                });
    }

    private void getRecommendTopics()
    {
        // For other column types recommendLabel stays null, so refreshRecommend never inserts
        // anything.
        if (columnType == ArticleColumnType.Recommend.getValue())
        {
            BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                    .getRecommendTopics(Integer.parseInt(AbUserCenter.getCityId()))
                    .compose(Transform.applyCommonTransform()).compose(bindToLifecycleDestroy())
                    .subscribe(new NetSubscriber<List<LabelBean>>()
                    {
                        @Override
                        public void onNext(KKHttpResult<List<LabelBean>> result)
                        {
                            // A null data list is stored as is, and refreshRecommend then skips
                            // insertion.
                            recommendLabel = result.getData();
                            refreshRecommend();
                        }
                    });
        }
    }

    /**
     * 获取上次刷新的时间
     */
    private String getLastTime()
    {
        // With nothing saved yet for this column, the current time formatted with DATE is sent
        // instead.
        String time = AbSharedUtil.getString(getTimeKey(), "");
        if (TextUtils.isEmpty(time))
        {
            time = AbDateUtil.getCurrentDate(DATE);
        }
        return time;
    }

    /**
     * 保存该时间为最后一次刷新时间
     */
    private void saveLastTime(String time)
    {
        AbSharedUtil.putString(getTimeKey(), time);
    }

    private String getTimeKey()
    {
        // For columnId 12 the key is "ArticleListFragmentTimeAndId:12". getClass() uses the
        // runtime class, so subclasses keep separate times.
        return getClass().getSimpleName() + "TimeAndId:" + columnId;
    }

    private void startAnim()
    {
        // A running animation is not restarted, but the text set just before this call still
        // updates the visible banner.
        if (objectAnimator != null && objectAnimator.isRunning())
        {
            return;
        }
        // Keyframes start one view height above the resting place, slide to 0, hold there through
        // the repeated zeros, then slide back up.
        objectAnimator = ObjectAnimator.ofFloat(mTvNewCount, "translationY", -mTvNewCount.getHeight(), 0, 0, 0, 0, 0, -mTvNewCount.getHeight());
        objectAnimator.setDuration(1500);
        objectAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // INVISIBLE keeps the view's layout space, so hiding the banner does not move the
                // list.
                mTvNewCount.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation)
            {
                mTvNewCount.setVisibility(View.VISIBLE);
            }
        });
        objectAnimator.start();
    }

    private void refreshUI(ArticleWrapList<ArticleItem> articleListEntity, int pageIndex)
    {
        List<ArticleItem> list = articleListEntity != null ? articleListEntity.getItems() : null;
        if (pageIndex == mPullRefreshHelper.getInitPageNum())
        {
            //刷新
            articleListAdapter.replaceAll(list);//数据填充
            mPullRefreshHelper.listViewNotifyDataSetChanged(true, list, kkPullLayout);
            // Runs after replaceAll, so the label item goes into the freshly loaded first page.
            refreshRecommend();
        }
        else
        {
            //加载更多
            articleListAdapter.addAll(list);//数据填充
            mPullRefreshHelper.listViewNotifyDataSetChanged(false, list, kkPullLayout);
        }

        // The footer appears when a page returns fewer items than the page size, or no list. With
        // a page size of 10, 7 items show the footer and 10 items hide it.
        setBottomView(!(list != null && list.size() >= mPullRefreshHelper.getPageSize()));//是否显示加载更多的底部，是：不显示。 否：显示。

        // Only a first-page response with updates shows the banner and saves the time, so the next
        // request sends this newer time.
        if (articleListEntity != null && articleListEntity.getUpdateCount() > 0 && pageIndex == mPullRefreshHelper
                .getInitPageNum())
        {
            //有更新数，并且第一次请求
            mTvNewCount.setText(articleListEntity.getUpdateCount() + " 条新内容");
            startAnim();
            saveLastTime(AbDateUtil.getCurrentDate(DATE));
        }
    }

    private void refreshRecommend()
    {
        // Requires a non-empty adapter so the label item never appears alone in an empty list.
        if (recommendLabel != null && recommendLabel.size() > 0 && articleListAdapter
                .getItemCount() > 0)
        {
            ArticleItem articleItem = new ArticleItem();
            articleItem.setJointLabelBean(recommendLabel);
            // With 10 items the label item goes to index 3. With exactly 4 items, 4 > 4 fails, so
            // it is appended at index 4.
            if (articleListAdapter.getItemCount() > POSITION)
            {
                articleListAdapter.add(POSITION - 1, articleItem);
            }
            else
            {
                articleListAdapter.add(articleItem);
            }
        }
    }

    /**
     * 设置底部是否显示
     */
    private void setBottomView(boolean isShow)
    {
        // An empty list never gets the footer, even when isShow is true.
        if (isShow && articleListAdapter.getItemCount() > 0)
        {
            recyclerBuild.addFootView(footBottom);
        }
        else
        {
            //隐藏底部
            recyclerBuild.removeFooterView(footBottom);
        }
    }

    protected void refreshHead(int count)
    {
        // The count is not used; the search view is always hidden. The method is protected, so a
        // subclass can replace this behaviour.
        tvSearch.setVisibility(View.GONE);
    }

    private View.OnClickListener emptyClick = new View.OnClickListener()
    {
        @Override
        @Instrumented
        public void onClick(View v)
        {
            VdsAgent.onClick(this, v);
            // The retry reloads the first page without the loading dialog.
            getCollege(false, mPullRefreshHelper.getInitPageNum());
        }
    };

    @Override
    public boolean handleMessage(Message msg)
    {
        // Returns false for every message, so none is reported as handled; onReceive below ignores
        // all events.
        return false;
    }

    @Override
    public void onReceive(BaseResponse response)
    {
    }
}
