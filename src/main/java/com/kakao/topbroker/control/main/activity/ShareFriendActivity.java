/*
 * Lets the user pick one of the brokers they follow and send that broker a house listing, an image
 * or a titled link entry as an instant message. Each static launcher puts a share type and its
 * payload into the Intent, and loadViewLayout reads the type and then only the matching payload,
 * so at most one of mHouseInfo, imgPath or shareEntity is set. initData requests the
 * followed-broker list through HttpProxy, and the reply comes back to handleMessage through
 * handler, which must already exist, so loadViewLayout has to run before the request. Tapping a
 * row switches on shareType to open a preview dialog, and either dialog button dismisses it and
 * finishes the activity.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.UserCache;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.UrlPath;
import com.kakao.club.vo.broker.AttentionListOut;
import com.kakao.club.vo.broker.BrokerInfo;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.main.adapter.ShareFriendAdapter;
import com.kakao.topbroker.control.microstore.utils.ShareHouseUtils;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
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
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.vo.KResponseResult;
import com.obratro.im.MessageSendHelper;
import com.obratro.im.bean.HouseInfo;
import com.obratro.im.bean.ShareInfo;
import com.obratro.im.db.HxToNimDao;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @类 描 述 ：分享到经纪人好友
 */
public class ShareFriendActivity extends CBaseActivity implements IPullRefreshLister, Handler.Callback {
    /**
     * 跳转Activity时Intent中传递数据的键
     */
    public static final String SHARE_TYPE = "shareType", SHARE_IMG_PATH = "shareImgPath", SHARE_HOUSE_INFO = "houseInfo";
    /**
     * Intent key for the serialized ShareEntity that is read when the type is SHARE_ENTITY.
     */
    public static final String SHARE_INFO = "shareEntityInfo" ;
    /**
     * 分享的类型 默认
     */
    public static final int SHARE_HOUSE_UNKNOWN = 0;
    /**
     * 分享的类型 房源
     */
    public static final int SHARE_HOUSE = 1;
    /**
     * 分享的类型 图片
     */
    public static final int SHARE_PIC = 2;
    /**
     * Share type for a ShareEntity whose title, image URL, content and URL are copied into a
     * ShareInfo message.
     */
    public static final int SHARE_ENTITY = 3;

    private AbEmptyViewHelper abEmptyViewHelper;
    private RecyclerView mRecyclerView;
    private ShareFriendAdapter shareFriendAdapter;
    private PullRefreshHelper mPullRefreshHelper;
    private KkPullLayout mKkPullLayout;
    /**
     * Set once in loadViewLayout and read on every row tap; a missing extra gives
     * SHARE_HOUSE_UNKNOWN (0), so taps then match no case and do nothing.
     */
    private int shareType ;
    private String imgPath;
    private HouseInfo mHouseInfo ;
    /**
     * Built with this activity as its callback, so every response tagged for it is handled in
     * handleMessage on the looper of the thread that ran loadViewLayout.
     */
    public Handler handler;

    /**
     * Only the house launcher sets this; the other launchers leave it absent, so it reads false
     * and house sends use the ordinary message.
     */
    private boolean isNetWorking;

    /**
     * @param mContext        发起分享的Activity
     * @param shareFeedsInfo：房源的shareInfo
     */
    public static void start(Activity mContext, HouseInfo shareFeedsInfo,boolean isNetWorking) {
        // The literal "isNetWorking" key here must match the one read in loadViewLayout, because
        // it is not one of the shared constants.
        Intent intent = new Intent();
        intent.setClass(mContext, ShareFriendActivity.class);
        intent.putExtra(SHARE_TYPE, SHARE_HOUSE);
        intent.putExtra(SHARE_HOUSE_INFO, shareFeedsInfo);
        intent.putExtra("isNetWorking", isNetWorking);
        mContext.startActivity(intent);
    }

    /**
     * Only the type and the path go into the Intent, so shareImage later passes this exact string
     * both to the image loader and to sendImageMessage.
     */
    public static void startOnlyImg(Activity mContext, String path) {
        Intent intent = new Intent(mContext, ShareFriendActivity.class);
        intent.putExtra(SHARE_TYPE, SHARE_PIC);
        intent.putExtra(SHARE_IMG_PATH, path);
        mContext.startActivity(intent);
    }

    /**
     * Filled only for SHARE_ENTITY; shareEntityInfo returns early while it is null.
     */
    private ShareEntity shareEntity ;

    /**
     * The entity is stored as a Serializable extra, which is why loadViewLayout reads it with
     * getSerializableExtra and a cast.
     */
    public static void start(Activity mContext, ShareEntity entity) {
        Intent intent = new Intent(mContext, ShareFriendActivity.class);
        intent.putExtra(SHARE_TYPE, SHARE_ENTITY);
        intent.putExtra(SHARE_INFO, entity);
        mContext.startActivity(intent);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_share_friend);
        handler = new Handler(this);
        // The type decides which payload is read below, for example startOnlyImg gives 2
        // (SHARE_PIC), so only imgPath is filled.
        shareType = getIntent().getIntExtra(SHARE_TYPE, SHARE_HOUSE_UNKNOWN);
        isNetWorking = getIntent().getBooleanExtra("isNetWorking", false);

