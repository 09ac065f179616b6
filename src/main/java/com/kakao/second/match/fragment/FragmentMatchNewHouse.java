/*
 * Shows a paged list of buildings matched to a customer's demand. The broker can pick up to five
 * to recommend, or send one house into a chat. The factory used decides the mode: local matching
 * with an optional cross-city header, network matching keyed by purchase id, or send mode with a
 * chat id. initView picks the adapter, and initData reads the arguments, wires item clicks and
 * loads the first page; pull-to-refresh callbacks then reload or append pages. selectedBuildings
 * and loadedBuildingInfoList are shared state: each loaded page is re-marked against
 * selectedBuildings so picks survive reloads, and searched buildings come back through
 * onActivityResult into both lists.
 */
package com.kakao.second.match.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.ActivityForResultCode;
import com.google.gson.Gson;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.bean.get.NetworkBuildingMatchVO;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.get.RecommendedBuildingInfo;
import com.kakao.topbroker.bean.post.RecommendBuildingsToCustomerBean;
import com.kakao.topbroker.control.main.activity.ActSearchNetworkBuilding;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;
import com.kakao.topbroker.control.main.activity.NetworkBuildingDetailActivity;
import com.kakao.topbroker.control.recommend.activity.CrossCityMatchActivity;
import com.kakao.topbroker.control.recommend.activity.RecommendSuccessActivity;
import com.kakao.topbroker.control.recommend.activity.SearchBuildingsActivity;
import com.kakao.topbroker.control.recommend.activity.SelectBuildingsWithMatchDegreeActivity;
import com.kakao.topbroker.control.recommend.activity.SelectNetworkBuildingsWithMatchDegreeActivity;
import com.kakao.topbroker.control.recommend.adapter.NetworkBuildingWithMatchAdapter;
import com.kakao.topbroker.control.recommend.adapter.SelectBuildingsWithMatchDegreeAdapter;
import com.kakao.topbroker.http.apiInterface.KberApiManager;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.obratro.im.activity.IMActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentMatchNewHouse extends CBaseFragment implements IPullRefreshLister {
    private KkPullLayout mKkPullLayout;
    private RecyclerView xRecyclerView;
    private TextView tv_select_num;
    private AbEmptyViewHelper abEmptyViewHelper;
    private LinearLayout ll_cross_city_match_header;

    private PullRefreshHelper mPullRefreshHelper;
    private RecyclerBuild mRecyclerBuild;
    private SelectBuildingsWithMatchDegreeAdapter buildingsWithMatchDegreeAdapter;
    private NetworkBuildingWithMatchAdapter networkBuildingWithMatchAdapter;

    /**
     * When true, a cross-city header is the first row, so adapter positions run one ahead of data
     * indexes in the click handler.
     */
    private boolean hasCross = false;
    private int customerId;
    private String customerName = "";//客户姓名
    private int customerGender;
    /**
     * Stored as long but narrowed to int when passed to the cross-city screen.
     */
    private long demandId;// 需求id
    private PhonesBean customerPhone;//客户手机号
    private int mPurchaseId;//网络房源求购表id
    private int cityId;
    /**
     * Local-mode copy of the shown buildings. On the first page it is replaced by the page's list
     * object and later pages append to it. A searched building missing from it is inserted at
     * index 0.
     */
    private ArrayList<BuildingBasicDTO> loadedBuildingInfoList = new ArrayList<>();
    /**
     * Buildings the broker has picked, capped at five on the tap path and matched by building id,
     * not identity. It is created in initData, so the methods reading it need initData to have
     * run.
     */
    private ArrayList<BuildingBasicDTO> selectedBuildings;
    /**
     * Read in initView rather than initData because it decides which adapter is built there.
     */
    private boolean isNetwork;//是否是网络楼盘

    /**
     * Set only by the send-mode factory; it switches item taps to sending a house.
     */
    private boolean isSend;
    private String nimId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Local-mode factory; hasCross is stored under PF_TOUZI and makes initData add the cross-city
     * header. No IS_NETWORK flag is set, so the fragment stays in local mode.
     */
    public static FragmentMatchNewHouse newInstance(int customerId, String customerName, int gender, PhonesBean customerPhone, boolean hasCross, long demandId, int mPurchaseId) {
        Bundle args = new Bundle();
        FragmentMatchNewHouse mFtBuildingWithMatchDegree = new FragmentMatchNewHouse();
        args.putInt(SelectBuildingsWithMatchDegreeActivity.CUSTOMER_ID, customerId);
        args.putString(SelectBuildingsWithMatchDegreeActivity.CUSTOMER_NAME, customerName);
        args.putInt(SelectBuildingsWithMatchDegreeActivity.CUSTOMER_GENDER, gender);
        args.putSerializable(SelectBuildingsWithMatchDegreeActivity.CUSTOMER_PHONE, customerPhone);
        args.putInt(SelectBuildingsWithMatchDegreeActivity.PURCHASE_ID, mPurchaseId);
        args.putBoolean(SelectBuildingsWithMatchDegreeActivity.PF_TOUZI, hasCross);
        args.putLong("demandId", demandId);
        mFtBuildingWithMatchDegree.setArguments(args);
        return mFtBuildingWithMatchDegree;
    }

    /**
     * Network-mode factory; isNetwork makes initView build the network adapter, and loads use
     * mPurchaseId instead of customer and city.
     */
    public static FragmentMatchNewHouse newInstance(int customerId, String customerName, int gender, PhonesBean customerPhone, long demandId, int mPurchaseId, boolean isNetwork) {
        Bundle args = new Bundle();
        FragmentMatchNewHouse mFtBuildingWithMatchDegree = new FragmentMatchNewHouse();
        args.putInt(SelectBuildingsWithMatchDegreeActivity.CUSTOMER_ID, customerId);
        args.putString(SelectBuildingsWithMatchDegreeActivity.CUSTOMER_NAME, customerName);
        args.putInt(SelectBuildingsWithMatchDegreeActivity.CUSTOMER_GENDER, gender);
        args.putSerializable(SelectBuildingsWithMatchDegreeActivity.CUSTOMER_PHONE, customerPhone);
        args.putInt(SelectBuildingsWithMatchDegreeActivity.PURCHASE_ID, mPurchaseId);
        args.putBoolean(SelectNetworkBuildingsWithMatchDegreeActivity.IS_NETWORK, isNetwork);
        args.putLong("demandId", demandId);
        mFtBuildingWithMatchDegree.setArguments(args);
        return mFtBuildingWithMatchDegree;
    }

    /**
     * Send-mode factory for the chat flow. It carries no name, gender or phone and no IS_NETWORK
     * flag, so the local adapter is used with its send callback.
     */
    public static FragmentMatchNewHouse newInstance(int customerId, long demandId, String nimId, boolean isSend) {
        Bundle args = new Bundle();
        FragmentMatchNewHouse mFtBuildingWithMatchDegree = new FragmentMatchNewHouse();
        args.putInt(SelectBuildingsWithMatchDegreeActivity.CUSTOMER_ID, customerId);
        args.putString("nimId", nimId);
        args.putLong("demandId", demandId);
        args.putBoolean("isSend", isSend);
        mFtBuildingWithMatchDegree.setArguments(args);
        return mFtBuildingWithMatchDegree;
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_my_house;
    }

    @Override
    protected void initView(View v) {
        mKkPullLayout = findView(v, R.id.mKkPullLayout);
        xRecyclerView = findView(v, R.id.xRecyclerView);
        // The counter lives in the host activity's layout, not this fragment's view, so it can be
        // null and every update checks for that.
        tv_select_num = getActivity().findViewById(R.id.tv_select_num);
        // Inflated with no parent; it is attached as a header only in initData, when hasCross is
        // set.
        ll_cross_city_match_header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.cross_match_header, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            isNetwork = bundle.getBoolean(SelectNetworkBuildingsWithMatchDegreeActivity.IS_NETWORK, false);
        }
        // Exactly one of the two adapters is created, so code paths for one mode must not touch
        // the other mode's adapter.
        if (isNetwork) {
            networkBuildingWithMatchAdapter = new NetworkBuildingWithMatchAdapter(mContext);
            mRecyclerBuild = new RecyclerBuild(xRecyclerView)
                    .setLinerLayout(true)
                    .bindAdapter(networkBuildingWithMatchAdapter, true)
                    .setItemSpaceWithMargin(AbScreenUtil.getScreenWidth(), AbScreenUtil.dip2px(10), -1);
        } else {
            buildingsWithMatchDegreeAdapter = new SelectBuildingsWithMatchDegreeAdapter(mContext);

            mRecyclerBuild = new RecyclerBuild(xRecyclerView)
                    .setLinerLayout(true)
                    .bindAdapter(buildingsWithMatchDegreeAdapter, true)
                    .setItemSpaceWithMargin(AbScreenUtil.getScreenWidth(), AbScreenUtil.dip2px(10), -1);
        }


        // Page size and first page number come from this helper; comparing a requested page with
        // getInitPageNum() tells a reload from an append.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);

        // Shows empty or error states over the pull layout; its retry click runs onClickListener.
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, getActivity());

    }

    @Override
    protected void initData() {
        // Reset each time data is initialised, so the counter starts at zero selected.
        selectedBuildings = new ArrayList<>();

        if (tv_select_num != null) {
            tv_select_num.setText(String.format(getString(R.string.house_match_choose_num), selectedBuildings.size()));
        }

        Bundle bundle = getArguments();
        // Uses the user's stored city id and falls back to 112 when it parses to 0; the value is
        // only used for local matching requests.
        cityId = AbStringUtils.toInt(AbUserCenter.getCityId()) == 0 ? 112 : AbStringUtils.toInt(AbUserCenter.getCityId());

        if (bundle != null) {
            hasCross = bundle.getBoolean(SelectBuildingsWithMatchDegreeActivity.PF_TOUZI, false);
            // The header goes in before any data arrives, so the minus-one offset in the click
            // handler lines up with it.
            if (hasCross)
                mRecyclerBuild.addHeadView(ll_cross_city_match_header);
            customerId = bundle.getInt(SelectBuildingsWithMatchDegreeActivity.CUSTOMER_ID);
            customerName = bundle.getString(SelectBuildingsWithMatchDegreeActivity.CUSTOMER_NAME);
            customerGender = bundle.getInt(SelectBuildingsWithMatchDegreeActivity.CUSTOMER_GENDER);
            customerPhone = (PhonesBean) bundle.getSerializable(SelectBuildingsWithMatchDegreeActivity.CUSTOMER_PHONE);
            demandId = bundle.getLong("demandId", 0);
            mPurchaseId = bundle.getInt(SelectBuildingsWithMatchDegreeActivity.PURCHASE_ID, 0);
            // isSend and nimId default to false and empty when the arguments came from a factory
            // that did not set them.
            isSend = bundle.getBoolean("isSend", false);
            nimId = bundle.getString("nimId", "");
        }


        // Click behaviour is chosen by mode, and send mode takes precedence. Send mode relies on
        // the local adapter, which exists because that factory never sets IS_NETWORK.
        if (isSend) {
            buildingsWithMatchDegreeAdapter.setSend(true, nimId, new SelectBuildingsWithMatchDegreeAdapter.MyClick() {
                @Override
                public void onClick(long houseId) {
                    sentHouse(houseId);
                }
            });
        } else if (isNetwork) {
            networkBuildingWithMatchAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
                @Override
                public void onclick(int viewid, ViewRecycleHolder holder) {
                    // Opens the tapped item's project detail. No position offset is applied
                    // because network mode never adds the header.
                    NetworkBuildingDetailActivity.start(getActivity(), networkBuildingWithMatchAdapter.getDatas().get(holder.getAdapterPosition()).getProjectId());
                }
            });
        } else {
            buildingsWithMatchDegreeAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
                @Override
                public void onclick(int viewid, ViewRecycleHolder holder) {
                    // Adapter positions include the header row; subtracting one when hasCross is
                    // set maps position 1 to data index 0.
                    int clickPosition = holder.getAdapterPosition();
                    if (hasCross) {
                        clickPosition -= 1;
                    }
                    // right_view opens the building detail, while left_view toggles selection.
                    if (viewid == R.id.right_view) {
                        BuildingDetailActivity.start(getActivity(), buildingsWithMatchDegreeAdapter.getDatas().get(clickPosition).getBuildingId(), true);
                    }
                    if (viewid == R.id.left_view) {
                        // Deselecting clears the flag and removes the selected entry with the same
                        // building id, found by index.
                        if (buildingsWithMatchDegreeAdapter.getDatas().get(clickPosition).isSelected()) {
                            buildingsWithMatchDegreeAdapter.getDatas().get(clickPosition).setSelected(false);
                            buildingsWithMatchDegreeAdapter.notifyItemChanged(clickPosition);
                            selectedBuildings.remove(isContainBuildingInfo(selectedBuildings, buildingsWithMatchDegreeAdapter.getDatas().get(clickPosition)));
                        } else {
                            // Cap of five: selecting succeeds with 0 to 4 already picked, and with
                            // 5 picked the sixth tap only shows a toast.
                            if (selectedBuildings.size() < 5) {
                                buildingsWithMatchDegreeAdapter.getDatas().get(clickPosition).setSelected(true);
                                buildingsWithMatchDegreeAdapter.notifyItemChanged(clickPosition);
                                selectedBuildings.add(buildingsWithMatchDegreeAdapter.getDatas().get(clickPosition));
                            } else {
                                AbToast.show(R.string.assistant_toast_most_building);
                            }
                        }
                        // The counter is refreshed after every toggle, whether it selected,
                        // deselected or was refused.
                        if (tv_select_num != null) {
                            tv_select_num.setText(String.format(getString(R.string.house_match_choose_num), selectedBuildings.size()));
                        }
                    }
                }
            });
        }

        // The first load shows the loading dialog; refresh and load more pass false.
        if (isNetwork) {
            getNetworkMatchBuildings(mPullRefreshHelper.getInitPageNum(), true);
        } else {
            getMatchBuildings(customerId, cityId, mPullRefreshHelper.getInitPageNum(), true);
        }

    }

    @Override
    protected void setListener() {
        setOnclickLis(ll_cross_city_match_header, this);
    }

    @Override
    protected void widgetClick(View v) {
        if (v == ll_cross_city_match_header) {
            // Forwards the customer details and demand to the cross-city match screen; demandId is
            // cast to int, so values beyond int range are truncated.
            CrossCityMatchActivity.start(getActivity(), customerId, customerName, customerGender, (int) demandId, mPurchaseId, customerPhone);
        }
    }

    @Override
    public void onLoadMore() {
        if (isNetwork) {
            // The next page number comes from the helper, and because it differs from the initial
            // page the results are appended.
            getNetworkMatchBuildings(mPullRefreshHelper.getLoadMorePageNum(), false);
        } else {
            getMatchBuildings(customerId, cityId, mPullRefreshHelper.getLoadMorePageNum(), false);
        }

    }

    @Override
    public void onRefresh() {
        if (isNetwork) {
            // Pull-to-refresh reloads the first page without the dialog.
            getNetworkMatchBuildings(mPullRefreshHelper.getInitPageNum(), false);
        } else {
            getMatchBuildings(customerId, cityId, mPullRefreshHelper.getInitPageNum(), false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The request code REQUEST_FROM_SEARCH_BUILDING must match the one passed to startActivityForResult in doSearch.
        if (requestCode == ActivityForResultCode.REQUEST_FROM_SEARCH_BUILDING && resultCode == Activity.RESULT_OK) {
            // The search screen can return a picked building, a house id to send, or both; either
            // may be absent.
            BuildingBasicDTO mBuildingBasicDTO = (BuildingBasicDTO) intent.getSerializableExtra(SearchBuildingsActivity.SELECTED_SEARCHED_BUILDING);
            // -1 marks no house id, and only positive ids trigger sending.
            long houseId = intent.getLongExtra(SearchBuildingsActivity.SEND_SEARCHED_BUILDING, -1);
            if (mBuildingBasicDTO != null) {
                // mPositionDefault is an index into loadedBuildingInfoList that is later used on
                // the adapter data, which relies on both holding the same buildings in the same
                // order.
                int mPositionDefault = isContainBuildingInfo(loadedBuildingInfoList, mBuildingBasicDTO);
                // Added to the front of the selections only if no entry with that building id
                // exists. The five-item cap is checked in doSearch before the search opens, not
                // here.
                if (isContainBuildingInfo(selectedBuildings, mBuildingBasicDTO) == -1) {
                    selectedBuildings.add(0, mBuildingBasicDTO);
                }
                //搜索的楼盘不在所加载的楼盘列表里，把最新添加的楼盘添加到显示列表最前面
                if (mPositionDefault == -1) {
                    // A building not yet listed is marked selected and put first so it shows at
                    // the top; replaceAll redraws the whole list.
                    mBuildingBasicDTO.setSelected(true);
                    loadedBuildingInfoList.add(0, mBuildingBasicDTO);
                    buildingsWithMatchDegreeAdapter.replaceAll(loadedBuildingInfoList);
                } else {
                    //在所在列表中，不用重新添加到第一个，当前选中
                    buildingsWithMatchDegreeAdapter.getDatas().get(mPositionDefault).setSelected(true);
                    buildingsWithMatchDegreeAdapter.notifyItemChanged(mPositionDefault);
                }
                if (tv_select_num != null) {
                    tv_select_num.setText(String.format(getString(R.string.house_match_choose_num), selectedBuildings.size()));
                }

            }

            if (houseId > 0) {
                sentHouse(houseId);
            }
        }
    }

    public void doRecommend() {
        // Recommending needs at least one selection; otherwise it only shows a toast.
        if (selectedBuildings.size() < 1) {
            AbToast.show(R.string.assistant_toast_no_building);
            return;
        }

        postRecommend(customerId);
    }

    public void doSearch() {
        // Search is blocked once five buildings are picked. Local search returns through
        // onActivityResult with the send flag and chat id forwarded, while network search starts
        // without awaiting a result.
        if (selectedBuildings.size() < 5) {
            if (isNetwork) {
                ActSearchNetworkBuilding.startActSearchAllBuild(getActivity(), false);
            } else {
                Intent intent = new Intent(getActivity(), SearchBuildingsActivity.class);
                intent.putExtra("is_send", isSend);
                intent.putExtra("nimId", nimId);
                startActivityForResult(intent, ActivityForResultCode.REQUEST_FROM_SEARCH_BUILDING);
            }

        } else {
            AbToast.show(R.string.assistant_toast_most_building);
        }
    }

    /**
     * Count of current selections for callers outside the fragment.
     */
    public int getSelectedSize() {
        return selectedBuildings.size();
    }

    /**
     * Sends the selected building ids for one customer as a JSON array holding a single request
     * object. For example, customer 7 with buildings 3 and 9 becomes one object carrying 7 and the
     * ids [3, 9].
     */
    private void postRecommend(final int customerId) {

        List<RecommendBuildingsToCustomerBean> mBuildingsToCustomerBeans = new ArrayList<>();
        List<Integer> buildingIds = new ArrayList<>();

        for (BuildingBasicDTO buildingInfo : selectedBuildings) {
            buildingIds.add(buildingInfo.getBuildingId());
        }

        RecommendBuildingsToCustomerBean mBuildingsToCustomerBean = new RecommendBuildingsToCustomerBean();
        mBuildingsToCustomerBean.setCustomerId(customerId);
        mBuildingsToCustomerBean.setBuildingIds(buildingIds);

        mBuildingsToCustomerBeans.add(mBuildingsToCustomerBean);
        Gson gson = new Gson();
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().postRecommendBuildings2Customer(gson.toJson(mBuildingsToCustomerBeans)), bindToLifecycleDestroy(), new NetSubscriber<List<RecommendedBuildingInfo>>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<List<RecommendedBuildingInfo>> result) {
                // Only a non-empty reply leads on; an empty list leaves the screen as it is.
                if (AbPreconditions.checkNotEmptyList(result.getData())) {
                    for (RecommendedBuildingInfo info : result.getData()) {
                        // Items whose last process code is 10 get the response's server time
                        // stamped on them before going to the success screen.
                        if (info.getLastProcessCode() == 10) {
                            info.setServerTime(result.getServerTime());
                        }
                    }
                    // Opens the success screen with the customer details and returned records,
                    // then finishes the host activity so going back does not return to the picker.
                    RecommendSuccessActivity.start(getActivity(), customerId, customerName, customerGender, customerPhone, result.getData(), 2);
                    getActivity().finish();//推荐完成后
                }

            }
        });

    }


    /**
     * 获取匹配的楼盘
     *
     * @param customerId   客户id
     * @param mCityId      城市id
     * @param mPageIndex   页码
     * @param isShowDialog 是否显示圈圈
     */
    private void getMatchBuildings(final int customerId, final int mCityId, final int mPageIndex, boolean isShowDialog) {
        // Requests one page for the customer and city with the helper's page size; the dialog is
        // shown only when isShowDialog is true.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getMatchBuildings(customerId, mCityId, mPageIndex, mPullRefreshHelper.getPageSize()), bindToLifecycleDestroy(), new NetSubscriber<List<BuildingBasicDTO>>(isShowDialog ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<List<BuildingBasicDTO>> result) {
                // The cast requires the parsed data to be an ArrayList. showSelectedBuildings
                // re-marks buildings already picked, so selection survives reloads and paging.
                ArrayList<BuildingBasicDTO> buildingss = (ArrayList<BuildingBasicDTO>) result.getData();
                ArrayList<BuildingBasicDTO> buildings = showSelectedBuildings(buildingss);
                if (AbPreconditions.checkNotNullRetureBoolean(buildings)) {
                    // A page equal to the initial page means reload: loadedBuildingInfoList is
                    // cleared, replaced by the new page's list object, and the adapter data is
                    // replaced too. Other pages append to both.
                    if (mPageIndex == mPullRefreshHelper.getInitPageNum()) {
                        loadedBuildingInfoList.clear();
                        loadedBuildingInfoList = buildings;
                        buildingsWithMatchDegreeAdapter.replaceAll(buildings);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(true, buildings, mKkPullLayout);
                    } else {
                        loadedBuildingInfoList.addAll(buildings);
                        buildingsWithMatchDegreeAdapter.addAll(buildings);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(false, buildings, mKkPullLayout);
                    }
                } else {
                    // When the list check fails, the adapter is emptied and the empty view is
                    // shown, with onClickListener as retry.
                    buildingsWithMatchDegreeAdapter.clear();
                    abEmptyViewHelper.endRefreshOnSuccess(false, buildingsWithMatchDegreeAdapter.getDatas(), onClickListener);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors go to the pull helper so it can end the refresh or load-more state.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                // Passes the adapter's current data and any error to the empty view helper so it
                // can update the overlay.
                abEmptyViewHelper.endRefresh(buildingsWithMatchDegreeAdapter.getDatas(), e, onClickListener);
            }
        });
    }

    private void getNetworkMatchBuildings(final int mPageIndex, boolean isShowDialog) {
        // Network matching is keyed by mPurchaseId only; there is no selection marking and no
        // separate branch for missing data.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getNetworkMatchBuildings(mPurchaseId, mPageIndex, mPullRefreshHelper.getPageSize()), bindToLifecycleDestroy(), new NetSubscriber<List<NetworkBuildingMatchVO>>(isShowDialog ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<List<NetworkBuildingMatchVO>> result) {
                ArrayList<NetworkBuildingMatchVO> buildings = (ArrayList<NetworkBuildingMatchVO>) result.getData();
                if (mPageIndex == mPullRefreshHelper.getInitPageNum()) {
                    networkBuildingWithMatchAdapter.replaceAll(buildings);
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, buildings, mKkPullLayout);
                } else {
                    networkBuildingWithMatchAdapter.addAll(buildings);
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, buildings, mKkPullLayout);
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
                abEmptyViewHelper.endRefresh(networkBuildingWithMatchAdapter.getDatas(), e, onClickListener);
            }
        });
    }

    /**
     * Retry handler for the empty or error view; it reloads the first page for the current mode
     * with the dialog shown.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isNetwork) {
                getNetworkMatchBuildings(mPullRefreshHelper.getInitPageNum(), true);
            } else {
                getMatchBuildings(customerId, cityId, mPullRefreshHelper.getInitPageNum(), true);
            }
        }
    };

    /**
     * Updates the counter, then flags each loaded building whose id matches a picked one. It
     * returns the same list it was given, which may be null or empty, and then only the counter
     * changes. For example, picks 4 and 8 against a page with ids 8 and 5 mark only the first
     * item.
     */
    private ArrayList<BuildingBasicDTO> showSelectedBuildings(ArrayList<BuildingBasicDTO> buildings) {
        if (tv_select_num != null) {
            tv_select_num.setText(String.format(getString(R.string.house_match_choose_num), selectedBuildings.size()));
        }
        if (AbPreconditions.checkNotEmptyList(buildings)) {

            for (int i = selectedBuildings.size() - 1; i >= 0; i--) {
                for (int j = 0; j < buildings.size(); j++) {
                    // The break stops after the first page item with that id, so a duplicated id
                    // on one page marks only its first copy.
                    if (buildings.get(j).getBuildingId() == selectedBuildings.get(i).getBuildingId()) {
                        buildings.get(j).setSelected(true);
                        break;
                    }
                }
            }
        }

        return buildings;
    }


    /**
     * Linear search by building id, returning the index of the first match or -1. For example, id
     * 9 in a list with ids 3 and 9 gives 1.
     */
    private int isContainBuildingInfo(List<BuildingBasicDTO> mBuildings, BuildingBasicDTO buildingInfo) {
        for (int i = 0; i < mBuildings.size(); i++) {
            if (mBuildings.get(i).getBuildingId() == buildingInfo.getBuildingId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reports a house sent against the current demand, with houseType and isMyHouse always sent as
     * 1 and 2.
     */
    private void sentHouse(long houseId) {
        Map<String, Object> params = new HashMap<>();
        params.put("buyDemandId", demandId);
        params.put("houseId", houseId);
        params.put("houseType", 1);
        params.put("isMyHouse", 2);
        AbRxJavaUtils.toSubscribe(KberApiManager.getInstance().sentHouse(params), bindToLifecycleDestroy(), new NetSubscriber<Object>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Object> result) {
                // Codes 0 and 2005 both count as success, and nothing further happens unless a
                // chat id is present.
                if (result != null && (result.getCode() == 0 || result.getCode() == 2005) && !TextUtils.isEmpty(nimId)) {
                    // When the host picker was opened from chat, finishing it returns there;
                    // otherwise the chat for nimId is opened.
                    if (getActivity() instanceof SelectBuildingsWithMatchDegreeActivity && ((SelectBuildingsWithMatchDegreeActivity) getActivity()).isFromIM()) {
                        getActivity().finish();
                    } else {
                        IMActivity.launch(getActivity(), nimId);
                    }
                }
            }
        });
    }


}
