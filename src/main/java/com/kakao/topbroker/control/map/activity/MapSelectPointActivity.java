/*
 * Lets the user pick a location on a Baidu map and returns it to the caller in a result intent.
 * The starting point is the launch extras, geocoded and zoomed to, or else a single device
 * location fix. Each time the map stops moving, its center is reverse-geocoded. That result fills
 * the address label, the city used for keyword searches and the nearby-place list. The user then
 * marks either the map center or a listed place, and the header's confirm button returns that
 * choice. selectCenter and selectPoiInfo hold the choice, and at most one of them is set at a
 * time.
 */
package com.kakao.topbroker.control.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.common.control.activity.CBaseActivity;
import com.common.support.view.SlideBottomLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.location.LocationManager;
import com.kakao.common.vo.TopLocation;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbSUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;

import java.util.List;

import javax.annotation.Nullable;

public class MapSelectPointActivity extends CBaseActivity implements LocationManager.KKLocationListener {

    /**
     * Keys of the extras on the result intent. LAT and LNG carry doubles and the rest carry
     * strings; NAME equals ADD when the map center was chosen.
     */
    public static final String CITY = "city";
    public static final String NAME = "name";
    public static final String ADD = "address";
    public static final String LAT = "latitude";
    public static final String LNG = "longitude";
    /**
     * Launch extras, put by launch and read once in setListener to choose the starting point.
     */
    public static final String ORIGINAL_CITY = "original_city";
    public static final String ORIGINAL_ADD = "original_add";

    private MapView mMapView;
    private TextView tvCenterPoint;
    private SlideBottomLayout slideLayout;
    private RelativeLayout rlSearch;
    private RelativeLayout rlCenterPoint;
    private TextView tvSearch;
    private EditText edtSearch;
    private BaiduMap mMap;
    private PoiSearch mPoiSearch;
    private LocationManager locationManager;

    private GeoCoder geoCoder;
    private PoiInfoListAdapter poiInfoListAdapter;
    /**
     * The last map center, set when the map stops moving or on a location fix. The confirm button
     * returns it when selectCenter is true.
     */
    private LatLng centerLatLng;
    private String centerAddress;
    /**
     * City from the last successful reverse geocode. It is returned with either choice, and search
     * falls back to a fixed city while it is empty.
     */
    private String city;
    private static final String TAG = "MapSelectPointActivity";

    //中心标记
    private ImageView imgSelectCenter;

    /**
     * True when the map center is the chosen point. It is cleared whenever the map stops moving or
     * a list row is tapped, so it is never true while selectPoiInfo is non-null.
     */
    private boolean selectCenter;
    private PoiInfo selectPoiInfo;

