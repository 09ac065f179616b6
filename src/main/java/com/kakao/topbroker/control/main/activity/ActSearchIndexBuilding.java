/*
 * Runs a search screen with three modes held in the inherited searchType field: 2 for new
 * buildings, 4 for second-hand houses and 9 for rentals. A submitted query reaches doQuery, and
 * paging reaches onLoadMore. Both call getNewBuildingList in mode 2 and getSecondHouseList
 * otherwise. Each result handler replaces the list on the initial page and appends on later pages.
 * Picking a type in the dropdown swaps mNetRecyclerAdapter between the building adapter and the
 * house adapter, reloads history, forgets the last query and restyles the picker. In mode 2 a
 * header shows hot buildings as tags, and typing fetches keyword suggestions into a separate hint
 * list.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.SearchActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.kakao.common.location.LocationHelper;
import com.kakao.common.vo.TopLocation;
import com.kakao.second.bean.AllSourceHouseBean;
import com.kakao.second.bean.AllSourceSearchHouseListBean;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.ActivitySearchHouseMore;
import com.kakao.second.house.HouseDetailsActivity;
import com.kakao.second.house.NetworkHouseDetailsActivity;
import com.kakao.second.house.adapter.AllSourceHouseAdapter;
import com.kakao.second.http.SecondApiManager;
import com.kakao.second.match.ActivityMatch;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.building.NewBuildingBean;
import com.kakao.topbroker.bean.building.NewBuildingParamBean;
import com.kakao.topbroker.bean.get.BuildingDetailBean;
import com.kakao.topbroker.bean.get.builds.HotBuildingBean;
import com.kakao.topbroker.bean.get.builds.HotBuildingVo;
import com.kakao.topbroker.control.customer.adapter.TagAdapter;
import com.kakao.topbroker.control.main.adapter.AllBuildItemAdapter_3;
import com.kakao.topbroker.control.main.adapter.SearchHotTipAdapter;
import com.kakao.topbroker.control.microstore.MicroStoreHelper;
import com.kakao.topbroker.control.microstore.utils.ShareHouseUtils;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.component.flowlayout.OnTagClickListener;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.overlayout.AbRecycleViewEmptyHelper;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.itemdecorator.DividerItemDecoration;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Fills in the SearchActivity hooks (initAdapter, doQuery, onLoadMore, getHeadOtherView,
 * bindAdapter, initSearchType); initSearchType makes the screen open in new-building mode.
 */
@Deprecated
public class ActSearchIndexBuilding extends SearchActivity {

    /**
     * Wraps mHistoryRecyclerAdapter and shows the empty-search view from the combined count of
     * history entries, hot tags or results passed to showOverView.
     */
    private AbRecycleViewEmptyHelper mAbRecycleViewEmptyHelper;
    /**
     * Caps the rows shown per source section in house results; when the server count is larger, a
     * "more" row is appended. Example: 5 own listings give a title row, 3 listing rows and a
     * bottom row carrying 5.
     */
    private static final int NEW_BUILDING_PAGE_SIZE = 3;

    /**
     * Used for the suggestion list; its middle left margin is -1, while mNetDecoration indents
     * middle dividers by 15 dp for the result list. bindAdapter attaches exactly one of them.
     */
    private DividerItemDecoration mSearchHotDecoration;
    private DividerItemDecoration mNetDecoration;
    private SearchHotTipAdapter mSearchHotTipAdapter;
    /**
     * bindAdapter recognises the suggestion list by comparing the adapter it receives with this
     * wrapper by identity, so this same instance must be the one that is bound.
     */
    private RecyclerAdapterWithHF mSearchHotTipAdapterWithHF;
    /**
     * Created lazily in getHeadOtherView; showEmptyView and queryHotSearchBuild read its list
     * size, so the header must be built before they run.
     */
    private TagAdapter mTagAdapter;
    private FlowTagLayout mFlowTagLayout;
    private View headView;
    private TextView tvAllBuild;
    /**
     * Holds new-building results (mode 2); created in initAdapter and also read by the long-press
     * and row-click handlers.
     */
    private AllBuildItemAdapter_3 allSourceBuildingAdapter;
    /**
     * Dropdown panel with the three type entries; opened by ll_choose_type and hidden by any type
     * choice.
     */
    private LinearLayout ll_type;
    private LinearLayout ll_choose_type;
    private TextView tv_choose_type;
    private TextView tv_type_new;
    private TextView tv_type_second;
    private TextView tv_type_rent;
    private ImageView iv_type_new;
    private ImageView iv_type_second;
    private ImageView iv_type_rent;
    private ImageView img_arrow;
    private FrameLayout fl_type_new;
    private FrameLayout fl_type_second;
    private FrameLayout fl_type_rent;
    /**
     * Holds second-hand and rental results in one sectioned layout; its type is set to 1 for
     * second-hand and 0 for rent when the mode changes.
     */
    private AllSourceHouseAdapter allSourceHouseAdapter;

