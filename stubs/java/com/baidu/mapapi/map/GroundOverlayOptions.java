// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// an image laid over an area.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class GroundOverlayOptions extends OverlayOptions {
    BitmapDescriptor image;
    LatLngBounds bounds;
    float anchorX = 0.5f, anchorY = 0.5f;
    float transparency = 1f;

    public GroundOverlayOptions image(BitmapDescriptor image) { this.image = image; return this; }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) { this.bounds = bounds; return this; }

    public GroundOverlayOptions anchor(float x, float y) { this.anchorX = x; this.anchorY = y; return this; }

    public GroundOverlayOptions transparency(float transparency) { this.transparency = transparency; return this; }

    @Override
    Overlay createOverlay() {
        return new Overlay(this);
    }
}
