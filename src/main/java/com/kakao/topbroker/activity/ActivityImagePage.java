/*
 * Displays a swipeable pager of images, one per room-type entry, with a caption panel (name, unit
 * price, layout, area) that follows the selected page. initView builds the entry list from the
 * launch intent, clamps the starting index and wires the pager. The pager's page listener keeps
 * the position field in step and calls refreshUI for each newly selected page. dispatchTouchEvent
 * observes every touch, and a press held still for more than 400 ms opens dialogShow for the
 * current page. Choosing save there downloads that image to local storage and asks the media
 * scanner to index it.
 */
package com.kakao.topbroker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.adapter.ImagePagerAdapter;
import com.kakao.topbroker.bean.get.RoomTypesBean;
import com.kakao.topbroker.bean.get.RoomTypesBean2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbToast;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.adapter.DialogListAdapter;
import com.telnono.main.baseplatform.view.CustomDialog;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivityImagePage extends BaseNewActivity implements ImagePagerAdapter.OnClickPagerAdapterCallBack {
    /**
     * INDEX, when present, overrides ID as the starting page, and a non-empty PHOTO_JSON string
     * replaces the list passed under DETAIL.
     */
    public static final String INDEX = "index";
    public static final String PHOTO_JSON = "photoJSON";
    public static final String ID = "id";
    public static final String DETAIL = "detail";

    /**
     * The list travels as a Serializable extra, so the cast throws ClassCastException if the
     * caller's List implementation is not Serializable; id becomes the initially shown page.
     */
    public static void Start(Context context, int id, List<RoomTypesBean> detail) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityImagePage.class);
        intent.putExtra(ID, id);
        intent.putExtra(DETAIL, (Serializable) detail);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_image_page);
    }

    private ViewPager viewPager;
    private int id;
    private List<RoomTypesBean> roomTypes;
    private ImagePagerAdapter adapter;
    private HttpUtils https;

    /**
     * Coordinates of the last ACTION_DOWN, compared with the ACTION_UP position to tell a still
     * press from a swipe.
     */
    private int downX;
    private int downY;
    /**
     * Shows area with exactly two decimals, e.g. 88.5 becomes "88.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Extras are read in a fixed order, so a later source overwrites an earlier one.
        if (intent.hasExtra(DETAIL)) {
            roomTypes = (List<RoomTypesBean>) getIntent().getSerializableExtra(DETAIL);

        }
        if (intent.hasExtra(ID)) {
            id = getIntent().getIntExtra(ID, 0);
        }
        // If both ID and INDEX are present, INDEX wins because it is read second.
        if (intent.hasExtra(INDEX)) {
            id = getIntent().getIntExtra(INDEX, 0);
        }
        if (intent.hasExtra(PHOTO_JSON)) {
            String json = getIntent().getStringExtra(PHOTO_JSON);
            if (!TextUtils.isEmpty(json)) {
                roomTypes = RoomTypesBean2.getList(json);
            }
        }
        // With no entries the method returns before binding anything, so the caption views,
        // adapter and HTTP client stay null.
        if (roomTypes == null || roomTypes.size() == 0) {

            return;
        }
        // An out-of-range start index falls back to the first page, e.g. id 5 with three entries
        // becomes 0, so the get calls below stay in bounds.
        if (id < 0 || id >= roomTypes.size()) {
            id = 0;
        }
        name = (TextView) findViewById(R.id.house_type_name);
        money = (TextView) findViewById(R.id.house_type_money);
        content = (TextView) findViewById(R.id.house_type_content);
        area = (TextView) findViewById(R.id.house_type_area);
        ((ImageView) findViewById(R.id.back_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
        https = new HttpUtils();
        viewPager = (ViewPager) findViewById(R.id.building_detail_image);

        adapter = new ImagePagerAdapter(this, this);
        adapter.setList(roomTypes);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(id);
        // The page listener is attached after setCurrentItem, so it does not report the initial
        // page; position is seeded by hand instead.
        position = id;
        // The name is set explicitly here because refreshUI writes the name only when the price is
        // positive.
        name.setText(roomTypes.get(id).getTypeName());
        refreshUI(roomTypes.get(id));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Keeps position equal to the visible page so a long press saves the image on
                // screen.
                ActivityImagePage.this.position = position;
                refreshUI(roomTypes.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fills the caption views from one entry; a null entry leaves the previous text unchanged.
     */
    private void refreshUI(RoomTypesBean roomType) {

        if (roomType != null) {
            // A positive price is truncated to a whole number, e.g. 12345.9 becomes "12345" inside
            // the average-price text; zero or negative prices show the "nothing" text instead.
            if (roomType.getPrice() > 0.0f) {
                name.setText(roomType.getTypeName());
                money.setText(String.format(BaseLibConfig.getString(R.string.tb_str_with_colon),
                        BaseLibConfig.getString(R.string.tb_unit_price),
                        String.format(BaseLibConfig.getString(R.string.sys_price_average_hk_y),
                                "" + (int) roomType.getPrice())));

            } else {
                money.setText(String.format(BaseLibConfig.getString(R.string.tb_str_with_colon),
                        BaseLibConfig.getString(R.string.tb_unit_price),
                        BaseLibConfig.getString(R.string.sys_nothing)));
            }
            content.setText(String.format(BaseLibConfig.getString(R.string.tb_str_with_colon),
                    BaseLibConfig.getString(R.string.club_action_house_type),
                    roomType.getTypeStructure()));
            // Area text is the two-decimal value followed by the area unit, each caption using the
            // same label-with-colon pattern.
            area.setText(String.format(BaseLibConfig.getString(R.string.tb_str_with_colon),
                    BaseLibConfig.getString(R.string.sys_area),
                    decimalFormat.format(roomType.getArea()) + context.getString(R.string.sys_area_unit_hk)));
        }
    }

    private TextView name;
    private TextView money;
    private TextView content;
    private TextView area;

    @Override
    protected void initData() {

    }


    @Override
    protected void setListener() {


    }

    @Override
    protected void processLogic() {

    }

    /**
     * Only reports the click to VdsAgent; no view on this screen is handled here.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }

    /**
     * Taps forwarded by the pager adapter do nothing; saving is reached only by a long press.
     */
    @Override
    public void onClickCallBack(int imgPosition) {
    }

    /**
     * imageId indexes the adapter's list; dispatchTouchEvent passes the current page position.
     */
    private void dialogShow(final int imageId) {
        DialogListAdapter dialogAdapter = new DialogListAdapter(context, handler);
        LinearLayout ll_popup = (LinearLayout) inflater.inflate(R.layout.view_popup_list, null);
        ListView lv_popup = (ListView) ll_popup.findViewById(R.id.lv_popup);
        lv_popup.setAdapter(dialogAdapter);
        // Row order matters: the click handler treats row 0 as save and every other row as cancel.
        List<String> photoTypes = new ArrayList<>();
        photoTypes.add(getResources().getString(R.string.sys_save));
        photoTypes.add(getResources().getString(R.string.sys_cancel));
        dialogAdapter.clearTo(photoTypes);

        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.tb_activity_image_page_dialog_title);
        builder.setContentView(ll_popup);
        final CustomDialog dialog = builder.createListDialog();
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        lv_popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (position == 0) {
                    File dirFirstFile = new File("/sdcard/kakao");//新建一个此文件夹的对象
                    //判断文件夹是否存在,如果不存在就创建它
                    if (!dirFirstFile.exists()) {
                        dirFirstFile.mkdirs();
                    }
                    String photoUrl = adapter.getList().get(imageId).getPicUrl();
                    // The file name is the current millisecond time plus the URL's last path
                    // segment, so repeated saves do not overwrite each other, e.g. a URL ending
                    // "/plan.png" at time 1000 gives ".../1000plan.png".
                    String newPath = "/sdcard/kakao/" + System.currentTimeMillis() + photoUrl.substring(photoUrl.lastIndexOf("/") + 1);
                    int dotIndex = newPath.lastIndexOf(".");
                    // The extension is forced to .jpg, turning the example into
                    // ".../1000plan.jpg"; a name with no dot gets ".jpg" appended.
                    final String imgSavePathTwo = (dotIndex >= 0 ? newPath.substring(0, dotIndex) : newPath) + ".jpg";
                    // The download runs asynchronously; the outcome is reported only by the toasts
                    // in this callback.
                    https.download(photoUrl, imgSavePathTwo, true, true, new RequestCallBack<File>() {
                        @Override
                        public void onStart() {


                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {


                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            // The broadcast asks the media scanner to index the new file so
                            // gallery apps can list it.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(imgSavePathTwo)));
                            sendBroadcast(intent);
                            AbToast.show(R.string.tb_activity_image_page_save_success);
                        }


                        @Override
                        public void onFailure(HttpException e, String s) {
                            AbToast.show(R.string.tb_activity_image_page_save_error);
                        }
                    });

                }
                // Dismissed for every row, including cancel, without waiting for the download.
                dialog.dismiss();
            }
        });

    }

    /**
     * position is the page on screen; startTime holds the milliseconds of the last ACTION_DOWN and
     * is reset to 0 after each release.
     */
    private int position;
    private long startTime = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events are only observed here: every branch still hands the event to super, so pager
        // swipes and clicks keep working.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                startTime = System.currentTimeMillis();
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP: // 松开
                long endTime = System.currentTimeMillis();
                int upX = (int) ev.getX();
                int upY = (int) ev.getY();

                // Mostly horizontal movement is treated as a swipe; equal deltas, including no
                // movement, go to the else branch.
                if (Math.abs(upX - downX) > Math.abs(upY - downY)) {
                    return super.dispatchTouchEvent(ev);
                } else {

                    // Coordinates are ints, so under 0.1 means no movement at all: down at
                    // (100,200) and up at (100,200) 500 ms later opens the dialog, while up at
                    // (101,200) takes the swipe branch.
                    if ((endTime - startTime)
                            > 400 && (Math.abs(upX - downX) < 0.1) && (Math.abs(upY - downY) < 0.1)) {
                        // 长按了图片
                        dialogShow(position);
                    }
                }
                // No break follows, so control falls into the ACTION_MOVE case and its break
                // before reaching super.
                startTime = 0;
            case MotionEvent.ACTION_MOVE:

                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns false, so no message is consumed here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onReceive(BaseResponse response) {

    }
}
