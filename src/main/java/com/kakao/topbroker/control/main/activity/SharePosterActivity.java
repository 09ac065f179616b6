/*
 * Builds a shareable poster from the current user's profile and opens a share popup for it. Three
 * Glide loads run in parallel: the background image from the intent URL, the avatar and the WeChat
 * QR code. Each successful load calls saveBitmap, which counts calls in readyNum and only proceeds
 * on the third, so the order in which loads finish does not matter. It then captures the avatar,
 * QR, name and phone card (rlShare) as a bitmap, draws it onto the bottom-right of the background,
 * saves the result as a PNG and shows the share dialog. Tapping the finished poster reopens the
 * dialog.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.topbroker.share.bean.SharePlatform;
import com.kakao.topbroker.share.callback.OnItemClickListener;
import com.kakao.topbroker.share.callback.ShareCallback;
import com.kakao.topbroker.share.pop.SharePop;
import com.kakao.topbroker.share.utils.ShareDataUtils;
import com.kakao.topbroker.support.utils.SDCardCache;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbFileUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.telnono.main.baseplatform.util.storage.StorageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 生成分享海报页面
 * </pre>
 */
public class SharePosterActivity extends CBaseActivity {
    private ImageView imgAll;
    private RelativeLayout rlShare;
    private ImageView imgHead;
    private ImageView imgQrCode;
    private TextView tvPhone;
    private TextView tvName;
    private ImageView imgClose;
    private BrokerDetailBean brokerDetailBean;
    /**
     * Intent extra key; launch writes it and initData reads it, so both must use this same
     * constant.
     */
    private static final String URL = "url";
    private String url;

    /**
     * backBitmap is this activity's own copy of the downloaded background, and allBitmap is the
     * merged poster; onDestroy recycles both.
     */
    private Bitmap backBitmap, allBitmap;
    /**
     * Counts successful loads. A failed load never increments it, so the poster is not built and
     * only that load's failure toast appears.
     */
    private int readyNum = 0;
    /**
     * Stays null until the merged poster has been written to the cache. Both places that open the
     * share dialog check it first.
     */
    private String fileName;

    public static void launch(Activity context, String url) {
        Intent intent = new Intent(context, SharePosterActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_share_poster);
    }

    @Override
    protected void initView() {
        imgAll = (ImageView) findViewById(R.id.img_all);
        rlShare = (RelativeLayout) findViewById(R.id.rl_share);
        imgHead = (ImageView) findViewById(R.id.img_head);
        imgQrCode = (ImageView) findViewById(R.id.img_qr_code);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvName = (TextView) findViewById(R.id.tv_name);
        imgClose = (ImageView) findViewById(R.id.img_close);
        // With no logged-in user the name and phone keep their layout defaults, and initData
        // returns at once, so no image is loaded.
        brokerDetailBean = AbUserCenter.getUser();
        if (brokerDetailBean != null) {
            tvName.setText(brokerDetailBean.getBrokerName());
            tvPhone.setText(brokerDetailBean.getPhone());
        }
    }

