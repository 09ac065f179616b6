/*
 * Shows a pull-to-refresh, paged list of collected articles for a single collect type, which
 * getInstance stores in the arguments and initData reads back. Only COLLECT_ARTICLE and
 * COLLECT_TOP_COLLEGE are accepted. For those, initData builds the adapter, makes a click open the
 * article and a long press open a dialog, and then loads the first page. getCollege serves the
 * first load, refresh and load-more, and refreshUI replaces or appends items and decides whether
 * the end footer shows. From the long-press dialog the user can cancel a collection; when the
 * server returns true, the item is removed from the adapter and the empty state is checked again.
 */
package com.kakao.topbroker.control.article.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.kakao.topbroker.control.article.adapter.ArticleListAdapter;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.NetWorkLoading;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * @des 收藏 学苑文章、投顾文章、全部
 */

public class ArticleCollectFragment extends CBaseFragment implements IPullRefreshLister{

    /**
     * Source-only annotation that limits getInstance's argument to the constants below when the
     * code is checked.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            COLLECT_ARTICLE,
            COLLECT_TOP_COLLEGE,
            COLLECT_ALL
    })
    public @interface CollectType {}

    public static final int COLLECT_ARTICLE = 1; // 学苑文章收藏
    public static final int COLLECT_TOP_COLLEGE = 2; // 投顾文章收藏
    public static final int COLLECT_ALL = 3; // 全部

    /**
     * Read from the arguments in initData; it stays 0 when there are no arguments, and the type
     * check there rejects 0.
     */
    private int collegeType;
    private RecyclerView xRecyclerView;
    private KkPullLayout mKkPullLayout;
    private PullRefreshHelper mPullRefreshHelper;
    /**
     * Created only in initData after the type check passes, so it stays null for a rejected type,
     * and getCollege then returns early.
     */
    private ArticleListAdapter mAdapter;
    private RecyclerBuild recyclerBuild;
    private AbEmptyViewHelper abEmptyViewHelper;
    private View footBottom;

    /**
     * The type is passed in the arguments Bundle under the key "collegeType" instead of a
     * constructor, because the framework restores that Bundle when it recreates the fragment.
     */
    public static ArticleCollectFragment getInstance(@CollectType int collegeType){
        ArticleCollectFragment articleCollectFragment = new ArticleCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("collegeType",collegeType);
        articleCollectFragment.setArguments(bundle);
        return articleCollectFragment;
    }


    @Override
    protected int loadView() {
        return R.layout.article_fragment_article_collect;
    }

    @Override
    protected void initView(View view) {
        mKkPullLayout = (KkPullLayout) view.findViewById(R.id.mKkPullLayout);
        xRecyclerView = (RecyclerView) view.findViewById(R.id.xRecyclerView);
        // initView must run before initData, since getCollege and its callbacks use the pull
        // helper, the empty-view helper and the footer created here.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout,getActivity());
        initFoot();
    }

    private void initFoot(){
        footBottom= LayoutInflater.from(mContext).inflate(R.layout.foot_common_bottom, null);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            // A bundle that lacks the key falls back to COLLECT_ARTICLE.
            collegeType = bundle.getInt("collegeType",COLLECT_ARTICLE);
        }
        // Example: COLLECT_ALL (3), or 0 when there are no arguments, shows a toast and returns
        // before the adapter is built, so the list never loads.
        if(collegeType != COLLECT_ARTICLE && collegeType != COLLECT_TOP_COLLEGE){
            AbToast.show("error collegeType");
            return;
        }

        if(collegeType == COLLECT_ARTICLE){
            // The adapter's second argument follows the collect type: 1 for COLLECT_ARTICLE and 2
            // otherwise.
            mAdapter = new ArticleListAdapter(getActivity(), 1,false);
        }else {
            mAdapter = new ArticleListAdapter(getActivity(), 2,false);
        }

