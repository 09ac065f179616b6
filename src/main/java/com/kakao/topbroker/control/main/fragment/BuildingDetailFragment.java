/*
 * Shows a building's detail page from the BuildingDetailBean passed in the fragment arguments: a
 * rule text, an end date, a collapsible process list, a collapsible selling-points list,
 * horizontal room types, matching customers, nearby buildings and a child map fragment. onCreate
 * reads the bean, initView finds the views and builds the adapters, and initData fills the
 * sections that come straight from the bean before starting two requests whose results show or
 * hide the customer and nearby sections. processList and sellContentList keep the full data, while
 * their adapters show either the first entry plus a toggle row or every entry plus that row.
 * Tapping a customer either confirms and posts a recommendation or opens a recommend screen, and
 * the star on a nearby building flips its collection state on the server.
 */
package com.kakao.topbroker.control.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BuildingDetailGetData;
import com.kakao.topbroker.bean.app.BuildingDetailInfoBean;
import com.kakao.topbroker.bean.building.NewBuildingBean;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.bean.get.BuildingDetailBean;
import com.kakao.topbroker.bean.get.BuildingDetailPatternCustomerBean;
import com.kakao.topbroker.bean.get.RecommendedBuildingInfo;
import com.kakao.topbroker.bean.get.RoomTypesBean;
import com.kakao.topbroker.bean.post.RecommendBuildingsToCustomerBean;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;
import com.kakao.topbroker.control.main.activity.NetworkBuildingDetailActivity;
import com.kakao.topbroker.control.main.adapter.AllBuildItemAdapter_2;
import com.kakao.topbroker.control.main.adapter.BuildingDetailHouseTypeAdapter;
import com.kakao.topbroker.control.main.adapter.BuildingDetailPatternCustomerAdapter;
import com.kakao.topbroker.control.main.adapter.BuildingDetailProcessAdapter;
import com.kakao.topbroker.control.main.utils.BuildingType;
import com.kakao.topbroker.control.map.fragment.BuildingMapFragment;
import com.kakao.topbroker.control.microstore.MicroStoreHelper;
import com.kakao.topbroker.control.microstore.utils.ShareHouseUtils;
import com.kakao.topbroker.control.recommend.activity.RecommendBuildings2CustomerActivity;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.LocaleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @desc：楼盘详情
 */

@Deprecated
public class BuildingDetailFragment extends CBaseFragment {

    /**
     * Bundle key under which newInstance stores the serialized BuildingDetailBean and onCreate
     * reads it back.
     */
    public static final String PARAMS = "BuildingDetailFragment";

    private RecyclerView mProcessRecyclerView, mSellContentRecyclerView, mNearbyRecyclerView, mHouseTypeRecyclerView;
    private RecyclerView mPatternCustomerRecyclerView;
    private BuildingDetailProcessAdapter processAdapter, sellContentAdapter;
    private BuildingDetailHouseTypeAdapter houseTypeAdapter;
    private BuildingDetailPatternCustomerAdapter patternCustomerAdapter;
    private AllBuildItemAdapter_2 mAllBuilditemAdapter;
    private TextView tv_process_right, tv_process_line, tv_endTime, tv_house_type_remark;
    private View layout_sell_content, layout_house_type, layout_nearby_building, layout_pattern_customer;
    /**
     * Assigned only from the arguments in onCreate; initData, initMap, the requests and the click
     * handlers all dereference it, so the fragment has to be built through newInstance with a
     * non-null bean.
     */
    private BuildingDetailBean mBuildingDetail;

    /**
     * Holds every process entry, while processAdapter may show only the first one; the toggle
     * handler rebuilds the adapter rows from this list, so it must stay complete.
     */
    private List<BuildingDetailInfoBean> processList = new LinkedList<>();
    /**
     * Full selling-point entries, used by the sell-content toggle handler in the same way
     * processList is used for the process section.
     */
    private List<BuildingDetailInfoBean> sellContentList = new LinkedList<>();
    private List<RoomTypesBean> houseTypeList = new LinkedList<>();
    /**
     * Sent together with the building id when requesting the matched customer list.
     */
    private static final int BUILDING_TYPE = 1;


