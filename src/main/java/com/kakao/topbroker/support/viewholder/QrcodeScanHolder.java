/*
 * Popup that shows a visit-application QR code with the customer's name, phone, building and visit
 * type. createView binds the views and makes the root view take taps, while setViewData fills the
 * text and draws a QR bitmap built from the given string and scaled to 214 dp. Both setViewData
 * and setQrCodeCloseLis need createView to have run first.
 */
package com.kakao.topbroker.support.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.telnono.main.baseplatform.util.BitmapUtil;

/**
 * 带看申请二维码扫描界面。
 */
public class QrcodeScanHolder extends BaseViewHoldModle<String>{

    private ImageView iv_qrcode;
    private TextView tv_qrcodevisittype;
    private TextView tv_qrcodebuildname;
    private TextView tv_qrcodephone;
    private TextView tv_qrcodename;
    private LinearLayout ll_qrcodeclose;

    @Override
    public View createView(Context context) {
        rootView = View.inflate(context, R.layout.pop_visit_qrcode, null);
        ll_qrcodeclose = AbViewUtil.findView(rootView, R.id.ll_qrcodeclose);
        iv_qrcode = AbViewUtil.findView(rootView, R.id.iv_qrcode);
        tv_qrcodevisittype = AbViewUtil.findView(rootView, R.id.tv_qrcodevisittype);
        tv_qrcodebuildname = AbViewUtil.findView(rootView, R.id.tv_qrcodebuildname);
        tv_qrcodephone = AbViewUtil.findView(rootView, R.id.tv_qrcodephone);
        tv_qrcodename = AbViewUtil.findView(rootView, R.id.tv_qrcodename);
        // 消费点击事件
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The tap is only reported to VdsAgent; with a listener set, the root view handles
                // the touch itself.
                VdsAgent.onClick(this, v);
            }
        });
        return rootView;
    }

    public void setViewData(String custname,String custphone,String buildname,String visitType,String qrCodeStrings){
        tv_qrcodename.setText(custname);
        tv_qrcodephone.setText(custphone);
        tv_qrcodebuildname.setText(buildname);
        tv_qrcodevisittype.setText(visitType);
        // The 214 is turned from dp into pixels for the current screen before the image is scaled.
        iv_qrcode.setImageBitmap(BitmapUtil.small(BitmapUtil.createImage(qrCodeStrings),
                AbScreenUtil.dip2px(214)));
    }

    /**
     * Closing depends on the host's listener, because the close view gets no listener of its own
     * in this holder.
     */
    public void setQrCodeCloseLis(View.OnClickListener listener){
        AbViewUtil.setOnclickLis(ll_qrcodeclose,listener);
    }


}
