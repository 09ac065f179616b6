/*
 * Shows houses on a Baidu map in three modes: markers with area counts up to zoom 15, one marker
 * per item above zoom 15, and a subway mode that draws one line with its stations. The map's
 * status-change callback records the new zoom in lastZoom and then decides which layer to redraw.
 * The abstract refresh hooks load the data, which comes back through cacheRegionBeanList and
 * addDetailMarker. Subway mode runs as a chain of async searches: updateSubwayLine, then a city
 * POI search on the line name, then a bus-line search on the found uid, which fills stations and
 * draws the markers. The device location is restored at start and updated by LocationManager
 * callbacks.
 */
package com.kakao.topbroker.control.map.fragment;

import android.graphics.Point;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.common.control.fragment.CBaseFragment;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.location.LocationHelper;
import com.kakao.common.location.LocationManager;
import com.kakao.common.vo.TopLocation;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.post.adddemand.RegionBean;
import com.kakao.topbroker.bean.version6.Region;
import com.kakao.topbroker.bean.version6.SubWayLine;
import com.kakao.topbroker.bean.version6.SubWayStop;
import com.kakao.topbroker.control.map.model.MapItem;
import com.dorvono.dorvono.utils.AbScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Handles marker clicks, map status changes and location updates itself; setListener registers the
 * first two on the map and initData passes this to the LocationManager.
 */
public abstract class BaseHouseMapFragment extends CBaseFragment implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, LocationManager.KKLocationListener {

    private MapView mapView;
    protected BaiduMap mBaiduMap;
    private RelativeLayout rlSwitch;
    private TextView tvSwitch;
    private Button btn_loc;

    private BitmapDescriptor myMap = BitmapDescriptorFactory.fromResource(R.drawable.zs_ico_myloction);
    /**
     * Last known position, set from the saved location or from location callbacks; updateRegion
     * treats currentLat > 0 as having a position.
     */
    private double currentLat;
    private double currentLong;
    private LocationManager locationManager;


    /**
     * Zoom bands used throughout: up to ZOOM_DISTRICT shows area markers and above it item
     * markers, while station icons change style at ZOOM_STATION and ZOOM_STATION_DETAIL.
     */
    protected static final float ZOOM_INIT = 12;
    protected static final float ZOOM_STATION = 14;
    protected static final float ZOOM_DISTRICT = 15;
    protected static final float ZOOM_STATION_DETAIL = 16;
    private MapStatus mapStatus;
    /**
     * Zoom from the last finished status change. It picks the click branch in onMarkerClick and
     * the station icon style, so it must be updated before stations are redrawn.
     */
    protected float lastZoom = ZOOM_INIT;
    protected boolean showNum;//是否显示数字，主要针对最大zoom
    /**
     * refreshRegionMap draws from this list when it is not empty and otherwise calls
     * refreshRegionData; updateRegion empties it.
     */
    protected List<RegionBean> cacheRegionBeanList = new ArrayList<>();//缓存区域信息
    protected List<Marker> regionMarkers = new ArrayList<Marker>();

    /**
     * Keyed by item id so addDetailMarker creates each item's marker once and later only toggles
     * its visibility; entries are dropped only in onDestroy.
     */
    protected Map<Long, Marker> houseMarkers = new HashMap<Long, Marker>();

    /**
     * Kept parallel to stations: showSubwayStation adds one marker per station in the same order,
     * and onMarkerClick turns a marker's index back into its station.
     */
    protected List<Marker> stationMarkers = new ArrayList<Marker>();//地铁站
    protected List<Overlay> selectStationOverlays = new ArrayList<Overlay>();//选择的地铁站
    private List<BusLineResult.BusStation> stations = new ArrayList<>();//原始站点数据
    private List<BusLineResult.BusStation> selectStations = new ArrayList<>();//所选站点
    private SubWayLine selectSubWayline;
    /**
     * Filled from the station ids given to updateSubwayLine; toSubWayStops matches these against
     * the searched stations with isAlike to build selectStations.
     */
    final List<SubWayStop> selectSubWayStops = new ArrayList<>();//地铁站信息
    private Overlay subWayLine;//地铁线
    private PoiSearch poiSearch;
    private BusLineSearch busLineSearch;

