/*
 * Shows the details of a network building, taken from a serialized DTO in the fragment arguments.
 * onCreate reads the DTO. initView finds the views, creates every adapter and puts the map child
 * fragment in place. initData then fills the sell-content, room-type, source and process sections
 * from the DTO and starts two requests: matched customers and nearby buildings. A section is
 * hidden when its data is empty. The sell-content and process lists first show one entry plus a
 * toggle row of view type 1, and that row expands or collapses the full list kept in a field. A
 * nearby-building row can be favorited through collectionBuilding, which updates that row in
 * place.
 */
package com.kakao.topbroker.control.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.common.component.optionview.OptionsView;
import com.common.control.fragment.CBaseFragment;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BuildingDetailGetData;
import com.kakao.topbroker.bean.app.BuildingDetailInfoBean;
import com.kakao.topbroker.bean.building.NewBuildingBean;
import com.kakao.topbroker.bean.get.BuildingDetailBean;
import com.kakao.topbroker.bean.get.BuildingDetailPatternCustomerBean;
import com.kakao.topbroker.bean.get.NetworkBuildingDetailDTO;
import com.kakao.topbroker.bean.get.RoomTypesBean;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;
import com.kakao.topbroker.control.main.activity.NetworkBuildingDetailActivity;
import com.kakao.topbroker.control.main.adapter.AllBuildItemAdapter_2;
import com.kakao.topbroker.control.main.adapter.BuildingDetailHouseTypeAdapter;
import com.kakao.topbroker.control.main.adapter.BuildingDetailPatternCustomerAdapter;
import com.kakao.topbroker.control.main.adapter.BuildingDetailProcessAdapter;
import com.kakao.topbroker.control.main.utils.BuildingType;
import com.kakao.topbroker.control.map.fragment.BuildingMapFragment;
import com.kakao.topbroker.control.microstore.MicroStoreHelper;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 网络楼盘详情
 */
@Deprecated
public class NetworkBuildingDetailFragment extends CBaseFragment {

    /**
     * Bundle key under which newInstance stores the DTO and onCreate reads it back.
     */
    public static final String PARAMS = "BuildingDetailFragment";
    private NetworkBuildingDetailDTO mBuildingDetail;

    /**
     * Sent with the matched-customer request and also handed to the customer adapter before its
     * data is replaced.
     */
    private static final int BUILDING_TYPE = 2;//楼盘类型
    private RecyclerView mSellContentRecyclerView;
    private RecyclerView mHouseTypeRecyclerView;

    private RecyclerView mPatternCustomerRecyclerView;
    private View layouPatternCustomer;
    private View layout_sell_content;
    private View layout_house_type;
    private TextView tv_house_type_remark;
    private RecyclerView mProcessRecyclerView;
    private View layoutNearbyBuilding;
    private RecyclerView mNearbyRecyclerView;
    private AllBuildItemAdapter_2 mAllBuilditemAdapter;
    private LinearLayout layoutProcess;
    private OptionsView ov_source;

    /**
     * Holds the full sell-content list, while the adapter shows only a subset. The toggle handler
     * rebuilds that subset from this list.
     */
    private List<BuildingDetailInfoBean> sellContentList = new LinkedList<>();
    private BuildingDetailProcessAdapter sellContentAdapter;
    private List<RoomTypesBean> houseTypeList = new LinkedList<>();
    private BuildingDetailHouseTypeAdapter houseTypeAdapter;
    private BuildingDetailPatternCustomerAdapter patternCustomerAdapter;
    private BuildingDetailProcessAdapter processAdapter;
    /**
     * Full process list, used by the process toggle in the same way sellContentList is used.
     */
    private List<BuildingDetailInfoBean> processList = new LinkedList<>();

    public NetworkBuildingDetailFragment() {
        super();
    }

