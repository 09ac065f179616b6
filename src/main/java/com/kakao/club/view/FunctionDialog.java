/*
 * Shows a bottom-anchored menu dialog that starts the host Activity's publishing flows: a text
 * post, a camera photo, a gallery pick, a recorded video or a picked video. The constructors call
 * init, which inflates the layout, binds the views and wires one click listener per button; each
 * listener launches an activity from the host Activity and dismisses the dialog. Callers should
 * set talkType, title and channels before the text-post button is tapped, because the listener
 * reads those fields at click time. With isHead, a header shows the current date, weekday and a
 * motto or solar-term poem, which refreshHead and checkNetwork keep current. Both video flows get
 * a file path and preview back through RxActivityResult and pass them to the publish screen as
 * type 5.
 */
package com.kakao.club.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActRecordVideo;
import com.kakao.club.activity.ActivityPublish;
import com.kakao.club.activity.ActivitySelectVideo;
import com.kakao.club.util.ConfigMe;
import com.kakao.club.vo.Channel;
import com.kakao.common.view.BlurringView;
import com.kakao.topbroker.support.utils.AbPermission;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.rxactivityresult.ActivityResult;
import com.dorvono.dorvono.component.rxactivityresult.RxActivityResult;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.util.NetUtils;
import com.telnono.main.baseplatform.util.SolarTermsUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.util.TimeUtils;
import com.xg.photoselectlibrary.PhotoMultiSelectActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import rx.functions.Action1;

public class FunctionDialog extends Dialog {

    private View mMenuView;
    /**
     * Read when the text-post button is tapped and sent as the "talkType" extra; stays null if
     * setTalkType is never called.
     */
    String talkType;

    //head
    private RelativeLayout rlMenuHead;
    private TextView tvDate;
    private TextView tvDay;
    private TextView tvMotto;
    private TextView tvYearMonth;
    private BlurringView blurring_view;
    /**
     * Tracks whether the motto line is showing the no-network notice, so checkNetwork rewrites it
     * only when connectivity changes state.
     */
    private boolean noNetworkNow = false;


    public String getTalkType() {
        return talkType;
    }

    public void setTalkType(String talkType) {
        this.talkType = talkType;
    }

    private Button btn_send_content, btn_take_photo,
            btn_pick_photo, btnPublishHome, btnFindHome, btnCancel, btn_pick_video, btn_record_video;
    String title;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Forwarded as the "channels" extra of the text-post intent exactly as set; null when
     * setChannels was not called.
     */
    ArrayList<Channel> channels;
    ImageView ivLine;
    public void setChannels(ArrayList<Channel> channels) {
        this.channels = channels;
    }

    /**
     * Builds the dialog without the date header; the two-argument form enables the header.
     */
    public FunctionDialog(Activity context) {
        super(context, R.style.CustomDialog);
        init(context, false);
    }

    public FunctionDialog(Activity context, boolean isHead) {
        super(context, R.style.CustomDialog);
        init(context, isHead);
    }


    /**
     * The params passed in are ignored: the window's own attributes are re-pinned on every change,
     * so any later attribute update still leaves the dialog at the bottom and full width.
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {

        // keep the dialog window at the bottom, full width, height wrapping its layout
        WindowManager.LayoutParams WMLP = getWindow().getAttributes();
        WMLP.gravity = Gravity.BOTTOM;
        WMLP.width = WindowManager.LayoutParams.MATCH_PARENT;
        WMLP.height = WindowManager.LayoutParams.WRAP_CONTENT;
        super.onWindowAttributesChanged(WMLP);

    }

    /**
     * Takes an Activity rather than a Context because every flow calls startActivityForResult on
     * it, so the results reach the host's onActivityResult. All views are bound before the
     * listeners that use them are set, and the inflated view becomes the content only at the end.
     */
    private void init(final Activity context, boolean isHead) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mMenuView = inflater.inflate(R.layout.dialog_function, null);

        btn_send_content = (Button) mMenuView.findViewById(R.id.btn_send_content);
        btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
        btnPublishHome = (Button) mMenuView.findViewById(R.id.btnPublishHome);
        btnFindHome = (Button) mMenuView.findViewById(R.id.btnFindHome);
        btnCancel = (Button) mMenuView.findViewById(R.id.btnCancel);
        ivLine = (ImageView) mMenuView.findViewById(R.id.ivLine);

