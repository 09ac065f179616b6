/*
 * Drives a home screen for a broker's micro-store. It binds the layout's views, then on each
 * refresh fires independent network requests whose callbacks fill a promo banner, paged operation
 * labels, share and visitor statistics, rank and level, a recent share-record list and a to-do
 * list. refresh runs from initData, pull-to-refresh, load-more and matching event-bus messages,
 * while onResume and setUserVisibleHint re-fetch only the to-do list, guide cues and actionable
 * counts. One Handler carries two repeating timers, the banner auto-advance and a one-second to-do
 * countdown, and onDestroy cancels both. Guide cues from the server are matched to label views on
 * screen and shown as a chained NewbieGuide overlay, and each tap reports its cue back.
 */
package com.kakao.topbroker.control.microstore.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.common.control.activity.CBaseActivity;
import com.common.control.fragment.CBaseFragment;
import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbTypeUtils;
import com.common.support.utils.AbUserCenter;
import com.common.support.view.RoundImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.banner.ConvenientBanner;
import com.kakao.common.banner.holder.CBViewHolderCreator;
import com.kakao.common.view.KberPopWindow;
import com.kakao.second.cooperation.CooperationDetailActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.activity.ActivityMyInformation;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.app.HomeAppConfigModule;
import com.kakao.topbroker.bean.app.ShareAndVisitorCountBean;
import com.kakao.topbroker.bean.app.WechatShareRecordBean;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.get.LabelBean;
import com.kakao.topbroker.bean.post.WechatShareRecordParam;
import com.kakao.topbroker.bean.version6.BrokerCueDTO;
import com.kakao.topbroker.bean.version6.BrokerShareCountDTO;
import com.kakao.topbroker.bean.version6.ToDoItem;
import com.kakao.topbroker.bean.version6.Todo;
import com.kakao.topbroker.bean.version6.TodoKber;
import com.kakao.topbroker.bean.version6.TodoList;
import com.kakao.topbroker.bean.version6.WeiDianNowData;
import com.kakao.topbroker.bean.version6.WeiDianPageVO;
import com.kakao.topbroker.control.article.activity.ArticleListActivity;
import com.kakao.topbroker.control.customer.activity.ActMyCustomerList;
import com.kakao.topbroker.control.customer.activity.ActivityCustomerDetail;
import com.kakao.topbroker.control.main.activity.BlurrySearchHomeActivity;
import com.kakao.topbroker.control.main.utils.HomeCacheUtils;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.activity.MyMicroStoreHouseActivity;
import com.kakao.topbroker.control.microstore.activity.WechatRecordListActivity;
import com.kakao.topbroker.control.microstore.activity.WechatVisitorRecordActivity;
import com.kakao.topbroker.control.microstore.adapter.HomeAppConfigModuleHolder;
import com.kakao.topbroker.control.microstore.adapter.OperationPagerAdapter;
import com.kakao.topbroker.control.microstore.adapter.ToDoListAdapter;
import com.kakao.topbroker.control.microstore.adapter.WechatRecordListAdapter;
import com.kakao.topbroker.control.myorder.activity.ActOrderDetail;
import com.kakao.topbroker.control.rn.activity.StoreManagerActivity;
import com.kakao.topbroker.control.rn.activity.WDRankingListActivity;
import com.kakao.topbroker.control.scan.ActivityScan;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.support.utils.AbPermission;
import com.kakao.topbroker.support.view.DINMediumTextView;
import com.kakao.topbroker.widget.BottomSelectDialog;
import com.kakao.topbroker.widget.PointIndicator;
import com.kakao.topbroker.widget.RoundProgressBar;
import com.kakao.topbroker.widget.TwoTextButton;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.rxlibui.component.headerbar.StatusBarUtil;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 微店新首页
 */
public class HomeMicroStoreFragment extends CBaseFragment implements IPullRefreshLister {

    private final static int MAX_LABEL = 10;
    /**
     * Shared-preference key for the time a share record was last opened. getList sends it as
     * lastRequestTime, and the share-list click writes it in "yyyy-MM-dd HH:mm:ss" form.
     */
    private final static String LAST_LOAD_TIME = "last_load_time";
    /**
     * Delay in milliseconds between banner auto-advance steps; used by bannerRunnable and
     * restarted by onPageSelected on every page change.
     */
    private final static int TIMES = 4000;

    private NestedScrollView mScrollView;
    private ConvenientBanner mConvenientBanner;
    private ViewPager mViewPagerLabel;
    private PointIndicator mPointIndicator;
    private RelativeLayout mRlVisitNum;//浏览量
    private RelativeLayout mRlVisitPeople;//拜访客户
    private RelativeLayout mRlShareNum;//微店访问量
    private RelativeLayout mRlHeadCount;//运营等级右侧卡片
    private RelativeLayout mRlBanner;//顶部广告模块
    private RelativeLayout mRlLabel;//运营模块整体

    private RoundImageView mImgHeadPic;//头像
    private TextView mTvName;//姓名
    private LinearLayout mLlShop;//微店模块
    private ImageView mImgScan;//扫描
    private ImageView mImgSearch;//搜索

    private TextView mTvBannerNum;

    private DINMediumTextView mTvVisitPeopleAll;//累计数据
    private TextView mTvVisitPeopleAdd;//每日新增
    private DINMediumTextView mTvVisitNumAll;//累计数据
    private TextView mTvVisitNumAdd;//每日新增
    private DINMediumTextView mTvShareNumAll;//累计数据
    private TextView mTvShareNumAdd;//每日新增

    private LinearLayout mLlShareContent;
    private LinearLayout mLlDefault;
    private RecyclerView mRecycleViewShare;
    private TextView mTvShareBrokerNumber;
    private TextView mTvVisitorNumber;
    private TextView mTvShareGetCustomer;

    private LinearLayout mLlTodo;
    private RecyclerView mRecycleViewTodo;

    private RelativeLayout mRlWord;
    private TextView mTvWord;

    private TextView mTvLevel;
    private TextView mTvRanking;
    private TextView mTvRankingUndulation;
    private RoundProgressBar mProgressBar;
    private RoundImageView mImgVisitMyShop;
    private TwoTextButton mBtnAddBuilding;
    private TwoTextButton mBtnAddArticle;
    private TwoTextButton mBtnEditInfo;
    private TwoTextButton mBtnVisitCustomer;
    private TextView tvAllShareRecord;
    private RelativeLayout mRlNoVisitNum;
    private TextView mTvNoVisitNum;//一直没有浏览量
    private ImageView mImgNoVisitNumClose;
    private TextView mTvNoVisitNumShare;//没有浏览量去分享

