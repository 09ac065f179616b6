/*
 * Shows a QR code for one cooperation and closes on request. initData takes a name and two ids
 * from the extras that startSelf writes, using 0 for a missing id. It fills the name labels from
 * the extra and the current user, serialises a CooperationQRCode to JSON, wraps it in a
 * BaseQRCode, serialises that again and renders the result as a bitmap. The bitmap stays in a
 * field until onDestroy recycles it.
 */
package com.kakao.second.cooperation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.bean.app.BaseQRCode;
import com.kakao.topbroker.bean.app.CooperationQRCode;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.telnono.main.baseplatform.util.BitmapUtil;

public class CooperationQrCodeActivity extends CBaseActivity implements View.OnClickListener {

    private ImageView qrCode;
    private TextView houseName;
    private TextView customerName;
    private Bitmap   qr;
    private TextView tvTagCustomer;
    private TextView tvTagHouse;

    private static Gson  gson = new Gson();

    /**
     * The houseName and customerId arguments are stored under the keys "otherBrokerName" and
     * "otherBrokerId", which initData reads back.
     */
    public static void startSelf(Context c, String houseName, long customerId, long cooperationID) {
        Intent intent = new Intent();
        intent.setClass(c, CooperationQrCodeActivity.class);
        intent.putExtra("otherBrokerName", houseName);
        intent.putExtra("otherBrokerId", customerId);
        intent.putExtra("cooperationID", cooperationID);
        c.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_help_look_qrcode);
    }

    @Override
    public void initView() {
        houseName = (TextView) findViewById(R.id.house_name);
        customerName = (TextView) findViewById(R.id.custom_name);
        qrCode = (ImageView) findViewById(R.id.qrcode);
        tvTagCustomer = (TextView) findViewById(R.id.tv_tag_customer);
        tvTagHouse = (TextView) findViewById(R.id.tv_tag_house);
    }

    @Override
    public void setListener() {
        // This button only finishes, so no result is set, unlike onBackPressed.
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initData() {
        String otherBrokerName = getIntent().getStringExtra("otherBrokerName");
        long customerID = getIntent().getLongExtra("otherBrokerId", 0);
        long cooperationID = getIntent().getLongExtra("cooperationID", 0);
        houseName.setText(otherBrokerName);
        // One label shows the name from the intent and the other shows the logged-in user's broker
        // name.
        customerName.setText(AbUserCenter.getUser().getBrokerName());
        tvTagHouse.setVisibility(View.GONE);
        tvTagCustomer.setVisibility(View.VISIBLE);
        CooperationQRCode code = new CooperationQRCode(customerID, cooperationID);
        // QR code type 2: cooperation
        BaseQRCode qrCode = new BaseQRCode(2, gson.toJson(code));
        // The local BaseQRCode hides the qrCode field, so the ImageView below is reached through
        // this.qrCode.
        qr = BitmapUtil.createImage(gson.toJson(qrCode));
        // A null bitmap leaves the ImageView unchanged.
        if (qr != null) {
            this.qrCode.setImageBitmap(qr);
        }
    }

    @Override
    protected void onDestroy() {
        // recycle frees the bitmap's pixel memory, and clearing the field stops later code from
        // using a recycled bitmap.
        if (qr != null) {
            qr.recycle();
            qr = null;
        }
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
        if (baseResponse.getWhat() == 40002) {
            finish();
        }
    }
}