    public static NetworkBuildingDetailFragment newInstance(NetworkBuildingDetailDTO param1) {
        Bundle args = new Bundle();
        NetworkBuildingDetailFragment fragment = new NetworkBuildingDetailFragment();
        args.putSerializable(PARAMS, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The DTO is read before super.onCreate. Without arguments it stays null, yet initMap and
        // initData dereference it with no check, so newInstance is the required way to create this
        // fragment.
        Bundle args = getArguments();
        if (args != null) {
            mBuildingDetail = (NetworkBuildingDetailDTO) args.getSerializable(PARAMS);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_network_building_detail;
    }

    @Override
    protected void initView(View view) {
        ov_source = findView(view, R.id.ov_source);
        mSellContentRecyclerView = findView(view, R.id.mSellContentRecyclerView);
        mHouseTypeRecyclerView = findView(view, R.id.mHouseTypeRecyclerView);

        layout_sell_content = findView(view, R.id.layout_sell_content);
        layout_house_type = findView(view, R.id.layout_house_type);
        tv_house_type_remark = findView(view, R.id.tv_house_type_remark);

        layouPatternCustomer = findView(view, R.id.layout_pattern_customer);
        mPatternCustomerRecyclerView = findView(view, R.id.mPatternCustomerRecyclerView);
        mProcessRecyclerView = findView(view, R.id.mProcessRecyclerView);
        layoutProcess = findView(view, R.id.layout_process);

        layoutNearbyBuilding = findView(view, R.id.layout_nearby_building);
        mNearbyRecyclerView = findView(view, R.id.mNearbyRecyclerView);

        // Creates the adapters that initData later fills, so initView has to run before initData.
        initSellContent();
        initHouseType();
        initMap();
        initProcess();
        initPatternCustomer();
        initNearbyBuilding();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        //销售内容
        sellContentList.addAll(BuildingDetailGetData.getSellContentListV2(mBuildingDetail));
        // Example: three entries give the adapter [first entry, toggle]. A single entry gives just
        // [first entry], with no toggle row.
        if (AbPreconditions.checkNotEmptyList(sellContentList)) {
            List<BuildingDetailInfoBean> restList = new LinkedList<>();
            restList.add(sellContentList.get(0));
            if (sellContentList.size() > 1) {
                // view type 1: expand/collapse footer
                restList.add(new BuildingDetailInfoBean(1));
            }
            sellContentAdapter.replaceAll(restList);
        } else {
            layout_sell_content.setVisibility(View.GONE);
        }
        //房屋类型
        if (AbPreconditions.checkNotEmptyList(mBuildingDetail.getRoomTypes())) {
            houseTypeList.addAll(mBuildingDetail.getRoomTypes());
            // The remark is made visible only when it is non-empty; otherwise it keeps the
            // visibility set in the layout.
            if (!TextUtils.isEmpty(mBuildingDetail.getRoomRemark())) {
                tv_house_type_remark.setText(mBuildingDetail.getRoomRemark());
                tv_house_type_remark.setVisibility(View.VISIBLE);
            }
            houseTypeAdapter.replaceAll(houseTypeList);
        } else {
            layout_house_type.setVisibility(View.GONE);
        }

        // The source text is set unconditionally, whatever getSource returns.
        ov_source.setRightText(mBuildingDetail.getSource());
        //办事流程
        processList.addAll(BuildingDetailGetData.getProcessList(mBuildingDetail));
        if (AbPreconditions.checkNotEmptyList(processList)) {
            List<BuildingDetailInfoBean> restList = new LinkedList<>();
            restList.add(processList.get(0));
            if (processList.size() > 1) {
                restList.add(new BuildingDetailInfoBean(1));
            }
            processAdapter.replaceAll(restList);
            layoutProcess.setVisibility(View.VISIBLE);
        } else {
            layoutProcess.setVisibility(View.GONE);
        }

        // Only taps on the favorite icon inside a nearby row are handled; other ids are ignored.
        mAllBuilditemAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int id, final ViewRecycleHolder holder) {

                if (id == R.id.all_building_favorite) {
                    collectionBuilding(holder);
                }
            }
        });

        /**
         * 接口: 查询楼盘匹配客户
         */
        getMatchedCustomerList(false);

        /**
         * 接口: 查询周边楼盘列表
         */
        getNearbyBuildingList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Puts a map fragment, built from the DTO's latitude, longitude and address, into
     * fragment_map. VdsAgent is told about the replace before the transaction is committed.
     */
    private void initMap() {//埋点使用：替换Fragment
        FragmentTransaction ts = getChildFragmentManager().beginTransaction();
        BuildingMapFragment mapFragment = BuildingMapFragment.newInstance(mBuildingDetail.getLatitude(), mBuildingDetail.getLongitude(), mBuildingDetail.getBuildingAddress());
        FragmentTransaction replaceTs = ts.replace(R.id.fragment_map, mapFragment);
        VdsAgent.onFragmentTransactionReplace(ts, R.id.fragment_map, mapFragment, replaceTs);
        replaceTs.commit();
    }


