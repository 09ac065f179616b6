/*
 * Runs a building search screen for one city. Before a query, it shows hot building names as
 * tappable tags above the search history. While typing, it fetches completion tips, and on submit
 * it pages through matching buildings from the broker service. Tag and tip taps go through
 * onItemClickResult. doQuery, retry, login events and result code 404 reload page one, and
 * load-more appends later pages, all through getNewBuildingList. bindAdapter swaps the divider
 * decoration along with the adapter shown, and long-pressing a result offers to toggle its
 * collection state on the server.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.SearchActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.kakao.common.location.LocationHelper;
import com.kakao.common.vo.TopLocation;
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
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.overlayout.AbRecycleViewEmptyHelper;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.itemdecorator.DividerItemDecoration;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Relies on fields inherited from SearchActivity, such as mPullRefreshHelper, abEmptyViewHelper,
 * mNetRecyclerAdapter, edt_search and searchType, which this class reads but never assigns.
 */
public class ActSearchAllSourceBuilding extends SearchActivity {

    /**
     * Holds the hot building names shown as tags. It is created only in getHeadOtherView, so any
     * use before the header is built finds it null.
     */
    private TagAdapter mTagAdapter;

    private FlowTagLayout mFlowTagLayout;
    /**
     * Inflated on the first getHeadOtherView call; later calls return this same view.
     */
    private View headView;

    /**
     * Read from the launching intent in initView, falling back to -1 when the extra is absent. It
     * is sent with hot searches, completions and list requests.
     */
    private int cityId;
    private final static String CITY_ID_KEY = "city_id_key";

    private AllBuildItemAdapter_3 allSourceBuildingAdapter;
    private TextView tvAllBuild;

    private AbRecycleViewEmptyHelper mAbRecycleViewEmptyHelper;

    private SearchHotTipAdapter mSearchHotTipAdapter;
    /**
     * Wraps the tip adapter; click listeners and the identity check in bindAdapter use this
     * wrapper, not the inner adapter.
     */
    private RecyclerAdapterWithHF mSearchHotTipAdapterWithHF;

    /**
     * Stores the city under CITY_ID_KEY, which initView reads back.
     */
    public static void startActSearchAllBuild(Activity activity, int cityId) {
        Intent intent = new Intent(activity, ActSearchAllSourceBuilding.class);
        intent.putExtra(CITY_ID_KEY, cityId);
        KJActivityManager.create().goTo(activity, intent);
    }

    @Override
    public MultiItemTypeRecyclerAdapter initAdapter() {
        allSourceBuildingAdapter = new AllBuildItemAdapter_3(this);
        return allSourceBuildingAdapter;
    }

