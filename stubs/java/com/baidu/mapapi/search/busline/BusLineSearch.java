// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// a line from the place list: the SUBWAY_LINE place with that uid, its stations in the order it lists them, one
// step through all of them. Answers come on the main thread.
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BusLineSearch {

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetBusLineSearchResultListener listener;

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchBusLine(BusLineSearchOption option) {
        final BusLineResult result = new BusLineResult();
        JSONObject line = PlaceList.get().byUid(option.uid);
        JSONArray ids = line == null ? null : line.optJSONArray("stations");
        if (ids != null) {
            List<BusLineResult.BusStation> stations = new ArrayList<BusLineResult.BusStation>();
            List<LatLng> points = new ArrayList<LatLng>();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject s = PlaceList.get().byUid(ids.optString(i));
                if (s != null) {
                    LatLng p = PlaceList.locationOf(s);
                    stations.add(new BusLineResult.BusStation(s.optString("name"), s.optString("uid"), p));
                    points.add(p);
                }
            }
            result.set(stations, Collections.singletonList(new BusLineResult.BusStep(points)));
        } else {
            result.set(null, null);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetBusLineResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
