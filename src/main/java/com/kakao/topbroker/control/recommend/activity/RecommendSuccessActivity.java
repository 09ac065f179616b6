/*
 * Shows the outcome of recommending buildings to a customer and lets the broker mark recommended
 * buildings for collection before leaving. One of two start methods packs the arguments into
 * Intent extras, with the single-building one fixing recommend type 3. initData unpacks them, sets
 * the result icon, fills the list adapter and shows either the building name (type 3) or the
 * customer's name and masked phone. recommendedBuildingInfoMap holds the buildings to collect,
 * keyed by list position; initData seeds it and the row toggles and the single-building toggle
 * flip it. The header's Done button either sends that map to the server through
 * collectionBuildings or broadcasts command 3001 and finishes, while a received command 3000
 * recommends one more building to the customer and appends the result to the list.
 */
package com.kakao.topbroker.control.recommend.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.get.RecommendedBuildingInfo;
import com.kakao.topbroker.bean.post.CollectionBuilding;
import com.kakao.topbroker.bean.post.RecommendBuildingsToCustomerBean;
import com.kakao.topbroker.control.recommend.adapter.RecommendedBuildingListAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.utils.AbNameAndGenderUtils;
import com.kakao.topbroker.support.utils.PhoneInvisibleUtils;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 推荐结果
 */
public class RecommendSuccessActivity extends CBaseActivity {


    private ImageView iv_success;
    private TextView tv_customer_name;
    private TextView tv_tel;
    private RecyclerView rv_recommended_buildings;
    private LinearLayout ll_add_collection;
    private ImageView iv_add_collection;

    /**
     * Extra keys shared by the two start methods and initData; a value written under one key must
     * be read back under the same key.
     */
    private static String CUSTOMER_ID = "customer_id";
    private static String CUSTOMER_NAME = "customer_name";
    private static String CUSTOMER_GENDER = "customer_gender";
    private static String CUSTOMER_PHONE = "customer_phone";
    private static String BUILDING_NAME = "building_name";
    private static String RECOMMENDED_BUILDING_LIST = "recommend_success_list";
    private static String RECOMMEND_TYPE = "recommend_type";

    /**
     * Created in initData and used again by onDestroy, so onDestroy relies on initData having run.
     */
    private RecommendedBuildingListAdapter recommendedBuildingListAdapter;
    /**
     * Stays 0 when the extra is absent, as in the single-building flow; postRecommend sends
     * whatever value is held here.
     */
    private int customerId;
    private String customerName = "";
    /**
     * Absent in the single-building flow; initData prints a phone line only when this is non-null.
     */
    private PhonesBean customerPhone;
    private String buildingName = "";
    private int customerGender;

    private Map<Integer, RecommendedBuildingInfo> recommendedBuildingInfoMap; //推荐出去的楼盘，并设置为藏
    private List<RecommendedBuildingInfo> recommendedBuildingInfoList; //推荐成功的楼盘
    /**
     * 3 marks the single-building flow; any other value from the multi-building start is passed to
     * the adapter unchanged.
     */
    private int recommendType;
    /**
     * Filled only outside type 3, with the ids of the passed list in list order.
     */
    private List<Integer> recommendedBuildingIdList;

    /**
     * 只匹配一个楼盘的跳转页面
     *
     * @param activity
     * @param buildingName
     * @param recommendedBuildingInfoList
     */
    public static void start(Activity activity, String buildingName, List<RecommendedBuildingInfo> recommendedBuildingInfoList) {
        // Type 3 is hard-coded here, which makes initData show buildingName and the
        // single-building collection toggle instead of customer details.
        Intent intent = new Intent(activity, RecommendSuccessActivity.class);
        intent.putExtra(BUILDING_NAME, buildingName);
        // The list must be Serializable at runtime for this cast and for the getSerializableExtra
        // read in initData.
        intent.putExtra(RECOMMENDED_BUILDING_LIST, (Serializable) recommendedBuildingInfoList);
        intent.putExtra(RECOMMEND_TYPE, 3);
        KJActivityManager.create().goTo(activity, intent);
    }

    /**
     * 匹配多个楼盘的页面跳转
     *
     * @param activity
     * @param customerId
     * @param customerName
     * @param customerGender
     * @param customerPhone
     * @param recommendedBuildingInfoList
     * @param recommendType
     */
    public static void start(Activity activity, int customerId, String customerName, int customerGender, PhonesBean customerPhone,
                             List<RecommendedBuildingInfo> recommendedBuildingInfoList, int recommendType) {
        Intent intent = new Intent(activity, RecommendSuccessActivity.class);
        intent.putExtra(CUSTOMER_ID, customerId);
        intent.putExtra(CUSTOMER_NAME, customerName);
        intent.putExtra(CUSTOMER_GENDER, customerGender);
        // PhonesBean is put as an extra and read back with getSerializableExtra in initData.
        intent.putExtra(CUSTOMER_PHONE, customerPhone);
        intent.putExtra(RECOMMENDED_BUILDING_LIST, (Serializable) recommendedBuildingInfoList);
        intent.putExtra(RECOMMEND_TYPE, recommendType);
        KJActivityManager.create().goTo(activity, intent);
    }


