/*
 * Shows the user's clients in a list and sends the chosen one a house listing, a picture or a
 * generic share entity as a chat message. Each static launcher puts a share type and one payload
 * into the Intent. loadViewLayout reads the type and stores only the matching payload. initData
 * loads the client list into the adapter. Tapping a row switches on the same type to open a
 * preview dialog; its share button sends the message, and both of its buttons close the activity.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.ClientInfoBean;
import com.kakao.topbroker.control.main.adapter.ShareClientAdapter;
import com.kakao.topbroker.control.microstore.utils.ShareHouseUtils;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.obratro.im.MessageSendHelper;
import com.obratro.im.bean.HouseInfo;
import com.obratro.im.bean.ShareInfo;

import java.util.Collection;
import java.util.List;

/**
 * @desc 分享内容给顾客
 */
public class ShareClientActivity extends CBaseActivity implements IPullRefreshLister {
    /**
     * Intent extra keys. The int under SHARE_TYPE decides which of the other extras loadViewLayout
     * reads.
     */
    public final static String SHARE_INFO = "shareEntityInfo"; //分享的实体
    public final static String SHARE_HOUSE_INFO = "houseInfo"; //房源分享的实体
    public final static String SHARE_IMG_PATH = "shareImgPath";
    public final static String SHARE_TYPE = "shareType";
    /**
     * Fallback when the SHARE_TYPE extra is missing; neither switch has a case for it, so no
     * payload is read and tapping a row does nothing.
     */
    public final static int SHARE_HOUSE_UNKNOWN = 0;

    /**
     * Share type codes, written by the launchers and matched in both switches.
     */
    public final static int SHARE_HOUSE = 1;
    public final static int SHARE_PIC = 2;
    public final static int SHARE_ENTITY = 3;
    /**
     * Filled only for SHARE_ENTITY; shareEntityInfo returns early while it is null.
     */
    private ShareEntity shareEntity;
    private int shareType;
    /**
     * Read from a literal extra key that only Start writes, so it is false for picture and entity
     * shares; shareBuilding uses it to pick the house message variant.
     */
    private boolean isNetWorking;
    /**
     * Filled only for SHARE_HOUSE; shareBuilding returns early while it is null.
     */
    private HouseInfo mHouseInfo;
    private KkPullLayout mKkPullLayout;
    /**
     * Refresh and load more are turned off, so this helper only ends the pull layout's state when
     * a request fails.
     */
    private PullRefreshHelper mPullRefreshHelper;
    private RecyclerView mRecyclerView;
    private ShareClientAdapter shareClientAdapter;
    private AbEmptyViewHelper abEmptyViewHelper;
    /**
     * Filled only for SHARE_PIC; shareImage returns early while it is null or empty.
     */
    private String imgPath;

    /**
     * 打开房源分享界面
     */
    public static void Start(Activity context, HouseInfo houseInfo, boolean isNetWorkingHouseInfo) {
        // The "isNetWorking" key is a literal rather than a constant, so it must match the string
        // read in loadViewLayout exactly.
        Intent intent = new Intent();
        intent.setClass(context, ShareClientActivity.class);
        intent.putExtra(SHARE_TYPE, SHARE_HOUSE);
        intent.putExtra(SHARE_HOUSE_INFO, houseInfo);
        intent.putExtra("isNetWorking", isNetWorkingHouseInfo);
        context.startActivity(intent);
    }

    /**
     * 打开分享界面
     */
    public static void start(Activity context, ShareEntity shareEntity) {
        // The entity travels as a Serializable extra and is read back with getSerializableExtra.
        Intent intent = new Intent(context, ShareClientActivity.class);
        intent.putExtra(SHARE_TYPE, SHARE_ENTITY);
        intent.putExtra(SHARE_INFO, shareEntity);
        context.startActivity(intent);
    }

