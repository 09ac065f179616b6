/*
 * Lets the user pick a residential place on a Baidu map and hands it back to the caller as a
 * serialized SuggestionData under "suggestionData". initData chooses the starting point from
 * intent extras: a POI uid starts a detail search, a villageName starts a one-result city keyword
 * search, and otherwise device location is used. Map taps and places returned from the
 * neighborhood search screen go through reverse geocoding. Each successful search or geocode fills
 * the shared suggestionData and then calls initCurrentPosition to redraw the marker and the info
 * panel. Search errors fall back to device location.
 */
package com.kakao.second.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.location.LocationManager;
import com.kakao.common.vo.TopLocation;
import com.kakao.second.vo.SuggestionData;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.StringUtil;

public class ActivitySelectVillageByMap extends CBaseActivity implements LocationManager.KKLocationListener, BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener {

    /**
     * Used both when launching ActivitySearchNeighborHood and when matching its reply in
     * onActivityResult.
     */
    public static final int REQUEST_MAP_WHICH_BACK = 200;

    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private PoiSearch mPoiSearch;
    private GeoCoder mGeoSearch;
    /**
     * Shared result built up by every search callback and returned on confirm. It is created in
     * initData, and onActivityResult replaces it wholesale with the object returned by the search
     * screen.
     */
    private SuggestionData suggestionData;
    private Marker myMarker;
    /**
     * When non-empty, this overrides the POI name as the key in every callback. onMapClick clears
     * it so that a tapped spot takes the nearest POI's name.
     */
    private String villageName;
    private LocationManager locationManager;

