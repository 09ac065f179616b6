/*
 * Shows buildings as labelled markers on a Baidu map and lets the user draw a freehand loop to
 * keep only the buildings inside it. The launch extras choose the mode. isPre sets the list filter
 * and marks estate mode when it is 5, and isNetwork picks which of two list endpoints and marker
 * builders are used. The full list is kept in a field, so the clear button can restore every
 * marker after a selection. Drawing happens in the inner CornerView. On finger lift, its touch_up
 * shares region, bit, ground1 and ground2 with the activity's filter and overlay methods, which
 * redraw only the enclosed markers plus a translucent copy of the drawn shape.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.kakao.common.location.LocationHelper;
import com.kakao.common.location.LocationManager;
import com.kakao.common.vo.TopLocation;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.bean.get.EstateCityBean;
import com.kakao.topbroker.bean.get.NetworkListBean;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Activity receives device fixes as a location listener and city-name geocode results as a
 * geocoder listener; each one only recenters the map.
 */
public class ActBuildingMap extends CBaseActivity implements LocationManager.KKLocationListener,
        OnGetGeoCoderResultListener {
    /**
     * TITLE and KID are the keys of the Bundle attached to each marker, and the marker click
     * handler reads the building id back through KID.
     */
    public final static String TITLE = "title";
    public final static String KID = "kid";
    /**
     * Holds the CornerView drawing layer; row_range makes it visible, and clear or the end of a
     * stroke hides it again.
     */
    FrameLayout framedraw;
    /**
     * False unless the launcher passed true, and then it selects the network list request, the
     * network marker builder and the network filter.
     */
    private boolean isNetwork;
    private RelativeLayout rowRange;
    private RelativeLayout myClear;
    private ImageButton mylocation;

    CornerView conCornerView;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Icon for the single current-location marker; it is recycled in onDestroy.
     */
    BitmapDescriptor myMap = BitmapDescriptorFactory
            .fromResource(R.drawable.ico_city_location);
    private LocationManager locationManager = null;
    /**
     * The one current-location marker, which setMyLocation removes before adding a new one.
     */
    private Marker myMarker;
    private OverlayOptions groundoverlay;
    /**
     * Unfiltered result of the last building list request, kept so that clear can re-add every
     * marker after a region filter.
     */
    private List<BuildingBasicDTO> itemRes;
    private List<NetworkListBean> networkListBeanList;
    private GeoCoder mGeoSearch;
    /**
     * Mode code from the launch intent, 3 when absent; 5 means estate mode, and it is also sent to
     * the server as a filter.
     */
    private int isPre;
    private EstateCityBean estateCityBean;
    /**
     * Stays true after the first non-null location fix, so later fixes do not pull the map back
     * while the user pans.
     */
    private boolean first = false;
    /**
     * Time of the last marker tap that opened details; the marker listener ignores taps within 200
     * ms of it, including taps in the first 200 ms after creation.
     */
    long time = System.currentTimeMillis();

    /**
     * Launches without isNetwork, so initHeaderBar reads it as false and the building list
     * endpoint is used.
     */
    public static void startBuildingAct(Activity act, int isPre) {
        Intent intent = new Intent();
        intent.setClass(act, ActBuildingMap.class);
        intent.putExtra("isPre", isPre);
        KJActivityManager.create().goTo(act, intent);
    }

    public static void startBuildingAct(Activity act, int isPre, boolean isNetwork) {
        Intent intent = new Intent();
        intent.setClass(act, ActBuildingMap.class);
        intent.putExtra("isPre", isPre);
        intent.putExtra("isNetwork", isNetwork);
        KJActivityManager.create().goTo(act, intent);
    }

    /**
     * The EstateCityBean only matters when isPre is 5, because initHeaderBar reads it only in
     * estate mode.
     */
    public static void startBuildingAct(Activity act, int isPre, EstateCityBean estateCityBean) {
        Intent intent = new Intent();
        intent.setClass(act, ActBuildingMap.class);
        intent.putExtra("isPre", isPre);
        intent.putExtra("EstateCityBean", estateCityBean);
        KJActivityManager.create().goTo(act, intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_buildmap);
    }

    @Override
    public void initHeaderBar() {
        // Intent extras are read here, and initView, initData and both list requests depend on
        // isPre, isNetwork and estateCityBean.
        isPre = getIntent().getIntExtra("isPre", 3);
        isNetwork = getIntent().getBooleanExtra("isNetwork", false);
        if (isEstate()) {
            estateCityBean = (EstateCityBean) getIntent().getSerializableExtra("EstateCityBean");
            // A missing bean is replaced with city id 112, so estate mode always has a city id for
            // the zoom rule and the list request.
            if (!AbPreconditions.checkNotNullRetureBoolean(estateCityBean)) {
                estateCityBean = new EstateCityBean();
                estateCityBean.setCityId(112);
            }
        }
        headerBar = new HeaderBar(this);
        headerBar.setTitle(isEstate() ? estateCityBean.getCityName() : AbUserCenter.getCityName());
    }

    @Override
    protected void initView() {
        rowRange = (RelativeLayout) findViewById(R.id.row_range);
        myClear = (RelativeLayout) findViewById(R.id.clear);
        mMapView = (MapView) findViewById(R.id.bdmap);
        framedraw = (FrameLayout) findViewById(R.id.draw);
        mylocation = (ImageButton) findViewById(R.id.mylocation);
        mylocation.setOnClickListener(this);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mGeoSearch = GeoCoder.newInstance();
        mGeoSearch
                .setOnGetGeoCodeResultListener(this);
        // Estate mode with city id 289 starts at zoom 10 with minimum 9, and every other case
        // starts at 13 with minimum 12.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(
                        (isEstate() && estateCityBean.getCityId() == 289) ? 10 : 13)
                        .build()));
        mBaiduMap.setMaxAndMinZoomLevel(20, (isEstate() && estateCityBean.getCityId() == 289) ? 9 : 12);
        //画笔
        Paint mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setDither(true);
        mBitmapPaint.setColor(getResources().getColor(R.color.color_FC8E0D));
        mBitmapPaint.setStyle(Paint.Style.STROKE);//描边
        mBitmapPaint.setStrokeJoin(Paint.Join.BEVEL);
        mBitmapPaint
                .setStrokeCap(Paint.Cap.ROUND);
        mBitmapPaint.setStrokeWidth(8);
        // The drawing view is added to framedraw, so its visibility follows framedraw.
        conCornerView = new CornerView(this, mBitmapPaint);
        framedraw.addView(conCornerView);
        rowRange.setOnClickListener(this);
        myClear.setOnClickListener(this);

        // Estate mode with a city name centers on the geocoded city name. Otherwise the map waits
        // for a device location fix.
        if(isEstate() && estateCityBean.getCityName() != null){
            mGeoSearch.geocode(new GeoCodeOption()
                    .address(estateCityBean.getCityName()).city(estateCityBean.getCityName()));
        }else{
            // The location manager exists only on this branch, which is why onDestroy checks it
            // for null.
            locationManager = new LocationManager(this, this, 5000);
            locationManager.activate(true);
        }
    }

    @Override
    public void onLocationChanged(TopLocation location) {
        // Only the first non-null fix places the marker; afterwards the mylocation button
        // recenters from the stored location.
        if (!first && location != null) {
            setMyLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            first = true;
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or location is ignored; a valid one recenters the map without adding a
        // marker.
        if (AbPreconditions.checkNotNullRetureBoolean(result)
                && AbPreconditions.checkNotNullRetureBoolean(result.getLocation())) {
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(new LatLng(result.getLocation().latitude, result.getLocation().longitude));
            mBaiduMap.animateMapStatus(u);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.deactive();
        }
        myMap.recycle();
        mGeoSearch.destroy();
        mMapView.onDestroy();
    }

    /**
     * Screen-space area of the last drawn loop, set in touch_up and read by drawItem and
     * drawNetworkItem to test marker positions.
     */
    private Region region;

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            // mBaiduMap.clear removes every overlay, including the ground overlay and the location
            // marker, and then the full stored list for the current mode is re-added.
            case R.id.clear: {
                mBaiduMap.clear();
                framedraw.setVisibility(View.GONE);
                myClear.setVisibility(View.GONE);
                rowRange.setVisibility(View.VISIBLE);
                if (isNetwork) {
                    addNetworkOverlayToMap(networkListBeanList);
                } else {
                    addOverlayToMap(itemRes);
                }
            }
            break;
            // Enters drawing mode, showing the drawing layer and swapping the range button for the
            // clear button.
            case R.id.row_range: {
                framedraw.setVisibility(View.VISIBLE);
                myClear.setVisibility(View.VISIBLE);
                rowRange.setVisibility(View.GONE);
            }
            break;
            case R.id.mylocation: {
                // Uses the last stored location rather than a live fix; with none stored, the tap
                // does nothing.
                if (LocationHelper.restoreLocationAddress() != null) {
                    setMyLocation(new LatLng(LocationHelper.restoreLocationAddress().getLatitude(), LocationHelper.restoreLocationAddress().getLongitude()));
                }
            }
            break;
            default:
                break;
        }
    }


    /**
     * Builds one marker per building by inflating map_pop_item, setting the name, rendering the
     * view to an icon and attaching the id and name Bundle. A null list adds nothing. The click
     * listener is set on the map, not on each marker, so each pass replaces it with an equivalent
     * one that serves every marker.
     */
    private void addOverlayToMap(final List<BuildingBasicDTO> list) {
        Marker marker;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                BuildingBasicDTO buildingBasicDTO = list.get(i);
                View viewText = LayoutInflater.from(this).inflate(R.layout.map_pop_item, null);
                final LatLng llD = new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude());
                LinearLayout linText = (LinearLayout) viewText.findViewById(R.id.pop_map_view);
                TextView titText = (TextView) viewText.findViewById(R.id.pop_building_name);
                TextView txtpop_commission = (TextView) viewText.findViewById(R.id.pop_commission);
                LinearLayout lintext = (LinearLayout) viewText.findViewById(R.id.pop_view);
                lintext.setBackgroundResource(R.drawable.past03_15);
                titText.setText(list.get(i).getBuildingName());

                BitmapDescriptor bitMap = BitmapDescriptorFactory.fromView(viewText);
                MarkerOptions marke = new MarkerOptions().position(llD).draggable(true)
                        .icon(bitMap);

                Bundle bundle = new Bundle();
                bundle.putInt(KID, list.get(i).getBuildingId());
                bundle.putString(TITLE, list.get(i).getBuildingName());
                marke.extraInfo(bundle);

                // 在地图上添加Marker，并显示
                marker = (Marker) mBaiduMap.addOverlay(marke);

                mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker mark) {
                        if (mark.getExtraInfo() != null) {
                            // Debounce example: an open at t=1000 ms ignores a tap at 1150 and
                            // accepts one at 1250. Returning true consumes every tap, even when
                            // nothing opens.
                            if (System.currentTimeMillis() - time > 200L) {
                                // 楼盘详情
                                BuildingDetailActivity.start(ActBuildingMap.this,
                                        mark.getExtraInfo().getInt(KID));
                                time = System.currentTimeMillis();
                            }
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Same marker building as addOverlayToMap, but it takes items from the network list, so the
     * click handler and Bundle keys are identical.
     */
    private void addNetworkOverlayToMap(final List<NetworkListBean> list) {
        Marker marker;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                NetworkListBean buildingBasicDTO = list.get(i);
                View viewText = LayoutInflater.from(this).inflate(R.layout.map_pop_item, null);
                final LatLng llD = new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude());
                LinearLayout linText = (LinearLayout) viewText.findViewById(R.id.pop_map_view);
                TextView titText = (TextView) viewText.findViewById(R.id.pop_building_name);
                TextView txtpop_commission = (TextView) viewText.findViewById(R.id.pop_commission);
                LinearLayout lintext = (LinearLayout) viewText.findViewById(R.id.pop_view);
                lintext.setBackgroundResource(R.drawable.past03_15);
                titText.setText(list.get(i).getBuildingName());

                BitmapDescriptor bitMap = BitmapDescriptorFactory.fromView(viewText);
                MarkerOptions marke = new MarkerOptions().position(llD).draggable(true)
                        .icon(bitMap);

                Bundle bundle = new Bundle();
                bundle.putInt(KID, list.get(i).getBuildingId());
                bundle.putString(TITLE, list.get(i).getBuildingName());
                marke.extraInfo(bundle);

                // 在地图上添加Marker，并显示
                marker = (Marker) mBaiduMap.addOverlay(marke);

                mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker mark) {
                        if (mark.getExtraInfo() != null) {
                            if (System.currentTimeMillis() - time > 200L) {
                                // 楼盘详情
                                BuildingDetailActivity.start(ActBuildingMap.this,
                                        mark.getExtraInfo().getInt(KID));
                                time = System.currentTimeMillis();
                            }
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Lays the copied selection bitmap over the map within bounds matching the bitmap's area, at
     * 0.8 transparency.
     */
    private void addToMap() {
        // ground1 and ground2 are opposite screen corners of the drawing bitmap, so the bounds
        // stretch the copied bitmap over the same screen area it was drawn on.
        LatLngBounds bounds = new LatLngBounds.Builder().include(ground1)
                .include(ground2).build();
        groundoverlay = new GroundOverlayOptions().anchor(0.5f, 0.5f)
                .transparency(0.8f).image(BitmapDescriptorFactory.fromBitmap(bit))
                .positionFromBounds(bounds);
        mBaiduMap.addOverlay(groundoverlay);
    }


    /**
     * Freehand drawing surface that keeps a persistent bitmap (mBitmap through mCanvas) plus the
     * current stroke path. It turns a finished stroke into a Region for the activity's filters.
     */
    class CornerView extends View {
        private final static float MINP = 0.25f;
        private final static float MAXP = 0.75f;

        /**
         * edX and edY hold the stroke's start point, used to close the loop; mX and mY hold the
         * last accepted point.
         */
        private float edX, edY, mX, mY;
        private Path mPath = new Path();
        private Paint mBitmapPaint;
        private Canvas mCanvas;
        private Bitmap mBitmap;

        public CornerView(Context context, Paint mBitmapPaint) {
            super(context);
            this.mBitmapPaint = mBitmapPaint;
        }

        public Bitmap getmBitmap() {
            return mBitmap;
        }

        public void setmBitmap(Bitmap mBitmap) {
            this.mBitmap = mBitmap;
        }

        public Path getmPath() {
            return mPath;
        }

        public void setmPath(Path mPath) {
            this.mPath = mPath;
        }

        /**
         * The bitmap is sized to the display width and the display height minus 50dp, not to w and
         * h. Each size change makes a fresh, empty bitmap.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            mBitmap = Bitmap.createBitmap(ScreenUtil.getDisplayWidth(),
                    ScreenUtil.getDisplayHeight() - ScreenUtil.dip2px(50), Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }

        /**
         * The baked bitmap is drawn first and the live path on top, so the stroke stays visible
         * while the finger moves.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            canvas.drawPath(mPath, mBitmapPaint);
        }

        /**
         * Each new touch discards any previous path and records the start point that touch_up
         * joins back to.
         */
        private void touch_start(float x, float y) {
            mPath.reset();
            mPath.moveTo(x, y);
            edX = x;
            edY = y;
            mX = x;
            mY = y;
        }

        /**
         * Moves of less than 4 px on both axes are skipped. For example, from (100,100), a move to
         * (102,103) is ignored, while (105,101) adds a quad with control (100,100) and end
         * (102.5,100.5).
         */
        private static final float TOUCH_TOLERANCE = 4;

        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                // Ending each curve at the midpoint of the previous and new points smooths the
                // line through the sampled points.
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
            }
        }

        /**
         * A Region can't be drawn directly, so each of its rectangles is filled in turn to paint
         * the whole area.
         */
        private void drawRegion(Canvas canvas, Region region, Paint paint) {

            RegionIterator iterator = new RegionIterator(region);

            Rect r = new Rect();

            while (iterator.next(r)) {
                canvas.drawRect(r, paint);
            }
        }

        /**
         * Closes the loop back to the start point, turns it into a Region, bakes a translucent
         * fill and an outline into the bitmap, and keeps a copy for the ground overlay. It then
         * runs the filter and clears the drawing state for the next stroke.
         */
        private void touch_up() {
            Log.e("tag", "edX=" + edX + "edY=" + edY + "mX=" + mX + "mY=" + mY);
            mPath.lineTo(edX, edY);
            mPath.setFillType(Path.FillType.WINDING);
            RectF rectFArea = new RectF();
            // 获取当前绘制的内容的大小坐标
            mPath.computeBounds(rectFArea, true);

            // setPath with the bounding-box region as the clip yields the area inside the path.
            // The bounds are truncated to int, so a fractional edge can lose up to one pixel.
            region = new Region();
            region.setPath(
                    mPath,
                    new Region((int) rectFArea.left, (int) rectFArea.top, (int) rectFArea.right,
                            (int) rectFArea.bottom));
            Paint Area = new Paint();
            Area.setColor(getResources().getColor(R.color.color_0091e8));
            Area.setStyle(Paint.Style.FILL);
            Area.setStrokeJoin(Paint.Join.BEVEL);
            Area.setStrokeCap(Paint.Cap.BUTT);
            Area.setStrokeWidth(8);
            // Alpha 63 out of 255 makes the fill about a quarter opaque.
            Area.setAlpha(63);
            drawRegion(mCanvas, region, Area);
            mCanvas.drawPath(mPath, mBitmapPaint);
            // The copy is taken before the canvas is cleared further down, so the ground overlay
            // keeps the drawn shape.
            bit = Bitmap.createBitmap(mBitmap);
            // 生成中心点坐标
            groundcenter = mBaiduMap.getProjection().fromScreenLocation(
                    new Point((int) rectFArea.centerX(), (int) rectFArea.centerY()));
            // 一个点的坐标
            ground1 = mBaiduMap.getProjection().fromScreenLocation(
                    new Point(0, ScreenUtil.getDisplayHeight() - ScreenUtil.dip2px(50)));
            // ground1 is the drawing area's bottom-left corner (0, display height minus 50dp) and
            // ground2 its top-right, which matches the size of mBitmap.
            ground2 = mBaiduMap.getProjection().fromScreenLocation(
                    new Point(ScreenUtil.getDisplayWidth(), 0));

            if (isNetwork) {
                drawNetworkItem();
            } else {
                drawItem();
            }
            // Resetting the path and clearing the bitmap lets the next stroke start blank. The
            // clear button stays visible, so the user can restore the full list.
            mPath.reset();
            mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            framedraw.setVisibility(View.GONE);
        }

        /**
         * Returning true for every event keeps this view receiving MOVE and UP events for the rest
         * of the gesture.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
            return true;
        }
    }

    /**
     * bit, ground1 and ground2 are written in touch_up and read by addToMap, so addToMap must run
     * after a stroke has finished.
     */
    public Bitmap bit;
    LatLng ground1;
    LatLng ground2;
    LatLng groundcenter;

    /**
     * With a null or empty list it returns before clearing, so the map, toast and overlay stay
     * unchanged. Otherwise it projects each building through the current map projection and keeps
     * those whose screen point lies in region. For example, a building at (300,400) is kept when
     * the drawn loop covers that pixel. The map is then cleared, the count is shown in a toast,
     * and the kept markers and the shape overlay are added.
     */
    public void drawItem() {
        if (!AbPreconditions.checkNotEmptyList(itemRes)) {
            return;
        }
        mBaiduMap.clear();
        List<BuildingBasicDTO> list = new ArrayList<BuildingBasicDTO>();
        for (int i = 0; i < itemRes.size(); i++) {
            LatLng test = new LatLng(itemRes.get(i).getLatitude(), itemRes.get(i).getLongitude());
            Point point = mBaiduMap.getProjection().toScreenLocation(test);
            if (region.contains(point.x, point.y))
                list.add(itemRes.get(i));
        }
        AbToast.show(String.format(getString(R.string.tb_building_num_in_region), list.size()));
        addOverlayToMap(list);
        addToMap();
    }

    /**
     * Same filtering as drawItem but over networkListBeanList, so only the list type and the
     * marker builder differ.
     */
    public void drawNetworkItem() {
        if (!AbPreconditions.checkNotEmptyList(networkListBeanList)) {
            return;
        }
        mBaiduMap.clear();
        List<NetworkListBean> list = new ArrayList<NetworkListBean>();
        for (int i = 0; i < networkListBeanList.size(); i++) {
            LatLng test = new LatLng(networkListBeanList.get(i).getLatitude(), networkListBeanList.get(i).getLongitude());
            Point point = mBaiduMap.getProjection().toScreenLocation(test);
            if (region.contains(point.x, point.y))
                list.add(networkListBeanList.get(i));
        }
        AbToast.show(String.format(getString(R.string.tb_building_num_in_region), list.size()));
        addNetworkOverlayToMap(list);
        addToMap();
    }

    /**
     * Removing the old marker first keeps at most one location marker; the map then animates to
     * the new point.
     */
    public void setMyLocation(final LatLng latlng) {
        if (mBaiduMap != null) {
            if (myMarker != null) {
                myMarker.remove();
            }
            final MarkerOptions ooA = new MarkerOptions().position(latlng).icon(myMap)
                    .draggable(true);
            myMarker = (Marker) mBaiduMap.addOverlay(ooA);
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(latlng);
            mBaiduMap.animateMapStatus(u);
        }
    }

    /**
     * Recenters only and adds no marker, which the list callbacks use to frame the first building.
     */
    public void setLocation(final LatLng latlng) {
        if (mBaiduMap != null) {
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(latlng);
            mBaiduMap.animateMapStatus(u);
        }
    }

    /**
     * Loads the list from the endpoint that isNetwork selects; its callbacks fill the map.
     */
    @Override
    protected void initData() {
        if (isNetwork) {
            getNetworkBuildingList();
        } else {
            getMyBuildingList(isPre);
        }
    }

    /**
     * Estate mode decides the title source, the city id, the zoom limits, the initial centering
     * and the city sent to the list request.
     */
    private boolean isEstate() {
        return isPre == 5;
    }

    @Override
    protected void setListener() {
    }

    /**
     * Requests page 1 with up to 200 buildings and every other filter set to 0. It sends
     * coordinates only when a stored location exists, and the city comes from the estate bean or
     * the user center.
     */
    public void getMyBuildingList(final int isPre) {
        Map<String, Object> map = new HashMap<>();
        map.put("isPre", isPre);
        map.put("cityId", isEstate() ? estateCityBean.getCityId() : AbUserCenter.getCityId());
        if (LocationHelper.restoreLocationAddress() != null) {
            map.put("latitude", LocationHelper.restoreLocationAddress().getLatitude());
            map.put("longitude", LocationHelper.restoreLocationAddress().getLongitude());
        }
        map.put("regionId", 0);
        map.put("propertyId", 0);
        map.put("sortId", 0);
        map.put("sellPointId", 0);
        map.put("pageIndex", 1);
        map.put("pageSize", 200);
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getBuildingList(map), bindToLifecycleDestroy(), new NetSubscriber<List<BuildingBasicDTO>>() {
            @Override
            public void onNext(KKHttpResult<List<BuildingBasicDTO>> result) {
                // A null or empty result leaves the map as it was. Outside estate mode, the map
                // centers on the first building, while estate mode keeps the center set by
                // geocoding or location.
                if (AbPreconditions.checkNotEmptyList(result.getData())) {
                    itemRes = result.getData();
                    mBaiduMap.clear();
                    addOverlayToMap(itemRes);
                    if (!isEstate()) {
                        setLocation(new LatLng(itemRes.get(0).getLatitude(), itemRes.get(0).getLongitude()));
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void commonCall(Throwable throwable) {
                super.commonCall(throwable);
            }
        });
    }

    /**
     * Sends isPre as buildingFilterType and always takes the city from the user center, even when
     * estateCityBean is set; it also asks for up to 200 items.
     */
    public void getNetworkBuildingList() {
        Map<String, Object> map = new HashMap<>();
        map.put("buildingFilterType", isPre);
        map.put("cityId", AbUserCenter.getCityId());
        if (LocationHelper.restoreLocationAddress() != null) {
            map.put("latitude", LocationHelper.restoreLocationAddress().getLatitude());
            map.put("longitude", LocationHelper.restoreLocationAddress().getLongitude());
        }
        map.put("pageIndex", 1);
        map.put("pageSize", 200);
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getNetworkBuildingList(map), bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<NetworkListBean>>() {
            @Override
            public void onNext(KKHttpResult<BaseNetListBean<NetworkListBean>> result) {
                // Empty items leave the map untouched; otherwise the list replaces the stored
                // network list and the map always centers on its first item.
                if (AbPreconditions.checkNotEmptyList(result.getData().getItems())) {
                    networkListBeanList = result.getData().getItems();
                    mBaiduMap.clear();
                    addNetworkOverlayToMap(networkListBeanList);
                    setLocation(new LatLng(networkListBeanList.get(0).getLatitude(), networkListBeanList.get(0).getLongitude()));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void commonCall(Throwable throwable) {
                super.commonCall(throwable);
            }
        });
    }
}
