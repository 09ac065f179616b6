/*
 * Searches the user's customers by keyword with paging and shows the results through
 * MyCustomerAdapter. A new query starts from the initial page and replaces the list, while
 * load-more appends the next page for the current query. Each returned customer's IM identifiers
 * and active flag are also saved to HxToNimDao. A divider with a 75dp left margin is tied to
 * binding of the network results adapter.
 */
package com.kakao.topbroker.control.customer.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.SearchActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerListBean;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.control.customer.adapter.MyCustomerAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.recycleviewhelp.itemdecorator.DividerItemDecoration;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.obratro.im.db.HxToNimDao;

import java.util.List;

/**
 * 我的客户搜索
 */
public class CustomerListSearchActivity extends SearchActivity
{

    /**
     * Divider for the network results list; it is built in initView() and removed or handed on in
     * bindAdapter().
     */
    private DividerItemDecoration mNetDecoration;

    @Override
    public MultiItemTypeRecyclerAdapter initAdapter()
    {
        return new MyCustomerAdapter(this,R.layout.item_search_mycustomer);
    }

    @Override
    public int initSearchType()
    {
        // Fixed search type 1 reported to the base search screen.
        return 1;
    }

    @Override
    protected void initView()
    {
        // Built before super.initView() so the field is already set when the base setup runs. The
        // -1 cut and margin values are passed to the builder as given.
        mNetDecoration = new DividerItemDecoration.Builder(this).setHeadCut(-1)
                .setTailCut(-1)
                .setMiddleRightMargin(-1)
                .showTopLine(false)
                .showBottomLine(true)
                .setMiddleLeftMargin(AbScreenUtil.dip2px(75))
                .build();
        super.initView();
    }

    @Override
    public void doQuery(String query)
    {
        // A new query always asks for the initial page, which makes the reply replace the list.
        searchCustomerList(mPullRefreshHelper.getInitPageNum(), query);
    }

    @Override
    public void onLoadMore()
    {
        // Asks for the next page using the query currently in the search box.
        searchCustomerList(mPullRefreshHelper.getLoadMorePageNum(), getQuery());
    }

    @Override
    protected void bindAdapter(RecyclerView.Adapter adapter)
    {
        super.bindAdapter(adapter);
        // Removes the divider on every bind, then passes it to setItemSpace only when the bound
        // adapter is the network results one.
        xRecyclerView.removeItemDecoration(mNetDecoration);
        if (mNetRecyclerAdapter == adapter)
        {
            mHistoryRecyclerBuild.setItemSpace(mNetDecoration);
        }
    }

    /**
     * index decides replace versus append: the initial page number replaces the list and sets the
     * highlight keyword, and any other index appends. Page size comes from the pull-refresh
     * helper, and the helper is told which case happened.
     */
    public void searchCustomerList(final int index, final String query)
    {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance()
                                         .getCustomerSearch(index, mPullRefreshHelper.getPageSize(), query),
                bindToLifecycleDestroy(),
                new NetSubscriber<CustomerListBean>(netWorkLoading)
                {
                    @Override
                    public void onNext(KKHttpResult<CustomerListBean> result)
                    {
                        if (index == mPullRefreshHelper.getInitPageNum())
                        {
                            adapter.replaceAll(result.getData().getDataList());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, result.getData().getDataList(),
                                    mKkPullLayout);
                            ((MyCustomerAdapter) adapter).setKeyWord(query);
                        }
                        else
                        {
                            adapter.addAll(result.getData().getDataList());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, result.getData().getDataList(),
                                    mKkPullLayout);
                        }

                        // Caches each customer's IM ids and active flag; a null list skips this
                        // step.
                        List<CustomerListItemBean> dataList = result.getData().getDataList();
                        if (dataList != null)
                        {
                            for (CustomerListItemBean bean : dataList)
                            {
                                HxToNimDao.saveAndUpdate(bean.getClientNimUid(), bean.getClientEasemob(),
                                        bean.isClientActiveNimKber());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        // Passes the failure to the pull helper so it can update the pull layout.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e)
                    {
                        super.commonCall(e);
                        // Updates the empty view from the adapter's current data and the error
                        // passed in.
                        abEmptyViewHelper.endRefresh(adapter.getDatas(), e, null);
                    }
                });
    }
}