    /**
     * Reverse lookup from a detail marker to its item, used when a detail marker is clicked.
     */
    protected Map<Marker, MapItem> idsMap = new HashMap<Marker, MapItem>();

    /**
     * Set by updateSubwayLine and cleared by updateRegion; it picks the branch taken in
     * onMapStatusChangeFinish.
     */
    private boolean isShowSubWay = false;
    /**
     * Set when the map reports it has loaded; the next updateRegion then redraws regions whatever
     * the zoom, and clears the flag.
     */
    private boolean callFirst = false; //地图加载完成后的首次刷新

    /**
     * Called once at the end of initView with the switch views from the layout.
     */
    protected abstract void setSwitch(RelativeLayout rlSwitch, TextView tvSwitch);


    @Override
    protected void initView(View v) {
        // mBaiduMap is taken from this view; every later map call assumes initView has run.
        mapView = (MapView) findView(v, R.id.bmapView);
        rlSwitch = (RelativeLayout) findView(v, R.id.rl_switch);
        tvSwitch = (TextView) findView(v, R.id.tv_switch);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        btn_loc = (Button) findView(v, R.id.loc_btn);

        // Takes out the MapView's child at index 1, so the effect depends on the order of the SDK
        // view's children.
        mapView.removeViewAt(1);

        setSwitch(rlSwitch, tvSwitch);
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_cluster;
    }

