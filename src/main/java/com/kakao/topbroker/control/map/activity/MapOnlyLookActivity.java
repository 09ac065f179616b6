/*
 * Shows one coordinate on a Baidu map and plots nearby places of a category picked in a radio
 * group as numbered markers around it. The launch helpers pass the coordinate as string extras.
 * initData parses them and waits for the map-loaded callback, which draws the center marker and
 * then checks a radio button. That check fires checkedChangeListener, which clears the map,
 * re-adds the center marker and starts a nearby search whose result listener adds the markers and
 * zooms to fit them. The fields point, mOption and address are shared across these callbacks, and
 * the GPS image offers to hand the coordinate to another map app.
 */
package com.kakao.topbroker.control.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.map.MapHelper;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;

import java.util.ArrayList;
import java.util.List;

public class MapOnlyLookActivity extends CBaseActivity {

    /**
     * Passed as the radius of every nearby search started in checkedChangeListener.
     */
    public static final int MAX_SEARCH_DISTANCE = 10000;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Center of the map, of each nearby search and of the zoom box; initData leaves it at (0,0)
     * when the extras are missing or cannot be parsed.
     */
    private LatLng point;
    /**
     * Built in showLocation and re-added after every mBaiduMap.clear() in checkedChangeListener;
     * onMapLoaded calls showLocation before checking a button, so this is set by the time the
     * listener uses it.
     */
    private MarkerOptions mOption;
    private PoiSearch mPoiSearch;
    /**
     * Largest absolute latitude and longitude offsets of any search result from point; reset to
     * zero for each new result set.
     */
    private double maxLatitude,maxLongitude;
    BitmapDescriptor mBitMap = BitmapDescriptorFactory.fromResource(R.drawable.ico_map_my_locaton);
    private RadioGroup radioGroup;

    /**
     * Marker icons in the same order as radioBtn1 to radioBtn6; getRes picks one by index 0 to 5.
     */
    private Integer[] iconRes = new Integer[]{
            R.drawable.ico_map_1_location,
            R.drawable.ico_map_2_location,
            R.drawable.ico_map_3_location,
            R.drawable.ico_map_4_location,
            R.drawable.ico_map_5_location,
            R.drawable.ico_map_6_location
    };
    private ImageView imgGps;
    /**
     * Category label from the intent, matched against the map_radio strings by getViewId to choose
     * the initially checked button.
     */
    private String key;
    public InfoWindow mInfoWindow;
    private String address;
    private TextView tvAdd;

    /**
     * Coordinates travel as strings because initData reads them with getStringExtra; no key is
     * set, so getViewId falls back to radioBtn1, and neither helper sets the address extra, so the
     * address label stays hidden.
     */
    public static void launch(Context context, double lat, double lng) {
        Intent intent = new Intent(context, MapOnlyLookActivity.class);
        intent.putExtra("Lat", lat + "");
        intent.putExtra("Lng", lng + "");
        context.startActivity(intent);
    }

