// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// place search over the place list (stubs/resources/baidu/places.json): city searches match the keyword in
// name or address, or the place's kind, within the city; nearby searches keep the places within the radius, nearest first with
// distance ordering (list order otherwise); results come on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject p : PlaceList.get().all()) {
            if (PlaceList.sameCity(p, option.city) && PlaceList.matches(p, option.keyword)) {
                hits.add(p);
            }
        }
        deliver(page(hits, option.pageNum, option.pageCapacity), hits.size());
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option.location == null) {
            return false;
        }
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject p : PlaceList.get().near(option.location, option.radius)) {
            if (PlaceList.matches(p, option.keyword)) {
                hits.add(p);
            }
        }
        if (option.sortType != PoiSortType.distance_from_near_to_far) {
            List<JSONObject> inListOrder = new ArrayList<JSONObject>();
            for (JSONObject p : PlaceList.get().all()) {
                if (hits.contains(p)) {
                    inListOrder.add(p);
                }
            }
            hits = inListOrder;
        }
        deliver(page(hits, option.pageNum, option.pageCapacity), hits.size());
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        JSONObject place = PlaceList.get().byUid(option.uid);
        final PoiDetailResult result = new PoiDetailResult();
        result.set(place == null ? null : PlaceList.toPoiInfo(place));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static List<PoiInfo> page(List<JSONObject> hits, int pageNum, int pageCapacity) {
        List<PoiInfo> page = new ArrayList<PoiInfo>();
        int from = Math.max(0, pageNum) * Math.max(1, pageCapacity);
        for (int i = from; i < hits.size() && i < from + Math.max(1, pageCapacity); i++) {
            page.add(PlaceList.toPoiInfo(hits.get(i)));
        }
        return page;
    }

    private void deliver(List<PoiInfo> page, int total) {
        final PoiResult result = new PoiResult();
        // Here the total only decides the error code, and the result keeps just the one page; the
        // SDK's PoiResult also reports the total number of places, the page count and the current
        // page.
        result.set(page, total);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