    @Override
    protected void initData() {
        if (brokerDetailBean == null) {
            return;
        }

        url = getIntent().getStringExtra(URL);
        if (netWorkLoading != null) {
            netWorkLoading.showDialog("海报生成中...");
        }
        // The background is not part of rlShare, so its success handler calls saveBitmap directly
        // with no drawing delay.
        Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Copies into a new mutable ARGB_8888 bitmap, so the bitmap recycled in onDestroy
                // belongs to this activity and is not the one Glide handed over.
                backBitmap = resource.copy(Bitmap.Config.ARGB_8888, true);
                saveBitmap();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Dismisses the loading dialog because readyNum can no longer reach three.
                AbToast.show("获取海报失败");
                if (netWorkLoading != null) {
                    netWorkLoading.dismissDialog();
                }
                super.onLoadFailed(errorDrawable);
            }
        });

        //请求头像
        Glide.with(this).asBitmap().load(brokerDetailBean.getPicUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imgHead.setImageBitmap(resource);
                // Waits 100 ms after setting the image, so the ImageView has redrawn before
                // saveBitmap snapshots rlShare. Without the delay the capture could miss the
                // avatar.
                imgHead.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveBitmap();
                    }
                }, 100);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                AbToast.show("获取头像失败");
                if (netWorkLoading != null) {
                    netWorkLoading.dismissDialog();
                }
                super.onLoadFailed(errorDrawable);
            }
        });

        //请求微信二维码
        Glide.with(this).asBitmap().load(brokerDetailBean.getWechatQrcode()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imgQrCode.setImageBitmap(resource);
                imgQrCode.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveBitmap();
                    }
                }, 100);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                AbToast.show("获取微信二维码失败");
                if (netWorkLoading != null) {
                    netWorkLoading.dismissDialog();
                }
                super.onLoadFailed(errorDrawable);
            }
        });
    }

    @Override
    protected void setListener() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        imgAll.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!TextUtils.isEmpty(fileName)) {
                    showDialog();
                }
            }
        });
    }


    /**
     * 合并Bitmap
     *
     * @param backgroundBmp  背景Bitmap
     * @param foregroundBmp1 前景Bitmap
     */
    public Bitmap mergeBitmap(Bitmap backgroundBmp, Bitmap foregroundBmp1) {

        // If either input is missing or recycled, this dismisses the loading dialog and returns
        // null, and saveBitmap then shows the failure toast.
        if (backgroundBmp == null || backgroundBmp.isRecycled()
                || foregroundBmp1 == null || foregroundBmp1.isRecycled()) {
            if (netWorkLoading != null) {
                netWorkLoading.dismissDialog();
            }
            return null;
        }

        // Draws onto a fresh copy, so backgroundBmp itself stays unchanged.
        Bitmap bitmap = backgroundBmp.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        // Places the card with a 35 px right margin and a 60 px bottom margin. Example: a 750x1334
        // background and a 300x200 card give left = 750-300-35 = 415 and top = 1334-200-60 = 1074.
        // A card larger than the background gives a negative offset, which is clamped to 0.
        int left = backgroundBmp.getWidth() - foregroundBmp1.getWidth() - 35;
        int top = backgroundBmp.getHeight() - foregroundBmp1.getHeight() - 60;

        canvas.drawBitmap(foregroundBmp1, left > 0 ? left : 0, top > 0 ? top : 0, null);
        return bitmap;
    }

    /**
     * 获取View的绘制缓存bitmap
     */
    private Bitmap loadBitmapFromView(View v) {
        // Returns the view's drawing cache, not an independent bitmap. getDrawingCache can return
        // null, for example for a view with no size, and mergeBitmap then yields null.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * Synchronized so that the read-modify-write of readyNum by the three load callbacks is done
     * one at a time.
     */
    private synchronized void saveBitmap() {
        readyNum++;
        // The first two calls only record readiness; the third, once all three images are present,
        // builds the poster.
        if (readyNum < 3) {
            return;
        }
        allBitmap = mergeBitmap(backBitmap, loadBitmapFromView(rlShare));
        if (netWorkLoading != null) {
            netWorkLoading.dismissDialog();
        }
        if (allBitmap != null) {
            imgAll.setImageBitmap(allBitmap);
            // Defers the file write and the dialog to a later main-thread pass, after the poster
            // has been set on imgAll. The cache file is named by the current time in milliseconds.
            imgAll.post(new Runnable() {
                @Override
                public void run() {
                    fileName = SDCardCache.saveBitmap(mContext, System.currentTimeMillis() + ".png", allBitmap);
                    if (!TextUtils.isEmpty(fileName)) {
                        showDialog();
                    }
                }
            });
        } else {
            AbToast.show("生成海报失败！");
        }
    }

    private void showDialog(){
        // Title and other text fields are left empty; only the image path set below is used for
        // sharing.
        ShareEntity shareEntity = new ShareEntity("", "", "", "");
        shareEntity.setmImagePath(fileName);
        List<SharePlatform> list = new ArrayList<>();
        List<SharePlatform> platformList = ShareDataUtils.getDefaultPlatforms();
        // The popup lists WeChat Moments, then WeChat, then a local "SaveImage" entry.
        list.add(ShareDataUtils.getPlatformByName(ShareName.WEBCHAT_FRIENDS.getValue(), platformList));
        list.add(ShareDataUtils.getPlatformByName(ShareName.WEBCHAT.getValue(), platformList));
        // The name "SaveImage" must match the string checked in the item-click listener below.
        list.add(new SharePlatform("SaveImage", R.drawable.ico_webview_save, BaseLibConfig.getString(R.string.tb_share_save_img),
                10));
        SharePop layoutShare = new SharePop(this, list, shareEntity);
        layoutShare.setShareCallback(new ShareCallback() {
            @Override
            public void onShareSuccess(SharePlatform sharePlatform) {
                AbToast.show(R.string.share_completed);
                // Only a successful share closes the page. Cancel and error leave it open so the
                // user can pick another option.
                SharePosterActivity.this.finish();
            }

            @Override
            public void onShareCancel(SharePlatform sharePlatform) {

            }

            @Override
            public void onShareError(SharePlatform sharePlatform) {

            }
        });
        layoutShare.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(SharePlatform sharePlatform, int postion) {
                // Saving writes allBitmap to a new time-stamped file in the system image
                // directory. This is separate from the cache copy held in fileName.
                if (sharePlatform.getName().equals("SaveImage") && allBitmap != null) {
                    String strSaveFile = StorageUtil.getSystemImagePath() + System.currentTimeMillis() + ".png";
                    if (AbFileUtils.bitmapToFile(allBitmap,strSaveFile)) {
                        AbToast.show(BaseLibConfig.getString(R.string.club_pic_save_to) + strSaveFile);
                    } else {
                        AbToast.show(R.string.club_pic_save_failed);
                    }
                }else if( sharePlatform.getName().equals(ShareName.XIAOGUAN_FRIENDS.getValue())){
                    // Passes the cached poster file path, not the bitmap, to the friend-share
                    // page.
                    ShareFriendActivity.startOnlyImg(SharePosterActivity.this, fileName);

                }
            }
        });
        layoutShare.showPop(this);
    }
    @Override
    protected void onDestroy() {
        // The null checks are needed because a failed load leaves these fields unset.
        if (backBitmap != null && !backBitmap.isRecycled()) {
            backBitmap.recycle();
            backBitmap = null;
        }
        if (allBitmap != null && !allBitmap.isRecycled()) {
            allBitmap.recycle();
            allBitmap = null;
        }
        super.onDestroy();
    }

}