    /**
     * The key must equal one of the map_radio strings exactly to preselect that category; any
     * other value selects the first button.
     */
    public static void launch(Context context, double lat, double lng, String key) {
        Intent intent = new Intent(context, MapOnlyLookActivity.class);
        intent.putExtra("Lat", lat + "");
        intent.putExtra("Lng", lng + "");
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle(getString(R.string.map_near_poi)).setLineVisibility(View.VISIBLE);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_map_only_look);
    }

    @Override
    protected void initView() {
        mMapView = (MapView) findViewById(R.id.bdmap);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        imgGps = (ImageView) findViewById(R.id.img_gps);
        //清除选中，地图加载后check时会执行checkedChangeListener
        radioGroup.clearCheck();
        // Hides the map view's second child, but only when it exists and is an ImageView, so a
        // different child layout is left alone.
        View child = mMapView.getChildAt(1);
        if (child != null && child instanceof ImageView) {
            child.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initData() {
        mPoiSearch = PoiSearch.newInstance();
        String lat = getIntent().getStringExtra("Lat");
        String lng = getIntent().getStringExtra("Lng");
        if (getIntent().hasExtra("key")) {
            key = getIntent().getStringExtra("key");
        }
        if (getIntent().hasExtra("address")) {
            address = getIntent().getStringExtra("address");
        }
        // showPop later passes this label's text, including the "地址:" prefix, as the place name to
        // the external map app.
        if (TextUtils.isEmpty(address)) {
            tvAdd.setVisibility(View.GONE);
        } else {
            tvAdd.setVisibility(View.VISIBLE);
            tvAdd.setText("地址:" + address);
        }
        // Missing values become "0" so parsing still succeeds and the map centers on (0,0).
        if (StringUtil.isNull(lat)) {
            lat = "0";
        }
        if (StringUtil.isNull(lng)) {
            lng = "0";
        }
        //隐藏缩放控件
        mMapView.showZoomControls(false);
        //隐藏比例尺
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        // Preset so that point is never null: if lat is "abc", parseDouble throws, the catch only
        // logs, and point stays (0,0).
        point = new LatLng(0, 0);
        try {
            point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mMapView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });
        // Drawing and searching wait for the map to load; the order matters because showLocation
        // creates mOption before check() triggers the listener that re-adds it, and clearCheck in
        // initView guarantees this check counts as a change.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                showLocation();
                MapOnlyLookActivity.this.radioGroup.check(getViewId(key));
            }
        });
    }

    @Override
    protected void setListener() {
        imgGps.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                showPop();
            }
        });
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Any error, a null list or an empty list skips the marker code and ends at the
                // plain pan to point below.
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<PoiInfo> allPoi = poiResult.getAllPoi();
                    if (allPoi != null && allPoi.size() > 0) {
                        maxLatitude = 0;
                        maxLongitude = 0;
                        List<OverlayOptions> options = new ArrayList<>();
                        for (PoiInfo poi : allPoi) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extraInfo", poi.name);
                            // The icon comes from whichever button is checked when results arrive;
                            // getRes maps "none checked" (-1) to the first icon.
                            options.add(new MarkerOptions()
                                    .position(poi.location)
                                    .icon(BitmapDescriptorFactory
                                            .fromResource(getRes(radioGroup.getCheckedRadioButtonId())))
                                    .extraInfo(bundle));
                            // Example: with point at latitude 31.20 and results at 31.23 and
                            // 31.18, the offsets are 0.03 and 0.02, so maxLatitude ends at 0.03.
                            maxLatitude = Math.abs(poi.location.latitude - point.latitude) > maxLatitude ? Math.abs(poi.location.latitude - point.latitude) : maxLatitude;
                            maxLongitude = Math.abs(poi.location.longitude - point.longitude) > maxLongitude ? Math.abs(poi.location.longitude - point.longitude) : maxLongitude;
                        }
                        mBaiduMap.addOverlays(options);
                        // When every result lies exactly on point both maxima stay zero, so
                        // instead of a zero-size box the code falls through to centring on point.
                        if (maxLongitude > 0 || maxLatitude > 0) {
                            // The box is symmetric around point: with point (31.20, 121.40),
                            // maxLatitude 0.03 and maxLongitude 0.05, the corners are (31.23,
                            // 121.45) and (31.17, 121.35), so the center stays in the middle and
                            // every result fits.
                            LatLng northeast = new LatLng(point.latitude + maxLatitude,
                                    point.longitude + maxLongitude); // 东北
                            LatLng southwest = new LatLng(point.latitude - maxLatitude,
                                    point.longitude - maxLongitude); // 西南

                            // 根据LatLng 获取LatLngBounds
                            LatLngBounds bounds = new LatLngBounds.Builder().include(
                                    northeast).include(southwest).build();
                            // 显示指定范围的地图
                            mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                                    .newLatLngBounds(bounds));
                            // Returning here skips the fallback pan that would undo the bounds
                            // animation.
                            return;
                        }
                    }
                }
                // Reached on failure, on no results, or when all results share point's position.
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Any open window is hidden first, so tapping a marker without an "extraInfo"
                // entry, such as the center marker when address is empty, just closes it.
                mBaiduMap.hideInfoWindow();
                if (marker.getExtraInfo() != null && marker.getExtraInfo().containsKey("extraInfo")) {
                    TextView text = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_map_infowindow, null);
                    text.setText(marker.getExtraInfo().getString("extraInfo", ""));
                    // Uses the same -80 offset as the address window in showLocation, so both
                    // kinds of windows sit at the same height above their marker.
                    mInfoWindow = new InfoWindow(text, marker.getPosition(), -80);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                return false;
            }
        });
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            VdsAgent.onCheckedChanged(this, radioGroup, i);
            // findView may return null, and the search is skipped in that case, but the map is
            // still cleared and the center marker re-added.
            RadioButton radioBtn = (RadioButton) findView(radioGroup, i);
            // Clearing removes the previous category's markers; the center marker has to be
            // re-added because clear drops it too.
            mBaiduMap.clear();
            mBaiduMap.addOverlay(mOption);
            if (point != null && radioBtn != null) {
                // The radio button's text becomes the keyword, and results come back
                // asynchronously to onGetPoiResult, at most 8 from the first page.
                mPoiSearch.searchNearby(new PoiNearbySearchOption()
                        .keyword(radioBtn.getText().toString())
                        .location(point)
                        .sortType(PoiSortType.comprehensive)
                        .radius(MAX_SEARCH_DISTANCE)
                        .pageNum(0)
                        .pageCapacity(8));
            }
        }
    };

    /**
     * Adds the center marker and centres the map on point without animation; if address is set,
     * the marker carries it for taps and an info window with it opens.
     */
    private void showLocation() {
        if (point != null) {
            mOption = new
                    MarkerOptions().position(point)
                    .icon(mBitMap);
            if (!TextUtils.isEmpty(address)) {
                Bundle bundle = new Bundle();
                bundle.putString("extraInfo", address);
                mOption.extraInfo(bundle);
                // Posted to the map view's queue, so the window is shown after this callback
                // returns rather than from inside it.
                mMapView.post(new Runnable() {
                    @Override
                    public void run() {
                        TextView text = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_map_infowindow, null);
                        text.setText(address);
                        mInfoWindow = new InfoWindow(text, point, -80);
                        mBaiduMap.showInfoWindow(mInfoWindow);
                    }
                });

            }
            mBaiduMap.addOverlay(mOption);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(point)
                    .build()
            ));
        }
    }


    /**
     * Only reports the click to VdsAgent; no view is handled here.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * The bitmap is recycled and the map and search released before the references are cleared, so
     * nothing here may touch mBitMap or mMapView afterwards.
     */
    @Override
    protected void onDestroy() {
        mBitMap.recycle();
        mMapView.onDestroy();
        mPoiSearch.destroy();
        mBitMap = null;
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Maps a checked radio id to its icon; any unknown id, including -1 when nothing is checked,
     * falls to the default and gets the first icon.
     */
    private int getRes(int id) {
        int res;
        switch (id) {
            case R.id.radioBtn1:
                res = iconRes[0];
                break;
            case R.id.radioBtn2:
                res = iconRes[1];
                break;
            case R.id.radioBtn3:
                res = iconRes[2];
                break;
            case R.id.radioBtn4:
                res = iconRes[3];
                break;
            case R.id.radioBtn5:
                res = iconRes[4];
                break;
            case R.id.radioBtn6:
                res = iconRes[5];
                break;
            default:
                res = iconRes[0];
        }
        return res;
    }

    /**
     * Compares against the localized map_radio strings in order; null, empty or unmatched values
     * return radioBtn1.
     */
    private int getViewId(String value) {
        if (TextUtils.isEmpty(value)) {
            return R.id.radioBtn1;
        }
        if (value.equals(getString(R.string.map_radio_1))) {
            return R.id.radioBtn1;
        }
        if (value.equals(getString(R.string.map_radio_2))) {
            return R.id.radioBtn2;
        }
        if (value.equals(getString(R.string.map_radio_3))) {
            return R.id.radioBtn3;
        }
        if (value.equals(getString(R.string.map_radio_4))) {
            return R.id.radioBtn4;
        }
        if (value.equals(getString(R.string.map_radio_5))) {
            return R.id.radioBtn5;
        }
        if (value.equals(getString(R.string.map_radio_6))) {
            return R.id.radioBtn6;
        }
        return R.id.radioBtn1;

    }

    /**
     * Builds a bottom menu of three map apps whose item values 1, 2 and 3 match the switch cases
     * in the click listener.
     */
    protected void showPop() {
        IMBottomPopup menu = new IMBottomPopup(this, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                new IMBottomPopup.OnPopupItemOnClickListener() {

                    @Override
                    public void onPopupItemClick(IMActionPopupItem item, int itempostion) {
                        // Items 1 and 2 get point converted with MapHelper.BD09ToGCJ02, while item
                        // 3 keeps point as it is.
                        LatLng latLng = point;
                        if (item.mItemValue != 3)
                            latLng = MapHelper.BD09ToGCJ02(point);
                        switch (item.mItemValue) {
                            case 1:
                                // Each app is opened only if MapHelper reports it installed;
                                // otherwise a toast names the missing app and nothing else
                                // happens.
                                if (MapHelper.isTencentMapInstalled())
                                    MapHelper.openTencentMap(MapOnlyLookActivity.this, 0,0,null, latLng.latitude, latLng.longitude, tvAdd.getText().toString());
                                else
                                    AbToast.show("未安装腾讯地图!");
                                break;
                            case 2:
                                if (MapHelper.isGdMapInstalled())
                                    MapHelper.openGaoDeNavi(MapOnlyLookActivity.this, 0,0,null, latLng.latitude, latLng.longitude, tvAdd.getText().toString());
                                else
                                    AbToast.show("未安装高德地图!");
                                break;
                            case 3:
                                if (MapHelper.isBaiduMapInstalled())
                                    MapHelper.openBaiDuNavi(MapOnlyLookActivity.this, 0,0,null, latLng.latitude, latLng.longitude, tvAdd.getText().toString());
                                else
                                    AbToast.show("未安装百度地图!");
                                break;
                            default:
                                break;
                        }
                    }
                });
        menu.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>腾讯地图</font>"), false, 1, false));
        menu.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>高德地图</font>"), false, 2, false));
        menu.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>百度地图</font>"), false, 3, false));
        menu.setCancleBtn(Html.fromHtml("<font color =#333333>" + getResources().getString(R.string.cancel) + "</font>"));
        menu.showPop(this);
    }


    @Override
    public void onReceive(BaseResponse baseResponse) {

    }
}
