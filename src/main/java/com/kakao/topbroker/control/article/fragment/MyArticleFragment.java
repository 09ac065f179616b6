/*
 * Shows a paged list of the user's own articles as a pull-to-refresh list, and drops an article
 * from it when its detail request fails with one particular server error. initData builds the pull
 * helper, empty-view helper and adapter, then loads the first page with a loading dialog. Refresh,
 * load-more and event 60008 all go through getData, which hands each page to refreshUI. refreshUI
 * keeps allNewsSearchResults in the same order as the adapter's items. That alignment lets
 * getDetails, run from onResume, map the adapter's selected item back to its raw result id.
 */
package com.kakao.topbroker.control.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.kakao.topbroker.bean.version6.NewsDetails;
import com.kakao.topbroker.bean.version6.NewsSearch;
import com.kakao.topbroker.bean.version6.NewsSearchResult;
import com.kakao.topbroker.control.article.adapter.ArticleListAdapter2;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.ContentService;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.component.http.exception.ApiException;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 我的文章
 */
public class MyArticleFragment extends CBaseFragment implements IPullRefreshLister {
    public RecyclerBuild recyclerBuild;
    public PullRefreshHelper mPullRefreshHelper;
    public KkPullLayout kkPullLayout;
    private TextView tvSearch;
    private ArticleListAdapter2 articleListAdapter;
    private RecyclerView xRecyclerView;
    private View footBottom;
    private AbEmptyViewHelper abEmptyViewHelper;
    /**
     * Sent as the request type and read from the arguments in initData; it defaults to 1 when the
     * key is absent.
     */
    private int type;
    private boolean isSearch;
    private String keyWord;
    /**
     * Raw results in adapter order: replaced on a first-page load and appended on load-more, so an
     * adapter index can be used on this list.
     */
    private List<NewsSearchResult> allNewsSearchResults = new ArrayList<>();

    /**
     * Stores both values in the argument Bundle under the same keys that initData reads back.
     */
    public static MyArticleFragment getInstance(boolean isSearchArticle, int type) {
        MyArticleFragment myArticleFragment = new MyArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("isSearch", isSearchArticle);
        myArticleFragment.setArguments(bundle);
        return myArticleFragment;
    }


    @Override
    protected int loadView() {
        return R.layout.article_fragment_my_article;
    }

    @Override
    protected void initView(View view) {
        kkPullLayout = findView(view, R.id.kkPullLayout);
        xRecyclerView = findView(view, R.id.xRecyclerView);
        tvSearch = findView(view,R.id.tv_search);
        initFoot();
    }

    private void initFoot() {
        // Inflated once and kept so setBottomView can add and remove the same view instance as the
        // footer.
        footBottom = LayoutInflater.from(mContext).inflate(R.layout.foot_common_bottom, null);
    }