    @Override
    public void doQuery(String query) {
        // Clears old rows before the first-page request, so a new query never shows the previous
        // query's rows while loading. This path and the retry listener are the only callers that
        // show the loading indicator.
        allSourceBuildingAdapter.clear();
        getNewBuildingList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize(), query);
    }

    @Override
    public void onLoadMore() {
        // Appends the next page using the current getQuery() text, with no loading indicator.
        getNewBuildingList(false, mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize(), getQuery());
    }

    @Override
    public void onRefresh() {
        // Reloads page one without clearing first, so the old rows stay until replaceAll runs in
        // onNext.
        getNewBuildingList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize(), getQuery());
    }

    @Override
    protected void initView() {
        super.initView();
        // The two dividers differ only in the middle left margin: -1 for tips and 15 dp for
        // results. bindAdapter picks between them.
        mSearchHotDecoration = new DividerItemDecoration.Builder(this)
                .setHeadCut(-1)
                .setTailCut(-1).setMiddleRightMargin(-1)
                .showTopLine(false).showBottomLine(true)
                .setMiddleLeftMargin(-1)
                .build();
        mNetDecoration = new DividerItemDecoration.Builder(this)
                .setHeadCut(-1)
                .setTailCut(-1).setMiddleRightMargin(-1)
                .showTopLine(false).showBottomLine(true)
                .setMiddleLeftMargin(AbScreenUtil.dip2px(15))
                .build();

        // headView is assigned only in getHeadOtherView, so this lookup needs that method to have
        // run before initView reaches here.
        tvAllBuild = findView(headView, R.id.tv_allbuild);
        cityId = getIntent().getIntExtra(CITY_ID_KEY, -1);

        mSearchHotTipAdapter = new SearchHotTipAdapter(this);
        mSearchHotTipAdapterWithHF = new RecyclerAdapterWithHF(mSearchHotTipAdapter);
        // Attaches the empty overlay to the history adapter with the no-building hint.
        // showEmptyView and queryHotSearchBuild later feed it counts that include the tags.
        mAbRecycleViewEmptyHelper = new AbRecycleViewEmptyHelper(mHistoryRecyclerAdapter);
        mAbRecycleViewEmptyHelper.setRecyclerWithHeadEmptyView(null, 50, 10);
        mAbRecycleViewEmptyHelper.setRecyclerWithHeadViewData(getString(R.string.no_building_tips), R.drawable.common_empty_search);

        setEditTextHint(R.string.tb_building_list_search_city_hint2);

        mSearchHotTipAdapterWithHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // Reads the keyword from the inner tip adapter at the position reported by the
                // wrapper.
                onItemClickResult(mSearchHotTipAdapter.getDatas().get(position).getKeyword());
            }
        });

        mNetRecyclerAdapter.setOnItemLongClickListener(new RecyclerAdapterWithHF.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // A long press asks whether to add the building to the collection or remove it.
                showCollectionDialog(allSourceBuildingAdapter.getItem(position));
            }
        });

        mNetRecyclerAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // Positions outside the current data size are ignored.
                if (AbPreconditions.checkElementIndexReturnBoolean(position, ActSearchAllSourceBuilding.this.adapter.getDatas().size())) {
                    NewBuildingBean item = allSourceBuildingAdapter.getDatas().get(position);
                    // Routing is checked in order. An agent-developer building wins regardless of
                    // type, then house type 5 is handled, then building type 1 gets a detail bean
                    // copied from the list item. Everything else opens the network detail page by
                    // id.
                    if (item.isAgentDeveloper()) {
                        ShareHouseUtils.goAgentBuild(mContext, item.getBuildingId());
                    } else {
                        if (item.getHouseType() == 5) {
                            ShareHouseUtils.goTravelAbroad(mContext, item.getBuildingId());
                        } else {
                            if (item.getBuildingType() == 1) {
                                BuildingDetailBean detailBean = new BuildingDetailBean();
                                detailBean.setBuildingName(item.getBuildingName());
                                detailBean.setCommission(item.getCommission());
                                detailBean.setBuildingId(item.getBuildingId());
                                detailBean.setAvgPrice(item.getAvgPrice());
                                detailBean.setDisplayScore((float) item.getDisplayScore());
                                // Only the first property name is carried over; a null or empty
                                // list leaves it unset.
                                if (item.getPropertyName() != null && item.getPropertyName().size() != 0)
                                    detailBean.setPropertyName(item.getPropertyName().get(0));
                                detailBean.setLogoPicUrl(item.getLogoPicUrl());
                                detailBean.setBuildingType(item.getBuildingType());
                                BuildingDetailActivity.start(ActSearchAllSourceBuilding.this, detailBean);
                            } else {
                                NetworkBuildingDetailActivity.start(mContext, item.getBuildingId());
                            }
                        }
                    }
                }
            }
        });

        // Pull-to-refresh is turned off; the first page is reloaded only by a query, a retry,
        // a login or request code 404.
        mPullRefreshHelper.setRreshEnable(false);
    }

    /**
     * Set to false right after a keyword is chosen, so the next text change skips the completion
     * request. Every text change sets it back to true.
     */
    private boolean isHotEnable = true;

    @Override
    protected void setEditTextWatch() {
        super.setEditTextWatch();
        //监视EditText改变
        AbRxJavaUtils.setEditTextChangeLis(edt_search, 400, new Subscriber<TextViewTextChangeEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(TextViewTextChangeEvent onTextChangeListenerEvent) {
                String newText = onTextChangeListenerEvent.text().toString();
                // Empty text requests nothing. Completions also need searchType 2, the value
                // initSearchType returns.
                if (!AbStringUtils.isEmpty(newText)) {
                    if (isHotEnable && searchType == 2) {
                        getComplement(newText);
                    }
                }
                isHotEnable = true;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Hot search tags are requested once, after the base data setup.
        queryHotSearchBuild();
    }

    @Override
    public void onItemClickResult(String keyWord) {
        super.onItemClickResult(keyWord);
        // Set after the base handling, so the next text change, whatever causes it, does not fetch
        // completions.
        isHotEnable = false;
    }

    @Override
    protected void showEmptyView(List list) {
        super.showEmptyView(list);
        abEmptyViewHelper.endRefreshOnSuccess(true, 2, null);
        // Counts tags together with list rows. For example, 0 results and 4 hot tags passes 4 to
        // showOverView and false to showGrayView; only zero results with zero tags turns the gray
        // view on.
        mAbRecycleViewEmptyHelper.showOverView(list.size() + mTagAdapter.getList().size());
        abEmptyViewHelper.showGrayView(list.size() + mTagAdapter.getList().size() == 0);
    }

    @Override
    protected void showEmptyView(List list, Throwable throwable, View.OnClickListener onErrorRetryListener) {
        super.showEmptyView(list, throwable, onErrorRetryListener);
        abEmptyViewHelper.endRefreshOnSuccess(true, 2, null);
        // Works the same way on failure, but leaves the gray view as it was.
        mAbRecycleViewEmptyHelper.showOverView(list.size() + mTagAdapter.getList().size());
    }

    @Override
    public View getHeadOtherView() {
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.header_search_allbuild, null);
            mFlowTagLayout = findView(headView, R.id.mFlowTagLayout);
            mTagAdapter = new TagAdapter(this, R.layout.tag_building_item);
            // A tap on a tag forwards the tag text as the chosen keyword.
            mFlowTagLayout.setTagCheckedMode(0);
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

    @Override
    public void onReceive(BaseResponse baseResponse) {
        super.onReceive(baseResponse);
        // A login reloads the first page of the current query without the loading indicator.
        if (baseResponse.getCmd() == ITranCode.ACT_SYS_LOGIN) {
            getNewBuildingList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize(), getQuery());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 404 reloads page one for the current query, whatever the resultCode is.
        if (requestCode == 404) {
            getNewBuildingList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize(), getQuery());
        }
    }

    private void getComplement(String query) {
        // Asks for page 1 with 14 tips for this city, then switches the list to the tip adapter
        // and replaces its rows. The search results adapter is left untouched.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().
                getComplement(query, 1, 14, cityId), bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<HotBuildingVo>>() {
            @Override
            public void onNext(KKHttpResult<BaseNetListBean<HotBuildingVo>> result) {
                bindAdapter(mSearchHotTipAdapterWithHF);
                mSearchHotTipAdapter.replaceAll(result.getData().getItems());
                abEmptyViewHelper.endRefreshOnSuccess(true, 2, null);
            }
        });
    }

    private void queryHotSearchBuild() {
        // Requests 6 hot buildings for the city. An empty reply hides the all-building label and
        // leaves the tags as they were.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getHotBuildSearchList(cityId, 1, 6),
                bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<HotBuildingBean>>() {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<HotBuildingBean>> result) {
                        if (AbPreconditions.checkNotEmptyList(result.getData().getItems())) {
                            List<String> buildingName = new ArrayList<>();
                            for (int i = 0; i < result.getData().getItems().size(); i++) {
                                buildingName.add(result.getData().getItems().get(i).getBuildingName());
                            }
                            mTagAdapter.replaceAll(buildingName);
                            tvAllBuild.setVisibility(View.VISIBLE);
                            // The count passed is tags plus history entries; for example, 6 tags
                            // and 2 history rows gives 8.
                            abEmptyViewHelper.endRefreshOnSuccess(true, mTagAdapter.getList().size() + searchHistoryAdapter.getDatas().size(), null);
                            mAbRecycleViewEmptyHelper.showOverView(searchHistoryAdapter.getDatas().size() + mTagAdapter.getList().size());
                        } else {
                            tvAllBuild.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Given to abEmptyViewHelper.endRefresh as the retry action. It hides the error view and
     * reloads page one with the loading indicator.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            abEmptyViewHelper.hideEmptyView();
            getNewBuildingList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize(), getQuery());
        }
    };

    public void getNewBuildingList(boolean isShowLoading, final int pageIndex, int pageSize, String title) {
        NewBuildingParamBean newBuildingParamBean = new NewBuildingParamBean();
        newBuildingParamBean.setCityId(cityId);
        // Guests send a null broker id.
        newBuildingParamBean.setBrokerId(AbUserCenter.getLoginTag() ? AbUserCenter.getBrokerID() : null);
        TopLocation topLocation = LocationHelper.restoreLocationAddress();
        // Without a stored location, both coordinates go out as 0.
        newBuildingParamBean.setLatitude(topLocation == null ? 0 : topLocation.getLatitude());
        newBuildingParamBean.setLongitude(topLocation == null ? 0 : topLocation.getLongitude());
        newBuildingParamBean.setPageIndex(pageIndex);
        newBuildingParamBean.setPageSize(pageSize);
        newBuildingParamBean.setSortType(0);
        newBuildingParamBean.setSearchQuery(title);

        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getNewBuildingList(
                newBuildingParamBean).compose(Transform.applyCommonTransform())
                .compose(bindToLifecycle()).subscribe(new NetSubscriber<List<NewBuildingBean>>(isShowLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<List<NewBuildingBean>> data) {
                // Page one replaces the list and tells the pager it was a fresh load; any other
                // page appends. For example, if the initial page is 1, a load-more for page 3
                // appends, while a login reload for page 1 replaces.
                if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                    allSourceBuildingAdapter.replaceAll(data.getData());
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, data.getData(), mKkPullLayout);
                } else {
                    allSourceBuildingAdapter.addAll(data.getData());
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, data.getData(), mKkPullLayout);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Hands the error to the pager together with the pull layout.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
            }

            @Override
            public void commonCall(Throwable throwable) {
                super.commonCall(throwable);
                // Hands the current result rows, the throwable and the retry listener to the
                // empty-view helper.
                abEmptyViewHelper.endRefresh(allSourceBuildingAdapter.getDatas(), throwable, onClickListener);
            }
        });
    }

    private DividerItemDecoration mSearchHotDecoration;
    private DividerItemDecoration mNetDecoration;

    @Override
    protected void bindAdapter(RecyclerView.Adapter adapter) {
        super.bindAdapter(adapter);
        // Removes both decorations from xRecyclerView before one is chosen by adapter identity.
        // For any other adapter, neither is set here.
        xRecyclerView.removeItemDecoration(mNetDecoration);
        xRecyclerView.removeItemDecoration(mSearchHotDecoration);
        if (mSearchHotTipAdapterWithHF == adapter) {
            mHistoryRecyclerBuild.setItemSpace(mSearchHotDecoration);
        } else if (mNetRecyclerAdapter == adapter) {
            mHistoryRecyclerBuild.setItemSpace(mNetDecoration);
        }
    }

    private void showCollectionDialog(final NewBuildingBean bean) {
        MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
        // The message follows the current collection state, and only the positive button goes on
        // to collectionBuilding.
        mMaterialDialog.setMessage(bean.isCollection() ? R.string.micro_store_cancel_dialog : R.string.micro_store_add_dialog).setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mMaterialDialog.dismiss();
                collectionBuilding(bean);
            }
        }).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mMaterialDialog.dismiss();
            }
        }).setCanceledOnTouchOutside(true).show();
    }

    public void collectionBuilding(final NewBuildingBean bean) {
        if (bean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Sends the project id as buildingId and asks for the opposite of the current collection
        // state.
        map.put("buildingId", bean.getProjectId());
        map.put("isFavor", !bean.isIsCollection());
        map.put("buildingCategory", bean.getHouseType());

        AbRxJavaUtils.toSubscribe(TestApi.getInstance().
                collectionBuildingV2(map), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> result) {
                MicroStoreHelper.refreshMicroStoreData();
                // The local flag flips only after the server call succeeds, right after the micro
                // store data is refreshed. On failure onNext is not reached and the flag stays as
                // it was.
                bean.setIsCollection(!bean.isIsCollection());
            }
        });
    }

    @Override
    public int initSearchType() {
        // Returns 2, the value the text watcher checks before fetching completions.
        return 2;
    }
}
