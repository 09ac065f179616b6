/*
 * Shows a filterable, paginated list of second-hand houses, with a map mode that reuses the same
 * filters. The filter state lives in fields: district, block and subway ids, keyword, village id,
 * sort, and the per-option check flags in allSearchCondition. It is changed by the drop-down pops,
 * the region/metro picker, the sort popup, the search screen's result and the launch intent. Every
 * change ends in refresh, which sends a query from getMap either to the map fragment (when the map
 * is shown) or to getHouseList for the first page. initData starts the condition, region and
 * subway fetches before the first refresh, so early queries use whatever has arrived.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.busline.BusLineResult;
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
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.bean.version6.SecondHouseSearch;
import com.kakao.topbroker.bean.version6.SubWayChooseItem;
import com.kakao.topbroker.bean.version6.SubWayLine;
import com.kakao.topbroker.bean.version6.SubWayStop;
import com.kakao.topbroker.bean.version6.VillageItem;
import com.kakao.topbroker.control.main.adapter.SecondHouseAdapter;
import com.kakao.topbroker.control.main.adapter.VillageAdapter;
import com.kakao.topbroker.control.main.utils.HouseSort;
import com.kakao.topbroker.control.main.utils.SearchConditionType;
import com.kakao.topbroker.control.main.utils.SearchConditionUtils;
import com.kakao.topbroker.control.map.fragment.BaseHouseMapFragment;
import com.kakao.topbroker.control.map.fragment.SecondHouseMapFragment;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.support.condition.ConditionBean;
import com.kakao.topbroker.support.condition.ConditionPop;
import com.kakao.topbroker.support.condition.MulConditionBean;
import com.kakao.topbroker.support.condition.MulConditionPop;
import com.kakao.topbroker.support.utils.GrowingIOIgnoreUtils;
import com.kakao.topbroker.support.view.choose.ChooseItem;
import com.kakao.topbroker.support.view.choose.ThreeRegionChoosePop;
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
 * Implementing IPullRefreshLister lets PullRefreshHelper call onRefresh and onLoadMore on pull and
 * scroll. Both go straight to getHouseList with the helper's page numbers.
 */
public class SecondHouseListActivity extends CBaseActivity implements IPullRefreshLister {
    /**
     * Intent extra keys read in initData. DISTRICT, BLOCK and VILLAGE carry long ids, and only
     * values above zero are applied. MATCH carries a serializable BlurryMatchResult, both at
     * launch and in the search screen's result intent.
     */
    public static final String DISTRICT = "districtID";
    public static final String BLOCK = "blockID";
    public static final String VILLAGE = "villageId";
    public static final String MATCH = "matchResult";
    /**
     * Request code for BlurrySearchActivity; onActivityResult only applies a match when the code,
     * RESULT_OK and non-null data all line up.
     */
    private static final int REQUEST_SEARCH = 0x01;
    /**
     * When this extra is true, initData opens the map at once and back() finishes the activity
     * instead of returning to the list.
     */
    private static final String ONLY_MAP = "isOnlyMap";
    private PullRefreshHelper mPullRefreshHelper;
    private LinearLayout llMain;
    private DataSelectTitle viewCity, viewAllPrice, viewRoomCount, viewMore;
    private KkPullLayout mKkPullLayout;
    private ImageView imgBack, imgSort;
    private EditText edtSearch;
    private LinearLayout llCondition;
    private RecyclerView xRecyclerView;
    private SecondHouseAdapter secondHouseAdapter;
    private RecyclerBuild mRecyclerBuild;
    private AbEmptyViewHelper abEmptyViewHelper;
    private TextView ivBuildingMap, tvCancel;
    private ConditionPop conditionPop;
    private MulConditionPop mulConditionPop;
    private IMBottomPopup buttomPopup;
    private ThreeRegionChoosePop threeRegionChoosePop;
    private LocationManager locationManager;
    private TopLocation topLocation;
    private RelativeLayout rlVillage;
    private TextView tvVillageName, tvVillageInfo, tvVillageArrow;
    /**
     * villageItem is filled asynchronously by getVillageDetailById and drives the village banner.
     * villageId above zero adds a single-village filter to every query built by getMap.
     */
    private VillageItem villageItem;
    private long villageId;

    /**
     * Launches with no extras: default filters, list mode, and a first refresh that may show the
     * result-count toast.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SecondHouseListActivity.class));
    }

    /**
     * isOnlyMap is stored as an extra and read back in initData before the first refresh, so the
     * map is already active when that refresh runs.
     */
    public static void startWithMap(Activity activity, boolean isOnlyMap) {
        Intent intent = new Intent(activity, SecondHouseListActivity.class);
        intent.putExtra(ONLY_MAP, isOnlyMap);
        activity.startActivity(intent);
    }