    private LinearLayout ll_intent_area;
    private TextView tv_location;
    private TextView tv_location_detail;
    private TextView tv_search;
    private ProgressBar progressBar_area;
    /**
     * False means a location fix is awaited. onLocationChanged applies one fix and sets this back
     * to true, so later periodic fixes no longer move the marker.
     */
    private boolean first = true;
    /**
     * Icon for the draggable device-location marker. It is shared across setMyLocation calls and
     * recycled in onDestroy.
     */
    private BitmapDescriptor myMap = BitmapDescriptorFactory.fromResource(R.drawable.zs_ico_myloction);


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_select_by_map);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle(R.string.search_neighborhood_title).setRightText(R.string.sys_confirm).setRightTextClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Confirm is refused until some search or geocode has stored a key. Until then a
                // hint toast is shown and the screen stays open.
                if (suggestionData == null || StringUtil.isNull(suggestionData.getKey())) {
                    AbToast.show(mContext.getString(R.string.house_add_input_village_address_hint));
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("suggestionData", suggestionData);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }).setLineVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        mMapView = findView(R.id.bdmap);
        ll_intent_area = findView(R.id.ll_intent_area);
        tv_location = findView(R.id.tv_location);
        tv_location_detail = findView(R.id.tv_location_detail);
        tv_search = findView(R.id.tv_search);
        progressBar_area = findView(R.id.progressBar_area);
        tv_search.setHint(getString(R.string.map_search_hint));

    }

    @Override
    protected void initData() {
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // Zoom level 13 is the default view, and initCurrentPosition reuses it when recentering on
        // a chosen point.
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(13).build());
        mBaiduMap.setMapStatus(u);
        suggestionData = new SuggestionData();
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        mGeoSearch = GeoCoder.newInstance();
        // Three start cases in priority order: a uid gives an exact POI detail lookup, a
        // villageName alone gives a keyword search, and with neither the device location is used.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("uid"))) {
            initialAreaDisplay();
            villageName = getIntent().getStringExtra("villageName");
            // The answer arrives asynchronously in poiListener.onGetPoiDetailResult, which shows
            // the place or falls back to location on error.
            mPoiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(getIntent().getStringExtra("uid")));
            first = false;
        } else {
            villageName = getIntent().getStringExtra("villageName");
            if (!TextUtils.isEmpty(villageName)) {
                initialAreaDisplay();
                // The search is limited to the user's current city from AbUserCenter and to one
                // result per page. The result is handled in onGetPoiResult.
                mPoiSearch.searchInCity(new PoiCitySearchOption().city(AbUserCenter.getCityName()).keyword(villageName).pageCapacity(1));
            } else {
                locationManager = new LocationManager(this, this, 5000);
                locationManager.activate(true);
                first = false;
            }
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_search).setOnClickListener(this);
        // Relies on mGeoSearch and mBaiduMap already being created in initData; registering before
        // that would dereference null.
        mGeoSearch.setOnGetGeoCodeResultListener(this);
        mBaiduMap.setOnMapClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_MAP_WHICH_BACK) {
                // The search screen's object becomes the current selection, and its key becomes
                // villageName. The reverse geocode then keeps that name while adding city,
                // district and business circle.
                suggestionData = (SuggestionData) data.getSerializableExtra("suggestionData");
                villageName = suggestionData.getKey();
                mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(suggestionData.getLatitude(), suggestionData.getLongitude())));
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.tv_search) {
            Intent intent = new Intent(this, ActivitySearchNeighborHood.class);
            ActivityManagerUtils.getManager().goFoResult(this, intent, REQUEST_MAP_WHICH_BACK);
            // Hides the search hint view once the user has gone to search.
            findViewById(R.id.tv_search_hint).setVisibility(View.GONE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the searchers, the shared marker icon and the map view. locationManager exists
        // only if a location path was taken, hence the null check.
        mPoiSearch.destroy();
        myMap.recycle();
        mMapView.onDestroy();
        mGeoSearch.destroy();
        if (locationManager != null) {
            locationManager.deactive();
        }
    }


    private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // On any search error the loading panel is hidden and device location becomes the
            // fallback. first is set to false so the next fix is applied.
            if (poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ll_intent_area.setVisibility(View.GONE);
                progressBar_area.setVisibility(View.GONE);
                locationManager = new LocationManager(ActivitySelectVillageByMap.this, ActivitySelectVillageByMap.this, 5000);
                locationManager.activate(true);
                first = false;
                return;
            }
            if (AbPreconditions.checkNotEmptyList(poiResult.getAllPoi())) {
                PoiInfo info = null;
                // Keeps the last POI that has coordinates, whereas the reverse-geocode handler
                // keeps the first. With pageCapacity(1) there is normally only one entry.
                for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                    if (poiResult.getAllPoi().get(i).location != null)
                        info = poiResult.getAllPoi().get(i);
                }
                // If no POI has coordinates, the method returns without touching suggestionData or
                // the panel.
                if (info == null) {
                    return;
                }
                // A name passed in or chosen earlier wins. For example, villageName "Garden Court"
                // stays the key even if the POI is named differently.
                suggestionData.setKey(TextUtils.isEmpty(villageName) ? info.name : villageName);
                suggestionData.setAddress(info.address);
                suggestionData.setUid(info.uid);
                suggestionData.setLongitude(info.location.longitude);
                suggestionData.setLatitude(info.location.latitude);
                initCurrentPosition();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            // The detail lookup uses the same fallback to device location as the keyword search.
            if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ll_intent_area.setVisibility(View.GONE);
                progressBar_area.setVisibility(View.GONE);
                locationManager = new LocationManager(ActivitySelectVillageByMap.this, ActivitySelectVillageByMap.this, 5000);
                locationManager.activate(true);
                first = false;
                return;
            }
            suggestionData.setKey(TextUtils.isEmpty(villageName) ? poiDetailResult.getName() : villageName);
            suggestionData.setAddress(poiDetailResult.getAddress());
            suggestionData.setUid(poiDetailResult.getUid());
            suggestionData.setLongitude(poiDetailResult.getLocation().longitude);
            suggestionData.setLatitude(poiDetailResult.getLocation().latitude);
            initCurrentPosition();
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    };

    @Override
    public void onLocationChanged(TopLocation loc) {
        // A null fix is ignored and the listener keeps waiting. Only the first non-null fix after
        // first was cleared is shown.
        if (!first && loc != null) {
            setMyLocation(new LatLng(loc.getLatitude(), loc.getLongitude()));
            first = true;
        }
    }

    @Override
    public void onMapClick(final LatLng latLng) {
        // Clearing the name makes onGetReverseGeoCodeResult use the nearest POI's name as the key.
        villageName = "";
        mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // City, district and business circle are stored even when no POI is found afterwards. The
        // key and coordinates then keep their previous values.
        if (AbPreconditions.checkNotNullRetureBoolean(reverseGeoCodeResult) && AbPreconditions.checkNotNullRetureBoolean(reverseGeoCodeResult.getAddressDetail())) {
            suggestionData.setCirlceBusiness(reverseGeoCodeResult.getBusinessCircle());
            suggestionData.setCity(reverseGeoCodeResult.getAddressDetail().city);
            suggestionData.setDistrict(reverseGeoCodeResult.getAddressDetail().district);
            if (AbPreconditions.checkNotEmptyList(reverseGeoCodeResult.getPoiList())) {
                PoiInfo info = null;
                // Takes the first POI with coordinates and stops; POIs without a location are
                // skipped.
                for (int i = 0; i < reverseGeoCodeResult.getPoiList().size(); i++) {
                    if (reverseGeoCodeResult.getPoiList().get(i).location != null) {
                        info = reverseGeoCodeResult.getPoiList().get(i);
                        break;
                    }
                }
                if (info == null) {
                    return;
                }
                // After a map tap villageName is empty, so the POI name is used. After a
                // search-screen pick, that pick's key is kept.
                suggestionData.setKey(TextUtils.isEmpty(villageName) ? info.name : villageName);
                suggestionData.setAddress(info.address);
                suggestionData.setUid(info.uid);
                suggestionData.setLongitude(info.location.longitude);
                suggestionData.setLatitude(info.location.latitude);
                initCurrentPosition();
            }
        }
    }

    /**
     * Shows the device position as a single draggable marker: any previous marker is removed
     * before the new one is added, then the camera animates to it.
     */
    public void setMyLocation(LatLng loc) {
        if (mBaiduMap == null)
            return;
        if (myMarker != null)
            myMarker.remove();
        MarkerOptions option = new MarkerOptions().position(loc).icon(myMap).draggable(true);
        myMarker = (Marker) mBaiduMap.addOverlay(option);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(loc);
        mBaiduMap.animateMapStatus(u);
    }

    private void initialAreaDisplay() {
        ll_intent_area.setVisibility(View.VISIBLE);
        progressBar_area.setVisibility(View.VISIBLE);
        // Removes earlier overlays so no stale marker shows while the search is pending.
        mBaiduMap.clear();
        tv_location_detail.setText("");
        tv_location.setText("");
    }

    private void initCurrentPosition() {
        // Clearing first means only the picked point is marked, including dropping any
        // device-location marker.
        mBaiduMap.clear();
        tv_location.setText(suggestionData.getKey());
        tv_location_detail.setText(suggestionData.getAddress());
        ll_intent_area.setVisibility(View.VISIBLE);
        progressBar_area.setVisibility(View.GONE);
        LatLng point = new LatLng(suggestionData.getLatitude(), suggestionData.getLongitude());
        // A new descriptor is created on each call instead of reusing myMap, so the chosen place
        // uses a different icon from the device position.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ico_city_location);
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
        mBaiduMap.addOverlay(option);
        // Recenters on the chosen point at zoom 13 without animation, unlike setMyLocation.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(13).build()));
    }

    /**
     * Only reverse geocoding is requested in this class, so forward results are not handled.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }
}
