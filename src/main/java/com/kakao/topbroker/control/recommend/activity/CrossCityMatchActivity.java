/*
 * Shows a paged list of buildings matched to one customer's demand, lets the user pick up to five
 * of them, and posts the picks as a recommendation to that customer. start packs the customer and
 * demand data into the intent. initView builds the pull-to-refresh list, and initData reads the
 * extras and then loads the first page with a loading indicator. The selection is kept in two
 * places: the selected flag on each list item and the selectedBuildings list. Row taps, the
 * search-result callback and page loading keep the two in step by building id. Confirming sends
 * the ids in selectedBuildings, and a non-empty reply opens the success screen and closes this
 * one.
 */
package com.kakao.topbroker.control.recommend.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.ActivityForResultCode;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CrossCityBuildingMatchListVO;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.get.RecommendedBuildingInfo;
import com.kakao.topbroker.bean.post.RecommendBuildingsToCustomerBean;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;
import com.kakao.topbroker.control.recommend.adapter.SelectBuildingsCrossMatchAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

public class CrossCityMatchActivity extends CBaseActivity implements IPullRefreshLister {

    private Button btn_confirm;
    private TextView tv_select_num;
    private RecyclerView xRecyclerView;
    private KkPullLayout mKkPullLayout;
    private AbEmptyViewHelper abEmptyViewHelper;
    private PullRefreshHelper mPullRefreshHelper;
    private SelectBuildingsCrossMatchAdapter matchAdapter;
    /**
     * Buildings the user has picked, in pick order, except that buildings picked from search go to
     * the front. The tap handler and onActivityResult cap it at five. It is created in initData,
     * before the first page request, because showSelectedBuildings reads it.
     */
    private ArrayList<CrossCityBuildingMatchListVO> selectedBuildings;
    /**
     * Intent extra keys that start writes and initData reads; the two sides must use the same
     * keys.
     */
    private static String CUSTOMER_NAME = "customer_name";
    private static String CUSTOMER_ID = "customer_id";
    private static String CUSTOMER_GENDER = "customer_gender";
    private static String CUSTOMER_PHONE = "customer_phone";
    private static String DEMAND_ID = "demandid";
    private static String PURCHASE_ID = "purchaseid";
    /**
     * Passed as the last argument to RecommendSuccessActivity.start after a successful post.
     */
    public static final int FROM_CUSTOMER_DETAIL = 2;
    private String customerName = "";
    private int customerId;
    private PhonesBean customerPhone;
    private int customerGender;
    /**
     * Every building loaded so far across pages, plus buildings added from search.
     * onActivityResult uses an index found here against matchAdapter.getDatas(), so the two are
     * expected to stay in the same order.
     */
    private ArrayList<CrossCityBuildingMatchListVO> loadedBuildingInfoList = new ArrayList<>();
    /**
     * Both ids default to 0 when the extra is missing and are sent with every page request.
     */
    private int mDemandId;
    private int mPurchaseId;

    /**
     * initData reads phonesBean back with getSerializableExtra, so it travels as a Serializable
     * extra.
     */
    public static void start(Activity mContext, int customerId,
                             String customerName, int customerGender, int demandId, int purchaseId, PhonesBean phonesBean) {
        Intent intent = new Intent(mContext, CrossCityMatchActivity.class);
        intent.putExtra(CUSTOMER_ID, customerId);
        intent.putExtra(CUSTOMER_NAME, customerName);
        intent.putExtra(CUSTOMER_GENDER, customerGender);
        intent.putExtra(CUSTOMER_PHONE, phonesBean);
        intent.putExtra(DEMAND_ID, demandId);
        intent.putExtra(PURCHASE_ID, purchaseId);
        KJActivityManager.create().goTo(mContext, intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cross_city_match);
    }

    @Override
    protected void initView() {
        tv_select_num = (TextView) findView(R.id.tv_select_num);
        btn_confirm = (Button) findView(R.id.btn_confirm);
        xRecyclerView = (RecyclerView) findView(R.id.xRecyclerView);
        mKkPullLayout = (KkPullLayout) findView(R.id.mKkPullLayout);
        // This activity receives the helper's onRefresh and onLoadMore callbacks. The page size
        // and page numbers used by getMatchBuildings come from this helper.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
        matchAdapter = new SelectBuildingsCrossMatchAdapter(this.mContext);
        RecyclerBuild recyclerBuild = new RecyclerBuild(xRecyclerView);
        // Vertical list with a 10dp gap between items.
        recyclerBuild.setLinerLayout(true).bindAdapter(matchAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.getScreenWidth(), AbScreenUtil.dip2px(10f), -1);

    }