    /**
     * Either extra may be null. When both are empty the activity uses the device location;
     * otherwise it geocodes them. The picked point arrives in the caller's onActivityResult under
     * requestCode with RESULT_OK.
     */
    public static void launch(Activity activity, @Nullable String originalCity, @Nullable String originalAdd, int requestCode) {
        Intent intent = new Intent(activity, MapSelectPointActivity.class);
        intent.putExtra(ORIGINAL_ADD, originalAdd);
        intent.putExtra(ORIGINAL_CITY, originalCity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setTitle(getString(R.string.txt_move_to_select_point))
                .setRightText(R.string.sys_affirm)
                .setRightTextClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent();
                        // The center branch relies on centerLatLng being non-null. In this code
                        // the center row is set visible only in the reverse-geocode callback, and
                        // every reverse-geocode request is sent after centerLatLng is assigned.
                        if (selectCenter) {
                            intent.putExtra(LAT, centerLatLng.latitude);
                            intent.putExtra(LNG, centerLatLng.longitude);
                            intent.putExtra(ADD, centerAddress);
                            intent.putExtra(NAME, centerAddress);
                            intent.putExtra(CITY, city);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (selectPoiInfo != null) {
                            intent.putExtra(LAT, selectPoiInfo.location.latitude);
                            intent.putExtra(LNG, selectPoiInfo.location.longitude);
                            intent.putExtra(ADD, selectPoiInfo.address);
                            intent.putExtra(NAME, selectPoiInfo.name);
                            intent.putExtra(CITY, city);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            AbToast.show(R.string.sys_please_choose);
                        }
                    }
                })
                .setLineVisibility(View.VISIBLE);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_map_select_point);
    }

    @Override
    protected void initView() {
        mMapView = (MapView) findViewById(R.id.map_view);
        tvCenterPoint = (TextView) findViewById(R.id.tv_center_point);
        slideLayout = (SlideBottomLayout) findViewById(R.id.slide_layout);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        edtSearch = (EditText) findViewById(R.id.edt_search);
        imgSelectCenter = (ImageView) findViewById(R.id.img_select_center);
        rlCenterPoint = (RelativeLayout) findViewById(R.id.rl_center_point);

        //隐藏地图上的第二个图片子视图
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView)) {
            child.setVisibility(View.INVISIBLE);
        }

        initRecyclerView();
    }


    private void initRecyclerView() {
        RecyclerView recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        poiInfoListAdapter = new PoiInfoListAdapter(this);
        new RecyclerBuild(recycleView)
                .setLinerLayout(true)
                .bindAdapter(poiInfoListAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {

                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        // A row choice replaces a center choice. The center marker is hidden and
                        // the list redraws, so only this row shows its check.
                        selectCenter = false;
                        selectPoiInfo = poiInfoListAdapter.getItem(position);
                        imgSelectCenter.setVisibility(View.GONE);
                        poiInfoListAdapter.setSelectPosition(position);
                        poiInfoListAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void initData() {
        // setListener uses these clients and mMap, so they must exist before it runs. onDestroy
        // releases both clients.
        mPoiSearch = PoiSearch.newInstance();
        geoCoder = GeoCoder.newInstance();
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mMap = mMapView.getMap();
    }


    @Override
    protected void setListener() {

        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // A failed search leaves the current list and selection as they were. On success,
                // replace swaps in the new list but leaves selectCenter unchanged, so a center
                // choice survives a keyword search.
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<PoiInfo> pois = result.getAllPoi();
                    replace(pois);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });

        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result != null && result.getLocation() != null) {
                    // This only moves the map, at zoom 14. The list and address are refreshed once
                    // the move ends and onMapStatusChangeFinish reverse-geocodes the new center.
                    mMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(result.getLocation(), 14));
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                Log.d(TAG, String.valueOf(result.getAddress()));
                // Only on success are city, centerAddress, the label and the nearby list refreshed
                // and the center row and slide-up list shown. On failure they keep their earlier
                // values.
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    tvCenterPoint.setText(result.getAddress());
                    List<PoiInfo> poiInfoList = result.getPoiList();
                    replace(poiInfoList);
                    city = result.getAddressDetail().city;
                    centerAddress = result.getAddress();
                    rlCenterPoint.setVisibility(View.VISIBLE);
                    slideLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Any finished move, including the programmatic one after geocoding, makes the new
                // center the pending point. It drops an earlier center choice, which no longer
                // matches what is under the marker. A selected list row is cleared only when the
                // reverse geocode succeeds and calls replace.
                centerLatLng = mapStatus.target;
                selectCenter = false;
                imgSelectCenter.setVisibility(View.GONE);
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            }
        });

        // The activity's own onClick handles these four views.
        edtSearch.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
        rlCenterPoint.setOnClickListener(this);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves text sends a new city search. An empty box, including the
                // one left after the slide layout hides, only brings back the search hint and
                // sends nothing.
                if (s.length() == 0) {
                    tvSearch.setVisibility(View.VISIBLE);
                } else {
                    tvSearch.setVisibility(View.GONE);
                    search(s.toString());
                }
            }
        });

        slideLayout.setChangeListener(new SlideBottomLayout.ChangeListener() {
            @Override
            public void change(boolean isShow) {
                // Hiding the list resets the search box. The setText("") call fires
                // afterTextChanged with empty text, so no search is sent.
                if (!isShow) {
                    edtSearch.setText("");
                    edtSearch.setVisibility(View.GONE);
                    edtSearch.clearFocus();
                }
            }
        });

        locationManager = new LocationManager(this, this);
        String originalAdd = getIntent().getStringExtra(ORIGINAL_ADD);
        String originalCity = getIntent().getStringExtra(ORIGINAL_CITY);
        // For example, city "X" with no address geocodes city "X" with address "X". Address "Y"
        // with a null city geocodes city "" with address "Y". When both are empty, a location fix
        // is used instead.
        if (TextUtils.isEmpty(originalCity) && TextUtils.isEmpty(originalAdd)) {
            locationManager.activate();
        } else {
            geoCoder.geocode(new GeoCodeOption().city(originalCity == null ? "" : originalCity).address(TextUtils.isEmpty(originalAdd) ? originalCity : originalAdd));
        }
    }

    private void search(String query) {
        // Asks for the first page of at most 20 places. The result arrives later in
        // onGetPoiResult.
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city(TextUtils.isEmpty(city) ? "杭州" : city)
                .keyword(query)
                .pageNum(0)
                .pageCapacity(20));
    }

    /**
     * The row selection is cleared before the new places go in, because old positions would point
     * at different entries.
     */
    private void replace(List<PoiInfo> poiInfoList) {
        selectPoiInfo = null;
        poiInfoListAdapter.setSelectPosition(-1);
        poiInfoListAdapter.replaceAll(poiInfoList);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Tapping any part of the search bar shows the box and the list, and opens the keyboard
        // only if it is not already showing.
        switch (v.getId()) {
            case R.id.rl_search:
            case R.id.edt_search:
            case R.id.tv_search:
                edtSearch.setVisibility(View.VISIBLE);
                slideLayout.setVisibility(View.VISIBLE);
                slideLayout.show();
                if (!AbSUtil.isKeyBoardShowing(edtSearch, this)) {
                    AbSUtil.showKeyboard(edtSearch, this);
                }
                break;
            case R.id.rl_center_point:
                // Choosing the center clears any row choice and redraws the list with no check
                // shown.
                selectCenter = true;
                selectPoiInfo = null;
                imgSelectCenter.setVisibility(View.VISIBLE);
                poiInfoListAdapter.setSelectPosition(-1);
                poiInfoListAdapter.notifyDataSetChanged();
                break;
        }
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

    @Override
    protected void onDestroy() {
        // Releases the map and both search clients. mMapView is then nulled, and onLocationChanged
        // checks for that before moving the map.
        mMapView.onDestroy();
        mPoiSearch.destroy();
        geoCoder.destroy();
        mMapView = null;
        locationManager.deactive();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(TopLocation topLocation) {
        if (topLocation != null) {
            // Stops after the first non-null fix, so later fixes never move the map under the
            // user. A null fix (a failed one) leaves the map as it is.
            locationManager.deactive();
            // The fix is reverse-geocoded directly, and the map is centered on it at zoom 14
            // unless the view has already been destroyed.
            centerLatLng = new LatLng(topLocation.getLatitude(), topLocation.getLongitude());
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(centerLatLng));
            if (mMapView != null) {
                mMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(centerLatLng, 14));
            }
        }
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {

    }
}