    {
        // Built in the instance initializer so the map exists before any lifecycle callback or
        // click listener touches it.
        recommendedBuildingInfoMap = new HashMap<>();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_recommend_success);
    }

    @Override
    protected void initView() {
        iv_success = findView(R.id.iv_success);
        tv_customer_name = findView(R.id.tv_customer_name);
        tv_tel = findView(R.id.tv_tel);
        rv_recommended_buildings = findView(R.id.rv_recommended_buildings);
        ll_add_collection = findView(R.id.ll_add_collection);
        iv_add_collection = findView(R.id.iv_add_collection);
    }


    @Override
    protected void initData() {
        // Each hasExtra check leaves the field's default (0, "" or null) when the caller's start
        // method did not supply that key.
        if (getIntent().hasExtra(CUSTOMER_ID))
            customerId = getIntent().getIntExtra(CUSTOMER_ID, 0);

        if (getIntent().hasExtra(CUSTOMER_NAME))
            customerName = AbStringUtils.nullOrString(getIntent().getStringExtra(CUSTOMER_NAME));
        if (getIntent().hasExtra(CUSTOMER_GENDER))
            customerGender = getIntent().getIntExtra(CUSTOMER_GENDER, 0);
        if (getIntent().hasExtra(CUSTOMER_PHONE))
            customerPhone = (PhonesBean) getIntent().getSerializableExtra(CUSTOMER_PHONE);
        if (getIntent().hasExtra(BUILDING_NAME))
            buildingName = getIntent().getStringExtra(BUILDING_NAME);
        if (getIntent().hasExtra(RECOMMEND_TYPE))
            recommendType = getIntent().getIntExtra(RECOMMEND_TYPE, 0);

        // Unlike the other extras this one is read without a hasExtra check; both start methods
        // always put it, and the loops below need it non-null.
        recommendedBuildingInfoList = (List<RecommendedBuildingInfo>) getIntent().getSerializableExtra(RECOMMENDED_BUILDING_LIST);

        // Must run after initView has bound iv_success.
        setResultIcon(recommendedBuildingInfoList);//设置成功或失败的icon

        //已经藏了的楼盘不需要
        for (RecommendedBuildingInfo recommendedBuildingInfo : recommendedBuildingInfoList) {
            // Outside type 3, every building not already collected starts out selected for
            // collection; indexOf turns the item into its list position so the keys line up with
            // adapter positions.
            if (!recommendedBuildingInfo.isCollection() && recommendType != 3) {
                recommendedBuildingInfoMap.put(recommendedBuildingInfoList.indexOf(recommendedBuildingInfo), recommendedBuildingInfo);
            }
        }

        recommendedBuildingListAdapter = new RecommendedBuildingListAdapter(this, recommendType);
        recommendedBuildingListAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int viewId, ViewRecycleHolder holder) {
                if (viewId == R.id.ll_add_collection) { //收藏点击
                    // The position is read from the holder at click time so the key matches the
                    // one used when the map was seeded.
                    int clickIndex = holder.getAdapterPosition();
                    RecommendedBuildingInfo recommendedBuildingInfo = recommendedBuildingListAdapter.getItem(clickIndex);
                    recommendedBuildingInfo.setCollection(!recommendedBuildingInfo.isCollection());
                    // Map membership flips on every click, in step with the flip of the item's
                    // collection flag just above.
                    if (recommendedBuildingInfoMap.containsKey(clickIndex)) {
                        recommendedBuildingInfoMap.remove(clickIndex);
                    } else {
                        recommendedBuildingInfoMap.put(clickIndex, recommendedBuildingInfo);
                    }

                    // The row icon is picked from the flag's new value.
                    holder.setImageDrawable(R.id.iv_add_collection, getResources().getDrawable(recommendedBuildingInfo.isCollection() ? R.drawable.linq_unselect : R.drawable.linq_select));
                }
            }
        });

        new RecyclerBuild(rv_recommended_buildings).setLinearLayoutNoScroll().bindAdapter(recommendedBuildingListAdapter, false).setItemSpaceWithMargin(AbScreenUtil.dip2px(1f));
        // Data is loaded only after the listener is set and the adapter is bound.
        recommendedBuildingListAdapter.replaceAll(recommendedBuildingInfoList);

        // Example: start(activity, "A", list) gives type 3, so the name area shows "A" and tv_tel
        // is left as laid out.
        if (recommendType == 3) {
            tv_customer_name.setText(AbStringUtils.nullOrString(buildingName)); //设置为楼盘名
            if (AbPreconditions.checkNotEmptyList(recommendedBuildingInfoList)) {
                // Only the first building counts in this flow: if it is already collected the
                // toggle is hidden, otherwise it is pre-selected under key 0 and the toggle is
                // shown.
                if (recommendedBuildingInfoList.get(0).isCollection()) {
                    ll_add_collection.setVisibility(View.GONE);
                } else {
                    recommendedBuildingInfoMap.put(0, recommendedBuildingInfoList.get(0));
                    ll_add_collection.setVisibility(View.VISIBLE);
                }

            }
        } else {
            //客户信息
            AbNameAndGenderUtils.setTextViewCustomerName(tv_customer_name, customerName, customerGender);

            if (customerPhone != null) {
                // The prefix is joined by plain concatenation, so a prefix of 86 renders as "+86 "
                // followed by the masked number.
                tv_tel.setText("+" + customerPhone.getSubfixOfPhone() + " " + PhoneInvisibleUtils.getInvisiblePhone(customerPhone.getRealPhone())); //把中间部分用*掩盖
            }

            // Built once from the passed list; buildings appended later by postRecommend are not
            // added to it.
            recommendedBuildingIdList = new ArrayList<>();
            for (RecommendedBuildingInfo recommendedBuildingInfo : recommendedBuildingInfoList) {
                recommendedBuildingIdList.add(recommendedBuildingInfo.getBuildingId());
            }
        }

    }

    @Override
    public void initHeaderBar() {
        super.initHeaderBar();
        // The bar is replaced after super.initHeaderBar, so the settings below apply to this new
        // instance.
        headerBar = new HeaderBar(this);
        headerBar.setNavigationBackButton(null, null);
        headerBar.setTitle(BaseLibConfig.getString(R.string.recommend_result));
        headerBar.setRightText(BaseLibConfig.getString(R.string.sys_complete));
        headerBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With anything selected, finishing is left to the success callback in
                // collectionBuildings; otherwise command 3001 is broadcast to watchers and the
                // screen closes at once.
                if (recommendedBuildingInfoMap.size() > 0) {
                    collectionBuildings();
                } else {
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.setCmd(3001);
                    TViewWatcher.newInstance().notifyAll(baseResponse);
                    finish();
                }
            }
        });
    }



    @Override
    protected void setListener() {
        // Only the single-building toggle is wired here; row toggles go through the adapter
        // listener set in initData.
        setOnclickLis(ll_add_collection, this);

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_add_collection: {
                // Acts on adapter item 0 and map key 0, matching the key initData uses in type 3;
                // nothing happens on an empty list.
                if (AbPreconditions.checkNotEmptyList(recommendedBuildingListAdapter.getDatas())) {
                    RecommendedBuildingInfo recommendedBuildingInfo = recommendedBuildingListAdapter.getItem(0);
                    recommendedBuildingInfo.setCollection(!recommendedBuildingInfo.isCollection());
                    if (recommendedBuildingInfoMap.containsKey(0)) {
                        recommendedBuildingInfoMap.remove(0);
                    } else {
                        recommendedBuildingInfoMap.put(0, recommendedBuildingInfo);
                    }
                    iv_add_collection.setImageDrawable(getResources().getDrawable(recommendedBuildingInfo.isCollection() ? R.drawable.linq_unselect : R.drawable.linq_select));
                }
                break;
            }
        }
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
        // Command 3000 carries a building id in its what field; any other command is ignored.
        if (baseResponse.getCmd() == 3000) {
            int buildingId = baseResponse.getWhat();
            postRecommend(buildingId);
        }
    }

    /**
     * 收藏楼盘
     */
    public void collectionBuildings() {
        // One request item per map entry, each with isFavor true and category 1; the positions are
        // dropped and only building ids are sent.
        List<CollectionBuilding> collectionBuildingList = new LinkedList<>();
        if (AbPreconditions.checkNotEmptyMap(recommendedBuildingInfoMap)) {

            for (Map.Entry<Integer, RecommendedBuildingInfo> entry : recommendedBuildingInfoMap.entrySet()) {
                CollectionBuilding collectionBuilding = new CollectionBuilding();
                collectionBuilding.setBuildingId(entry.getValue().getBuildingId());
                collectionBuilding.setIsFavor(true);
                collectionBuilding.setBuildingCategory(1);
                collectionBuildingList.add(collectionBuilding);
            }
        }

        // An empty map yields no request and the screen stays open; the Done handler calls this
        // only when the map has entries.
        if (AbPreconditions.checkNotEmptyList(collectionBuildingList)) {
            NetSubscriber<Boolean> netSubscriber = new NetSubscriber<Boolean>(netWorkLoading) {
                @Override
                public void onNext(KKHttpResult<Boolean> booleanKKHttpResult) {
                    // The response body is not inspected; any onNext finishes the activity.
                    finish();
                }
            };
            // bindToLifecycleDestroy ties the subscription to this activity's destroy.
            AbRxJavaUtils.toSubscribe(TestApi.getInstance().collectionBuildings(collectionBuildingList), bindToLifecycleDestroy(), netSubscriber);
        }

    }

    /**
     * 把楼盘推荐给当前客户
     *
     * @param buildingId
     */
    private void postRecommend(int buildingId) {

        // One bean for the current customer holds just this building id, and the list is sent as a
        // JSON string built with Gson.
        List<RecommendBuildingsToCustomerBean> recommendBuildingsToCustomerBeen = new ArrayList<>();
        List<Integer> buildingList = new ArrayList<>();
        buildingList.add(buildingId);

        RecommendBuildingsToCustomerBean recommendBuildingsToCustomerBean = new RecommendBuildingsToCustomerBean();
        recommendBuildingsToCustomerBean.setCustomerId(customerId);
        recommendBuildingsToCustomerBean.setBuildingIds(buildingList);
        recommendBuildingsToCustomerBeen.add(recommendBuildingsToCustomerBean);

        Gson gson = new Gson();

        NetSubscriber<List<RecommendedBuildingInfo>> netSubscriber = new NetSubscriber<List<RecommendedBuildingInfo>>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<List<RecommendedBuildingInfo>> listKKHttpResult) {

                // Only the first returned entry is examined; an empty data list shows nothing.
                if (AbPreconditions.checkNotEmptyList(listKKHttpResult.getData())) {
                    if (listKKHttpResult.getData().get(0).isSuccess()) {
                        AbToast.show(R.string.recommend_fast_success);

                        RecommendedBuildingInfo recommendedBuildingInfo = listKKHttpResult.getData().get(0);
                        // The server time from the response envelope is copied onto the item
                        // before it is shown.
                        recommendedBuildingInfo.setServerTime(listKKHttpResult.getServerTime());
                        // The new result is appended to the adapter's data. In the multi-building
                        // flow an uncollected one is also marked in recommendedBuildingInfoMap.
                        recommendedBuildingListAdapter.getDatas().add(recommendedBuildingInfo);
                        // The index is taken after the append, so it is the new last position:
                        // with 3 items before, the new item gets index 3.
                        int newIndex = recommendedBuildingListAdapter.getDatas().size() - 1;
                        if (!recommendedBuildingInfo.isCollection() && recommendType != 3) {
                            recommendedBuildingInfoMap.put(newIndex, recommendedBuildingInfo);
                        }
                        // notifyItemInserted at that index, rather than replaceAll, keeps the
                        // existing rows and their toggle state.
                        recommendedBuildingListAdapter.notifyItemInserted(newIndex);
                    } else {
                        // On failure the first entry's error description is shown as a toast and
                        // nothing is appended.
                        AbToast.show(AbStringUtils.nullOrString(listKKHttpResult.getData().get(0).getErrorDesc()));
                    }
                }

            }
        };

        AbRxJavaUtils.toSubscribe(TestApi.getInstance().postRecommendBuildings2Customer(gson.toJson(recommendBuildingsToCustomerBeen)), bindToLifecycleDestroy(), netSubscriber);
    }

    private void setResultIcon(List<RecommendedBuildingInfo> recommendedBuildingInfoList) {
        //设置失败和成功的icon
        for (int i = 0; i < recommendedBuildingInfoList.size(); i++) {
            // The loop stops at the first successful item, so one success is enough for the
            // success icon; the failed icon is set only when the last item is reached with no
            // success, and an empty list leaves the icon unset.
            if(recommendedBuildingInfoList.get(i).isSuccess()){
                iv_success.setBackgroundResource(R.drawable.bg_add_success);
                break;
            }else{
                if (i==recommendedBuildingInfoList.size()-1){
                    iv_success.setBackgroundResource(R.drawable.recommend_failed);

                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter's handler; relies on initData having created the adapter.
        recommendedBuildingListAdapter.destroyHandler();
    }
}
