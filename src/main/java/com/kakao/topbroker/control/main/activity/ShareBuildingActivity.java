/*
 * Builds a shareable picture of a building's news item. It loads share data for the ids passed in
 * the launch intent and renders it into a share card view. The user picks a background style from
 * a four-column grid and can edit the text. Each render is snapshotted into a bitmap that appears
 * as the preview. Sharing saves that bitmap to a PNG on a worker thread, then opens a share popup
 * for the saved file. The flag imageChanged and the saved path decide whether a new save is
 * needed; mBitmapLock is held around the worker's save and around recycling in onDestroy.
 */
package com.kakao.topbroker.control.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.bean.app.ThemeItem;
import com.kakao.topbroker.bean.version6.NewsLiveShare;
import com.kakao.topbroker.control.main.adapter.ThemeBuildingAdapter;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.topbroker.share.bean.SharePlatform;
import com.kakao.topbroker.share.callback.OnItemClickListener;
import com.kakao.topbroker.share.pop.SharePop;
import com.kakao.topbroker.support.utils.SDCardCache;
import com.kakao.topbroker.support.view.ShareView;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbLazyLogger;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;

public class ShareBuildingActivity extends CBaseActivity {

    Button btn_share;
    RecyclerView rv_background;
    ShareView share_view;
    ImageView iv_preview_pic;

    int buildingId, dynamicId;
    String theme;

    ThemeBuildingAdapter mAdapter;
    ThemeItem currentTheme;

    private Bitmap mSelectBitmap;
    private String mSelectBitmapPath;
    private final Object mBitmapLock = new Object();

    private NewsLiveShare newsLiveShare;

    private boolean imageChanged = false;


