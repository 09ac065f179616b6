/*
 * Searches the houses matched to one demand by keyword and hands the chosen match back to the
 * caller as an activity result. initAdapter reads the demand type, demand id and nimId from the
 * launching intent and builds a SecondMatchAdapter for that demand type. initData passes nimId and
 * a click callback to that adapter, so it relies on initAdapter having run first. Both doQuery and
 * onLoadMore go through getSearchResult, which replaces the list for the first page and appends
 * for any later page.
 */
package com.kakao.second.house;

import android.content.Intent;
import android.view.View;

import com.common.control.activity.SearchActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.SecondMatchResult;
import com.kakao.second.http.SecondApiManager;
import com.kakao.second.match.adapter.SecondMatchAdapter;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearchMatchedSecondHouse extends SearchActivity{
    /**
     * These keys serve both the launch intent (demand type, id, nimId) and the result intent
     * (customer id, house id, is-my flag), so callers must use the constants rather than retyped
     * strings.
     */
    public static final String KEY_CUSTOM_ID = "key_coustom_id";
    public static final String KEY_HOUSE_ID = "key_house_id";
    public static final String KEY_IS_MY = "key_is_my";
    public static final String KEY_DEMAND_TYPE = "key_demand_type";
    public static final String KEY_DEMAND_ID = "key_demand_id";
    public static final String KEY_NIMID = "key_nimId";

    /**
     * Stays 0 when the launching intent lacks the extra or there is no intent.
     */
    private int demandType;
    private long demandId;//需求id
    private String nimId;
    @Override
    public int initSearchType() {
        return 4;
    }

    @Override
    public MultiItemTypeRecyclerAdapter initAdapter() {
        // Without an intent the three fields keep their defaults (0, 0 and null), and the adapter
        // is still built with demand type 0.
        if (getIntent()!= null){
            demandType=getIntent().getIntExtra(KEY_DEMAND_TYPE,0);
            demandId=getIntent().getLongExtra(KEY_DEMAND_ID,0);
            nimId = getIntent().getStringExtra(KEY_NIMID);
        }
        return new SecondMatchAdapter(this,demandType);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        ((SecondMatchAdapter)adapter).setSend(true,nimId, new SecondMatchAdapter.ClickLis() {
            @Override
            public void onClick(long customId, long houseId, boolean isMy) {
                Intent intent=new Intent();
                intent.putExtra(KEY_CUSTOM_ID,customId);
                intent.putExtra(KEY_HOUSE_ID,houseId);
                intent.putExtra(KEY_IS_MY,isMy);
                // RESULT_OK plus the three extras is what the caller reads; finish() returns right
                // away, so a single tap ends the search.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void doQuery(String str) {
        // A new keyword always starts again from the helper's initial page.
        getSearchResult(true, str,mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onLoadMore() {
        // Reuses the last submitted keyword with the helper's next page number, and still shows
        // the loading dialog.
        getSearchResult(true, getLastQuery(),mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
    }


    private void getSearchResult(boolean needLoading, String key, int needPageIndex, int needPageSize) {
        // Queries by the demand id read at start-up; the loading dialog is passed only when
        // needLoading is true, and the subscription is tied to the activity's destroy lifecycle.
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().matchHouseByPurchaseId(demandId,key,needPageIndex,needPageSize), bindToLifecycleDestroy(), new NetSubscriber<List<SecondMatchResult>>(needLoading ? netWorkLoading : null) {

            @Override
            public void onNext(KKHttpResult<List<SecondMatchResult>> httpResult) {
                ArrayList<SecondMatchResult> list = (ArrayList<SecondMatchResult>) httpResult.getData();
                // A null payload becomes an empty list, so a first-page response with no data
                // clears the old results instead of failing.
                if (list==null){
                    list=new ArrayList<>();
                }
                // If the initial page is 1, a response for page 1 replaces everything and page 2
                // appends; the boolean tells the refresh helper which case ran.
                if (needPageIndex == mPullRefreshHelper.getInitPageNum()) {
                    adapter.replaceAll(list);
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, list, mKkPullLayout);
                } else {
                    adapter.addAll(list);
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, list, mKkPullLayout);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The refresh helper is told about the failure first so the pull layout leaves its
                // loading state.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
                super.onError(e);
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                // Runs after both success and error; the empty view is decided from the adapter's
                // current data, with onClickListener as its retry action.
                if (abEmptyViewHelper != null) {
                    abEmptyViewHelper.endRefresh(adapter.getDatas(), e, onClickListener);
                }
            }
        });
    }

    /**
     * Retry from the empty view: hides it and reloads the first page of the last keyword with the
     * loading dialog.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            abEmptyViewHelper.hideEmptyView();
            getSearchResult(true, getLastQuery(),mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    };
}