    @Override
    protected void initData() {
        // Arguments are read here rather than in getInstance, so type is set before the first
        // getData builds its request.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 1);
            isSearch = getArguments().getBoolean("isSearch", false);
        }
        // The helper must exist before getData, which reads the page size and the page numbers
        // from it.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);
        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout, getActivity());
        abEmptyViewHelper.setEmptyViewData(R.string.sys_empty, R.drawable.ic_null_data, getResources().getColor(R.color.sys_white));
        articleListAdapter = new ArticleListAdapter2(getActivity());
        recyclerBuild = new RecyclerBuild(xRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(articleListAdapter, true)
                .setItemSpaceWithMargin(mContext.getResources().getDimensionPixelSize(R.dimen.article_item_left_right), mContext.getResources().getDimensionPixelSize(R.dimen.article_item_left_right), 0, 0, false);
        // Only this first load and the empty-view retry pass true, so a loading dialog appears
        // only for them.
        getData(true, mPullRefreshHelper.getInitPageNum());
    }

    @Override
    public void onResume() {
        // Runs before the base onResume so that an article picked before leaving the screen is
        // re-checked on return.
        getDetails();
        super.onResume();
    }

    @Override
    public void onReceive(BaseResponse event) {
        super.onReceive(event);
        // Event code 60008 reloads the first page quietly, replacing the list without a loading
        // dialog.
        if (event.getWhat() == 60008) {
            getData(false, mPullRefreshHelper.getInitPageNum());
        }
    }

    @Override
    protected void setListener() {

    }


    @Override
    public void onLoadMore() {
        // The helper supplies the next page number, and refreshUI takes any page other than the
        // initial one as load-more.
        getData(false, mPullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    public void onRefresh() {
        getData(false, mPullRefreshHelper.getInitPageNum());
    }


    /**
     * 获取数据
     *
     * @param isShowLoading
     * @param pageIndex
     */
    private void getData(boolean isShowLoading, int pageIndex) {
        // Request fields: keyWord is passed as the keyword, and type is sent as a string such as
        // "1".
        NewsSearch newsSearch = new NewsSearch();
        newsSearch.setKeyWords(keyWord);
        newsSearch.setPageSize(mPullRefreshHelper.getPageSize());
        newsSearch.setPageIndex(pageIndex);
        newsSearch.setRequestType(type + "");
        BaseBrokerApiManager.getInstance().create(ContentService.class)
                .listMine(newsSearch)
                .compose(Transform.applyCommonTransform())
                .compose(this.<KKHttpResult<WrapList<NewsSearchResult>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WrapList<NewsSearchResult>>(isShowLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<WrapList<NewsSearchResult>> arg0) {
                        // Page data may be null; refreshUI treats that as an empty page and
                        // refreshHead receives a count of 0.
                        if (arg0 != null) {
                            refreshUI(arg0.getData(), pageIndex);
                            refreshHead(arg0.getData() != null ? arg0.getData().getCount() : 0);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // If a load-more fails, the footer is shown over the items already listed;
                        // if the first page fails, the footer is removed.
                        setBottomView(pageIndex != mPullRefreshHelper.getInitPageNum());
                        // Passing null items lets the helper stop its refresh or load-more
                        // indicator for the failed page.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(pageIndex == mPullRefreshHelper.getInitPageNum(), null, kkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // Runs on both success and failure; with the adapter's current data and
                        // the error it chooses the empty state, and its retry click reloads page
                        // one.
                        abEmptyViewHelper.endRefresh(articleListAdapter.getDatas(), e, new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                getData(true, mPullRefreshHelper.getInitPageNum());
                            }
                        });
                    }
                });
    }

    /**
     * 刷新UI
     *
     * @param wrapList
     */
    private void refreshUI(WrapList<NewsSearchResult> wrapList, int pageIndex) {
        // A null wrapper or a null item list both become an empty list, so the code below never
        // sees null.
        List<NewsSearchResult> list = null;
        if (wrapList != null) {
            list = wrapList.getItems();
        }
        if (list == null) {
            list = new ArrayList<NewsSearchResult>();
        }
        List<ArticleItem> items = NewsSearchResult.getArticleList(list);
        // The initial page number means a replace; any other number appends. Both lists change
        // together to stay aligned.
        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
            //刷新
            articleListAdapter.replaceAll(items);
            allNewsSearchResults.clear();
            allNewsSearchResults.addAll(list);
            mPullRefreshHelper.listViewNotifyDataSetChanged(true, items, kkPullLayout);
        } else {
            //加载更多
            articleListAdapter.addAll(items);
            allNewsSearchResults.addAll(list);
            mPullRefreshHelper.listViewNotifyDataSetChanged(false, items, kkPullLayout);
        }
        //文章没有了，显示底部加载的布局
        setBottomView((items != null && items.size() >= mPullRefreshHelper.getPageSize()) ? false : true);
    }

    /**
     * 设置底部加载布局
     *
     * @param isShow
     */
    private void setBottomView(boolean isShow) {
        // A short page means there are no more articles, so refreshUI passes true. With a page
        // size of 14, a page of 9 items shows the footer and a full page of 14 hides it. The
        // footer is still omitted while the adapter is empty.
        if (isShow && articleListAdapter.getItemCount() > 0) {
            recyclerBuild.addFootView(footBottom);
        } else {
            recyclerBuild.removeFooterView(footBottom);
        }
    }

    protected void refreshHead(int count) {
        // Hides the search bar whatever count is passed.
        tvSearch.setVisibility(View.GONE);
    }

    private void getDetails() {
        // -1 stands for no selection, and the range check below rejects it.
        int index = -1;
        if (articleListAdapter.getSelectArticleItem() != null) {
            index = articleListAdapter.getDatas().indexOf(articleListAdapter.getSelectArticleItem());
        }
        // The adapter index is reused on allNewsSearchResults, which is only valid while refreshUI
        // keeps both lists item for item.
        if (index < allNewsSearchResults.size() && index >= 0) {
            final ArticleItem articleItem = articleListAdapter.getSelectArticleItem();
            // The selection is cleared before the request goes out, so a later onResume does not
            // query the same article again.
            articleListAdapter.setSelectArticleItem(null);
            BaseBrokerApiManager.getInstance().create(ContentService.class)
                    .getNewsDetail(allNewsSearchResults.get(index).getId())
                    .compose(Transform.applyCommonTransform())
                    .compose(this.<KKHttpResult<NewsDetails>>bindToLifecycleDestroy())
                    .subscribe(new NetSubscriber<NewsDetails>(false) {

                        @Override
                        public void onNext(KKHttpResult<NewsDetails> arg0) {

                        }

                        @Override
                        public void commonCall(Throwable e) {
                            super.commonCall(e);
                            // Only an ApiException whose result code is 10121002 removes the
                            // article; all other errors and successes leave the list unchanged.
                            if (e instanceof ApiException) {
                                ApiException apiException = (ApiException) e;
                                if (apiException.getResultCode() == 10121002) {
                                    // Removal happens only while the fragment is visible. The
                                    // index is looked up again now, because the list may have
                                    // changed while the request ran.
                                    if (isVisible) {
                                        int removeIndex = articleListAdapter.getDatas().indexOf(articleItem);
                                        if (removeIndex >= 0 && removeIndex < allNewsSearchResults.size()) {
                                            // The raw result is removed at the same index before
                                            // the adapter item, so both lists stay aligned for the
                                            // next getDetails.
                                            allNewsSearchResults.remove(removeIndex);
                                        }
                                        articleListAdapter.remove(articleItem);
                                    }
                                }
                            }
                        }
                    });
        }
    }
}
