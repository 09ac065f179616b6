/*
 * Shows a paged, pull-to-refresh list of rental houses filtered by city, district, blocks, a
 * village, a free-text query, drop-down condition pickers and a sort order. Filter state lives in
 * activity fields (mDistrictId, mBlockIds, villageId, searchQuery, sort) and in the local check
 * flags of the SearchCondition lists held in allSearchCondition. Launch extras, search results,
 * pickers and the sort sheet write into that state and then call getHouseList, which builds the
 * request from it through getMap. getMap also rewrites the filter bar titles, so the titles follow
 * whatever was last sent. Tapping a house opens its url in a web view.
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
import android.widget.RelativeLayout;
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
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.bean.version6.RentHouseSearch;
import com.kakao.topbroker.bean.version6.SearchCondition;
import com.kakao.topbroker.bean.version6.VillageItem;
import com.kakao.topbroker.control.main.adapter.RentHouseAdapter;
import com.kakao.topbroker.control.main.adapter.VillageAdapter;
import com.kakao.topbroker.control.main.utils.HouseSort;
import com.kakao.topbroker.control.main.utils.SearchConditionType;
import com.kakao.topbroker.control.main.utils.SearchConditionUtils;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.support.condition.ConditionBean;
import com.kakao.topbroker.support.condition.ConditionPop;
import com.kakao.topbroker.support.condition.MulConditionBean;
import com.kakao.topbroker.support.condition.MulConditionPop;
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
 * 租房页面
 **/
public class RentHouseListActivity extends CBaseActivity implements IPullRefreshLister {
    /**
     * Intent extra keys. MATCH carries a serializable BlurryMatchResult; the other three carry
     * long ids that initData ignores when they are 0 or less.
     */
    public static final String MATCH="matchResult";
    public static final String VILLAGE="villageId";
    public static final String BLOCK = "blockID";
    public static final String DISTRICT = "districtID";

    /**
     * Request code for BlurrySearchActivity. onActivityResult applies a returned match only when
     * it comes back with this code and RESULT_OK.
     */
    private static final int REQUEST_SEARCH = 1;

    private LinearLayout llMain;
    private ImageView imgBack;
    private EditText edtSearch;
    private TextView tvCancel;
    private RecyclerView xRecyclerView;
    private RentHouseAdapter rentHouseAdapter;
    private RecyclerBuild mRecyclerBuild;
    private PullRefreshHelper mPullRefreshHelper;
    private KkPullLayout mKkPullLayout;
    private IMBottomPopup buttomPopup;
    private RelativeLayout rlVillage;
    private TextView tvVillageName;

    private TextView tvVillageInfo;
    private TextView tvVillageArrow;

    /**
     * Filter bar titles. The boolean passed with each setTitle call is true only when a filter of
     * that kind is active.
     */
    private DataSelectTitle viewCity, viewRentPrice, viewRoomCount, viewMore;

    private ImageView imgSort;

    /**
     * Bar the three pop-ups drop down from. Their offset argument is llMain's height minus this
     * bar's bottom, the space left below the bar.
     */
    private LinearLayout llCondition;
    //所有条件
    private Map<SearchConditionType, List<SearchCondition>> allSearchCondition = new HashMap<>();
    //更多里面涉及的条件类别
    private List<SearchConditionType> moreSearchConditionTypeList;

    /**
     * Starts the list with no extras: only the user's city filter and the default TIME_DOWN sort.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, RentHouseListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The match is applied in initData through searchWithQuery, which also issues the first
     * request.
     */
    public static void launch(Activity activity, BlurryMatchResult matchResult) {
        Intent intent = new Intent(activity, RentHouseListActivity.class);
        intent.putExtra(MATCH,matchResult);
        activity.startActivity(intent);
    }

    /**
     * Configured in initView with the no-results message; getHouseList hands it the adapter data
     * after each first-page load.
     */
    private AbEmptyViewHelper abEmptyViewHelper;

    /**
     * Activated in initData and deactivated in onDestroy. Its listener stores each new fix in
     * topLocation.
     */
    private LocationManager locationManager;
    private TopLocation topLocation;
    private SecondRegionChoosePop secondRegionChoosePop;
    /**
     * First element of the district-list response for the selected city, or null until getRegion
     * returns. Its sub-regions are searched to turn block and district ids into names and to find
     * a block's parent district.
     */
    private Region region;

    /**
     * mSelectCityId comes from the user centre when the activity starts. A null or 0 mDistrictId
     * means no district filter is sent.
     */
    private Long mSelectCityId, mDistrictId;

