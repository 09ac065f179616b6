/*
 * Runs a paged customer search whose row tap either returns the customer or moves on to
 * recommending buildings. fromType, read from the intent in initAdapter, picks the path.
 * FROM_RECOMMEND_TO_CUSTOMER and FROM_EDIT_HOUSE return the customer under CUSTOMER_INFO with
 * RESULT_OK. Any other value finishes the static ChooseCustomerActivity instance and opens
 * RecommendBuildings2CustomerActivity with the customer. Each non-empty page also stores every
 * customer's id pair through HxToNimDao.
 */
package com.kakao.topbroker.control.recommend.activity;

import android.content.Intent;

import com.common.control.activity.SearchActivity;
import com.kakao.topbroker.bean.get.CustomerListBean;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.control.recommend.adapter.SearchCustomerAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.obratro.im.db.HxToNimDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户搜索
 */

public class SearchCustomerActivity extends SearchActivity {
    /**
     * This value and FROM_EDIT_HOUSE are the only ones that return a result. Any other value,
     * including 0 when the extra is absent, takes the forward path.
     */
    public static final int FROM_RECOMMEND_TO_CUSTOMER = 1;
    public static final int FROM_EDIT_HOUSE = 2;
    public static String FROM_TYPE = "from_type";

    private int fromType;
    private SearchCustomerAdapter chooseCustomerAdapter;

    @Override
    public MultiItemTypeRecyclerAdapter initAdapter() {
        // fromType is set here, before the click listener can run. It stays 0 when the extra is
        // missing.
        if(getIntent().hasExtra(FROM_TYPE)){
            fromType = getIntent().getIntExtra(FROM_TYPE,0);
        }
        chooseCustomerAdapter = new SearchCustomerAdapter(this);
        onItemClick();
        return chooseCustomerAdapter;
    }

    private void onItemClick() {
        chooseCustomerAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int vId, ViewRecycleHolder holder) {
                int postion = holder.getAdapterPosition();
                if (vId == holder.getConvertView().getId()) {
                    // Both source types get the same result shape: the tapped CustomerListItemBean
                    // as Serializable.
                    if (fromType == FROM_RECOMMEND_TO_CUSTOMER
                            || fromType == FROM_EDIT_HOUSE) {
                        Intent intent = new Intent();
                        intent.putExtra(ChooseCustomerActivity.CUSTOMER_INFO, (Serializable) chooseCustomerAdapter.getDatas().get(postion));
                        setResult(RESULT_OK, intent);
                    } else {
                        // This path reads the static
                        // ChooseCustomerActivity.chooseCustomerActivity, so it assumes that screen
                        // is open.
                        Intent intent = new Intent(SearchCustomerActivity.this,RecommendBuildings2CustomerActivity.class);
                        intent.putExtra(ChooseCustomerActivity.CUSTOMER_INFO, (Serializable) chooseCustomerAdapter.getDatas().get(postion));
                        // 关闭之前的客户选择
                        ChooseCustomerActivity.chooseCustomerActivity.finish();
                        // 打开推荐楼盘客户选择
                        KJActivityManager.create().goTo(SearchCustomerActivity.this, intent);
                    }
                    // Runs after either branch, so this screen closes whether it returned a result
                    // or forwarded.
                    finish();
                }
            }
        });
    }


    @Override
    public int initSearchType() {
        // Type code handed to the SearchActivity base; the building search returns 2.
        return 1;
    }

    @Override
    public void doQuery(String mQuery) {
        // A new query restarts at the first page and shows the loading view.
        searchCustomerList(mPullRefreshHelper.getInitPageNum(),mQuery,true);
    }

    @Override
    public void onLoadMore() {
        // Load more uses the next page and the stored query without the loading view.
        searchCustomerList(mPullRefreshHelper.getLoadMorePageNum(),getQuery(),false);
    }

    /**
     * key is final because onNext passes it to the adapter as the keyword, and only for the first
     * page.
     */
    public void searchCustomerList(final int pageNum, final String key,boolean isNetWorkShow) {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getCustomerSearch(pageNum, mPullRefreshHelper.getPageSize(), key)
                , this.<CustomerListBean>bindToLifecycleDestroy(),
                new NetSubscriber<CustomerListBean>(isNetWorkShow?netWorkLoading:null){
                    @Override
                    public void onNext(KKHttpResult<CustomerListBean> mData) {
                        // A non-empty first page replaces the rows and a non-empty later page
                        // appends.
                        if (AbPreconditions.checkNotEmptyList(mData.getData().getDataList())) {
                            if (pageNum == mPullRefreshHelper.getInitPageNum()) {
                                adapter.replaceAll(mData.getData().getDataList());
                                mPullRefreshHelper.listViewNotifyDataSetChanged(true, mData.getData().getDataList(), mKkPullLayout);
                                ((SearchCustomerAdapter) adapter).setKeyWord(key);
                            }else {
                                adapter.addAll(mData.getData().getDataList());
                                mPullRefreshHelper.listViewNotifyDataSetChanged(false, mData.getData().getDataList(), mKkPullLayout);
                            }

                            // 保存环信id与云信id的对应关系
                            List<CustomerListItemBean> customerList = mData.getData().getDataList();
                            if (null != customerList) {
                                for (CustomerListItemBean bean : customerList) {
                                    // Runs for every non-empty page, including load-more pages. It
                                    // saves each customer's nim uid, easemob id and active flag.
                                    HxToNimDao.saveAndUpdate(bean.getClientNimUid(), bean.getClientEasemob(), bean.isClientActiveNimKber());
                                }
                            }
                        } else if (pageNum == mPullRefreshHelper.getInitPageNum()) {
                            // An empty first page clears the rows without notifying the pull
                            // helper. An empty later page changes nothing.
                            adapter.replaceAll(new ArrayList<CustomerListItemBean>());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // The error goes to the pull-refresh helper so the pull layout can stop
                        // its refresh or load-more state.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e,mKkPullLayout);

                    }

                    @Override
                    public void commonCall(Throwable mThrowable) {
                        super.commonCall(mThrowable);

                        // The empty-view helper receives the adapter's rows after any update,
                        // together with the throwable.
                        abEmptyViewHelper.endRefresh(adapter.getDatas(),mThrowable,null);

                    }
                }
        );
    }
}
