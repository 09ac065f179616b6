/*
 * Shows one visitor's profile header and a paged list of the buildings they visited, loaded from
 * the broker API for the open id passed to launch. initView builds the views and pull layout,
 * initData wires the list clicks and fetches the first page, and getList is the single loader
 * reused by the house-type filter, load-more and refresh. Each response replaces visitorBean,
 * which refreshUI draws into the header and which the remark and share clicks read. The first page
 * replaces the list and opens its first item, later pages append, and a footer or empty
 * placeholder is toggled from the result.
 */
package com.kakao.topbroker.control.microstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.google.android.material.appbar.AppBarLayout;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.app.HouseShareVisiteBuildingList;
import com.kakao.topbroker.bean.app.WechatHouseShareVisitDetail;
import com.kakao.topbroker.control.customer.activity.ActivityCustomerDetail;
import com.kakao.topbroker.control.main.utils.ChoosePopWindow;
import com.kakao.topbroker.control.main.utils.HeadTitleUtil;
import com.kakao.topbroker.control.microstore.EditRemarkDialog;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.adapter.VisitorVisitRecordAdapter;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.headerbar.StatusBarUtil;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

import java.util.List;

/**
 * 访客访问记录
 */
public class VisitorVisitRecordActivity extends CBaseActivity implements IPullRefreshLister {
    /**
     * Extra key shared by launch and initData; both sides must use it for the open id to arrive.
     */
    private final static String OPEN_ID_KEY = "open_id_key";
    LinearLayout llHeadScroll;
    ImageView imgHead;
    TextView tvPhone;
    TextView tvVisitNumber;
    TextView tvRemark;
    TextView tvName;
    TextView tvType;
    ImageView imgGrayDown;
    KkPullLayout mKkPullLayout;
    RecyclerView xRecyclerView;
    TextView tvShare;
    private RecyclerBuild recyclerBuild;

    private VisitorVisitRecordAdapter adapter;
    private PullRefreshHelper mPullRefreshHelper;
    private View footBottom;
    private View defaultView;
    /**
     * House type filter sent with every request; it starts at 0 and changes only through the
     * pop-up choice in onClick.
     */
    private int houseType = 0;
    AppBarLayout appBarLayout;
    private ChoosePopWindow popWindow;

    private int type;
    private String openId;
    /**
     * Body of the latest response; null until a page loads, so the remark and share clicks do
     * nothing before then.
     */
    private WechatHouseShareVisitDetail visitorBean;