    /**
     * Opens this screen from any activity through the shared activity manager.
     */
    public static void startActSearchAllBuild(Activity context) {
        Intent intent = new Intent(context, ActSearchIndexBuilding.class);
        KJActivityManager.create().goTo(context, intent);
    }

    /**
     * Keeps the building adapter in a field before handing it to the superclass, so the rest of
     * this class can reach it directly.
     */
    @Override
    public MultiItemTypeRecyclerAdapter initAdapter() {
        allSourceBuildingAdapter = new AllBuildItemAdapter_3(this);
        return allSourceBuildingAdapter;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_search_house);
    }

    /**
     * In building mode the list is cleared before the first page is requested. House mode clears
     * nothing here, because its handler replaces all rows whenever pageIndex equals the initial
     * page.
     */
    @Override
    public void doQuery(String keyword) {
        if (searchType == 2) {
            allSourceBuildingAdapter.clear();
            getNewBuildingList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize(), keyword);
        } else {
            getSecondHouseList(true, keyword, mPullRefreshHelper.getInitPageNum());
        }


    }

    /**
     * Pages with the last submitted query rather than the box text, so unsubmitted edits never mix
     * into an ongoing result set.
     */
    @Override
    public void onLoadMore() {
        if (searchType == 2) {
            getNewBuildingList(false, mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize(), getLastQuery());
        } else {
            getSecondHouseList(true, getLastQuery(), mPullRefreshHelper.getLoadMorePageNum());
        }
    }

    /**
     * Both decorations are built before super.initView(), so they already exist if the superclass
     * binds an adapter during its own setup.
     */
    @Override
    protected void initView() {

        mSearchHotDecoration = new DividerItemDecoration.Builder(this)
                .setHeadCut(-1)
                .setTailCut(-1)
                .setMiddleRightMargin(-1)
                .showTopLine(false)
                .showBottomLine(true)
                .setMiddleLeftMargin(-1)
                .build();

        mNetDecoration = new DividerItemDecoration.Builder(this)
                .setHeadCut(-1)
                .setTailCut(-1)
                .setMiddleRightMargin(-1)
                .showTopLine(false)
                .showBottomLine(true)
                .setMiddleLeftMargin(AbScreenUtil.dip2px(15))
                .build();

        super.initView();

        ll_type = (LinearLayout) findView(R.id.ll_type);
        ll_choose_type = (LinearLayout) findView(R.id.ll_choose_type);
        tv_choose_type = (TextView) findView(R.id.tv_choose_type);
        fl_type_new = (FrameLayout) findView(R.id.fl_type_new);
        fl_type_second = (FrameLayout) findView(R.id.fl_type_second);
        fl_type_rent = (FrameLayout) findView(R.id.fl_type_rent);
        tv_type_new = (TextView) findView(R.id.tv_type_new);
        tv_type_second = (TextView) findView(R.id.tv_type_second);
        tv_type_rent = (TextView) findView(R.id.tv_type_rent);
        iv_type_new = (ImageView) findView(R.id.iv_type_new);
        iv_type_second = (ImageView) findView(R.id.iv_type_second);
        iv_type_rent = (ImageView) findView(R.id.iv_type_rent);
        img_arrow = (ImageView) findView(R.id.img_arrow);
        setEditTextHint(R.string.tb_building_list_search_all_hint);
        mSearchHotTipAdapter = new SearchHotTipAdapter(this);
        mSearchHotTipAdapterWithHF = new RecyclerAdapterWithHF(mSearchHotTipAdapter);
        // The empty-state helper wraps the history list, not the result list. Its head view data
        // is the no-building tip and icon.
        mAbRecycleViewEmptyHelper = new AbRecycleViewEmptyHelper(mHistoryRecyclerAdapter);
        mAbRecycleViewEmptyHelper.setRecyclerWithHeadEmptyView(null, 50, 10);
        mAbRecycleViewEmptyHelper.setRecyclerWithHeadViewData(getString(R.string.no_building_tips), R.drawable.common_empty_search);
        ll_choose_type.setOnClickListener(this);
        fl_type_new.setOnClickListener(this);
        fl_type_second.setOnClickListener(this);
        fl_type_rent.setOnClickListener(this);

        // Starts as a second-hand adapter (type 1); choosing rent switches it to 0.
        allSourceHouseAdapter = new AllSourceHouseAdapter(mContext, 1);

        // Tapping a suggestion searches for its keyword through onItemClickResult, which also
        // clears isHotEnable so the text change that follows does not request suggestions again.
        mSearchHotTipAdapterWithHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF rvHeadFootAdapter, RecyclerView.ViewHolder vh, int position) {
                //item点击事件 添加搜索记录
                onItemClickResult(mSearchHotTipAdapter.getDatas().get(position).getKeyword());
            }
        });
        // A long press on a building row opens the favourite dialog for that item. Returning true
        // consumes the press.
        allSourceBuildingAdapter.setOnItemClickListener(new MultiItemTypeRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                showCollectionDialog(allSourceBuildingAdapter.getItem(position));
                return true;
            }
        });

        // The i argument is the id of the clicked view inside the row. houseType is 0 in rental
        // mode and 1 otherwise, and is passed to every screen opened from here.
        allSourceHouseAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int i, ViewRecycleHolder holder) {

                int position = holder.getAdapterPosition();
                int houseType = 1;
                if (searchType == 9) {
                    houseType = 0;
                }
                switch (i) {

                    // The booking area opens matching for the row's own listing, using the demand
                    // type derived from houseType.
                    case R.id.rl_building_intent://约看
                        ActivityMatch.start(ActSearchIndexBuilding.this, CooperationUtils.getDeamndType(houseType), allSourceHouseAdapter.getItem(position).getSecondHouseVO().getHouseId(), true, ActivityMatch.FROM_TYPE_ALL_LIST);
                        break;
                    // The bottom "more" row opens the full list for the current box text. Rows
                    // whose type is 3 pass 1 as the first argument, and all other rows pass 0.
                    case R.id.rl_bottom:

                        if (3 == allSourceHouseAdapter.getDatas().get(position).getType()) {
                            ActivitySearchHouseMore.start(ActSearchIndexBuilding.this, 1, houseType, getQuery());
                        } else {
                            ActivitySearchHouseMore.start(ActSearchIndexBuilding.this, 0, houseType, getQuery());
                        }

                        break;
                    // A tap anywhere else opens details. Type 4 rows carry a secondHouseVO and use
                    // its house id; other rows are read through networkHouseListBean for both
                    // house id and source id.
                    default:
                        if (allSourceHouseAdapter.getItem(position).getType() == 4) {
                            HouseDetailsActivity.startSelf(ActSearchIndexBuilding.this.mContext, allSourceHouseAdapter.getItem(position).getSecondHouseVO().getHouseId(), houseType);
                        } else {
                            NetworkHouseDetailsActivity.startSelf(ActSearchIndexBuilding.this.mContext, allSourceHouseAdapter.getItem(position).getNetworkHouseListBean().getHouseId(), allSourceHouseAdapter.getItem(position).getNetworkHouseListBean().getSourceId(), houseType);
                        }
                        break;
                }
            }
        });


        // The result wrapper starts with the building click router. Each mode switch builds a new
        // wrapper and sets its listener again.
        mNetRecyclerAdapter.setOnItemClickListener(onItemClickListener);
        mNetRecyclerAdapter.setOnItemLongClickListener(new RecyclerAdapterWithHF.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerAdapterWithHF rvHeadFootAdapter, RecyclerView.ViewHolder vh, int position) {
                showCollectionDialog(allSourceBuildingAdapter.getItem(position));
            }
        });

    }


    /**
     * Hot buildings are requested after the superclass has finished its data setup.
     */
    @Override
    protected void initData() {
        super.initData();
        queryHotSearchBuild();
    }

    /**
     * Cleared after a keyword is chosen; the next text event then skips its suggestion request and
     * sets the flag back to true, so exactly one event is skipped.
     */
    private boolean isHotEnable = true;//联动提示有正在执行的时候,不调用联想内容网络请求

    /**
     * Calls the superclass first, then suppresses the next suggestion lookup.
     */
    public void onItemClickResult(String keyword) {
        super.onItemClickResult(keyword);
        isHotEnable = false;
    }

    @Override
    protected void setEditTextWatch() {
        super.setEditTextWatch();
        // Adds a second text listener on top of the superclass one; 400 is passed to the helper
        // together with the search box.
        AbRxJavaUtils.setEditTextChangeLis(edt_search, 400, new Subscriber<TextViewTextChangeEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(TextViewTextChangeEvent textViewTextChangeEvent) {
                String s = textViewTextChangeEvent.text().toString();
                // Suggestions are fetched only for non-empty text, only in building mode, and only
                // when the flag was not just cleared.
                if (!AbStringUtils.isEmpty(s) && isHotEnable && searchType == 2) {
                    getComplement(s);
                }
                // The flag is reset on every event, even a skipped one, so the suppression never
                // lasts longer than one change.
                isHotEnable = true;
            }
        });
    }

    /**
     * In building mode, results and hot tags are counted together, so the empty overlay and grey
     * view appear only when both are zero. Example: 0 results and 6 tags give 6, and the grey view
     * stays hidden.
     */
    @Override
    protected void showEmptyView(final List list) {
        super.showEmptyView(list);
        abEmptyViewHelper.endRefreshOnSuccess(true, 2, null);
        if (searchType == 2) {
            mAbRecycleViewEmptyHelper.showOverView(list.size() + mTagAdapter.getList().size());
            abEmptyViewHelper.showGrayView((list.size() + mTagAdapter.getList().size()) == 0);
        }
    }

    /**
     * The error variant applies the same combined count, after the superclass has shown the error
     * state with the given retry listener.
     */
    @Override
    protected void showEmptyView(List list, Throwable e, View.OnClickListener onClickListener) {
        super.showEmptyView(list, e, onClickListener);
        if (searchType == 2) {
            mAbRecycleViewEmptyHelper.showOverView(list.size() + mTagAdapter.getList().size());
            abEmptyViewHelper.showGrayView(list.size() + mTagAdapter.getList().size() == 0);
        }
    }

    /**
     * Inflates the header once and reuses it afterwards. Tags are not checkable, and tapping one
     * searches for its building name the same way a suggestion does.
     */
    @Override
    public View getHeadOtherView() {
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.header_search_allbuild, null);
            mFlowTagLayout = (FlowTagLayout) findView(headView, R.id.mFlowTagLayout);
            tvAllBuild = (TextView) findView(headView, R.id.tv_allbuild);
            mTagAdapter = new TagAdapter(this, R.layout.tag_building_item);
            mFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
            mFlowTagLayout.setAdapter(mTagAdapter);
            mFlowTagLayout.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onItemClick(FlowTagLayout parent, View view, int position) {
                    onItemClickResult(mTagAdapter.getList().get(position));
                }
            });
        }
        return headView;
    }

    /**
     * Retry action for building-list errors. It hides the empty view and reloads the first page
     * with the box text (getQuery), not the last submitted query.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            abEmptyViewHelper.hideEmptyView();
            getNewBuildingList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize(), getQuery());

        }
    };

    /**
     * The bounds check guards against positions outside the building data. Rows route in order:
     * agent-developer buildings, then house type 5, then building type 1, which opens the detail
     * screen with a summary built from the row; every other row opens the network building detail.
     */
    private RecyclerAdapterWithHF.OnItemClickListener onItemClickListener = new RecyclerAdapterWithHF.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerAdapterWithHF rvHeadFootAdapter, RecyclerView.ViewHolder vh, int position) {
            if (AbPreconditions.checkElementIndexReturnBoolean(position, allSourceBuildingAdapter.getDatas().size())) {

                NewBuildingBean house = allSourceBuildingAdapter.getDatas().get(position);


                if (house.isAgentDeveloper()) {
                    ShareHouseUtils.goAgentBuild(ActSearchIndexBuilding.this, house.getBuildingId());
                } else if (house.getHouseType() == 5) {
                    ShareHouseUtils.goTravelAbroad(mContext, house.getBuildingId());
                } else if (house.getBuildingType() == 1) {
                    BuildingDetailBean buildingBean = new BuildingDetailBean();
                    buildingBean.setBuildingName(house.getBuildingName());
                    buildingBean.setCommission(house.getCommission());
                    buildingBean.setBuildingId(house.getBuildingId());
                    buildingBean.setAvgPrice(house.getAvgPrice());
                    buildingBean.setDisplayScore((float) house.getDisplayScore());
                    // Only the first property name is copied, and only when the list exists and is
                    // non-empty.
                    if (house.getPropertyName() != null && house.getPropertyName().size() != 0) {
                        buildingBean.setPropertyName(house.getPropertyName().get(0));
                    }
                    buildingBean.setLogoPicUrl(house.getLogoPicUrl());
                    buildingBean.setBuildingType(house.getBuildingType());
                    BuildingDetailActivity.start(ActSearchIndexBuilding.this, buildingBean);

                } else {
                    NetworkBuildingDetailActivity.start(mContext, house.getBuildingId());
                }
            }
        }
    };

    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        // A login broadcast reloads the current mode's first page with the last query.
        if (response.getCmd() == ITranCode.ACT_SYS_LOGIN) {
            if (searchType == 2) {
                getNewBuildingList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize(), getLastQuery());
            } else {
                getSecondHouseList(true, getLastQuery(), mPullRefreshHelper.getInitPageNum());
            }
        }
    }

    /**
     * Opening the dropdown sets the arrow rotation to 0. Each type entry sets it back to 180, and
     * choosing the mode already active only closes the panel.
     */
    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.ll_choose_type:

                rotateImage(true);
                ll_type.setVisibility(View.VISIBLE);
                break;
            case R.id.fl_type_new:

                rotateImage(false);

                if (searchType == 2) {
                    ll_type.setVisibility(View.GONE);
                    return;
                }

                // The mode flag is set first. The header is then restored, history reloaded and
                // the last query cleared, so a later load-more cannot reuse a query from the old
                // mode.
                searchType = 2;
                addHeaderView();
                getHistory();
                clearLastQuery();
                edt_search.setHint(R.string.tb_building_list_search_all_hint);
                edt_search.setText("");
                tv_choose_type.setText(R.string.new_house);
                ll_type.setVisibility(View.GONE);
                iv_type_new.setVisibility(View.VISIBLE);
                iv_type_second.setVisibility(View.GONE);
                iv_type_rent.setVisibility(View.GONE);
                tv_type_new.setTextColor(getResources().getColor(R.color.sys_blue));
                tv_type_second.setTextColor(getResources().getColor(R.color.sys_grey_1));
                tv_type_rent.setTextColor(getResources().getColor(R.color.sys_grey_1));
                // House rows are dropped, and a fresh wrapper around the building adapter becomes
                // mNetRecyclerAdapter. Because the wrapper is new, the building click router must
                // be attached again.
                allSourceHouseAdapter.clear();
                mNetRecyclerAdapter = new RecyclerAdapterWithHF(allSourceBuildingAdapter);
                mNetRecyclerAdapter.setOnItemClickListener(onItemClickListener);

                break;
            case R.id.fl_type_second:

                rotateImage(false);

                if (searchType == 4) {

                    ll_type.setVisibility(View.GONE);
                    return;
                }
                // The header is removed only when leaving building mode, and only if the building
                // list has rows.
                if (searchType == 2) {
                    if (allSourceBuildingAdapter.getDatas().size() > 0) {
                        removeHeaderView();
                    }
                }
                searchType = 4;
                getHistory();
                clearLastQuery();
                tv_choose_type.setText(R.string.activity_demand_second_house);
                edt_search.setHint(R.string.tb_building_list_search_city_second_hint);
                edt_search.setText("");
                ll_type.setVisibility(View.GONE);
                iv_type_new.setVisibility(View.GONE);
                iv_type_second.setVisibility(View.VISIBLE);
                iv_type_rent.setVisibility(View.GONE);
                tv_type_new.setTextColor(getResources().getColor(R.color.sys_grey_1));
                tv_type_second.setTextColor(getResources().getColor(R.color.sys_blue));
                tv_type_rent.setTextColor(getResources().getColor(R.color.sys_grey_1));

                // Building rows are cleared and the house adapter is set to second-hand. The new
                // wrapper gets no row listener, because house clicks arrive through the adapter's
                // own child-click listener.
                allSourceBuildingAdapter.clear();
                allSourceHouseAdapter.setType(1);
                mNetRecyclerAdapter = new RecyclerAdapterWithHF(allSourceHouseAdapter);
                mNetRecyclerAdapter.setOnItemClickListener(null);

                break;
            case R.id.fl_type_rent:

                rotateImage(false);
                if (searchType == 9) {
                    ll_type.setVisibility(View.GONE);

                    return;
                }
                if (searchType == 2) {
                    if (allSourceBuildingAdapter.getDatas().size() > 0) {
                        removeHeaderView();
                    }
                }
                // Same switch as second-hand, but with mode 9 and house adapter type 0.
                // getSecondHouseList and the child-click handler then send houseType 0.
                searchType = 9;
                getHistory();
                clearLastQuery();
                tv_choose_type.setText(R.string.sys_rent_in);
                edt_search.setHint(R.string.tb_building_list_search_city_rent_hint);
                edt_search.setText("");
                ll_type.setVisibility(View.GONE);
                iv_type_new.setVisibility(View.GONE);
                iv_type_second.setVisibility(View.GONE);
                iv_type_rent.setVisibility(View.VISIBLE);
                tv_type_new.setTextColor(getResources().getColor(R.color.sys_grey_1));
                tv_type_second.setTextColor(getResources().getColor(R.color.sys_grey_1));
                tv_type_rent.setTextColor(getResources().getColor(R.color.sys_blue));


                allSourceBuildingAdapter.clear();
                allSourceHouseAdapter.setType(0);
                mNetRecyclerAdapter = new RecyclerAdapterWithHF(allSourceHouseAdapter);
                mNetRecyclerAdapter.setOnItemClickListener(null);

                break;
        }
    }

    /**
     * Sets the pivot to the image centre so it rotates in place. true gives 0 degrees and false
     * gives 180.
     */
    private void rotateImage(boolean isRotate) {
        img_arrow.setPivotX(img_arrow.getWidth() / 2);
        img_arrow.setPivotY(img_arrow.getHeight() / 2);

        img_arrow.setRotation(isRotate ? 0 : 180);
    }

    /**
     * A result for request code 404 reloads the first page of the current mode with the last
     * submitted query.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 404) {
            if (searchType == 2) {
                getNewBuildingList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize(), getLastQuery());
            } else {
                getSecondHouseList(true, getLastQuery(), mPullRefreshHelper.getInitPageNum());
            }
        }
    }

    /**
     * The message depends on whether the building is already a favourite. Confirm dismisses the
     * dialog before toggling, cancel only dismisses, and a touch outside also closes it.
     */
    private void showCollectionDialog(final NewBuildingBean obj) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
        mMaterialDialog.setMessage(obj.isCollection() ? R.string.micro_store_cancel_dialog : R.string.micro_store_add_dialog)//
                .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        collectionBuilding(obj);
                    }
                })//
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * 微店 收藏楼盘
     */
    public void collectionBuilding(final NewBuildingBean obj) {
        // A null building is ignored, so no request is sent.
        if (obj == null) {
            return;
        }
        // isFavor asks for the opposite of the current state. Example: isIsCollection true sends
        // false, which removes the favourite.
        Map<String, Object> map = new HashMap<>();
        map.put("buildingId", obj.getProjectId());
        map.put("isFavor", !obj.isIsCollection());
        map.put("buildingCategory", obj.getHouseType());

        AbRxJavaUtils.toSubscribe(TestApi.getInstance().collectionBuildingV2(map), //
                bindToLifecycleDestroy(), //
                new NetSubscriber<Boolean>(netWorkLoading) {

                    // On success the micro store data is refreshed and the local flag flipped. A
                    // failed request leaves the flag unchanged.
                    @Override
                    public void onNext(KKHttpResult<Boolean> response) {
                        MicroStoreHelper.refreshMicroStoreData();
                        obj.setIsCollection(!obj.isIsCollection());
                    }
                });
    }

    /**
     * 热搜推荐楼盘
     */
    private void queryHotSearchBuild() {
        // Requests hot buildings for the user's city, whose id is converted to int, with 1 and 6
        // as the remaining arguments. Only the building names are kept as tags.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getHotBuildSearchList(AbStringUtils.toInt(AbUserCenter.getCityId()), 1, 6), //
                bindToLifecycleDestroy(), //
                new NetSubscriber<BaseNetListBean<HotBuildingBean>>() {

                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<HotBuildingBean>> response) {
                        // With no items the "all buildings" label is hidden and the tags are left
                        // as they were.
                        if (AbPreconditions.checkNotEmptyList(response.getData().getItems())) {
                            List<String> names = new ArrayList<>();
                            for (int i = 0; i < response.getData().getItems().size(); i++) {
                                names.add(response.getData().getItems().get(i).getBuildingName());
                            }
                            mTagAdapter.replaceAll(names);
                            tvAllBuild.setVisibility(View.VISIBLE);
                            // The empty view is recomputed from history entries plus the new tag
                            // count, so the overlay is shown only when both are zero.
                            abEmptyViewHelper.endRefreshOnSuccess(true, mTagAdapter.getList().size() + searchHistoryAdapter.getDatas().size(), null);
                            mAbRecycleViewEmptyHelper.showOverView(searchHistoryAdapter.getDatas().size() + mTagAdapter.getList().size());
                        } else {
                            tvAllBuild.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 楼盘模式->联动热搜提示
     *
     * @param getContent 联动搜索
     */
    private void getComplement(String getContent) {
        // Fetches suggestions for the typed text. On success the suggestion wrapper replaces
        // whatever list is bound, which also switches to the suggestion divider, and its rows are
        // replaced.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getComplement(getContent, 1, 14, null), //
                bindToLifecycleDestroy(), //
                new NetSubscriber<BaseNetListBean<HotBuildingVo>>() {

                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<HotBuildingVo>> response) {
                        bindAdapter(mSearchHotTipAdapterWithHF);
                        mSearchHotTipAdapter.replaceAll(response.getData().getItems());
                        abEmptyViewHelper.endRefreshOnSuccess(true, 2, null);
                    }
                });
    }

    /**
     * Removes both decorations first so that at most one is ever attached, then adds the one
     * matching the adapter by identity. Any other adapter is left without either.
     */
    protected void bindAdapter(RecyclerView.Adapter adapter) {
        super.bindAdapter(adapter);
        xRecyclerView.removeItemDecoration(mNetDecoration);
        xRecyclerView.removeItemDecoration(mSearchHotDecoration);
        if (mSearchHotTipAdapterWithHF == adapter) {
            mHistoryRecyclerBuild.setItemSpace(mSearchHotDecoration);
        } else if (mNetRecyclerAdapter == adapter) {
            mHistoryRecyclerBuild.setItemSpace(mNetDecoration);
        }
    }

    /**
     * Requests a fixed page size of 4, with queryType 2 and sortType 4. houseType is 0 in rental
     * mode and 1 otherwise. The response becomes flat rows, each section made of a title, up to
     * NEW_BUILDING_PAGE_SIZE listings and an optional "more" row. Example: own count 10 with 4
     * items returned gives a title, 3 rows and a bottom row carrying 10; an empty network list
     * adds no network section.
     */
    public void getSecondHouseList(final boolean isShowLoading, String keyWord, final int pageIndex) {
        Map<String, Object> data = new HashMap<>();
        data.put("queryType", 2);
        data.put("sortType", 4);
        data.put("keyWords", keyWord);
        data.put("cityId", AbUserCenter.getCityId());
        data.put("pageIndex", pageIndex);
        data.put("pageSize", 4);
        data.put("houseType", searchType == 9 ? 0 : 1);

        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().getSearchHouseList(data), //
                bindToLifecycleDestroy(), //
                new NetSubscriber<AllSourceHouseBean>(isShowLoading ? netWorkLoading : null) {


                    @Override
                    public void onNext(final KKHttpResult<AllSourceHouseBean> resp) {
                        List<AllSourceSearchHouseListBean> beans = new LinkedList<>();

                        if (AbPreconditions.checkNotEmptyList(resp.getData().getProjectResult().getItems())) {//自有房源

                            AllSourceSearchHouseListBean allSourceSearchHouseListBean = new AllSourceSearchHouseListBean();
                            allSourceSearchHouseListBean.setType(AllSourceHouseAdapter.TYPE_TITLE);
                            allSourceSearchHouseListBean.setName(BaseLibConfig.getString(R.string.all_building_from_xg));
                            beans.add(allSourceSearchHouseListBean);

                            // Math.min keeps the loop within both the cap and the items actually
                            // returned.
                            for (int i = 0; i < Math.min(NEW_BUILDING_PAGE_SIZE, resp.getData().getProjectResult().getItems().size()); i++) {
                                AllSourceSearchHouseListBean allSourceSearchHouseListBean1 = new AllSourceSearchHouseListBean();
                                allSourceSearchHouseListBean1.setType(AllSourceHouseAdapter.TYPE_XG);
                                allSourceSearchHouseListBean1.setSecondHouseVO(resp.getData().getProjectResult().getItems().get(i).getSecondHouseVO());
                                beans.add(allSourceSearchHouseListBean1);
                            }

                            // The "more" row depends on the server's total count, not on how many
                            // items came back.
                            if (resp.getData().getProjectResult().getCount() > NEW_BUILDING_PAGE_SIZE) {
                                AllSourceSearchHouseListBean allSourceSearchHouseListBean2 = new AllSourceSearchHouseListBean();
                                allSourceSearchHouseListBean2.setType(AllSourceHouseAdapter.TYPE_BOTTOM);
                                allSourceSearchHouseListBean2.setCount(resp.getData().getProjectResult().getCount());
                                beans.add(allSourceSearchHouseListBean2);

                            }

                        }
                        // Network listings use the same layout with TYPE_NETWORK rows and a
                        // TYPE_NETWORK_BOTTOM more row. Both the click handler and the more-page
                        // launcher rely on these types.
                        if (AbPreconditions.checkNotEmptyList(resp.getData().getNetworkResult().getItems())) {//网络房源

                            AllSourceSearchHouseListBean allSourceSearchHouseListBean = new AllSourceSearchHouseListBean();
                            allSourceSearchHouseListBean.setType(AllSourceHouseAdapter.TYPE_TITLE);
                            allSourceSearchHouseListBean.setName(BaseLibConfig.getString(R.string.all_building_from_network));
                            beans.add(allSourceSearchHouseListBean);

                            for (int i = 0; i < Math.min(NEW_BUILDING_PAGE_SIZE, resp.getData().getNetworkResult().getItems().size()); i++) {
                                AllSourceSearchHouseListBean allSourceSearchHouseListBean1 = new AllSourceSearchHouseListBean();
                                allSourceSearchHouseListBean1.setType(AllSourceHouseAdapter.TYPE_NETWORK);
                                allSourceSearchHouseListBean1.setNetworkHouseListBean(resp.getData().getNetworkResult().getItems().get(i));
                                beans.add(allSourceSearchHouseListBean1);
                            }
                            if (resp.getData().getNetworkResult().getCount() > NEW_BUILDING_PAGE_SIZE) {
                                AllSourceSearchHouseListBean allSourceSearchHouseListBean2 = new AllSourceSearchHouseListBean();
                                allSourceSearchHouseListBean2.setType(AllSourceHouseAdapter.TYPE_NETWORK_BOTTOM);
                                allSourceSearchHouseListBean2.setCount(resp.getData().getNetworkResult().getCount());
                                beans.add(allSourceSearchHouseListBean2);
                            }
                        }
                        // The initial page replaces all rows; later pages append their sections
                        // below the existing ones.
                        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                            allSourceHouseAdapter.replaceAll(beans);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, beans, mKkPullLayout);
                        } else {
                            allSourceHouseAdapter.addAll(beans);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, beans, mKkPullLayout);
                        }

                    }

                    // Errors are passed to the pull helper so its refresh or load-more state ends.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
                    }

                    // The empty-view helper receives the current house rows and the error, with no
                    // retry listener, unlike the building list.
                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        abEmptyViewHelper.endRefresh(ActSearchIndexBuilding.this.allSourceHouseAdapter.getDatas(), e, null);
                    }
                });
    }

    /**
     * 获取新房列表
     */

    public void getNewBuildingList(final boolean isShowLoading, final int pageIndex, int pageSize, String keyWords) {
        // cityId is sent as null. brokerId is sent only when logged in, and a missing stored
        // location becomes latitude and longitude 0. sortType is fixed at 0.
        NewBuildingParamBean newBuildingParamBean = new NewBuildingParamBean();
        newBuildingParamBean.setCityId(null);
        newBuildingParamBean.setBrokerId(AbUserCenter.getLoginTag() ? AbUserCenter.getBrokerID() : null);
        TopLocation location = LocationHelper.restoreLocationAddress();
        newBuildingParamBean.setLatitude(location == null ? 0 : location.getLatitude());
        newBuildingParamBean.setLongitude(location == null ? 0 : location.getLongitude());
        newBuildingParamBean.setPageIndex(pageIndex);
        newBuildingParamBean.setPageSize(pageSize);
        newBuildingParamBean.setSortType(0);
        newBuildingParamBean.setSearchQuery(keyWords);
        BaseBrokerApiManager
                .getInstance()
                .create(BrokerServiceApi.class)
                .getNewBuildingList(newBuildingParamBean)
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<NewBuildingBean>>(isShowLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<List<NewBuildingBean>> resp) {
                        // The first page replaces the building rows and later pages append them;
                        // the pull helper is told which case applies.
                        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                            allSourceBuildingAdapter.replaceAll(resp.getData());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, resp.getData(), mKkPullLayout);
                        } else {
                            allSourceBuildingAdapter.addAll(resp.getData());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, resp.getData(), mKkPullLayout);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // Passes onClickListener as the retry action, so tapping the error view
                        // reloads the first page.
                        abEmptyViewHelper.endRefresh(allSourceBuildingAdapter.getDatas(), e, onClickListener);
                    }

                });
    }

    /**
     * Mode 2 is the starting mode, which matches the building adapter returned by initAdapter.
     */
    @Override
    public int initSearchType() {
        return 2;
    }
}
