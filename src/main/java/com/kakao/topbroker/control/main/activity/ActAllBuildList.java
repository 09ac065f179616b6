/*
 * Lists new-house buildings in a paged pull-to-refresh list, or in a map fragment in its place,
 * and filters them by district and block or subway line and stop, property type, unit price and a
 * multi-select panel of further groups. Launch extras read in initData seed the shared filter
 * fields, and getRegion, getSubwayList and getAllSelectList load the choice data for the filter
 * popups. Each popup or search result changes those fields and then calls refresh. refresh sends
 * them to the map when map mode is on and otherwise reloads the first list page. Both paths build
 * the request through getParam, which also rewrites the filter bar titles from the same fields.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.common.support.view.DataSelectTitle;
import com.kakao.common.location.LocationHelper;
import com.kakao.common.location.LocationManager;
import com.kakao.common.vo.TopLocation;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.get.EstateCityBean;
import com.kakao.topbroker.bean.version6.BlurryMatchResult;
import com.kakao.topbroker.bean.version6.NewHouseItem;
import com.kakao.topbroker.bean.version6.NewHouseSearch;
import com.kakao.topbroker.bean.version6.RangeQuery;
import com.kakao.topbroker.bean.version6.Region;
import com.kakao.topbroker.bean.version6.SearchCondition;
import com.kakao.topbroker.bean.version6.SubWayChooseItem;
import com.kakao.topbroker.bean.version6.SubWayLine;
import com.kakao.topbroker.bean.version6.SubWayStop;
import com.kakao.topbroker.control.main.adapter.AllBuildItemAdapter_4;
import com.kakao.topbroker.control.main.utils.HouseSort;
import com.kakao.topbroker.control.main.utils.SearchConditionType;
import com.kakao.topbroker.control.main.utils.SearchConditionUtils;
import com.kakao.topbroker.control.map.fragment.BaseHouseMapFragment;
import com.kakao.topbroker.control.map.fragment.NewHouseMapFragment;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.support.condition.ConditionBean;
import com.kakao.topbroker.support.condition.ConditionPop;
import com.kakao.topbroker.support.condition.MulConditionBean;
import com.kakao.topbroker.support.condition.MulConditionPop;
import com.kakao.topbroker.support.utils.GrowingIOIgnoreUtils;
import com.kakao.topbroker.support.view.choose.ChooseItem;
import com.kakao.topbroker.support.view.choose.ThreeRegionChoosePop;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.StatusBarCompat;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 所有楼盘列表
 */
public class ActAllBuildList extends CBaseActivity implements IPullRefreshLister {
    private static final String BUILD_SOURCE = "buildingSource";

    /**
     * Extra keys read in initData; a district or block id there is kept only when it is greater
     * than zero.
     */
    public static final String DISTRICT = "districtID";
    public static final String BLOCK = "blockID";
    /**
     * Extra key for the agent company id written by start and read into agentCompanyId.
     */
    private static final String DEVELOP = "agentCompanyId";
    /**
     * Extra key for the house id written by startNearHouse; a positive value switches getParam to
     * a nearby search.
     */
    private static final String HOUSE_ID = "nearNewhouseId";
    /**
     * Extra key for the map-only flag written by startWithMap.
     */
    private static final String ONLY_MAP = "isOnlyMap";

    /**
     * Key used twice: as a launch extra for a preset match, and as the result extra read back from
     * the search screen in onActivityResult.
     */
    public static final String MATCH = "matchResult";

    /**
     * Limits buildingSource arguments to the three constants below; of these, only
     * BUILDING_BUSINESS changes the request, through setIsBusiness(1) in getParam.
     */
    @IntDef({BUILDING_DEFAULT, BUILDING_BUSINESS, BUILDING_TRAVEL})
    @Retention(RetentionPolicy.SOURCE)
    @interface BuildingSource {
    }

    public static final int BUILDING_DEFAULT = 0;
    public static final int BUILDING_BUSINESS = 1;
    public static final int BUILDING_TRAVEL = 2;


    /**
     * Request code passed to BlurrySearchActivity.launch and matched in onActivityResult to apply
     * the chosen match.
     */
    private static final int REQUEST_SEARCH = 1;

    private KkPullLayout mKkPullLayout;
    private RecyclerView xRecyclerView;
    private RecyclerBuild mRecyclerBuild;
    private PullRefreshHelper mPullRefreshHelper;
    private AllBuildItemAdapter_4 mAllBuildItemAdapter;
    /**
     * Null means no district filter; getParam also treats 0 as none.
     */
    private Long mDistrictId;
    /**
     * 更多筛选条件类
     */
    private MulConditionPop mulConditionPop;

    /**
     * 单个筛选条件类
     */
    private ConditionPop conditionPop;
    /**
     * 存储后台返回的全部筛选条件 key 为type
     */
    private Map<SearchConditionType, List<SearchCondition>> allSearchCondition = new HashMap<>();
    /**
     * Selected block ids. getParam sends the list only when its first entry is non-zero, and
     * setShowCityString names that first block when it is the only entry.
     */
    private List<Long> mBlockIds = new ArrayList<>();
    /**
     * City sent as the single cityIds entry; set to 0L in initData when a district, block or
     * nearby house is preset, so the city filter is left out of the request.
     */
    private Long mSelectCityId;
    /**
     * 地铁线的id
     */
    private List<Long> subwayLineIds = new ArrayList<>();
    /**
     * 地铁站的id
     */
    private List<Long> subwayStationIds = new ArrayList<>();
    private RelativeLayout rlBack;

    private RelativeLayout rlSearch;
    private EditText edtSearch;

    private RelativeLayout rlMain;
    private LinearLayout llCondition;
    private DataSelectTitle viewCity, viewHouseType, viewPrice, viewMore;
    private TextView ivBuildingMap, tvCancel;
    private FrameLayout flMapContent;
    /**
     * Created once in operationMap and reused on each later switch to the map.
     */
    private NewHouseMapFragment mapFragment;

