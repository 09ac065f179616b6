/*
 * Shows new-house listings on a Baidu map in one of two modes chosen by zoom. At ZOOM_DISTRICT
 * (15) or below, it draws one count circle per district; above it, it draws one marker per
 * building inside the visible screen rectangle. External callers enter through refreshMap, which
 * stores the search conditions in localParams, may recentre the map and then picks a mode. After
 * that, onMapStatusChangeFinish switches modes as the user zooms. District counts are cached until
 * the next refreshMap, and building markers are cached by id and shown or hidden rather than
 * removed, except when the city changes.
 */
package com.kakao.topbroker.control.main.fragment;

import android.graphics.Point;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.common.control.fragment.CBaseFragment;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.location.LocationHelper;
import com.kakao.common.location.LocationManager;
import com.kakao.common.vo.TopLocation;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.post.adddemand.RegionBean;
import com.kakao.topbroker.bean.version6.NewHouseItem;
import com.kakao.topbroker.bean.version6.NewHouseSearch;
import com.kakao.topbroker.bean.version6.Region;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @desc  新房 地图列表页面模块
 */
public class MapFragment extends CBaseFragment implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, LocationManager.KKLocationListener {

    MapView mapView;

    Button btn_loc;

    /**
     * Set true by the map-loaded callback and reset at the end of refreshMap, so only the first
     * refresh after loading is forced into region mode.
     */
    public boolean callFirst = false;//是否第一次执行
    private double currentLong, currentLat;// 当前经度、纬度
    private BitmapDescriptor myMap = BitmapDescriptorFactory.fromResource(R.drawable.zs_ico_myloction);
    private static final float ZOOM_INIT = 12;//定位到当前位置(区域)的时候放大级别
    private static final float ZOOM_DISTRICT = 15;//当放大级别小于or等于这个则显示区域聚合
    /**
     * Only onMapStatusChangeFinish updates this; it starts at ZOOM_INIT (12), so before any map
     * gesture the fragment behaves as in region mode.
     */
    private float lastZoom = ZOOM_INIT;//上一次的放大级别
    private List<RegionBean> cacheRegionBeanList = new ArrayList<>();//区域模块数据
    private List<Marker> regionMarkers = new ArrayList<>();//所有的聚合
    /**
     * Building markers keyed by building id; they are only hidden, so later requests reuse them
     * until a city change or onDestroy clears the map.
     */
    private Map<Integer, Marker> allMarkers = new HashMap<>();//cache 具体的楼盘信息值
    /**
     * Reverse lookup from a building marker to its item, used on click to get the page url.
     */
    private Map<Marker, NewHouseItem> idsMap = new HashMap<>();//所有的楼盘marker
    BaiduMap mBaiduMap;

    private LocationManager locationManager;
    /**
     * Rebuilt from the JSON form of the params given to refreshMap; the request methods set its
     * district and block ids to null before sending.
     */
    NewHouseSearch localParams;//cache之前的参数

    private MapStatus mapStatus;//上次地图状态
    private Region region;//地区选择
    private boolean regionChange = false;//地区是否发生变化

    @Override
    protected int loadView() {
        return R.layout.fragment_cluster;
    }

