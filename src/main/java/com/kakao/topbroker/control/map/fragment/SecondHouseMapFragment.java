/*
 * Shows second-hand house listings on the map provided by BaseHouseMapFragment, which calls
 * refreshRegionData and refreshDetailData to load either per-region counts or individual listings.
 * refreshMap saves the region, subway lines and a JSON round trip of the search. When zoom adjusts
 * and the first city id changes, it clears cached markers and the map. It then draws subway lines
 * if any line id is set, and otherwise updates the region view from the district ids. Both
 * requests null the district and block ids on the stored search, and the listing request also
 * sends the map polygon and one large page.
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
import com.kakao.topbroker.bean.version6.Region;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.bean.version6.SecondHouseSearch;
import com.kakao.topbroker.bean.version6.SubWayLine;
import com.kakao.topbroker.control.main.activity.ActAllBuildList;
import com.kakao.topbroker.control.map.model.SecondHouseMapItem;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

/**
 * 描述 二手房地图
 */

public class SecondHouseMapFragment extends BaseHouseMapFragment {
    /**
     * The latest search, read by initRefreshMap and both request methods; the request methods set
     * fields on this object in place before sending.
     */
    private SecondHouseSearch localParams ;
    /**
     * Kept together with subWayLines so that initRefreshMap can repeat the last refreshMap call
     * with the same overlays.
     */
    private Region region ;
    private List<SubWayLine> subWayLines ;

    /**
     * The flag stored here is read by setSwitch to decide whether the switch bar appears.
     */
    public static  SecondHouseMapFragment getInstance(boolean showSwitch)
    {
        SecondHouseMapFragment mapFragment = new SecondHouseMapFragment() ;
        Bundle bundle = new Bundle() ;
        bundle.putBoolean("showSwitch", showSwitch) ;
        mapFragment.setArguments(bundle) ;
        return mapFragment ;
    }

    @Override
    protected void initRefreshMap() {
        // Replays the last search with zoom adjustment; it returns at once if refreshMap has never
        // received a search, because localParams is still null.
        refreshMap(localParams,true, region, subWayLines);
    }

    public void refreshMap(SecondHouseSearch params, boolean isAdjustZoom,Region region,List<SubWayLine> subWayLines)
    {
        if (params == null) {
            return;
        }
        // Saved before the mBaiduMap check, so a call made before the map is ready can still be
        // replayed later.
        this.region = region;
        this.subWayLines = subWayLines;
        //如果是城市搜索切换了，则清空缓存数据
        if(localParams != null &&isAdjustZoom &&localParams.getCityIds() != null
                &&localParams.getCityIds().size() > 0
                &&params.getCityIds() != null
                &&params.getCityIds().size() > 0
                && localParams.getCityIds().get(0).longValue() != params.getCityIds().get(0).longValue()
                ){
            // Runs only when zoom adjusts and the first city id of both searches differs. Both
            // lists must be non-empty.
            houseMarkers.clear() ;
            idsMap.clear() ;
            if (mBaiduMap != null) mBaiduMap.clear() ;
        }

        // Assigned before the map check, so the stored search is available to the request methods
        // once the map exists.
        localParams =AbJsonParseUtils.jsonToBean(AbJsonParseUtils.getJsonString(params),SecondHouseSearch.class);
        if (mBaiduMap == null) return;

        // Any subway line id selects the subway view. Without one, the region view takes district
        // ids from params, because the copy in localParams has had them nulled by earlier
        // requests.
        if(localParams.getSubwayLineIds() !=null &&localParams.getSubwayLineIds().size() > 0)
        {
            //加载地铁数据
            updateSubwayLine(subWayLines, isAdjustZoom, localParams.getSubwayLineIds(), localParams.getSubwayStationIds());

        }else{
            updateRegion(isAdjustZoom,region,params.getDistrictIds());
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

    @Override
    protected void setSwitch(RelativeLayout mRlSwitch, TextView tvSwitch) {
        // The bar stays hidden unless the argument flag is true. A click opens the new-house list
        // in map mode and finishes the current activity, but only while the fragment is still
        // attached.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean("showSwitch", false))
        {
            mRlSwitch.setVisibility(View.VISIBLE);
            mRlSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (getActivity() != null) {
                        ActAllBuildList.startWithMap(getActivity(), 0, true);
                        getActivity().finish();
                    }
                }
            });
            tvSwitch.setText("找新房");
        } else {
            mRlSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * 描述：請求區域建築數量
     */
    private void requestRegionNum(SecondHouseSearch searchParams) {
        if(searchParams == null){
            return;
        }

        // Nulled on the stored search itself, so every later request from the same search also
        // goes without district and block ids.
        searchParams.setDistrictIds(null);
        searchParams.setBlockIds(null);

        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getAreaCountHouseSecond(searchParams)
                .compose(Transform.<List<RegionBean>>applyCommonTransform())
                .compose(this.<KKHttpResult<List<RegionBean>>>bindToLifecycle())
                .subscribe(new NetSubscriber<List<RegionBean>>() {
                    @Override
                    public void onNext(KKHttpResult<List<RegionBean>> result) {
                        // A null or empty result removes every region overlay. Otherwise the list
                        // is cached in cacheRegionBeanList and then drawn by refreshRegionMap.
                        if (result.getData() != null && result.getData().size() > 0) {
                            cacheRegionBeanList = result.getData();
                            refreshRegionMap();
                        }else {
                            removeAllRegion() ;
                        }
                    }
                });
    }

    /**
     * 描述：請求樓盤列表
     */
    private void requestDetailBuilding(SecondHouseSearch searchParams) {
        if (searchParams == null) {
            return;
        }
        // Restricts the query to the polygon from getPloygons and requests page 1 with a page size
        // of 10000, so one response covers the area up to that limit.
        searchParams.setPloygon(getPloygons());
        searchParams.setPageSize(10000);
        searchParams.setPageIndex(1);
        searchParams.setDistrictIds(null);
        searchParams.setBlockIds(null);

        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getHouseSecondList(searchParams)
                .compose(Transform.<WrapList<SecondHouseItem>>applyCommonTransform())
                .compose(this.<KKHttpResult<WrapList<SecondHouseItem>>>bindToLifecycle())
                .subscribe(new NetSubscriber<WrapList<SecondHouseItem>>(null) {
                    @Override
                    public void onNext(KKHttpResult<WrapList<SecondHouseItem>> result) {
                        // A null payload hides all house markers. Because showNum is cleared after
                        // every response, the count toast shows at most once each time showNum is
                        // set.
                        if (result.getData() != null) {
                            addDetailMarker(SecondHouseMapItem.getList(result.getData().getItems()));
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
