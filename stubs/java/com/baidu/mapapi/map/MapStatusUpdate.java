// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// a change of map status: a new status, or a new centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(MapStatus status, LatLng target, float zoom) {
        this.status = status;
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        LatLng t = status != null ? status.target : target;
        float z = status != null ? status.zoom : zoom;
        return new MapStatus(t != null ? t : current.target, Float.isNaN(z) ? current.zoom : z,
                status != null ? status.rotate : current.rotate, status != null ? status.overlook : current.overlook);
    }
}