    @Override
    protected void initView(View rootView) {
        mapView = findView(rootView, R.id.bmapView);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);//开启定位图层
        mBaiduMap.getUiSettings().setCompassEnabled(false);//  关闭指南针
        btn_loc = findView(rootView, R.id.loc_btn);
        //  移除地图自带的第二个子视图
        mapView.removeViewAt(1);
    }

    @Override
    protected void initData() {
        // Shows the last saved position as the my-location dot before the first live fix arrives;
        // with a null BDLocation, accuracy and direction are sent as 0.
        TopLocation location = LocationHelper.restoreLocationAddress();
        if (location != null) {
            currentLat = location.getLatitude();
            currentLong = location.getLongitude();
            showLocation(null);
        }
        // 定位
        locationManager = new LocationManager(getActivity(), this);
        // Fixes arrive in onLocationChanged until onDestroy calls deactive.
        locationManager.activate();
    }

    /**
     * 区域聚合样式
     *
     * @param location 区域
     * @param num      数量
     */
    public BitmapDescriptor createCircleView(String location, String num) {
        View videoView = View.inflate(mContext, R.layout.view_circle, null);
        TextView tv_region = videoView.findViewById(R.id.tv_region);
        TextView tv_num = videoView.findViewById(R.id.tv_num);
        tv_region.setText(location);
        tv_num.setText(num);
        // fromView renders the inflated layout into a bitmap, so the texts must be set before this
        // call.
        return BitmapDescriptorFactory.fromView(videoView);
    }

    /**
     * 楼盘 marker
     *
     * @param item 楼盘
     */
    public BitmapDescriptor createBuildingView(NewHouseItem item) {
        View videoView = View.inflate(mContext, R.layout.view_building, null);
        TextView tv_num = videoView.findViewById(R.id.tv_name);
        tv_num.setText(item.getName());
        return BitmapDescriptorFactory.fromView(videoView);
    }

    @Override
    protected void setListener() {
        btn_loc.setOnClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                callFirst = true;//地图加载后回调1次
                // If refreshMap has not yet received params, localParams is null and this call
                // returns at once.
                refreshMap(localParams, true, region);//地图加载完成后回调获取地图数据
            }
        });
    }

    /**
     * 刷新地图数据
     *
     * @param params       查询条件
     * @param regionChange 地区是否发生变化
     * @param r            当地所有区域
     */
    public void refreshMap(NewHouseSearch params, boolean regionChange, Region r) {
        // Null params change nothing, not even the stored region.
        if (params == null) return;
        this.regionChange = regionChange;
        region = r;
        //城市发生变化则移除所有 marker
        if (localParams != null
                && regionChange
                && localParams.getCityIds() != null
                && localParams.getCityIds().size() > 0
                && params.getCityIds() != null
                && params.getCityIds().size() > 0) {
            // Only the first city id is compared: for example, old [1] and new [2] drop every
            // cached building marker and clear all map overlays, because those markers belong to
            // the old city.
            if (localParams.getCityIds().get(0).longValue() != params.getCityIds().get(0).longValue()) {
                allMarkers.clear();
                idsMap.clear();
                mBaiduMap.clear();
            }
        }

        // Region circles and cached counts are always discarded, so the next region-mode display
        // fetches fresh counts for the new conditions.
        removeAllRegion();//移除过多所有区域数据
        cacheRegionBeanList.clear();//清除猜区域数据
        localParams = AbJsonParseUtils.jsonToBean(AbJsonParseUtils.getJsonString(params), NewHouseSearch.class);

        if (mBaiduMap == null) return;

        // Priority is selected district (zoom 13.9), then the city centre (ZOOM_INIT), then
        // coordinates in the params; a latitude or longitude of 0 is treated as missing.
        if (regionChange) {//地区发生变化
            if (params.getDistrictIds() != null && params.getDistrictIds().size() > 0 & region != null) {
                Region sRegion = region.search(params.getDistrictIds().get(0));
                if (sRegion != null && sRegion.getLatitude() != 0 && sRegion.getLongitude() != 0) {//定位到指定区域
                    toRegionCenter(new LatLng(sRegion.getLatitude(), sRegion.getLongitude()), false);
                }
            } else if (region != null) {//地区发生变化
                if (region.getLatitude() != 0 && region.getLongitude() != 0) {
                    toRegionCenter(new LatLng(region.getLatitude(), region.getLongitude()), true);
                }
            } else if (params.getLatitude() != null && params.getLongitude() != null) {
                toRegionCenter(new LatLng(params.getLatitude(), params.getLongitude()), true);
            }
        }
        // lastZoom still holds the zoom from before any animation started above. For example, with
        // lastZoom 16, no region change and callFirst false, buildings are requested for the
        // current viewport.
        if (callFirst
                || lastZoom <= ZOOM_DISTRICT//处于区域聚合级别
                || regionChange) {//地图区域变化
            refreshRegionMap();
        } else {
            requestDetailBuilding(localParams);
        }
        callFirst = false;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.loc_btn: {

            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A district circle only reacts in region mode: it zooms to 15.1, just above the
        // threshold, so the finish callback switches to building mode. showNum makes that building
        // response show the result count.
        if (regionMarkers.contains(marker) && lastZoom <= ZOOM_DISTRICT) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.zoom(ZOOM_DISTRICT + 0.1f).target(marker.getPosition());
            MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(builder.build());
            mapStatus = builder.build();
            mBaiduMap.animateMapStatus(status);
            showNum = true;
        } else if (idsMap.containsKey(marker)
                && lastZoom > ZOOM_DISTRICT) {
            NewHouseItem item = idsMap.get(marker);
            ActivityWebView.start(getActivity(), item.getUrl(), "");
        }
        return false;
    }

    /**
     * 地图状态发生变化
     * @param mapStatus
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * 地图状态发生变化开始
     * @param p0
     */
    @Override
    public void onMapStatusChangeStart(MapStatus p0) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus p0) {
        // When both the old and new zoom are at or below 15, nothing is reloaded, because counts
        // cover the whole city with district filters removed. Example: 12 to 14 returns here and
        // lastZoom stays 12. Any other case reloads, for example 16 to 17 requests buildings for
        // the new viewport.
        if (lastZoom <= ZOOM_DISTRICT && p0.zoom <= ZOOM_DISTRICT) return;//在聚合放大不用刷新数据
        if (p0.zoom <= ZOOM_DISTRICT) {
            refreshRegionMap();
        } else {
            requestDetailBuilding(localParams);
        }
        // Updated after the request starts, so the next change compares against this zoom.
        lastZoom = p0.zoom;
        mapStatus = p0;
    }


    /**
     * 获取坐标集合(可视区域多边形)
     *
     * @return 可视区域多边形
     */
    public List<LatLng> getPloygons() {
        // The four screen corners in order, with the first repeated last to close the ring.
        List<LatLng> latLngsList = new LinkedList<>();
        int LEFT_TOP = 1;//左上
        int LEFT_BOTTOM = 2;//左下
        int RIGHT_TOP = 3;//右上
        int RIGHT_BOTTOM = 4;//右下

        latLngsList.add(getSite(LEFT_TOP));
        latLngsList.add(getSite(LEFT_BOTTOM));
        latLngsList.add(getSite(RIGHT_BOTTOM));
        latLngsList.add(getSite(RIGHT_TOP));
        latLngsList.add(getSite(LEFT_TOP));
        return latLngsList;
    }

    /**
     * Uses the full screen size rather than the map view size; any key other than 1 to 3 gives the
     * bottom-right corner. fromScreenLocation converts pixels to coordinates using the current
     * projection.
     */
    private LatLng getSite(int key) {
        Point point = new Point();
        if (key == 1) {
            point.x = 0;
            point.y = 0;
        } else if (key == 2) {
            point.x = 0;
            point.y = AbScreenUtil.getScreenHeight();
        } else if (key == 3) {
            point.x = AbScreenUtil.getScreenWidth();
            point.y = 0;
        } else {
            point.x = AbScreenUtil.getScreenWidth();
            point.y = AbScreenUtil.getScreenHeight();
        }
        return mBaiduMap.getProjection().fromScreenLocation(point);
    }

    /**
     * 增加具体的楼盘 marker
     *
     * @param datas 楼盘数据
     */
    private void addDetailMarker(List<NewHouseItem> datas) {
        // New items get a marker and are registered in both maps; items already cached keep their
        // marker. Every id in the response is collected for the pass below.
        List<Integer> ids = new ArrayList<>();
        for (NewHouseItem item : datas) {
            Marker marker;
            if (!allMarkers.containsKey(item.getId())) {
                LatLng ll = new LatLng(item.getLatitude(), item.getLongitude());
                // 构建MarkerOption，用于在地图上添加Marker
                MarkerOptions options = new MarkerOptions().position(ll).icon(createBuildingView(item)).zIndex(9);
                // 在地图上添加Marker，并显示
                marker = (Marker) mBaiduMap.addOverlay(options);
                marker.setVisible(true);
                allMarkers.put(item.getId(), marker);
                idsMap.put(marker, item);
            }
            ids.add(item.getId());
        }
        // Markers missing from this response are hidden. Example: cached {1,2} and response {2,3}
        // end with 3 added, 2 visible and 1 hidden.
        for (Integer id : allMarkers.keySet()) {
            if (ids.contains(id)) {
                if (!allMarkers.get(id).isVisible()) {
                    allMarkers.get(id).setVisible(true);
                }
            } else {
                allMarkers.get(id).setVisible(false);
            }
        }
        // Region circles go away because building mode is now shown.
        removeAllRegion();//移除过多所有区域数据
    }

    /**
     * 增加区域聚合 marker
     *
     * @param regionBeanList 区域模块数据
     */
    private void addRegionMarker(List<RegionBean> regionBeanList) {
        // Old circles are removed first so repeated calls do not stack duplicate circles.
        removeAllRegion();//移除过多所有区域数据
        for (RegionBean regionBean : regionBeanList) {
            LatLng ll = new LatLng(regionBean.getLatitude(), regionBean.getLongitude());
            // 构建MarkerOption，用于在地图上添加Marker
            MarkerOptions markerOptions = new MarkerOptions().position(ll).icon(createCircleView(regionBean.getAreaName(), "" + regionBean.getCount())).zIndex(9);
            // 在地图上添加Marker，并显示
            Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
            regionMarkers.add(marker);
        }
        // Building markers are hidden so the two modes never show together.
        hiddenAllMakers();//隐藏所有楼盘
    }

    /**
     * 移除所有区域聚合
     */
    public void removeAllRegion() {
        for (Marker marker : regionMarkers) {
            marker.remove();
        }
        regionMarkers.clear();
    }

    /**
     * 隐藏所有楼盘缓存
     */
    public void hiddenAllMakers() {
        for (Integer id : allMarkers.keySet()) {
            Marker marker = allMarkers.get(id);
            if (marker.isVisible()) {
                marker.setVisible(false);
            }
        }
    }

    @Override
    public void onLocationChanged(TopLocation p0) {
        // A null fix is ignored and the last position stays.
        if (p0 == null) return;
        currentLat = p0.getLatitude();
        currentLong = p0.getLongitude();
        showLocation(p0.getLocation());
    }

    /**
     * 定位并显示
     *
     * @param location 定位点
     */

    public void showLocation(BDLocation location) {
        // With no BDLocation, as when the saved location is restored, accuracy and direction are
        // 0.
        MyLocationData data = new MyLocationData.Builder().accuracy(location != null ? location.getRadius() : 0).direction(location != null ? location.getDirection() : 0)
                .latitude(currentLat).longitude(currentLong).build();
        if (mBaiduMap == null) return;
        mBaiduMap.setMyLocationData(data);
        // NORMAL mode with direction enabled and no custom icon.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
    }

    /**
     * 刷新地图聚合
     */
    public void refreshRegionMap() {
        // A non-empty cache is redrawn locally; an empty one, after refreshMap or an empty
        // response, triggers a new request.
        if (cacheRegionBeanList.size() > 0) {
            addRegionMarker(cacheRegionBeanList);
        } else {
            requestRegionNum(localParams);
        }
    }

    /**
     * 移动到指定区域中心点
     *
     * @param latLng  指定区域
     * @param isCity  是否是移动城市
     */
    public void toRegionCenter(LatLng latLng, boolean isCity) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Districts use 13.9, below the threshold of 15, so centring on a district stays in region
        // mode; cities use 12.
        builder.zoom(isCity ? ZOOM_INIT : 13.9f).target(latLng);
        mapStatus = builder.build();
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.animateMapStatus(status);
    }

    /**
     * 刷新区域数量
     * @param params 查询参数
     */
    public void requestRegionNum(NewHouseSearch params) {
        if (params == null) return;
        // Removing the district and block filters makes the counts cover every district; callers
        // pass localParams, so the stored conditions change too.
        params.setDistrictIds(null);
        params.setBlockIds(null);
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getAreaCountNewHouse(params)
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycle())
                .subscribe(new NetSubscriber<List<RegionBean>>() {
                    @Override
                    public void onNext(KKHttpResult<List<RegionBean>> response) {
                        if (response.getData() != null) {
                            // The response replaces the cache; a null response removes the circles
                            // but keeps the old cache.
                            cacheRegionBeanList = response.getData();
                            addRegionMarker(cacheRegionBeanList);
                        } else {
                            removeAllRegion();//移除所有区域聚合
                        }
                    }
                });
    }

    /**
     * Set by a district-circle click; the next building response reads it and resets it.
     */
    private boolean showNum;

    /**
     * 请求可视区域内的楼盘
     *
     * @param params 查询参数
     */
    public void requestDetailBuilding(NewHouseSearch params) {
        if (params == null) return;
        // The search is limited to the visible screen polygon; page 1 with size 10000 fetches the
        // buildings in view in a single page.
        params.setPloygon(getPloygons());
        params.setPageSize(10000);
        params.setPageIndex(1);
        params.setDistrictIds(null);
        params.setBlockIds(null);
        BaseBrokerApiManager.getInstance()
                .create(BrokerServiceApi.class)
                .getNewHouseList(params)
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycle())
                .subscribe(new NetSubscriber<WrapList<NewHouseItem>>(null) {
                    @Override
                    public void onNext(KKHttpResult<WrapList<NewHouseItem>> response) {
                        if (response.getData() != null) {
                            addDetailMarker(response.getData().getItems());
                            if (showNum) {
                                // The total count from the response is shown through a string
                                // resource.
                                AbToast.show(String.format(getString(R.string.txt_search_map_num_tips), "" + response.getData().getCount()));
                            }
                        } else {
                            hiddenAllMakers();
                        }
                        // Reset on every response, with or without data, so the count toast
                        // appears at most once per click.
                        showNum = false;
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The MapView must receive the fragment's lifecycle calls.
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the marker caches and map overlays, stops location updates and recycles the
        // location icon bitmap before destroying the map view.
        allMarkers.clear();
        regionMarkers.clear();
        idsMap.clear();
        mBaiduMap.clear();
        if (locationManager != null)
            locationManager.deactive();
        myMap.recycle();
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes map rendering paused in onPause.
        mapView.onResume();
    }
}
