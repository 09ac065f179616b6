/*
 * Shows a paged list of new houses for the match the user picks in the inherited fuzzy-search
 * screen. searchResult stores the chosen match, hides the suggestion views and, only for search
 * type 1, loads the first page. Pull-to-refresh and load-more call getNewHouseList again with that
 * stored match. getNewHouseList builds a NewHouseSearch filtered by district, block or name, plus
 * the city and two house types, and replaces or appends the adapter's rows depending on the page.
 * Tapping a row either returns it to the caller or opens its url in a web view.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.version6.BlurryMatchResult;
import com.kakao.topbroker.bean.version6.NewHouseItem;
import com.kakao.topbroker.bean.version6.NewHouseSearch;
import com.kakao.topbroker.control.main.adapter.AllBuildItemAdapter_4;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 模糊搜索activity
 */
public class BlurrySearchActivity2 extends BlurrySearchActivity implements IPullRefreshLister {
    /**
     * Key under which the tapped NewHouseItem goes back to the caller, only when needResult is
     * set.
     */
    public static final String HOUSE_ITEM_RESULT = "house_item_result";//选择后返回的item

    private KkPullLayout mKkPullLayout;
    private AllBuildItemAdapter_4 mAllBuildItemAdapter;
    private RecyclerView xRecyclerView;
    private RecyclerBuild mRecyclerBuild;
    private PullRefreshHelper mPullRefreshHelper;
    private AbEmptyViewHelper emptyViewHelper;

    //最后一次点击的模糊搜索item
    private BlurryMatchResult blurryMatchResult;

    /**
     * Always asks for a result: it sets needResult to true and passes searchType and city. The
     * caller then gets the tapped item under HOUSE_ITEM_RESULT with the given requestCode.
     */
    public static void launch(Activity activity, long cityId, int requestCode, int type) {
        Intent intent = new Intent(activity, BlurrySearchActivity2.class);
        intent.putExtra("needResult", true);
        intent.putExtra("searchType", type);
        intent.putExtra("city", cityId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_blurry_search_2);
        setStatusBarColorRes(R.color.sys_white);
    }

    @Override
    protected void initView() {
        super.initView();

        needShowDetails = true;
        mKkPullLayout = (KkPullLayout) findView(R.id.mKkPullLayout);
        xRecyclerView = (RecyclerView) findView(R.id.xRecyclerView);

        mAllBuildItemAdapter = new AllBuildItemAdapter_4(this);
        mRecyclerBuild = new RecyclerBuild(xRecyclerView).setLinerLayout(true)
                .bindAdapter(mAllBuildItemAdapter, true);

        mRecyclerBuild.setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position) {
                if (needResult) {
                    Intent intent = new Intent();
                    // The cast throws ClassCastException if the adapter's item type is not
                    // Serializable, because putExtra needs a Serializable here.
                    intent.putExtra(HOUSE_ITEM_RESULT, (Serializable) mAllBuildItemAdapter.getItem(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // When no result is wanted, the tap opens the item's url with an empty title.
                    ActivityWebView.start(BlurrySearchActivity2.this, mAllBuildItemAdapter.getItem(position).getUrl(), "");
                }
            }
        });

        mPullRefreshHelper = new PullRefreshHelper(this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);