        //head
        rlMenuHead = (RelativeLayout) mMenuView.findViewById(R.id.rl_menu_head);
        tvDay = (TextView) mMenuView.findViewById(R.id.tv_day);
        tvDate = (TextView) mMenuView.findViewById(R.id.tv_date_day);
        tvYearMonth = (TextView) mMenuView.findViewById(R.id.tv_time_year_month);
        tvMotto = (TextView) mMenuView.findViewById(R.id.tv_motto);
        blurring_view = (BlurringView) mMenuView.findViewById(R.id.blurring_view);
        btn_pick_video = (Button) mMenuView.findViewById(R.id.btn_pick_video);
        btn_record_video = (Button) mMenuView.findViewById(R.id.btn_record_video);

        // These two buttons are hidden, and their listeners below only report the click to
        // VdsAgent without doing anything else.
        btnPublishHome.setVisibility(View.GONE);
        btnFindHome.setVisibility(View.GONE);

        //head
        if (isHead) initMenuHead(context);

        // Opens the publish screen as type 1 with request code 1 on the host Activity, then closes
        // the menu.
        btn_send_content.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context, ActivityPublish.class);
                intent.putExtra("type", 1);
                intent.putExtra("talkType", talkType);
                intent.putExtra("title", title);
                intent.putExtra("channels", channels);
                context.startActivityForResult(intent, 1);
                dismiss();
            }
        });


        btnPublishHome.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

        btnFindHome.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        // The dialog closes before the permission request, so it is gone by the time a system
        // prompt or the camera appears. The camera starts only from the success callback, so if a
        // permission is refused the dialog is closed and nothing else happens.
        btn_take_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                AbPermission.requestPermission(context, new AbPermission.CallBack() {
                    @Override
                    public void success() {
                        PhotoUtil.camera(context);
                    }
                }, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE");


            }
        });

        btn_pick_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                AbPermission.requestPermission(context, new AbPermission.CallBack() {
                    @Override
                    public void success() {
                        // Request code 123 goes to the host Activity; ConfigMe.maxPhoto caps how
                        // many photos may be chosen.
                        PhotoMultiSelectActivity.startForResult(context, 123, 0, ConfigMe.maxPhoto);

                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");

            }
        });

        // Unlike the photo buttons, this listener does not dismiss itself. The dialog closes
        // inside openPublishActivity, which runs only after the camera, audio and storage
        // permissions are granted, so a refusal leaves the menu open.
        btn_record_video.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AbPermission.requestPermission(context, new AbPermission.CallBack() {
                    @Override
                    public void success() {
                        openPublishActivity(context);
                    }
                }, "android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");

            }
        });

        // select local video from mobile
        btn_pick_video.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context, ActivitySelectVideo.class);
                // The result arrives through the subscription rather than the host's
                // onActivityResult. The request code is checked against 5022 and the result must
                // be OK before the returned "videopath" and "previewUrl" are forwarded to a new
                // publish screen as type 5 with request code 1.
                RxActivityResult
                        .getInstance(context)
                        .from((context))
                        .startActivityForResult(intent, 5022)
                        .subscribe(new Action1<ActivityResult>() {
                            @Override
                            public void call(ActivityResult rxActivityResult) {
                                if (rxActivityResult.getRequestCode() == 5022) {
                                    if (rxActivityResult.isOk()) {
                                        Intent data = rxActivityResult.getData();
                                        Bundle bundle = data.getExtras();
                                        String videoPath = bundle.getString("videopath");// local video path
                                        String previewUrl = bundle.getString("previewUrl");

                                        Intent intent = new Intent(context,
                                                ActivityPublish.class);
                                        intent.putExtra("type", 5);
                                        intent.putExtra("previewUrl", previewUrl);// 预览
                                        intent.putExtra("videopath", videoPath);
                                        context.startActivityForResult(intent, 1);
                                    }
                                }
                            }
                        });
                // Runs right after the picker launch is set up, whether or not a video is chosen
                // later.
                dismiss();
            }
        });

        setContentView(mMenuView);

    }

    /**
     * Starts the recorder with request code 5021 and, on an OK result carrying that code, opens
     * the publish screen as type 5 with the recorded path and preview. This matches the
     * picked-video flow and differs only in the request code and the activity launched.
     */
    private void openPublishActivity(final Activity context) {
        Intent intent = new Intent(context, ActRecordVideo.class);
        RxActivityResult
                .getInstance(context)
                .from((context))
                .startActivityForResult(intent, 5021)
                .subscribe(new Action1<ActivityResult>() {
                    @Override
                    public void call(ActivityResult rxActivityResult) {
                        if (rxActivityResult.getRequestCode() == 5021) {
                            if (rxActivityResult.isOk()) {
                                Intent data = rxActivityResult.getData();
                                Bundle bundle = data.getExtras();
                                String videoPath = bundle.getString("videopath");// local video path
                                String previewUrl = bundle.getString("previewUrl");

                                Intent intent = new Intent(context,
                                        ActivityPublish.class);
                                intent.putExtra("type", 5);
                                intent.putExtra("previewUrl", previewUrl);// 预览
                                intent.putExtra("videopath", videoPath);
                                context.startActivityForResult(intent, 1);
                            }
                        }
                    }
                });
        dismiss();
    }

    /**
     * The header is made visible only in this header mode; tapping anywhere on it closes the
     * dialog, and its text is filled at once.
     */
    private void initMenuHead(Context context) {
        rlMenuHead.setVisibility(View.VISIBLE);
        rlMenuHead.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        refreshHead(context);
    }

    /**
     * Blurs the given view behind the menu with a clip height of 10, then fades the blur layer
     * from transparent to opaque over 500 ms. Because of setFillAfter it stays opaque once the
     * fade ends. It needs the blurring view to be present in the inflated layout.
     */
    public void doBlur(View dropView) {
        blurring_view.setBlurredView(dropView);
        blurring_view.setClipHeight(10);
        AlphaAnimation animation1 = new AlphaAnimation(0.0f, 1f);
        animation1.setDuration(500);
        animation1.setFillAfter(true);
        blurring_view.startAnimation(animation1);
        blurring_view.setAnimation(animation1);
        blurring_view.invalidate();
    }

    /**
     * The notice is shown or cleared only when the state changes. For example: a first offline
     * call sets the flag and shows the notice; a second offline call does nothing; the next online
     * call clears the flag and restores the motto through getShowStr.
     */
    public void checkNetwork(Context context) {
        if (!NetUtils.checkNetIsAccess(context)) {
            if (!noNetworkNow) {
                noNetworkNow = true;
                tvMotto.setText(context.getString(R.string.no_network_notice));
            }
        } else {
            if (noNetworkNow) {
                noNetworkNow = false;
                getShowStr(context);
            }
        }
    }

    /**
     * Returns early if any header text view is missing from the layout. Otherwise it fills the
     * weekday, the two-digit day and the year-month from the current time.
     */
    public void refreshHead(Context context) {
        if(tvDay==null||tvMotto==null||tvYearMonth==null||tvDate==null) return;
        Date date = new Date(System.currentTimeMillis()); // 获取当前时间
        tvDate.setText(TimeUtils.getWeekOfDate(date));
        // With Locale.ENGLISH the digits stay Western whatever the device language, so day 5 shows
        // as "05" and month 3 shows as the four-digit year followed by "-03".
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd", Locale.ENGLISH);
        tvDay.setText(sdf2.format(date));
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
        tvYearMonth.setText(sdf3.format(date));

        // On a solar-term day the motto line gets that term's poem; on any other day it gets a
        // general motto.
        String str = SolarTermsUtils.getTodaySolatName();
        if (str != null) {
            tvMotto.setText(StringUtil.getSolarTermPoetry(context, str));
        } else {
            tvMotto.setText(StringUtil.getMottoString(context));
        }


        getShowStr(context);
    }

    /**
     * Chooses the motto line the same way refreshHead does: a solar-term poem when today has a
     * term name, otherwise a general motto. checkNetwork calls it to replace the no-network notice
     * once the connection is back.
     */
    private void getShowStr(Context context) {
        String str = SolarTermsUtils.getTodaySolatName();
        if (str != null) {
            tvMotto.setText(StringUtil.getSolarTermPoetry(context, str));
        } else {
            tvMotto.setText(StringUtil.getMottoString(context));
        }
    }

}