    protected void initSellContent() {
        sellContentAdapter = new BuildingDetailProcessAdapter(mContext);
        new RecyclerBuild(mSellContentRecyclerView).setLinearLayoutNoScroll().bindAdapter(sellContentAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder viewHolder, int position) {
                        // Position 1 means the toggle sits straight after the first entry, i.e.
                        // the list is collapsed, so the full list is shown. Any other toggle
                        // position means the list is expanded, so it shrinks back to the first
                        // entry. Example: with 4 entries, tapping at position 1 shows 4 entries
                        // plus the toggle, and tapping that toggle at position 4 collapses it
                        // again.
                        int viewType = viewHolder.getItemViewType();
                        if (viewType == 1) {
                            List<BuildingDetailInfoBean> restList = new LinkedList<>();
                            if (position == 1) {
                                restList.addAll(sellContentList);
                            } else {
                                restList.add(sellContentList.get(0));
                            }
                            // A toggle row is appended in both states, so the list can always be
                            // switched back.
                            restList.add(new BuildingDetailInfoBean(1));
                            sellContentAdapter.replaceAll(restList);
                        }

                    }
                });
    }

    protected void initHouseType() {
        houseTypeAdapter = new BuildingDetailHouseTypeAdapter(mContext);
        // Horizontal, non-scrolling layout; room types are shown in full, with no expand toggle.
        new RecyclerBuild(mHouseTypeRecyclerView).setHorizontalLinearLayoutNoScroll().bindAdapter(houseTypeAdapter, true);
    }

    /**
     * 接口: 查询楼盘匹配客户
     */
    public void getMatchedCustomerList(boolean mustRefresh) {

        // With mustRefresh true the request shows netWorkLoading; with false it passes null and no
        // loading view is given.
        NetSubscriber netSubscriber = new NetSubscriber<List<BuildingDetailPatternCustomerBean>>(mustRefresh ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<List<BuildingDetailPatternCustomerBean>> result) {

                // A non-empty result shows the section and replaces the adapter data; an empty
                // result hides the section.
                if (AbPreconditions.checkNotEmptyList(result.getData())) {
                    layouPatternCustomer.setVisibility(View.VISIBLE);
                    patternCustomerAdapter.setBuildingType(BUILDING_TYPE);
                    patternCustomerAdapter.replaceAll(result.getData());
                } else {
                    layouPatternCustomer.setVisibility(View.GONE);
                }

            }
        };

        // The request is keyed by the DTO's building id plus BUILDING_TYPE and bound to the
        // destroy lifecycle event.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getMatchedCustomerList(mBuildingDetail.getBuildingId(), BUILDING_TYPE), bindToLifecycleDestroy(), netSubscriber);

    }

    protected void initPatternCustomer() {
        patternCustomerAdapter = new BuildingDetailPatternCustomerAdapter(mContext);
        new RecyclerBuild(mPatternCustomerRecyclerView).setHorizontalLinearLayoutNoScroll()
                .bindAdapter(patternCustomerAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder viewHolder, int position) {

                    }
                });
    }

    protected void initProcess() {
        processAdapter = new BuildingDetailProcessAdapter(mContext);
        new RecyclerBuild(mProcessRecyclerView).setLinearLayoutNoScroll().bindAdapter(processAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder viewHolder, int position) {
                        int viewType = viewHolder.getItemViewType();
                        // Same expand/collapse logic as the sell-content toggle, applied to
                        // processList and processAdapter.
                        if (viewType == 1) {
                            List<BuildingDetailInfoBean> restList = new LinkedList<>();
                            if (position == 1) {
                                restList.addAll(processList);
                            } else {
                                restList.add(processList.get(0));
                            }
                            restList.add(new BuildingDetailInfoBean(1));
                            processAdapter.replaceAll(restList);
                        }

                    }
                });
    }

    protected void initNearbyBuilding() {

        mAllBuilditemAdapter = new AllBuildItemAdapter_2(mContext);
        // Rows are spaced 15dp apart, converted to pixels through AbScreenUtil.
        new RecyclerBuild(mNearbyRecyclerView).setLinearLayoutNoScroll().bindAdapter(mAllBuilditemAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(15), 0, -1, -1, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder viewHolder, int position) {
                        // The tapped building is read from the adapter data at the click position.
                        final NewBuildingBean allBuildingBean = mAllBuilditemAdapter.getDatas().get(position);
                        // A building of the XIAO_GUAN type opens BuildingDetailActivity with a
                        // bean assembled from the row's fields. A building of the ALL_NET type
                        // opens the network detail screen by building id. Any other type does
                        // nothing.
                        if (allBuildingBean.getBuildingType() == BuildingType.XIAO_GUAN_BUILDING_TYPE.getTypeValue()) {
                            BuildingDetailBean buildingDetailBean = new BuildingDetailBean();

                            buildingDetailBean.setBuildingName(allBuildingBean.getBuildingName());
                            buildingDetailBean.setCommission(allBuildingBean.getCommission());
                            buildingDetailBean.setBuildingId(allBuildingBean.getBuildingId());
                            buildingDetailBean.setAvgPrice(allBuildingBean.getAvgPrice());
                            buildingDetailBean.setDisplayScore((float) allBuildingBean.getDisplayScore());
                            // Only the first property name is copied, and only when the list is
                            // non-null and non-empty.
                            if (allBuildingBean.getPropertyName() != null && allBuildingBean.getPropertyName().size() != 0) {
                                buildingDetailBean.setPropertyName(allBuildingBean.getPropertyName().get(0));
                            }
                            buildingDetailBean.setLogoPicUrl(allBuildingBean.getLogoPicUrl());

                            BuildingDetailActivity.start(getActivity(), buildingDetailBean);
                        } else if (allBuildingBean.getBuildingType() == BuildingType.ALL_NET_BUILDING_TYPE.getTypeValue()) {
                            NetworkBuildingDetailActivity.start(mContext, mAllBuilditemAdapter.getDatas().get(position)
                                    .getBuildingId());
                        }
                    }
                });
    }

    public void getNearbyBuildingList() {
        // Requests nearby buildings by project id with two fixed arguments of 3. A non-empty
        // result shows the section and fills the list; an empty result hides it.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getNearbyBuildingList(mBuildingDetail.getProjectId(), 3, 3)
                .compose(Transform.<List<NewBuildingBean>>applyCommonTransform()).compose(bindToLifecycle())
                .subscribe(new NetSubscriber<List<NewBuildingBean>>() {
                    @Override
                    public void onNext(KKHttpResult<List<NewBuildingBean>> result) {

                        if (AbPreconditions.checkNotEmptyList(result.getData())) {
                            layoutNearbyBuilding.setVisibility(View.VISIBLE);
                            mAllBuilditemAdapter.replaceAll(result.getData());
                        } else {
                            layoutNearbyBuilding.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public void collectionBuilding(final ViewRecycleHolder holder) {
        // Looks up the row's bean by holder position and stops quietly if no bean is found.
        final int position = holder.getPosition();
        final NewBuildingBean bean = mAllBuilditemAdapter.getItem(position);
        if (bean == null) return;
        Map<String, Object> params = new HashMap<>();
        // isFavor asks for the opposite of the current state, e.g. a collected building sends
        // false.
        params.put("buildingId", bean.getProjectId());
        params.put("isFavor", !bean.isIsCollection());
        params.put("buildingCategory", bean.getHouseType());
        // This request passes netWorkLoading, so a loading view is shown while the favorite is
        // being toggled.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().collectionBuildingV2(params), bindToLifecycleDestroy() ,new NetSubscriber<Boolean>(netWorkLoading) {

            @Override
            public void onNext(KKHttpResult<Boolean> result) {

                // The local flag flips only in onNext, after the request has reported a result.
                // The icon and label are then changed directly on the holder instead of through an
                // adapter refresh.
                MicroStoreHelper.refreshMicroStoreData();
                bean.setIsCollection(!bean.isIsCollection());
                if (bean.isIsCollection()) {
                    holder.setImageResource(R.id.all_building_favorite, R.drawable.ic_collection_orange_star);
                    TextView tv_store = holder.getView(R.id.tv_add_micro_store);
                    tv_store.setText(mContext.getString(R.string.micro_store_added));
                } else {
                    holder.setImageResource(R.id.all_building_favorite, R.drawable.ic_collection_gray_star);
                    TextView tv_store = holder.getView(R.id.tv_add_micro_store);
                    tv_store.setText(mContext.getString(R.string.txt_add_micro_store));
                }
            }
        });
    }
}
