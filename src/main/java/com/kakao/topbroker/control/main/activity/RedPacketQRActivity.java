/*
 * Displays a red packet card with the building name, grant time, amount and a QR code built from
 * the packet ids and the current broker's id. launch puts the details into the intent, and
 * initData reads them back and has refreshUI fill the card. refreshUI defers QR drawing until the
 * image view can report a height. showQR then chooses, from the grab result, which result view
 * shows and how faded the code is. getRedPacketTime is static and is also used by the popup window
 * to format the grant time.
 */
package com.kakao.topbroker.control.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.UserCache;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.RedPacketDetails;
import com.kakao.topbroker.bean.qrcode.QrBaseCode;
import com.kakao.topbroker.bean.qrcode.RedPacket;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.telnono.main.baseplatform.util.BitmapUtil;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * 显示红包二维码界面
 *
 */

public class RedPacketQRActivity extends CBaseActivity {
    private RedPacketDetails redPacketDetails;

    /**
     * The extra key must match the one read in initData. The details travel as a Serializable
     * extra.
     */
    public static void launch(Context context, RedPacketDetails redPacketDetails) {
        Intent intent = new Intent(context, RedPacketQRActivity.class);
        intent.putExtra("redPacketDetails", redPacketDetails);
        context.startActivity(intent);
    }

    /**
     * Returns an empty string when the time is null or empty, when parsing against yyyy-MM-dd
     * HH:mm:ss gives null, or when parsing or formatting throws. The hour picks the pattern: 13:05
     * uses the pm string, while 12:30 and 09:00 use the am string, since only hours above 12 take
     * the pm branch.
     */
    public static String getRedPacketTime(String time) {
        String result = "";
        if (!TextUtils.isEmpty(time)) {
            try {
                Date date = AbDateUtil.getDateByFormat(time, "yyyy-MM-dd HH:mm:ss");
                if (date != null) {
                    if (date.getHours() > 12) {
                        result = AbDateUtil.getStringByFormat(date, BaseLibConfig.getString(R.string
                                .tb_building_red_packet_time_pm));
                    } else {
                        result = AbDateUtil.getStringByFormat(date, BaseLibConfig.getString(R.string
                                .tb_building_red_packet_time_am));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void initHeaderBar() {
        // Builds a header with no divider line, the bg_salehouse_cl background, a white back
        // button and a white title.
        headerBar = new HeaderBar(this);
        headerBar.setLineVisibility(View.GONE)
                .setBackgroundColor(getResources().getColor(R.color.bg_salehouse_cl))
                .setTitle(R.string.tb_scan_to_get_red_packet)
                .setNavigationBackButton(R.drawable.common_back_btn_white)
                .setStatusBarFollow(true);
        headerBar.getTitle().setTextColor(getResources().getColor(R.color.sys_white));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_red_packet_qr);
    }

    private LinearLayout mLlCard;
    private TextView mTvRedPacket;
    private TextView mTvTime;
    private TextView mTvMoney;
    private TextView mTvMoneyUnit;
    private ImageView mImgQr;
    private LinearLayout mLlSuccess;
    private TextView mTvFailed;

    @Override
    protected void initView() {
        mLlCard = (LinearLayout) findViewById(R.id.ll_card);
        mTvRedPacket = (TextView) findViewById(R.id.tv_red_packet);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvMoneyUnit = (TextView) findViewById(R.id.tv_money_unit);
        mImgQr = (ImageView) findViewById(R.id.img_qr);
        mLlSuccess = (LinearLayout) findViewById(R.id.ll_success);
        mTvFailed = (TextView) findViewById(R.id.tv_failed);
    }

    @Override
    protected void initData() {
        // Reads back the details put in by launch. refreshUI writes to the views, so initView must
        // already have bound them.
        redPacketDetails = (RedPacketDetails) getIntent().getSerializableExtra("redPacketDetails");
        refreshUI();
    }

    @Override
    protected void setListener() {

    }

    private void refreshUI() {
        // With null details nothing is filled in, and the card keeps the visibility from its
        // layout.
        if (redPacketDetails != null) {
            mLlCard.setVisibility(View.VISIBLE);
            mTvRedPacket.setText(String.format(getResources().getString(R.string.tb_building_red_packet_name), redPacketDetails.getBuildingName()));
            mTvTime.setText(String.format(getResources().getString(R.string.tb_building_red_packet_time), getRedPacketTime(redPacketDetails.getGrantTime())));
            // showQR scales the code to mImgQr.getHeight(), which is 0 until the view has been
            // laid out. For that reason drawing is posted 100 ms later rather than done here.
            mImgQr.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showQR();
                }
            }, 100);
            DecimalFormat df = new DecimalFormat("##0.00");//格式化为两位小数，不足的补0
            // The face value is divided by 1000 and shown with two decimals. For example, 12500
            // becomes 12.5 and is shown as ￥12.50, and 500 is shown as ￥0.50.
            mTvMoney.setText("￥" + df.format(redPacketDetails.getFaceValue() / 1000f));
        }
    }

    /**
     * Encodes the packet id, detail id, broker id and building id as JSON, then wraps that JSON as
     * the value of a type 4 QrBaseCode. The outer JSON is rendered as a QR bitmap scaled to the
     * view's height.
     */
    private void showQR() {
        RedPacket redPacket = new RedPacket();
        redPacket.setA(redPacketDetails.getRedPackageId());
        redPacket.setB(redPacketDetails.getRedPackageDetailId());
        try {
            // A broker id that is not a number is only logged and C is left unset. The QR code is
            // still drawn.
            redPacket.setC(Long.parseLong(UserCache.getInstance().getBrokerID()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        redPacket.setD(redPacketDetails.getBuildingId());

        QrBaseCode qrBaseCode = new QrBaseCode();
        qrBaseCode.setType(4);
        qrBaseCode.setValue(AbJsonParseUtils.getJsonString(redPacket));
        mImgQr.setImageBitmap(BitmapUtil.small(BitmapUtil.createImage(AbJsonParseUtils.getJsonString(qrBaseCode)),
                mImgQr.getHeight()));
        // Alpha is reset to full before the switch, so the code is faded only by the cases that
        // set it again.
        mImgQr.setAlpha(1f);
        // Result 1 shows mTvFailed and 4 shows mLlSuccess, and both fade the code to 10%. Results
        // 0 and 2 hide both views and keep the code opaque. Any other value, such as 3, hides the
        // whole card.
        switch (redPacketDetails.getGrabResult()) {
            case 1:
                mLlSuccess.setVisibility(View.GONE);
                mTvFailed.setVisibility(View.VISIBLE);
                mImgQr.setAlpha(0.1f);
                break;
            case 0:
                mLlSuccess.setVisibility(View.GONE);
                mTvFailed.setVisibility(View.GONE);
                break;
            case 2:
                mLlSuccess.setVisibility(View.GONE);
                mTvFailed.setVisibility(View.GONE);
                break;
            case 4:
                mLlSuccess.setVisibility(View.VISIBLE);
                mTvFailed.setVisibility(View.GONE);
                mImgQr.setAlpha(0.1f);
                break;
            default:
                mLlCard.setVisibility(View.GONE);
                break;
        }
    }
}
