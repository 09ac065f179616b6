// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// screen pixels <-> points, for the map's current centre and zoom (a flat projection: 256 * 2^zoom pixels
// for 360 degrees, the centre in the middle of the view).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, status.zoom) / 360.0;
    }

    public LatLng fromScreenLocation(Point point) {
        double ppd = pixelsPerDegree();
        return new LatLng(status.target.latitude - (point.y - height / 2.0) / ppd,
                status.target.longitude + (point.x - width / 2.0) / ppd);
    }

    public Point toScreenLocation(LatLng latLng) {
        double ppd = pixelsPerDegree();
        return new Point((int) Math.round(width / 2.0 + (latLng.longitude - status.target.longitude) * ppd),
                (int) Math.round(height / 2.0 - (latLng.latitude - status.target.latitude) * ppd));
    }

    /** metres on the ground per screen pixel */
    public float metersToEquatorPixels(float meters) {
        return (float) (meters / 111320.0 * pixelsPerDegree());
    }
}