    @Override
    protected void initData() {
        selectedBuildings = new ArrayList<>();
        if (getIntent().hasExtra(CUSTOMER_ID)) {
            customerId = getIntent().getIntExtra(CUSTOMER_ID, 0);
        }
        if (getIntent().hasExtra(CUSTOMER_NAME)) {
            customerName = getIntent().getStringExtra(CUSTOMER_NAME);
        }
        if (getIntent().hasExtra(CUSTOMER_GENDER)) {
            customerGender = getIntent().getIntExtra(CUSTOMER_GENDER, 0);
        }
        if (getIntent().hasExtra(CUSTOMER_PHONE)) {
            customerPhone = (PhonesBean) getIntent().getSerializableExtra(CUSTOMER_PHONE);
        }
        // Read without hasExtra checks because getIntExtra already falls back to 0.
        mDemandId = getIntent().getIntExtra(DEMAND_ID, 0);
        mPurchaseId = getIntent().getIntExtra(PURCHASE_ID, 0);
        getMatchBuildings(mPullRefreshHelper.getInitPageNum(), true);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(BaseLibConfig.getString(R.string.custom_add_match_floor_cross));
    }

    @Override
    protected void setListener() {
        setOnclickLis(btn_confirm, this);
        matchAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int viewType, ViewRecycleHolder holder) {
                int pos = holder.getAdapterPosition(); /*获得单条布局位置*/
                // The right part of a row opens that building's detail screen; the left part
                // toggles selection.
                if (viewType == R.id.right_view) {
                    /*查看楼盘出售详情*/
                    BuildingDetailActivity.start(CrossCityMatchActivity.this,
                            matchAdapter.getDatas().get(pos).getBuildingId(), true);
                }

                if (viewType == R.id.left_view) {
                    /*推荐选择*/
                    if (matchAdapter.getDatas().get(pos).isSelected()) {
                        // Deselecting looks the building up by id, because selectedBuildings may
                        // hold a different object for the same building, such as one that came
                        // back from search. isContainBuildingInfo returns an int, so remove(int)
                        // removes by that position.
                        matchAdapter.getDatas().get(pos).setSelected(false);
                        matchAdapter.notifyItemChanged(pos);
                        selectedBuildings.remove(isContainBuildingInfo(selectedBuildings,
                                matchAdapter.getDatas().get(pos)));
                    } else {
                        // A sixth pick is refused with a toast, and the row stays unselected.
                        if (selectedBuildings.size() < 5) {
                            matchAdapter.getDatas().get(pos).setSelected(true);
                            matchAdapter.notifyItemChanged(pos);
                            selectedBuildings.add(matchAdapter.getDatas().get(pos));
                        } else {
                            AbToast.show(R.string.assistant_toast_most_house);
                        }
                    }
                    // The counter is refreshed after either branch so it always shows
                    // selectedBuildings.size().
                    tv_select_num.setText(String.format(BaseLibConfig.getString(R.string.house_match_choose_num), selectedBuildings.size()));
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        switch (v.getId()) {
            case R.id.btn_confirm:
                // At least one building must be picked before posting.
                if (selectedBuildings.size() < 1) {
                    AbToast.show(R.string.tb_recommend_choose_hint);
                    return;
                }
                postRecommend(customerId);
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Paging and pull-to-refresh load quietly, without the loading dialog used on first entry.
        getMatchBuildings(mPullRefreshHelper.getLoadMorePageNum(), false);
    }

    @Override
    public void onRefresh() {
        getMatchBuildings(mPullRefreshHelper.getInitPageNum(), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A building chosen on the search screen is merged into both lists by building id.
        if (requestCode == ActivityForResultCode.REQUEST_FROM_SEARCH_BUILDING && resultCode == Activity.RESULT_OK) {
            CrossCityBuildingMatchListVO crossCityBuildingMatchListVO = (CrossCityBuildingMatchListVO) data
                    .getSerializableExtra(SearchBuildingsActivity.SELECTED_SEARCHED_BUILDING);
            int loadedIndex = isContainBuildingInfo(loadedBuildingInfoList, crossCityBuildingMatchListVO);
            int selectIndex = isContainBuildingInfo(selectedBuildings, crossCityBuildingMatchListVO);

            // A building not yet selected is added at the front, unless five are already selected.
            // In that case the toast shows and the method returns before either list or the
            // adapter changes. For example, with five picks and a new id from search, nothing
            // happens. An already selected building skips the cap check.
            if (selectIndex == -1) {
                if (selectedBuildings.size() >= 5) {
                    AbToast.show(R.string.assistant_toast_most_house);
                    return;
                }
                selectedBuildings.add(0, crossCityBuildingMatchListVO);
            }
            // A building not in the loaded list is flagged, put at the top and pushed to the
            // adapter with replaceAll. Otherwise the existing row at loadedIndex is flagged and
            // redrawn.
            if (loadedIndex == -1) {
                crossCityBuildingMatchListVO.setSelected(true);
                loadedBuildingInfoList.add(0, crossCityBuildingMatchListVO);
                matchAdapter.replaceAll(loadedBuildingInfoList);
            } else {
                matchAdapter.getDatas().get(loadedIndex).setSelected(true);
                matchAdapter.notifyItemChanged(loadedIndex);
            }
            tv_select_num.setText(String.format(BaseLibConfig.getString(R.string.house_match_choose_num), selectedBuildings.size()));
        }
    }

    /**
     * 跨城市楼盘
     *
     * @param currentPage 当前页
     */
    private void getMatchBuildings(final int currentPage, final boolean isShowLoading) {
        // Requests one page for this demand and purchase id. The dialog shows only when
        // isShowLoading is true, and the subscription is bound to the activity's destroy.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getCrossMatchBuildings(mDemandId,
                mPurchaseId, currentPage, mPullRefreshHelper.getPageSize()), bindToLifecycleDestroy(), new NetSubscriber<List<CrossCityBuildingMatchListVO>>(isShowLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<List<CrossCityBuildingMatchListVO>> t) {
                ArrayList<CrossCityBuildingMatchListVO> list = (ArrayList<CrossCityBuildingMatchListVO>) t.getData();
                // Rows whose building is already selected are flagged before display, so picks
                // survive refresh and paging.
                ArrayList<CrossCityBuildingMatchListVO> showBuildings = showSelectedBuildings(list);
                if (AbPreconditions.checkNotNullRetureBoolean(showBuildings)) {
                    // The first page replaces both the loaded list and the adapter data; later
                    // pages append to both.
                    if (currentPage == mPullRefreshHelper.getInitPageNum()) {
                        loadedBuildingInfoList.clear();
                        loadedBuildingInfoList = showBuildings;
                        matchAdapter.replaceAll(showBuildings);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(true, showBuildings, mKkPullLayout);
                    } else {
                        loadedBuildingInfoList.addAll(showBuildings);
                        matchAdapter.addAll(showBuildings);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(false, showBuildings, mKkPullLayout);
                    }
                } else {
                    // With no usable data, the first page clears both lists, and later pages keep
                    // what is shown. The empty-view helper then takes over, with onClickListener
                    // as its retry action.
                    if (currentPage == mPullRefreshHelper.getInitPageNum()) {
                        loadedBuildingInfoList.clear();
                        matchAdapter.clear();
                    }
                    abEmptyViewHelper.endRefreshOnSuccess(false, matchAdapter.getDatas(), onClickListener);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Lets the refresh helper end the refresh or load-more state on failure.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                // Lets the empty-view helper show its state over the current adapter data, again
                // retrying through onClickListener.
                abEmptyViewHelper.endRefresh(matchAdapter.getDatas(), e, onClickListener);
            }
        });
    }

    /**
     * Retry from the empty or error view reloads the first page with the loading dialog.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            getMatchBuildings(mPullRefreshHelper.getInitPageNum(), true);
        }
    };

    /**
     * 推荐楼盘给客户
     */
    private void postRecommend(int customerId) {
        // The request body is a one-element JSON array holding this customer's id and the selected
        // building ids in selectedBuildings order.
        List<RecommendBuildingsToCustomerBean> list = new ArrayList<>();
        List<Integer> buildingList = new ArrayList<>();
        for (CrossCityBuildingMatchListVO userListVO : selectedBuildings) {
            buildingList.add(userListVO.getBuildingId());
        }
        RecommendBuildingsToCustomerBean customerList = new RecommendBuildingsToCustomerBean();
        customerList.setCustomerId(customerId);
        customerList.setBuildingIds(buildingList);
        list.add(customerList);

        Gson gson = new Gson();
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().postRecommendBuildings2Customer(gson.toJson(list)), bindToLifecycleDestroy(), new NetSubscriber<List<RecommendedBuildingInfo>>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<List<RecommendedBuildingInfo>> t) {
                // Only a non-empty reply moves on. Entries whose last process code is 10 get the
                // reply's server time, then the success screen opens and this one finishes. An
                // empty reply leaves the screen as it is.
                if (AbPreconditions.checkNotEmptyList(t.getData())) {
                    for (RecommendedBuildingInfo info : t.getData()) {
                        if (info.getLastProcessCode() == 10) {
                            info.setServerTime(t.getServerTime());
                        }
                    }
                    RecommendSuccessActivity.start(CrossCityMatchActivity.this, customerId, customerName, customerGender, customerPhone, t.getData(), FROM_CUSTOMER_DETAIL);
                    finish();
                }
            }
        });
    }

    /**
     * Also refreshes the counter, and returns null for a null page. Otherwise it flags matching
     * items in place and returns the same list. For example, with selected ids [7, 3] and page ids
     * [3, 5, 7], items 3 and 7 are flagged. The break flags only the first item for each selected
     * id.
     */
    private ArrayList<CrossCityBuildingMatchListVO> showSelectedBuildings(ArrayList<CrossCityBuildingMatchListVO> list) {
        tv_select_num.setText(String.format(BaseLibConfig.getString(R.string.house_match_choose_num), selectedBuildings.size()));
        if (list == null) return null;

        for (int i = selectedBuildings.size() - 1; i >= 0; i--) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getBuildingId() == selectedBuildings.get(i).getBuildingId()) {
                    list.get(j).setSelected(true);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * 返回是否是包含此buildingId的item下角标
     */
    private int isContainBuildingInfo(List<CrossCityBuildingMatchListVO> buildingsList, CrossCityBuildingMatchListVO crossCityBuildingMatchListVO) {
        for (int i = 0; i < buildingsList.size(); i++) {
            if (buildingsList.get(i).getBuildingId() == crossCityBuildingMatchListVO.getBuildingId())
                return i;
        }
        return -1;
    }
}
