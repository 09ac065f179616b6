// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// the map of a MapView: keeps its status (centre, zoom within the zoom limits), overlays, own location and info
// window; each status change fires OnMapStatusChangeListener (start, change, finish), a tap fires the marker
// or map click listener, OnMapLoadedCallback fires once the view has a size. No map tiles are drawn.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new ArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, 0, 0);
    private float maxZoom = 21f, minZoom = 3f;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapClickListener mapClickListener;
    private boolean myLocationEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;
    private InfoWindow infoWindow;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /**
     * The duration is ignored and nothing is animated: the status jumps at once, unlike the SDK,
     * which moves the map over durationMs.
     */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        changeStatus(update);
    }

    private void changeStatus(MapStatusUpdate update) {
        MapStatus next = update.applyTo(status);
        status = new MapStatus(next.target, Math.max(minZoom, Math.min(maxZoom, next.zoom)), next.rotate, next.overlook);
        final MapStatus now = status;
        changed();
        // All three listener calls arrive together in one posted step with the final status,
        // whereas the SDK reports intermediate statuses while the map is moving.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (statusChangeListener != null) {
                    statusChangeListener.onMapStatusChangeStart(now);
                    statusChangeListener.onMapStatusChange(now);
                    statusChangeListener.onMapStatusChangeFinish(now);
                }
            }
        });
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        this.maxZoom = max;
        this.minZoom = min;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        changed();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<Overlay>();
        for (OverlayOptions o : options) {
            added.add(addOverlay(o));
        }
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        changed();
    }

    public void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        changed();
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        changed();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        changed();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        Point p = getProjection().toScreenLocation(window.position);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        window.view.measure(0, 0);
        lp.leftMargin = p.x - window.view.getMeasuredWidth() / 2;
        lp.topMargin = p.y + window.yOffset - window.view.getMeasuredHeight();
        view.addView(window.view, lp);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onMapLoaded();
                }
            }
        });
    }

    void changed() {
        view.invalidate();
    }

    /** a tap at view pixels: the topmost visible marker within 40 px, else the map */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (o instanceof Marker && o.isVisible() && ((Marker) o).getPosition() != null) {
                Point p = projection.toScreenLocation(((Marker) o).getPosition());
                if (Math.abs(p.x - x) <= 40 && y <= p.y + 10 && y >= p.y - 80) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick((Marker) o);
                    }
                    return;
                }
            }
        }
        // onMapPoiClick is never called in this stub, since it has no labelled base-map places;
        // the SDK calls it when such a place is tapped.
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    /** a drag by view pixels moves the centre the other way */
    void onDrag(float dx, float dy) {
        Projection projection = getProjection();
        LatLng to = projection.fromScreenLocation(new Point((int) (view.getWidth() / 2f - dx), (int) (view.getHeight() / 2f - dy)));
        changeStatus(MapStatusUpdateFactory.newLatLng(to));
    }
}