    @Override
    protected void initData() {

        // A saved location is drawn at once with zero accuracy and direction, because showLocation
        // gets no BDLocation; live updates replace it later.
        TopLocation topLocation = LocationHelper.restoreLocationAddress();
        if (topLocation != null) {
            currentLat = topLocation.getLatitude();
            currentLong = topLocation.getLongitude();
            showLocation(null);
        }
        // 开启定位监听
        locationManager = new LocationManager(getActivity(), this);
        // Stays active until onDestroy calls deactive.
        locationManager.activate();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The map SDK needs its view to follow the fragment's pause, resume and destroy.
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Clears marker bookkeeping and the map, stops location and both searches, and frees the
        // location icon; mapView.onDestroy comes last so the map calls before it still run on a
        // live map.
        super.onDestroy();
        houseMarkers.clear();
        regionMarkers.clear();
        idsMap.clear();
        mBaiduMap.clear();
        if (locationManager != null) {
            locationManager.deactive();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (busLineSearch != null) {
            busLineSearch.destroy();
        }
        myMap.recycle();
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void setListener() {
        btn_loc.setOnClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
        // Runs once the map has loaded: callFirst is set before initRefreshMap so that an
        // updateRegion started from that hook redraws regions.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                callFirst = true;
                initRefreshMap();
            }
        });
    }

    /**
     * Hook run after the map has loaded, meant for the first data load.
     */
    protected abstract void initRefreshMap();


    @Override
    @Instrumented
    public void onClick(View v) {
        // In this class the body only passes the click, including the location button's, to
        // VdsAgent.onClick.
        VdsAgent.onClick(this, v);
    }

    //--------------------地图事件BEGIN-----------------------------------------
    @Override
    public void onLocationChanged(TopLocation topLocation) {
        // A null update is ignored; otherwise the position fields are updated and drawn with the
        // fix's radius and direction.
        if (topLocation == null) return;
        currentLat = topLocation.getLatitude();
        currentLong = topLocation.getLongitude();
        showLocation(topLocation.getLocation());
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Area markers only react while at area zoom and item markers only above it, which matches
        // the layer that is visible.
        if (regionMarkers.contains(marker) && lastZoom <= ZOOM_DISTRICT) {
            MapStatus.Builder builder = new MapStatus.Builder();
            // Targets zoom 15.1, just above ZOOM_DISTRICT. Starting from 12, the finished change
            // has old 12 and new 15.1, which are not both <= 15, so onMapStatusChangeFinish calls
            // refreshDetailData.
            builder.zoom(ZOOM_DISTRICT + 0.1f).target(marker.getPosition());
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
            mapStatus = builder.build();
            mBaiduMap.animateMapStatus(mapStatusUpdate);
            showNum = true;
        } else if (idsMap.containsKey(marker) && lastZoom > ZOOM_DISTRICT) {
            //小区和房源点击跳转
            MapItem item = idsMap.get(marker);
            if (item != null) {
                item.click(getActivity());
            }
        } else if (stationMarkers.contains(marker)) {
            // The index into stationMarkers is also the station's index in stations, so the bounds
            // check guards against the two lists drifting apart.
            int index = stationMarkers.indexOf(marker);
            if (index >= 0 && index < stations.size()) {
                BusLineResult.BusStation station = stations.get(index);
                // A callback that returns true handles the click itself. Otherwise the clicked
                // station becomes the only selection, the station icons are redrawn, and the map
                // moves to it at zoom 16.
                if (clickStationCallBack == null || !clickStationCallBack.click(selectSubWayline, station)) {
                    selectStations.clear();
                    selectStations.add(station);
                    showSubwayStation();
                    toRegionCenter(station.getLocation(), ZOOM_STATION_DETAIL);
                }
            }
        }
        return false;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (isShowSubWay) {
            boolean notSearchUid = notRefreshSubWayStation(lastZoom, mapStatus.zoom);
            lastZoom = mapStatus.zoom;
            this.mapStatus = mapStatus;
            if (!notSearchUid) {
                showSubwayStation();
            }
            // In subway mode items appear only at station-detail zoom; below it every item marker
            // is hidden.
            if (lastZoom >= ZOOM_STATION_DETAIL) {
                refreshDetailData();
            } else {
                hiddenAllHouseMakers();
            }
        } else if (!(lastZoom <= ZOOM_DISTRICT && mapStatus.zoom <= ZOOM_DISTRICT)) {
            lastZoom = mapStatus.zoom;
            this.mapStatus = mapStatus;
            if (mapStatus.zoom <= ZOOM_DISTRICT) {
                refreshRegionMap();
            } else {
                refreshDetailData();
            }
        } else {
            lastZoom = mapStatus.zoom;
            this.mapStatus = mapStatus;
        }
    }

    /**
     * Called for zoom above ZOOM_DISTRICT, or in subway mode at ZOOM_STATION_DETAIL and above;
     * results are expected through addDetailMarker.
     */
    protected abstract void refreshDetailData();

    /**
     * Called by refreshRegionMap only when cacheRegionBeanList is empty.
     */
    protected abstract void refreshRegionData();

    /**
     * Returns a closed ring of five points: screen corners top-left, bottom-left, bottom-right,
     * top-right and top-left again, each turned into map coordinates.
     */
    protected List<LatLng> getPloygons() {
        List<LatLng> latLngs = new LinkedList<LatLng>();
        latLngs.add(getSite(1));
        latLngs.add(getSite(2));
        latLngs.add(getSite(4));
        latLngs.add(getSite(3));
        latLngs.add(getSite(1));
        return latLngs;
    }

    /**
     * 获取四个角的点的经纬度
     */
    private LatLng getSite(int location) {
        // Code 1 is top-left, 2 bottom-left and 3 top-right, and any other value is bottom-right.
        // Corners use the full screen size and are turned into coordinates through the map's
        // current projection.
        Point p = new Point();
        if (location == 1) {
            p.x = 0;
            p.y = 0;
        } else if (location == 2) {
            p.x = 0;
            p.y = AbScreenUtil.getScreenHeight();
        } else if (location == 3) {
            p.x = AbScreenUtil.getScreenWidth();
            p.y = 0;
        } else {
            p.x = AbScreenUtil.getScreenWidth();
            p.y = AbScreenUtil.getScreenHeight();
        }
        Projection mPrj = mBaiduMap.getProjection();
        return mPrj.fromScreenLocation(p);
    }

    /**
     * 添加新楼盘
     */
    protected void addDetailMarker(List<? extends MapItem> newItems) {
        // Every id in newItems ends up visible and every other known marker is hidden. For
        // example, with markers for ids 1 and 2 and a new list of 2 and 3, it adds a marker for 3,
        // hides 1 and keeps 2 shown; area markers are then removed.
        List<Long> newIds = new ArrayList<>();

        for (MapItem item : newItems) {
            // Known ids keep their old marker and icon, so a changed name does not redraw until
            // the fragment is destroyed.
            if (!houseMarkers.containsKey(item.getId())) {
                LatLng llA = new LatLng(item.getLatitude(), item.getLongitude());
                Marker marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(llA)
                        .icon(createBuildingView(item)).zIndex(9));
                marker.setVisible(true);
                houseMarkers.put(item.getId(), marker);
                idsMap.put(marker, item);
            }
            newIds.add(item.getId());
        }
        // 隐藏没有显示的信息点
        for (Long id : houseMarkers.keySet()) {
            Marker marker = houseMarkers.get(id);
            if (marker == null) {
                continue;
            }

            if (!newIds.contains(id)) {
                marker.setVisible(false);
            } else if (!marker.isVisible()) {

                marker.setVisible(true);
            }
        }
        removeAllRegion();
    }

    /**
     * 添加区域位置
     */
    private void addRegionMarker(List<RegionBean> regionBeanList) {
        // Replaces all area markers with one per entry, each labelled with name and count, then
        // hides the item markers so only one layer shows.
        removeAllRegion();
        for (RegionBean l : regionBeanList) {
            LatLng llA = new LatLng(l.getLatitude(), l.getLongitude());
            Marker m = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(llA)
                    .icon(createCircleView(l.getAreaName(), l.getCount() + "")).zIndex(9));
            regionMarkers.add(m);
        }
        hiddenAllHouseMakers();
    }

    private BitmapDescriptor createCircleView(String name, String num) {
        // Inflates the circle layout with area name and count and turns it into a bitmap; mContext
        // must be set.
        View v = View.inflate(mContext, R.layout.view_circle, null);
        TextView tvRegion = (TextView) v.findViewById(R.id.tv_region);
        TextView tvNum = (TextView) v.findViewById(R.id.tv_num);

        tvRegion.setText(name);
        tvNum.setText(num);

        return BitmapDescriptorFactory.fromView(v);
    }

    private BitmapDescriptor createStationView(BusLineResult.BusStation station) {
        // Style follows lastZoom: below 14 a plain point, from 14 up to below 16 a titled label,
        // and 16 or more a small titled label. The two titled styles use a different background
        // when the station is in selectStations.
        View v;
        if (lastZoom < ZOOM_STATION) {
            v = View.inflate(mContext, R.layout.map_station_point, null);
        } else if (lastZoom < ZOOM_STATION_DETAIL) {
            v = View.inflate(mContext, R.layout.map_station_circle, null);
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.ll_content);
            TextView tvRegion = (TextView) v.findViewById(R.id.tv_region);
            tvRegion.setText(station.getTitle());
            if (selectStations.contains(station)) {
                layout.setBackgroundResource(R.drawable.map_station_select);
            } else {
                layout.setBackgroundResource(R.drawable.map_station_unselect);
            }
        } else {
            v = View.inflate(mContext, R.layout.map_station_round, null);
            TextView tvRegion = (TextView) v.findViewById(R.id.tv_region);
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.ll_content);
            if (selectStations.contains(station)) {
                layout.setBackgroundResource(R.drawable.map_station_small_select);
            } else {
                layout.setBackgroundResource(R.drawable.map_station_small_unselect);
            }
            tvRegion.setText(station.getTitle());
        }
        return BitmapDescriptorFactory.fromView(v);
    }

    private BitmapDescriptor createBuildingView(MapItem item) {
        View v = View.inflate(mContext, R.layout.view_building, null);
        TextView tvName = (TextView) v.findViewById(R.id.tv_name);
        tvName.setText(item.getName());
        return BitmapDescriptorFactory.fromView(v);
    }

    //--------------------地图事件END-----------------------------------------

    //--------------------地图操作方法------------------------------------------
    private void clearSubWay() {
        // Resets all subway state, including the selected stops, so a caller that needs the stops
        // afterwards must copy them first, as updateSubwayLine does.
        removeSubWayLineMarker();
        removeSubWayStationMarker();
        stations.clear();
        selectStations.clear();
        selectSubWayStops.clear();
        selectSubWayline = null;
    }

    private void removeSubWayLineMarker() {
        if (subWayLine != null) {
            subWayLine.remove();
            subWayLine = null;
        }
    }

    private void removeSubWayStationMarker() {
        // Removes the overlays from the map as well as from the lists, so showSubwayStation can
        // redraw from scratch.
        if (stationMarkers != null) {
            for (Marker marker : stationMarkers) {
                marker.remove();
            }
            stationMarkers.clear();
        }

        if (selectStationOverlays != null) {
            for (Overlay overlay : selectStationOverlays) {
                overlay.remove();
            }
            selectStationOverlays.clear();
        }
    }

    protected void removeAllRegion() {
        for (Marker marker : regionMarkers) {
            marker.remove();
        }
        regionMarkers.clear();
    }

    /**
     * Hides without removing, which lets addDetailMarker show the same markers again without
     * recreating them.
     */
    protected void hiddenAllHouseMakers() {
        for (Long id : houseMarkers.keySet()) {
            Marker marker = houseMarkers.get(id);
            if (marker == null) {
                continue;
            }
            if (marker.isVisible()) {
                marker.setVisible(false);
            }
        }
    }

    /**
     * 显示我当前的位置
     */
    private void showLocation(BDLocation bdLocation) {
        // The location data is built from the stored fields, with accuracy and direction taken
        // from bdLocation only when it is given.
        MyLocationData locData = new MyLocationData.Builder().accuracy(bdLocation != null ? bdLocation.getRadius() : 0).// 此处设置开发者获取到的方向信息，顺时针0-360
                direction(bdLocation != null ? bdLocation.getDirection() : 0).latitude(currentLat).longitude(currentLong).build();

        // ///地图中显示当前精确位置
        if (mBaiduMap == null) {
            return;
        }
        mBaiduMap.setMyLocationData(locData);

        // 定位图标定义
        MyLocationConfiguration config;
        // Normal mode with direction enabled and a null icon, so the SDK's default marker is used.
        config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        mBaiduMap.setMyLocationConfigeration(config);
    }

    /**
     * 刷新区域地图
     */
    protected void refreshRegionMap() {
        // A non-empty cache is redrawn without a new request; only an empty cache asks for data.
        if (cacheRegionBeanList.size() > 0) {
            addRegionMarker(cacheRegionBeanList);
        } else {
            refreshRegionData();
        }
    }

    protected void toRegionCenter(LatLng latLng, float mapZoom) {
        // Stores the target as mapStatus and animates. The final zoom reaches lastZoom later, when
        // onMapStatusChangeFinish runs.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(mapZoom).target(latLng);
        mapStatus = builder.build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * 刷新区域
     */
    protected void updateRegion(boolean toRegion, Region region, List<Long> areaIds) {
        // Leaves subway mode and drops cached areas before any camera move, so the refresh below
        // starts from empty state.
        removeAllRegion();
        clearSubWay();
        cacheRegionBeanList.clear();
        isShowSubWay = false;
        if (toRegion) {
            // When moving, the first area id is centred if found with non-zero coordinates,
            // otherwise the region's centre, otherwise the current position at 13.9. A zero
            // coordinate means no move.
            if (areaIds != null && areaIds.size() > 0 & region != null) {
                Region searchArea = region.search(areaIds.get(0));
                if (searchArea != null && searchArea.getLatitude() != 0 && searchArea.getLongitude() != 0) {
                    toRegionCenter(new LatLng(searchArea.getLatitude(), searchArea.getLongitude()), ZOOM_INIT);
                }
            } else if (region != null) {
                if (region.getLatitude() != 0 && region.getLongitude() != 0) {
                    toRegionCenter(new LatLng(region.getLatitude(), region.getLongitude()), ZOOM_INIT);
                }
            } else if (currentLat > 0) {
                toRegionCenter(new LatLng(currentLat, currentLong), 13.9f);
            }
        }
        // Uses lastZoom from before any animation above; when the animation finishes,
        // onMapStatusChangeFinish may refresh once more by its own rules.
        if (callFirst || lastZoom <= ZOOM_DISTRICT || toRegion) {
            refreshRegionMap();
        } else {
            refreshDetailData();
        }
        callFirst = false;
    }

    /**
     * 渲染地铁信息
     */
    public void updateSubwayLine(List<SubWayLine> subWayLines, boolean toRegion, List<Long> areaIds, List<Long> stationIds) {
        // Enters subway mode and clears the area and item layers first, so bad input still leaves
        // the map in subway mode with nothing drawn.
        removeAllRegion();
        hiddenAllHouseMakers();
        isShowSubWay = true;
        if (subWayLines == null || areaIds == null || areaIds.size() == 0) {
            return;
        }
        // Only the first area id picks the line.
        final SubWayLine subWayLine = SubWayLine.findSubwayLine(subWayLines, areaIds.get(0));
        if (subWayLine == null) return;//找不到地铁线

        selectSubWayStops.clear();
        if (stationIds != null) {
            for (Long id : stationIds) {
                // An id of 0 is skipped when collecting the selected stops.
                if (id != 0) {
                    SubWayStop subWayStop = SubWayLine.findSubStation(subWayLines, id);
                    selectSubWayStops.add(subWayStop);
                }
            }
        }

        //刷新地铁
        if (selectSubWayline == null || selectSubWayline.getLineId() != subWayLine.getLineId() || BaseHouseMapFragment.this.subWayLine == null) {
            // A new line, or one whose polyline was never drawn, needs a fresh search. clearSubWay
            // empties selectSubWayStops, so the stops are copied and put back before searching.
            List<SubWayStop> keepStops = new ArrayList<>(selectSubWayStops);
            clearSubWay();
            selectSubWayStops.addAll(keepStops);
            selectSubWayline = subWayLine;
            searchSubWay(selectSubWayline, toRegion);
        } else {
            // Same line already drawn: only the selection is reapplied to the stations found
            // earlier.
            toSubWayStops(stations, toRegion);
        }
        // At station-detail zoom the items are reloaded for the new line.
        if (lastZoom >= ZOOM_STATION_DETAIL) {
            refreshDetailData();
        }
    }

    private void searchSubWay(SubWayLine subWayLine, final boolean toRegion) {
        // 定义地铁站点搜索对象
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        PoiSearch mPoiSearch = PoiSearch.newInstance();
        poiSearch = mPoiSearch;
        OnGetPoiSearchResultListener mPoiListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                // Only the first result of type SUBWAY_LINE is used; its uid drives the bus-line
                // search.
                for (PoiInfo subway : poiResult.getAllPoi()) {
                    if (subway.type == PoiInfo.POITYPE.SUBWAY_LINE) {
                        searchSubWayLine(subway.uid, toRegion);
                        break;
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        };
        mPoiSearch.setOnGetPoiSearchResultListener(mPoiListener);
        //查询站点
        mPoiSearch.searchInCity(new PoiCitySearchOption().city(AbUserCenter.getCityName()).keyword(subWayLine.getLineName()));
    }

    private void searchSubWayLine(String subWayName, final boolean toRegion) {
        // 定义线路搜索对象
        if (busLineSearch != null) {
            busLineSearch.destroy();
        }
        BusLineSearch mBusLineSearch = BusLineSearch.newInstance();
        busLineSearch = mBusLineSearch;
        OnGetBusLineSearchResultListener mBusLineListener = new OnGetBusLineSearchResultListener() {
            @Override
            public void onGetBusLineResult(BusLineResult busLineResult) {
                if (busLineResult != null && busLineResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // On success stations is replaced in result order, the polyline is drawn, and
                    // then the selection and camera are applied.
                    stations.clear();
                    if (busLineResult.getStations() != null) {
                        stations.addAll(busLineResult.getStations());
                    }
                    showSubwayLine(busLineResult);
                    toSubWayStops(stations, toRegion);
                }
            }
        };
        mBusLineSearch.setOnGetBusLineSearchResultListener(mBusLineListener);
        mBusLineSearch.searchBusLine(new BusLineSearchOption().city(AbUserCenter.getCityName()).uid(subWayName));
    }

    private void toSubWayStops(List<BusLineResult.BusStation> stations, Boolean toRegion) {
        // selectStations keeps the order of stations, not of the selected stops. With no selected
        // stops it stays empty.
        selectStations.clear();
        if (selectSubWayStops.size() > 0) {
            for (BusLineResult.BusStation station : stations) {
                for (SubWayStop subWayStop : selectSubWayStops) {
                    if (subWayStop.isAlike(station)) {
                        selectStations.add(station);
                        break;
                    }
                }
            }
        }
        // Without toRegion only selectStations changes; icons are redrawn at the next
        // showSubwayStation.
        if (toRegion) {
            showSubwayStation();
            if (selectStations != null && selectStations.size() > 0) {
                // One selected station centres at zoom 16 and several at zoom 14 on the first.
                // With none selected, the middle station is used at zoom 12, for example index 3
                // of 7.
                toRegionCenter(selectStations.get(0).getLocation(), selectStations.size() > 1 ? ZOOM_STATION : ZOOM_STATION_DETAIL);
            } else if (stations.size() > 0) {
                toRegionCenter(stations.get(stations.size() / 2).getLocation(), ZOOM_INIT);
            }
        }
    }

    private void showSubwayLine(BusLineResult busLineResult) {
        // Joins the way points of every step into one polyline, drawn only with more than two
        // points and at zIndex 8, below markers at 9.
        if (busLineResult != null && busLineResult.getSteps() != null) {
            List<LatLng> latLngs = new ArrayList<>();
            for (BusLineResult.BusStep busStep : busLineResult.getSteps()) {
                latLngs.addAll(busStep.getWayPoints());
            }
            if (latLngs.size() > 2) {
                OverlayOptions ooPolyLine = new PolylineOptions().width(10).color(0xAAFF0000)
                        .points(latLngs).zIndex(8);
                subWayLine = mBaiduMap.addOverlay(ooPolyLine);
            }
        }
    }

    private void showSubwayStation() {
        // Redraws every station marker in stations order, which keeps the index match with
        // stationMarkers.
        if (stations == null) return;
        removeSubWayStationMarker();
        for (BusLineResult.BusStation station : stations) {
            Marker marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(station.getLocation()).anchor(0.5f, 0.5f)
                    .icon(createStationView(station)).zIndex(9));
            stationMarkers.add(marker);
        }

        // The filled circles, radius 1000 in map units, appear around selected stations only at
        // zoom 16 or more.
        if (lastZoom >= ZOOM_STATION_DETAIL) {
            for (BusLineResult.BusStation station : selectStations) {
                OverlayOptions ooCircle = new CircleOptions().fillColor(0x384D73B3)
                        .center(station.getLocation()).stroke(new Stroke(3, 0x784D73B3)).radius(1000);
                Overlay overlay = mBaiduMap.addOverlay(ooCircle);
                selectStationOverlays.add(overlay);
            }
        }
    }

    /**
     * Lets the host take over station clicks; returning true stops the default selection and zoom.
     */
    public interface ClickStationCallBack {

        boolean click(SubWayLine subWayLine, BusLineResult.BusStation station);
    }

    private ClickStationCallBack clickStationCallBack;

    public void setClickStationCallBack(ClickStationCallBack clickStationCallBack) {
        this.clickStationCallBack = clickStationCallBack;
    }

    private boolean notRefreshSubWayStation(float lastZoom, float newZoom) {
        // True when both zooms fall in the same station band: below 14, from 14 up to below 16, or
        // 16 and above. For example 14.5 to 15.9 needs no redraw, but 13.9 to 14 does.
        return (lastZoom >= ZOOM_STATION_DETAIL && newZoom >= ZOOM_STATION_DETAIL) ||
                (lastZoom < ZOOM_STATION && newZoom < ZOOM_STATION) ||
                (lastZoom < ZOOM_STATION_DETAIL && lastZoom >= ZOOM_STATION && newZoom < ZOOM_STATION_DETAIL && newZoom >= ZOOM_STATION);
    }

    protected void clearAll(){

    }
}
