/*
 * Shows the full, paged result list for one category of a fuzzy search. It is opened with the
 * query, the category (searchType), the search source (fromType) and what a tap does
 * (operationType). initView reads those extras and wires the pull layout and adapter, and initData
 * loads the first page. onRefresh and onLoadMore reload the first page or fetch the next one
 * through the same getResult path. Each response is routed by fromType to one of two APIs, then by
 * searchType to one list of the result, which refresh either replaces or appends.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.version6.BlurryMatchResult;
import com.kakao.topbroker.bean.version6.HomeBlurrySearchResult;
import com.kakao.topbroker.control.customer.activity.ActivityCustomerDetail;
import com.kakao.topbroker.control.main.adapter.HomeBlurrySearchAdapter;
import com.kakao.topbroker.control.main.adapter.HomeBlurrySearchItemAdapter;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 模糊查找：综合
 */
public class BlurrySearchMoreActivity extends CBaseActivity implements IPullRefreshLister {

    /**
     * Result code set when one item is picked and sent back to the caller under the extra
     * selectItem.
     */
    public static final int RESULT_CODE_SINGLE_SELECT = 100;

    private RecyclerView ryResult;
    protected HomeBlurrySearchItemAdapter mAdapter;

    private KkPullLayout mMKkPullLayout;
    private PullRefreshHelper mPullRefreshHelper;

    private int fromType;
    private String queryKey;
    private int searchType;

    // 1 查看  2  选择多个  3 选择单个
    private int operationType = 1;