        recyclerBuild = new RecyclerBuild(xRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(mAdapter,true)
                .setItemSpaceWithMargin(getResources().getDimensionPixelSize(R.dimen.article_item_left_right),getResources().getDimensionPixelSize(R.dimen.article_item_left_right),0,0,false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // The item is looked up by position in mAdapter and opened by its id and
                        // H5 url only when it exists and the context is an Activity.
                        ArticleItem articleItem = mAdapter.getItem(position);
                        if(articleItem!=null && mContext!=null & mContext instanceof Activity){
                            ArticleUtils.launchArticle(mContext, articleItem.getArticleId(), articleItem.getArticleH5Url());
                        }
                    }
                })
                .setOnItemLongClickLis(new RecyclerAdapterWithHF.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        ArticleItem articleItem = mAdapter.getItem(position);
                        if(articleItem!=null && mContext!=null & mContext instanceof Activity){
                            // A long press opens the dialog that offers to cancel this collection.
                            showCollectDialog(articleItem);
                        }
                    }
                });


        abEmptyViewHelper.setEmptyViewData(R.string.collection_empty, R.drawable.bg_nopublish, getResources().getColor(R.color.sys_white));
        // The first page loads, with the loading dialog, only after the adapter, click handlers
        // and empty-view data are in place.
        getCollege(true,mPullRefreshHelper.getInitPageNum());

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onLoadMore() {
        getCollege(false,mPullRefreshHelper.getLoadMorePageNum());

    }

    @Override
    public void onRefresh() {
        getCollege(false,mPullRefreshHelper.getInitPageNum());

    }

    private void getCollege(boolean needShowWating, final int pageIndex){
        // Covers the refresh and load-more gestures when initData rejected the type and never
        // built an adapter.
        if(mAdapter == null){
            return;
        }
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getCollegeArticle(
                collegeType,
                pageIndex,
                mPullRefreshHelper.getPageSize()
        )
                .compose(Transform.<WrapList<ArticleItem>>applyCommonTransform())
                .compose(this.<KKHttpResult<WrapList<ArticleItem>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WrapList<ArticleItem>>(needShowWating ? netWorkLoading : null) {

                    @Override
                    public void onNext(KKHttpResult<WrapList<ArticleItem>> listKKHttpResult) {
                        if(listKKHttpResult!=null){
                            refreshUI(listKKHttpResult.getData(), pageIndex);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed later page shows the end footer, if any items exist; a failed
                        // first page removes it.
                        setBottomView(pageIndex != mPullRefreshHelper.getInitPageNum());
                        mPullRefreshHelper.listViewNotifyDataSetChanged(pageIndex == mPullRefreshHelper.getInitPageNum(), null, mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // Here the empty view gets a retry listener, which reloads the first page
                        // with the loading dialog.
                        abEmptyViewHelper.endRefresh(mAdapter.getDatas(),e,new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                getCollege(true,mPullRefreshHelper.getInitPageNum());
                            }
                        });
                    }

                });
    }

    private void refreshUI(WrapList<ArticleItem> list, int pageIndex){
        List<ArticleItem> mList = null;
        if(list!=null){
            mList = list.getItems();
        }

        if(pageIndex == mPullRefreshHelper.getInitPageNum()){
            mAdapter.replaceAll(mList);
            mPullRefreshHelper.listViewNotifyDataSetChanged(true, mList, mKkPullLayout);
        }else {
            mAdapter.addAll(mList);
            mPullRefreshHelper.listViewNotifyDataSetChanged(false,mList,mKkPullLayout);
        }
        // Example: if getPageSize() returns 10, a page of 7 items or a null list shows the end
        // footer, while a page of exactly 10 keeps load-more open.
        setBottomView(mList == null || mList.size() < mPullRefreshHelper.getPageSize());
    }

    private void setBottomView(boolean isShow){
        // The footer is added only over a non-empty list, so an empty collection never gets the
        // end marker.
        if(isShow && mAdapter.getItemCount()>0){
            recyclerBuild.addFootView(footBottom);
        }else{
            recyclerBuild.removeFooterView(footBottom);
        }
    }

    private void showCollectDialog(final ArticleItem articleItem){
        // A new dialog is built on each long press, using the selectorDialog style.
        final Dialog dialog = new AlertDialog.Builder(mContext, R.style.selectorDialog).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_collect, null);
        dialog.show();
        VdsAgent.showDialog(dialog);
        // Tapping anywhere on the dialog's root view only dismisses it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The cancel request starts before the dialog closes; cancelCollect handles its
                // result.
                cancelCollect(articleItem);
                dialog.dismiss();
            }
        });
        // Set after show(), because an AlertDialog installs its own layout when it is first shown
        // and would replace a view set earlier.
        dialog.setContentView(view);
    }

    private void cancelCollect(final ArticleItem articleItem){
        if(articleItem!=null){
            // Calls collectArticle with the article id and 1. This request shows its own
            // NetWorkLoading and is not bound to the fragment lifecycle.
            BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                    .collectArticle(articleItem.getArticleId(),1)
                    .compose(Transform.<Boolean>applyCommonTransform())
                    .subscribe(new NetSubscriber<Boolean>(new NetWorkLoading(getActivity())) {
                        @Override
                        public void onNext(KKHttpResult<Boolean> booleanKKHttpResult) {
                            // Only a non-null true result changes the list; a false or missing
                            // result leaves the item in place.
                            if(booleanKKHttpResult!= null && booleanKKHttpResult.getData()!= null && booleanKKHttpResult.getData().booleanValue()){
                                mAdapter.remove(articleItem);
                                // Checks again with the shorter list and no error, so the
                                // empty-view helper can react when the last item has been removed.
                                abEmptyViewHelper.endRefresh(mAdapter.getDatas(),null,null);
                            }
                        }
                    });
        }
    }
}
