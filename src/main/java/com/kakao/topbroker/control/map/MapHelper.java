/*
 * Checks whether the Gaode, Baidu or Tencent map apps are installed and converts coordinates
 * between Baidu's BD-09 and Gaode's GCJ-02 systems. It also starts each app's route planning
 * through a VIEW intent aimed at that app's package. A start latitude of exactly 0 counts as no
 * start point, and each launcher then leaves the start parameters out of its URI. Only the Baidu
 * launcher converts coordinates, and only for the start point.
 */
package com.kakao.topbroker.control.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.kakao.topbroker.support.utils.PackageUtils;

public class MapHelper {
    /**
     * Package names checked for installation. The Gaode and Baidu launchers also pin their intents
     * to them.
     */
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    /**
     * 判断高德地图是否安装
     *
     * @return
     */
    public static boolean isGdMapInstalled() {
        return isInstallPackage(PN_GAODE_MAP);
    }

    /**
     * 判断百度地图是否安装
     *
     * @return
     */
    public static boolean isBaiduMapInstalled() {
        return isInstallPackage(PN_BAIDU_MAP);
    }

    /**
     * 判断腾讯地图是否安装
     * @return
     */
    public static boolean isTencentMapInstalled() {
        return isInstallPackage(PN_TENCENT_MAP);
    }
    /**
     * 判断地图是否安装
     *
     * @param packageName
     * @return
     */
    private static boolean isInstallPackage(String packageName) {
        // Android 11+ answers only for the packages named in the manifest's <queries>.
        return PackageUtils.isAppInstalled(BaseLibConfig.getContext(), packageName);
    }

