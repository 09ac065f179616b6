/*
 * Shows a building's location: a static map image centred on the coordinates from the arguments,
 * with a circle overlay and the address, plus a list of up to SIZE nearby points of interest found
 * by a keyword search within 10 km. setListener creates the PoiSearch, its result listener and the
 * list adapter. initData then reads the arguments and runs the first search with the first tab's
 * text, and each later tab selection reruns the search with that tab's text. Results are sorted by
 * straight-line distance from latLng before they replace the list, and an empty list shows the
 * empty view.
 */
package com.kakao.topbroker.control.map.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.DistanceUtil;
import com.common.control.fragment.CBaseFragment;
import com.common.support.utils.AbImageDisplay;
import com.google.android.material.tabs.TabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.map.activity.MapOnlyLookActivity;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BuildingMapFragment extends CBaseFragment {
    /**
     * Upper bound in pixels on the width of the static map request; initData scales the height by
     * the same ratio when the view is wider than this.
     */
    private final int MAP_MAX_SIZE = 1024;
    /**
     * Used as the page capacity of every nearby search, and only page 0 is ever requested, so the
     * list never holds more than this many entries.
     */
    private final int SIZE = 8; // 最多显示8个poi
    /**
     * Text of the last selected tab, passed as the keyword to MapOnlyLookActivity; it is set only
     * in onTabSelected and stays null until then.
     */
    private String key;
    /**
     * Read in initData with an empty default and shown under the map image once the view has been
     * laid out.
     */
    private String address;

    // 地图
    private PoiSearch mPoiSearch;
    /**
     * Centre of every search and every distance in this fragment; it stays null when the arguments
     * are missing or hold 0,0.
     */
    private LatLng latLng;

    // UI
    private LinearLayout llContainer;
    private RelativeLayout rlTool;
    private TabLayout tabTool;
    private RecyclerView recyclerMap;
    private TextView tvMore;
    private ImageView ivLocation, ivLocationCircle;
    private TextView tvLocationAddress;
    private LinearLayout llEmpty;
    private CommonRecyclerviewAdapter<PoiInfo> adapter;
    /**
     * Orders POIs by ascending distance from latLng, so it is only usable once latLng is set. For
     * example, distances of 350 and 1200 metres compare as -1, which puts the 350 m entry first;
     * equal distances give 0, and Collections.sort keeps such entries in their existing order.
     */
    private Comparator<PoiInfo> comparator = new Comparator<PoiInfo>() {
        @Override
        public int compare(PoiInfo h1, PoiInfo h2) {
            double distance1 = DistanceUtil.getDistance(h1.location, latLng);
            double distance2 = DistanceUtil.getDistance(h2.location, latLng);
            return distance1 == distance2 ? 0 : (distance1 > distance2 ? 1 : -1);
        }
    };

    /**
     * Stores the coordinates and address under the keys that initData reads back; passing 0,0
     * makes initData keep the whole content hidden and skip the search.
     */
    public static BuildingMapFragment newInstance(double lat, double lng, String address) {
        BuildingMapFragment f = new BuildingMapFragment();
        Bundle args = new Bundle();
        args.putDouble("latitude", lat);
        args.putDouble("longitude", lng);
        args.putString("address", address);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_building_map;
    }

    @Override
    protected void initView(View contentView) {
        llContainer = (LinearLayout) contentView.findViewById(R.id.ll_container);
        rlTool = (RelativeLayout) contentView.findViewById(R.id.rl_tool);
        tabTool = (TabLayout) contentView.findViewById(R.id.tab_tool);
        recyclerMap = (RecyclerView) contentView.findViewById(R.id.recycler_map);
        tvMore = (TextView) contentView.findViewById(R.id.tv_more);
        ivLocation = (ImageView) contentView.findViewById(R.id.iv_location);
        ivLocationCircle = (ImageView) contentView.findViewById(R.id.iv_location_circle);
        tvLocationAddress = (TextView) contentView.findViewById(R.id.tv_location_address);
        llEmpty = (LinearLayout) contentView.findViewById(R.id.ll_empty);

        // Tab
        tabTool.addTab(tabTool.newTab().setText(getString(R.string.map_radio_1)));
        // Each tab's text doubles as a search keyword: onTabSelected sends the selected tab's
        // text, and initData's first search uses the first tab's text.
        tabTool.addTab(tabTool.newTab().setText(getString(R.string.map_radio_2)));
        tabTool.addTab(tabTool.newTab().setText(getString(R.string.map_radio_3)));
        tabTool.addTab(tabTool.newTab().setText(getString(R.string.map_radio_4)));
        tabTool.addTab(tabTool.newTab().setText(getString(R.string.map_radio_5)));
        tabTool.addTab(tabTool.newTab().setText(getString(R.string.map_radio_6)));
    }

    @Override
    protected void initData() {
        // Hidden by default and shown only after a non-zero coordinate is found, so a fragment
        // with no location shows none of this section.
        llContainer.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            double lat = bundle.getDouble("latitude", 0);
            double lng = bundle.getDouble("longitude", 0);
            address = bundle.getString("address", "");
            // Only the pair 0,0 counts as no location; for example, lat 31.2 with lng 0 still
            // searches.
            if (lat != 0 || lng != 0) {
                llContainer.setVisibility(View.VISIBLE);
                latLng = new LatLng(lat, lng);
                // Needs mPoiSearch from setListener to exist already. The radius is 10 * 1000 =
                // 10000 metres, and the results arrive later in onGetPoiResult.
                mPoiSearch.searchNearby(new PoiNearbySearchOption()
                        .keyword(getString(R.string.map_radio_1))
                        .location(latLng)
                        .sortType(PoiSortType.comprehensive)
                        .radius(10 * 1000)
                        .pageNum(0)
                        .pageCapacity(SIZE));
            } else {
                // Returning here also skips posting the map image.
                return;
            }
        }

        // Posted so that it runs after layout, when the ImageView has a real width and height to
        // size the static map request.
        ivLocation.post(new Runnable() {
            @Override
            public void run() {
                if (latLng != null) {
                    int width = ivLocation.getWidth();
                    int height = ivLocation.getHeight();
                    // Keeps the aspect ratio. For example, a 2048x600 view becomes 1024x300, since
                    // 600 * 1024 / 2048 = 300; multiplying before dividing keeps integer
                    // truncation to a single step.
                    if (width > MAP_MAX_SIZE) {
                        height = height * MAP_MAX_SIZE / width;
                        width = MAP_MAX_SIZE;
                    }
                    // The format takes longitude before latitude, followed by the pixel width and
                    // height.
                    String url = String.format(getString(R.string.map_static_url),
                            String.valueOf(latLng.longitude), String.valueOf(latLng.latitude),
                            width, height);
                    AbImageDisplay.display(ivLocation, url);

                    // An oval with a stroke of width 2 and a translucent fill, placed over the map
                    // image to mark the point.
                    GradientDrawable drawable = new AbDrawableUtil(mContext)
                            .setShape(GradientDrawable.OVAL)
                            .setStroke(2, R.color.sys_blue)
                            .setBackgroundColor(R.color.alpha_blue_66).build();
                    ivLocationCircle.setImageDrawable(drawable);

                    tvLocationAddress.setText(address);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        // Both views are handled by this fragment's onClick.
        rlTool.setOnClickListener(this);
        tvMore.setOnClickListener(this);

        // 初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        // This listener fills the list, so it has to be registered before initData triggers the
        // first search.
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Any error code, or a null POI list, clears the adapter, so a failed search does
                // not leave the previous tab's results showing.
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (poiResult.getAllPoi() != null) {
                        List<PoiInfo> list = new ArrayList<PoiInfo>();
                        // The SDK list is copied into a fresh ArrayList, and that copy is sorted
                        // and handed to the adapter.
                        list.addAll(poiResult.getAllPoi());
                        if (list.size() > 0) Collections.sort(list, comparator);
                        adapter.replaceAll(list);
                    } else {
                        adapter.clear();
                    }
                } else {
                    adapter.clear();
                }
                // The empty view follows the adapter's count after every response, including
                // errors.
                if (adapter.getItemCount() > 0) {
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                
            }
        });

        // Each row shows the name and the distance from latLng. Under 1000 m it uses whole metres,
        // so 734.6 becomes 734 through intValue; otherwise it uses kilometres, so 2350 passes 2.35
        // to the km format.
        adapter = new CommonRecyclerviewAdapter<PoiInfo>(getActivity(), R.layout.item_map_poi) {
            @Override
            protected void convert(ViewRecycleHolder holder, PoiInfo item, int position) {
                holder.setText(R.id.tv_name, item.name);
                Double distance = DistanceUtil.getDistance(item.location, latLng);
                if (distance < 1000) {
                    holder.setText(R.id.tv_distance, String.format(getString(R.string.map_distance_m), distance.intValue()));
                } else {
                    holder.setText(R.id.tv_distance, String.format(getString(R.string.map_distance_km), distance / 1000));
                }
            }
        };
        new RecyclerBuild(recyclerMap).bindAdapter(adapter,true).setLinerLayout(true).setLinearLayoutNoScroll();

        // Selecting a tab stores its text in key and reruns the nearby search around latLng;
        // unselecting or reselecting a tab does nothing.
        tabTool.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                key = tab.getText().toString();
                mPoiSearch.searchNearby(new PoiNearbySearchOption()
                        .keyword(key)
                        .location(latLng)
                        .sortType(PoiSortType.comprehensive)
                        .radius(10 * 1000)
                        .pageNum(0)
                        .pageCapacity(SIZE));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab){}
            @Override
            public void onTabReselected(TabLayout.Tab tab){}
        });
    }

    @Override
    public void onDestroy() {
        // Releases the search instance that setListener created.
        mPoiSearch.destroy();
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Opens the full map at latLng with the last selected keyword, which may still be null.
        if (v == rlTool || v == tvMore){ // 查看附近
            MapOnlyLookActivity.launch(getActivity(), latLng.latitude, latLng.longitude, key);
        }
    }
}