    /**
     * The extras written here are read back in initData; any that are missing stay at 0 or null
     * there.
     */
    public static void launch(Context mContext, int buildingId, int dynamicId, String theme) {
        Intent intent = new Intent(mContext, ShareBuildingActivity.class);
        intent.putExtra("buildingId", buildingId);
        intent.putExtra("dynamicId", dynamicId);
        intent.putExtra("theme", theme);
        mContext.startActivity(intent);
    }


    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. Bitmap.createBitmap rejects
     * a zero width or height, so the view must already be laid out; showImage posts the call for
     * that reason.
     */
    public static Bitmap getViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }


    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setTitle(R.string.choose_module)
                .setRightText(R.string.share_edit)
                .setStatusBarTrans(true)
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The editor opens only after share data has loaded. onActivityResult
                        // reads back theme, content and logo from any OK result.
                        if (newsLiveShare != null) {
                            ActivityEditShareBuilding.launch(ShareBuildingActivity.this, newsLiveShare, 1);
                        }
                    }
                });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_show_building);
    }

    @Override
    protected void initView() {
        rv_background = findView(R.id.rv_background);
        btn_share = findView(R.id.btn_share);
        share_view = findView(R.id.share_view);
        iv_preview_pic = findView(R.id.iv_preview_pic);
    }

    @Override
    protected void initData() {
        mAdapter = new ThemeBuildingAdapter(this);
        // Four columns per row, with scrolling turned off for the grid.
        new RecyclerBuild(rv_background).bindAdapter(mAdapter, false).setGridLayoutNoScroll(4);

        if (getIntent().hasExtra("buildingId")) {
            buildingId = getIntent().getIntExtra("buildingId", 0);
        }
        if (getIntent().hasExtra("dynamicId")) {
            dynamicId = getIntent().getIntExtra("dynamicId", 0);
        }
        if (getIntent().hasExtra("theme")) {
            theme = getIntent().getStringExtra("theme");
        }

        // The response handler renders with whatever currentTheme holds when it runs.
        getBuildingDynamic(dynamicId);
        // A separate object from the adapter's items. The first tap on any grid item therefore
        // fails the identity check in the click handler and sets imageChanged.
        currentTheme = new ThemeItem(R.drawable.style01, true, 1);
    }


    public void getBuildingDynamic(int dynamicId) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .shareNewsLive(dynamicId, buildingId)
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycle())
                .subscribe(new NetSubscriber<NewsLiveShare>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<NewsLiveShare> result) {
                        // A null payload leaves newsLiveShare null, so the edit button and
                        // refreshUIShare's data step both do nothing.
                        if (result.getData() != null) {
                            newsLiveShare = result.getData();
                            newsLiveShare.setTheme(theme);
                            // Caps the detail at its first 100 characters. For example, a
                            // 150-character text keeps characters 0 to 99.
                            if (!TextUtils.isEmpty(newsLiveShare.getDetail()) && newsLiveShare.getDetail().length() > 100) {
                                newsLiveShare.setDetail(newsLiveShare.getDetail().substring(0, 100));
                            }
                            refreshUIShare(currentTheme);
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Holding the lock keeps this recycle from running while SaveBitmapToLocal is writing the
        // same bitmap to storage.
        synchronized (mBitmapLock) {
            if (mSelectBitmap != null) {
                mSelectBitmap.recycle();
            }
        }
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(new MultiItemTypeRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ThemeItem theme = mAdapter.getItem(position);

                // Compares references, not contents. This runs before the early return below, so a
                // changed theme is recorded even when the tapped item is already marked selected.
                if (theme != currentTheme) {
                    imageChanged = true;
                }
                currentTheme = theme;
                // Tapping the selected item again neither re-renders nor re-snapshots.
                if (theme.select)
                    return;
                // Clears every item and then marks only the tapped one, so at most one item is
                // selected afterwards.
                for (ThemeItem tempTheme : mAdapter.getDatas()) {
                    tempTheme.select = false;
                }
                theme.select = true;
                mAdapter.notifyDataSetChanged();
                refreshUIShare(theme);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        btn_share.setOnClickListener(this);
    }

    public void refreshUIShare(ThemeItem theme) {
        // Switches the card layout to the theme's position first. The preview is refreshed only
        // through the data callback below.
        share_view.refreshByPosition(theme.pos);

        if (newsLiveShare != null) {
            // Success and error both lead to showImage, so the preview shows the card even when
            // refreshData reports a failure.
            share_view.refreshData(newsLiveShare, new ACallBack() {
                @Override
                public void onSuccess() {
                    showImage();
                }

                @Override
                public void onError(String errorNo) {
                    showImage();
                }
            });
        }
    }


    public void showImage() {
        // Posting to the view's queue delays the capture until the view has had its pending
        // layout, so it has a nonzero size.
        share_view.post(new Runnable() {
            @Override
            public void run() {
                share_view.setDrawingCacheEnabled(true);
                share_view.buildDrawingCache();
                mSelectBitmap = getViewBitmap(share_view);
                iv_preview_pic.setImageBitmap(mSelectBitmap);
            }
        });
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v == btn_share) { //分享
            // Reuses the saved file only when nothing changed since the last save. For example,
            // the first tap has a null path and saves; a second tap with no edits shares that same
            // file directly.
            if (!imageChanged && mSelectBitmapPath != null) {
                share();
            } else {
                new SaveBitmapToLocal(mSelectBitmap).start();
            }
        }
    }


    public void share() {
        // A logged-out user is sent to the login screen and no popup appears.
        if (!AbUserCenter.getLoginTag()) {
            KJActivityManager.create().goTo(ShareBuildingActivity.this,
                    new Intent(ShareBuildingActivity.this, ActivityLogin.class));
            return;
        }
        if (mSelectBitmapPath == null) {
            return;
        }
        // Only the image path is carried; the other entity fields stay empty.
        final ShareEntity shareEntity = new ShareEntity("", "",
                "", "");
        shareEntity.setmImagePath(mSelectBitmapPath);

        SharePop pop = new SharePop(mContext, shareEntity, "3-4");// 初始化pop
        pop.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(SharePlatform sharePlatform, int viewId) {
                // Only the two listed platforms are handled here. Each one checks the page right
                // first and stops silently if the check fails.
                if (ShareName.XIAOGUAN_FRIENDS.getValue().equals(sharePlatform.getName())) {// 好友
                    if (!SAXOperateXmlRight.checkPageRight(ShareBuildingActivity.this, PageName.SHARE_FRIENDS.getValue())) {
                        return;
                    }
                    ShareFriendActivity.startOnlyImg(ShareBuildingActivity.this,
                            shareEntity.getmImagePath());
                } else if (ShareName.KBER_FRIENDS.getValue().equals(sharePlatform.getName())) {// k友圈
                    if (!SAXOperateXmlRight.checkPageRight(ShareBuildingActivity.this, PageName.SHARE_IM.getValue())) {
                        return;
                    }
                    ShareClientActivity.startOnlyImg(ShareBuildingActivity.this, shareEntity.getmImagePath());
                }
            }
        });
        pop.showPop(ShareBuildingActivity.this);
    }


    /**
     * The constructor runs on the caller's thread, so the progress dialog is shown there; only run
     * executes on the worker.
     */
    private class SaveBitmapToLocal extends Thread {
        Bitmap bitmap;

        private SaveBitmapToLocal(Bitmap bitmap) {
            this.bitmap = bitmap;
            netWorkLoading.showDialog(getString(R.string.make_credit_share_pic));
        }

        @Override
        public void run() {
            synchronized (mBitmapLock) {
                // A recycled bitmap is skipped, leaving the previous path in place.
                if (bitmap == null || !bitmap.isRecycled()) {
                    mSelectBitmapPath = SDCardCache.saveBitmap(
                            mContext, System.currentTimeMillis() + ".png", bitmap);
                }
            }
            // The dialog and popup must be touched on the UI thread, so this work is handed back
            // there after the save.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    netWorkLoading.dismissDialog();
                    // A screen the user has left opens no share pop over a window that is gone.
                    if (isFinishing()) {
                        return;
                    }
                    share();
                    // Cleared after the share attempt, so the next tap reuses the new path until
                    // the theme or text changes again.
                    imageChanged = false;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed edit leaves the card and the saved image untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        String theme = data.getStringExtra("theme");
        String detail = data.getStringExtra("content");
        String logo = data.getStringExtra("logo");
        // Detail and theme are replaced even if the extras are null, while logo changes only when
        // non-empty. Edited detail is not trimmed to 100 characters here.
        newsLiveShare.setDetail(detail);
        newsLiveShare.setTheme(theme);
        if (!TextUtils.isEmpty(logo)) {
            newsLiveShare.setLogo(logo);
        }
        // Forces the next share to save a new PNG instead of reusing the old path.
        imageChanged = true;
        if (currentTheme != null) {
            refreshUIShare(currentTheme);
        }
        AbLazyLogger.d("theme = %s and content = %s", theme, detail);
    }
}