    /**
     * 百度地图经纬度转高德地图
     *
     * @param lat
     * @param lng
     */
    public static double[] bdToGaoDe(final double lat, final double lng) {
        // Undoes the BD-09 offset by shifting 0.0065 in longitude and 0.006 in latitude, then
        // corrects radius and angle with small sine and cosine terms. The result is ordered
        // longitude first and latitude second, the reverse of the parameters.
        double[] gaodeLatLng = new double[2];
        final double xpi = Math.PI * 3000.0 / 180.0;
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xpi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xpi);
        double ggLng = z * Math.cos(theta);
        double ggLat = z * Math.sin(theta);
        gaodeLatLng[0] = ggLng;
        gaodeLatLng[1] = ggLat;
        return gaodeLatLng;
    }

    /**
     * 高德地图经纬度转百度地图
     *
     * @param lat
     * @param lng
     */
    private static double[] gaoDeToBaidu(final double lat, final double lng) {
        // Inverse of bdToGaoDe: applies the radius and angle corrections with the opposite sign,
        // then adds the 0.0065 and 0.006 offsets. It also returns longitude at index 0 and
        // latitude at index 1.
        double[] bdLatLng = new double[2];
        final double xpi = Math.PI * 3000.0 / 180.0;
        double x = lng;
        double y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xpi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xpi);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        bdLatLng[0] = bdLng;
        bdLatLng[1] = bdLat;
        return bdLatLng;
    }

    /**
     * 百度地图LatLng转高德地图
     */
    public static LatLng BD09ToGCJ02(final LatLng latLng) {
        // Same math as bdToGaoDe, returned as a LatLng built latitude first rather than as a
        // longitude-first array.
        double latitude = latLng.latitude;
        double longitude = latLng.longitude;

        final double x_Pi = Math.PI * 3000.0 / 180.0;
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_Pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_Pi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lng);
    }

    /**
     * 高德地图LatLng转百度地图
     *
     * @return
     */
    public static LatLng GCJ02ToBD09(final LatLng latLng) {
        // Same math as gaoDeToBaidu, returned as a LatLng. Example: (0, 0) gives z = 0 and theta =
        // 0.000003, so the result is latitude 0.006 and longitude 0.0065.
        double latitude = latLng.latitude;
        double longitude = latLng.longitude;

        final double x_Pi = Math.PI * 3000.0 / 180.0;
        double x = longitude;
        double y = latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_Pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_Pi);
        double bd_lat = z * Math.sin(theta) + 0.006;
        double bd_lng = z * Math.cos(theta) + 0.0065;
        return new LatLng(bd_lat, bd_lng);
    }


    /**
     * 调起第三方地图APP进行路径规划
     * 高德地图
     *
     * @param context    上下文
     * @param currntLat  当前位置纬度
     * @param currntLng  当前位置经度
     * @param currntName 当前位置名称
     * @param targetLat  目标点纬度
     * @param targetLng  目标点经度
     * @param targetName 目标点名称
     */
    public static void openGaoDeNavi(Context context, double currntLat, double currntLng, String currntName, double
            targetLat, double targetLng, String targetName) {
        // Names go through Uri.encode, while coordinates are appended as raw doubles; a target of
        // 39.9, 116.4 appends &dlat=39.9&dlon=116.4.
        StringBuilder uri = new StringBuilder("amapuri://route/plan?sourceApplication=sampleapp");
        if (currntLat != 0) {
            uri.append("&sname=").append(Uri.encode(currntName))
                    .append("&slat=").append(currntLat)
                    .append("&slon=").append(currntLng);
        }
        uri.append("&dlat=").append(targetLat)
                .append("&dlon=").append(targetLng)
                .append("&dname=").append(Uri.encode(targetName))
                .append("&dev=0")
                .append("&t=0");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(PN_GAODE_MAP);
        intent.setData(Uri.parse(uri.toString()));
        // An intent pinned to a package that isn't installed makes startActivity throw
        // ActivityNotFoundException, so callers should check isGdMapInstalled first.
        context.startActivity(intent);
    }

    /**
     * 调起第三方地图APP进行路径规划
     * 腾讯地图
     *
     * @param context    上下文
     * @param currntLat  当前位置纬度
     * @param currntLng  当前位置经度
     * @param currntName 当前位置名称
     * @param targetLat  目标点纬度
     * @param targetLng  目标点经度
     * @param targetName 目标点名称
     */
    public static void openTencentMap(Context context, double currntLat, double currntLng, String currntName, double
            targetLat, double targetLng, String targetName) {
        // from and to carry encoded names, and fromcoord and tocoord carry latitude,longitude
        // pairs in that order. The route type is fixed to driving.
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=sampleco");
        if (currntLat != 0) {
            uri.append("&from=").append(Uri.encode(currntName))
                    .append("&fromcoord=").append(currntLat)
                    .append(",").append(currntLng);
        }
        uri.append("&to=").append(Uri.encode(targetName))
                .append("&tocoord=").append(targetLat)
                .append(",").append(targetLng);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A literal equal to PN_TENCENT_MAP; check isTencentMapInstalled before calling, since a
        // missing package makes startActivity throw.
        intent.setPackage("com.tencent.map");
        intent.setData(Uri.parse(uri.toString()));
        context.startActivity(intent);
    }

    /**
     * 调起第三方地图APP进行路线规划
     * 百度地图
     *
     * @param context    上下文
     * @param currntLat  当前位置纬度
     * @param currntLng  当前位置经度
     * @param currntName 当前位置名称
     * @param targetLat  目标点纬度
     * @param targetLng  目标点经度
     * @param targetName 目标点名称
     */
    public static void openBaiDuNavi(Context context, double currntLat, double currntLng, String currntName, double
            targetLat, double targetLng, String targetName) {
        // Origin and destination both take the form latlng:lat,lng|name:encoded-name.
        StringBuilder uri = new StringBuilder("baidumap://map/direction?mode=driving&");
        if (currntLat != 0) {
            //百度地图不是高德地图的坐标
            double[] bdCoordinate = gaoDeToBaidu(currntLat, currntLng);
            // gaoDeToBaidu returns longitude first, so index 1 is the latitude and index 0 the
            // longitude.
            double bdCurrntLat = bdCoordinate[1];
            double bdCurrntLng = bdCoordinate[0];
            uri.append("origin=latlng:")
                    .append(bdCurrntLat).append(",")
                    .append(bdCurrntLng).append("|name:")
                    .append(Uri.encode(currntName));
        }
        // The destination coordinates are written exactly as passed, with no conversion.
        uri.append("&destination=latlng:")
                .append(targetLat).append(",")
                .append(targetLng).append("|name:")
                .append(Uri.encode(targetName));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(PN_BAIDU_MAP);
        intent.setData(Uri.parse(uri.toString()));
        // Throws ActivityNotFoundException when Baidu Map isn't installed; check
        // isBaiduMapInstalled first.
        context.startActivity(intent);
    }

}
