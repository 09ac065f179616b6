/*
 * Shows a popup for a red packet with the building name, grant time and an image, and lets the
 * user either close it or open the packet. The constructor stores the details, image URL and
 * listener, then initView binds the views from the root that getConView inflates and fills them
 * in. The time text is formatted through RedPacketQRActivity.getRedPacketTime. showPop places the
 * popup on the activity's decor view and scales the background in. Both buttons end in dismiss,
 * and the open button first notifies the OpenListener.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.view.RoundImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.RedPacketDetails;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

/**
 * 拆红包弹窗
 *
 */

public class RedPacketOpenPopupWindow extends BasePopWindow implements View.OnClickListener {
    private String imgUrl;
    private Context context;
    private View mRootView;

    private LinearLayout mActivityTourismEstate;
    private RelativeLayout mRlBg;
    private ImageView mImgClose;
    private RoundImageView mImgPic;
    private TextView mTvBuildingName;
    private TextView mTvDec;
    private TextView mTvTime;
    private ImageView mImgOpen;
    private RedPacketDetails redPacketDetails;
    private OpenListener openListener;

    /**
     * All four arguments are stored before initView runs, because initView reads the details,
     * context and imgUrl. The details and the listener may each be null, since both uses are
     * null-checked.
     */
    public RedPacketOpenPopupWindow(Context context, RedPacketDetails redPacketDetails, String imgUrl, OpenListener openListener) {
        super(context);
        this.context = context;
        this.redPacketDetails = redPacketDetails;
        this.openListener = openListener;
        this.imgUrl = imgUrl;
        setAnimationEable(false);
        initView();
    }

    /**
     * Reads mRootView, which is only assigned in getConView, so this must run after the layout has
     * been inflated. With null details the name and time texts keep their layout values, but the
     * image is still loaded with pic_moren as the default drawable.
     */
    protected void initView() {
        mActivityTourismEstate = (LinearLayout) mRootView.findViewById(R.id.activity_tourism_estate);
        mRlBg = (RelativeLayout) mRootView.findViewById(R.id.rl_bg);
        mImgClose = (ImageView) mRootView.findViewById(R.id.img_close);
        mImgPic = (RoundImageView) mRootView.findViewById(R.id.img_pic);
        mTvBuildingName = (TextView) mRootView.findViewById(R.id.tv_building_name);
        mTvDec = (TextView) mRootView.findViewById(R.id.tv_dec);
        mTvTime = (TextView) mRootView.findViewById(R.id.tv_time);
        mImgOpen = (ImageView) mRootView.findViewById(R.id.img_open);
        mImgClose.setOnClickListener(this);
        mImgOpen.setOnClickListener(this);
        if (redPacketDetails != null) {
            mTvBuildingName.setText(redPacketDetails.getBuildingName());
            // The grant time goes through getRedPacketTime, which yields an empty string for an
            // empty or unparsable time. That result is then placed into the
            // tb_building_red_packet_time format string.
            mTvTime.setText(String.format(context.getResources().getString(R.string.tb_building_red_packet_time), RedPacketQRActivity.getRedPacketTime(redPacketDetails.getGrantTime())));
        }
        ImageLoaderUtils.loadImageDefault(imgUrl, mImgPic, R.drawable.pic_moren);
    }

    /**
     * Both buttons dismiss the popup. The open button calls the listener, if one was given, before
     * dismiss runs.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == mImgClose) {
            dismiss();
        } else if (v == mImgOpen) {
            if (openListener != null) {
                openListener.onClick();
            }
            dismiss();
        }
    }

    @Override
    protected View getConView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.activity_open_red_packet, null);
        return mRootView;
    }

    /**
     * 显示popwindow
     */
    @Override
    public void showPop(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.FILL, 0, 0);
        startShowAnim();
    }

    /**
     * 显示红包背景的缩放动画
     */
    private void startShowAnim() {
        // Scales from 20% to full size on both axes around the view's own centre (pivot 0.5, 0.5
        // relative to self) over 300 ms. The background is set visible right after the animation
        // is started on it.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        mRlBg.startAnimation(scaleAnimation);
        mRlBg.setVisibility(View.VISIBLE);
    }

    /**
     * Callback for the open button, invoked just before the popup dismisses itself.
     */
    public interface OpenListener {
        void onClick();
    }
}