    private KkPullLayout kkPullLayout;       //下拉刷新视图
    private PullRefreshHelper pullRefreshHelper;     //下拉刷新帮助类
    private WechatRecordListAdapter microStoreShareAdapter;//分享adapter
    private ToDoListAdapter toDoListAdapter;//todolistadapter
    private OperationPagerAdapter operationPagerAdapter;
    /**
     * Banner modules taken from the first system app config in the getConfig response;
     * bannerRunnable and onPageSelected read its size for wrap-around and for the "n/total"
     * counter.
     */
    private List<HomeAppConfigModule> homeAppConfigModuleList;
    /**
     * Last operation payload from getConfig, kept so its banner config can be read after the label
     * pages are built.
     */
    private WeiDianPageVO weiDianPageVO;
    /**
     * True until the first refresh finishes; gates the one-time config-list fetch and the
     * placeholder data drawn before any response arrives.
     */
    private boolean first = true;
    private Handler handler = new Handler();
    /**
     * Last DTO passed to setCountData; the rank card's click checks its analyze URL before opening
     * the ranking list.
     */
    private BrokerShareCountDTO countDTO;//总体数字信息
    /**
     * Cue list from the latest getBrokerCue response; showGuide receives the same list directly.
     */
    private List<BrokerCueDTO> brokerCueDTOS;
    /**
     * Advances the banner one page and re-posts itself every TIMES ms while modules exist, so it
     * stops by itself once the module list is null or empty.
     */
    private Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != homeAppConfigModuleList && homeAppConfigModuleList.size() > 0) {
                // Wraps past the last module. For example, with 3 modules showing index 2, (2 + 1)
                // % 3 = 0, the counter reads "1/3", and the next step follows 4 s later.
                int position = (mConvenientBanner.getCurrentItem() + 1) % homeAppConfigModuleList.size();
                mConvenientBanner.setcurrentitem(position);
                mTvBannerNum.setText((position + 1) + "/" + homeAppConfigModuleList.size());
                handler.postDelayed(bannerRunnable, TIMES);
            }
        }
    };

    @Override
    protected int loadView() {
        return R.layout.fragment_home_micro_store_new;
    }

    @Override
    protected void initView(View parentView) {
        // Looks up every view first; the pull layout, both RecyclerViews and the banner sizing
        // listener below, and setListener later, all rely on these fields being non-null.
        mImgScan = (ImageView) parentView.findViewById(R.id.img_scan);
        mLlShop = (LinearLayout) parentView.findViewById(R.id.ll_shop);
        mImgHeadPic = (RoundImageView) parentView.findViewById(R.id.img_head_pic);
        mTvName = (TextView) parentView.findViewById(R.id.tv_name);
        mScrollView = (NestedScrollView) parentView.findViewById(R.id.scroll_view);
        mConvenientBanner = (ConvenientBanner) parentView.findViewById(R.id.convenient_banner);
        mTvBannerNum = (TextView) parentView.findViewById(R.id.tv_banner_num);

        mTvVisitNumAdd = (TextView) parentView.findViewById(R.id.tv_visit_num_add);
        mTvVisitNumAll = (DINMediumTextView) parentView.findViewById(R.id.tv_visit_num_all);
        mTvVisitPeopleAdd = (TextView) parentView.findViewById(R.id.tv_visit_people_add);
        mTvVisitPeopleAll = (DINMediumTextView) parentView.findViewById(R.id.tv_visit_people_all);
        mTvShareNumAdd = (TextView) parentView.findViewById(R.id.tv_share_num_add);
        mTvShareNumAll = (DINMediumTextView) parentView.findViewById(R.id.tv_share_num_all);
        mLlShareContent = (LinearLayout) parentView.findViewById(R.id.ll_share_content);
        mRecycleViewShare = (RecyclerView) parentView.findViewById(R.id.recycle_view_share);
        tvAllShareRecord = (TextView) parentView.findViewById(R.id.tv_all_share_record);
        mRlBanner = (RelativeLayout) parentView.findViewById(R.id.rl_banner);
        mImgSearch = (ImageView) parentView.findViewById(R.id.img_search);
        mLlTodo = (LinearLayout) parentView.findViewById(R.id.ll_todo);
        mRecycleViewTodo = (RecyclerView) parentView.findViewById(R.id.recycle_view_todo);
        mRlWord = (RelativeLayout) parentView.findViewById(R.id.rl_word);
        mTvWord = (TextView) parentView.findViewById(R.id.tv_word);

        mRlHeadCount = (RelativeLayout) parentView.findViewById(R.id.rl_head_count);
        mTvLevel = (TextView) parentView.findViewById(R.id.tv_level);
        mTvRanking = (TextView) parentView.findViewById(R.id.tv_ranking);
        mTvRankingUndulation = (TextView) parentView.findViewById(R.id.tv_ranking_undulation);
        mProgressBar = (RoundProgressBar) parentView.findViewById(R.id.progress_bar);

        mImgVisitMyShop = (RoundImageView) parentView.findViewById(R.id.img_visit_my_shop);
        mBtnAddBuilding = (TwoTextButton) parentView.findViewById(R.id.btn_add_building);
        mBtnAddArticle = (TwoTextButton) parentView.findViewById(R.id.btn_add_article);
        mBtnEditInfo = (TwoTextButton) parentView.findViewById(R.id.btn_edit_info);
        mBtnVisitCustomer = (TwoTextButton) parentView.findViewById(R.id.btn_visit_customer);

        mRlLabel = (RelativeLayout) parentView.findViewById(R.id.rl_label);
        mViewPagerLabel = (ViewPager) parentView.findViewById(R.id.view_pager_label);
        mPointIndicator = (PointIndicator) parentView.findViewById(R.id.point_indicator);

        mRlVisitNum = (RelativeLayout) parentView.findViewById(R.id.rl_visit_num);
        mRlVisitPeople = (RelativeLayout) parentView.findViewById(R.id.rl_visit_people);
        mRlShareNum = (RelativeLayout) parentView.findViewById(R.id.rl_share_num);

        mRlNoVisitNum = (RelativeLayout) parentView.findViewById(R.id.rl_no_visit_num);
        mTvNoVisitNum = (TextView) parentView.findViewById(R.id.tv_no_visit_num);
        mImgNoVisitNumClose = (ImageView) parentView.findViewById(R.id.img_no_visit_num_close);
        mTvNoVisitNumShare = (TextView) parentView.findViewById(R.id.tv_no_visit_num_share);
        mLlDefault = (LinearLayout) parentView.findViewById(R.id.ll_default);
        mTvShareBrokerNumber = (TextView) parentView.findViewById(R.id.tv_share_broker_number);
        mTvVisitorNumber = (TextView) parentView.findViewById(R.id.tv_visitor_number);
        mTvShareGetCustomer = (TextView) parentView.findViewById(R.id.tv_share_get_customer);

        kkPullLayout = (KkPullLayout) parentView.findViewById(R.id.kkPullLayout);
        // The helper calls back onRefresh and onLoadMore on this fragment; load-more is switched
        // off right after, so only the pull-down gesture triggers a reload.
        pullRefreshHelper = new PullRefreshHelper(this);
        pullRefreshHelper.initRefreshView(kkPullLayout);
        kkPullLayout.setLoadMoreEnable(false);
        kkPullLayout.setHeadColor(mContext.getResources().getColor(R.color.transparent));
        microStoreShareAdapter = new WechatRecordListAdapter((Activity) mContext, true);
        new RecyclerBuild(mRecycleViewShare).setLinearLayoutNoScroll().bindAdapter(microStoreShareAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // A tap clears the record's new-view badge locally and stamps
                        // LAST_LOAD_TIME with the current time, so the next getList sends this
                        // moment as lastRequestTime. The visitor page opens only if the page-right
                        // check for WECHAT_SHARE_RECORD allows it.
                        microStoreShareAdapter.getItem(position).setNewViewNum(0);
                        adapter.notifyDataSetChanged();
                        AbSharedUtil.putString(LAST_LOAD_TIME, AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                        Intent intent = new Intent();
                        intent.setClass(getContext(), WechatVisitorRecordActivity.class);
                        intent.putExtra("house_id_key", microStoreShareAdapter.getItem(position).getHouseShareId());
                        SAXOperateXmlRight.checkPageRight((Activity) mContext, PageName.WECHAT_SHARE_RECORD.getValue(), intent);
                    }
                });
        // Nested scrolling is off so the list scrolls with the outer NestedScrollView rather than
        // on its own.
        mRecycleViewShare.setNestedScrollingEnabled(false);

        toDoListAdapter = new ToDoListAdapter((Activity) mContext);
        new RecyclerBuild(mRecycleViewTodo).setLinearLayoutNoScroll().bindAdapter(toDoListAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // getTodoList sets exactly one payload per item, so at most one branch
                        // runs; each opens the screen for that payload and then passes its message
                        // ID and read flag to setRead.
                        ToDoItem todo = toDoListAdapter.getItem(position);
                        if (todo.getTodoOrder() != null) {
                            ActOrderDetail.startActOrderDetail((Activity) mContext, todo.getTodoOrder().getId() + "");
                            setRead(todo.getTodoOrder().getMsgId(),todo.getTodoOrder().isRead());
                        } else if (todo.getTodoCooperation() != null) {
                            CooperationDetailActivity.startSelf((Activity) mContext, todo.getTodoCooperation().getId());
                            setRead(todo.getTodoCooperation().getMsgId(),todo.getTodoCooperation().isRead());
                        } else if (todo.getTodoNotice() != null) {
                            ActivityCustomerDetail.startCustomerDetailAct((Activity) mContext, (int) todo.getTodoNotice().getId());
                            setRead(todo.getTodoNotice().getMsgId(),todo.getTodoNotice().isRead());
                        } else if (todo.getTodoKber() != null) {
                            // Kber items open a popup over the current activity instead of a new
                            // screen.
                            new KberPopWindow(mContext).setDataAndShow((Activity) mContext, todo.getTodoKber());
                            setRead(todo.getTodoKber().getMsgId(),todo.getTodoKber().isRead());
                        }
                    }
                });
        mRecycleViewTodo.setNestedScrollingEnabled(false);
        if(mRecycleViewTodo.getItemAnimator()!=null&&mRecycleViewTodo.getItemAnimator() instanceof SimpleItemAnimator)
            ((SimpleItemAnimator)mRecycleViewTodo.getItemAnimator()).setSupportsChangeAnimations(false);
        // Sizes the banner to a 345:82 aspect ratio once its width is known; the init flag stops
        // later layout passes from repeating it. For example, a width of 690 px gives a height of
        // 690 * 82 / 345 = 164 px.
        mRlBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取宽度后回调
                if (init && mRlBanner.getWidth() > 0) {
                    init = false;
                    ViewGroup.LayoutParams params = mRlBanner.getLayoutParams();
                    params.width = mRlBanner.getWidth();
                    params.height = (mRlBanner.getWidth() * 82) / 345;
                    mRlBanner.setLayoutParams(params);
                }
            }
        });
        // Pads the title bar by the status bar height so it is not drawn under the status bar.
        StatusBarUtil.setStatusPadding((Activity) mContext, parentView.findViewById(R.id.rl_title));
    }

    @Override
    protected void initData() {
        refresh();
    }

    /**
     * Marks a to-do message read on the server, but only when it is still unread and has a
     * positive ID; a successful reply reloads the cached notify list. Unlike the other requests
     * here, it is static and not composed with bindToLifecycleDestroy.
     */
    public static void setRead(long msgId,boolean isRead) {
        if (!isRead && msgId > 0){
            BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).setRead(msgId)
                    .compose(Transform.<Integer>applyCommonTransform()).subscribe(new NetSubscriber<Integer>() {
                @Override
                public void onNext(KKHttpResult<Integer> response) {
                    HomeCacheUtils.getInstance().refreshNotifyList();
                }
            });
        }
    }

    @Override
    protected void setListener() {
        // Every view registered here routes to this fragment's onClick, which dispatches on the
        // view ID.
        mTvShareGetCustomer.setOnClickListener(this);
        mImgScan.setOnClickListener(this);
        tvAllShareRecord.setOnClickListener(this);
        mImgSearch.setOnClickListener(this);
        mLlShop.setOnClickListener(this);
        mBtnAddBuilding.setOnClickListener(this);
        mBtnAddArticle.setOnClickListener(this);
        mBtnVisitCustomer.setOnClickListener(this);
        mBtnEditInfo.setOnClickListener(this);
        mImgVisitMyShop.setOnClickListener(this);
        mRlHeadCount.setOnClickListener(this);
        mRlVisitNum.setOnClickListener(this);
        mRlVisitPeople.setOnClickListener(this);
        mRlShareNum.setOnClickListener(this);
        mTvNoVisitNumShare.setOnClickListener(this);
        mImgNoVisitNumClose.setOnClickListener(this);
        mConvenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Every page change, manual or automatic, cancels the pending auto-advance and
                // schedules a fresh one TIMES ms later, so at most one bannerRunnable is queued.
                // The counter shows a 1-based position, e.g. page 0 of 4 reads "1/4".
                handler.removeCallbacks(bannerRunnable);
                handler.postDelayed(bannerRunnable, TIMES);
                if (null != homeAppConfigModuleList)
                    mTvBannerNum.setText((i + 1) + "/" + homeAppConfigModuleList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onReceive(BaseResponse o) {
        // Refreshes on command 2 or 10091, and separately on what 219; a message that matches both
        // conditions refreshes twice.
        int cmd = o.getCmd();
        if (cmd == 2 || cmd == 10091) {
            refresh();
        }
        if (o.getWhat() == 219) {
            refresh();
        }
    }

    /**
     * One-shot flag for the banner sizing listener in initView, cleared the first time the banner
     * reports a positive width.
     */
    private boolean init = true;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add_building:
                // Each login-gated action passes the same body as both loginForward callbacks, so
                // the action runs whichever callback loginForward invokes; a change to an action
                // must be made in both copies.
                ActivityLogin.loginForward((Activity) mContext, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        BottomSelectDialog.showBuilding((Activity) mContext);
                    }
                }, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        BottomSelectDialog.showBuilding((Activity) mContext);
                    }
                });
                break;
            case R.id.btn_add_article:
                ActivityLogin.loginForward((Activity) mContext, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        BottomSelectDialog.showArticle((Activity) mContext);
                    }
                }, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        BottomSelectDialog.showArticle((Activity) mContext);
                    }
                });
                break;
            case R.id.btn_edit_info:
                ActivityLogin.loginForward((Activity) mContext, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        KJActivityManager.create().goTo((Activity) mContext, ActivityMyInformation.class);
                    }
                }, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        KJActivityManager.create().goTo((Activity) mContext, ActivityMyInformation.class);
                    }
                });
                break;
            case R.id.btn_visit_customer:
                ActivityLogin.loginForward((Activity) mContext, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        WechatRecordListActivity.launch((Activity) mContext);
                    }
                }, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        WechatRecordListActivity.launch((Activity) mContext);
                    }
                });
                break;
            case R.id.img_scan:
                // Camera and external-storage read and write permissions are requested together;
                // only the success callback goes on to the scan screen, and that still passes
                // through the page-right check.
                AbPermission.requestPermission((Activity) mContext, new AbPermission.CallBack() {
                    @Override
                    public void success() {
                        Intent intent = new Intent(getContext(), ActivityScan.class);
                        SAXOperateXmlRight.checkPageRight((Activity) mContext, PageName.SCAN.getValue(), intent);
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case R.id.img_search:
                BlurrySearchHomeActivity.launch((Activity) mContext, 1);
                break;
            case R.id.img_visit_my_shop:
                // Opens the broker's public micro-store page by appending "&brokerId=" and the
                // current broker ID to the configured micro-store URL, which assumes that URL
                // already has a query part.
                ActivityLogin.loginForward((Activity) mContext, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        String path = AppProfile.getHttpAddress().getMicroStoreUrl() + "&brokerId=" + AbUserCenter.getBrokerID();
                        ActivityWebView.start((Activity) mContext, path, "");
                    }
                }, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        String path = AppProfile.getHttpAddress().getMicroStoreUrl() + "&brokerId=" + AbUserCenter.getBrokerID();
                        ActivityWebView.start((Activity) mContext, path, "");
                    }
                });
                break;
            case R.id.ll_shop:
                //点击微店门店管理
                if (!AbUserCenter.getLoginTag()) {
                    ActivityLogin.start((Activity) mContext);
                    return;
                }
                // Broker roles 2 and 3 go to the store management screen, and every other role
                // sees its own micro-store web page, matching the title chosen in refresh.
                if (AbUserCenter.getUser().getBrokerRole() == 3 || AbUserCenter.getUser().getBrokerRole() == 2) {
                    StoreManagerActivity.launch((Activity) mContext);
                } else {
                    String path = AppProfile.getHttpAddress().getMicroStoreUrl() + "&brokerId=" + AbUserCenter.getBrokerID();
                    ActivityWebView.start((Activity) mContext, path, "");
                }
                break;
            case R.id.rl_head_count://等级排名右侧区域
                ActivityLogin.loginForward((Activity) mContext, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        // The ranking list opens only when the last DTO stored by setCountData has
                        // a non-empty analyze URL; otherwise the tap does nothing even after
                        // login.
                        if (null != countDTO && !TextUtils.isEmpty(countDTO.getWeiDianAnalyzeUrl()))
                            WDRankingListActivity.launch((Activity) mContext);
                    }
                }, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        if (null != countDTO && !TextUtils.isEmpty(countDTO.getWeiDianAnalyzeUrl()))
                            WDRankingListActivity.launch((Activity) mContext);
                    }
                });
                break;
            case R.id.rl_visit_people://拜访客户
                ActivityLogin.loginForward((Activity) mContext, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        ActMyCustomerList.startVisit((Activity) mContext);
                    }
                }, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        ActMyCustomerList.startVisit((Activity) mContext);
                    }
                });
                break;
            case R.id.rl_share_num://微店访问量
            // Both stat cards share one branch and open the same share record list.
            case R.id.rl_visit_num://浏览量
                ActivityLogin.loginForward((Activity) mContext, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        WechatRecordListActivity.launch((Activity) mContext);
                    }
                }, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        WechatRecordListActivity.launch((Activity) mContext);
                    }
                });
                break;
            case R.id.tv_all_share_record:
                ActivityLogin.loginForward((Activity) mContext, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        WechatRecordListActivity.launch((Activity) mContext);
                    }
                }, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        WechatRecordListActivity.launch((Activity) mContext);
                    }
                });
                break;
            case R.id.img_no_visit_num_close:
                // Closing only hides the prompt for now; the next setCountData call for a
                // logged-in user with real data and zero visitors shows it again.
                mRlNoVisitNum.setVisibility(View.GONE);
                break;
            case R.id.tv_no_visit_num_share://没有浏览量去分享点击
                ArticleListActivity.launch((Activity) mContext);
                break;
            case R.id.tv_share_get_customer:
                ActivityLogin.loginForward((Activity) mContext, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        MyMicroStoreHouseActivity.launch((Activity) mContext, MicroStoreHouseType.ALL.getValue());
                    }
                }, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        MyMicroStoreHouseActivity.launch((Activity) mContext, MicroStoreHouseType.ALL.getValue());
                    }
                });
                break;
        }
    }

    private void refresh() {

        // The config list is fetched only on the first refresh and only when AbTypeUtils reports a
        // non-normal state; mContext must be a CBaseActivity for the cast to succeed.
        if (!AbTypeUtils.newInstance().isNromal() && first) {
            AbTypeUtils.newInstance().getConfigList((CBaseActivity) mContext);
        }

        if (first) {
            //初始化默认值
            setDefaultData(new ShareAndVisitorCountBean());
            setDefaultCountData();
        }
        //获取浏览量，今日新增
        getShareAndVisitorCount();
        getConfig();
        getShareCount();
        getBrokerWeiDianNowData();
        // Share records and the to-do list need a login. The title shows "门店管理" for roles 2 and 3,
        // the broker's name plus "的微店" otherwise, and "未登录" when logged out.
        if (AbUserCenter.getLoginTag()) {
            BrokerDetailBean user = AbUserCenter.getUser();
            //查询分享的浏览记录
            getList();
            getTodoList();
            if (user.getBrokerRole() == 3 || user.getBrokerRole() == 2) {
                mTvName.setText("门店管理");
            } else {
                mTvName.setText(user.getBrokerName() + "的微店");
            }
        } else {
            mTvName.setText("未登录");
        }
        // Cleared after the first pass, so later refreshes skip the placeholders and the
        // config-list fetch.
        first = false;
    }


    /**
     * 微店运营接口
     */
    private void getConfig() {
        // The city ID must be a numeric string; otherwise parseLong throws NumberFormatException
        // before any request is made.
        long id = Long.parseLong(AbUserCenter.getCityId());
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).microStoreOperation(id)
                .compose(Transform.<WeiDianPageVO>applyCommonTransform())
                .compose(this.<WeiDianPageVO>bindToLifecycleDestroy()).subscribe(new NetSubscriber<WeiDianPageVO>() {
            @Override
            public void onNext(KKHttpResult<WeiDianPageVO> response) {
                if (response != null && response.getData() != null) {
                    List<LabelBean> labelDetailVOs = response.getData().getLabelDetailVOs();
                    weiDianPageVO = response.getData();
                    if (null != labelDetailVOs && labelDetailVOs.size() > 0) {
                        List<LabelBean> valueList = null;
                        List<List<LabelBean>> arrays = new ArrayList<>();
                        // Splits the labels into pages of at most five for the pager. For example,
                        // 12 labels give i = 0, 5, 10 and pages of 5, 5 and 2. subList returns
                        // views backed by the response list, not copies.
                        for (int i = 0; i < labelDetailVOs.size(); i = i + 5) {
                            if ((i + 5) < labelDetailVOs.size()) {
                                valueList = labelDetailVOs.subList(i, i + 5);
                            } else {
                                valueList = labelDetailVOs.subList(i, labelDetailVOs.size());
                            }
                            arrays.add(valueList);
                        }
                        // When labels exist, arrays is never empty, so the label block is shown;
                        // the dot indicator appears only with more than one page. A response with
                        // no labels leaves the block's visibility as it was.
                        mRlLabel.setVisibility(arrays.size() > 0 ? View.VISIBLE : View.GONE);
                        // A new adapter is built for each response, so the pager always shows the
                        // latest pages.
                        operationPagerAdapter = new OperationPagerAdapter();
                        operationPagerAdapter.setLabelBeans(arrays);
                        mViewPagerLabel.setAdapter(operationPagerAdapter);
                        mPointIndicator.setVisibility(arrays.size() > 1 ? View.VISIBLE : View.GONE);
                        mPointIndicator.setPageIndicator(mViewPagerLabel, arrays.size(), new int[]{R.drawable.indicator, R.drawable.indicator_selected});
                    }
                    // The banner updates only when the first system config has a module list;
                    // otherwise the previous modules and timer stay in place.
                    if (null != weiDianPageVO.getSystemAppConfigVOS() && weiDianPageVO.getSystemAppConfigVOS().size() > 0
                            && weiDianPageVO.getSystemAppConfigVOS().get(0).getModuleTypeVOs() != null) {
                        // Cancels the queued auto-advance before swapping the module list and
                        // posts a fresh one afterwards, so repeated refreshes never stack timers.
                        // Besides this runnable, startTurning(3500) is also set on the banner
                        // itself.
                        handler.removeCallbacks(bannerRunnable);
                        homeAppConfigModuleList = weiDianPageVO.getSystemAppConfigVOS().get(0).getModuleTypeVOs();
                        mRlBanner.setVisibility(View.VISIBLE);
                        mConvenientBanner.setPages(new CBViewHolderCreator<HomeAppConfigModuleHolder>() {
                            @Override
                            public HomeAppConfigModuleHolder createHolder() {
                                return new HomeAppConfigModuleHolder();
                            }
                        }, homeAppConfigModuleList).startTurning(3500).setCanLoop(true);
                        handler.postDelayed(bannerRunnable, TIMES);
                    }
                }
            }
        });
    }


    /**
     * 获取分享统计、排名与等级信息
     */
    private void getShareCount() {

        // The result goes to setCountData with isDefault false, which stores it in the countDTO
        // field; the local variable of the same name in the callback only shadows that field.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).shareCount()
                .compose(Transform.<BrokerShareCountDTO>applyCommonTransform())
                .compose(this.<BrokerShareCountDTO>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<BrokerShareCountDTO>() {
                    @Override
                    public void onNext(KKHttpResult<BrokerShareCountDTO> response) {
                        if (null != response && null != response.getData()) {
                            BrokerShareCountDTO countDTO = response.getData();
                            //排名，等级信息
                            setCountData(countDTO, false);
                        }
                    }
                });
    }


    /**
     * 查询分享的浏览记录
     */
    private void getList() {
        // Asks for the first page of ten records of every house type with sort 1, and with the
        // last-opened time from preferences, or an empty string if none was ever stored.
        WechatShareRecordParam paginationParam = new WechatShareRecordParam();
        paginationParam.setType(MicroStoreHouseType.ALL.getValue());
        paginationParam.setLastRequestTime(AbSharedUtil.getString(LAST_LOAD_TIME, ""));
        paginationParam.setPageSize(10);
        paginationParam.setPageIndex(1);
        paginationParam.setSort(1);
        //网络请求
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getWechatShareRecord(paginationParam)
                .compose(Transform.<List<WechatShareRecordBean>>applyCommonTransform())
                .compose(this.<List<WechatShareRecordBean>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<WechatShareRecordBean>>() {
                    @Override
                    public void onNext(KKHttpResult<List<WechatShareRecordBean>> response) {
                        if (response != null) {
                            // Null or empty data swaps the list for the default placeholder block;
                            // the adapter receives the data in both cases.
                            if (null != response.getData() && response.getData().size() > 0) {
                                mLlShareContent.setVisibility(View.VISIBLE);
                                mLlDefault.setVisibility(View.GONE);
                            } else {
                                mLlShareContent.setVisibility(View.GONE);
                                mLlDefault.setVisibility(View.VISIBLE);
                            }
                            microStoreShareAdapter.replaceAll(response.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                    }

                    @Override
                    public void commonCall(Throwable throwable) {
                        super.commonCall(throwable);

                    }
                });
    }

    /**
     * 获取可以操作的数量
     */
    private void getBrokerWeiDianNowData() {
        // When logged in, each action button shows its second text when there is nothing of that
        // kind yet: no houses, no content, or incomplete info. When logged out, all three second
        // texts are hidden without making a request.
        if (AbUserCenter.getLoginTag()) {
            BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getBrokerWeiDianNowData()
                    .compose(Transform.<WeiDianNowData>applyCommonTransform())
                    .compose(this.<WeiDianNowData>bindToLifecycleDestroy())
                    .subscribe(new NetSubscriber<WeiDianNowData>() {
                        @Override
                        public void onNext(KKHttpResult<WeiDianNowData> response) {
                            if (null != response && null != response.getData()) {
                                WeiDianNowData weiDianNowData = response.getData();
                                mBtnAddBuilding.showSecondText(weiDianNowData.getHouseNum() <= 0);
                                mBtnAddArticle.showSecondText(weiDianNowData.getContentNum() <= 0);
                                mBtnEditInfo.showSecondText(!weiDianNowData.isInfoComplete());
                            }

                        }
                    });
        } else {
            mBtnAddBuilding.showSecondText(false);
            mBtnAddArticle.showSecondText(false);
            mBtnEditInfo.showSecondText(false);
        }
    }

    /**
     * 获取引导的数据
     */
    private long lastShowGuide = 0;

    /**
     * Runs only when logged in, and is dropped if the previous call started less than one second
     * earlier, because onResume and the delayed post in setUserVisibleHint can both call it close
     * together. lastShowGuide holds that earlier start time, and each response goes straight to
     * showGuide.
     */
    private void getBrokerCue() {
        if (AbUserCenter.getLoginTag()) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastShowGuide < 1000)
                return;
            lastShowGuide = currentTime;
            BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getBrokerCue()
                    .compose(Transform.<List<BrokerCueDTO>>applyCommonTransform())
                    .compose(this.<List<BrokerCueDTO>>bindToLifecycleDestroy())
                    .subscribe(new NetSubscriber<List<BrokerCueDTO>>() {
                        @Override
                        public void onNext(KKHttpResult<List<BrokerCueDTO>> response) {
                            if (null != response && null != response.getData()) {
                                brokerCueDTOS = response.getData();
                                showGuide(brokerCueDTOS);
                            }

                        }
                    });
        }
    }

    private void getTodoList() {
        if (AbUserCenter.getLoginTag()) {
            BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).listToDo()
                    .compose(Transform.<TodoList>applyCommonTransform())
                    .compose(this.<TodoList>bindToLifecycleDestroy())
                    .subscribe(new NetSubscriber<TodoList>() {
                        @Override
                        public void onNext(KKHttpResult<TodoList> response) {
                            if (null != response && null != response.getData()) {
                                TodoList todoList = response.getData();
                                if (null != todoList) {
                                    List<ToDoItem> listToDo = new ArrayList<>();
                                    if (null != todoList.getNkberCustomerVOS()) {
                                        for (TodoKber todo : todoList.getNkberCustomerVOS()) {
                                            ToDoItem todoItem = new ToDoItem();
                                            todoItem.setTodoKber(todo);
                                            listToDo.add(todoItem);
                                        }
                                    }
                                    if (null != todoList.getCoopHouseVOS()) {
                                        for (Todo todo : todoList.getCoopHouseVOS()) {
                                            ToDoItem todoItem = new ToDoItem();
                                            todoItem.setTodoCooperation(todo);
                                            listToDo.add(todoItem);
                                        }
                                    }
                                    if (null != todoList.getOrderDynamicVOS()) {
                                        for (Todo todo : todoList.getOrderDynamicVOS()) {
                                            ToDoItem todoItem = new ToDoItem();
                                            todoItem.setTodoOrder(todo);
                                            listToDo.add(todoItem);
                                        }
                                    }
                                    if (null != todoList.getSystemMsgVOS()) {
                                        for (Todo todo : todoList.getSystemMsgVOS()) {
                                            ToDoItem todoItem = new ToDoItem();
                                            todoItem.setTodoNotice(todo);
                                            listToDo.add(todoItem);
                                        }
                                    }
                                    // The to-do block is shown only when the merged list has at
                                    // least one item.
                                    if (listToDo.size() > 0) {
                                        mLlTodo.setVisibility(View.VISIBLE);
                                    } else {
                                        mLlTodo.setVisibility(View.GONE);
                                    }
                                    // The adapter's time state is cleared before its items are
                                    // replaced.
                                    toDoListAdapter.clearTime();
                                    toDoListAdapter.replaceAll(listToDo);
                                    if (null != todoList.getNkberCustomerVOS() && todoList.getNkberCustomerVOS().size() > 0) {
                                        if (null != todoRunnable) {
                                            handler.removeCallbacks(todoRunnable);
                                            todoRunnable = null;
                                        }
                                        todoRunnable = new TodoRun();
                                        todoCountDown = true;
                                        handler.postDelayed(todoRunnable, 1000);
                                    } else {
                                        // Without kber items, the flag is cleared and any queued
                                        // tick is removed, so no stale countdown keeps running.
                                        todoCountDown = false;
                                        if (null != todoRunnable) {
                                            handler.removeCallbacks(todoRunnable);
                                            todoRunnable = null;
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);

                        }

                        @Override
                        public void commonCall(Throwable throwable) {
                            super.commonCall(throwable);

                        }
                    });
        }
    }

    /***********
     * 获取今日新增的数据，总分享数，总访问量
     ****************/
    private void getShareAndVisitorCount() {
        // Replaces the placeholder totals that the first refresh drew from an empty bean.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getBrokerCountAndShareVisitorCount()
                .compose(Transform.<ShareAndVisitorCountBean>applyCommonTransform())
                .compose(this.<ShareAndVisitorCountBean>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<ShareAndVisitorCountBean>() {
                    @Override
                    public void onNext(KKHttpResult<ShareAndVisitorCountBean> response) {
                        if (null != response && null != response.getData()) {
                            ShareAndVisitorCountBean shareAndVisitorCountBean = response.getData();
                            setDefaultData(shareAndVisitorCountBean);
                        }
                    }
                });
    }

    /**
     * Reports a guide cue type to the server when its guide page is tapped; the reply is ignored.
     */
    private void updateBrokerCue(int type) {
        Map<String, Object> postParams = new HashMap<>();
        postParams.put("cueType", type);
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).updateBrokerCue(type)
                .compose(Transform.<Boolean>applyCommonTransform())
                .compose(this.<Boolean>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> response) {
                    }
                });
    }

    /***********
     * 默认数据处理
     ****************/
    private void setDefaultData(ShareAndVisitorCountBean shareAndVisitorCountBean) {
        // Each count is turned into a string, inserted into an HTML-formatted string resource with
        // String.format, and parsed with Html.fromHtml, so markup in the resource styles the
        // number.
        mTvVisitorNumber.setText(Html.fromHtml(String.format(getResources().getString(R.string.txt_micro_visitor_number),
                shareAndVisitorCountBean.getTotalVisitCounts() + "")));
        mTvShareBrokerNumber.setText(Html.fromHtml(String.format(getResources().getString(R.string.txt_micro_share_broker_number),
                shareAndVisitorCountBean.getTotalBrokerCounts() + "")));
        // The share-for-customers link is made visible every time the totals are drawn.
        mTvShareGetCustomer.setVisibility(View.VISIBLE);
    }

    private void setDefaultCountData() {
        // Draws the stats area with an empty DTO and isDefault true, which keeps the zero-visitor
        // prompt hidden; countDTO holds that empty DTO until getShareCount answers.
        BrokerShareCountDTO countDTO = new BrokerShareCountDTO();
        countDTO.setGradeName(getResources().getString(R.string.tb_home_micro_store_default_level));
        countDTO.setRank(0);
        setCountData(new BrokerShareCountDTO(), true);
    }

    /**
     * Ignores null. Otherwise it stores the DTO in countDTO and repaints the avatar, day tip,
     * level card, ranking and the three stat cards in one pass, for both placeholder and server
     * data.
     */
    public void setCountData(BrokerShareCountDTO shareCount, boolean isDefault) {
        if (null != shareCount) {
            countDTO = shareCount;
            if (AbUserCenter.getLoginTag()) {
                BrokerDetailBean user = AbUserCenter.getUser();
                // Gender arrives as a string and is parsed to an int, defaulting to 1 when null; a
                // non-numeric value throws NumberFormatException.
                AbImageDisplay.displayImageWithGender(mImgHeadPic, user.getPicUrl(), user.getGender() != null ? Integer.parseInt(user.getGender()) : 1);
                // The zero-visitor prompt appears only for server data from a logged-in user whose
                // visitor count is 0.
                mRlNoVisitNum.setVisibility(!isDefault && shareCount.getVisitorCounts() == 0 ? View.VISIBLE : View.GONE);
            } else {
                AbImageDisplay.displayImageWithGender(mImgHeadPic, "", 1);
                mRlNoVisitNum.setVisibility(View.GONE);
            }
            // An empty or null day tip hides the whole tip row rather than showing a blank line.
            if (TextUtils.isEmpty(shareCount.getDayTip())) {
                mRlWord.setVisibility(View.GONE);
            } else {
                mRlWord.setVisibility(View.VISIBLE);
                mTvWord.setText(shareCount.getDayTip());
            }
            // The card background follows the grade through getBgWithLevel, which also checks the
            // login state.
            mRlHeadCount.setBackgroundResource(getBgWithLevel(shareCount.getGrade()));
            // Three states. Logged out shows the default tip texts. Logged in with grade 0 or
            // below shows the grade name, or the default level name if that is empty, with no
            // progress. A positive grade shows progress, rank text and rank change.
            if (!AbUserCenter.getLoginTag()) {
                mProgressBar.setVisibility(View.GONE);
                mTvRankingUndulation.setVisibility(View.GONE);
                mTvLevel.setText(R.string.tb_home_micro_store_default_tips);
                mTvRanking.setText(R.string.tb_home_micro_store_default_tips2);
            } else if (shareCount.getGrade() <= 0) {
                mProgressBar.setVisibility(View.GONE);
                mTvRankingUndulation.setVisibility(View.GONE);
                mTvLevel.setText(TextUtils.isEmpty(shareCount.getGradeName()) ? getResources().getString(R.string.tb_home_micro_store_default_level) : shareCount.getGradeName());
                mTvRanking.setText(R.string.tb_home_micro_store_default_level_dec);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(shareCount.getRankScale());
                mTvLevel.setText(shareCount.getGradeName());
                // "#0.#" keeps at least one integer digit and at most one decimal, so a scale of
                // 90 prints "90" and 0.5 prints "0.5"; the format string receives this text and
                // the rank number.
                DecimalFormat df = new DecimalFormat("#0.#");
                String rankText = String.format(getResources().getString(R.string.tb_home_micro_store_level_dec), df.format(shareCount.getRankScale()) + "", shareCount.getRank());
                mTvRanking.setText(rankText);
                // A positive change shows the number with a red up icon; a negative change shows
                // its magnitude with a green down icon, e.g. -3 displays "3"; zero hides the view.
                if (shareCount.getRankChange() > 0) {
                    mTvRankingUndulation.setVisibility(View.VISIBLE);
                    mTvRankingUndulation.setText(shareCount.getRankChange() + "");
                    Drawable drawable = getResources().getDrawable(R.drawable.ico_up_flag_small);
                    // setCompoundDrawables draws with the drawable's current bounds, so the bounds
                    // are set to its intrinsic size first; without that the icon would not appear.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mTvRankingUndulation.setCompoundDrawables(drawable, null, null, null);
                    mTvRankingUndulation.setTextColor(getResources().getColor(R.color.sys_red));
                } else if (shareCount.getRankChange() < 0) {
                    mTvRankingUndulation.setVisibility(View.VISIBLE);
                    mTvRankingUndulation.setText(-shareCount.getRankChange() + "");
                    Drawable drawable = getResources().getDrawable(R.drawable.ico_down_flag_small);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mTvRankingUndulation.setCompoundDrawables(drawable, null, null, null);
                    mTvRankingUndulation.setTextColor(getResources().getColor(R.color.sys_green));
                } else {
                    mTvRankingUndulation.setVisibility(View.GONE);
                }
            }


            // Daily increments appear only when above zero. INVISIBLE rather than GONE keeps each
            // card's layout from shifting, while the cumulative totals are written in every case.
            if (shareCount.getVisitAddCounts() > 0) {
                mTvVisitNumAdd.setText(shareCount.getVisitAddCounts() + "");
                mTvVisitNumAdd.setVisibility(View.VISIBLE);
            } else {
                mTvVisitNumAdd.setVisibility(View.INVISIBLE);
            }
            mTvVisitNumAll.setText(shareCount.getVisitCounts() + "");
            if (shareCount.getVisitorAddCounts() > 0) {
                mTvVisitPeopleAdd.setText(shareCount.getVisitorAddCounts() + "");
                mTvVisitPeopleAdd.setVisibility(View.VISIBLE);
            } else {
                mTvVisitPeopleAdd.setVisibility(View.INVISIBLE);
            }
            mTvVisitPeopleAll.setText(shareCount.getVisitorCounts() + "");
            if (shareCount.getShareAddCounts() > 0) {
                mTvShareNumAdd.setText(shareCount.getShareAddCounts() + "");
                mTvShareNumAdd.setVisibility(View.VISIBLE);
            } else {
                mTvShareNumAdd.setVisibility(View.INVISIBLE);
            }

            mTvShareNumAll.setText(shareCount.getShareCounts() + "");
        }
    }

    /***********
     * 根据等级获取背景
     ****************/
    private int getBgWithLevel(int level) {
        // Logged-out users get the neutral background whatever the level. Otherwise grades 0 and
        // below use level0, grades 1 to 4 use their own backgrounds, and any grade above 4 uses
        // level5, e.g. grade 7 gives level5.
        if (!AbUserCenter.getLoginTag()) {
            return R.drawable.bg_micro_store_head_level;
        }
        if (level <= 0) {
            return R.drawable.bg_micro_store_head_level0;
        } else if (level == 1) {
            return R.drawable.bg_micro_store_head_level1;
        } else if (level == 2) {
            return R.drawable.bg_micro_store_head_level2;
        } else if (level == 3) {
            return R.drawable.bg_micro_store_head_level3;
        } else if (level == 4) {
            return R.drawable.bg_micro_store_head_level4;
        }
        return R.drawable.bg_micro_store_head_level5;
    }

    @Override
    public void onLoadMore() {
        // Reloads the whole screen, just like a pull.
        refresh();
    }

    @Override
    public void onRefresh() {
        refresh();
        // Notifies the helper right after starting the requests, so the pull indicator finishes
        // without waiting for any response.
        pullRefreshHelper.listViewNotifyDataSetChanged(true, null, kkPullLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only the to-do list, the guide cues and the action counts, and only when the
        // user is logged in and the base class's isVisible flag is set.
        if (AbUserCenter.getLoginTag() && isVisible) {
            getTodoList();
            getBrokerCue();
            getBrokerWeiDianNowData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Posted 800 ms later on the label pager, so the guide lookup runs after the label
            // pages have had time to lay out; showGuide needs its target views on screen for
            // getGlobalVisibleRect to succeed. initView must already have run, because
            // mViewPagerLabel is used here.
            mViewPagerLabel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getBrokerCue();
                    getBrokerWeiDianNowData();
                }
            }, 800);
        }
    }

    /**
     * True while a guide overlay is up. It is set when a guide is shown and cleared only when its
     * last page is tapped, so cue responses arriving meanwhile show nothing.
     */
    private boolean showGuide = false;

    /**
     * For each active cue (status 1) of type 1, 2 or 3, finds the label view whose LabelBean type
     * is 31, 32 or 36 respectively, keeping only views with a visible on-screen rectangle. Cues
     * whose view is missing or off-screen are skipped, not queued for later.
     */
    private void showGuide(List<BrokerCueDTO> brokerCueList) {
        View tmpView = null;
        List<View> viewList = new ArrayList<>();
        List<Rect> rectList = new ArrayList<>();
        List<Integer> guideTypeList = new ArrayList<>();
        if (null != brokerCueList && brokerCueList.size() > 0) {
            for (BrokerCueDTO brokerCue : brokerCueList) {
                if (1 != brokerCue.getCueStatus())
                    continue;
                tmpView = null;
                if (1 == brokerCue.getCueType()) {//上传房源
                    tmpView = getGuideView(mViewPagerLabel, 31);
                } else if (2 == brokerCue.getCueType()) {//添加客户
                    tmpView = getGuideView(mViewPagerLabel, 32);
                } else if (3 == brokerCue.getCueType()) {//写文章
                    tmpView = getGuideView(mViewPagerLabel, 36);
                }
                if (null != tmpView) {
                    Rect rect = new Rect();
                    if (tmpView.getGlobalVisibleRect(rect)) {
                        viewList.add(tmpView);
                        rectList.add(rect);
                        guideTypeList.add(brokerCue.getCueType());
                    }

                }
            }
        }
        // Returns when no cue matched a visible view, or when an earlier guide is still showing.
        if (viewList.size() == 0 || showGuide) {
            return;
        }
        showGuide = true;
        // The guide label joins the DTO class name, the broker ID and the list of cue types, so a
        // different broker or cue set gets its own label; alwaysShow(true) and a show count of 1
        // are passed through to NewbieGuide.
        Builder guide = NewbieGuide.with(this)
                .setLabel(BrokerCueDTO.class.getName() + AbUserCenter.getBrokerID() + guideTypeList.toString())
                .alwaysShow(true)
                .setShowCounts(1);
        // Adds one page per matched view; hasNext is true for all but the last, so taps step
        // through the pages in list order.
        for (int i = 0; i < viewList.size(); i++) {
            guide.addGuidePage(getGuidePage(rectList.get(i), getTip(guideTypeList.get(i)), guideTypeList.get(i), i, i < viewList.size() - 1));
        }
        guide.show();
    }

    private GuidePage getGuidePage(final Rect viewRect, final String title, final int type, final int index, final boolean hasNext) {
        // Squares the target rectangle in place, then builds a page whose inflated layout puts the
        // tip bubble beside the target; a tap reports the cue and then advances or closes the
        // guide.
        getRect(viewRect);
        return GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setLayoutRes(R.layout.layout_guide_home_micro_store_page)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        final LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
                        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                        TextView tvCompleted = (TextView) view.findViewById(R.id.tv_complete);
                        RelativeLayout.LayoutParams paramsContent = (RelativeLayout.LayoutParams) llContent.getLayoutParams();
                        // The bubble's side follows the target's center. For example, a center of
                        // 200 on a 1080 px screen is in the left half, so the left margin is 200
                        // px minus 30 dp and the left-pointing background is used; a center of 900
                        // would instead get a right margin of 180 px minus 30 dp.
                        int centerX = (viewRect.left + viewRect.right) / 2;
                        int screenWidth = AbScreenUtil.getScreenWidth();
                        if (centerX <= screenWidth / 2) {//左侧显示
                            paramsContent.leftMargin = centerX - AbScreenUtil.dip2px(30);
                            paramsContent.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            llContent.setBackgroundResource(R.drawable.ico_micro_home_guide_left);
                        } else {
                            paramsContent.rightMargin = screenWidth - centerX - AbScreenUtil.dip2px(30);
                            paramsContent.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            llContent.setBackgroundResource(R.drawable.ico_micro_home_guide_right);
                        }
                        // The bubble's top sits 18 dp above the top of the squared rectangle.
                        paramsContent.topMargin = viewRect.top - AbScreenUtil.dip2px(18);
                        llContent.setLayoutParams(paramsContent);
                        tvTitle.setText(title);
                        llContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this,v);
                                // Each tap reports its cue type before moving on, so a guide
                                // closed from its last page has reported every page it showed.
                                updateBrokerCue(type);
                                if (hasNext)
                                    controller.showPage(index + 1);
                                else {
                                    controller.remove();
                                    showGuide = false;
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Depth-first search under parent for the first view whose tag is a LabelBean with the
     * requested label type; returns null when parent is null or nothing matches. Only attached
     * child views are searched, so labels on pager pages that are not currently instantiated are
     * not found.
     */
    private View getGuideView(ViewGroup parent, int labelType) {
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View _child = parent.getChildAt(i);
                if (_child.getTag() != null && _child.getTag() instanceof LabelBean) {
                    if (((LabelBean) _child.getTag()).getLabelType() == labelType) {
                        return _child;
                    }
                }
                if (_child instanceof ViewGroup) {
                    View resultView = getGuideView((ViewGroup) _child, labelType);
                    if (resultView != null)
                        return resultView;
                }
            }
        }
        return null;
    }

    private void getRect(Rect rect) {
        // Turns the rectangle in place into a square around the same center, with side 2 * (longer
        // edge / 2) under integer division. For example, (100,200)-(300,260) has center (200,230)
        // and r = 100, giving (100,130)-(300,330).
        int centerX = (rect.left + rect.right) / 2;
        int centerY = (rect.top + rect.bottom) / 2;
        int distenceX = rect.right - rect.left;
        int distenceY = rect.bottom - rect.top;
        int r = Math.max(distenceX, distenceY) / 2;
        rect.top = centerY - r;
        rect.left = centerX - r;
        rect.bottom = centerY + r;
        rect.right = centerX + r;
    }

    private String getTip(int type) {
        // Types outside 1 to 3 return an empty string; showGuide only collects cue types 1, 2 and
        // 3.
        String tip = "";
        if (1 == type) {//上传房源
            tip = getResources().getString(R.string.tb_home_micro_guide_title_house);
        } else if (2 == type) {//添加客户
            tip = getResources().getString(R.string.tb_home_micro_guide_title_customer);
        } else if (3 == type) {//写文章
            tip = getResources().getString(R.string.tb_home_micro_guide_title_article);
        }
        return tip;
    }

    @Override
    public void onDestroy() {
        // Removes both timers from the shared handler and clears the countdown flag, so neither
        // runnable touches views after the fragment is destroyed.
        handler.removeCallbacks(bannerRunnable);
        if (null != todoRunnable) {
            handler.removeCallbacks(todoRunnable);
        }
        todoCountDown = false;
        super.onDestroy();
    }

    private class TodoRun implements Runnable {
        @Override
        public void run() {
            if (todoCountDown && null != toDoListAdapter && toDoListAdapter.getItemCount() > 0) {
                List<ToDoItem> oldTodoList = new ArrayList<>(toDoListAdapter.getDatas());
                boolean needRemove = false;
                boolean continueCount = false;
                for (int i = 0; i < oldTodoList.size(); i++) {
                    TodoKber todoKber = oldTodoList.get(i).getTodoKber();
                    if (null != todoKber) {
                        // continueCount marks that some item was still counting before this tick.
                        // For example, an invalidTime of 1 drops to 0 and sets both continueCount
                        // and needRemove in the same tick, so the item is removed and one more
                        // tick is posted; that tick finds nothing left to count and posts no
                        // further tick.
                        if (todoKber.getInvalidTime() > 0) {
                            todoKber.setInvalidTime(todoKber.getInvalidTime() - 1);
                            continueCount = true;
                        }
                        if (todoKber.getInvalidTime() <= 0) {
                            needRemove = true;
                        }
                    }
                }
                if (needRemove) {
                    // Removal goes through the Iterator, so the copy can shrink safely during the
                    // pass.
                    Iterator<ToDoItem> it = oldTodoList.iterator();
                    while (it.hasNext()) {
                        ToDoItem todo = it.next();
                        if (null != todo.getTodoKber() && todo.getTodoKber().getInvalidTime() <= 0) {
                            it.remove();
                        }
                    }
                    // The to-do block is hidden once removals leave the list empty.
                    if (oldTodoList.size() > 0) {
                        mLlTodo.setVisibility(View.VISIBLE);
                    } else {
                        mLlTodo.setVisibility(View.GONE);
                    }
                    toDoListAdapter.clearTime();
                    toDoListAdapter.replaceAll(oldTodoList);
                } else {
                    toDoListAdapter.refreshTime();
                }
                // Re-posts only while some kber item was still counting and the runnable has not
                // been cleared; otherwise the flag drops and the countdown ends.
                if (continueCount && null != todoRunnable) {
                    handler.postDelayed(todoRunnable, 1000);
                } else {
                    todoCountDown = false;
                }
            }
        }
    }

    /**
     * The single countdown tick that may be queued; getTodoList replaces it and onDestroy removes
     * it.
     */
    private TodoRun todoRunnable;
    /**
     * Checked at the start of each tick; getTodoList and onDestroy switch it off, so a tick that
     * still runs afterwards does nothing.
     */
    private boolean todoCountDown = false;

}
