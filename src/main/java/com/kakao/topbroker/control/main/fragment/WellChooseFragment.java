/*
 * Builds a home feed screen: a pull-to-refresh layout holding a paged article list, a list of
 * configured entries, and two child fragments for ads and followed items. refreshData is the
 * single reload path, reached from initData, pull-to-refresh, the city picker result and login,
 * logout or city-change events. On the first call it loads the first feed page, the in-feed
 * advertisement, the entry config and a popup ad. On later calls it also asks both child fragments
 * to reload. The in-feed advertisement and the feed arrive from separate requests, and addAdv
 * splices the ad into the list from whichever response lands second.
 */
package com.kakao.topbroker.control.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.PreferencesUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.Advertisement;
import com.kakao.topbroker.bean.app.HomeAppConfig;
import com.kakao.topbroker.bean.app.HomeInfoFlow;
import com.kakao.topbroker.bean.app.HomeInfoFlowItem;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.kakao.topbroker.control.article.adapter.ArticleListAdapter2;
import com.kakao.topbroker.control.main.activity.ActSelectCity;
import com.kakao.topbroker.control.main.activity.BlurrySearchHomeActivity;
import com.kakao.topbroker.control.main.adapter.HomeConfiguredAdapter;
import com.kakao.topbroker.control.main.utils.DialogADCommon;
import com.kakao.topbroker.control.main.utils.HomeCacheUtils;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.headerbar.StatusBarUtil;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

/**
 * 精选首页
 */
public class WellChooseFragment extends BaseHomeFragment implements IPullRefreshLister {

    private static final String KEY = "CITY_TIPS";
    private static final int REQUEST_CODE_CITY = 1;
    private static final int MAX_CITY_LENGTH = 4;// 城市显示最大长度
    private RecyclerView xRecyclerView;
    private TextView tvCityName;
    private LinearLayout llSearch;
    private RecyclerView recycleViewConfigured;
    private HomeConfiguredAdapter configuredAdapter;
    private ArticleListAdapter2 homeInfoFlowAdapter;
    private TextView tvHomeInfoFlowTitle;
    private KkPullLayout kkPullLayout;
    private PullRefreshHelper pullRefreshHelper;
    private AdvFragment advFragment;
    private HomeMyFollowFragment homeMyFollowFragment;
    /**
     * Starts true and is cleared by the first refreshData, so only that call takes the
     * initial-load branch.
     */
    private boolean first = true;

    @Override
    protected int loadView() {
        return R.layout.fragment_well_choose;
    }

    @Override
    protected void initView(View view) {
        xRecyclerView = findView(view, R.id.xRecyclerView);
        tvCityName = findView(view, R.id.tv_city_name);
        llSearch = findView(view, R.id.ll_search);
        recycleViewConfigured = findView(view, R.id.recycle_view_configured);
        tvHomeInfoFlowTitle = findView(view, R.id.tv_home_info_flow_title);
        kkPullLayout = view.findViewById(R.id.kkPullLayout);
        // Registers this fragment as the listener, so the helper calls back into onRefresh and
        // onLoadMore; the helper also supplies page numbers and page size for getHomeInfoFlows.
        pullRefreshHelper = new PullRefreshHelper(this);
        pullRefreshHelper.initRefreshView(kkPullLayout);
        kkPullLayout.setHeadColor(mContext.getResources().getColor(R.color.sys_white));
        homeInfoFlowAdapter = new ArticleListAdapter2(getActivity());
        homeInfoFlowAdapter.setShowTopTag(true);
        homeInfoFlowAdapter.setRecommendColumn(false);
        // The feed list gets a non-scrolling linear layout and item spacing built from 20dp values
        // converted to pixels.
        new RecyclerBuild(xRecyclerView).setLinearLayoutNoScroll().bindAdapter(homeInfoFlowAdapter, true).setItemSpaceWithMargin(AbScreenUtil.dip2px(20), AbScreenUtil.dip2px(20), 0, 0, false);
        xRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so scrolling is handled by the enclosing pull layout
        // rather than by this list.
        xRecyclerView.setNestedScrollingEnabled(false);

        configuredAdapter = new HomeConfiguredAdapter(getActivity());
        new RecyclerBuild(recycleViewConfigured).setLinearLayoutNoScroll().bindAdapter(configuredAdapter, false);
        recycleViewConfigured.setHasFixedSize(true);
        recycleViewConfigured.setNestedScrollingEnabled(false);

        // Pads the root view for the status bar height.
        StatusBarUtil.setStatusPadding(getActivity(),view);
    }

