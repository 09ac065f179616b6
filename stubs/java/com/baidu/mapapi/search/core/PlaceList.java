// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served): not an SDK class. The small place list that
// the search, geocoding and location stand-ins answer from: stubs/resources/baidu/places.json on the class path.
// Each place: uid, name, type (POINT, SUBWAY_STATION, SUBWAY_LINE...), kind (交通, 学校, 医院, 购物, 餐饮, 银行, 小区:
// what a keyword of that word finds), province, city, district, street, streetNumber, address, lat, lng, business;
// a SUBWAY_LINE lists its "stations" (station uids, in order).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PlaceList {

    private static PlaceList instance;

    private final List<JSONObject> places = new ArrayList<JSONObject>();
    private JSONObject defaultLocation;

    public static synchronized PlaceList get() {
        if (instance == null) {
            instance = new PlaceList();
        }
        return instance;
    }

    private PlaceList() {
        InputStream in = PlaceList.class.getResourceAsStream("/baidu/places.json");
        if (in == null) {
            return;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject root = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            defaultLocation = root.optJSONObject("location");
            JSONArray array = root.getJSONArray("places");
            for (int i = 0; i < array.length(); i++) {
                places.add(array.getJSONObject(i));
            }
        } catch (Exception e) {
            throw new IllegalStateException("baidu/places.json is not readable", e);
        }
    }

    public JSONObject getDefaultLocation() {
        return defaultLocation;
    }

    public List<JSONObject> all() {
        return places;
    }

    public JSONObject byUid(String uid) {
        for (JSONObject p : places) {
            if (p.optString("uid").equals(uid)) {
                return p;
            }
        }
        return null;
    }

    public static boolean sameCity(JSONObject place, String city) {
        if (city == null || city.isEmpty()) {
            return true;
        }
        String c = place.optString("city");
        return c.startsWith(city) || city.startsWith(c);
    }

    public static boolean matches(JSONObject place, String keyword) {
        return keyword == null || keyword.isEmpty() || place.optString("name").contains(keyword)
                || place.optString("address").contains(keyword) || place.optString("kind").equals(keyword);
    }

    public static LatLng locationOf(JSONObject place) {
        return new LatLng(place.optDouble("lat"), place.optDouble("lng"));
    }

    public static PoiInfo toPoiInfo(JSONObject place) {
        PoiInfo info = new PoiInfo();
        info.uid = place.optString("uid");
        info.name = place.optString("name");
        info.address = place.optString("address");
        info.city = place.optString("city");
        info.location = locationOf(place);
        try {
            info.type = PoiInfo.POITYPE.valueOf(place.optString("type", "POINT"));
        } catch (IllegalArgumentException e) {
            info.type = PoiInfo.POITYPE.POINT;
        }
        return info;
    }

    /** the places within radius metres of a point, nearest first */
    public List<JSONObject> near(LatLng point, int radius) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject p : places) {
            if (DistanceUtil.getDistance(point, locationOf(p)) <= radius) {
                list.add(p);
            }
        }
        sortByDistance(list, point);
        return list;
    }

    public static void sortByDistance(List<JSONObject> list, final LatLng point) {
        java.util.Collections.sort(list, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(DistanceUtil.getDistance(point, locationOf(a)), DistanceUtil.getDistance(point, locationOf(b)));
            }
        });
    }
}
