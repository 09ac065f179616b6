/*
 * Shows a popup grid of share platforms for one ShareEntity, and on a tap shares that entity
 * through ShareManager and then closes. Depending on the constructor, the platform list is
 * ShareDataUtils' default list, that list sorted by a given key, or a list passed in by the
 * caller. getConView inflates the layout, stores the context and wires the cancel and background
 * taps to dismiss. createView then puts an adapter on the grid, so it needs getConView to have run
 * first. The optional callback and item listener are read at tap time, so they can be set after
 * construction.
 */
package com.kakao.topbroker.share.pop;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.share.R;
import com.kakao.topbroker.share.adapter.ShareAdapter;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.kakao.topbroker.share.bean.SharePlatform;
import com.kakao.topbroker.share.callback.OnItemClickListener;
import com.kakao.topbroker.share.callback.ShareCallback;
import com.kakao.topbroker.share.utils.LogUtils;
import com.kakao.topbroker.share.utils.ShareDataUtils;
import com.kakao.topbroker.share.utils.ShareManager;

import java.util.ArrayList;
import java.util.List;

public class SharePop extends BasePopWindow {
    private GridView share_gridview;
    private TextView tv_cancel;
    private RelativeLayout pop_view;
    private ShareAdapter shareAdpater;
    /**
     * Set in getConView, not by the constructors; createView and the item tap read it, and the tap
     * casts it to Activity.
     */
    public Context mContext;
    /**
     * Replaced by each constructor; the adapter is built over whatever list this holds when
     * createView runs.
     */
    private List<SharePlatform> platforms = new ArrayList<>();
    private ShareCallback shareCallback;
    private OnItemClickListener onItemClickListener;

    private View contentView;

    private ShareEntity mShareEntity;

    /**
     * Loads the default platforms through initData before createView builds the grid.
     */
    public SharePop(Context context, ShareEntity shareBean) {
        super(context);
        this.mShareEntity = shareBean;
        initData();
        createView();
    }

    /**
     * sort selects and orders entries from the default list through ShareDataUtils; initData is
     * not called on this path.
     */
    public SharePop(Context context, ShareEntity shareBean, String sort) {
        super(context);
        this.mShareEntity = shareBean;
        platforms = ShareDataUtils.getPlatformsBySort(sort, ShareDataUtils.getDefaultPlatforms());
        createView();
    }

    /**
     * Uses the caller's list in place of the defaults.
     */
    public SharePop(Context context, List<SharePlatform> platformList, ShareEntity shareBean) {
        super(context);
        this.platforms = platformList;
        this.mShareEntity = shareBean;
        createView();
    }

    /**
     * Read on each tap and handed to ShareManager.directShare; when it was never set, null is
     * passed on.
     */
    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }
    /**
     * Called before the share is attempted, so it also sees taps on platforms ShareSDK cannot
     * resolve.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ShareEntity getmShareEntity() {
        return mShareEntity;
    }

    @Override
    protected View getConView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.share_recycler, null);
        this.mContext = context;
        initView(contentView);
        setAnimationEable(false);
        return contentView;
    }

    public void initView(View contenview) {
        share_gridview = (GridView) contenview.findViewById(R.id.recycler_share);
        tv_cancel = (TextView) contenview.findViewById(R.id.tv_cancel);
        pop_view = (RelativeLayout) contenview.findViewById(R.id.pop_view);

        // Both the cancel text and the outer pop_view close the popup, so a tap on the background
        // dismisses it too.
        tv_cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Reports the click to GrowingIO before the popup is closed.
                        VdsAgent.onClick(this, v);
                        dismiss();
                    }
                }
        );
        pop_view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dismiss();
                    }
                }
        );
    }

    /**
     * Replaces platforms with the default list; only the two-argument constructor calls it.
     */
    public void initData() {
        platforms = ShareDataUtils.getDefaultPlatforms();
    }

    public void createView() {
        // mContext and share_gridview are set by getConView, which must already have run, or
        // share_gridview is null here.
        shareAdpater = new ShareAdapter(mContext, platforms);
        share_gridview.setAdapter(shareAdpater);
        share_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view2, int position, long id) {
                VdsAgent.onItemClick(this, parent, view2, position, id);
                SharePlatform platform = shareAdpater.getItem(position);
                // A null item ends the tap without notifying the listener, sharing or dismissing.
                if (platform == null) {
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(platform, position);
                }
                // The share runs only when ShareSDK resolves a platform for this name, and it
                // needs mContext to be an Activity, or the cast throws ClassCastException; an
                // unresolved name is only logged.
                if (null != ShareSDK.getPlatform(platform.getName())){
                    // 平台可用，直接分享
                    ShareManager.directShare((Activity) mContext, platform, mShareEntity,
                            shareCallback);
                } else {
                    LogUtils.e("this is custom platform");
                }
                // Reached after either branch, so every tap on a non-null item closes the popup.
                dismiss();
            }
        });
    }
}
