/*
 * Shows new-house listings on the map provided by BaseHouseMapFragment, which calls
 * refreshRegionData and refreshDetailData to load either per-region counts or individual
 * buildings. refreshMap saves the region, subway lines and a JSON round trip of the search. It
 * then draws subway lines when line ids are set and updates the region view otherwise. When zoom
 * adjusts and the first city id changes, it clears cached markers and the map first. Both requests
 * null the district and block ids on the stored search before sending.
 */
package com.kakao.topbroker.control.map.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.post.adddemand.RegionBean;
import com.kakao.topbroker.bean.version6.NewHouseItem;
import com.kakao.topbroker.bean.version6.NewHouseSearch;
import com.kakao.topbroker.bean.version6.Region;
import com.kakao.topbroker.bean.version6.SubWayLine;
import com.kakao.topbroker.control.main.activity.SecondHouseListActivity;
import com.kakao.topbroker.control.map.model.NewHouseMapItem;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

/**
 * 描述 新房地图
 */

public class NewHouseMapFragment extends BaseHouseMapFragment {
    /**
     * The latest search, kept for initRefreshMap and the two request methods; those methods set
     * fields on this object in place before each request.
     */
    private NewHouseSearch localParams;
    /**
     * Kept together with subWayLines so that initRefreshMap can replay the last refreshMap call.
     */
    private Region region;
    private List<SubWayLine> subWayLines;

    /**
     * The showSwitch flag decides in setSwitch whether the switch bar is shown.
     */
    public static NewHouseMapFragment getInstance(boolean showSwitch) {
        NewHouseMapFragment newHouseMapFragment = new NewHouseMapFragment() ;
        Bundle bundle = new Bundle() ;
        bundle.putBoolean("showSwitch", showSwitch) ;
        newHouseMapFragment.setArguments(bundle) ;
        return newHouseMapFragment ;
    }
    @Override
    protected void initRefreshMap() {
        // Replays the last search with zoom adjustment; if refreshMap has never been given a
        // search, localParams is null and the call returns at once.
        refreshMap(localParams,true, region, subWayLines);
    }

    public void refreshMap(NewHouseSearch mParams, boolean isAdjustZoom,Region region,
                           List<SubWayLine> subWayLines)
    {
        if (mParams == null) {
            return;
        }

        // Stored before the mBaiduMap check below, so a call made before the map exists can still
        // be replayed through initRefreshMap.
        this.region = region;
        this.subWayLines = subWayLines;

        //如果是城市搜索切换了，则清空缓存数据
        if(localParams != null &&isAdjustZoom &&localParams.getCityIds() != null
                &&localParams.getCityIds().size() > 0
                &&mParams.getCityIds() != null
                &&mParams.getCityIds().size() > 0
                && localParams.getCityIds().get(0).longValue() != mParams.getCityIds().get(0).longValue()
                ){
            // Runs only when zoom adjusts and the first city id of both searches differs. Both
            // lists must be non-empty.
            houseMarkers.clear() ;
            idsMap.clear() ;
            if (mBaiduMap != null) {
                mBaiduMap.clear() ;
            }
        }

        // Saved before the mBaiduMap check, so the request methods and initRefreshMap have the
        // search even when the map is not ready yet.
        localParams =AbJsonParseUtils.jsonToBean(AbJsonParseUtils.getJsonString(mParams),NewHouseSearch.class);
        if(mBaiduMap==null){
            return;
        }
        // Subway filters take precedence: any line id routes to updateSubwayLine. Otherwise the
        // region view gets its district ids from mParams, because the request methods null them on
        // localParams.
        if(localParams.getSubwayLineIds()!=null &&localParams.getSubwayLineIds().size()>0){
            updateSubwayLine(subWayLines, isAdjustZoom, localParams.getSubwayLineIds(), localParams.getSubwayStationIds());
        }else{
            updateRegion(isAdjustZoom,region,mParams.getDistrictIds());
        }
    }

    @Override
    protected void refreshRegionData() {
        requestRegionNum(localParams);
    }

    @Override
    protected void refreshDetailData() {
        requestDetailBuilding(localParams);
    }

    /**
     * Shown only when the argument flag is true. A click launches the second-hand list in map mode
     * and finishes the current activity, but only while the fragment is still attached to one.
     */
    @Override
    protected void setSwitch(RelativeLayout mRlSwitch, TextView tvSwitch) {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean("showSwitch", false)) {
            mRlSwitch.setVisibility(View.VISIBLE);
            mRlSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (getActivity() != null) {
                        SecondHouseListActivity.startWithMap(getActivity(), true);
                        getActivity().finish();
                    }
                }
            });
            tvSwitch.setText("找二手房");
        }else{
            mRlSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * 描述：請求區域建築數量
     *
     */
    private void requestRegionNum(NewHouseSearch searchParams) {
        if(searchParams == null){
            return;
        }

        // These are nulled on localParams itself, so they stay null for every later request built
        // from the same stored search.
        searchParams.setDistrictIds(null);
        searchParams.setBlockIds(null);

        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getAreaCountNewHouse(searchParams)
                .compose(Transform.<List<RegionBean>>applyCommonTransform())
                .compose(this.<KKHttpResult<List<RegionBean>>>bindToLifecycle())
                .subscribe(new NetSubscriber<List<RegionBean>>() {
                    @Override
                    public void onNext(KKHttpResult<List<RegionBean>> result) {
                        // A null or empty result removes all region overlays rather than keeping
                        // the old counts; otherwise the result is cached in cacheRegionBeanList
                        // before refreshRegionMap draws it.
                        if (result.getData() != null && result.getData().size() > 0) {
                            cacheRegionBeanList = result.getData();
                            refreshRegionMap();
                        } else {
                            removeAllRegion();
                        }
                    }
                });
    }

    /**
     * 描述：請求樓盤列表
     */
    private void requestDetailBuilding(NewHouseSearch searchParams) {
        if (searchParams == null) {
            return;
        }
        // Limits the search to the polygon from getPloygons and asks for page 1 with a page size
        // of 10000, so a single response holds every building in that area up to that limit.
        searchParams.setPloygon(getPloygons());
        searchParams.setPageSize(10000);
        searchParams.setPageIndex(1);
        searchParams.setDistrictIds(null);
        searchParams.setBlockIds(null);

        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getNewHouseList(searchParams)
                .compose(Transform.<WrapList<NewHouseItem>>applyCommonTransform())
                .compose(this.<KKHttpResult<WrapList<NewHouseItem>>>bindToLifecycle())
                .subscribe(new NetSubscriber<WrapList<NewHouseItem>>(null) {
                    @Override
                    public void onNext(KKHttpResult<WrapList<NewHouseItem>> result) {
                        // A null payload hides all house markers. showNum is reset after every
                        // response, so the count toast appears at most once each time showNum is
                        // set.
                        if (result.getData() != null) {
                            addDetailMarker(NewHouseMapItem.getList(result.getData().getItems()));
                            if (showNum) { // Toast提示用户搜索结果

                                AbToast.show(String.format(getString(R.string.txt_search_map_num_tips), String.valueOf(result.getData().getCount())));
                            }
                        } else {
                            hiddenAllHouseMakers();
                        }
                        showNum = false;
                    }
                });
    }
}
