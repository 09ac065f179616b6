/*
 * Shows who has viewed one shared house and lets the broker share it again. The house id arrives
 * in the launch intent and is read in initData, which sets up the list and requests the first
 * page. Every request, whether first load or load-more, goes through getList, which hands the
 * response to refreshUI to fill the header summary and to replace or append list rows. The latest
 * response is kept in visitorRecordBean so the share button and the house-name row can act on it
 * later; both do nothing until one response has arrived.
 */
package com.kakao.topbroker.control.microstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbImageDisplay;
import com.google.android.material.appbar.AppBarLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.app.HouseShareVisitorList;
import com.kakao.topbroker.bean.app.WechatVisitorRecordBean;
import com.kakao.topbroker.control.main.utils.HeadTitleUtil;
import com.kakao.topbroker.control.microstore.adapter.WechatVisitorRecordAdapter;
import com.kakao.topbroker.control.microstore.utils.ShareHouseUtils;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.headerbar.StatusBarUtil;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

public class WechatVisitorRecordActivity extends CBaseActivity implements IPullRefreshLister {

    public static final String HOUSE_ID_KEY = "house_id_key";
    AppBarLayout appBarLayout;
    LinearLayout llHeadScroll;
    TextView tvVisitorNumber, tvTime, tvBuildingName, tvShare;
    KkPullLayout mKkPullLayout;
    RecyclerView xRecyclerView;
    ImageView imgHouseTypeTip;
    private View footBottom, defaultView;
    private PullRefreshHelper mPullRefreshHelper;
    private WechatVisitorRecordAdapter adapter;
    private RecyclerBuild recyclerBuild;
    private WechatVisitorRecordBean visitorRecordBean;
    private long houseId;
    private RelativeLayout rlBuildingName;
    private ImageView imgDelete;

