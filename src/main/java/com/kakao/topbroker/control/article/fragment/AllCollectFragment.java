/*
 * Shows a pull-to-refresh, paged list of every collected article by asking the broker API for the
 * COLLECT_ALL type. initView must run before initData, because it builds the PullRefreshHelper,
 * the empty-view helper, the adapter and the footer that getCollege and its callbacks use. The
 * first load, pull-to-refresh and load-more all go through getCollege. On success, refreshUI
 * replaces or appends items; on error, only the pull state and the footer are updated. A bottom
 * footer marks the end of the list once a page comes back shorter than the page size.
 */
package com.kakao.topbroker.control.article.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.kakao.topbroker.control.article.adapter.ArticleListAdapter2;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

public class AllCollectFragment extends CBaseFragment implements IPullRefreshLister {

    private RecyclerView xRecyclerView;
    private TextView tvSearch;

    public PullRefreshHelper mPullRefreshHelper;
    private ArticleListAdapter2 articleListAdapter;

    public RecyclerBuild recyclerBuild;
    public KkPullLayout kkPullLayout;
    private AbEmptyViewHelper abEmptyViewHelper;
    private View footBottom;

    public static AllCollectFragment getInstance(){
       return new AllCollectFragment();
    }

    @Override
    protected int loadView() {
        return R.layout.article_fragment_all_collect;
    }

    @Override
    protected void initView(View view) {
        kkPullLayout = (KkPullLayout) findView(view,R.id.kkPullLayout);
        xRecyclerView = (RecyclerView) findView(view,R.id.xRecyclerView);
        tvSearch = (TextView) findView(view, R.id.tv_search);
        initFoot();
        // The first page number and the page size used below both come from this helper, so a
        // pageIndex equal to getInitPageNum() means a reload and any other value means a
        // load-more.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);
        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout,getActivity());
        abEmptyViewHelper.setEmptyViewData(R.string.sys_empty, R.drawable.ic_null_data, getResources().getColor(R.color.sys_white));
        articleListAdapter = new ArticleListAdapter2(getActivity());
        articleListAdapter.setShowTopTag(false);
        recyclerBuild = new RecyclerBuild(xRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(articleListAdapter,true)
                .setItemSpaceWithMargin(getResources().getDimensionPixelSize(R.dimen.article_item_left_right),getResources().getDimensionPixelSize(R.dimen.article_item_left_right),0,0,false);
    }

    private void initFoot(){
        // Inflated once with no parent, so setBottomView can keep adding and removing the same
        // view as the list footer.
        footBottom= LayoutInflater.from(mContext).inflate(R.layout.foot_common_bottom, null);
    }

    @Override
    protected void initData() {
        // Only the first load passes true, which hands netWorkLoading to the subscriber; refresh
        // and load-more pass false, so no loading dialog is given.
        getCollege(true,mPullRefreshHelper.getInitPageNum());
    }

    @Override
    public void onLoadMore() {
        getCollege(false,mPullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    public void onRefresh() {
        getCollege(false,mPullRefreshHelper.getInitPageNum());
    }

    @Override
    protected void setListener() {

    }

    /**
     * pageIndex is final because the callbacks compare it with the first page number to choose
     * between replacing and appending items.
     */
    private void getCollege(boolean needShowWating, final int pageIndex){
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getCollegeArticle(
                ArticleCollectFragment.COLLECT_ALL,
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
                            // A null data body is reported to refreshHead as a count of 0.
                            refreshHead(listKKHttpResult.getData() == null ? 0 : listKKHttpResult.getData().getCount());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed later page shows the end footer, if any items exist; a failed
                        // first page removes it.
                        setBottomView(pageIndex != mPullRefreshHelper.getInitPageNum());
                        mPullRefreshHelper.listViewNotifyDataSetChanged(pageIndex == mPullRefreshHelper.getInitPageNum(), null, kkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // Passes the adapter's current items and the error so the empty view
                        // matches what is shown; no retry listener is given here.
                        abEmptyViewHelper.endRefresh(articleListAdapter.getDatas(),e,null);
                    }


                });
    }

    private void refreshUI(WrapList<ArticleItem> list, int pageIndex){
        List<ArticleItem> mList = null;
        if(list!=null){
            mList = list.getItems();
        }

        if(pageIndex == mPullRefreshHelper.getInitPageNum()){
            articleListAdapter.replaceAll(mList);
            mPullRefreshHelper.listViewNotifyDataSetChanged(true, mList, kkPullLayout);
        }else {
            articleListAdapter.addAll(mList);
            mPullRefreshHelper.listViewNotifyDataSetChanged(false, mList, kkPullLayout);
        }
        // Example: if getPageSize() returns 10, a page of 7 items or a null list shows the end
        // footer, while a page of exactly 10 hides it so more can still load.
        setBottomView(mList == null || mList.size() < mPullRefreshHelper.getPageSize());
    }

    private void setBottomView(boolean isShow){
        // The footer is added only over a non-empty list, so an empty result never gets the end
        // marker.
        if(isShow && articleListAdapter.getItemCount()>0){
            recyclerBuild.addFootView(footBottom);
        }else{
            recyclerBuild.removeFooterView(footBottom);
        }
    }

    protected void refreshHead(int size) {
        // The count argument is not used; every non-null response hides the search text view.
        tvSearch.setVisibility(View.GONE);
    }
}