    /**
     * Puts the visitor id into the extras under OPEN_ID_KEY; initData reads it back before the
     * first request.
     */
    public static void launch(Activity context, String openId) {
        Intent intent = new Intent(context, VisitorVisitRecordActivity.class);
        intent.putExtra(OPEN_ID_KEY, openId);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_visitor_visit_record);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setTitle(R.string.title_visitor_visit_record)
                .setLineVisibility(View.GONE).setStatusBarTrans(true);
        headerBar.getMain_bar().setBackgroundColor(getResources().getColor(R.color.main_background_color));
    }

    @Override
    protected void initView() {
        llHeadScroll = findView(R.id.ll_head_scroll);
        imgHead = findView(R.id.img_head);
        tvPhone = findView(R.id.tv_phone);
        tvVisitNumber = findView(R.id.tv_visit_number);
        tvRemark = findView(R.id.tv_remark);
        tvName = findView(R.id.tv_name);
        tvType = findView(R.id.tv_type);
        imgGrayDown = findView(R.id.img_gray_down);
        mKkPullLayout = findViewById(R.id.mKkPullLayout);
        xRecyclerView = findViewById(R.id.xRecyclerView);
        tvShare = findViewById(R.id.tv_share);
        appBarLayout = findView(R.id.app_bar);
        // The helper is bound to the pull layout and then has refresh switched off.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        mPullRefreshHelper.setRreshEnable(false);
        mKkPullLayout.setHeadColor(getResources().getColor(R.color.transparent));
        initFoot();
        // On API 21 and up the app bar is padded by the status bar height so its content sits
        // below the transparent status bar set in initHeaderBar; this runs before HeadTitleUtil
        // takes over the bar.
        if (Build.VERSION.SDK_INT >= 21) {
            appBarLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
        new HeadTitleUtil(appBarLayout, llHeadScroll, headerBar, mPullRefreshHelper).invoke();
    }

    /**
     * Inflates the end-of-list footer and the empty-state view once; setBottomView and commonCall
     * add and remove these same instances, so they must exist before the first request.
     */
    private void initFoot() {
        footBottom = LayoutInflater.from(mContext).inflate(R.layout.foot_common_bottom, null);
        footBottom.findViewById(R.id.ll_all_article_bottom).setBackgroundColor(getResources().getColor(R.color.transparent));

        defaultView = LayoutInflater.from(mContext).inflate(R.layout.micro_default_view, null);
    }

    @Override
    protected void initData() {
        // Read before getList, which sends openId with every page request.
        openId = getIntent().getStringExtra(OPEN_ID_KEY);
        adapter = new VisitorVisitRecordAdapter(this);
        recyclerBuild = new RecyclerBuild(xRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(adapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position) {
                        // A row click opens the building's url in the web view; rows with an empty
                        // url are ignored.
                        HouseShareVisiteBuildingList buildingList = adapter.getItem(position);
                        if (!TextUtils.isEmpty(buildingList.getUrl())) {
                            ActivityWebView.start(VisitorVisitRecordActivity.this, buildingList.getUrl(), "");
                        }
                    }
                });

        adapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int viewId, ViewRecycleHolder holder) {
                // The holder position counts the wrapper's header and footer rows, so it is mapped
                // back to a data index first; the raw position would pick the wrong building while
                // the empty-state header is shown.
                int realPosition = recyclerBuild.getRecyclerAdapterWithHF().getRealPosition(holder.getAdapterPosition());
                HouseShareVisiteBuildingList buildingList = adapter.getItem(realPosition);
                // Only the share-same-house button is handled: it needs a loaded visitorBean and
                // opens the micro store for that item's house type, printing and swallowing any
                // NumberFormatException.
                if (viewId == R.id.tv_share_the_same_house) {
                    if (visitorBean != null) {
                        try {
                            MyMicroStoreHouseActivity.launch(VisitorVisitRecordActivity.this, buildingList.getHouseType());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // First page with the loading indicator; later loads pass false and run silently.
        getList(true, mPullRefreshHelper.getInitPageNum());
    }

    @Override
    protected void setListener() {
        tvRemark.setOnClickListener(this);
        tvType.setOnClickListener(this);
        imgGrayDown.setOnClickListener(this);
    }

    /**
     * showLoading picks netWorkLoading or null for the subscriber, and the call is bound to the
     * destroy lifecycle so its callbacks stop once the screen is gone.
     */
    private void getList(final boolean showLoading, final int pageIndex) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getVisitorVisitRecord(houseType, openId, pageIndex, mPullRefreshHelper.getPageSize())
                .compose(Transform.applyCommonTransform())
                .compose(this.bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WechatHouseShareVisitDetail>(showLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<WechatHouseShareVisitDetail> t) {
                        // A null result clears visitorBean, which turns off the remark and share
                        // actions, while the header and list keep their earlier content.
                        visitorBean = t != null ? t.getData() : null;
                        if (visitorBean != null) {
                            refreshUI();

                            List<HouseShareVisiteBuildingList> buildingLists = visitorBean.getHouseShareVisiteBuildingListDTOS();
                            // Page index equal to the initial page means a fresh load (first open,
                            // type change or refresh): the first item is marked open and the list
                            // replaced; any other index appends.
                            if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                                if (buildingLists != null && buildingLists.size() > 0) {
                                    buildingLists.get(0).setLocalOpen(true);
                                }
                                adapter.replaceAll(buildingLists);
                                mPullRefreshHelper.listViewNotifyDataSetChanged(true, buildingLists, mKkPullLayout);
                            } else {
                                adapter.addAll(buildingLists);
                                mPullRefreshHelper.listViewNotifyDataSetChanged(false, buildingLists, mKkPullLayout);
                            }
                            // A null or short page means there is nothing more to load; for
                            // example with a page size of 10 and 7 items returned, 7 < 10 so the
                            // footer is asked for.
                            setBottomView(buildingLists == null || buildingLists.size() < mPullRefreshHelper.getPageSize());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After a failed later page the footer is asked for, after a failed first
                        // page it is removed; the helper is told which case it was with no new
                        // items.
                        setBottomView(pageIndex != mPullRefreshHelper.getInitPageNum());
                        mPullRefreshHelper.listViewNotifyDataSetChanged(pageIndex == mPullRefreshHelper.getInitPageNum(), null, mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        // Shows the empty-state header and stops load-more when the adapter holds
                        // no items, otherwise removes that header.
                        super.commonCall(e);
                        if (adapter != null && adapter.getItemCount() > 0) {
                            recyclerBuild.removeHeaderView(defaultView);
                        } else {
                            recyclerBuild.addHeadView(defaultView);
                            mKkPullLayout.setLoadMoreEnable(false);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The arrow icon and the type label open the same filter pop-up.
        switch (v.getId()) {
            case R.id.img_gray_down:
            case R.id.tv_type:
                // The pop-up is created once and reused; picking a type dismisses it, updates the
                // label and houseType, then reloads the first page without the loading indicator.
                if (popWindow == null) {
                    popWindow = new ChoosePopWindow(this, new ChoosePopWindow.OnClickListener() {
                        @Override
                        public void onClickCallBack(MicroStoreHouseType item) {
                            popWindow.dismiss();
                            tvType.setText(item.getName());
                            houseType = item.getValue();
                            getList(false, mPullRefreshHelper.getInitPageNum());
                        }
                    });
                }

                // Before each show the selection is set from the current label text and the type
                // list is set again.
                popWindow.setSelectValue(tvType.getText().toString());
                popWindow.setData(MicroStoreHouseType.getTypeBeanList(true));
                popWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shadow3));
                popWindow.showAsDropDown(tvType, 0, -100);
                break;
            case R.id.tv_remark:
                if (visitorBean != null) {
                    // A visitor linked to a customer (id above 0) opens the customer detail;
                    // otherwise the remark dialog edits visitorBean and, on success, refreshUI
                    // redraws from that same object.
                    if (visitorBean.getCustomerId() > 0) {//客户详情
                        ActivityCustomerDetail.startCustomerDetailAct(VisitorVisitRecordActivity.this, visitorBean.getCustomerId());
                    } else {
                        EditRemarkDialog dialog = new EditRemarkDialog(this, visitorBean, new EditRemarkDialog.CallBack() {
                            @Override
                            public void success() {
                                refreshUI();
                            }
                        });
                        dialog.show();
                    }
                }
                break;
        }
    }

    /**
     * Remark button text has three states: customer detail when customerId is above 0, add a name
     * when the remark name is empty, otherwise modify the note.
     */
    private void refreshUI() {
        if (visitorBean != null) {
            if (visitorBean.getCustomerId() > 0) {
                tvRemark.setText(R.string.btn_customer_detail);
            } else {
                if (TextUtils.isEmpty(visitorBean.getRemarkName())) {
                    tvRemark.setText(R.string.txt_mark_name);
                } else {
                    tvRemark.setText( R.string.modify_the_note);
                }
            }
            ImageLoaderUtils.loadUserImage(visitorBean.getHeadImgUrl(), imgHead);
            tvPhone.setText(visitorBean.getRemarkPhone());
            // The phone row is hidden when no remark phone is set.
            tvPhone.setVisibility(TextUtils.isEmpty(visitorBean.getRemarkPhone())?View.GONE:View.VISIBLE);
            // Remark name wins over the nickname; an empty remark name falls back to the nickname.
            tvName.setText(TextUtils.isEmpty(visitorBean.getRemarkName()) ? visitorBean.getNickName() : visitorBean.getRemarkName());
            // The format string receives the maximum visit count first and the total buildings
            // visited second.
            tvVisitNumber.setText(String.format(BaseLibConfig.getString(R.string.txt_visitor_visit_record_number),visitorBean.getMaxVisitCount(), visitorBean.getTotalVisitBuilding()));
        }
    }

    @Override
    public void onLoadMore() {
        // Next page from the helper, loaded without the loading indicator and appended by getList.
        getList(false, mPullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    public void onRefresh() {
        // Reloads the initial page, which replaces the whole list.
        getList(false, mPullRefreshHelper.getInitPageNum());
    }

    /**
     * 设置底部view
     */
    private void setBottomView(boolean value) {
        // The footer is shown only when asked for and the list has items, so an empty list never
        // shows it next to the empty-state header.
        if (value && adapter.getItemCount() > 0) {
            recyclerBuild.addFootView(footBottom);
        } else {
            recyclerBuild.removeFooterView(footBottom);
        }
    }
}