    /**
     * Selected block ids. A filter is sent only when the list is non-empty and its first id is
     * non-zero. With more than one id the region title shows the "more" text.
     */
    private List<Long> mBlockIds = new ArrayList<>();
    /**
     * 0 means no village filter. A value above 0 is sent as a one-element village list and loads
     * the village header.
     */
    private long villageId;
    /**
     * Free text taken from a match that is none of the district, block or village types. Null or
     * empty means no search key is sent.
     */
    private String searchQuery;

    /**
     * Detail of villageId shown in the header above the list. Null hides the header.
     */
    private VillageItem villageItem;

    /**
     * Sort options in the order shown in the sort sheet. getAllSelectList fills this list.
     */
    private List<HouseSort> houseSorts = new ArrayList<>();
    /**
     * Value sent as the request sort. It starts at TIME_DOWN, becomes DISTANCE_UP when launched
     * with a village or after clearSearch, and is otherwise set from the sort sheet.
     */
    private int sort = HouseSort.TIME_DOWN.getValue();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_rent_house);
    }

    @Override
    protected void initView() {
        // Binds views and gives the four filter titles their default, unhighlighted text. It also
        // sets up the list, the pull-to-refresh layout and the empty view.
        llMain = (LinearLayout) findViewById(R.id.ll_main);
        imgBack = (ImageView) findViewById(R.id.img_back);
        edtSearch = (EditText) findViewById(R.id.edt_search);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        llCondition = (LinearLayout) findViewById(R.id.ll_condition);
        viewCity = (DataSelectTitle) findViewById(R.id.view_city);
        viewRentPrice = (DataSelectTitle) findViewById(R.id.view_rent_price);
        viewRoomCount = (DataSelectTitle) findViewById(R.id.view_room_count);
        viewMore = (DataSelectTitle) findViewById(R.id.view_more);
        imgSort = (ImageView) findViewById(R.id.img_sort);
        mKkPullLayout = (KkPullLayout) findViewById(R.id.mKkPullLayout);
        xRecyclerView = (RecyclerView) findViewById(R.id.xRecyclerView);
        rlVillage = (RelativeLayout) findViewById(R.id.rl_village);
        tvVillageName = (TextView) findViewById(R.id.tv_village_name);
        tvVillageInfo = (TextView) findViewById(R.id.tv_village_info);
        tvVillageArrow = (TextView) findViewById(R.id.tv_village_arrow);

        // Translucent status bar in white, with llMain as the content view.
        StatusBarCompat.translucentStatusBarWithColor(this, R.color.sys_white, llMain);

        viewCity.setTitle(getResources().getString(R.string.txt_search_title_region), false);
        viewRentPrice.setTitle(getResources().getString(R.string.txt_search_title_rent_price), false);
        viewRoomCount.setTitle(getResources().getString(R.string.txt_search_title_room_count), false);
        viewMore.setTitle(getResources().getString(R.string.txt_search_more), false);
        rentHouseAdapter = new RentHouseAdapter(this);
        // Linear list with item spacing converted from dp to pixels. A tap opens the tapped item's
        // url in ActivityWebView with an empty title.
        mRecyclerBuild = new RecyclerBuild(xRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(rentHouseAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(20), AbScreenUtil.dip2px(20), 0, 0, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        RentHouseItem item = rentHouseAdapter.getItem(position);
                        ActivityWebView.start(RentHouseListActivity.this, item.getUrl(), "");
                    }
                });
        // The activity is the listener, so pull gestures call onRefresh and onLoadMore. The helper
        // also supplies the page size and the first and next page numbers used by getHouseList.
        mPullRefreshHelper = new PullRefreshHelper(this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        mKkPullLayout.setHeadColor(getResources().getColor(R.color.sys_white));

        // Empty view placed over the pull layout, shown with the no-results tip and icon.
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
        abEmptyViewHelper.setEmtyViewData(getString(R.string.txt_rent_house_search_no_tips), R.drawable.ico_micro_store_empty_default);
    }

    @Override
    protected void initData() {
        // Order matters here. Extras are copied into the filter state first, then condition lists
        // and regions are requested, and only then is the first list request built from that
        // state.
        BlurryMatchResult matchResult = null;

        final Intent intent = getIntent();
        if (intent != null) {
            // A village id switches the default sort to DISTANCE_UP and starts loading the village
            // header.
            if (intent.hasExtra(VILLAGE)) {
                villageId = intent.getLongExtra(VILLAGE, 0);
                if (villageId > 0) {
                    sort = HouseSort.DISTANCE_UP.getValue();
                    getVillageDetailById();
                }
            }
            if (intent.hasExtra(DISTRICT)) {
                long districtId = intent.getLongExtra(DISTRICT, 0);
                if (districtId > 0) {
                    mDistrictId = districtId;
                }
            }
            // Only one block comes from the extra. When getRegion returns, it replaces mDistrictId
            // with this block's parent district, even if a DISTRICT extra was also given.
            if (intent.hasExtra(BLOCK)) {
                long blockId = intent.getLongExtra(BLOCK, 0);
                if (blockId > 0) {
                    mBlockIds.add(blockId);
                }
            }
            // Read now but applied after the rest of setup, because searchWithQuery uses
            // mPullRefreshHelper and issues its own request.
            if (intent.hasExtra(MATCH)) {
                matchResult = (BlurryMatchResult) intent.getSerializableExtra(MATCH);
            }
        }

        locationManager = new LocationManager(this, new LocationManager.KKLocationListener() {
            @Override
            public void onLocationChanged(TopLocation location) {
                topLocation = location;
            }
        });

        locationManager.activate();

        // AbUserCenter.getCityId must return a decimal string. Long.parseLong throws
        // NumberFormatException otherwise, before any request is sent.
        mSelectCityId = Long.parseLong(AbUserCenter.getCityId());

        getAllSelectList();
        getRegion();

        // Only one initial request is made either way. Both paths pass isShowNum true, so the
        // found-count toast can appear on the first load.
        if (matchResult != null) {
            searchWithQuery(matchResult);
        } else {
            getHouseList(true, mPullRefreshHelper.getInitPageNum(), true);
        }
    }

    @Override
    protected void setListener() {
        // All eight views route their clicks to onClick below.
        setOnclickLis(imgBack, this);
        setOnclickLis(edtSearch, this);
        setOnclickLis(viewCity, this);
        setOnclickLis(viewMore, this);
        setOnclickLis(viewRentPrice, this);
        setOnclickLis(viewRoomCount, this);
        setOnclickLis(tvCancel, this);
        setOnclickLis(imgSort, this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.edt_search:
                // Opens the fuzzy search for the current city. The chosen match returns through
                // onActivityResult with REQUEST_SEARCH.
                BlurrySearchActivity.launch(RentHouseListActivity.this, mSelectCityId,REQUEST_SEARCH,3);
                break;
            case R.id.img_back:
                finish();
                break;
            // Cancel hides itself, resets every filter through clearSearch (sort becomes
            // DISTANCE_UP) and reloads the first page without the count toast.
            case R.id.tv_cancel: {
                tvCancel.setVisibility(View.GONE);
                clearSearch();
                getHouseList(true, mPullRefreshHelper.getInitPageNum(), false);
            }
            break;
            case R.id.view_city:
                showRegionChoosePop(viewCity);
                break;
            case R.id.view_rent_price:
                showSelectType(viewRentPrice, SearchConditionType.rentPrice);
                break;
            case R.id.view_room_count:
                showSelectType(viewRoomCount, SearchConditionType.roomCount);
                break;
            case R.id.view_more:
                showMorePop();
                break;
            case R.id.img_sort:
                showSort();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates before the activity is torn down.
        if (locationManager != null) {
            locationManager.deactive();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filters are cleared before the match is read, so a new search replaces all earlier
        // filters. If the extra is missing, the filters stay cleared and no reload happens. The
        // key literal equals MATCH.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null) {
            clearSearch();
            BlurryMatchResult matchResult = (BlurryMatchResult) data.getSerializableExtra("matchResult");
            if (matchResult != null) {
                searchWithQuery(matchResult);
            }
        } else if (requestCode == 404 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    private void searchWithQuery(BlurryMatchResult matchResult) {

        // Applies a match by type and then reloads the first page with the count toast. A district
        // match sets mDistrictId. A block match appends to mBlockIds rather than replacing it; for
        // example, a BLOCK extra of 5 followed by a block match of 7 gives [5, 7]. A village match
        // sets villageId and loads its header. Any other type becomes free text. District and
        // block matches are kept as the search box tag so that a later region pick can clear the
        // box.
        if (BlurryMatchResult.MatchType.DISTRICT.getType().equals(matchResult.getMatchType())) {
            mDistrictId = matchResult.getMatchId();
            edtSearch.setTag(matchResult);
        } else if (BlurryMatchResult.MatchType.BlOCK.getType().equals(matchResult.getMatchType())) {
            mBlockIds.add(matchResult.getMatchId());
            // When region has not loaded yet, the district stays unset here. getRegion later
            // derives it from the first block id.
            if (region != null) {
                mDistrictId = Region.findParentId(region.getSubRegions(), matchResult.getMatchId());
            }
            edtSearch.setTag(matchResult);
        } else if (BlurryMatchResult.MatchType.VILLAGE.getType().equals(matchResult.getMatchType())) {
            villageId = matchResult.getMatchId();
            // When the detail arrives, refreshVillage puts the village name into the search box
            // again, after the text set below.
            getVillageDetailById();
        } else {
            searchQuery = matchResult.getMatchName();
        }
        edtSearch.setText(matchResult.getMatchName());
        tvCancel.setVisibility(View.VISIBLE);
        getHouseList(true, mPullRefreshHelper.getInitPageNum(), true);
    }

    private void clearSearch() {
        // Resets every filter, including each condition's local check flag. It does not reload;
        // callers issue the request, and getMap then restores the default titles.
        mDistrictId = null;
        sort = HouseSort.DISTANCE_UP.getValue();

        mBlockIds.clear();
        // TextUtils.isEmpty treats "" like null, so no search key is sent.
        searchQuery = "";
        villageId = 0;

        edtSearch.setText("");
        edtSearch.setTag(null);

        villageItem = null;
        refreshVillage();


        if (allSearchCondition != null) {
            for (SearchConditionType key : allSearchCondition.keySet()) {
                List<SearchCondition> items = allSearchCondition.get(key);
                if (items != null) {
                    for (SearchCondition item : items) {
                        item.setLocalCheck(false);
                    }
                }
            }
        }
    }

    private void refreshVillage() {
        // Shows the header and puts the village name into the search box with the cancel button
        // visible. The arrow's listener reads villageItem at click time, so a header cleared
        // before the tap opens nothing.
        if (villageItem != null) {
            edtSearch.setText(villageItem.getName());
            tvCancel.setVisibility(View.VISIBLE);
            rlVillage.setVisibility(View.VISIBLE);
            tvVillageName.setText(villageItem.getName());
            // VillageAdapter.merge builds the village info line from the item.
            tvVillageInfo.setText(VillageAdapter.merge(this, villageItem));

            tvVillageArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (villageItem != null) {
                        ActivityWebView.start(RentHouseListActivity.this, villageItem.getUrl(), "");
                    }
                }
            });
        } else {
            rlVillage.setVisibility(View.GONE);
        }
    }

    /**
     * Region title rules, used only once region has loaded. The default is the plain region label.
     * With a non-zero first block, several blocks show the "more" text, and one block shows that
     * block's name. Otherwise a non-zero district shows its name. For example, mBlockIds [12] with
     * block 12 found under region shows that block's name highlighted. An id not found in region
     * leaves the plain label.
     */
    private void setShowCityString() {
        if (region != null) {
            viewCity.setTitle(getResources().getString(R.string.sys_region), false);
            if (mBlockIds != null && mBlockIds.size() > 0 && mBlockIds.get(0) != 0) {

                if (mBlockIds.size() > 1) {
                    viewCity.setTitle(getResources().getString(R.string.txt_search_more), true);
                } else {
                    Region btmp = Region.findRegion(region.getSubRegions(), mBlockIds.get(0));

                    if (btmp != null) {
                        viewCity.setTitle(btmp.getRegionName(), true);
                    }
                }
            } else if (mDistrictId != null && mDistrictId != 0) {
                Region dtmp = Region.findRegion(region.getSubRegions(), mDistrictId);

                if (dtmp != null) {
                    viewCity.setTitle(dtmp.getRegionName(), true);
                }
            }
        }
    }

    /**
     * One pop-up is shared by the price and room-count titles. Each show replaces its dismiss
     * listener, so dismissing collapses the title that opened it.
     */
    private ConditionPop conditionPop;

    /**
     * Fills the pop-up with one group built from the current check flags. On submit it dismisses
     * the pop-up, writes the selection back with selectFilter, and reloads the first page with the
     * count toast. A null submit still reloads.
     */
    private void showSelectType(final DataSelectTitle view, final SearchConditionType type) {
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
        // The data is set after the pop-up is shown.
        conditionPop.resetDataToPlate(getConditionBean(type), new ConditionPop.OnClickListener() {
            @Override
            public void submit(MulConditionBean data) {
                conditionPop.dismiss();
                if (data != null) {
                    selectFilter(data.getGroupId(), data.getSelected());
                }
                getHouseList(true, mPullRefreshHelper.getInitPageNum(), true);
            }
        });
    }

    /**
     * Pop-up for the "more" groups, created on first use and reused after that.
     */
    private MulConditionPop mulConditionPop;

    /**
     * Shows every loaded "more" group at once. On submit each returned group's selection is
     * written back, then the first page reloads with the count toast.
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
            public void submit(List<MulConditionBean> data) {
                if (data != null) {
                    for (MulConditionBean bean : data) {
                        selectFilter(bean.getGroupId(), bean.getSelected());
                    }
                }
                getHouseList(true, mPullRefreshHelper.getInitPageNum(), true);
            }
        });
    }

    /**
     * Passes the current region (null before getRegion returns), district and block list so the
     * picker opens on the current choice.
     */
    private void showRegionChoosePop(final DataSelectTitle view) {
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
            public void submit(@Nullable Long districtId, @Nullable List<Long> rids) {
                mDistrictId = districtId;
                mBlockIds.clear();

                if (rids != null) {
                    mBlockIds.addAll(rids);
                }

                getHouseList(true, mPullRefreshHelper.getInitPageNum(), true);

                if (edtSearch.getTag() != null && edtSearch.getTag() instanceof BlurryMatchResult) {
                    BlurryMatchResult matchResult = (BlurryMatchResult) edtSearch.getTag();
                    if (BlurryMatchResult.MatchType.DISTRICT.getType().equals(matchResult.getMatchType()) ||
                            BlurryMatchResult.MatchType.BlOCK.getType().equals(matchResult.getMatchType())) {
                        edtSearch.setTag(null);
                        edtSearch.setText("");
                    }
                }
            }
        });
    }

    /**
     * The bottom sheet is created once. On later shows its rows are removed with cleanAction and
     * rebuilt, so the highlight follows the current sort. Picking a row stores its value as sort
     * and reloads the first page without the toast.
     */
    private void showSort() {
        if (buttomPopup == null) {
            buttomPopup = new IMBottomPopup(this, -1, -1,
                    new IMBottomPopup.OnPopupItemOnClickListener() {
                        @Override
                        public void onPopupItemClick(IMActionPopupItem item, int position) {
                            buttomPopup.dismiss();

                            sort = item.mItemValue;
                            getHouseList(true, mPullRefreshHelper.getInitPageNum(), false);
                        }
                    });
        } else {
            buttomPopup.cleanAction();
        }

        for (HouseSort houseSort : houseSorts) {
            // The current sort is drawn in the main colour. The other rows use #333333 through
            // Html.fromHtml. For example, with sort = DISTANCE_UP that row is coloured and the
            // other four rows are grey.
            if (houseSort.getValue() != sort) {
                buttomPopup.addAction(new IMActionPopupItem(
                        Html.fromHtml("<font color =#333333>" + getSortName(houseSort) + "</font>"),
                        false,
                        houseSort.getValue(),
                        false));
            } else {
                buttomPopup.addAction(new IMActionPopupItem(
                        getSortName(houseSort),
                        getResources().getColor(R.color.main_color_0091e8),
                        false,
                        houseSort.getValue(),
                        false));
            }
        }
        buttomPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + getString(R.string.sys_cancel) + "</font>"));
        buttomPopup.showPop(llMain);
    }

    private String getSortName(HouseSort item) {
        // TIME_DOWN uses this fixed label instead of its enum name.
        if (item == HouseSort.TIME_DOWN) {
            return "更新时间";
        } else {
            return item.getName();
        }
    }


    /**
     * 为对应类型选择对应数据
     *
     * @param typeValue   类型 {@link SearchConditionType}
     * @param selectedIds 选中的条件id
     */
    private void selectFilter(String typeValue, List<Integer> selectedIds) {
        // The group whose key value equals typeValue has each item's flag set to whether its id is
        // in selectedIds. An empty selection therefore unchecks the whole group, and a null
        // selection leaves it untouched. A typeValue with no loaded group changes nothing. For
        // example, selected [2, 5] over ids 1..5 checks 2 and 5 and unchecks the rest.
        if (selectedIds == null || allSearchCondition == null) {
            return;
        }
        for (SearchConditionType key : allSearchCondition.keySet()) {
            if (key.getValue().equals(typeValue)) {
                List<SearchCondition> conditions = allSearchCondition.get(key);
                for (SearchCondition condition : conditions) {
                    if (selectedIds.contains(condition.getId())) {
                        condition.setLocalCheck(true);
                    } else {
                        condition.setLocalCheck(false);
                    }
                }
                // Only the first matching group is updated.
                break;
            }
        }
    }

    /**
     * Groups come in the order of moreSearchConditionTypeList. Types whose lists have not been
     * stored are skipped, so the pop-up shows only loaded groups.
     */
    private List<MulConditionBean> getMulConditionBean() {
        List<MulConditionBean> result = new ArrayList<>();
        if (moreSearchConditionTypeList != null && allSearchCondition != null) {

            for (SearchConditionType type : moreSearchConditionTypeList) {
                if (allSearchCondition.containsKey(type)) {
                    result.add(getConditionBean(type));
                }
            }
        }
        return result;
    }

    /**
     * Copies a group's label, id and local check flag into pop-up beans. A missing type gives an
     * empty group that keeps its title and multi-select flag, so the pop-up still has a group to
     * show.
     */
    private MulConditionBean getConditionBean(SearchConditionType type) {
        List<ConditionBean> conditionBeanList = new ArrayList<>();

        if (allSearchCondition == null || !allSearchCondition.containsKey(type)) {
            return new MulConditionBean(type.getValue(), type.getName(), conditionBeanList, SearchConditionType.isMulSelect(type));
        }

        // A null list also gives an empty group.
        List<SearchCondition> conditions = allSearchCondition.get(type);
        if (conditions != null) {
            for (SearchCondition condition : conditions) {
                ConditionBean tmp = new ConditionBean(condition.getItemLabel(), condition.getId());
                tmp.setCheck(condition.isLocalCheck());
                conditionBeanList.add(tmp);
            }
        }

        return new MulConditionBean(type.getValue(), type.getName(), conditionBeanList, SearchConditionType.isMulSelect(type));
    }


    private void getRegion() {
        // Fetches the district list for the selected city; the subscription ends with the
        // activity. An empty or null result leaves region null, and the region title keeps its
        // initial text.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getDistrictList(mSelectCityId)
                .compose(Transform.<List<Region>>applyCommonTransform())
                .compose(this.<KKHttpResult<List<Region>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<Region>>() {
                    @Override
                    public void onNext(KKHttpResult<List<Region>> kkHttpResult) {
                        if (kkHttpResult != null && kkHttpResult.getData() != null && kkHttpResult.getData().size() > 0) {
                            region = kkHttpResult.getData().get(0);

                            if (region != null) {
                                // Block ids set before the regions loaded, from the extra or a
                                // block match, get their district from the first block's parent.
                                // This overwrites any district already set.
                                if (mBlockIds != null && mBlockIds.size() > 0) {
                                    mDistrictId = Region.findParentId(region.getSubRegions(), mBlockIds.get(0));
                                }
                            }
                            if (region != null) {
                                region.getSimulatedRegion(2);
                            }
                            // Titles can be resolved to names only now, so the region title is
                            // recomputed once region is available.
                            setShowCityString();
                        }
                    }
                });
    }


    private void getAllSelectList() {

        // Fixes which condition types appear under "more" and in what order. The same order is
        // used to build the pop-up groups.
        moreSearchConditionTypeList = new ArrayList<>();
        moreSearchConditionTypeList.add(SearchConditionType.houseType);
        moreSearchConditionTypeList.add(SearchConditionType.rentType);
        moreSearchConditionTypeList.add(SearchConditionType.rentLabel);
        moreSearchConditionTypeList.add(SearchConditionType.decorateStatus);
        moreSearchConditionTypeList.add(SearchConditionType.direction);
        moreSearchConditionTypeList.add(SearchConditionType.elevator);
        moreSearchConditionTypeList.add(SearchConditionType.buildingHeight);
        moreSearchConditionTypeList.add(SearchConditionType.propertyType);

        for (final SearchConditionType searchConditionType : moreSearchConditionTypeList) {
            // Each non-null list is stored under its type. A type that never receives a list stays
            // absent from allSearchCondition, so it is neither offered in a pop-up nor sent in a
            // request.
            SearchConditionUtils.getSearchCondition(searchConditionType, new SearchConditionUtils.SearchCallBack() {
                @Override
                public void success(List<SearchCondition> list) {
                    if (list != null) {
                        allSearchCondition.put(searchConditionType, list);
                    }
                }
            });
        }

        // Price and room count have their own titles and pop-ups, so they are loaded outside the
        // "more" list.
        SearchConditionUtils.getSearchCondition(SearchConditionType.rentPrice, new SearchConditionUtils.SearchCallBack() {
            @Override
            public void success(List<SearchCondition> list) {
                if (list != null) {
                    allSearchCondition.put(SearchConditionType.rentPrice, list);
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


        // Appended on each call; initData calls this method once.
        houseSorts.add(HouseSort.TIME_DOWN);
        houseSorts.add(HouseSort.DISTANCE_UP);
        houseSorts.add(HouseSort.COMMISSION_PRICE_DOWN);
        houseSorts.add(HouseSort.RENT_PRICE_UP);
        houseSorts.add(HouseSort.RENT_PRICE_DOWN);
    }

    /**
     * 通过楼盘id查详情
     */
    public void getVillageDetailById() {
        // Loads only for a positive villageId. null is the constructor value getHouseList also
        // passes when it wants no loading indicator. The result replaces villageItem and redraws
        // the header.
        if (villageId > 0) {
            BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                    .getVillageDetailById(villageId)
                    .compose(Transform.<VillageItem>applyCommonTransform())
                    .compose(this.<KKHttpResult<VillageItem>>bindToLifecycleDestroy())
                    .subscribe(new NetSubscriber<VillageItem>(null) {
                        @Override
                        public void onNext(KKHttpResult<VillageItem> villageItemKKHttpResult) {
                            villageItem = villageItemKKHttpResult.getData();
                            refreshVillage();
                        }
                    });
        }
    }

    /**
     * isNetWorkLoading chooses whether the netWorkLoading indicator is passed to the subscriber.
     * The first page replaces the adapter contents; any other page is appended. With isShowNum and
     * a total of at least 4 a count toast appears: a total of 3 shows nothing, a total of 25 shows
     * the message with "25".
     */
    public void getHouseList(boolean isNetWorkLoading, final int pageNum, final boolean isShowNum) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getHouseRentList(getMap(mPullRefreshHelper.getPageSize(), pageNum))
                .compose(Transform.<WrapList<RentHouseItem>>applyCommonTransform())
                .compose(this.<KKHttpResult<WrapList<RentHouseItem>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WrapList<RentHouseItem>>(isNetWorkLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<WrapList<RentHouseItem>> wrapListKKHttpResult) {
                        List<RentHouseItem> items = wrapListKKHttpResult.getData().getItems();
                        if (pageNum == mPullRefreshHelper.getInitPageNum()) {
                            rentHouseAdapter.replaceAll(items);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, items, mKkPullLayout);
                        } else {
                            rentHouseAdapter.addAll(items);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, items, mKkPullLayout);
                        }

                        if (isShowNum && wrapListKKHttpResult.getData().getCount() >= 4) {
                            AbToast.show(String.format(getResources().getString(R.string.txt_rent_house_find_num),
                                    wrapListKKHttpResult.getData().getCount() + ""));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lets the pull helper end its refresh or load-more state with the error.
                        super.onError(e);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // After a first-page load, the adapter's current data goes to the
                        // empty-view helper so an empty result can show the no-results view.
                        if (pageNum == mPullRefreshHelper.getInitPageNum()) {
                            abEmptyViewHelper.endRefresh(rentHouseAdapter.getDatas(), null, null);
                        }
                    }
                });
    }

    private RentHouseSearch getMap(int pageSize, int pageNum) {

        // Each filter is added only when present. City and district are sent when non-null and
        // non-zero, blocks when the first id is non-zero, the village when above 0, and the query
        // when non-empty. Sort and paging are always set.
        RentHouseSearch rentHouseSearch = new RentHouseSearch();

        rentHouseSearch.setPageIndex(pageNum);
        rentHouseSearch.setPageSize(pageSize);
        rentHouseSearch.setSort(sort);

        if (!TextUtils.isEmpty(searchQuery)) {
            rentHouseSearch.setSearchKey(searchQuery);
        }

        if (mSelectCityId != null && mSelectCityId != 0) {
            List<Long> cityIds = new ArrayList<>();
            cityIds.add(mSelectCityId);
            rentHouseSearch.setCityIds(cityIds);
        }

        if (mDistrictId != null && mDistrictId != 0) {
            List<Long> districtIds = new ArrayList<>();
            districtIds.add(mDistrictId);
            rentHouseSearch.setDistrictIds(districtIds);
        }

        // The whole block list is sent once its first id passes the check.
        if (mBlockIds != null && mBlockIds.size() > 0 && mBlockIds.get(0) != 0) {
            rentHouseSearch.setBlockIds(mBlockIds);
        }
        // Recomputes the region title for the request about to be sent.
        setShowCityString();

        if (villageId > 0) {
            List<Long> vids = new ArrayList<>();
            vids.add(villageId);
            rentHouseSearch.setVillageIds(vids);
        }

        // Position comes from the stored location through LocationHelper. The local variable hides
        // the field of the same name.
        final TopLocation topLocation = LocationHelper.restoreLocationAddress();

        if (topLocation != null) {
            rentHouseSearch.setLongitude(topLocation.getLongitude());
            rentHouseSearch.setLatitude(topLocation.getLatitude());
        }

        // Walks every loaded condition group. Price and room count set their request fields and
        // their titles. Each "more" group with a selection adds one to selectMoreNum, which
        // decides the "more" title.
        if (allSearchCondition != null) {
            int selectMoreNum = 0;//累计其他选择数量

            for (SearchConditionType key : allSearchCondition.keySet()) {
                List<SearchCondition> items = allSearchCondition.get(key);

                switch (key) {
                    case rentPrice:
                        // Title rule: more than one selected range shows the "more" text, one
                        // shows that item's label, and none restores the default title. For
                        // example, two price ranges selected gives the "more" text highlighted and
                        // both ranges sent.
                        List<RangeQuery> query = SearchCondition.getSelectedRange(items);
                        String price = "";
                        if (query.size() > 1) {
                            price = getResources().getString(R.string.txt_search_more);
                        } else {
                            SearchCondition selected = SearchCondition.getFirstSelect(items);
                            if (selected != null) {
                                price = selected.getItemLabel();
                            }
                        }
                        if (query.size() > 0) {
                            rentHouseSearch.setPriceQueryList(query);
                        }
                        viewRentPrice.setTitle(TextUtils.isEmpty(price) ? getResources().getString(R.string.txt_search_title_rent_price) : price, !TextUtils.isEmpty(price));
                        break;
                    case roomCount:
                        // Same title rule as price, applied to the selected room counts.
                        List<Integer> roomCounts = SearchCondition.getSelectedInt(items);
                        String roomCount = "";
                        if (roomCounts.size() > 1) {
                            roomCount = getResources().getString(R.string.txt_search_more);
                        } else {
                            SearchCondition selected = SearchCondition.getFirstSelect(items);
                            if (selected != null) {
                                roomCount = selected.getItemLabel();
                            }
                        }
                        if (roomCounts.size() > 0) {
                            rentHouseSearch.setRoomCounts(roomCounts);
                        }
                        viewRoomCount.setTitle(TextUtils.isEmpty(roomCount) ? getResources().getString(R.string.txt_search_title_room_count) : roomCount, !TextUtils.isEmpty(roomCount));
                        break;
                    case houseType:
                        SearchCondition bizStatus = SearchCondition.getFirstSelect(items);
                        if (bizStatus != null) {
                            // A value that cannot be parsed is ignored. The field stays unset, but
                            // the selection still counts toward selectMoreNum.
                            try {
                                rentHouseSearch.setBizStatus(Integer.parseInt(bizStatus.getItemValue()));
                            } catch (Exception e) {
                            }
                            selectMoreNum++;
                        }
                        break;
                    case rentType:
                        SearchCondition rentType = SearchCondition.getFirstSelect(items);
                        if (rentType != null) {
                            try {
                                rentHouseSearch.setRentType(Integer.parseInt(rentType.getItemValue()));
                            } catch (Exception e) {
                            }
                            selectMoreNum++;
                        }
                        break;
                    case rentLabel:
                        List<Integer> labels = SearchCondition.getSelectedInt(items);
                        if (labels.size() > 0) {
                            rentHouseSearch.setRentLabelIds(labels);
                            selectMoreNum++;
                        }
                        break;
                    case decorateStatus:
                        List<String> decorateStatusList = SearchCondition.getSelected(items);
                        if (decorateStatusList.size() > 0) {
                            rentHouseSearch.setDecorateStatusList(decorateStatusList);
                            selectMoreNum++;
                        }
                        break;
                    case direction:
                        List<String> directions = SearchCondition.getSelected(items);
                        if (directions.size() > 0) {
                            rentHouseSearch.setDirections(directions);
                            selectMoreNum++;
                        }
                        break;
                    case elevator:
                        SearchCondition hasElevator = SearchCondition.getFirstSelect(items);
                        if (hasElevator != null) {
                            try {
                                // Boolean.parseBoolean does not throw: any value other than "true"
                                // (in any letter case) sends false.
                                rentHouseSearch.setHasElevator(Boolean.parseBoolean(hasElevator.getItemValue()));
                            } catch (Exception e) {
                            }
                            selectMoreNum++;
                        }
                        break;
                    case buildingHeight:
                        List<String> buildingHeights = SearchCondition.getSelected(items);
                        if (buildingHeights.size() > 0) {
                            rentHouseSearch.setBuildingHeights(buildingHeights);
                            selectMoreNum++;
                        }
                        break;
                    case propertyType:
                        List<String> propertyTypes = SearchCondition.getSelected(items);
                        if (propertyTypes.size() > 0) {
                            rentHouseSearch.setPropertyTypes(propertyTypes);
                            selectMoreNum++;
                        }
                        break;
                }
            }
            // For example, a house type plus two directions gives selectMoreNum 2, and the "more"
            // title is highlighted. With no "more" selection the plain label is shown.
            if (selectMoreNum > 0) {
                viewMore.setTitle(getResources().getString(R.string.txt_search_more), true);
            } else {
                viewMore.setTitle(getResources().getString(R.string.label_more), false);
            }
        }
        return rentHouseSearch;
    }

    @Override
    public void onLoadMore() {
        // Asks for the helper's next page with no loading indicator and no toast; getHouseList
        // appends the result.
        getHouseList(false, mPullRefreshHelper.getLoadMorePageNum(), false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page with the current filters, no loading indicator
        // and no toast.
        getHouseList(false, mPullRefreshHelper.getInitPageNum(), false);
    }
}