    /**
     * Created on first use in showRegionChoosePop and reused; its dismiss listener is replaced on
     * each showing.
     */
    private ThreeRegionChoosePop threeRegionChoosePop;
    /**
     * Tabs for the region popup. The district root is inserted at index 0 and the subway item
     * appended, so the region tab comes first whichever response arrives first.
     */
    private List<ChooseItem> chooseItems = new ArrayList<>();
    /**
     * Order of the groups in the more panel; null until getAllSelectList runs, which
     * getMulConditionBean checks.
     */
    private List<SearchConditionType> searchConditionTypeList;
    /**
     * First entry of the district response. Its sub regions are searched by findParentId and
     * findRegion; null until that response arrives.
     */
    private Region region;
    /**
     * Replaced by the subway response data, which may be null; passed to the map and searched by
     * setShowCityString.
     */
    private List<SubWayLine> subWayLines = new ArrayList<>();

    /**
     * Free-text keyword from a search match that is neither a district nor a block; empty means
     * getParam leaves it out.
     */
    private String searchQuery;
    /**
     * Read once in initData from the saved location, 0 when none is stored, and sent with every
     * request.
     */
    private double latitude, longitude;
    private LocationManager locationManager;

    /**
     * 是否需要重新给地图划区域
     */
    private boolean regionChange = true;
    /**
     * 选择的类型
     */
    private long chooseType = ChooseItem.TYPE_CITY;
    /**
     * Read from BUILD_SOURCE in initData and checked in getParam.
     */
    private @BuildingSource
    int buildingSource = BUILDING_DEFAULT;

    /**
     * 经纪圈入口
     */
    private long agentCompanyId;
    /**
     * 单纯的搜索楼盘
     */
    private boolean isSearch;

    /**
     * 根据楼盘ID查找附近楼盘
     */
    private long nearNewhouseId;

    /**
     * When true, initData opens the map at once and back always finishes instead of returning to
     * the list.
     */
    private boolean isOnlyMap = false;
    /**
     * 是否是地图界面
     */
    private boolean isClickMap = false;

    /**
     * Opens the list with only a building source set.
     */
    public static void startActAllBuildList(Activity activity, @BuildingSource int buildingSource) {
        Intent intent = new Intent(activity, ActAllBuildList.class);
        intent.putExtra(BUILD_SOURCE, buildingSource);
        activity.startActivity(intent);
    }

    /**
     * Opens the list with a preset search match; initData applies it through searchWithQuery
     * instead of a plain refresh.
     */
    public static void startActAllBuildList(Activity activity, BlurryMatchResult result) {
        Intent intent = new Intent(activity, ActAllBuildList.class);
        intent.putExtra(BUILD_SOURCE, BUILDING_DEFAULT);
        intent.putExtra(MATCH, result);
        activity.startActivity(intent);
    }

    /**
     * Opens the activity with the map-only flag, so the map replaces the list from the start.
     */
    public static void startWithMap(Activity activity, @BuildingSource int buildingSource, boolean isOnlyMap) {
        Intent intent = new Intent(activity, ActAllBuildList.class);
        intent.putExtra(BUILD_SOURCE, buildingSource);
        intent.putExtra(ONLY_MAP, isOnlyMap);
        activity.startActivity(intent);
    }

    /**
     * Opens the list filtered to one agent company; also used by the company click inside this
     * list.
     */
    public static void start(Activity activity, @BuildingSource int buildingSource, long agentCompanyId) {
        Intent intent = new Intent(activity, ActAllBuildList.class);
        intent.putExtra(BUILD_SOURCE, buildingSource);
        intent.putExtra(DEVELOP, agentCompanyId);
        activity.startActivity(intent);
    }

    /**
     * Opens the list for buildings near one house; getParam then adds a distance of 3 and sorts by
     * distance.
     */
    public static void startNearHouse(Activity activity, long houseId) {
        Intent intent = new Intent(activity, ActAllBuildList.class);
        intent.putExtra(BUILD_SOURCE, BUILDING_DEFAULT);
        intent.putExtra(HOUSE_ID, houseId);
        activity.startActivity(intent);
    }


