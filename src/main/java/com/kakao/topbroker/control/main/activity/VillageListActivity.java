/*
 * Shows a paged, pull-to-refresh list of residential estates in the user's city, filtered by
 * district or blocks, property type, unit price, building age, a free-text query and a sort order.
 * The filter state lives in fields: mDistrictId, mBlockIds, searchQuery, sort, nearVillageId and
 * the local-check flags of the options in searchMap. Every popup, the search screen's result and
 * the cancel button change that state and then call getVillageList. getVillageList builds its
 * request through getMap, which reads all of the filter state and also refreshes the four title
 * labels. The region tree arrives separately from getRegion and is needed to label the region
 * title and to find a block's parent district.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.common.support.view.DataSelectTitle;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.location.LocationHelper;
import com.kakao.common.location.LocationManager;
import com.kakao.common.vo.TopLocation;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.version6.BlurryMatchResult;
import com.kakao.topbroker.bean.version6.RangeQuery;
import com.kakao.topbroker.bean.version6.Region;
import com.kakao.topbroker.bean.version6.SearchCondition;
import com.kakao.topbroker.bean.version6.VillageItem;
import com.kakao.topbroker.bean.version6.VillageSearch;
import com.kakao.topbroker.control.main.adapter.VillageAdapter;
import com.kakao.topbroker.control.main.utils.HouseSort;
import com.kakao.topbroker.control.main.utils.SearchConditionType;
import com.kakao.topbroker.control.main.utils.SearchConditionUtils;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.support.condition.ConditionBean;
import com.kakao.topbroker.support.condition.ConditionPop;
import com.kakao.topbroker.support.condition.MulConditionBean;
import com.kakao.topbroker.support.view.choose.SecondRegionChoosePop;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.StatusBarCompat;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 楼盘列表
 */
public class VillageListActivity extends CBaseActivity implements IPullRefreshLister {

    private ImageView imgBack;
    private DataSelectTitle viewCity;
    private DataSelectTitle viewHouseType;
    private DataSelectTitle viewPrice;
    private DataSelectTitle viewEge;
    private ImageView imgSort;
    private KkPullLayout mKkPullLayout;
    private RecyclerView xRecyclerView;
    /**
     * Condition options for each filter type, filled by getAllSelectList. Each option's
     * local-check flag is the current selection, read by getMap and getConditionBean and reset by
     * clearSearch.
     */
    private Map<SearchConditionType, List<SearchCondition>> searchMap = new HashMap<>();
    private List<HouseSort> sortList = new ArrayList<>();
    /**
     * Sort value sent with every request. It starts as update time descending, becomes distance
     * ascending when launched with NEAR_VILLAGE or after clearSearch, and is set directly from the
     * sort popup.
     */
    private int sort = HouseSort.TIME_DOWN.getValue();
    /**
     * Set only when a search match is neither a district nor a block; when null or empty it is
     * left out of the request.
     */
    private String searchQuery;
    /**
     * Holds the user's city id, added once in initData. getRegion reads its first element.
     */
    private List<Long> cityIds = new ArrayList<>();
    /**
     * Selected district; null or 0 means no district filter, both in getMap and in
     * setShowCityString.
     */
    private Long mDistrictId;
    /**
     * Selected blocks. The filter and the region label apply only when the first id is nonzero.
     */
    private List<Long> mBlockIds = new ArrayList<>();
    /**
     * Estate id from the NEAR_VILLAGE extra. When positive, getMap asks for estates near it within
     * the distance set there.
     */
    private long nearVillageId;
    private LinearLayout llCondition;

