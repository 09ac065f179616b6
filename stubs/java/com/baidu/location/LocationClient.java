// Stand-in for the Baidu Location SDK (com.baidu.location, not served):
// there is no positioning service here: the fix is a setting. It is read from the SharedPreferences file
// "baidu_location" (keys lat, lng, province, city, district, street, streetNumber, addr, as strings), else from
// the "location" entry of stubs/resources/baidu/places.json. With neither, the fix is TypeServerError.
// start() delivers a fix, then every scan span milliseconds while started (span 0: once per start/request).
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    public static final String SETTINGS = "baidu_location";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener l : listeners) {
                l.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                main.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(deliver);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        main.removeCallbacks(deliver);
        main.post(deliver);
        return 0;
    }

    private BDLocation currentLocation() {
        SharedPreferences prefs = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        try {
            if (prefs.contains("lat") && prefs.contains("lng")) {
                return fix(Double.parseDouble(prefs.getString("lat", "0")), Double.parseDouble(prefs.getString("lng", "0")),
                        prefs.getString("province", ""), prefs.getString("city", ""), prefs.getString("district", ""),
                        prefs.getString("street", ""), prefs.getString("streetNumber", ""), prefs.getString("addr", ""));
            }
            JSONObject o = PlaceList.get().getDefaultLocation();
            if (o != null) {
                return fix(o.getDouble("lat"), o.getDouble("lng"), o.optString("province"), o.optString("city"),
                        o.optString("district"), o.optString("street"), o.optString("streetNumber"), o.optString("address"));
            }
        } catch (Exception e) {
            // 设置不可用: 定位失败
        }
        return new BDLocation();
    }

    private BDLocation fix(double lat, double lng, String province, String city, String district, String street,
                           String streetNumber, String addr) {
        BDLocation.Address address = option.needAddress || "all".equals(option.addrType)
                ? new BDLocation.Address(province, city, district, street, streetNumber, addr) : null;
        // Coordinates are returned as set, whatever coorType says, unlike the SDK, which converts
        // them to the requested system; the radius is a fixed 30 m rather than a measured one, and
        // locationMode is never read.
        return new BDLocation(option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation,
                lat, lng, 30f, address);
    }
}