    /**
     * Viewing launch: operationType is not put, so initView reads its default of 1.
     */
    public static void launch(Activity activity, int fromType, int searchType, String key) {
        Intent intent = new Intent(activity, BlurrySearchMoreActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("searchType", searchType);
        intent.putExtra("queryKey", key);
        activity.startActivity(intent);
    }

    /**
     * The caller receives the outcome in onActivityResult with this requestCode; with
     * operationType 3 a tapped item comes back with RESULT_CODE_SINGLE_SELECT.
     */
    public static void launchForResult(Activity activity, int fromType, int searchType, int operationType, String key, int requestCode) {
        Intent intent = new Intent(activity, BlurrySearchMoreActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("searchType", searchType);
        intent.putExtra("queryKey", key);
        intent.putExtra("operationType", operationType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setLineVisibility(View.GONE)
                .setStatusBarTrans(true);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_blurry_search_more);
    }

    @Override
    protected void initView() {
        // Missing int extras all fall back to 1. A bare intent therefore acts as a home search
        // (fromType 1) of new houses (searchType 1) in view mode, and queryKey stays null, so no
        // request is made.
        if (getIntent() != null) {
            fromType = getIntent().getIntExtra("fromType", 1);
            searchType = getIntent().getIntExtra("searchType", 1);
            queryKey = getIntent().getStringExtra("queryKey");
            operationType = getIntent().getIntExtra("operationType", 1);
        }
        // Must follow the extras read above, because the title depends on searchType.
        headerBar.setTitle(HomeBlurrySearchAdapter.getTitle(this, searchType));
        ryResult = (RecyclerView) findViewById(R.id.ry_result);
        mMKkPullLayout = (KkPullLayout) findViewById(R.id.mKkPullLayout);

        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mMKkPullLayout);
        mAdapter = new HomeBlurrySearchItemAdapter(this, searchType, operationType);
        RecyclerBuild<BlurryMatchResult> recyclerBuild = new RecyclerBuild<>(ryResult);
        recyclerBuild.setLinerLayout(true)
                .bindAdapter(mAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        // In single-select mode the tapped item goes into the result and the
                        // screen finishes. Otherwise the item is opened: searchType 44 goes to the
                        // customer detail screen with customerId cast to int, and any other type
                        // opens the item's url in a web view.
                        if (operationType == 3) {
                            Intent intent = new Intent();
                            intent.putExtra("selectItem", mAdapter.getItem(position));
                            setResult(RESULT_CODE_SINGLE_SELECT, intent);
                            finish();
                        } else {

                            if (mAdapter.getSearchType() == 44) {
                                ActivityCustomerDetail.startCustomerDetailAct(mContext, (int) mAdapter.getItem(position).getCustomerId());
                            } else {
                                ActivityWebView.start(mContext, mAdapter.getItem(position).getUrl(), "");
                            }
                        }
                    }
                });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // Only the first load passes true, so only here is netWorkLoading given to the subscriber;
        // refresh and load-more pass false.
        getResult(mPullRefreshHelper.getInitPageNum(), true);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
    }

    private void getResult(int pageIndex, boolean showPb) {
        // An empty or null query sends nothing. A fromType other than 1 or 2 also sends nothing,
        // so the list stays as it was.
        if (TextUtils.isEmpty(queryKey)) {
            return;
        }
        if (fromType == 1) {
            getHomeResult(pageIndex, showPb);
        } else if (fromType == 2) {
            getSelfResult(pageIndex, showPb);
        }
    }

    private void getHomeResult(final int pageIndex, boolean showPb) {
        // The type list holds only searchType, so only the list for this category is requested.
        List<Integer> types = new ArrayList<>();
        types.add(searchType);
        // The home search adds the current city. The city id string is parsed with Long.parseLong
        // before the call, so a non-numeric id throws NumberFormatException before any request is
        // sent.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).homePageSearchV2(queryKey, types,
                mPullRefreshHelper.getPageSize(), pageIndex,
                Long.parseLong(AbUserCenter.getCityId()))
                .compose(Transform.<HomeBlurrySearchResult>applyCommonTransform())
                .compose(this.<KKHttpResult<HomeBlurrySearchResult>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<HomeBlurrySearchResult>(showPb ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<HomeBlurrySearchResult> result) {
                        // Only a non-null payload reaches refresh.
                        if (result.getData() != null) {
                            refresh(queryKey, result.getData(), pageIndex);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base error handling, the helper receives the error along with
                        // the pull layout.
                        super.onError(e);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, mMKkPullLayout);
                    }
                });
    }

    private void getSelfResult(final int pageIndex, boolean showPb) {
        List<Integer> types = new ArrayList<>();
        types.add(searchType);
        // fromType 2 calls matchWeiDian, which takes no city id; everything else matches the home
        // path.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).matchWeiDian(queryKey, types,
                mPullRefreshHelper.getPageSize(), pageIndex)
                .compose(Transform.<HomeBlurrySearchResult>applyCommonTransform())
                .compose(this.<KKHttpResult<HomeBlurrySearchResult>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<HomeBlurrySearchResult>(showPb ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<HomeBlurrySearchResult> result) {
                        if (result.getData() != null) {
                            refresh(queryKey, result.getData(), pageIndex);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, mMKkPullLayout);
                    }
                });
    }


    /**
     * Chooses the list for searchType: 1 new houses, 3 second-hand, 6 rentals, 9 villages, 22
     * news, 44 broker customers. Any other value leaves list as null.
     */
    private void refresh(String key, HomeBlurrySearchResult result, int pageIndex) {
        List<BlurryMatchResult> list = null;

        if (searchType == 1) {
            list = result.getNewHouse();
        } else if (searchType == 3) {
            list = result.getHouseSecond();
        } else if (searchType == 6) {
            list = result.getHouseRent();
        } else if (searchType == 9) {
            list = result.getVillage();
        } else if (searchType == 22) {
            list = result.getNews();
        } else if (searchType == 44) {
            list = result.getBrokerCustomers();
        }

        // A response for the initial page number replaces the adapter contents, as on first load
        // or pull-to-refresh. Any other page is appended. The helper is told which case applies,
        // together with the new list.
        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
            mAdapter.replaceAll(list);
            mPullRefreshHelper.listViewNotifyDataSetChanged(true, list, mMKkPullLayout);
        } else {
            mAdapter.addAll(list);
            mPullRefreshHelper.listViewNotifyDataSetChanged(false, list, mMKkPullLayout);
        }
        // Passes the query to the adapter after its data is set; the list becomes visible once any
        // response is handled.
        mAdapter.setKey(key);
        ryResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        // Load-more asks the helper for the next page number, while refresh restarts at the
        // initial page, which refresh() then treats as a replace.
        getResult(mPullRefreshHelper.getLoadMorePageNum(), false);
    }

    @Override
    public void onRefresh() {
        getResult(mPullRefreshHelper.getInitPageNum(), false);
    }
}