    /**
     * The match is applied by searchWithQuery in initData in place of the plain first refresh.
     */
    public static void launch(Activity activity, BlurryMatchResult matchResult) {
        Intent intent = new Intent(activity, SecondHouseListActivity.class);
        intent.putExtra(MATCH, matchResult);
        activity.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_second_house);
    }

    @Override
    protected void initView() {
        llMain = (LinearLayout) findViewById(R.id.ll_main);
        imgBack = (ImageView) findViewById(R.id.img_back);
        edtSearch = (EditText) findViewById(R.id.edt_search);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        llCondition = (LinearLayout) findViewById(R.id.ll_condition);
        viewCity = (DataSelectTitle) findViewById(R.id.view_city);
        viewAllPrice = (DataSelectTitle) findViewById(R.id.view_all_price);
        viewRoomCount = (DataSelectTitle) findViewById(R.id.view_room_count);
        viewMore = (DataSelectTitle) findViewById(R.id.view_more);
        imgSort = (ImageView) findViewById(R.id.img_sort);
        mKkPullLayout = (KkPullLayout) findViewById(R.id.mKkPullLayout);
        xRecyclerView = (RecyclerView) findViewById(R.id.xRecyclerView);
        rlVillage = (RelativeLayout) findViewById(R.id.rl_village);
        tvVillageName = (TextView) findViewById(R.id.tv_village_name);
        tvVillageInfo = (TextView) findViewById(R.id.tv_village_info);
        tvVillageArrow = (TextView) findViewById(R.id.tv_village_arrow);
        // flMapContent is declared further down with the other map fields, but it must be bound
        // here because operationMap and back() toggle its visibility.
        flMapContent = (FrameLayout) findViewById(R.id.fl_map_content);
        ivBuildingMap = (TextView) findViewById(R.id.iv_buildingmap);

        // Tints the status bar white with llMain as the content view, matching the white
        // pull-layout header set below.
        StatusBarCompat.translucentStatusBarWithColor(this, R.color.sys_white, llMain);
        // The second argument is false here; getMap passes true only when a selection exists in
        // that group, so the tabs start in their unselected state.
        viewCity.setTitle(getResources().getString(R.string.txt_search_title_region), false);
        viewAllPrice.setTitle(getResources().getString(R.string.txt_search_title_all_price), false);
        viewRoomCount.setTitle(getResources().getString(R.string.txt_search_title_room_count), false);
        viewMore.setTitle(getResources().getString(R.string.txt_search_more), false);

        secondHouseAdapter = new SecondHouseAdapter(this);
        // Builds a linear list with 20dp left and right item margins; tapping a row opens that
        // house's URL in the in-app web view with an empty title.
        mRecyclerBuild = new RecyclerBuild(xRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(secondHouseAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(20), AbScreenUtil.dip2px(20), 0, 0, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        SecondHouseItem houseItem = secondHouseAdapter.getItem(position);
                        ActivityWebView.start(SecondHouseListActivity.this, houseItem.getUrl(), "");
                    }
                });
        // The helper owns paging: getInitPageNum and getLoadMorePageNum supply the page index
        // passed to getHouseList, and listViewNotifyDataSetChanged reports each result back to it.
        mPullRefreshHelper = new PullRefreshHelper(this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        mKkPullLayout.setHeadColor(getResources().getColor(R.color.sys_white));
        // Wraps the pull layout so an empty first page shows the no-results tip and image; it is
        // triggered from getHouseList's commonCall.
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
        abEmptyViewHelper.setEmtyViewData(getString(R.string.txt_second_house_search_no_tips), R.drawable
                .ico_micro_store_empty_default);
    }

    @Override
    protected void initData() {
        BlurryMatchResult matchResult = null;
        if (getIntent() != null) {
            Intent intent = getIntent();
            // Only read when present, so a launch without the extra keeps the field default of
            // false.
            if (intent.hasExtra(ONLY_MAP)) {
                isOnlyMap = getIntent().getBooleanExtra(ONLY_MAP, false);
            }

            // A positive village id switches the sort to DISTANCE_UP and starts the detail fetch
            // for the banner. The list query filters by villageId whether or not that detail has
            // come back yet.
            if (intent.hasExtra(VILLAGE)) {
                villageId = intent.getLongExtra(VILLAGE, 0);
                if (villageId > 0) {
                    sort = HouseSort.DISTANCE_UP.getValue();
                    getVillageDetailById();
                }

            }
            // Zero or a missing value leaves mDistrictId null, which getMap treats as "no district
            // filter".
            if (intent.hasExtra(DISTRICT)) {
                long id = intent.getLongExtra(DISTRICT, 0);
                if (id > 0) {
                    mDistrictId = id;
                }
            }
            // A block id from the intent is kept in mBlockIds. When the region tree arrives,
            // getRegion derives mDistrictId from the first block id.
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
        // The listener stores each new fix in topLocation. The manager is activated here and
        // deactivated in onDestroy, so it runs for the activity's lifetime.
        locationManager = new LocationManager(this, new LocationManager.KKLocationListener() {
            @Override
            public void onLocationChanged(TopLocation topLocation) {
                SecondHouseListActivity.this.topLocation = topLocation;
            }
        });
        locationManager.activate();
        // The user's city id string is parsed to a long. It scopes the query in getMap, is passed
        // to the search screen, and selects the district tree fetched in getRegion.
        mSelectCityId = Long.parseLong(AbUserCenter.getCityId());
        // These three loads are asynchronous subscriptions or callbacks. The refresh below can run
        // before their data lands, so its query and titles reflect only what has been stored so
        // far.
        getAllSelectList();
        getRegion();
        getSubwayList();
        // operationMap sets isClickMap, so the refresh that follows goes to the map fragment
        // instead of loading the list.
        if (isOnlyMap) {
            operationMap();
        }
        // A launch match replaces the plain refresh. searchWithQuery ends in refresh(true) itself,
        // so only one initial load is made either way.
        if (matchResult != null) {
            searchWithQuery(matchResult);
        } else {
            refresh(true);
        }
    }


    /**
     * isSearch is true while a search-screen match is applied and decides whether the cancel
     * button shows. isClickMap is true while the map is visible and routes refresh to the map
     * instead of the list.
     */
    private boolean isOnlyMap = false;
    private boolean isSearch;
    private boolean isClickMap = false;

    @Override
    protected void setListener() {
        // All clickable views share this activity as listener; onClick dispatches on the view id.
        setOnclickLis(imgBack, this);
        setOnclickLis(edtSearch, this);
        setOnclickLis(viewCity, this);
        setOnclickLis(viewMore, this);
        setOnclickLis(viewAllPrice, this);
        setOnclickLis(viewRoomCount, this);
        setOnclickLis(tvCancel, this);
        setOnclickLis(imgSort, this);
        setOnclickLis(ivBuildingMap, this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO SDK before the base class and the switch handle it.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_sort:
                showSort();
                break;
            case R.id.img_back:
                back();
                break;
            case R.id.edt_search:
                // Opens the search screen scoped to the current city; the match comes back through
                // onActivityResult under REQUEST_SEARCH.
                BlurrySearchActivity.launch(this, mSelectCityId, REQUEST_SEARCH, 2);
                break;
            case R.id.tv_cancel:
                // Cancel drops the search flag, wipes all filters including option checks,
                // restores the buttons, and reloads without the count toast.
                isSearch = false;
                clearSearch();
                showCancelSearch();
                refresh(false);
                break;
            case R.id.view_city:
                showRegionChoosePop(viewCity);
                break;
            case R.id.view_all_price:
                showSelectType(viewAllPrice, SearchConditionType.totalPrice);
                break;
            case R.id.view_room_count:
                showSelectType(viewRoomCount, SearchConditionType.roomCount);
                break;
            case R.id.view_more:
                showMorePop();
                break;
            case R.id.iv_buildingmap:
                operationMap();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            locationManager.deactive();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // clearSearch runs before the new match is applied, so filters from the previous search do
        // not combine with the new one.
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            clearSearch();
            BlurryMatchResult matchResult = (BlurryMatchResult) data.getSerializableExtra(MATCH);
            if (matchResult != null) {
                searchWithQuery(matchResult);
            }
        } else if (requestCode == 404 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    /**
     * Map mode entered from the list goes back to the list and reloads its first page without the
     * loading overlay. In only-map mode, or when the list is already showing, back closes the
     * activity.
     */
    private void back() {
        if (isClickMap && !isOnlyMap) {
            isClickMap = false;
            showCancelSearch();
            flMapContent.setVisibility(View.GONE);
            mKkPullLayout.setVisibility(View.VISIBLE);
            getHouseList(false, mPullRefreshHelper.getInitPageNum(), false);
        } else {
            finish();
        }
    }

    /**
     * Switches to map mode. The fragment is created once and reused; later calls only push the
     * current filters and replace it into fl_map_content again.
     */
    private void operationMap() {
        isClickMap = true;
        showCancelSearch();
        flMapContent.setVisibility(View.VISIBLE);
        mKkPullLayout.setVisibility(View.GONE);
        if (mapFragment == null) {
            mapFragment = SecondHouseMapFragment.getInstance(isOnlyMap);
            mapFragment.setClickStationCallBack(new BaseHouseMapFragment.ClickStationCallBack() {
                @Override
                public boolean click(SubWayLine line, BusLineResult.BusStation station) {
                    // Translates a tapped map station to this city's SubWayStop. On a match, the
                    // station filter becomes just that stop and the map is refreshed with
                    // regionChange set. The callback returns true only when a stop was found. Line
                    // ids and chooseType are left unchanged.
                    if (line != null && station != null) {
                        SubWayStop stop = SubWayLine.findSubStation(line.getSubwayStopsList(), station);
                        if (stop != null) {
                            subwayStationIds.clear();
                            subwayStationIds.add(stop.getId());

                            regionChange = true;
                            refreshMapFragment();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        // The current filters are pushed to the fragment before the transaction places it into the
        // container.
        refreshMapFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentTransaction replaceTransaction = transaction.replace(R.id.fl_map_content, mapFragment);
        // Mirrors the replace call to GrowingIO's agent, then tells the tracking helper to ignore
        // this fragment.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.fl_map_content, mapFragment, replaceTransaction);
        replaceTransaction.commit();
        GrowingIOIgnoreUtils.ignoreFragment(this, mapFragment);
    }

    /**
     * Single entry point after any filter change. The list is fetched, with the loading overlay,
     * only when the map is not active.
     */
    private void refresh(boolean showToast) {
        if (!refreshMapFragment()) {
            getHouseList(true, mPullRefreshHelper.getInitPageNum(), showToast);
        }
    }

    /**
     * Sends the map a query from getMap with page size 1000 and page 1, plus the region tree and
     * subway lines. regionChange is cleared after each send, so it reaches the fragment as true
     * only once per region or metro change. The return value is isClickMap even when no fragment
     * exists yet.
     */
    private boolean refreshMapFragment() {
        if (mapFragment != null && isClickMap) {
            mapFragment.refreshMap(getMap(1000, 1), regionChange, region, subWayLines);
            regionChange = false;
        }
        return isClickMap;
    }

    /**
     * The cancel button shows during a search and hides the map button. Outside a search, the map
     * button shows only while the list is visible.
     */
    private void showCancelSearch() {
        if (isSearch) {
            tvCancel.setVisibility(View.VISIBLE);
            ivBuildingMap.setVisibility(View.GONE);
        } else if (isClickMap) {
            tvCancel.setVisibility(View.GONE);
            ivBuildingMap.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.GONE);
            ivBuildingMap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The match type decides which filter receives the id. A district sets mDistrictId; a block is
     * added to mBlockIds and, if the region tree is loaded, its parent becomes the district. A
     * village sets villageId and fetches its banner; any other type becomes the free-text
     * searchQuery. For example, a block match with id 12 gives mBlockIds [12] and mDistrictId set
     * to 12's parent. District and block matches are kept as the search box tag so the region
     * picker can clear them later.
     */
    private void searchWithQuery(BlurryMatchResult blurryMatchResult) {
        if (BlurryMatchResult.MatchType.DISTRICT.getType().equals(blurryMatchResult.getMatchType())) {
            mDistrictId = blurryMatchResult.getMatchId();
            regionChange = true;
            edtSearch.setTag(blurryMatchResult);
        } else if (BlurryMatchResult.MatchType.BlOCK.getType().equals(blurryMatchResult.getMatchType())) {
            mBlockIds.add(blurryMatchResult.getMatchId());
            if (region != null) {
                mDistrictId = Region.findParentId(region.getSubRegions(), blurryMatchResult.getMatchId());
            }
            regionChange = true;
            edtSearch.setTag(blurryMatchResult);
        } else if (BlurryMatchResult.MatchType.VILLAGE.getType().equals(blurryMatchResult.getMatchType())) {
            villageId = blurryMatchResult.getMatchId();
            getVillageDetailById();
        } else {
            searchQuery = blurryMatchResult.getMatchName();
        }
        // Cancel is shown directly, then isSearch is set and showCancelSearch hides the map
        // button. The refresh uses the new filters and may show the count toast.
        edtSearch.setText(blurryMatchResult.getMatchName());
        tvCancel.setVisibility(View.VISIBLE);
        isSearch = true;
        showCancelSearch();
        refresh(true);
    }

    /**
     * Resets the search and condition filters. The sort returns to DISTANCE_UP, not the TIME_DOWN
     * field default. Subway line and station ids and chooseType are left as they are.
     */
    private void clearSearch() {
        mDistrictId = null;
        sort = HouseSort.DISTANCE_UP.getValue();
        mBlockIds.clear();
        searchQuery = "";
        villageId = 0;
        villageItem = null;
        edtSearch.setText("");
        edtSearch.setTag(null);
        // With villageItem now null, this hides the village banner.
        refreshVillage();
        if (allSearchCondition != null) {
            // Each option's local check flag is the only record of the drop-down selections, so
            // unchecking them all clears every price, room and "more" filter that getMap would
            // read.
            for (SearchConditionType st : allSearchCondition.keySet()) {
                List<SearchCondition> lst = allSearchCondition.get(st);
                if (lst != null) {
                    for (SearchCondition searchCondition : lst) {
                        searchCondition.setLocalCheck(false);
                    }
                }
            }
        }
    }

    /**
     * Picks the region tab's title from the active picker mode. Several blocks or stations show
     * the generic "more" label; a single one shows its own name; otherwise the district or line
     * name is used. The default unhighlighted title is set first, so a failed lookup leaves it in
     * place. City mode returns early until the region tree has loaded.
     */
    private void setShowCityString() {
        if (chooseType == ChooseItem.TYPE_CITY) {
            viewCity.setTitle(getResources().getString(R.string.txt_search_title_region), false);
            if (region == null) {
                return;
            }
            // A first block id of 0 counts as no block selected, matching the same check in
            // getMap.
            if (mBlockIds.size() > 0 && mBlockIds.get(0) != 0) {
                if (mBlockIds.size() > 1) {
                    viewCity.setTitle(getResources().getString(R.string.txt_search_more), true);
                } else {
                    Region r = Region.findRegion(region.getSubRegions(), mBlockIds.get(0));
                    if (r != null) {
                        viewCity.setTitle(r.getRegionName(), true);
                    }
                }
            } else if (mDistrictId != null && mDistrictId != 0) {
                Region r = Region.findRegion(region.getSubRegions(), mDistrictId);
                if (r != null) {
                    viewCity.setTitle(r.getRegionName(), true);
                }
            }
        } else if (chooseType == ChooseItem.TYPE_METRO) {
            viewCity.setTitle(getResources().getString(R.string.txt_search_title_region), false);
            if (subwayStationIds.size() > 0 && subwayStationIds.get(0) != 0) {
                if (subwayStationIds.size() > 1) {
                    viewCity.setTitle(getResources().getString(R.string.txt_search_more), true);
                } else {
                    SubWayStop stop = SubWayLine.findSubStation(subWayLines, subwayStationIds.get(0));
                    if (stop != null) {
                        viewCity.setTitle(stop.getName(), true);
                    }
                }
            } else if (subwayLineIds != null && subwayLineIds.size() > 0) {
                SubWayLine line = SubWayLine.findSubwayLine(subWayLines, subwayLineIds.get(0));
                if (line != null) {
                    viewCity.setTitle(line.getLineName(), true);
                }
            }
        }
    }

    /**
     * Shows or hides the village banner from villageItem and puts the village name in the search
     * box. The arrow's listener is set again on each call and re-checks villageItem at click time,
     * because clearSearch can null it after the banner was shown.
     */
    private void refreshVillage() {
        if (villageItem != null) {
            edtSearch.setText(villageItem.getName());
            tvCancel.setVisibility(View.VISIBLE);
            rlVillage.setVisibility(View.VISIBLE);
            tvVillageName.setText(villageItem.getName());
            tvVillageInfo.setText(VillageAdapter.merge(this, villageItem));
            tvVillageArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (villageItem != null) {
                        ActivityWebView.start(SecondHouseListActivity.this, villageItem.getUrl(), "");
                    }
                }
            });
        } else {
            rlVillage.setVisibility(View.GONE);
        }
    }

    /**
     * One ConditionPop is shared by the price and room tabs. The dismiss listener is replaced on
     * each show, so only the tab that opened the pop is un-highlighted. The pop height is the
     * space below the condition bar; for example, llMain at 1920px and llCondition bottom at 400px
     * gives 1520px.
     */
    private void showSelectType(final DataSelectTitle view, SearchConditionType type) {
        view.show();
        if (conditionPop == null) {
            conditionPop = new ConditionPop(this);
        }
        conditionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.dismiss();
            }
        });
        conditionPop.showAsDropDown(llCondition, llMain.getHeight() - llCondition.getBottom());
        // The pop is filled from the current check flags. On submit, the chosen ids are written
        // back through selectFilter, and the list or map refreshes even when nothing was returned.
        conditionPop.resetDataToPlate(getConditionBean(type), new ConditionPop.OnClickListener() {

            @Override
            public void submit(MulConditionBean mulConditionBean) {
                conditionPop.dismiss();
                if (mulConditionBean != null) {
                    selectFilter(mulConditionBean.getGroupId(), mulConditionBean.getSelected());
                }
                refresh(true);
            }
        });
    }

    /**
     * Same pattern as showSelectType, but for the multi-group "more" pop. Each group returned on
     * submit is written back separately before a single refresh.
     */
    private void showMorePop() {
        if (mulConditionPop == null) {
            mulConditionPop = new MulConditionPop(this);
        }
        viewMore.show();
        mulConditionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewMore.dismiss();
            }
        });
        mulConditionPop.showAsDropDown(llCondition, llMain.getHeight() - llCondition.getBottom());
        mulConditionPop.resetDataToPlate(getMulConditionBean(), new MulConditionPop.OnClickListener() {
            @Override
            public void submit(List<MulConditionBean> selected) {
                if (selected != null) {
                    for (MulConditionBean mulConditionBean : selected) {
                        selectFilter(mulConditionBean.getGroupId(), mulConditionBean.getSelected());
                    }
                }
                refresh(true);
            }
        });
    }

    /**
     * region is the root of the district tree and chooseItems is what the picker shows: the region
     * tree at index 0, the subway item appended after it. regionChange starts true so the first
     * map refresh receives region data. chooseType selects whether district/block or line/station
     * filters are active.
     */
    private Region region;
    private List<ChooseItem> chooseItems = new ArrayList<>();
    private List<SubWayLine> subWayLines = new ArrayList<>();
    private boolean regionChange = true;
    private SecondHouseMapFragment mapFragment;
    private FrameLayout flMapContent;
    private long chooseType = ChooseItem.TYPE_CITY;

    /**
     * The picker opens with defaults for the current mode: the first line id and the station ids
     * in metro mode, or the district id and block ids in city mode. The live filter lists are
     * passed in as they are.
     */
    private void showRegionChoosePop(final DataSelectTitle view) {
        if (threeRegionChoosePop == null) {
            threeRegionChoosePop = new ThreeRegionChoosePop(this);
        }
        threeRegionChoosePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.dismiss();
            }
        });
        threeRegionChoosePop.showAsDropDown(llCondition, llMain.getHeight() - llCondition.getBottom());
        view.show();

        Long defaultRegionId = null;
        List<Long> defaultBlockIds = null;
        if (chooseType == ChooseItem.TYPE_METRO) {
            if (subwayLineIds.size() > 0) {
                defaultRegionId = subwayLineIds.get(0);
            }
            defaultBlockIds = subwayStationIds;
        } else if (chooseType == ChooseItem.TYPE_CITY) {
            defaultRegionId = mDistrictId;
            defaultBlockIds = mBlockIds;
        }

        threeRegionChoosePop.resetDataToPlate(chooseItems, chooseType, defaultRegionId, defaultBlockIds, new
                ThreeRegionChoosePop.CallBack() {
                    @Override
                    public void submit(@Nullable Long regionId, @Nullable Long subRegionId, @Nullable List<Long>
                            blockIds, @Nullable Long type) {

                        // A null type is treated as city mode. City mode takes subRegionId as the
                        // district, replaces the blocks and clears both metro lists. Metro mode
                        // clears district and blocks, takes subRegionId as the single line id and
                        // blockIds as the stations. Either way, regionChange is set for the map.
                        if (type == null || type == ChooseItem.TYPE_CITY) {
                            chooseType = ChooseItem.TYPE_CITY;
                            regionChange = true;
                            mDistrictId = subRegionId;
                            mBlockIds.clear();
                            if (blockIds != null) {
                                mBlockIds.addAll(blockIds);
                            }
                            subwayLineIds.clear();
                            subwayStationIds.clear();
                        } else if (type == ChooseItem.TYPE_METRO) {
                            chooseType = type;
                            regionChange = true;
                            mDistrictId = null;
                            mBlockIds.clear();

                            subwayLineIds.clear();
                            subwayStationIds.clear();
                            if (subRegionId != null) {
                                subwayLineIds.add(subRegionId);
                            }
                            if (blockIds != null) {
                                subwayStationIds.addAll(blockIds);
                            }
                        }
                        // After refreshing, a district or block search is removed from the search
                        // box, because the picker has just replaced that part of the filter.
                        // Keyword and village searches stay.
                        refresh(true);
                        if (edtSearch.getTag() != null && edtSearch.getTag() instanceof BlurryMatchResult) {
                            BlurryMatchResult bmr = (BlurryMatchResult) edtSearch.getTag();
                            if (BlurryMatchResult.MatchType.DISTRICT.getType().equals(bmr.getMatchType()) ||
                                    BlurryMatchResult.MatchType.BlOCK.getType().equals(bmr.getMatchType())) {
                                edtSearch.setTag(null);
                                edtSearch.setText("");
                            }
                        }
                    }
                });
    }

    /**
     * The default sort is TIME_DOWN, but clearSearch and a village launch switch it to
     * DISTANCE_UP. houseSorts is filled in getAllSelectList and sets the order of the sort popup.
     */
    private int sort = HouseSort.TIME_DOWN.getValue();
    private List<HouseSort> houseSorts = new ArrayList<>();

    /**
     * The popup is built once; on later calls its actions are cleared and rebuilt, so the
     * highlight follows the current sort. Each item carries its sort value, which replaces sort on
     * tap before a refresh without the toast.
     */
    private void showSort() {
        if (buttomPopup == null) {
            buttomPopup = new IMBottomPopup(this, -1, -1, new IMBottomPopup.OnPopupItemOnClickListener() {

                @Override
                public void onPopupItemClick(IMActionPopupItem item, int itemPosition) {
                    buttomPopup.dismiss();
                    sort = item.mItemValue;
                    refresh(false);
                }

            });
        } else {
            buttomPopup.cleanAction();
        }
        for (HouseSort houseSort : houseSorts) {
            // The option that matches the current sort gets the main colour; every other option is
            // drawn in the neutral grey.
            if (houseSort.getValue() != sort) {
                buttomPopup.addAction(new IMActionPopupItem(getSortName(houseSort), getResources().getColor(R
                        .color.cl_333333), false, houseSort.getValue(), false));
            } else {
                buttomPopup.addAction(new IMActionPopupItem(getSortName(houseSort), getResources().getColor(R
                        .color.main_color_0091e8), false, houseSort.getValue(), false));
            }
        }
        // The cancel text is coloured through an HTML font tag rendered by Html.fromHtml.
        buttomPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + getString(R.string.sys_cancel) + "</font>"));
        buttomPopup.showPop(llMain);
    }

    /**
     * TIME_DOWN and AVG_PRICE_UP get fixed labels here; every other sort uses HouseSort's own
     * name.
     */
    private String getSortName(HouseSort houseSort) {
        if (houseSort == HouseSort.TIME_DOWN) {
            return "更新时间";
        } else if (houseSort == HouseSort.AVG_PRICE_UP) {
            return "单价从低到高";
        } else {
            return houseSort.getName();
        }
    }

    /**
     * A null or 0 mSelectCityId or mDistrictId means that filter is left out of the query.
     * allSearchCondition holds each loaded group's options with their check flags and is keyed by
     * type. moreSearchConditionTypeList fixes the group order in the "more" pop.
     */
    private Long mSelectCityId;
    private Long mDistrictId;
    private List<Long> mBlockIds = new ArrayList<>();
    private List<Long> subwayLineIds = new ArrayList<>();
    private List<Long> subwayStationIds = new ArrayList<>();
    private String searchQuery;
    private Map<SearchConditionType, List<SearchCondition>> allSearchCondition = new HashMap<>();
    private List<SearchConditionType> moreSearchConditionTypeList;

    /**
     * Finds the group whose value equals groupId and sets every option's check flag to whether its
     * id is in selected. For example, roomCount with selected [2, 3] checks options 2 and 3 and
     * unchecks the rest. It stops after the first matching group; a null selection changes
     * nothing.
     */
    private void selectFilter(String groupId, List<Integer> selected) {
        if (selected != null && allSearchCondition != null) {
            for (SearchConditionType st : allSearchCondition.keySet()) {
                if (st.getValue().equals(groupId)) {
                    List<SearchCondition> list = allSearchCondition.get(st);
                    for (SearchCondition searchCondition : list) {
                        if (selected.contains(searchCondition.getId())) {
                            searchCondition.setLocalCheck(true);
                        } else {
                            searchCondition.setLocalCheck(false);
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Groups follow moreSearchConditionTypeList order, and groups whose options have not loaded
     * are skipped.
     */
    private List<MulConditionBean> getMulConditionBean() {
        List<MulConditionBean> result = new ArrayList<>();
        if (moreSearchConditionTypeList != null && allSearchCondition != null) {
            for (SearchConditionType searchConditionType : moreSearchConditionTypeList) {
                if (allSearchCondition.containsKey(searchConditionType)) {
                    result.add(getConditionBean(searchConditionType));
                }
            }
        }
        return result;
    }

    /**
     * Copies each option's label, id and check flag into a pop bean. A type that has not loaded
     * yields a bean with an empty option list. The multi-select flag comes from
     * SearchConditionType.isMulSelect.
     */
    private MulConditionBean getConditionBean(SearchConditionType searchConditionType) {
        List<ConditionBean> cbs = new ArrayList<>();
        if (allSearchCondition != null && allSearchCondition.containsKey(searchConditionType)) {
            List<SearchCondition> sss = allSearchCondition.get(searchConditionType);
            for (SearchCondition searchCondition : sss) {
                ConditionBean conditionBean = new ConditionBean(searchCondition.getItemLabel(), searchCondition.getId());
                conditionBean.setCheck(searchCondition.isLocalCheck());
                cbs.add(conditionBean);
            }
        }
        return new MulConditionBean(searchConditionType.getValue(), searchConditionType.getName(), cbs, SearchConditionType.isMulSelect(searchConditionType));
    }

    /**
     * Takes the first returned region as the root. If blocks were already set by the intent or a
     * search, the district is re-derived from the first block id. The root is renamed and given
     * the TYPE_CITY id, the same constant chooseType uses for region mode. It is inserted at index
     * 0, so it comes before the subway item whichever response arrives first. The tab title is
     * then updated.
     */
    private void getRegion() {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getDistrictList(mSelectCityId).compose
                (Transform.applyCommonTransform()).compose(bindToLifecycleDestroy()).subscribe(new NetSubscriber
                <List<Region>>() {
            @Override
            public void onNext(KKHttpResult<List<Region>> result) {
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    region = result.getData().get(0);
                    if (region != null && mBlockIds != null && mBlockIds.size() > 0) {
                        mDistrictId = Region.findParentId(region.getSubRegions(), mBlockIds.get(0));
                    }

                    if (region != null) {
                        region.getSimulatedRegion(2);
                        region.setRegionName("区域");
                        region.setRegionId(ChooseItem.TYPE_CITY);
                    }
                    chooseItems.add(0, region);
                    setShowCityString();
                }
            }
        });
    }

    private void getSubwayList() {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getSubwayList(Long.parseLong(AbUserCenter
                .getCityId())).compose(Transform.<List<SubWayLine>>applyCommonTransform()).compose
                (bindToLifecycleDestroy()).subscribe(new NetSubscriber<List<SubWayLine>>() {
            // The override has an empty body and does not call super, so the base subscriber's
            // common handling does not run for this request.
            @Override
            public void commonCall(Throwable e) {

            }

            @Override
            public void onNext(KKHttpResult<List<SubWayLine>> result) {
                // The returned lines replace subWayLines, which the map refresh, title lookups and
                // the station-click mapping all read. A non-empty list is wrapped as one picker
                // entry after the region entry.
                subWayLines = result.getData();
                if (subWayLines != null && subWayLines.size() > 0) {
                    SubWayChooseItem subWayChooseItem = new SubWayChooseItem(subWayLines);
                    chooseItems.add(subWayChooseItem);
                }
            }
        });
    }

    /**
     * Requests options for the nine "more" groups, then total price and room count. Each callback
     * stores its list under its type only when the list is non-null; a group that never arrives
     * stays absent and is skipped by getMap and the pop builders. It also sets the six sort
     * options in popup order.
     */
    private void getAllSelectList() {
        moreSearchConditionTypeList = new ArrayList<>();
        moreSearchConditionTypeList.add(SearchConditionType.unitPrice);
        moreSearchConditionTypeList.add(SearchConditionType.buildingArea);
        moreSearchConditionTypeList.add(SearchConditionType.secondLabel);
        moreSearchConditionTypeList.add(SearchConditionType.decorateStatus);
        moreSearchConditionTypeList.add(SearchConditionType.buildingAge);
        moreSearchConditionTypeList.add(SearchConditionType.direction);
        moreSearchConditionTypeList.add(SearchConditionType.elevator);
        moreSearchConditionTypeList.add(SearchConditionType.buildingHeight);
        moreSearchConditionTypeList.add(SearchConditionType.propertyType);
        // The loop variable is final so each callback stores its list under its own type.
        for (final SearchConditionType searchConditionType : moreSearchConditionTypeList) {
            SearchConditionUtils.getSearchCondition(searchConditionType, new SearchConditionUtils.SearchCallBack() {
                @Override
                public void success(List<SearchCondition> list) {
                    if (list != null) {
                        allSearchCondition.put(searchConditionType, list);
                    }
                }
            });
        }
        SearchConditionUtils.getSearchCondition(SearchConditionType.totalPrice, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> list) {
                if (list != null) {
                    allSearchCondition.put(SearchConditionType.totalPrice, list);
                }
            }
        });
        SearchConditionUtils.getSearchCondition(SearchConditionType.roomCount, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> list) {
                if (list != null) {
                    allSearchCondition.put(SearchConditionType.roomCount, list);
                }
            }
        });
        houseSorts.add(HouseSort.TIME_DOWN);
        houseSorts.add(HouseSort.DISTANCE_UP);
        houseSorts.add(HouseSort.ALL_PRICE_UP);
        houseSorts.add(HouseSort.ALL_PRICE_DOWN);
        houseSorts.add(HouseSort.AVG_PRICE_UP);
        houseSorts.add(HouseSort.COMMISSION_PRICE_DOWN);
    }

    /**
     * Requests one page using the helper's page size and the current filters. The loading overlay
     * is used only when isShowLoading is true. The first page replaces the adapter contents and
     * any later page is appended; the helper is told which case it was.
     */
    public void getHouseList(boolean isShowLoading, final int currentPageNum, final boolean showToastNum) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getHouseSecondList
                (getMap(mPullRefreshHelper.getPageSize(), currentPageNum)).compose(Transform
                .<WrapList<SecondHouseItem>>applyCommonTransform
                        ()).compose(bindToLifecycleDestroy()).subscribe(new NetSubscriber<WrapList<SecondHouseItem>>
                (isShowLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<WrapList<SecondHouseItem>> result) {
                List<SecondHouseItem> list = result.getData().getItems();

                if (currentPageNum == mPullRefreshHelper.getInitPageNum()) {
                    secondHouseAdapter.replaceAll(list);
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, list, mKkPullLayout);
                } else {
                    secondHouseAdapter.addAll(list);
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, list, mKkPullLayout);
                }
                // The count toast shows only on request and when the total is at least 4. For
                // example, a count of 3 shows nothing, while 25 formats the found-count string
                // with "25".
                if (showToastNum && result.getData().getCount() >= 4) {
                    AbToast.show(String.format(getResources().getString(R.string.txt_second_house_find_num), "" +
                            result.getData().getCount()));
                }
            }

            @Override
            public void onError(Throwable e) {
                // After the base handling, the helper is told about the error so the pull layout
                // can end its refresh or load-more state.
                super.onError(e);
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                // Only a first-page request updates the empty view, using whatever the adapter now
                // holds, so a failed or empty first page shows the no-results tip.
                if (currentPageNum == mPullRefreshHelper.getInitPageNum()) {
                    abEmptyViewHelper.endRefresh(secondHouseAdapter.getDatas(), null, null);
                }
            }
        });
    }

    /**
     * Fetches the village for the current villageId without a loading view, stores it and redraws
     * the banner. A later call overwrites villageItem with the newest response.
     */
    public void getVillageDetailById() {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getVillageDetailById(villageId).compose
                (Transform.<VillageItem>applyCommonTransform()).compose(bindToLifecycleDestroy())
                .subscribe
                        (new NetSubscriber<VillageItem>(null) {
                            @Override
                            public void onNext(KKHttpResult<VillageItem> result) {
                                villageItem = result.getData();
                                refreshVillage();
                            }
                        });
    }

    /**
     * Builds the query from the current filter fields and also updates every tab title as a side
     * effect, so each list or map refresh keeps the titles in step. Optional fields are set only
     * when present; ids of 0 count as unset. The block and subway id lists are passed as the live
     * lists.
     */
    private SecondHouseSearch getMap(int pageSize, int currentPageNum) {
        SecondHouseSearch map = new SecondHouseSearch();
        map.setPageIndex(currentPageNum);
        map.setPageSize(pageSize);
        map.setSort(sort);
        if (!TextUtils.isEmpty(searchQuery)) {
            map.setSearchKey(searchQuery);
        }
        if (mSelectCityId != null && mSelectCityId != 0) {
            List<Long> cityIds = new ArrayList<>();
            cityIds.add(mSelectCityId);
            map.setCityIds(cityIds);
        }
        if (mDistrictId != null && mDistrictId != 0) {
            List<Long> districtIds = new ArrayList<>();
            districtIds.add(mDistrictId);
            map.setDistrictIds(districtIds);
        }
        // Block ids are sent only when the first id is non-zero, the same rule setShowCityString
        // uses.
        if (mBlockIds != null && mBlockIds.size() > 0 && mBlockIds.get(0) != 0) {
            map.setBlockIds(mBlockIds);
        }
        if (subwayLineIds != null && subwayLineIds.size() > 0) {
            map.setSubwayLineIds(subwayLineIds);
        }
        if (subwayStationIds != null && subwayStationIds.size() > 0) {
            map.setSubwayStationIds(subwayStationIds);
        }
        setShowCityString();
        if (villageId > 0) {
            List<Long> villageIds = new ArrayList<>();
            villageIds.add(Long.valueOf(villageId));
            map.setVillageIds(villageIds);
        }
        // Coordinates come from LocationHelper's stored address, which distance sorting can use;
        // with no stored location, none are sent.
        TopLocation location = LocationHelper.restoreLocationAddress();
        if (location != null) {
            map.setLongitude(location.getLongitude());
            map.setLatitude(location.getLatitude());
        }
        // moreSelect counts the selected options across the "more" groups so the "more" tab can be
        // highlighted. Total price and room count have their own tabs and are not counted.
        int moreSelect = 0;
        if (allSearchCondition != null) {
            for (SearchConditionType st : allSearchCondition.keySet()) {
                List<SearchCondition> list = allSearchCondition.get(st);
                switch (st) {
                    // More than one selected price range gives the generic "more" title. One gives
                    // that option's label, and none restores the default unhighlighted title. For
                    // example, two checked ranges give the "more" title highlighted.
                    case totalPrice:
                        List<RangeQuery> totalPriceQueryList = SearchCondition.getSelectedRange(list);
                        String totalPriceTile = "";
                        if (totalPriceQueryList.size() > 1) {
                            totalPriceTile = getResources().getString(R.string.txt_search_more);
                        } else {
                            SearchCondition searchCondition = SearchCondition.getFirstSelect(list);
                            if (searchCondition != null) {
                                totalPriceTile = searchCondition.getItemLabel();
                            }
                        }
                        if (totalPriceQueryList.size() > 0) {
                            map.setTotalPriceQueryList(totalPriceQueryList);
                        }
                        viewAllPrice.setTitle(TextUtils.isEmpty(totalPriceTile) ? getResources().getString(R.string
                                        .txt_search_title_all_price)
                                : totalPriceTile, !TextUtils.isEmpty(totalPriceTile));
                        break;
                    case unitPrice:
                        List<RangeQuery> unitPriceQueryList = SearchCondition.getSelectedRange(list);
                        if (unitPriceQueryList.size() > 0) {
                            map.setUnitPriceQueryList(unitPriceQueryList);
                        }
                        moreSelect += unitPriceQueryList.size();
                        break;
                    case buildingArea:
                        List<RangeQuery> areaQueryList = SearchCondition.getSelectedRange(list);
                        if (areaQueryList.size() > 0) {
                            map.setAreaQueryList(areaQueryList);
                        }
                        moreSelect += areaQueryList.size();
                        break;
                    case secondLabel:
                        List<Integer> secondLabelIds = SearchCondition.getSelectedInt(list);
                        if (secondLabelIds.size() > 0) {
                            map.setSecondLabelIds(secondLabelIds);
                        }
                        moreSelect += secondLabelIds.size();
                        break;
                    case decorateStatus:
                        List<String> decorateStatusList = SearchCondition.getSelected(list);
                        if (decorateStatusList.size() > 0) {
                            map.setDecorateStatusList(decorateStatusList);
                        }
                        moreSelect += decorateStatusList.size();
                        break;
                    // Room counts follow the same title rules as total price: several ids give
                    // "more", one gives its label, none gives the default.
                    case roomCount:
                        List<Integer> roomCounts = SearchCondition.getSelectedInt(list);
                        String roomCountTitle = "";
                        if (roomCounts.size() > 1) {
                            roomCountTitle = getResources().getString(R.string.txt_search_more);
                        } else {
                            SearchCondition searchCondition = SearchCondition.getFirstSelect(list);
                            if (searchCondition != null) {
                                roomCountTitle = searchCondition.getItemLabel();
                            }
                        }
                        if (roomCounts.size() > 0) {
                            map.setRoomCounts(roomCounts);
                        }
                        viewRoomCount.setTitle(TextUtils.isEmpty(roomCountTitle) ? getResources().getString(R.string
                                        .txt_search_title_room_count)
                                : roomCountTitle, !TextUtils.isEmpty(roomCountTitle));
                        break;
                    case buildingAge:
                        List<RangeQuery> ageQueryList = SearchCondition.getSelectedRange(list);
                        if (ageQueryList.size() > 0) {
                            map.setAgeQueryList(ageQueryList);
                        }
                        moreSelect += ageQueryList.size();
                        break;
                    case direction:
                        List<String> directions = SearchCondition.getSelected(list);
                        if (directions.size() > 0) {
                            map.setDirections(directions);
                        }
                        moreSelect += directions.size();
                        break;
                    case elevator:
                        // Only the first checked elevator option is used; Boolean.parseBoolean
                        // yields true only for "true" in any letter case, false for any other
                        // value. It adds one to moreSelect whenever an option is checked.
                        SearchCondition elevatorSearchCondition = SearchCondition.getFirstSelect(list);
                        if (elevatorSearchCondition != null) {
                            try {
                                map.setHasElevator(Boolean.parseBoolean(elevatorSearchCondition.getItemValue()));
                            } catch (Exception e) {
                            }
                            moreSelect++;
                        }
                        break;
                    case buildingHeight:
                        List<String> buildingHeights = SearchCondition.getSelected(list);
                        if (buildingHeights.size() > 0) {
                            map.setBuildingHeights(buildingHeights);
                        }
                        moreSelect += buildingHeights.size();
                        break;
                    case propertyType:
                        List<String> propertyTypes = SearchCondition.getSelected(list);
                        if (propertyTypes.size() > 0) {
                            map.setPropertyTypes(propertyTypes);
                        }

                        moreSelect += propertyTypes.size();
                        break;
                    default:
                        break;
                }
            }
            // Any selection in the "more" groups highlights that tab with the "more" label;
            // otherwise it shows the plain label unhighlighted.
            if (moreSelect > 0) {
                viewMore.setTitle(getResources().getString(R.string.txt_search_more), true);
            } else {
                viewMore.setTitle(getResources().getString(R.string.label_more), false);
            }
        }
        return map;
    }


    /**
     * Loads the helper's next page number, with no loading overlay and no toast; getHouseList
     * appends it to the list.
     */
    @Override
    public void onLoadMore() {
        getHouseList(false, mPullRefreshHelper.getLoadMorePageNum(), false);
    }

    /**
     * Pull-to-refresh and the 404 result both reload the first page directly through getHouseList,
     * not refresh, so the map fragment is not updated from here.
     */
    @Override
    public void onRefresh() {
        getHouseList(false, mPullRefreshHelper.getInitPageNum(), false);
    }

}