    @Override
    protected int loadView() {
        return R.layout.fragment_building_detail;
    }

    /**
     * Wraps the bean in a Bundle under PARAMS so it survives fragment recreation and is available
     * to onCreate.
     */
    public static BuildingDetailFragment newInstance(BuildingDetailBean buildingDetailBean) {
        Bundle args = new Bundle();
        BuildingDetailFragment fragment = new BuildingDetailFragment();
        args.putSerializable(PARAMS, buildingDetailBean);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments the field stays null and the later dereferences fail, so direct
        // construction without newInstance is not supported.
        Bundle arg = getArguments();
        if (arg != null) {
            mBuildingDetail = (BuildingDetailBean) arg.getSerializable(PARAMS);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void initView(View mRootView) {
        // The views looked up here and the adapters created by the init calls below are used by
        // initData, which therefore depends on this method having run first.
        tv_process_right = findView(mRootView, R.id.tv_process_right);
        tv_process_line = findView(mRootView, R.id.tv_process_line);
        tv_endTime = findView(mRootView, R.id.tv_endTime);
        tv_house_type_remark = findView(mRootView, R.id.tv_house_type_remark);
        mProcessRecyclerView = findView(mRootView, R.id.mProcessRecyclerView);
        mSellContentRecyclerView = findView(mRootView, R.id.mSellContentRecyclerView);
        mHouseTypeRecyclerView = findView(mRootView, R.id.mHouseTypeRecyclerView);
        mPatternCustomerRecyclerView = findView(mRootView, R.id.mPatternCustomerRecyclerView);
        mNearbyRecyclerView = findView(mRootView, R.id.mNearbyRecyclerView);
        layout_sell_content = findView(mRootView, R.id.layout_sell_content);
        layout_house_type = findView(mRootView, R.id.layout_house_type);
        layout_pattern_customer = findView(mRootView, R.id.layout_pattern_customer);
        layout_nearby_building = findView(mRootView, R.id.layout_nearby_building);
        initProcess();
        initSellContent();
        initHouseType();
        initPatternCustomer();
        initNearbyBuilding();
        // The map needs the bean's coordinates and address, so it is set up here together with the
        // rest of the view rather than after any request.
        initMap();

    }

    @Override
    protected void initData() {

        // The rule string is a format pattern; the bean's protect-push-come-day value fills its
        // placeholder.
        tv_process_right.setText(String.format(BaseLibConfig.getString(R.string.tb_look_rule_need), mBuildingDetail.getProtectPushComeDay()));
        // The end time from the bean is rendered as a year-month-day date through LocaleUtils.
        tv_endTime.setText(LocaleUtils.getCurrentTime(mBuildingDetail.getEndTime(), "yyyy-MM-dd"));
        // addAll appends, so the list is expected to be empty at this point; the bean is converted
        // into process entries by BuildingDetailGetData.
        processList.addAll(BuildingDetailGetData.getProcessList(mBuildingDetail));
        if (AbPreconditions.checkNotEmptyList(processList)) {
            // Starts collapsed: only the first entry is shown, and a toggle row built with 1 is
            // appended only when there is more to reveal. With three entries a, b, c the adapter
            // gets [a, toggle]; with one entry it gets just [a] and nothing can be expanded.
            List<BuildingDetailInfoBean> list = new LinkedList<>();
            list.add(processList.get(0));
            if (processList.size() > 1) {
                list.add(new BuildingDetailInfoBean(1));
            }
            processAdapter.replaceAll(list);
            tv_process_line.setVisibility(View.VISIBLE);
            mProcessRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // With no process entries both the divider line and the list are hidden, while the
            // rest of the process section stays visible.
            tv_process_line.setVisibility(View.GONE);
            mProcessRecyclerView.setVisibility(View.GONE);
        }
        // Same collapsed layout as the process list, but an empty result hides the whole
        // selling-points section.
        sellContentList.addAll(BuildingDetailGetData.getSellContentList(mBuildingDetail));
        if (AbPreconditions.checkNotEmptyList(sellContentList)) {
            List<BuildingDetailInfoBean> list = new LinkedList<>();
            list.add(sellContentList.get(0));
            if (sellContentList.size() > 1) {
                list.add(new BuildingDetailInfoBean(1));
            }
            sellContentAdapter.replaceAll(list);
        } else {
            layout_sell_content.setVisibility(View.GONE);
        }
        // addAll throws a NullPointerException on a null collection, so getRoomTypes must return a
        // list, even an empty one.
        houseTypeList.addAll(mBuildingDetail.getRoomTypes());
        if (AbPreconditions.checkNotEmptyList(houseTypeList)) {
            // The remark is shown only when room types exist and the remark text is non-empty;
            // otherwise the TextView keeps whatever visibility the layout gives it.
            if(!TextUtils.isEmpty(mBuildingDetail.getRoomRemark())) {
                tv_house_type_remark.setText(mBuildingDetail.getRoomRemark());
                tv_house_type_remark.setVisibility(View.VISIBLE);
            }
            // Room types are not collapsed; every entry is handed to the horizontal adapter.
            houseTypeAdapter.replaceAll(houseTypeList);
        } else {
            layout_house_type.setVisibility(View.GONE);
        }
        // Only taps on the favourite star are handled here; the other child views of a nearby item
        // produce no action in this listener.
        mAllBuilditemAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int viewId, ViewRecycleHolder holder) {
                if(viewId ==  R.id.all_building_favorite){
                    collectionBuilding(holder);
                }
            }
        });
        // Both requests pass false, so they run without the loading indicator on first display.
        getMatchedCustomerList(false);
        getNearbyBuildingList(false);

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
    }

    @Override
    protected void setListener() {

    }

    //序列
    protected void initProcess() {
        processAdapter = new BuildingDetailProcessAdapter(mContext);
        RecyclerBuild recyclerBuild3 = new RecyclerBuild(mProcessRecyclerView);//多布局复用前的操作
        recyclerBuild3
                .setLinearLayoutNoScroll()//设置布局 (默认使用RecyclerView.VERTICAL方向)
                .bindAdapter(processAdapter, true)//绑定Adpater  true为使用多布局
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // Only the toggle row (view type 1) reacts. In the collapsed state [a,
                        // toggle] the toggle sits at position 1, so a tap expands to [a, b, c,
                        // toggle]; in the expanded state the toggle sits at the end, say position
                        // 3, so a tap collapses back to [a, toggle]. A toggle is always
                        // re-appended so the section can be switched again.
                        if (holder.getItemViewType() == 1) {
                            List<BuildingDetailInfoBean> list = new LinkedList<>();
                            if (position == 1) {
                                list.addAll(processList);
                            }else {
                                list.add(processList.get(0));
                            }
                            list.add(new BuildingDetailInfoBean(1));
                            processAdapter.replaceAll(list);
                        }
                    }
                });
    }

    //产品卖点
    protected void initSellContent() {
        sellContentAdapter = new BuildingDetailProcessAdapter(mContext);
        RecyclerBuild recyclerBuild3 = new RecyclerBuild(mSellContentRecyclerView);//多布局复用前的操作
        recyclerBuild3
                .setLinearLayoutNoScroll()//设置布局 (默认使用RecyclerView.VERTICAL方向)
                .bindAdapter(sellContentAdapter, true)//绑定Adpater  true为使用多布局
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // Same expand/collapse rule as the process list, built from
                        // sellContentList: position 1 means collapsed and expands to all entries,
                        // any other position collapses back to the first entry.
                        if (holder.getItemViewType() == 1) {
                            List<BuildingDetailInfoBean> list = new LinkedList<>();
                            if (position == 1) {
                                list.addAll(sellContentList);
                            }else {
                                list.add(sellContentList.get(0));
                            }
                            list.add(new BuildingDetailInfoBean(1));
                            sellContentAdapter.replaceAll(list);
                        }
                    }
                });
    }

    //户型信息
    protected void initHouseType() {
        // Room types scroll horizontally and have no click listener, so tapping them does nothing
        // in this fragment.
        houseTypeAdapter = new BuildingDetailHouseTypeAdapter(mContext);
        RecyclerBuild recyclerBuild3 = new RecyclerBuild(mHouseTypeRecyclerView);//多布局复用前的操作
        recyclerBuild3
                .setHorizontalLinearLayoutNoScroll()//设置布局
                .bindAdapter(houseTypeAdapter, true);//绑定Adpater  true为使用多布局

    }

    //楼盘购买客户
    protected void initPatternCustomer() {
        patternCustomerAdapter = new BuildingDetailPatternCustomerAdapter(mContext);
        RecyclerBuild recyclerBuild3 = new RecyclerBuild(mPatternCustomerRecyclerView);//多布局复用前的操作
        recyclerBuild3
                .setHorizontalLinearLayoutNoScroll()//设置布局
                .bindAdapter(patternCustomerAdapter, true)//绑定Adpater  true为使用多布局
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // Customers already marked as recommended ignore taps, which stops a
                        // second recommendation for the same customer.
                        if(!patternCustomerAdapter.getDatas().get(position).isRecommend()){
                            /***
                             * 当楼盘acCount <1 时,为旧模式, 是推荐给该客户
                             * 当楼盘acCount >= 1时, 为新推荐签约模式
                             */
                            if(mBuildingDetail.getAcCount() < 1) {
                                showPatternCustomerDialog(position, patternCustomerAdapter.getDatas().get(position).getCustomerId());
                            }else{
                                // Only the building id, name, commission and property name are
                                // copied into the DTO handed to the recommend screen, together
                                // with the acCount and the tapped customer bean.
                                BuildingBasicDTO dto = new BuildingBasicDTO();
                                dto.setBuildingId(mBuildingDetail.getBuildingId());
                                dto.setBuildingName(mBuildingDetail.getBuildingName());
                                dto.setCommission(mBuildingDetail.getCommission());
                                dto.setPropertyName(mBuildingDetail.getPropertyName());
                                RecommendBuildings2CustomerActivity.start(getActivity(), 3, dto, mBuildingDetail.getAcCount(), patternCustomerAdapter.getDatas().get(position));
                            }
                        }
                    }
                });

    }

    //附近楼盘
    protected void initNearbyBuilding() {
        mAllBuilditemAdapter = new AllBuildItemAdapter_2(mContext);
        RecyclerBuild recyclerBuild3 = new RecyclerBuild(mNearbyRecyclerView);
        recyclerBuild3
                .setLinearLayoutNoScroll()
                .bindAdapter(mAllBuilditemAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(15), 0, -1, -1, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // The tapped item is read from the adapter's current data, so the position
                        // must match that list as it is now displayed.
                        NewBuildingBean newBuildingBean = mAllBuilditemAdapter.getDatas().get(position);
                        // The building type picks the detail screen; a type that matches neither
                        // value leads to no navigation.
                        if (newBuildingBean.getBuildingType() == BuildingType.XIAO_GUAN_BUILDING_TYPE.getTypeValue()) {
                            // The detail activity gets a partial bean built from the list item
                            // (name, commission, id, price, score, first property name, logo), not
                            // one loaded from the server.
                            BuildingDetailBean buildingBean = new BuildingDetailBean();
                            buildingBean.setBuildingName(newBuildingBean.getBuildingName());
                            buildingBean.setCommission(newBuildingBean.getCommission());
                            buildingBean.setBuildingId(newBuildingBean.getBuildingId());
                            buildingBean.setAvgPrice(newBuildingBean.getAvgPrice());
                            buildingBean.setDisplayScore((float) newBuildingBean.getDisplayScore());
                            // Only the first property name is used, and it is skipped when the
                            // list is null or empty, leaving the property name unset.
                            if (newBuildingBean.getPropertyName() != null && newBuildingBean.getPropertyName().size() != 0)
                                buildingBean.setPropertyName(newBuildingBean.getPropertyName().get(0));
                            buildingBean.setLogoPicUrl(newBuildingBean.getLogoPicUrl());
                            BuildingDetailActivity.start(getActivity(), buildingBean);
                        } else if (newBuildingBean.getBuildingType() == BuildingType.ALL_NET_BUILDING_TYPE.getTypeValue()) {
                            // The network-building screen needs only the building id.
                            NetworkBuildingDetailActivity.start(mContext, mAllBuilditemAdapter.getDatas().get(position).getBuildingId());
                        }
                    }
                });
    }

    private void initMap() {
        // Uses the child fragment manager so the map fragment belongs to this fragment rather than
        // to the activity.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BuildingMapFragment buildingMapFragment = BuildingMapFragment.
                newInstance(mBuildingDetail.getLatitude(), mBuildingDetail.getLongitude(), mBuildingDetail.getBuildingAddress());
        // replace, not add, so any fragment already in the map container is removed and a repeated
        // call does not stack maps.
        FragmentTransaction replaceTransaction = fragmentTransaction.replace(R.id.fragment_map, buildingMapFragment);
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.fragment_map, buildingMapFragment, replaceTransaction);
        replaceTransaction.commit();
    }

    public void getMatchedCustomerList(boolean isLoading) {
        // isLoading decides whether netWorkLoading is passed to the subscriber; with false a null
        // is passed instead.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getMatchedCustomerList(mBuildingDetail.getBuildingId(), BUILDING_TYPE),
                bindToLifecycleDestroy(),
                new NetSubscriber<List<BuildingDetailPatternCustomerBean>>(isLoading ? netWorkLoading : null) {

                    @Override
                    public void onNext(KKHttpResult<List<BuildingDetailPatternCustomerBean>> response) {
                        // The customer section is shown only when the response holds at least one
                        // customer; an empty or missing list hides it.
                        if (AbPreconditions.checkNotEmptyList(response.getData())) {
                            layout_pattern_customer.setVisibility(View.VISIBLE);
                            patternCustomerAdapter.replaceAll(response.getData());
                        } else {
                            layout_pattern_customer.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public void getNearbyBuildingList(boolean isLoading) {
        // Nearby buildings are requested by the bean's project id, and the response goes through
        // the common transform before reaching the subscriber.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).
                getNearbyBuildingList(mBuildingDetail.getProjectId(), 3, 3)
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycle())
                .subscribe(new NetSubscriber<List<NewBuildingBean>>() {
                    @Override
                    public void onNext(KKHttpResult<List<NewBuildingBean>> response) {
                        // As with customers, an empty response hides the nearby section instead of
                        // showing an empty list.
                        if (AbPreconditions.checkNotEmptyList(response.getData())) {
                            layout_nearby_building.setVisibility(View.VISIBLE);
                            mAllBuilditemAdapter.replaceAll(response.getData());
                        } else {
                            layout_nearby_building.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void postRecommend(final int pos, final int customerId) {
        // The request body is a one-element array: one customer paired with a list holding only
        // this building's id, serialized to JSON with Gson.
        List<RecommendBuildingsToCustomerBean> beans = new ArrayList<>();
        List<Integer> buildingIds = new ArrayList<>();
        buildingIds.add(mBuildingDetail.getBuildingId());
        RecommendBuildingsToCustomerBean bean = new RecommendBuildingsToCustomerBean();
        bean.setCustomerId(customerId);
        bean.setBuildingIds(buildingIds);
        beans.add(bean);
        Gson gson = new Gson();
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().postRecommendBuildings2Customer(gson.toJson(beans)),
                bindToLifecycleDestroy(),
                new NetSubscriber<List<RecommendedBuildingInfo>>(netWorkLoading) {

                    @Override
                    public void onNext(KKHttpResult<List<RecommendedBuildingInfo>> response) {
                        // On success the tapped customer is marked recommended and only that row
                        // is redrawn; from then on the click handler ignores it. pos was captured
                        // when the row was tapped, so it assumes the customer list has not been
                        // replaced since.
                        patternCustomerAdapter.getDatas().get(pos).setRecommend(true);
                        patternCustomerAdapter.notifyItemChanged(pos);
                    }

                    @Override
                    public void commonCall(Throwable t) {
                        super.commonCall(t);
                    }
                });
    }

    public void showPatternCustomerDialog(final int pos, final int customerId) {
        // Asks for confirmation before recommending; only the positive button posts, and both
        // buttons dismiss the dialog first.
        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
        mMaterialDialog.setTitle(R.string.sys_tips)
                .setMessage(BaseLibConfig.getString(R.string.tb_building_recommend_sure))
                .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        mMaterialDialog.dismiss();
                        // pos and customerId come from the tapped row and are passed through
                        // unchanged to postRecommend.
                        postRecommend(pos, customerId);
                    }
                })
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        mMaterialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }
    public void collectionBuilding(final ViewRecycleHolder viewRecycleHolder) {
        // The adapter position is read when the star is tapped; getItem may return null for a
        // position without data, in which case nothing is sent.
        final int position = viewRecycleHolder.getPosition();
        final NewBuildingBean bean = mAllBuilditemAdapter.getItem(position);
        if (bean == null) {
            return;
        }
        Map<String,Object> params = new HashMap<>();
        // The request sends the bean's project id under the buildingId key, the negation of the
        // current collection flag as the wanted state, and the house type as the category.
        params.put("buildingId" , bean.getProjectId());
        params.put("isFavor", !bean.isIsCollection());
        params.put("buildingCategory" , bean.getHouseType());
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().collectionBuildingV2(params),
                bindToLifecycleDestroy(),
                new NetSubscriber<Boolean>(netWorkLoading) {

                    @Override
                    public void onNext(KKHttpResult<Boolean> response) {
                        // The local flag is flipped only after the server reply, so a failed
                        // request leaves both the flag and the star icon as they were.
                        MicroStoreHelper.refreshMicroStoreData();
                        bean.setIsCollection(!bean.isIsCollection());
                        // After a successful collect the star turns orange, the label reads as
                        // added and a share dialog opens for the building. After a successful
                        // uncollect the star turns grey, the label goes back to its add text and a
                        // hint toast is shown.
                        if (bean.isIsCollection()) {
                            viewRecycleHolder.setImageResource(R.id.all_building_favorite, R.drawable.ic_collection_orange_star);
                            // The view holder captured at tap time is updated directly instead of
                            // notifying the adapter, so only the visible row changes.
                            TextView tvMicroStore = (TextView) viewRecycleHolder.getView(R.id.tv_add_micro_store);
                            tvMicroStore.setText(mContext.getString(R.string.micro_store_added));
                            ShareHouseUtils.showShareDialog(getActivity(), netWorkLoading, bean.getBuildingId(), bean.getHouseType());
                        } else {
                            viewRecycleHolder.setImageResource(R.id.all_building_favorite, R.drawable.ic_collection_gray_star);
                            TextView tvMicroStore = (TextView) viewRecycleHolder.getView(R.id.tv_add_micro_store);
                            tvMicroStore.setText(mContext.getString(R.string.txt_add_micro_store));
                            AbToast.show(R.string.micro_store_added_hint);
                        }
                    }
                });
    }
}
