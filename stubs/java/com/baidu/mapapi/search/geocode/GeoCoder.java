// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// geocoding over the place list (stubs/resources/baidu/places.json): an address is the first place of the city
// whose name or address holds it (the city's first place for the city name itself); a point is described by the
// nearest place within 3 km, with the places within 1 km as its poi list. Answers come on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        JSONObject found = null;
        for (JSONObject p : PlaceList.get().all()) {
            if (PlaceList.sameCity(p, option.city) && (PlaceList.matches(p, option.address)
                    || (option.address != null && option.address.equals(option.city)))) {
                found = p;
                break;
            }
        }
        final GeoCodeResult result = new GeoCodeResult();
        result.set(found == null ? null : PlaceList.locationOf(found), option.address);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option.location != null) {
            List<JSONObject> near = PlaceList.get().near(option.location, 3000);
            if (!near.isEmpty()) {
                JSONObject p = near.get(0);
                ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
                detail.province = p.optString("province");
                detail.city = p.optString("city");
                detail.district = p.optString("district");
                detail.street = p.optString("street");
                detail.streetNumber = p.optString("streetNumber");
                List<com.baidu.mapapi.search.core.PoiInfo> pois = new ArrayList<com.baidu.mapapi.search.core.PoiInfo>();
                for (JSONObject q : PlaceList.get().near(option.location, 1000)) {
                    pois.add(PlaceList.toPoiInfo(q));
                }
                result.set(option.location, p.optString("address"), p.optString("business"), detail, pois);
            } else {
                result.set(option.location, null, null, null, null);
            }
        } else {
            result.set(null, null, null, null, null);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