    private EditText editText;
    private PullRefreshHelper mPullRefreshHelper;
    private AbEmptyViewHelper abEmptyViewHelper;
    private VillageAdapter villageAdapter;
    private RecyclerBuild mRecyclerBuild;
    private TextView tvCancel;
    private LinearLayout llMain;
    /**
     * Request code for the search screen, matched again in onActivityResult.
     */
    private static final int REQUEST_SEARCH = 1;
    private IMBottomPopup buttomPopup;
    /**
     * Root of the city's region tree from getRegion. It stays null until that request succeeds, so
     * region labels and parent-district lookups are skipped before then.
     */
    private Region region;
    private ConditionPop conditionPop;
    private LocationManager locationManager;//定位
    /**
     * Latest location delivered by locationManager's listener.
     */
    private TopLocation topLocation;
    private SecondRegionChoosePop secondRegionChoosePop;

    public static final String DISTRICT = "districtID";
    public static final String BLOCK = "blockID";
    public static final String MATCH = "matchResult";
    //附近楼盘
    public static final String NEAR_VILLAGE = "nearVillage";
    // minimum result count before the "found N" toast is shown
    public static final int MAX_NUM_SHOW = 4;

    /**
     * Opens the list with default filters: the current city, sorted by update time.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, VillageListActivity.class));
    }

    /**
     * Opens the list with a search match already applied; initData passes it to searchWithQuery
     * instead of doing the plain first load.
     */
    public static void launch(Activity activity, BlurryMatchResult matchResult) {
        Intent intent = new Intent(activity, VillageListActivity.class);
        intent.putExtra(MATCH, matchResult);
        activity.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_village_list);
    }

    @Override
    protected void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        viewCity = (DataSelectTitle) findViewById(R.id.view_city);
        viewHouseType = (DataSelectTitle) findViewById(R.id.view_house_type);
        viewPrice = (DataSelectTitle) findViewById(R.id.view_price);
        viewEge = (DataSelectTitle) findViewById(R.id.view_ege);
        imgSort = (ImageView) findViewById(R.id.img_sort);
        mKkPullLayout = (KkPullLayout) findViewById(R.id.mKkPullLayout);
        xRecyclerView = (RecyclerView) findViewById(R.id.xRecyclerView);
        llCondition = (LinearLayout) findViewById(R.id.ll_condition);
        llMain = (LinearLayout) findViewById(R.id.ll_main);
        editText = (EditText) findViewById(R.id.edt_search);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        StatusBarCompat.translucentStatusBarWithColor(this, R.color.sys_white, llMain);
        // Titles start with default labels in the unselected state; getMap and setShowCityString
        // replace them once filters are set.
        viewCity.setTitle(getResources().getString(R.string.txt_search_title_region), false);
        viewHouseType.setTitle(getResources().getString(R.string.txt_search_title_type), false);
        viewPrice.setTitle(getResources().getString(R.string.txt_search_title_unit_price), false);
        viewEge.setTitle(getResources().getString(R.string.txt_search_title_age), false);

        // Location updates start here and are stopped in onDestroy.
        locationManager = new LocationManager(this, new LocationManager.KKLocationListener() {
            @Override
            public void onLocationChanged(TopLocation topLocation) {
                VillageListActivity.this.topLocation = topLocation;
            }
        });
        locationManager.activate();
    }

    @Override
    protected void initData() {
        // Copies launch extras into filter state before the first load. Non-positive district or
        // block ids are ignored, so a BLOCK extra of 0 adds nothing.
        BlurryMatchResult matchResult = null;
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.hasExtra(NEAR_VILLAGE)) {
                // Near-estate mode always sorts by distance ascending.
                sort = HouseSort.DISTANCE_UP.getValue();
                nearVillageId = intent.getLongExtra(NEAR_VILLAGE, 0);
            }
            if (intent.hasExtra(DISTRICT)) {
                long districtId = intent.getLongExtra(DISTRICT, 0);
                if (districtId > 0) {
                    mDistrictId = districtId;
                }
            }
            if (intent.hasExtra(BLOCK)) {
                long blockId = intent.getLongExtra(BLOCK, 0);
                if (blockId > 0) {
                    mBlockIds.add(blockId);
                }
            }
            if (intent.hasExtra(MATCH)) {
                matchResult = (BlurryMatchResult) intent.getSerializableExtra(MATCH);
            }
        }
        // Item taps open the item's URL in a web view with an empty title.
        villageAdapter = new VillageAdapter(this, false);
        mRecyclerBuild = new RecyclerBuild(xRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(villageAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(20), AbScreenUtil.dip2px(20), 0, 0, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        VillageItem villageItem = villageAdapter.getItem(position);
                        ActivityWebView.start(VillageListActivity.this, villageItem.getUrl(), "");
                    }
                });
        // The helper supplies the page size and page numbers used by every request and calls back
        // onRefresh and onLoadMore.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        mKkPullLayout.setHeadColor(getResources().getColor(R.color.sys_white));
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
        abEmptyViewHelper.setEmtyViewData(getString(R.string.txt_village_no_tips), R.drawable.ico_micro_store_empty_default);
        // The stored city id is a string; Long.parseLong throws NumberFormatException if it is not
        // numeric.
        cityIds.add(Long.parseLong(AbUserCenter.getCityId()));
        // Condition lists and the region are requested before the first load. getMap filters and
        // labels only by the condition types already present in searchMap when it runs.
        getAllSelectList();
        getRegion();
        // A launch match runs its own first load through searchWithQuery, so only one of the two
        // loads happens.
        if (matchResult != null) {
            searchWithQuery(matchResult);
        } else {
            getVillageList(true, mPullRefreshHelper.getInitPageNum(), true);
        }
    }

    @Override
    protected void setListener() {
        viewCity.setOnClickListener(this);
        viewHouseType.setOnClickListener(this);
        viewPrice.setOnClickListener(this);
        viewEge.setOnClickListener(this);
        imgSort.setOnClickListener(this);
        editText.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click tracking hook and the base class handler run before this activity dispatches
        // on the clicked view.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v == viewCity) {
            showRegionChoosePop(viewCity);
        } else if (v == viewHouseType) {
            showPopWindow(viewHouseType, SearchConditionType.propertyType);
        } else if (v == viewPrice) {
            showPopWindow(viewPrice, SearchConditionType.unitPrice);
        } else if (v == viewEge) {
            showPopWindow(viewEge, SearchConditionType.buildingAge);
        } else if (v == imgSort) {
            showSort();
        } else if (v == editText) {
            // Opens the search screen for the current city; its result comes back to
            // onActivityResult under REQUEST_SEARCH.
            BlurrySearchActivity.launch(this, Long.parseLong(AbUserCenter.getCityId()), REQUEST_SEARCH, 4);
        } else if (v == imgBack) {
            finish();
        } else if (v == tvCancel) {
            // Cancel hides itself, drops every filter and reloads page one without the count
            // toast.
            tvCancel.setVisibility(View.GONE);
            clearSearch();
            getVillageList(true, mPullRefreshHelper.getInitPageNum(), false);
        }
    }

    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            // Stops the location updates started in initView.
            locationManager.deactive();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying data is applied. The old filters are cleared first, so
        // the match replaces them instead of adding to them.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null) {
            clearSearch();
            BlurryMatchResult matchResult = (BlurryMatchResult) data.getSerializableExtra(MATCH);
            if (matchResult != null) {
                searchWithQuery(matchResult);
            }
        }
    }

    /**
     * Applies one search match to the filter state, shows its name in the search box and reloads
     * page one with the count toast. District and block matches are kept as the search box tag so
     * a later region choice can clear the text; any other match type becomes the free-text query.
     */
    private void searchWithQuery(BlurryMatchResult matchResult) {
        if (BlurryMatchResult.MatchType.DISTRICT.getType().equals(matchResult.getMatchType())) {
            mDistrictId = matchResult.getMatchId();
            editText.setTag(matchResult);
        } else if (BlurryMatchResult.MatchType.BlOCK.getType().equals(matchResult.getMatchType())) {
            // A block match appends its id. Its parent district is found here only if region has
            // loaded; otherwise getRegion's handler resolves it later from the first block id.
            mBlockIds.add(matchResult.getMatchId());
            if (region != null) {
                mDistrictId = Region.findParentId(region.getSubRegions(), matchResult.getMatchId());
            }
            editText.setTag(matchResult);
        } else {
            searchQuery = matchResult.getMatchName();
        }
        editText.setText(matchResult.getMatchName());
        tvCancel.setVisibility(View.VISIBLE);
        getVillageList(true, mPullRefreshHelper.getInitPageNum(), true);

    }

    /**
     * 清楚所有搜索条件
     */
    private void clearSearch() {
        // Resets every filter, including sort, which becomes distance ascending rather than the
        // initial update-time value.
        mDistrictId = null;
        mBlockIds.clear();
        sort = HouseSort.DISTANCE_UP.getValue();
        searchQuery = "";
        nearVillageId = 0;
        editText.setText("");
        editText.setTag(null);
        // Unticks every option, so the next getMap sends no property, price or age filter and
        // restores the default titles.
        if (searchMap != null) {
            for (SearchConditionType type : searchMap.keySet()) {
                List<SearchCondition> list = searchMap.get(type);
                if (list != null) {
                    for (SearchCondition searchCondition : list) {
                        searchCondition.setLocalCheck(false);
                    }
                }
            }
        }
    }

    /**
     * Opens the shared condition popup for one filter type, seeded with the current flags from
     * searchMap. On submit the chosen ids replace that group's flags and page one reloads. Does
     * nothing while that type's options are not stored.
     */
    private void showPopWindow(final DataSelectTitle view, final SearchConditionType type) {
        if (searchMap == null || !searchMap.containsKey(type)) {
            return;
        }
        if (conditionPop == null) {
            conditionPop = new ConditionPop(this);
        }
        // One popup serves three titles, so the dismiss listener is replaced on each open to
        // collapse the title that opened it.
        conditionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.dismiss();
            }
        });
        view.show();
        conditionPop.showAsDropDown(llCondition, llMain.getHeight() - llCondition.getBottom());
        conditionPop.resetDataToPlate(getConditionBean(type), new ConditionPop.OnClickListener() {
            @Override
            public void submit(MulConditionBean bean) {
                // A null bean leaves the flags unchanged but still reloads.
                if (bean != null) {
                    select(bean.getGroupId(), bean.getSelected());
                }
                getVillageList(true, mPullRefreshHelper.getInitPageNum(), true);
            }
        });
    }

    /**
     * Finds the type whose value equals groupId and then sets each option's flag to whether its id
     * is in selected. For example, selected [2, 5] ticks options 2 and 5 and unticks every other
     * option in that group. An unknown groupId changes nothing.
     */
    private void select(String groupId, List<Integer> selected) {
        if (selected == null || searchMap == null) {
            return;
        }
        SearchConditionType finalType = null;
        for (SearchConditionType type : searchMap.keySet()) {
            if (type.getValue().equals(groupId)) {
                finalType = type;
                break;
            }
        }
        if (finalType != null) {
            List<SearchCondition> list = searchMap.get(finalType);
            for (SearchCondition searchCondition : list) {
                if (selected.contains(searchCondition.getId())) {
                    searchCondition.setLocalCheck(true);
                } else {
                    searchCondition.setLocalCheck(false);
                }
            }
        }
    }

    //城市选择
    private void showRegionChoosePop(final DataSelectTitle view) {
        // Opens the region popup with the current district and blocks; on submit both are
        // replaced, with a null block list leaving none, and page one reloads.
        if (secondRegionChoosePop == null) {
            secondRegionChoosePop = new SecondRegionChoosePop(this);
        }
        secondRegionChoosePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.dismiss();
            }
        });
        secondRegionChoosePop.showAsDropDown(llCondition, llMain.getHeight() - llCondition.getBottom());
        view.show();
        secondRegionChoosePop.resetDataToPlate(region, mDistrictId, mBlockIds, new SecondRegionChoosePop.CallBack() {
            @Override
            public void submit(@Nullable Long districtId, @Nullable List<Long> blockIds) {
                VillageListActivity.this.mDistrictId = districtId;
                mBlockIds.clear();
                if (blockIds != null) {
                    mBlockIds.addAll(blockIds);
                }
                getVillageList(true, mPullRefreshHelper.getInitPageNum(), true);
                // After a region choice, a district or block match shown in the search box no
                // longer matches the filter, so its text and tag are cleared. A free-text query is
                // kept.
                if (editText.getTag() != null && editText.getTag() instanceof BlurryMatchResult) {
                    BlurryMatchResult matchResult = (BlurryMatchResult) editText.getTag();
                    if (BlurryMatchResult.MatchType.DISTRICT.getType().equals(matchResult.getMatchType()) ||
                            BlurryMatchResult.MatchType.BlOCK.getType().equals(matchResult.getMatchType())) {
                        editText.setTag(null);
                        editText.setText("");
                    }
                }
            }
        });
    }

    /**
     * 显示排序
     */
    private void showSort() {
        // The popup is built once. Later opens clear its actions and rebuild them from sortList so
        // that the highlight follows the current sort.
        if (buttomPopup == null) {
            buttomPopup = new IMBottomPopup(this, -1, -1, new IMBottomPopup.OnPopupItemOnClickListener() {
                @Override
                public void onPopupItemClick(IMActionPopupItem actionPopupItem, int paramInt) {
                    buttomPopup.dismiss();
                    // mItemValue carries the HouseSort value given to addAction below.
                    sort = actionPopupItem.mItemValue;
                    getVillageList(true, mPullRefreshHelper.getInitPageNum(), false);
                }
            });
        } else {
            buttomPopup.cleanAction();
        }
        for (HouseSort townType : sortList) {
            // Options other than the current sort are shown in dark grey through HTML; the current
            // one is shown in the main color.
            if (townType.getValue() != sort) {
                buttomPopup.addAction(new IMActionPopupItem(
                        Html.fromHtml("<font color =#333333>" + getSortName(townType) + "</font>"), false, townType.getValue(), false));
            } else {
                buttomPopup.addAction(new IMActionPopupItem(
                        getSortName(townType), getResources().getColor(R.color.main_color_0091e8), false, townType.getValue(), false));
            }
        }
        buttomPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + getString(R.string.sys_cancel) + "</font>"));
        buttomPopup.showPop(llMain);
    }

    /**
     * TIME_DOWN uses a fixed label here; every other order uses the enum's own name.
     */
    private String getSortName(HouseSort townType) {
        if (townType == HouseSort.TIME_DOWN) {
            return "更新时间";
        }
        return townType.getName();
    }

    /**
     * Requests options for each SearchConditionType and stores each non-null list under its type.
     * A type that never receives a list stays absent, so its popup will not open. The sort popup
     * always offers the four orders added below.
     */
    private void getAllSelectList() {
        for (final SearchConditionType searchConditionType : SearchConditionType.values()) {
            SearchConditionUtils.getSearchCondition(searchConditionType, new SearchConditionUtils.SearchCallBack() {
                @Override
                public void success(List<SearchCondition> list) {
                    if (list != null) {
                        searchMap.put(searchConditionType, list);
                    }
                }
            });
        }
        sortList.add(HouseSort.TIME_DOWN);
        sortList.add(HouseSort.DISTANCE_UP);
        sortList.add(HouseSort.AVG_PRICE_UP);
        sortList.add(HouseSort.AVG_PRICE_DOWN);
    }


    /**
     * Turns a type's options into popup items carrying each option's label, id and current flag. A
     * type with no stored options gives a bean with an empty item list.
     */
    private MulConditionBean getConditionBean(SearchConditionType type) {
        List<ConditionBean> items = new ArrayList<>();
        if (searchMap != null && searchMap.containsKey(type)) {
            List<SearchCondition> list = searchMap.get(type);
            for (SearchCondition condition : list) {
                ConditionBean bean = new ConditionBean(condition.getItemLabel(), condition.getId());
                bean.setCheck(condition.isLocalCheck());
                items.add(bean);
            }
        }
        return new MulConditionBean(type.getValue(), type.getName(), items);
    }

    /**
     * 楼盘筛选列表
     *
     * @param page
     */
    private void getVillageList(boolean showLoadingView, final int page, boolean isShowNum) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getVillageList(getMap(mPullRefreshHelper.getPageSize(), page))
                .compose(Transform.<WrapList<VillageItem>>applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WrapList<VillageItem>>(showLoadingView ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<WrapList<VillageItem>> result) {
                        List<VillageItem> items = result.getData().getItems();
                        if (page == mPullRefreshHelper.getInitPageNum()) {
                            villageAdapter.replaceAll(items);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, items, mKkPullLayout);
                        } else {
                            villageAdapter.addAll(items);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, items, mKkPullLayout);
                        }
                        // The toast uses the result's count rather than the number of items in
                        // this page.
                        if (isShowNum && result.getData().getCount() >= MAX_NUM_SHOW) {
                            AbToast.show(String.format(getResources().getString(R.string.txt_village_find_num), result.getData().getCount() + ""));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The helper ends the refresh or load-more state on failure.
                        super.onError(e);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // For first-page loads, the empty view is decided from the adapter's
                        // current data.
                        if (page == mPullRefreshHelper.getInitPageNum()) {
                            abEmptyViewHelper.endRefresh(villageAdapter.getDatas(), null, null);
                        }
                    }
                });
    }

    /**
     * Builds the request from the filter state. As a side effect it refreshes the region, age,
     * type and price titles, so every load keeps the labels in step with the filters. Optional
     * lists are sent only when they are non-empty.
     */
    private VillageSearch getMap(int pageSize, int page) {
        VillageSearch map = new VillageSearch();
        map.setPageSize(pageSize);
        map.setPageIndex(page);
        if (!TextUtils.isEmpty(searchQuery)) {
            map.setSearchQuery(searchQuery);
        }
        if (cityIds.size() > 0) {
            map.setCityIds(cityIds);
        }
        // A district id of 0 is treated as absent.
        if (mDistrictId != null && mDistrictId != 0) {
            List<Long> districtIds = new ArrayList<>();
            districtIds.add(mDistrictId);
            map.setDistrictIds(districtIds);
        }
        // Only the first block id is checked for zero; the whole list is sent as is.
        if (mBlockIds.size() > 0 && mBlockIds.get(0) != 0) {
            map.setBlockIds(mBlockIds);
        }
        setShowCityString();
        if (searchMap != null) {
            if (searchMap.containsKey(SearchConditionType.buildingAge)) {
                List<SearchCondition> list = searchMap.get(SearchConditionType.buildingAge);
                List<RangeQuery> rangeList = SearchCondition.getSelectedRange(list);
                String showLable = "";
                // With more than one range selected the title reads as "more"; with one, that
                // option's label; with none, the default title in the unselected state. For
                // example, two price ranges ticked gives "more" and sends both ranges.
                if (rangeList.size() > 1) {
                    showLable = getResources().getString(R.string.txt_search_more);
                } else {
                    SearchCondition searchCondition = SearchCondition.getFirstSelect(list);
                    if (searchCondition != null) {
                        showLable = searchCondition.getItemLabel();
                    }
                }
                if (rangeList.size() > 0) {
                    map.setAgeQueryList(rangeList);
                }
                viewEge.setTitle(
                        TextUtils.isEmpty(showLable) ? getResources().getString(R.string.txt_search_title_age) : showLable, !TextUtils.isEmpty(showLable));
            }
            if (searchMap.containsKey(SearchConditionType.propertyType)) {
                List<SearchCondition> list = searchMap.get(SearchConditionType.propertyType);
                List<String> typeList = SearchCondition.getSelected(list);
                String showLable = "";
                if (typeList.size() > 1) {
                    showLable = getResources().getString(R.string.txt_search_more);
                } else {
                    SearchCondition searchCondition = SearchCondition.getFirstSelect(list);
                    if (searchCondition != null) {
                        showLable = searchCondition.getItemLabel();
                    }
                }
                if (typeList.size() > 0) {
                    map.setPropertyTypes(typeList);
                }
                viewHouseType.setTitle(
                        TextUtils.isEmpty(showLable) ? getResources().getString(R.string.txt_search_title_type) : showLable, !TextUtils.isEmpty(showLable));
            }
            if (searchMap.containsKey(SearchConditionType.unitPrice)) {
                List<SearchCondition> list = searchMap.get(SearchConditionType.unitPrice);
                List<RangeQuery> rangeList = SearchCondition.getSelectedRange(list);
                String showLable = "";
                if (rangeList.size() > 1) {
                    showLable = getResources().getString(R.string.txt_search_more);
                } else {
                    SearchCondition searchCondition = SearchCondition.getFirstSelect(list);
                    if (searchCondition != null) {
                        showLable = searchCondition.getItemLabel();
                    }
                }
                if (rangeList.size() > 0) {
                    map.setAvgPriceQueryList(rangeList);
                }
                viewPrice.setTitle(
                        TextUtils.isEmpty(showLable) ? getResources().getString(R.string.txt_search_title_unit_price) : showLable, !TextUtils.isEmpty(showLable));
            }
        }
        // Coordinates come from the location stored by LocationHelper; when none is stored, no
        // coordinates are sent.
        TopLocation topLocation = LocationHelper.restoreLocationAddress();
        if (topLocation != null) {
            map.setLongitude(topLocation.getLongitude());
            map.setLatitude(topLocation.getLatitude());
        }
        // Near-estate mode sends the estate id together with the fixed distance below.
        if (nearVillageId > 0) {
            map.setNearVillageId(nearVillageId);
            map.setDistance(3L);
        }
        map.setSort(sort);
        return map;
    }

    /**
     * Sets the region title. It is reset to the default first, then shows "more" for several
     * blocks, the block's name for one block, or otherwise the district's name. It is skipped
     * until region has loaded.
     */
    private void setShowCityString() {
        if (region == null) {
            return;
        }
        viewCity.setTitle(getResources().getString(R.string.txt_search_title_region), false);
        if (mBlockIds.size() > 0 && mBlockIds.get(0) != 0) {
            if (mBlockIds.size() > 1) {
                viewCity.setTitle(getResources().getString(R.string.txt_search_more), true);
            } else {
                Region matchRegion = Region.findRegion(region.getSubRegions(), mBlockIds.get(0));
                if (matchRegion != null) {
                    viewCity.setTitle(matchRegion.getRegionName(), true);
                }
            }
        } else {
            if (mDistrictId != null && mDistrictId != 0) {
                Region matchRegion = Region.findRegion(region.getSubRegions(), mDistrictId);
                if (matchRegion != null) {
                    viewCity.setTitle(matchRegion.getRegionName(), true);
                }
            }
        }
    }

    /**
     * Fetches the region list for the city, and its first element becomes the tree root. If blocks
     * were already chosen through the BLOCK extra or an earlier match, the district is overwritten
     * with the first block's parent. The region title is then relabelled.
     */
    private void getRegion() {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getDistrictList(cityIds.get(0))
                .compose(Transform.<List<Region>>applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<Region>>() {
                    @Override
                    public void onNext(KKHttpResult<List<Region>> result) {
                        if (result != null && result.getData() != null && result.getData().size() > 0) {
                            region = result.getData().get(0);
                            if (region != null && mBlockIds != null && mBlockIds.size() > 0) {
                                VillageListActivity.this.mDistrictId = Region.findParentId(region.getSubRegions(), mBlockIds.get(0));
                            }
                            if (region != null) {
                                region.getSimulatedRegion(2);
                            }
                            setShowCityString();
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Load more fetches the next page without the loading view or the count toast.
        getVillageList(false, mPullRefreshHelper.getLoadMorePageNum(), false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page one without the loading view or the count toast.
        getVillageList(false, mPullRefreshHelper.getInitPageNum(), false);
    }
}