        switch (shareType) {
            case SHARE_HOUSE:
                // HouseInfo travels as a Parcelable, so it must be read with getParcelableExtra to
                // match how start put it.
                mHouseInfo = getIntent().getParcelableExtra(SHARE_HOUSE_INFO);
                break;
            case SHARE_PIC:
                imgPath = getIntent().getStringExtra(SHARE_IMG_PATH);
                break;
            case SHARE_ENTITY:
                shareEntity = (ShareEntity) getIntent().getSerializableExtra(SHARE_INFO);
                break;
            default:
                break;
        }
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle(R.string.tb_send_to).setLineVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        initRecycleView();
    }

    protected void initRecycleView() {
        mKkPullLayout = (KkPullLayout) findView(R.id.mKkPullLayout);
        mRecyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        shareFriendAdapter = new ShareFriendAdapter(mContext);
        // The position passed to the click listener is used directly as an index into the
        // adapter's data list in each share call.
        new RecyclerBuild(mRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(shareFriendAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(15), 0, AbScreenUtil.dip2px(10), -1, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {

                        switch (shareType) {
                            case SHARE_HOUSE:
                                shareBuilding(shareFriendAdapter.getDatas().get(position));
                                break;
                            case SHARE_PIC:
                                shareImage(shareFriendAdapter.getDatas().get(position));
                            case SHARE_ENTITY:
                                shareEntityInfo(shareFriendAdapter.getDatas().get(position));
                                break;
                            default:
                                break;
                        }
                    }
                });

        // Refresh and load-more are switched off right after setup, so the list comes only from
        // the single request in initData and never from pull gestures.
        mPullRefreshHelper = new PullRefreshHelper(1, 100, this);
        mPullRefreshHelper.setRreshEnable(false);
        mKkPullLayout.setLoadMoreEnable(false);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        // Wraps the pull layout so that updateData can show or hide the empty state through
        // endRefresh.
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
    }

    @Override
    protected void initData() {
        // The first load shows the loading indicator, because showLoading is true here.
        getAttentionList(true);
    }

    /**
     * Rows are replaced only when the list passes the non-empty check, so a null or empty result
     * leaves earlier rows in place; endRefresh still runs on every call with the adapter's current
     * data and the retry listener.
     */
    public void updateData(List<BrokerInfo> list) {
        if (AbPreconditions.checkNotEmptyList(list)) {
            shareFriendAdapter.replaceAll(list);
        }
        abEmptyViewHelper.endRefresh(shareFriendAdapter.getDatas(), null, onClickListener);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Retry handler given to the empty view: it hides the empty view first and then calls
     * onRefresh.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            abEmptyViewHelper.hideEmptyView();
            onRefresh();
        }
    };

    /**
     * Starts as an empty list, so updateData gets a non-null list even when the first response has
     * no data object.
     */
    private List<BrokerInfo> brokerList = new LinkedList<BrokerInfo>();

    /**
     * Asks for page 1 with a page size of 1000 for the current user's broker club id, so only that
     * single page is ever requested.
     */
    private void getAttentionList(boolean showLoading) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", "1");
        params.put("pageSize", "1000");
        params.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        // The response is parsed into KResponseResult<AttentionListOut> through the TypeToken and
        // is sent to handler with what set to R.id.get_listbrokermyattent, which is the case
        // handleMessage matches.
        HttpNewUtils http = new HttpNewUtils(BaseLibConfig.context, params, HttpRequest.HttpMethod.GET,
                UrlPath.getInstance().HTTP_LISTBROKERMYATTENT, R.id.get_listbrokermyattent, handler,
                new TypeToken<KResponseResult<AttentionListOut>>() {
                }.getType()
        );
        http.setLoading(showLoading);
        // Caching is turned on for this request, and the HttpProxy built next sends it through the
        // gateway.
        http.setCache(true);
        HttpProxy proxy = new HttpProxy(http, params, BaseLibConfig.context);
        proxy.httpGatewayRequest();
    }


    /**
     * Does nothing when no ShareEntity was passed; otherwise it fills the share_preview layout
     * with the entity's image, title and content and shows it in a dialog whose title is formatted
     * with the chosen broker's name.
     */
    private void shareEntityInfo(final BrokerInfo bean) {
        if(shareEntity == null){
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_preview, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
        TextView tv_describe = (TextView) view.findViewById(R.id.tv_describe);

        ImageLoaderUtils.loadImage(shareEntity.getmImageUrl(), iv_image);

        tv_title.setText(shareEntity.getmTitle());
        tv_describe.setText(shareEntity.getmContent());

        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setTitle(String.format(BaseLibConfig.getString(R.string.tb_share_to_someone), bean.getName()))
                .setContentView(view)
                .setPositiveButton(R.string.sys_share, new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View arg0) {
                        VdsAgent.onClick(this, arg0);
                        // The four entity fields are copied into a ShareInfo, which is sent to the
                        // broker's NIM uid; the toast, dismiss and finish follow the send call.
                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.setTitle(shareEntity.getmTitle());
                        shareInfo.setImageUrl(shareEntity.getmImageUrl());
                        shareInfo.setContent(shareEntity.getmContent());
                        shareInfo.setUrl(shareEntity.getmUrl());

                        MessageSendHelper.sendShareContentMessage(bean.getNimUid(), shareInfo);
                        AbToast.show(R.string.share_completed);
                        materialDialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View arg0) {
                        VdsAgent.onClick(this, arg0);
                        materialDialog.dismiss();
                        // Cancelling also finishes the activity, so the user leaves the screen
                        // rather than going back to the broker list.
                        finish();
                    }
                })
                .show();
    }


    /**
     * TextUtils.isEmpty covers both a null and an empty path, and either one makes the method
     * return before any dialog is built.
     */
    private void shareImage(final BrokerInfo bean) {
        if(TextUtils.isEmpty(imgPath)){
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.xg_share_info, null);
        ImageView img_share = (ImageView) view.findViewById(R.id.img_share);
        ImageLoaderUtils.loadImage(imgPath, img_share);

        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setTitle(String.format(BaseLibConfig.getString(R.string.tb_share_to_someone), bean.getName()))
                .setContentView(view)
                .setPositiveButton(R.string.sys_share, new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View arg0) {
                        VdsAgent.onClick(this, arg0);
                        // The image is sent by path to the broker's NIM uid through the same path
                        // that was loaded into the preview.
                        MessageSendHelper.sendImageMessage(bean.getNimUid(), imgPath);
                        AbToast.show(R.string.share_completed);
                        materialDialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View arg0) {
                        VdsAgent.onClick(this, arg0);
                        materialDialog.dismiss();
                        finish();
                    }
                })
                .show();
    }



    /**
     * Returns when no HouseInfo was passed; otherwise it builds the house preview card and the
     * same share/cancel dialog as the other share types.
     */
    private void shareBuilding(final BrokerInfo bean) {
        if(mHouseInfo == null){
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.kber_house_detail, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_kber_title);
        ImageView iv_image = (ImageView) view.findViewById(R.id.iv_kber_house_image);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_kber_house_price);
        TextView tv_describe = (TextView) view.findViewById(R.id.tv_kber_house_describe);

        ImageLoaderUtils.loadImage(mHouseInfo.getHousePicture(), iv_image);

        // The title is built from the tb_str_with_colon format, with the recommend label as the
        // first argument and the house name as the second.
        tv_title.setText(String.format(BaseLibConfig.getString(R.string.tb_str_with_colon), BaseLibConfig.getString(R.string.sys_recommend), mHouseInfo.getHouseName()));
        tv_price.setVisibility(View.VISIBLE);
        // The price text depends on both the house class and the price, and ShareHouseUtils builds
        // it.
        tv_price.setText(ShareHouseUtils.getSharePriceStr(mHouseInfo.getHouseClass(), mHouseInfo.getHousePrice()));
        tv_describe.setText(mHouseInfo.getSimpleDescribe());

        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setTitle(String.format(BaseLibConfig.getString(R.string.tb_share_to_someone), bean.getName()))
                .setContentView(view)
                .setPositiveButton(R.string.sys_share, new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View arg0) {
                        VdsAgent.onClick(this, arg0);
                        // The isNetWorking flag captured at launch picks the network house message
                        // or the ordinary house message for the same HouseInfo.
                        if(isNetWorking){
                            MessageSendHelper.sendNetworkHouseMessage(bean.getNimUid(), mHouseInfo);
                        }else{
                            MessageSendHelper.sendHouseMessage(bean.getNimUid(), mHouseInfo);
                        }
                        AbToast.show(R.string.share_completed);
                        materialDialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View arg0) {
                        VdsAgent.onClick(this, arg0);
                        materialDialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    /**
     * Every message to this handler is cast to KResponseResult, and a null obj returns early
     * without touching the list or the UI.
     */
    @Override
    public boolean handleMessage(Message msg) {
        KResponseResult<?> result = (KResponseResult<?>) msg.obj;
        if (result == null) {
            return false;
        }
        switch (msg.what) {
            case R.id.get_listbrokermyattent:
                // When the data object is null, brokerList keeps its previous value, and
                // updateData below still runs with it.
                AttentionListOut out = (AttentionListOut) result.getData();
                if (AbPreconditions.checkNotNullRetureBoolean(out)) {
                    brokerList = out.getItems();
                    if (brokerList != null) {
                        // Each broker's NIM uid, IM uid and active flag are saved before the UI
                        // updates; for example, 3 returned brokers give 3 saveAndUpdate calls and
                        // then updateData replaces the rows with those 3.
                        for (BrokerInfo i : brokerList) {
                            HxToNimDao.saveAndUpdate(i.getNimUid(), i.getImUid(), i.isActiveNimBroker());
                        }
                    }
                }
                updateData(brokerList);
                break;
        }
        // False is returned on every path, including after the list has been handled.
        return false;
    }
}