    /**
     * The id is stored as an int extra, matching the getIntExtra read in initData.
     */
    public static void launch(Activity activity, int houseId) {
        Intent intent = new Intent(activity, WechatVisitorRecordActivity.class);
        intent.putExtra(HOUSE_ID_KEY, houseId);
        activity.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_wechat_visitor_record);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle(R.string.title_wechat_visitor_record)
                .setLineVisibility(View.GONE)
                .setStatusBarTrans(true);
        // The title bar is tinted with the page background so it blends with the scrolling header
        // beneath the transparent status bar.
        headerBar.getMain_bar().setBackgroundColor(getResources().getColor(R.color.main_background_color));
    }

    @Override
    protected void initView() {
        llHeadScroll = (LinearLayout) findView(R.id.ll_head_scroll);
        mKkPullLayout = (KkPullLayout) findViewById(R.id.mKkPullLayout);
        xRecyclerView = (RecyclerView) findViewById(R.id.xRecyclerView);
        tvVisitorNumber = (TextView) findViewById(R.id.tv_visitor_number);
        tvShare = (TextView) findViewById(R.id.tv_share);
        imgHouseTypeTip = (ImageView) findViewById(R.id.img_house_type_tip);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvBuildingName = (TextView) findViewById(R.id.tv_building_name);
        rlBuildingName = (RelativeLayout) findViewById(R.id.rl_building_name);
        imgDelete = (ImageView) findViewById(R.id.img_delete);
        appBarLayout = (AppBarLayout) findView(R.id.app_bar);

        // The helper owns paging state: it supplies the first-page number, the next load-more page
        // number and the page size that getList and refreshUI compare against.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        // Pull-to-refresh is switched off here, so after the first load further requests come from
        // load-more through onLoadMore.
        mPullRefreshHelper.setRreshEnable(false);
        mKkPullLayout.setHeadColor(getResources().getColor(R.color.transparent));

        initFoot();

        // On Lollipop and later the status bar is transparent, so the app bar is padded by the
        // status bar height to keep its content below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }

        // Wires the collapsing header to the app bar, header bar and refresh helper; it runs last
        // so that every view it needs has been found.
        new HeadTitleUtil(appBarLayout, llHeadScroll, headerBar, mPullRefreshHelper).invoke();
    }

    private void initFoot() {
        // Both views are inflated without a parent and kept in fields, so the same instances can
        // be added and removed as list footer and header again and again.
        footBottom = LayoutInflater.from(mContext).inflate(R.layout.foot_common_bottom, null);
        footBottom.findViewById(R.id.ll_all_article_bottom).setBackgroundColor(getResources().getColor(R.color.transparent));
        defaultView = LayoutInflater.from(mContext).inflate(R.layout.micro_default_view, null);
    }

    @Override
    protected void initData() {
        // A missing extra gives house id 0, which is still sent to the server.
        houseId = getIntent().getIntExtra(HOUSE_ID_KEY, 0);

        adapter = new WechatVisitorRecordAdapter(this);
        recyclerBuild = new RecyclerBuild(xRecyclerView).setLinerLayout(true)
                .bindAdapter(adapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF viewHolder, RecyclerView.ViewHolder view, int position) {
                        // The position is read from the adapter's data; the clicked visitor's open
                        // id opens that visitor's own visit record.
                        HouseShareVisitorList item = adapter.getItem(position);
                        VisitorVisitRecordActivity.launch(WechatVisitorRecordActivity.this, item.getOpenId());
                    }
                });

        getList(true, mPullRefreshHelper.getInitPageNum());
    }

    @Override
    protected void setListener() {
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the last loaded record, which is null before the first response, so an
                // early tap does nothing.
                getHouseShareURL(visitorRecordBean);
            }
        });

        rlBuildingName.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the house page in a web view only when a record is loaded and carries a
                // non-empty url.
                if (visitorRecordBean != null && !TextUtils.isEmpty(visitorRecordBean.getUrl())) {
                    ActivityWebView.start(WechatVisitorRecordActivity.this, visitorRecordBean.getUrl(), "");
                }
            }
        });
    }

    /**
     * showLoad picks whether the loading dialog is shown; only the first load in initData passes
     * true, while load-more and refresh run silently. The request is tied to the activity
     * lifecycle, so a response that arrives after destroy is not delivered.
     */
    private void getList(boolean showLoad, final int pageIndex) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getWechatVisitorRecord(houseId, pageIndex, mPullRefreshHelper.getPageSize())
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WechatVisitorRecordBean>(showLoad ? netWorkLoading : null) {

                    @Override
                    public void onNext(KKHttpResult<WechatVisitorRecordBean> result) {
                        if (result != null) {
                            // refreshUI reads the fresh data directly, and the field is set
                            // afterwards for the click handlers to use.
                            WechatVisitorRecordActivity.this.refreshUI(result.getData(), pageIndex);
                            WechatVisitorRecordActivity.this.visitorRecordBean = result.getData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed load-more keeps the end footer when rows exist, while a failed
                        // first page removes it. The helper is then told the page brought no data,
                        // so it can end its loading state.
                        WechatVisitorRecordActivity.this.setBottomView(pageIndex != mPullRefreshHelper.getInitPageNum());

                        mPullRefreshHelper.listViewNotifyDataSetChanged(
                                pageIndex == mPullRefreshHelper.getInitPageNum(), null, mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);

                        // Decides the empty state from what the adapter holds after the call: with
                        // no rows the placeholder is shown as a list header and load-more is
                        // turned off; otherwise the placeholder is removed.
                        if (adapter != null && adapter.getItemCount() > 0) {
                            recyclerBuild.removeHeaderView(defaultView);
                        } else {
                            recyclerBuild.addHeadView(defaultView);
                            mKkPullLayout.setLoadMoreEnable(false);
                        }
                    }
                });
    }

    private void refreshUI(WechatVisitorRecordBean bean, int pageIndex) {
        // An online status of exactly 0 marks the house as taken down: its name is struck through
        // and greyed, sharing is hidden and a delete marker is shown. A null status is treated
        // like online. setFlags replaces the whole paint flag set rather than adding one flag, so
        // the else branch clears the strike-through again when the TextView is reused.
        if (bean.getOnlineStatus() != null && bean.getOnlineStatus() == 0) {
            tvBuildingName.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvBuildingName.setTextColor(getResources().getColor(R.color.sys_grey_2));
            tvBuildingName.setText(bean.getHouseName());
            tvShare.setVisibility(View.GONE);
            imgDelete.setVisibility(View.VISIBLE);
        } else {
            tvBuildingName.getPaint().setFlags(0);
            tvBuildingName.setTextColor(getResources().getColor(R.color.sys_grey));
            tvBuildingName.setText(bean.getHouseName());
            tvShare.setVisibility(View.VISIBLE);
            imgDelete.setVisibility(View.GONE);
        }
        tvTime.setText(bean.getCreateTime());
        // The share-type icon is loaded only when the type object exists, with a transparent
        // placeholder while it loads or when it fails.
        if (bean.getShareTypeDTO() != null) {
            AbImageDisplay.displayImageWithDefault(imgHouseTypeTip, bean.getShareTypeDTO().getShareTypeDetailIcon(),
                    R.drawable.transparent_bg);
        }
        // The string resource takes the total and today's view counts in that order, and
        // Html.fromHtml renders any markup in it.
        String text = String.format(
                BaseLibConfig.getString(R.string.txt_visit_detail_visit_number),
                bean.getTotalViewNum(), bean.getTodayViewNum());
        tvVisitorNumber.setText(Html.fromHtml(text));

        List<HouseShareVisitorList> houseShareVisiterListDTOS = bean.getHouseShareVisiterListDTOS();

        // The share type is set before the rows change so the new rows bind with the current type.
        adapter.setShareType(bean.getHouseType());
        // The first page replaces every row and later pages append. Example: after two full pages,
        // a reload of the first page drops the second page's rows.
        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
            adapter.replaceAll(houseShareVisiterListDTOS);
            mPullRefreshHelper.listViewNotifyDataSetChanged(true, houseShareVisiterListDTOS, mKkPullLayout);
        } else {
            adapter.addAll(houseShareVisiterListDTOS);
            mPullRefreshHelper.listViewNotifyDataSetChanged(false, houseShareVisiterListDTOS, mKkPullLayout);
        }
        // A null or short page means the server has nothing more, so the end footer is shown.
        // Example: with a page size of 14, a page of 5 rows adds the footer and a page of 14 does
        // not.
        this.setBottomView(houseShareVisiterListDTOS == null || houseShareVisiterListDTOS.size() < mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onLoadMore() {
        getList(false, mPullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    public void onRefresh() {
        getList(false, mPullRefreshHelper.getInitPageNum());
    }

    private void setBottomView(boolean bottom) {
        // The footer only appears beneath real rows; with an empty list it is removed so the empty
        // placeholder shows alone.
        if (bottom && adapter.getItemCount() > 0) {
            recyclerBuild.addFootView(footBottom);
        } else {
            recyclerBuild.removeFooterView(footBottom);
        }
    }

    /**
     * Does nothing without a loaded record. The original house type arrives as text and is turned
     * into an Integer for the share helper, together with the house id.
     */
    public void getHouseShareURL(WechatVisitorRecordBean bean) {
        if (bean != null) {
            ShareHouseUtils.shareWithMulPlat((Activity) mContext, netWorkLoading
                    , bean.getHouseId(), Integer.valueOf(bean.getOriginalHouseType()), null);
        }
    }

}
