/*
 * Shows one of two estate pages, tourism or overseas, chosen by the int extra that start passes,
 * and fills four lists on it from the network. The type read in loadViewLayout decides which
 * adapters initView creates and which requests initData sends, so each update method is only
 * reached in the mode whose adapter exists. Each fetch method subscribes a TestApi call bound to
 * the activity's destroy and hands non-null data to its update method. The update methods add
 * header rows and cut long lists behind a toggle row that expands or collapses them on tap. Later
 * reloads reuse the same fetch methods with the loading view turned off.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.get.BuildingDetailBean;
import com.kakao.topbroker.bean.get.EstateCityBean;
import com.kakao.topbroker.bean.get.EstateHotBuildingBean;
import com.kakao.topbroker.bean.get.EstateRouteBean;
import com.kakao.topbroker.control.main.adapter.EstateCityAdapter;
import com.kakao.topbroker.control.main.adapter.EstateHotBuildingAdapter;
import com.kakao.topbroker.control.main.adapter.EstateOAAdapter;
import com.kakao.topbroker.control.main.adapter.EstateRouteAdapter;
import com.kakao.topbroker.control.main.adapter.EstateTravelCityAdapter;
import com.kakao.topbroker.control.microstore.MicroStoreHelper;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.support.utils.GridDividerItemDecoration;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbTypeChange;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Deprecated
public class EstateActivity extends CBaseActivity {

    /**
     * Type codes carried in the intent; every branch below tests only for ESTATE_TYPE_TOURISM, so
     * any other value gets the overseas layout and requests.
     */
    public static final int    ESTATE_TYPE_TOURISM     = 1;//旅游地产
    public static final int    ESTATE_TYPE_OVERSEAS    = 2;//海外地产
    /**
     * Header picture URLs; initView picks the tourism or overseas one by type.
     */
    public static final String ESTATE_IMAGE_OVERSEAS   = "http://img.example/broker/201701-2e8dbe09-b632-41d2-af58-044944acc70c.jpg";
    public static final String ESTATE_IMAGE_TOURISM    = "http://img.example/broker/201701-1c1886e0-95a0-494c-9ef8-2a4afb7f6540.jpg";
    public static final String ESTATE_IMAGE_TOURISM_ROUTE    = "http://img.example/broker/201701-7ebd72fd-4c9e-4e84-b7d4-75f61a991b18.png";
    private static final String ESTATE_TYPE             = "type";
    /**
     * When more than CITY_MAX_CNT cities arrive, the overseas grid shows the first 7 and puts a
     * type-2 toggle cell in the eighth slot, which fills two rows of the 4-column grid.
     */
    private static final int CITY_MAX_CNT = 8;
    /**
     * Route rows before the toggle, counting the header row at index 0, so a collapsed list shows
     * the header, 3 routes and a type-2 toggle row.
     */
    private static final int ROUTE_MAX_CNT = 4;
    private int      type;
    /**
     * Hot buildings are always requested as page 1 with 3 items; neither value is changed anywhere
     * in this class.
     */
    private int      pageIndex  = 1;
    private int      pageSize   = 3;


    private ImageView iv_header_pic;
    private TextView  tv_flow_recommend;
    private TextView  tv_flow_showing;
    private TextView  tv_flow_settlement;
    private RecyclerView mCityRecyclerView;
    private RecyclerView mHotRecyclerView;
    private RecyclerView mRouteRecyclerView;
    private RecyclerView mOARecyclerView;
    private RelativeLayout rl_title;

    private EstateCityAdapter          estateCityAdapter;
    private EstateTravelCityAdapter    estateTravelCityAdapter;
    private EstateHotBuildingAdapter   estateHotBuildingAdapter;
    private EstateOAAdapter            estateOAAdapter;
    private EstateRouteAdapter         estateRouteAdapter;
    /**
     * Full city list, kept so the grid toggle can rebuild either the collapsed or the expanded
     * view from it.
     */
    private List<EstateCityBean>       citylist     = new LinkedList<>();
    /**
     * Same rows the hot adapter shows, title row at index 0, so click positions index straight
     * into it.
     */
    private List<EstateHotBuildingBean> listBuilding = new LinkedList<>();
    /**
     * Full route list with the header row at index 0, used by the route toggle to expand or
     * collapse.
     */
    private List<EstateRouteBean>      listRoute    = new LinkedList<>();

    /**
     * The type extra is read back in loadViewLayout; pass ESTATE_TYPE_TOURISM or
     * ESTATE_TYPE_OVERSEAS.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, EstateActivity.class);
        intent.putExtra(ESTATE_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_estate);
        // A missing extra falls back to tourism. The header, views and requests all branch on
        // type, so it has to be set before they are built.
        type = getIntent().getIntExtra(ESTATE_TYPE, ESTATE_TYPE_TOURISM);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle(
                type == ESTATE_TYPE_TOURISM ? R.string.estate_tourism_header_title
                        : R.string.estate_overseas_header_title).setLineVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        iv_header_pic = (ImageView) findView(R.id.iv_header_pic);
        tv_flow_recommend = (TextView) findView(R.id.tv_flow_recommend);
        tv_flow_showing = (TextView) findView(R.id.tv_flow_showing);
        tv_flow_settlement = (TextView) findView(R.id.tv_flow_settlement);
        mCityRecyclerView = (RecyclerView) findView(R.id.mCityRecyclerView);
        mHotRecyclerView = (RecyclerView) findView(R.id.mHotRecyclerView);
        mRouteRecyclerView = (RecyclerView) findView(R.id.mRouteRecyclerView);
        mOARecyclerView = (RecyclerView) findView(R.id.mOARecyclerView);
        rl_title = (RelativeLayout) findView(R.id.rl_title);


        // The hot building list and the OA list are built in both modes; city and route lists
        // depend on type.
        initHotRecycleView();

        // mCityRecyclerView hosts either the tourism horizontal city list or the overseas 4-column
        // grid, so only one of the two city adapters is created. estateRouteAdapter exists only in
        // tourism mode, and initData asks for routes only then.
        if (type == ESTATE_TYPE_TOURISM) {
            initTravelCityRecycleView();
            initRouteRecycleView();
            // 旅游地产
            AbImageDisplay.display(iv_header_pic, 750, 468, AbScreenUtil.getScreenWidth(),ESTATE_IMAGE_TOURISM);
        }else {
            initCityRecycleView();
            // 海外地产
            AbImageDisplay.display(iv_header_pic, 750, 468, AbScreenUtil.getScreenWidth(),ESTATE_IMAGE_OVERSEAS);
        }
        initOARecycleView();

        // The first flow step fills its format string with the tourism title in tourism mode and
        // with an address string otherwise; the settlement step is the same in both modes.
        tv_flow_recommend.setText(String.format(getResources().getString(R.string.estate_tourism_flow_recommend),
                getResources().getString(type == ESTATE_TYPE_TOURISM ? R.string.estate_tourism_header_title : R.string.estate_tourism_flow_address)));
        tv_flow_showing.setText(getResources().getString(type == ESTATE_TYPE_TOURISM ? R.string.estate_tourism_flow_showing : R.string.estate_tourism_flow_showing_oversea));
        tv_flow_settlement.setText(getResources().getString(R.string.estate_tourism_flow_settlement));
    }

    protected void initCityRecycleView() {
        estateCityAdapter = new EstateCityAdapter(mContext);
        // The title row above the city list is hidden for the overseas grid and shown for the
        // tourism list.
        rl_title.setVisibility(View.GONE);
        // The same horizontal split-line drawable is used for both divider directions of the grid.
        GridDividerItemDecoration gridDividerItemDecoration = new GridDividerItemDecoration(mContext, 1);
        gridDividerItemDecoration.setHorizontalDivider(mContext.getResources().getDrawable(R.drawable.line_split_h));
        gridDividerItemDecoration.setVerticalDivider(mContext.getResources().getDrawable(R.drawable.line_split_h));
        new RecyclerBuild(mCityRecyclerView) //
                .setGridLayoutNoScroll(4)//
                .bindAdapter(estateCityAdapter, true)//
                .setItemSpace(gridDividerItemDecoration)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // A type-2 cell is the toggle. With 10 cities the collapsed grid has the
                        // toggle at position 7; tapping it shows all 10 plus a toggle at position
                        // 10, and tapping that one (not 7) goes back to the first 7 plus the
                        // toggle.
                        if (estateCityAdapter.getDatas().get(position).getType() == 2) {
                            List<EstateCityBean> list = new LinkedList<>();
                            if (position == 7)
                                list.addAll(citylist);
                            else
                                list.addAll(citylist.subList(0, 7));
                            list.add(new EstateCityBean(2));
                            estateCityAdapter.replaceAll(list);
                        } else if (estateCityAdapter.getDatas().get(position).isVisiable()) {
                            EstateAllBuildingActivity.start(EstateActivity.this,
                                    type,
                                    estateCityAdapter.getDatas().get(position).getCityId(),
                                    estateCityAdapter.getDatas().get(position).getCityName());
                        }
                    }
                });

    }

    protected void initTravelCityRecycleView() {
        estateTravelCityAdapter = new EstateTravelCityAdapter(mContext);
        rl_title.setVisibility(View.VISIBLE);

        new RecyclerBuild(mCityRecyclerView) //
                .setLinerLayout(false)//
                .bindAdapter(estateTravelCityAdapter, true)//
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {

                        // Every tourism city opens the all-buildings list; there is no toggle cell
                        // in this list.
                        EstateAllBuildingActivity.start(EstateActivity.this, type,
                                estateTravelCityAdapter.getDatas().get(position).getCityId(),
                                estateTravelCityAdapter.getDatas().get(position).getCityName());
                    }
                });

    }

    protected void initHotRecycleView() {
        estateHotBuildingAdapter = new EstateHotBuildingAdapter(mContext);
        estateHotBuildingAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int viewType, ViewRecycleHolder holder) {
                // Only taps on the favourite star reach collectionBuilding; other child views of a
                // row are ignored here.
                if (viewType == R.id.all_building_favorite) {
                    collectionBuilding(holder);
                }
            }
        });
        new RecyclerBuild(mHotRecyclerView) //
                .setLinearLayoutNoScroll()
                .bindAdapter(estateHotBuildingAdapter, true)//
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // Position 0 is the title row added by updateData and has no building
                        // behind it.
                        if (position == 0) {
                            return;
                        }
                        // Builds a detail bean from the list row's name, commission, id, score,
                        // property name and picture so the detail screen has these values to show.
                        BuildingDetailBean buildingDetailBean = new BuildingDetailBean();
                        buildingDetailBean.setBuildingName(listBuilding.get(position).getBuildName());
                        buildingDetailBean.setCommission(listBuilding.get(position).getCommission());
                        buildingDetailBean.setBuildingId(listBuilding.get(position).getBuildId());
                        buildingDetailBean.setDisplayScore(listBuilding.get(position).getScore());
                        buildingDetailBean.setPropertyName(listBuilding.get(position).getPropertyName());
                        buildingDetailBean.setLogoPicUrl(listBuilding.get(position).getPicUrl());
                        BuildingDetailActivity.start(EstateActivity.this, buildingDetailBean);
                    }
                });
    }

    protected void initRouteRecycleView() {
        // The route list appears only in tourism mode.
        mRouteRecyclerView.setVisibility(View.VISIBLE);
        estateRouteAdapter = new EstateRouteAdapter(mContext);
        // The adapter gets the same limit that updateRouteData uses to collapse the list.
        estateRouteAdapter.setMaxCount(ROUTE_MAX_CNT);
        new RecyclerBuild(mRouteRecyclerView) //
                .setLinearLayoutNoScroll()
                .bindAdapter(estateRouteAdapter, true)//
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // Type 0 is a route row and opens its detail page in the web view by
                        // detailId; the type-1 header row does nothing on tap.
                        if (estateRouteAdapter.getDatas().get(position).getItemType() == 0) {
                            Intent intent = new Intent();
                            intent.setClass(EstateActivity.this, ActivityWebView.class);
                            intent.putExtra("title",BaseLibConfig.getString(R.string.estate_tourism_header_title));
                            intent.putExtra("url", AppProfile.getHttpAddress().getTravelDetailURL() + "?detailId=" + estateRouteAdapter.getDatas().get(position).getDetailId());
                            startActivity(intent);
                        } else if (estateRouteAdapter.getDatas().get(position).getItemType() == 2) {
                            List<EstateRouteBean> list = new LinkedList<>();
                            // With the header plus 5 routes (6 rows), the collapsed toggle sits at
                            // position 4, so tapping it adds all 6 rows and a toggle at 6. Tapping
                            // that one cuts back to the first 4 rows and the toggle.
                            list.addAll(position == ROUTE_MAX_CNT ? listRoute : listRoute.subList(0, ROUTE_MAX_CNT));
                            list.add(new EstateRouteBean(2));
                            estateRouteAdapter.replaceAll(list);
                        }
                    }
                });
    }

    protected void initOARecycleView() {
        estateOAAdapter = new EstateOAAdapter(mContext);

        new RecyclerBuild(mOARecyclerView) //
                .setLinearLayoutNoScroll()
                .bindAdapter(estateOAAdapter, true)//
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(15), 0, -1, -1, false)//
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        Intent intent = new Intent();
                        intent.setClass(EstateActivity.this, ActivityWebView.class);
                        intent.putExtra("title", BaseLibConfig.getString(R.string.estate_tourism_header_title));
                        // The page gets the tapped row index and a mode code, HN for tourism and
                        // HW for overseas, so the web side chooses the matching entry.
                        intent.putExtra("url", AppProfile.getHttpAddress().getTravel() + "?index=" + (position) + "&type=" + ((type == ESTATE_TYPE_TOURISM) ? "HN" : "HW"));
                        startActivity(intent);
                    }
                });

        // Four fixed hint rows per mode; their order gives the index sent in the click URL above.
        List<String> datas = new LinkedList<>();
        if (type == ESTATE_TYPE_TOURISM) {
            datas.add(BaseLibConfig.getString(R.string.estate_index_hint_1));
            datas.add(BaseLibConfig.getString(R.string.estate_index_hint_2));
            datas.add(BaseLibConfig.getString(R.string.estate_index_hint_3));
            datas.add(BaseLibConfig.getString(R.string.estate_index_hint_4));
        } else {
            datas.add(BaseLibConfig.getString(R.string.estate_index_hint_5));
            datas.add(BaseLibConfig.getString(R.string.estate_index_hint_6));
            datas.add(BaseLibConfig.getString(R.string.estate_index_hint_7));
            datas.add(BaseLibConfig.getString(R.string.estate_index_hint_8));
        }
        estateOAAdapter.replaceAll(datas);
    }

    @Override
    protected void initData() {
        // Hot buildings load in both modes. Routes and the travel city list load only for tourism,
        // and the overseas city grid loads only otherwise, matching the adapters created in
        // initView.
        getEstateProject(true);
        if (type == ESTATE_TYPE_TOURISM) {
            getEstateRoute(true);
            getEstateDestination2(true);
        } else {
            getEstateDestination(true);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
        super.onReceive(baseResponse);
        // A login reloads hot buildings, plus routes on the tourism page, without the loading
        // view.
        if (ITranCode.ACT_SYS_LOGIN == baseResponse.getCmd()) {
            getEstateProject(false);
            if (ESTATE_TYPE_TOURISM == type) {
                getEstateRoute(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from request code 404 triggers the same silent reload as a login.
        if (requestCode == 404) {
            getEstateProject(false);
            if (ESTATE_TYPE_TOURISM == type) {
                getEstateRoute(false);
            }
        }
    }

    public void updateData(List<EstateHotBuildingBean> listBuildingTmp) {
        // A null or empty result leaves the current rows in place.
        if (AbPreconditions.checkNotEmptyList(listBuildingTmp)) {
            listBuilding.clear();
            // The title row is placed first, which is why the click handler skips position 0.
            listBuilding.add(new EstateHotBuildingBean(getString(R.string.estate_tourism_hot_building_title)));
            listBuilding.addAll(listBuildingTmp);
            estateHotBuildingAdapter.replaceAll(listBuilding);
        }
    }

    public void updateRouteData(List<EstateRouteBean> list) {
        if (AbPreconditions.checkNotEmptyList(list)) {
            listRoute.clear();
            // results is what the adapter shows, while listRoute keeps everything for the toggle.
            // For example, 5 routes give 6 rows in listRoute, and results holds 4 rows plus a
            // type-2 toggle; 2 routes give 3 rows, shown in full with no toggle.
            List<EstateRouteBean> results = new LinkedList<>();
            EstateRouteBean headerBean = new EstateRouteBean(1);
            headerBean.setTitle(getString(R.string.estate_tourism_route_title));
            headerBean.setPicUrl("http://imgsrc.baidu.com/baike/pic/item/9f1011b3ce6d53fad9335a83.jpg");//静态地址
            listRoute.add(headerBean);
            listRoute.addAll(list);
            if (listRoute.size() > ROUTE_MAX_CNT) {
                results.addAll(listRoute.subList(0, ROUTE_MAX_CNT));
                results.add(new EstateRouteBean(2));
            }else {
                results.addAll(listRoute);
            }
            estateRouteAdapter.replaceAll(results);
        }
    }

    public void updateDestinationData(List<EstateCityBean> list) {
        if (AbPreconditions.checkNotEmptyList(list)) {
            // Cities are appended to citylist rather than replacing it. With 10 cities the adapter
            // gets the first 7 and a toggle cell; with 8 or fewer it gets them all and no toggle.
            citylist.addAll(list);
            if (citylist.size() > CITY_MAX_CNT) {
                List<EstateCityBean> listTmp = new LinkedList<>();
                listTmp.addAll(citylist.subList(0, 7));
                listTmp.add(new EstateCityBean(2));
                estateCityAdapter.replaceAll(listTmp);
            } else {
                estateCityAdapter.replaceAll(citylist);
            }
        }
    }

    public void updateDestination2Data(List<EstateCityBean> list){
        // The list goes to the adapter as it came back, with no header, limit or toggle.
        estateTravelCityAdapter.replaceAll(list);
    }

    public void getEstateRoute(boolean isShowingLoading) {
        // A null loading view lets reloads run without showing progress; null data is ignored.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getEstateRoute(), bindToLifecycleDestroy(),
                new NetSubscriber<List<EstateRouteBean>>(isShowingLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<List<EstateRouteBean>> result) {
                        if (result.getData() != null) {
                            updateRouteData(result.getData());
                        }
                    }
                });
    }

    public void getEstateProject(boolean isShowingLoading) {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getEstateProject(type, pageIndex, pageSize), bindToLifecycleDestroy(),
                new NetSubscriber<BaseNetListBean<EstateHotBuildingBean>>(isShowingLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<EstateHotBuildingBean>> result) {
                        if (result.getData() != null) {
                            // The hot list is hidden when the response has no data. With data but
                            // an empty item list it stays visible and updateData keeps the old
                            // rows.
                            mHotRecyclerView.setVisibility(View.VISIBLE);
                            updateData(result.getData().getItems());
                        }else {
                            mHotRecyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public void getEstateDestination(boolean isShowingLoading) {
        // A logged-in user's own city id is sent; otherwise the city id stored in the user center
        // is parsed as an int.
        int cityId = AbUserCenter.getLoginTag() ? AbUserCenter.getUser().getCityId() : AbTypeChange.parseInt(AbUserCenter.getCityId());
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getEstateDestination(type, cityId), bindToLifecycleDestroy(),
                new NetSubscriber<List<EstateCityBean>>(isShowingLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<List<EstateCityBean>> result) {
                        if (result.getData() != null) {
                            updateDestinationData(result.getData());
                        }
                    }
                });
    }

    public void getEstateDestination2(boolean isShowingLoading){
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getEstateDestination2(), bindToLifecycleDestroy(),
                new NetSubscriber<List<EstateCityBean>>(isShowingLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<List<EstateCityBean>> result) {
                        if (result.getData() != null) {
                            updateDestination2Data(result.getData());
                        }
                    }
                });
    }

    /**
     * 收藏楼盘
     */
    public void collectionBuilding(final ViewRecycleHolder viewRecycleHolder) {

        // The holder position is used to look the row up in the hot adapter; a null item stops the
        // request.
        final int position = viewRecycleHolder.getPosition();
        final EstateHotBuildingBean bean = estateHotBuildingAdapter.getItem(position);
        if (bean == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("buildingId", bean.getBuildId());
        // The request asks for the opposite of the current favourite state. The bean's flag and
        // the star icon change only in onNext, so on failure both stay as they were.
        map.put("isFavor", !bean.isCollection());//收藏为true，取消收藏为false
        map.put("buildingCategory", 1);//楼盘 1
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).collectionBuilding(map).compose(Transform.<Boolean>applyCommonTransform()).compose(this.<KKHttpResult<Boolean>>bindToLifecycleDestroy()).subscribe(new NetSubscriber<Boolean>() {
            @Override
            public void onNext(KKHttpResult<Boolean> result) {
                //刷新微店数据
                MicroStoreHelper.refreshMicroStoreData();
                bean.setCollection(!bean.isCollection());
                if (bean.isCollection()) {
                    viewRecycleHolder.setImageResource(R.id.all_building_favorite, R.drawable.staractive);
                } else {
                    viewRecycleHolder.setImageResource(R.id.all_building_favorite, R.drawable.starnormal);
                }
            }
        });
    }

}
