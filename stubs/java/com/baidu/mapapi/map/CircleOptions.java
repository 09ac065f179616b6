// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// a circle: centre, radius in metres, fill, outline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    LatLng center;
    int radius;
    int fillColor;
    Stroke stroke;

    public CircleOptions center(LatLng center) { this.center = center; return this; }

    public CircleOptions radius(int radius) { this.radius = radius; return this; }

    public CircleOptions fillColor(int fillColor) { this.fillColor = fillColor; return this; }

    public CircleOptions stroke(Stroke stroke) { this.stroke = stroke; return this; }

    @Override
    Overlay createOverlay() {
        return new Overlay(this);
    }
}