    /**
     * Writes the city bean under a literal key rather than one of the constants above.
     */
    @Deprecated
    public static void startActAllBuildList(Activity activity, @BuildingSource int buildingSource, EstateCityBean estateCityBean) {
        Intent intent = new Intent(activity, ActAllBuildList.class);
        intent.putExtra(BUILD_SOURCE, buildingSource);
        intent.putExtra("EstateCityBean", estateCityBean);
        activity.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_allbuildlist);
    }

    /**
     * Binds the views; the footer is inflated with no parent so setBottomView can attach and
     * detach it.
     */
    @Override
    protected void initView() {
        mKkPullLayout = findView(R.id.mKkPullLayout);
        xRecyclerView = findView(R.id.xRecyclerView);
        llCondition = findView(R.id.ll_condition);
        viewCity = findView(R.id.view_city);
        tvCancel = findView(R.id.tv_cancel);
        viewHouseType = findView(R.id.view_house_type);
        viewPrice = findView(R.id.view_price);
        viewMore = findView(R.id.view_more);
        rlSearch = findView(R.id.rl_search);
        edtSearch = findView(R.id.edt_search);
        rlBack = findView(R.id.rl_back);
        ivBuildingMap = findView(R.id.iv_buildingmap);

        rlMain = findView(R.id.rl_main);
        flMapContent = findView(R.id.fl_map_content);
        footBottom = LayoutInflater.from(this).inflate(R.layout.foot_common_bottom, null);

        // Tints the status bar white and pads rlMain beneath it.
        StatusBarCompat.translucentStatusBarWithColor(this, R.color.sys_white, rlMain);
    }

    /**
     * Created in initData; getNewHouseList's commonCall uses it to show or hide the empty view.
     */
    private AbEmptyViewHelper abEmptyViewHelper;
    /**
     * Retry handler passed to the empty view; it hides that view and reloads the first page with
     * the loading indicator.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            abEmptyViewHelper.hideEmptyView();
            getNewHouseList(true, mPullRefreshHelper.getInitPageNum(), false);
        }
    };

    /**
     * Order matters: extras are read first, then the adapter and pull helper are built, since
     * getNewHouseList needs mPullRefreshHelper. Map mode is entered before the first refresh, so
     * that refresh goes to the map when isOnlyMap is set.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        BlurryMatchResult blurryMatchResult = null;
        if (intent != null) {
            // A missing extra yields 0, the default source.
            buildingSource = intent.getIntExtra(BUILD_SOURCE, 0);
            if (intent.hasExtra(ONLY_MAP)) {
                isOnlyMap = getIntent().getBooleanExtra(ONLY_MAP, false);
            }
            if (intent.hasExtra(DEVELOP)) {
                agentCompanyId = getIntent().getLongExtra(DEVELOP, 0);
            }
            if (intent.hasExtra(HOUSE_ID)) {
                nearNewhouseId = getIntent().getLongExtra(HOUSE_ID, 0);
            }

            // A non-positive district id is ignored, so mDistrictId stays null.
            if (intent.hasExtra(DISTRICT)) {
                long districtId = intent.getLongExtra(DISTRICT, 0);
                if (districtId > 0) {
                    mDistrictId = districtId;
                }
            }
            // Only a positive block id is added; the block's district is resolved later by
            // getRegion.
            if (intent.hasExtra(BLOCK)) {
                long blockId = intent.getLongExtra(BLOCK, 0);
                if (blockId > 0) {
                    mBlockIds.add(blockId);
                }
            }

            if (intent.hasExtra(MATCH)) {
                blurryMatchResult = (BlurryMatchResult) intent.getSerializableExtra(MATCH);
            }
        }
        // Coordinates fall back to 0 when no location has been saved.
        TopLocation location = LocationHelper.restoreLocationAddress();

        latitude = location != null ? location.getLatitude() : 0;
        longitude = location != null ? location.getLongitude() : 0;

        // Sets the default titles with the unselected state; getParam and setShowCityString
        // replace them once filters apply.
        viewCity.setTitle(getResources().getString(R.string.sys_region), false);
        viewHouseType.setTitle(getResources().getString(R.string.sys_type), false);
        viewPrice.setTitle(getResources().getString(R.string.label_price), false);
        viewMore.setTitle(getResources().getString(R.string.label_more), false);

        mAllBuildItemAdapter = new AllBuildItemAdapter_4(this);
        mRecyclerBuild = new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(mAllBuildItemAdapter, true);
        // Tapping an item opens its URL in the web view with an empty title.
        mRecyclerBuild.setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                NewHouseItem newHouseItem = mAllBuildItemAdapter.getItem(position);
                ActivityWebView.start(ActAllBuildList.this, newHouseItem.getUrl(), "");
            }
        });
        // Handles taps on the company label inside an item. getRealPosition removes the header
        // offset, and the bounds check drops taps that map to no data row; a positive company id
        // opens this list again filtered to that company.
        mAllBuildItemAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int id, ViewRecycleHolder holder) {
                if (id == R.id.tv_company) {
                    int position = mRecyclerBuild.getRecyclerAdapterWithHF().getRealPosition(holder.getAdapterPosition());
                    if (position < 0 || position >= mAllBuildItemAdapter.getItemCount()) {
                        return;
                    }
                    NewHouseItem bean = mAllBuildItemAdapter.getItem(position);
                    if (bean.getAgentCompanyId() > 0) {
                        ActAllBuildList.start(ActAllBuildList.this, BUILDING_DEFAULT, bean.getAgentCompanyId());
                    }
                }
            }
        });
        // Long press converts the position the same way and offers to add or remove the building
        // from favourites.
        mRecyclerBuild.setOnItemLongClickLis(new RecyclerAdapterWithHF.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerAdapterWithHF ada, RecyclerView.ViewHolder vh, int pos) {
                NewHouseItem bean = mAllBuildItemAdapter.getItem(ada.getRealPosition(pos));
                showCollectionDialog(bean);
            }
        });
        // Supplies the first-page number, next-page number and page size used by every list
        // request.
        mPullRefreshHelper = new PullRefreshHelper(this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);

        mKkPullLayout.setHeadColor(getResources().getColor(R.color.sys_white));
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
        // Sets the message and image shown when the list comes back empty.
        abEmptyViewHelper.setEmtyViewData(getString(R.string.no_building_tips), R.drawable.ico_micro_store_empty_default);
        if (isOnlyMap) {
            operationMap();
        }
        // Long.parseLong throws NumberFormatException if the stored city id is not numeric;
        // getRegion and getSubwayList parse it the same way.
        mSelectCityId = Long.parseLong(AbUserCenter.getCityId());
        // Starts loading district, subway and filter data; their results fill chooseItems and
        // allSearchCondition when they arrive.
        getRegion();
        getSubwayList();
        getAllSelectList();

        if (blurryMatchResult != null) {
            searchWithQuery(blurryMatchResult);
        } else {
            // Any preset district, block or nearby house clears the city id, so the search is not
            // also limited to the user's city.
            if (mBlockIds.size() > 0 || mDistrictId != null || nearNewhouseId > 0) {
                //有区域直接搜索
                mSelectCityId = 0L;
            }
            refresh(false);
        }

        // Location updates are activated here and deactivated in onDestroy.
        locationManager = new LocationManager(this, new LocationManager.KKLocationListener() {
            @Override
            public void onLocationChanged(TopLocation topLocation) {

            }
        });
        locationManager.activate();
    }

    /**
     * Routes every clickable header and filter view to widgetClick.
     */
    @Override
    protected void setListener() {
        setOnclickLis(rlBack, this);
        setOnclickLis(rlSearch, this);
        setOnclickLis(ivBuildingMap, this);

        setOnclickLis(viewCity, this);
        setOnclickLis(viewMore, this);
        setOnclickLis(viewHouseType, this);
        setOnclickLis(viewPrice, this);

        setOnclickLis(edtSearch, this);
        setOnclickLis(tvCancel, this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                back();
                break;
            case R.id.edt_search:
            case R.id.rl_search:

                // Opens the search screen for the current city id; its result returns under
                // REQUEST_SEARCH.
                BlurrySearchActivity.launch(this, mSelectCityId, 1, REQUEST_SEARCH);
                break;
            case R.id.iv_buildingmap:
                operationMap();
                break;
            case R.id.view_city:
                showRegionChoosePop(viewCity);
                break;
            case R.id.view_house_type:
                showSelectType(viewHouseType, SearchConditionType.propertyType);
                break;
            case R.id.view_price:
                showSelectType(viewPrice, SearchConditionType.unitPrice);
                break;
            case R.id.view_more:
                showMorePop();
                break;
            // Cancel leaves search mode, clears keyword, district, block, company, nearby house
            // and filter checks, restores the map button and reloads without the count toast.
            case R.id.tv_cancel:
                isSearch = false;
                clearSearch();
                showCancelSearch();
                refresh(false);
                break;
            default:
        }
    }


    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Back from a map opened over the list returns to the list and reloads its first page without
     * a loading dialog. In map-only mode, or from the list, it finishes the activity.
     */
    private void back() {
        if (isClickMap && !isOnlyMap) {
            isClickMap = false;
            showCancelSearch();
            flMapContent.setVisibility(View.GONE);
            mKkPullLayout.setVisibility(View.VISIBLE);
            getNewHouseList(false, mPullRefreshHelper.getInitPageNum(), false);
        } else {
            finish();
        }
    }

    /**
     * Search mode shows cancel and hides the map button; map mode without search hides both; the
     * plain list shows only the map button.
     */
    private void showCancelSearch() {
        if (isSearch) {
            tvCancel.setVisibility(View.VISIBLE);
            ivBuildingMap.setVisibility(View.GONE);
        } else {
            if (isClickMap) {
                tvCancel.setVisibility(View.GONE);
                ivBuildingMap.setVisibility(View.GONE);
            } else {
                tvCancel.setVisibility(View.GONE);
                ivBuildingMap.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets isClickMap first, because refreshMapFragment only pushes data when it is true. It then
     * swaps the list for the map container.
     */
    private void operationMap() {
        isClickMap = true;
        showCancelSearch();
        flMapContent.setVisibility(View.VISIBLE);
        mKkPullLayout.setVisibility(View.GONE);

        if (mapFragment == null) {
            mapFragment = NewHouseMapFragment.getInstance(isOnlyMap);
            mapFragment.setClickStationCallBack(new BaseHouseMapFragment.ClickStationCallBack() {
                @Override
                public boolean click(SubWayLine line, BusLineResult.BusStation station) {
                    if (line != null && station != null) {
                        SubWayStop stop = SubWayLine.findSubStation(line.getSubwayStopsList(), station);
                        if (stop != null) {
                            subwayStationIds.clear();
                            subwayStationIds.add(stop.getId());
                            //地铁站变了, 地图重新定位
                            regionChange = true;
                            refreshMapFragment();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        // Sends the current filters before the fragment is placed into fl_map_content.
        refreshMapFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_map_content, mapFragment).commit();
        GrowingIOIgnoreUtils.ignoreFragment(this, mapFragment);
    }

    /**
     * 地图模式下用当前筛选条件刷新地图
     *
     * @return 是否处于地图模式
     */
    private boolean refreshMapFragment() {
        // regionChange is passed once and then reset, so only the first refresh after a region or
        // subway change repositions the map. The return value tells refresh whether the list
        // request can be skipped.
        if (mapFragment != null && isClickMap) {
            mapFragment.refreshMap(getParam(), regionChange, region, subWayLines);
            regionChange = false;
        }
        return isClickMap;
    }

    /**
     * 更多筛选（多选）
     */
    private void showMorePop() {
        // Created once and refilled on each showing from the current check states.
        if (mulConditionPop == null) {
            mulConditionPop = new MulConditionPop(this);
        }
        viewMore.show();
        // Returns the "more" title view to its closed state when the popup closes.
        mulConditionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewMore.dismiss();
            }
        });
        // The second argument is the space from the bottom of the filter bar to the bottom of
        // rlMain.
        mulConditionPop.showAsDropDown(llCondition, rlMain.getHeight() - llCondition.getBottom());

        // On submit, each group's selected ids replace that group's check states through
        // selectFilter, then refresh runs with the count toast enabled.
        mulConditionPop.resetDataToPlate(getMulConditionBean(), new MulConditionPop.OnClickListener() {
            @Override
            public void submit(List<MulConditionBean> selectedData) {
                if (selectedData != null) {
                    for (MulConditionBean bean : selectedData) {
                        selectFilter(bean.getGroupId(), bean.getSelected());
                    }
                }
                refresh(true);
            }
        });


    }


    /**
     * 包装数据,给到更多筛选界面
     */
    private List<MulConditionBean> getMulConditionBean() {
        // Builds one group per type in searchConditionTypeList whose conditions have loaded; types
        // still missing from allSearchCondition are left out.
        List<MulConditionBean> mulConditionBeanList = new ArrayList<>();
        if (searchConditionTypeList != null && allSearchCondition != null) {
            for (SearchConditionType type : searchConditionTypeList) {
                if (allSearchCondition.containsKey(type)) {
                    mulConditionBeanList.add(getConditionBean(type));
                }
            }
        }
        return mulConditionBeanList;
    }

    /**
     * Loads the next page without a loading dialog; getNewHouseList appends it.
     */
    @Override
    public void onLoadMore() {
        getNewHouseList(false, mPullRefreshHelper.getLoadMorePageNum(), false);


    }

    /**
     * Reloads the first page without a dialog, since the pull header already shows progress.
     */
    @Override
    public void onRefresh() {
        getNewHouseList(false, mPullRefreshHelper.getInitPageNum(), false);
    }

    /**
     * After a login event the first page is reloaded.
     */
    @Override
    public void onReceive(BaseResponse baseResponse) {
        super.onReceive(baseResponse);
        switch (baseResponse.getCmd()) {
            case ITranCode.ACT_SYS_LOGIN:
                getNewHouseList(false, mPullRefreshHelper.getInitPageNum(), false);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Results for request code 404 reload the first page.
            case 404:
                getNewHouseList(false, mPullRefreshHelper.getInitPageNum(), false);
                break;
            case REQUEST_SEARCH:
                if (resultCode == RESULT_OK && data != null) {
                    // Clears the previous district, block, keyword and filter checks first, so the
                    // new match is applied on its own.
                    clearSearch();
                    BlurryMatchResult result = (BlurryMatchResult) data.getSerializableExtra(ActAllBuildList.MATCH);
                    if (result != null)
                        searchWithQuery(result);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 直接搜索
     */
    private void searchWithQuery(BlurryMatchResult result) {
        // A district match sets mDistrictId; a block match adds the block and derives its parent
        // district once region has loaded; any other match becomes the keyword. District and block
        // matches are kept in the search box tag so the region popup can clear them later.
        if (BlurryMatchResult.MatchType.DISTRICT.getType().equals(result.getMatchType())) {
            mDistrictId = result.getMatchId();
            regionChange = true;
            edtSearch.setTag(result);
        } else if (BlurryMatchResult.MatchType.BlOCK.getType().equals(result.getMatchType())) {
            mBlockIds.add(result.getMatchId());
            if (region != null) {
                mDistrictId = Region.findParentId(region.getSubRegions(), result.getMatchId());
            }
            regionChange = true;
            edtSearch.setTag(result);
        } else {
            searchQuery = result.getMatchName();
        }
        edtSearch.setText(result.getMatchName());
        isSearch = true;
        showCancelSearch();
        refresh(true);
    }

    /**
     * 清除搜索条件
     */
    private void clearSearch() {
        // Subway selections and chooseType are left unchanged; every loaded filter condition is
        // unchecked.
        agentCompanyId = 0;
        nearNewhouseId = 0;
        mDistrictId = null;
        mBlockIds.clear();
        searchQuery = "";
        edtSearch.setText("");
        edtSearch.setTag(null);

        if (allSearchCondition != null) {
            for (SearchConditionType key : allSearchCondition.keySet()) {
                List<SearchCondition> conditions = allSearchCondition.get(key);
                if (conditions != null) {
                    for (SearchCondition condition : conditions) {
                        condition.setLocalCheck(false);
                    }
                }
            }
        }
    }

    /**
     * 单个筛选条件的弹框
     *
     * @param view 当前的临时view,给点击的时候切换状态
     * @param type 当前的单个筛选条件类型（作为取值key）
     */
    private void showSelectType(final DataSelectTitle view, final SearchConditionType type) {
        // One popup serves both property type and price. The dismiss listener is replaced on each
        // call so it closes the title that opened it.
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
        conditionPop.showAsDropDown(llCondition, rlMain.getHeight() - llCondition.getBottom());
        conditionPop.resetDataToPlate(getConditionBean(type), new ConditionPop.OnClickListener() {
            @Override
            public void submit(MulConditionBean selectedData) {
                // Closes the popup before applying the group and reloading with the count toast.
                conditionPop.dismiss();
                if (selectedData != null) {
                    selectFilter(selectedData.getGroupId(), selectedData.getSelected());
                }
                refresh(true);
            }
        });
    }

    /**
     * 只有区域和地铁的筛选条件
     */
    private void showRegionChoosePop(final DataSelectTitle view) {
        // The popup opens on the current tab, with the current selection checked.
        if (threeRegionChoosePop == null) {
            threeRegionChoosePop = new ThreeRegionChoosePop(this);
        }
        threeRegionChoosePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.dismiss();
            }
        });
        threeRegionChoosePop.showAsDropDown(llCondition, rlMain.getHeight() - llCondition.getBottom());
        view.show();

        //初始化数据
        Long defaultId = null;
        List<Long> defaultChildIds = null;
        // Metro mode preselects the first chosen line and its stations, and city mode the district
        // and its blocks; any other chooseType leaves both null.
        if (chooseType == ChooseItem.TYPE_METRO) {
            if (subwayLineIds.size() > 0) {
                defaultId = subwayLineIds.get(0);
            }
            defaultChildIds = subwayStationIds;
        } else if (chooseType == ChooseItem.TYPE_CITY) {
            defaultId = mDistrictId;
            defaultChildIds = mBlockIds;
        }
        threeRegionChoosePop.resetDataToPlate(chooseItems, chooseType, defaultId, defaultChildIds, new ThreeRegionChoosePop.CallBack() {
            @Override
            public void submit(@Nullable Long firstId, @Nullable Long secondId, @Nullable List<Long> childIds, @Nullable Long type) {
                // A null type or a city type sets the district from secondId and the blocks from
                // childIds and clears subway; a metro type does the reverse. District and subway
                // filters are never kept together, and any other type changes no field but still
                // refreshes.
                if (type == null || type == ChooseItem.TYPE_CITY) {
                    //区域
                    chooseType = ChooseItem.TYPE_CITY;
                    regionChange = true;
                    mDistrictId = secondId;
                    mBlockIds.clear();
                    if (childIds != null) {
                        mBlockIds.addAll(childIds);
                    }
                    //清空地铁
                    subwayLineIds.clear();
                    subwayStationIds.clear();
                } else if (type == ChooseItem.TYPE_METRO) {
                    //地铁
                    chooseType = type;
                    regionChange = true;
                    //清空区域
                    mDistrictId = null;
                    mBlockIds.clear();

                    subwayLineIds.clear();
                    subwayStationIds.clear();
                    if (secondId != null) {
                        subwayLineIds.add(secondId);
                    }
                    if (childIds != null) {
                        subwayStationIds.addAll(childIds);
                    }
                }
                // After refreshing, a district or block match in the search box is cleared because
                // the region pick replaced it; a keyword match stays.
                refresh(true);
                //切换之后,重新设置之前的关键字为空
                if (edtSearch.getTag() != null && edtSearch.getTag() instanceof BlurryMatchResult) {
                    BlurryMatchResult result = (BlurryMatchResult) edtSearch.getTag();
                    if (BlurryMatchResult.MatchType.DISTRICT.getType().equals(result.getMatchType()) || BlurryMatchResult.MatchType.BlOCK.getType().equals(result.getMatchType())) {
                        edtSearch.setTag(null);
                        edtSearch.setText("");
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stops location updates before the base teardown.
        if (locationManager != null) {
            locationManager.deactive();
        }
        super.onDestroy();
    }

    /**
     * 获取城市下面的区域
     */
    private void getRegion() {
        // Uses the first district entry as the root region. If blocks were preset, the district is
        // taken as the parent of the first block. The root goes to index 0 of chooseItems and the
        // region title is updated.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getDistrictList(Long.parseLong(AbUserCenter.getCityId()))
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<Region>>() {
                    @Override
                    public void onNext(KKHttpResult<List<Region>> baseHttpResult) {
                        if (baseHttpResult != null && baseHttpResult.getData() != null && baseHttpResult.getData().size() > 0) {
                            region = baseHttpResult.getData().get(0);
                            if (region != null && mBlockIds != null && mBlockIds.size() > 0) {
                                mDistrictId = Region.findParentId(region.getSubRegions(), mBlockIds.get(0));
                            }
                            if (region != null) {
                                region.getSimulatedRegion(2);
                                region.setRegionName("区域");
                            }
                            chooseItems.add(0, region);
                            setShowCityString();
                        }
                    }
                });

    }

    /**
     * 获取地铁数据
     *
     */
    private void getSubwayList() {
        // Replaces subWayLines with the response; a non-empty list is wrapped as one tab appended
        // to chooseItems.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getSubwayList(Long.parseLong(AbUserCenter.getCityId()))
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<SubWayLine>>() {
                    @Override
                    public void onNext(KKHttpResult<List<SubWayLine>> baseHttpResult) {
                        subWayLines = baseHttpResult.getData();
                        if (subWayLines != null && subWayLines.size() > 0) {
                            SubWayChooseItem subWayChooseItem = new SubWayChooseItem(subWayLines);
                            chooseItems.add(subWayChooseItem);
                        }
                    }
                });
    }

    /**
     * @param needShowRank 是否需要提示找到的新房数量
     */
    public void getNewHouseList(boolean showLoading, final int pageIndex, final boolean needShowRank) {
        // Builds the filters through getParam and adds the page index and size. The count toast
        // needs needShowRank and a total of at least 4. The first page replaces the adapter data
        // and later pages append.
        NewHouseSearch newHouseSearch = getParam();
        newHouseSearch.setPageIndex(pageIndex);
        newHouseSearch.setPageSize(mPullRefreshHelper.getPageSize());
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getNewHouseList(newHouseSearch)
                .compose(Transform.<WrapList<NewHouseItem>>applyCommonTransform())
                .compose(bindToLifecycle())
                .subscribe(new NetSubscriber<WrapList<NewHouseItem>>(showLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<WrapList<NewHouseItem>> baseHttpResult) {
                        List<NewHouseItem> data = null;
                        if (baseHttpResult != null && baseHttpResult.getData() != null) {
                            data = baseHttpResult.getData().getItems();
                            if (needShowRank && baseHttpResult.getData().getCount() >= 4) {
                                AbToast.show(String.format(getResources().getString(R.string.txt_new_house_find_num), baseHttpResult.getData().getCount() + ""));
                            }
                        }
                        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {//第一页
                            mAllBuildItemAdapter.replaceAll(data);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, data, mKkPullLayout);
                        } else {
                            mAllBuildItemAdapter.addAll(data);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, data, mKkPullLayout);
                        }
                        // The end footer shows when the list is not empty and this page was short
                        // or null. With page size 10, a second page of 4 items adds it; an empty
                        // first page removes it.
                        setBottomView((mAllBuildItemAdapter.getItemCount() > 0) && (data == null || data.size() < mPullRefreshHelper.getPageSize()));

                    }


                    // Lets the pull helper end the refresh or load-more state for the error.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable t) {
                        super.commonCall(t);
                        // Shows or hides the empty view from the adapter data and the error,
                        // wiring onClickListener as retry.
                        abEmptyViewHelper.endRefresh(mAllBuildItemAdapter.getDatas(), t, onClickListener);
                    }
                });
    }

    /**
     * Integer.parseInt throws NumberFormatException on a non-numeric stored id.
     */
    public int getCityId() {
        return Integer.parseInt(AbUserCenter.getCityId());
    }

    /**
     * Inflated in initView and moved in and out of the list by setBottomView.
     */
    private View footBottom;

    /**
     * 添加或者删除底部的视图：暂无更多
     *
     * @param add true：添加，false：删除
     */
    private void setBottomView(boolean add) {
        // true attaches the end footer and false detaches it.
        if (add) {
            mRecyclerBuild.addFootView(footBottom);
        } else {
            mRecyclerBuild.removeFooterView(footBottom);
        }
    }

    /**
     * 获取首页筛选条件数据
     */
    private NewHouseSearch getParam() {
        // Builds a new request on every call and also rewrites the filter bar titles, so list
        // loads and map refreshes both keep the titles in step with the fields.
        NewHouseSearch search = new NewHouseSearch();
        if (buildingSource == BUILDING_BUSINESS) {
            search.setIsBusiness(1);
        }

        if (agentCompanyId > 0) {
            search.setAgentCompanyId(agentCompanyId);
        }

        if (nearNewhouseId > 0) {
            search.setNearNewhouseId(nearNewhouseId);
            // Nearby search adds a distance of 3 and sorts ascending by distance.
            search.setDistance(3L);
            search.setSort(HouseSort.DISTANCE_UP.getValue());
        }
        if (!TextUtils.isEmpty(searchQuery)) {
            search.setSearchQuery(searchQuery);
        }
        search.setLatitude(latitude);
        search.setLongitude(longitude);

        //全部城市
        if (mSelectCityId != null && mSelectCityId != 0) {
            List<Long> cityIds = new ArrayList<>();
            cityIds.add(mSelectCityId);
            search.setCityIds(cityIds);
        }
        //区域
        if (mDistrictId != null && mDistrictId != 0) {
            List<Long> districts = new ArrayList<>();
            districts.add(mDistrictId);
            search.setDistrictIds(districts);
        }
        //板块
        if (mBlockIds != null && mBlockIds.size() > 0 && mBlockIds.get(0) != 0) {
            search.setBlockIds(mBlockIds);
        }
        //地铁界线
        if (subwayLineIds != null && subwayLineIds.size() > 0) {
            search.setSubwayLineIds(subwayLineIds);
        }
        //地铁站
        if (subwayStationIds != null && subwayStationIds.size() > 0) {
            search.setSubwayStationIds(subwayStationIds);
        }
        // Updates the region title from the current district, block or subway fields.
        setShowCityString();
        // dataSize totals the selected items in the five "more" groups; propertyType and unitPrice
        // set their own titles and are not counted. Each group with a selection overwrites
        // oneSearchCondition, so its label is used only when exactly one item is chosen in total.
        if (allSearchCondition != null) {
            //选择了多少个筛选条件
            int dataSize = 0;
            //整个筛选条件只选择了一个,记录那个条件的名字
            SearchCondition oneSearchCondition = null;

            for (SearchConditionType searchConditionType : allSearchCondition.keySet()) {
                List<SearchCondition> conditions = allSearchCondition.get(searchConditionType);
                List<RangeQuery> rangeQuerys = null;
                List<Integer> houseNums = null;
                List<String> stringLists = null;
                switch (searchConditionType) {
                    case totalPrice:
                        rangeQuerys = SearchCondition.getSelectedRange(conditions);
                        if (rangeQuerys.size() > 0) {
                            //有数据
                            search.setTotalPriceQueryList(rangeQuerys);
                            oneSearchCondition = SearchCondition.getFirstSelect(conditions);
                        }
                        dataSize = dataSize + rangeQuerys.size();
                        break;
                    case sellStatus:
                        stringLists = SearchCondition.getSelected(conditions);
                        if (stringLists.size() > 0) {
                            search.setSellStatus(stringLists);
                            oneSearchCondition = SearchCondition.getFirstSelect(conditions);
                        }
                        dataSize = dataSize + stringLists.size();
                        break;
                    case buildingArea:
                        rangeQuerys = SearchCondition.getSelectedRange(conditions);
                        if (rangeQuerys.size() > 0) {
                            //有数据
                            search.setAreaQueryList(rangeQuerys);

                            oneSearchCondition = SearchCondition.getFirstSelect(conditions);
                        }
                        dataSize = dataSize + rangeQuerys.size();
                        break;
                    case roomCount:
                        houseNums = SearchCondition.getSelectedInt(conditions);
                        if (houseNums.size() > 0) {
                            search.setRoomCounts(houseNums);

                            oneSearchCondition = SearchCondition.getFirstSelect(conditions);
                        }
                        dataSize = dataSize + houseNums.size();
                        break;
                    case decorateStatus:
                        stringLists = SearchCondition.getSelected(conditions);
                        if (stringLists.size() > 0) {
                            search.setDecorateStatus(stringLists);

                            oneSearchCondition = SearchCondition.getFirstSelect(conditions);
                        }
                        dataSize = dataSize + stringLists.size();
                        break;

                    case propertyType:
                        stringLists = SearchCondition.getSelected(conditions);
                        if (stringLists.size() > 0) {
                            search.setPropertyTypes(stringLists);

                            // One selected type shows that condition's label; several show the
                            // generic "more" label.
                            if (stringLists.size() == 1) {
                                viewHouseType.setTitle(SearchCondition.getFirstSelect(conditions).getItemLabel(), true);
                            } else {
                                viewHouseType.setTitle(getResources().getString(R.string.txt_search_more), true);
                            }
                        } else {
                            viewHouseType.setTitle(getResources().getString(R.string.sys_type), false);
                        }
                        break;
                    case unitPrice:
                        rangeQuerys = SearchCondition.getSelectedRange(conditions);
                        if (rangeQuerys.size() > 0) {
                            //有数据
                            search.setAvgPriceQueryList(rangeQuerys);
                            // One selected price range shows its label; several show the generic
                            // "more" label.
                            if (rangeQuerys.size() == 1) {
                                viewPrice.setTitle(SearchCondition.getFirstSelect(conditions).getItemLabel(), true);
                            } else {
                                viewPrice.setTitle(getResources().getString(R.string.txt_search_more), true);
                            }
                        } else {
                            viewPrice.setTitle(getResources().getString(R.string.label_price), false);
                        }
                        break;

                    default:
                }
            }

            // Selecting one total price range and two room counts gives dataSize 3, so the title
            // reads as several; a single selection shows that item's label.
            if (dataSize > 1) {
                viewMore.setTitle(getResources().getString(R.string.txt_search_more), true);
            } else if (dataSize > 0 && oneSearchCondition != null) {
                viewMore.setTitle(oneSearchCondition.getItemLabel(), true);
            } else {
                viewMore.setTitle(getResources().getString(R.string.label_more), false);
            }

        }
        return search;
    }

    /**
     * 获取全部筛选条件的数据，用于整理筛选条件的样式
     */
    private void getAllSelectList() {
        // Only these five types feed the more panel; propertyType and unitPrice are loaded below
        // but kept out of that list.
        searchConditionTypeList = new ArrayList<>();
        searchConditionTypeList.add(SearchConditionType.totalPrice);
        searchConditionTypeList.add(SearchConditionType.sellStatus);
        searchConditionTypeList.add(SearchConditionType.buildingArea);
        searchConditionTypeList.add(SearchConditionType.roomCount);//居室
        searchConditionTypeList.add(SearchConditionType.decorateStatus);//装修情况

        for (final SearchConditionType searchConditionType : searchConditionTypeList) {
            SearchConditionUtils.getSearchCondition(searchConditionType, new SearchConditionUtils.SearchCallBack() {
                @Override
                public void success(List<SearchCondition> conditions) {
                    // A null result leaves the type out of allSearchCondition, so its popup group
                    // is skipped and getParam ignores it.
                    if (conditions != null) {
                        allSearchCondition.put(searchConditionType, conditions);
                    }
                }
            });
        }

        //物业类别
        SearchConditionUtils.getSearchCondition(SearchConditionType.propertyType, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> conditions) {
                if (conditions != null) {
                    allSearchCondition.put(SearchConditionType.propertyType, conditions);
                }
            }
        });

        //均价单选
        SearchConditionUtils.getSearchCondition(SearchConditionType.unitPrice, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> conditions) {
                if (conditions != null) {
                    allSearchCondition.put(SearchConditionType.unitPrice, conditions);
                }
            }
        });

    }

    /**
     * 获取新的筛选条件数据
     */
    private MulConditionBean getConditionBean(SearchConditionType conditionType) {
        // Copies each loaded condition's label, id and check state into the popup bean. An
        // unloaded type gives an empty group. The group id is the type value, which selectFilter
        // matches back on submit.
        List<ConditionBean> conditionBeanList = new ArrayList<>();
        //筛选数据
        if (allSearchCondition != null && allSearchCondition.containsKey(conditionType)) {
            List<SearchCondition> conditionsSource = allSearchCondition.get(conditionType);
            ConditionBean conditionBean = null;
            for (SearchCondition condition : conditionsSource) {
                conditionBean = new ConditionBean(condition.getItemLabel(), condition.getId());
                conditionBean.setCheck(condition.isLocalCheck());
                conditionBeanList.add(conditionBean);
            }
        }
        return new MulConditionBean(conditionType.getValue(), conditionType.getName(), conditionBeanList);
    }

    /**
     * Finds the type whose value equals groupId and checks exactly the conditions whose ids are in
     * selects. With selects [3, 5], ids 3 and 5 are checked and all others unchecked; a null list
     * changes nothing.
     */
    private void selectFilter(String groupId, List<Integer> selects) {
        if (selects != null && allSearchCondition != null) {
            for (SearchConditionType conditionType : allSearchCondition.keySet()) {
                if (conditionType.getValue().equals(groupId)) {
                    List<SearchCondition> searchConditions = allSearchCondition.get(conditionType);
                    for (SearchCondition condition : searchConditions) {
                        //设置选中状态
                        if (selects.contains(condition.getId())) {
                            condition.setLocalCheck(true);
                        } else {
                            condition.setLocalCheck(false);
                        }
                    }
                    break;
                }
            }

        }
    }


    /**
     * 刷新数据 考虑地图模式
     *
     * @param needShowTip 是否需要显示新房数量
     */
    private void refresh(boolean needShowTip) {
        // In map mode only the map is refreshed; otherwise the first list page reloads with the
        // loading dialog.
        if (!refreshMapFragment()) {
            getNewHouseList(true, mPullRefreshHelper.getInitPageNum(), needShowTip);
        }
    }

    /**
     * 设置区域筛选的标题
     */
    private void setShowCityString() {
        // Starts from the unselected region title and replaces it with a block name, the "more"
        // label for several blocks, or the district name. Before the district data arrives it
        // stops at the default title.
        if (chooseType == ChooseItem.TYPE_CITY) {
            viewCity.setTitle(getResources().getString(R.string.txt_search_title_region), false);
            if (region == null) {
                return;
            }
            if (mBlockIds.size() > 0 && mBlockIds.get(0) != 0) {
                if (mBlockIds.size() > 1) {
                    viewCity.setTitle(getResources().getString(R.string.txt_search_more), true);
                } else {
                    Region localRegion = Region.findRegion(region.getSubRegions(), mBlockIds.get(0));
                    if (localRegion != null) {
                        viewCity.setTitle(localRegion.getRegionName(), true);
                    }
                }
            } else if (mDistrictId != null && mDistrictId != 0) {
                Region locaRegion = Region.findRegion(region.getSubRegions(), mDistrictId);
                if (locaRegion != null) {
                    viewCity.setTitle(locaRegion.getRegionName(), true);
                }
            }
        } else if (chooseType == ChooseItem.TYPE_METRO) {
            // Metro mode shows the single station name, the "more" label for several stations, or
            // the first line's name when no stations are chosen.
            viewCity.setTitle(getResources().getString(R.string.txt_search_title_region), false);
            if (subwayStationIds.size() > 0 && subwayStationIds.get(0) != 0) {
                if (subwayStationIds.size() > 1) {
                    viewCity.setTitle(getResources().getString(R.string.txt_search_more), true);
                } else {
                    SubWayStop subWayStop = SubWayLine.findSubStation(subWayLines, subwayStationIds.get(0));
                    if (subWayStop != null) {
                        viewCity.setTitle(subWayStop.getName(), true);
                    }
                }
            } else if (subwayLineIds != null && subwayLineIds.size() > 0) {
                SubWayLine subWayLine = SubWayLine.findSubwayLine(subWayLines, subwayLineIds.get(0));
                if (subWayLine != null) {
                    viewCity.setTitle(subWayLine.getLineName(), true);
                }
            }
        }
    }


    /**
     * The message depends on whether the building is already a favourite; confirming sends the
     * toggle.
     */
    private void showCollectionDialog(final NewHouseItem bean) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
        int message = bean.isFavor() ? R.string.micro_store_cancel_dialog
                : R.string.micro_store_add_dialog;
        mMaterialDialog.setMessage(message).setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                collectionBuilding(bean);
            }
        }).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        }).setCanceledOnTouchOutside(true).show();
    }

    /**
     * 收藏楼盘
     */
    public void collectionBuilding(final NewHouseItem bean) {
        // Sends the opposite of the current favourite flag; on success the local flag is flipped
        // and the matching toast shown.
        if (bean == null) {
            return;
        }
        Map<String, Object> bodyData = new HashMap<>();
        bodyData.put("buildingId", bean.getId());
        bodyData.put("isFavor", !bean.isFavor());
        bodyData.put("buildingCategory", bean.getHouseType());
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).collectionBuildingV2(bodyData)
                .compose(Transform.applyCommonTransform())
                .compose(this.bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> collectionResultBaseHttpResult) {
                        bean.setFavor(!bean.isFavor());
                        if (bean.isFavor()) {
                            AbToast.show(R.string.micro_store_added);
                        } else {
                            AbToast.show(R.string.micro_store_added_hint);
                        }
                    }
                });
    }


}
