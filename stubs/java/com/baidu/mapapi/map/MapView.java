// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// a plain view for a BaiduMap: a flat background with the overlays, the own location and the info window
// drawn where the map's projection puts them; taps and drags reach the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private boolean zoomControls = true;
    private boolean scaleControl = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        map = new BaiduMap(this);
        // the SDK's own children: the map layer at 0, the logo (an ImageView) at 1, which apps hide or remove
        addView(new android.view.View(context));
        addView(new android.widget.ImageView(context), new LayoutParams(0, 0));
        // Only taps and one-finger drags are handled; there is no pinch zoom, rotation or overlook
        // gesture as in the SDK.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (map.getUiSettings().scrollGesturesEnabled) {
                    map.onDrag(-dx, -dy);
                }
                return true;
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Both lifecycle calls do nothing here, while in the SDK they pause and resume the map's
     * rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /**
     * The flags are stored, but onDraw never draws a zoom or scale control, unlike the SDK, which
     * shows or hides them.
     */
    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xf2, 0xef, 0xe9));
        Projection projection = map.getProjection();
        for (Overlay o : map.overlays) {
            if (!o.isVisible()) {
                continue;
            }
            OverlayOptions options = o.options;
            if (options instanceof MarkerOptions) {
                MarkerOptions m = (MarkerOptions) options;
                if (m.position != null) {
                    Point p = projection.toScreenLocation(m.position);
                    Bitmap icon = m.icon == null ? null : m.icon.getBitmap(getContext());
                    if (icon != null) {
                        canvas.drawBitmap(icon, p.x - icon.getWidth() * m.anchorX, p.y - icon.getHeight() * m.anchorY, paint);
                    } else {
                        paint.setColor(Color.RED);
                        canvas.drawCircle(p.x, p.y, 12, paint);
                    }
                }
            } else if (options instanceof CircleOptions) {
                CircleOptions c = (CircleOptions) options;
                if (c.center != null) {
                    Point p = projection.toScreenLocation(c.center);
                    float r = projection.metersToEquatorPixels(c.radius);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(c.fillColor);
                    canvas.drawCircle(p.x, p.y, r, paint);
                    if (c.stroke != null) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(c.stroke.strokeWidth);
                        paint.setColor(c.stroke.color);
                        canvas.drawCircle(p.x, p.y, r, paint);
                    }
                    paint.setStyle(Paint.Style.FILL);
                }
            } else if (options instanceof PolylineOptions) {
                PolylineOptions l = (PolylineOptions) options;
                if (l.points != null && l.points.size() > 1) {
                    Path path = new Path();
                    for (int i = 0; i < l.points.size(); i++) {
                        Point p = projection.toScreenLocation(l.points.get(i));
                        if (i == 0) {
                            path.moveTo(p.x, p.y);
                        } else {
                            path.lineTo(p.x, p.y);
                        }
                    }
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(l.width);
                    paint.setColor(l.color);
                    canvas.drawPath(path, paint);
                    paint.setStyle(Paint.Style.FILL);
                }
            } else if (options instanceof GroundOverlayOptions) {
                GroundOverlayOptions g = (GroundOverlayOptions) options;
                Bitmap image = g.image == null ? null : g.image.getBitmap(getContext());
                if (image != null && g.bounds != null) {
                    Point ne = projection.toScreenLocation(g.bounds.northeast);
                    Point sw = projection.toScreenLocation(g.bounds.southwest);
                    paint.setAlpha((int) (255 * g.transparency));
                    canvas.drawBitmap(image, null, new Rect(sw.x, ne.y, ne.x, sw.y), paint);
                    paint.setAlpha(255);
                }
            }
        }
        // Only a dot or the custom icon is drawn; accuracy, direction and the FOLLOWING or COMPASS
        // modes are ignored, while the SDK draws an accuracy ring and follows the location in
        // FOLLOWING mode.
        if (map.isMyLocationEnabled() && map.myLocationData != null) {
            Point p = projection.toScreenLocation(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
            Bitmap icon = map.myLocationConfiguration == null || map.myLocationConfiguration.customMarker == null
                    ? null : map.myLocationConfiguration.customMarker.getBitmap(getContext());
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, paint);
            } else {
                paint.setColor(Color.BLUE);
                canvas.drawCircle(p.x, p.y, 10, paint);
            }
        }
    }
}
