/*
 * Shows the logged-in broker's card and lets the user save it as an image. onCreate reads the
 * broker from the user info JSON stored in AbUserCenter and fills in name, outlet and
 * introduction. It then builds the QR code: Glide loads the broker's picture, the picture is
 * turned into a Bitmap, and QRCodeUtil builds the QR image at a file path under the app files
 * directory. Glide then loads that file into the ImageView. If the picture fails to load, the QR
 * code is built with a null bitmap. userInfo must be parsed before setBrokerQRCode runs, because
 * every later step reads the broker id and picture URL from it.
 */
package com.kakao.topbroker.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.support.utils.AbUserCenter;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.utils.QRCodeUtil;
import com.kakao.topbroker.utils.ScreenshotUtil;
import com.kakao.topbroker.vo.QRCodeInfo;
import com.kakao.topbroker.widget.HeadTitle;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.telnono.main.baseplatform.util.JsonParseUtils;
import com.telnono.main.baseplatform.util.ScreenUtil;

public class BrokerCardActivity extends AppCompatActivity {
    FrameLayout mFrameLayout;
    HeadTitle headTitle;
    BrokerDetailBean userInfo;

    /**
     * Builds the path from the broker id only, e.g. id 42 gives "<filesDir>/42.png", so each build
     * for a broker reuses the same path.
     */
    public static String getQRCodePath(Context context, int brokerId) {
        String fileName = brokerId + "";
        String filePath = context.getFilesDir().getPath() + "/" + fileName + ".png";
        return filePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broker_card);
        mFrameLayout = (FrameLayout) findViewById(R.id.fl_broker_card);
        // Parsed once here; every later read of userInfo assumes the parse gave a non-null bean.
        userInfo = (BrokerDetailBean) AbJsonParseUtils.jsonToBean(AbUserCenter.getUserInfo(), new TypeToken<BrokerDetailBean>() {
        }.getType());
        headTitle = (HeadTitle) findViewById(R.id.head_title_c);
        TextView tvBrokerName = (TextView) findViewById(R.id.tv_broker_name);
        TextView tvBrokerCompany = (TextView) findViewById(R.id.tv_broker_company);
        TextView tvBrokerInfo = (TextView) findViewById(R.id.tv_broker_info);

        ImageView tvBrokerQRCode = (ImageView) findViewById(R.id.tv_broker_qr_code);
        Button btnSave = (Button) findViewById(R.id.btn_save);
        headTitle.setTitleTvString(getResources().getString(R.string.tb_my_card));

        tvBrokerName.setText(AbStringUtils.nullOrString(userInfo.getBrokerName()));
        tvBrokerCompany.setText(AbStringUtils.nullOrString(userInfo.getOutletName()));
        // Falls back to the default R.string.broker_card_info text when the introduction is
        // missing or empty.
        String info = AbStringUtils.nullOrString(userInfo.getIntroduction()).equals("") ? getString(R.string.broker_card_info) : AbStringUtils.nullOrString(userInfo.getIntroduction());
        tvBrokerInfo.setText(info);
        setBrokerQRCode(tvBrokerQRCode);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Passes the click to the GrowingIO SDK before the save runs.
                VdsAgent.onClick(this, v);
                save();
            }
        });
    }

    private void save() {
        // The screenshot is taken on a worker thread. The toast is posted back with runOnUiThread
        // because it must be shown on the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final String imagePath = ScreenshotUtil.saveBitmapByView(BrokerCardActivity.this, mFrameLayout);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AbToast.show(String.format(getResources().getString(R.string.tb_save_image_success), imagePath));
                    }
                });
            }
        });
        thread.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private String getBrokerQRCodePath(Bitmap bitmap) {
        String filePath = getQRCodePath(this, userInfo.getBrokerId());
        // The QR content is QRCodeInfo(brokerId, 0, 1) turned into JSON, then into bytes, then
        // into Base64 with NO_WRAP so no line breaks are added. Both sides are 150 dp converted to
        // pixels.
        QRCodeUtil.createQRImage(Base64.encodeToString(JsonParseUtils.getJsonString(new QRCodeInfo(userInfo.getBrokerId(), 0, 1)).getBytes(), Base64.NO_WRAP), ScreenUtil.dip2px(150), ScreenUtil.dip2px(150), bitmap, filePath);
        return filePath;
    }

    private void setBrokerQRCode(final ImageView imageView) {
        Glide.with(this)
                .asDrawable()
                .load(userInfo.getPicUrl())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Any exception in conversion or QR building is caught, so the ImageView
                        // keeps whatever it showed before.
                        try {
                            //回调获取bitmap
                            Bitmap bitmap = drawableToBitmap(resource);
                            loadImage(getBrokerQRCodePath(bitmap), imageView);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // When the picture can't be loaded, the QR image is still built at the
                        // same path, but with a null bitmap.
                        loadImage(getBrokerQRCodePath(null), imageView);
                    }
                });
    }


    /**
     * 加载图片
     */
    private void loadImage(String url, ImageView imageView) {
        // Loads the local QR file path; default_image shows while loading and when loading fails.
        Glide.with(this)
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is. Any other drawable is drawn into a new
     * ARGB_8888 bitmap of its intrinsic size. If that size is unknown, the bitmap is 1×1; for
     * example, a null input becomes a transparent ColorDrawable whose intrinsic size is -1, which
     * yields a 1×1 transparent bitmap.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            drawable = new ColorDrawable(Color.TRANSPARENT);
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas; a drawable's default bounds are empty, so without this
        // line nothing would be drawn.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
