/*
 * Shows the QR code image stored on the signed-in user's record and lets the user replace it with
 * a photo. When no code is stored, an upload prompt is shown instead. Tapping the code area opens
 * the photo picker inherited from UpImgActivity. doUpLoad uploads the chosen file, and on success
 * safeQRCode writes the returned string to the user record as wechatQrcode. Once that update
 * succeeds, the activity returns RESULT_OK and closes.
 */
package com.kakao.topbroker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.commonhttp.UpdateBrokerUtils;
import com.common.support.commonhttp.UploadUtils;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.put.UpdateBroker;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

/**
 * 我的二维码
 */
public class MyQRCodeActivity extends UpImgActivity{

    /**
     * Started for a result so the caller learns through RESULT_OK that the stored code changed.
     */
    public static void launch(Activity activity, int requestCode) {
        Intent it = new Intent(activity, MyQRCodeActivity.class);
        activity.startActivityForResult(it, requestCode);
    }

    private RelativeLayout rlCode;
    private ImageView ivQrcode;
    private TextView tvUpload;

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setTitle(R.string.m_qrcode)
                .setStatusBarTrans(true)
                .setNavigationAsBackButton();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_qr_code);
    }

    @Override
    protected void initView() {
        rlCode = (RelativeLayout) findViewById(R.id.rl_code);
        tvUpload = (TextView) findViewById(R.id.tv_upload);
        ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);

        // The image is shown only when a user exists and holds a non-empty code; otherwise only
        // the upload prompt is visible.
        BrokerDetailBean user = AbUserCenter.getUser();
        if (user != null && !TextUtils.isEmpty(user.getWechatQrcode())) {
            tvUpload.setVisibility(View.GONE);
            ivQrcode.setVisibility(View.VISIBLE);
            // 加载微信二维码
            AbImageDisplay.display(ivQrcode, user.getWechatQrcode());
        } else {
            tvUpload.setVisibility(View.VISIBLE);
            ivQrcode.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // The activity itself is the listener, so taps arrive in onClick below.
        rlCode.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onReceive(BaseResponse baseResponse) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Lets the base class handle its own views before this activity checks for the code area.
        super.onClick(v);
        if (v == rlCode) {
            // 选择图片
            showOnlySelectPhoto(v);
        }
    }

    /**
     * 图片上传，成功后保存为微信二维码
     */
    @Override
    public void doUpLoad() {
        // Does nothing until a photo has been picked into sdcardTempFile.
        if (sdcardTempFile != null) {
            final UploadUtils uploadUtils = UploadUtils.getInstance();
            // Uploads the file by its absolute path through UploadUtils, with netWorkLoading
            // passed in for the request.
            uploadUtils.upLoadBroker(netWorkLoading, sdcardTempFile.getAbsolutePath(), new ACallBack<String>() {
                @Override
                public void onError(String title) {

                }

                @Override
                public void onSuccess() {
                    // Passes the string that the upload callback exposes through getData() on to
                    // be saved as the new code.
                    safeQRCode(getData());
                }
            });
        }
    }

    /**
     * Sends a broker update through UpdateBrokerUtils in which only the code field is set by this
     * screen.
     */
    private void safeQRCode(final String wechatQrcode) {
        UpdateBrokerUtils.getInstance().updateBroker(netWorkLoading, new UpdateBrokerUtils.CallBackUpdateInfo() {
            @Override
            public void update(UpdateBroker broker) {
                // Called on the broker object about to be sent, so only this field is changed by
                // this screen.
                broker.setWechatQrcode(wechatQrcode);
            }
        }, new ACallBack<UpdateBroker>() {
            @Override
            public void onError(String title) {

            }

            @Override
            public void onSuccess() {
                // Finishing here means the caller's result handler runs once the saved code is in
                // place.
                setResult(RESULT_OK);
                MyQRCodeActivity.this.finish();
            }
        });

    }
}