    /**
     * 启动只分享图片功能
     */
    public static void startOnlyImg(Activity context, String shareImgPath) {
        // Only the path string is passed; shareImage loads it for the preview and sends it as an
        // image message.
        Intent intent = new Intent(context, ShareClientActivity.class);
        intent.putExtra(SHARE_TYPE, SHARE_PIC);
        intent.putExtra(SHARE_IMG_PATH, shareImgPath);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_share_friend);
        // Reads the type first, because the switch below uses it to pick which payload extra to
        // read.
        shareType = getIntent().getIntExtra(SHARE_TYPE, SHARE_HOUSE_UNKNOWN);
        isNetWorking = getIntent().getBooleanExtra("isNetWorking", false);
        // Only one payload field gets a value; the other two stay null, and each share method
        // returns early on its own missing payload.
        switch (shareType) {
            case SHARE_ENTITY://分享过来的实体
                shareEntity = (ShareEntity) getIntent().getSerializableExtra(SHARE_INFO);
                break;
            case SHARE_HOUSE://房源的分享
                // HouseInfo is read as a Parcelable, matching the putExtra call in Start.
                mHouseInfo = getIntent().getParcelableExtra(SHARE_HOUSE_INFO);
                break;
            case SHARE_PIC://只有图片的分享
                imgPath = getIntent().getStringExtra(SHARE_IMG_PATH);
                break;
        }
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setTitle(R.string.tb_send_to)
                .setLineVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        initRecycleView();
    }

    protected void initRecycleView() {
        mKkPullLayout = findView(R.id.mKkPullLayout);
        mRecyclerView = findView(R.id.mRecyclerView);
        shareClientAdapter = new ShareClientAdapter(mContext);
        // Vertical linear list whose item spacing is given in dp and converted to pixels with
        // dip2px.
        new RecyclerBuild(mRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(shareClientAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(15), 0, AbScreenUtil.dip2px(10), RecyclerView.NO_POSITION, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF recyclerAdapterWithHF, RecyclerView.ViewHolder myViewHolder, int position) {
                        // Dispatches on the type stored in loadViewLayout. The tapped position
                        // indexes the adapter's data list directly, so that list must match the
                        // rows shown.
                        switch (shareType) {
                            case SHARE_HOUSE://房源的分享
                                shareBuilding(shareClientAdapter.getDatas().get(position));
                                break;
                            case SHARE_PIC://图片的分享
                                shareImage(shareClientAdapter.getDatas().get(position));
                                break;
                            case SHARE_ENTITY://实体的分享
                                shareEntityInfo(shareClientAdapter.getDatas().get(position));
                                break;
                        }
                    }
                });
        mPullRefreshHelper = new PullRefreshHelper(1, 100, this);
        // Pull-to-refresh and load more are both off, so the list is fetched once, from initData.
        mPullRefreshHelper.setRreshEnable(false);
        mKkPullLayout.setLoadMoreEnable(false);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        // Shows an empty or error state over the pull layout once a request ends.
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
    }

    @Override
    protected void initData() {
        // Passing true shows the netWorkLoading indicator during this first load.
        getClientInfos(true);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    public void updateData(List<ClientInfoBean> resultList) {
        // Replaces the whole adapter contents instead of appending.
        shareClientAdapter.replaceAll(resultList);
    }

    public void getClientInfos(boolean isLoading) {
        // When isLoading is false the subscriber gets null instead of the loading indicator.
        // bindToLifecycleDestroy() is passed as the lifecycle binding for the request.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getClientInfos(), bindToLifecycleDestroy(), new NetSubscriber<List<ClientInfoBean>>(isLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<List<ClientInfoBean>> result) {
                // Only a non-empty list replaces the adapter; an empty or null result leaves the
                // current rows in place.
                if (AbPreconditions.checkNotEmptyList((Collection<ClientInfoBean>) result.getData()))
                    updateData(result.getData());
            }

            @Override
            public void onError(Throwable exception) {
                super.onError(exception);
                // On failure the helper receives the exception so it can end the pull layout's
                // state.
                mPullRefreshHelper.listViewNotifyDataSetChanged(exception, mKkPullLayout);
            }

            @Override
            public void commonCall(Throwable error) {
                super.commonCall(error);
                // Gets the adapter's current rows, the error and the retry listener, so the helper
                // can choose between the list, an empty view and an error view.
                abEmptyViewHelper.endRefresh(shareClientAdapter.getDatas(), error, onClickListener);
            }
        });
    }

    /**
     * Retry listener for the empty or error view: it hides that view, then calls onRefresh.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the click to the GrowingIO SDK before the screen's own handling; every click
            // handler here does the same.
            VdsAgent.onClick(this, v);
            abEmptyViewHelper.hideEmptyView();
            onRefresh();
        }
    };

    @Override
    protected void setListener() {
    }

    /**
     * 分享实体到好友
     */
    private void shareEntityInfo(final ClientInfoBean clientInfo) {
        if (shareEntity == null)
            return;
        // Inflated with no parent because it becomes the dialog's content view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_preview, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
        TextView tvDescribe = (TextView) view.findViewById(R.id.tv_describe);
        ImageLoaderUtils.loadImage(shareEntity.getmImageUrl(), ivImage);
        tvTitle.setText(shareEntity.getmTitle());
        tvDescribe.setText(shareEntity.getmContent());
        final MaterialDialog materialDialog = new MaterialDialog(this);
        // The dialog title fills the chosen client's name into the tb_share_to_someone format
        // string.
        materialDialog.setTitle(String.format(BaseLibConfig.getString(R.string.tb_share_to_someone), clientInfo.getClientName()))
                .setContentView(view)
                .setPositiveButton(R.string.sys_share, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Copies the entity's title, image URL, content and link into a ShareInfo
                        // and sends it to the uid from getClientNimUid.
                        ShareInfo mShareInfo = new ShareInfo();
                        mShareInfo.setTitle(shareEntity.getmTitle());
                        mShareInfo.setImageUrl(shareEntity.getmImageUrl());
                        mShareInfo.setContent(shareEntity.getmContent());
                        mShareInfo.setUrl(shareEntity.getmUrl());
                        MessageSendHelper.sendShareContentMessage(clientInfo.getClientNimUid(), mShareInfo);
                        // The toast, dismiss and finish run right after the send call returns.
                        AbToast.show(R.string.share_completed);
                        materialDialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        materialDialog.dismiss();
                        // Cancel also finishes the activity, so one launch allows at most one
                        // share; choosing another client means launching again.
                        finish();
                    }
                })
                .show();

    }

    /**
     * 分享界面到好友 --仅仅图片的分享
     */
    private void shareImage(final ClientInfoBean clientInfoBean) {
        // Returns without a dialog when no image path came in the Intent.
        if (TextUtils.isEmpty(imgPath))
            return;
        View view = LayoutInflater.from(mContext).inflate(R.layout.xg_share_info, null);
        ImageView ivShare = (ImageView) view.findViewById(R.id.img_share);
        // Loads the local path into the preview image so the user sees what will be sent.
        ImageLoaderUtils.loadImage(imgPath, ivShare);
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setTitle(String.format(BaseLibConfig.getString(R.string.tb_share_to_someone), clientInfoBean.getClientName()))
                .setContentView(view)
                .setPositiveButton(R.string.sys_share, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Sends the image by its path to the chosen client's uid.
                        MessageSendHelper.sendImageMessage(clientInfoBean.getClientNimUid(), imgPath);
                        AbToast.show(R.string.share_completed);
                        materialDialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        materialDialog.dismiss();
                        finish();
                    }
                })
                .show();

    }

    /**
     * 分享房源到好友
     */
    private void shareBuilding(final ClientInfoBean clientInfo) {
        if (mHouseInfo == null)
            return;
        // Builds a house card preview from a layout separate from the other two share types.
        View view = LayoutInflater.from(mContext).inflate(R.layout.kber_house_detail, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_kber_title);
        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_kber_house_image);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_kber_house_price);
        TextView tvDescribe = (TextView) view.findViewById(R.id.tv_kber_house_describe);
        ImageLoaderUtils.loadImage(mHouseInfo.getHousePicture(), ivImage);
        // The title joins the recommend label and the house name through the tb_str_with_colon
        // format.
        tvTitle.setText(String.format(BaseLibConfig.getString(R.string.tb_str_with_colon), BaseLibConfig.getString(R.string.sys_recommend), mHouseInfo.getHouseName()));
        // Made visible explicitly so the price line shows in this preview.
        tvPrice.setVisibility(View.VISIBLE);
        // The price text comes from ShareHouseUtils using the house class and price together.
        tvPrice.setText(ShareHouseUtils.getSharePriceStr(mHouseInfo.getHouseClass(), mHouseInfo.getHousePrice()));
        tvDescribe.setText(mHouseInfo.getSimpleDescribe());
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setTitle(String.format(BaseLibConfig.getString(R.string.tb_share_to_someone), clientInfo.getClientName()))
                .setContentView(view)
                .setPositiveButton(R.string.sys_share, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The flag set by Start chooses between the network house message and the
                        // regular house message; both send the same HouseInfo to the same uid.
                        if (isNetWorking) {
                            MessageSendHelper.sendNetworkHouseMessage(clientInfo.getClientNimUid(), mHouseInfo);
                        } else {
                            MessageSendHelper.sendHouseMessage(clientInfo.getClientNimUid(), mHouseInfo);
                        }
                        AbToast.show(R.string.share_completed);
                        materialDialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // As in the other dialogs, cancelling closes the whole activity, not just
                        // the dialog.
                        materialDialog.dismiss();
                        finish();
                    }
                })
                .show();
    }
}