    @Override
    protected void initData() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        advFragment=new AdvFragment();
        homeMyFollowFragment=new HomeMyFollowFragment();
        // The inner replace call runs as an argument, and VdsAgent receives the same transaction
        // and fragment for tracking. Both replaces are committed together below.
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.fragment_adv, advFragment, fragmentTransaction.replace(R.id.fragment_adv, advFragment));
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.fragment_my_follow, homeMyFollowFragment, fragmentTransaction.replace(R.id.fragment_my_follow, homeMyFollowFragment));
        fragmentTransaction.commit();
        // GrowingIO is told to ignore both child fragments.
        GrowingIO.getInstance().ignoreFragment(getActivity(), advFragment);
        GrowingIO.getInstance().ignoreFragment(getActivity(), homeMyFollowFragment);
        // first is still true here, so this performs the initial load and does not yet touch the
        // child fragments.
        refreshData();
    }

    @Override
    protected void setListener() {
        setOnclickLis(tvCityName, this);
        setOnclickLis(llSearch, this);
    }

    /**
     * A null or empty name leaves the current text unchanged. Otherwise a trailing 市 is dropped,
     * and the rest goes through subMyStringWithDot with a limit of MAX_CITY_LENGTH, so a name
     * ending in 市 loses only that last character before the length limit is applied.
     */
    private void setTitle(String cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            if (cityName.substring(cityName.length() - 1).equals("市")) {
                cityName = cityName.substring(0, cityName.length() - 1);
            }
            cityName = AbStringUtils.subMyStringWithDot(cityName, MAX_CITY_LENGTH);
            tvCityName.setText(cityName);
        }
    }

    public void refreshData() {
        setTitle(AbUserCenter.getCityName());
        if (first){
            getHomeInfoFlows(pullRefreshHelper.getInitPageNum());
            getAdvertisement();
            // The config request passes false on the first load and true on every later refresh.
            getHomeConfig(false);
            // The popup ad of type TYPE_SYTC is requested only on the first load.
            new DialogADCommon(getContext()).getAD(Advertisement.TYPE_SYTC);
            first = false;
        } else {
            // The child fragments were attached in initData before the first refresh, so they are
            // reloaded only on later calls.
            advFragment.getAdv(true);
            homeMyFollowFragment.getHomeMyAttention();
            getHomeInfoFlows(pullRefreshHelper.getInitPageNum());
            getAdvertisement();
            getHomeConfig(true);
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v == tvCityName) {
            // The picked city comes back through onActivityResult under REQUEST_CODE_CITY.
            ActSelectCity.start(this, REQUEST_CODE_CITY);
        } else if (v == llSearch) {
            BlurrySearchHomeActivity.launch(getActivity(), 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only OK results are handled. The city is saved only when city_name is non-empty, and
            // appending "" turns a null city_id into the text "null". refreshData runs either way,
            // so the title and feeds reload with whatever city is current.
            if (requestCode == REQUEST_CODE_CITY) {// 选择城市回来
                String cityName = data.getStringExtra("city_name");
                String cityId = data.getStringExtra("city_id");
                if (!TextUtils.isEmpty(cityName)) {
                    PreferencesUtil.getInstance().setSelectCityNameConf(cityName);
                    PreferencesUtil.getInstance().setSelectCityIdConf(cityId + "");
                }
                refreshData();
            }
        }
    }

    @Override
    protected void onReceive(BaseResponse response) {
        super.onReceive(response);
        // Login and logout, a city-change notice, or an ACT_PF_SET_OK event trigger a full reload.
        // The last of these is matched on getWhat rather than getCode.
        if (response.getCode() == ITranCode.ACT_SYS_LOGIN || response.getCode() == ITranCode.ACT_SYS_LOGINOUT ||response.getWhat()==ITranCode.ACT_PF_SET_OK || response.getCode() == ITranCode.ACT_NOTICE_CITY_CHANGE) {
            refreshData();
        }
    }

    /**
     * 配置化信息
     */
    private void getHomeConfig(boolean needRefresh) {
        // Each callback replaces every configured entry with the list it delivers.
        HomeCacheUtils.getInstance().getHomeAppConfigs(needRefresh, new HomeCacheUtils.CallBack<List<HomeAppConfig>>() {
            @Override
            public void callBack(List<HomeAppConfig> homeAppConfigs) {
                configuredAdapter.replaceAll(homeAppConfigs);
            }
        });
    }

    /**
     * The first page, where pageIndex equals getInitPageNum, replaces the list and re-inserts the
     * ad. Any other page is appended without an ad. The request carries the helper's page size and
     * the current city id.
     */
    private void getHomeInfoFlows(final int pageIndex) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getHotInfo(pageIndex, pullRefreshHelper.getPageSize(), AbUserCenter.getCityId(),null).compose(Transform.applyCommonTransform()).compose(bindToLifecycleDestroy()).subscribe(new NetSubscriber<HomeInfoFlow>() {
            @Override
            public void onNext(KKHttpResult<HomeInfoFlow> result) {
                List<ArticleItem> list = HomeInfoFlowItem.getArticleItem(result.getData().getInfoFlowDetailDTOS());
                if (pageIndex == pullRefreshHelper.getInitPageNum()) {
                    homeInfoFlowAdapter.replaceAll(list);
                    // The ad is inserted right after replaceAll so that it lands inside the fresh
                    // first page.
                    addAdv();
                    pullRefreshHelper.listViewNotifyDataSetChanged(true, list, kkPullLayout);
                } else {
                    homeInfoFlowAdapter.addAll(list);
                    pullRefreshHelper.listViewNotifyDataSetChanged(false, list, kkPullLayout);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The header title is shown only while the adapter holds at least one item. This
                // is checked once the request completes.
                tvHomeInfoFlowTitle.setVisibility(homeInfoFlowAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the helper is told whether the first page failed and is given no
                // data.
                pullRefreshHelper.listViewNotifyDataSetChanged(pageIndex == pullRefreshHelper.getInitPageNum(), null, kkPullLayout);
            }
        });
    }

    /**
     * Index at which the in-feed ad is inserted. With 10 items it goes in at index 3 as the fourth
     * row, with 2 items it is appended as the third row, and with an empty list it is not added.
     */
    private static final int ADV_POSITION = 3;
    private Advertisement advertisement;

    /**
     * Does nothing until getAdvertisement has stored an ad. This is called from both the feed and
     * the ad response, so the ad is placed whichever of the two arrives last.
     */
    private void addAdv() {
        if (advertisement != null) {
            ArticleItem articleItem = new ArticleItem();
            articleItem.setJointAdvertisement(advertisement);
            if (homeInfoFlowAdapter.getItemCount() > ADV_POSITION) {
                homeInfoFlowAdapter.add(ADV_POSITION, articleItem);
            } else if (homeInfoFlowAdapter.getItemCount() > 0) {
                homeInfoFlowAdapter.add(articleItem);
            }
        }
    }

    private void getAdvertisement() {
        // Cleared before each request so that an ad from an earlier load is not spliced into the
        // new first page, and so that onNext below accepts the new result.
        advertisement = null;
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getAdvertisement(Advertisement.TYPE_SYXXL, AbUserCenter.getCityId()).compose(Transform.applyCommonTransform()).compose(bindToLifecycleDestroy()).subscribe(new NetSubscriber<Advertisement>() {
            @Override
            public void onNext(KKHttpResult<Advertisement> result) {
                // Only the first non-null result is stored. If its data is null, addAdv leaves the
                // list unchanged.
                if (result != null && advertisement == null) {
                    advertisement = result.getData();
                    addAdv();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Fetches the next page number from the helper. That branch of getHomeInfoFlows appends
        // items and never inserts an ad.
        getHomeInfoFlows(pullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * 获取引导视图，仅在页面可见且广告页已添加时返回
     */
    public View getGuideView(int category) {
        // Returns null unless this page is visible and the ad fragment exists and is attached.
        if (isVisible && advFragment != null && advFragment.isAdded()) {
            return advFragment.getGuideView(category);
        }
        return null;
    }
}