        mKkPullLayout.setHeadColor(getResources().getColor(R.color.sys_white));
        emptyViewHelper = new AbEmptyViewHelper(xRecyclerView, this);
        emptyViewHelper.setEmtyViewData(getString(R.string.no_building_tips), R.drawable.ico_micro_store_empty_default);
        // Stays hidden until a match is chosen; getNewHouseList makes it visible once it has a
        // match to query.
        mKkPullLayout.setVisibility(View.GONE);
    }


    @Override
    public void onLoadMore() {
        // Passes false, so paging never shows the loading dialog; the helper supplies the next
        // page number.
        getNewHouseList(false, mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());

    }

    @Override
    public void onRefresh() {
        // Requests the helper's initial page, so onNext replaces the rows instead of appending
        // them.
        getNewHouseList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void searchResult(BlurryMatchResult blurryMatchResult) {
        // Stored before the fetch because getNewHouseList reads this field, and later refresh or
        // load-more calls reuse it.
        this.blurryMatchResult = blurryMatchResult;
        blurrySearchAdapter.clear();
        ryResult.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);


        // Only search type 1 triggers a list query; any other type just hides the suggestion
        // views.
        switch (searchType) {
            case 1:
                getNewHouseList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                break;
        }
    }

    /**
     * 查询新房列表
     */
    public void getNewHouseList(boolean isShowLoading, final int pageIndex, int pageSize) {
        // With no match chosen, the rows are cleared and the list is hidden instead of sending an
        // unfiltered query.
        if (blurryMatchResult == null) {
            mAllBuildItemAdapter.clear();
            mPullRefreshHelper.listViewNotifyDataSetChanged(true, null, mKkPullLayout);
            mKkPullLayout.setVisibility(View.GONE);
            return;
        }
        mKkPullLayout.setVisibility(View.VISIBLE);
        NewHouseSearch newHouseSearch = new NewHouseSearch();
        newHouseSearch.setPageIndex(pageIndex);
        newHouseSearch.setPageSize(pageSize);

        //区县/板块id上传
        if (BlurryMatchResult.MatchType.DISTRICT.getType().equals(blurryMatchResult.getMatchType())) {
            //区域
            List<Long> districts = new ArrayList<>();
            // A district match sends a one-element district id list, a block match sends a block
            // id list, and anything else falls back to a free-text query on the match name.
            districts.add(blurryMatchResult.getMatchId());
            newHouseSearch.setDistrictIds(districts);
        } else if (BlurryMatchResult.MatchType.BlOCK.getType().equals(blurryMatchResult.getMatchType())) {
            //板块
            List<Long> blocks = new ArrayList<>();
            blocks.add(blurryMatchResult.getMatchId());
            newHouseSearch.setBlockIds(blocks);
        } else {
            //按名称搜索
            newHouseSearch.setSearchQuery(blurryMatchResult.getMatchName());
        }
        //城市id
        List<Long> cityIds = new ArrayList<>();
        // Always limited to the single city field, whatever kind of match was chosen.
        cityIds.add(city);
        newHouseSearch.setCityIds(cityIds);

        List<Integer> list = new ArrayList<>();
        // Same two house types that getNewHouseType reports.
        list.add(NewHouseItem.NewHouseType.AGENT.getValue());
        list.add(NewHouseItem.NewHouseType.SAAS.getValue());

        newHouseSearch.setNewhouseTypes(list);



        BrokerServiceApi api = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class);
        // The loading dialog is used only when isShowLoading is true (the first search). The
        // request is tied to the activity lifecycle.
        api.getNewHouseList(newHouseSearch)
                .compose(Transform.<WrapList<NewHouseItem>>applyCommonTransform())
                .compose(this.<KKHttpResult<WrapList<NewHouseItem>>>bindToLifecycle())
                .subscribe(new NetSubscriber<WrapList<NewHouseItem>>(isShowLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<WrapList<NewHouseItem>> wrapListKKHttpResult) {
                        // datas stays null when the response or its data is null, and it is passed
                        // on as null.
                        List<NewHouseItem> datas = null;
                        if (wrapListKKHttpResult != null && wrapListKKHttpResult.getData() != null) {
                            datas = wrapListKKHttpResult.getData().getItems();
                        }
                        // Decides by page: a refresh on the initial page replaces all rows, while
                        // any later page, such as a load-more, appends to the existing rows.
                        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                            mAllBuildItemAdapter.replaceAll(datas);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, datas, mKkPullLayout);
                        } else {
                            mAllBuildItemAdapter.addAll(datas);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, datas, mKkPullLayout);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Lets the helper end its refresh or load-more state on failure.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // Runs after both success and failure; the empty view is judged on the
                        // adapter's whole list, not on the page just received.
                        emptyViewHelper.endRefresh(mAllBuildItemAdapter.getDatas(), e, null);
                    }

                });

    }

    @Override
    public Integer[] getNewHouseType() {
        // Restricts the inherited search to the same AGENT and SAAS types that getNewHouseList
        // sends.
        return new Integer[]{NewHouseItem.NewHouseType.AGENT.getValue(), NewHouseItem.NewHouseType.SAAS.getValue()};
    }
}
