/*
 * Drives a home screen whose header switches between a logged-in statistics block and a login
 * prompt, with a middle advertisement banner, an animated order count, and embedded customer and
 * house panels. lazyLoad calls getData, which always fetches the banner for the current city and,
 * only when logged in, also fetches the order count, customer details and, when needed, a config
 * list. Broadcasts sent through notifyChange reach onReceive, which reloads after login or logout
 * or refreshes customer data. Shortcut clicks open activities through page-right checks, and the
 * first scroll to the bottom can launch a guide overlay.
 */
package com.kakao.topbroker.control.main.fragment;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.component.growingio.GrowingIOUtils;
import com.common.control.activity.CBaseActivity;
import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.utils.AbTypeUtils;
import com.common.support.utils.AbUserCenter;
import com.common.support.view.ScrollViewExt;
import com.kakao.common.banner.ConvenientBanner;
import com.kakao.common.banner.holder.CBViewHolderCreator;
import com.kakao.second.cooperation.CooperationListActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.activity.guide.ActivityGuideScan;
import com.kakao.topbroker.bean.get.AdvertisementBean;
import com.kakao.topbroker.bean.get.TopsCountBean;
import com.kakao.topbroker.control.main.activity.ActivityInviteAward;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.kakao.topbroker.control.myorder.activity.ActMyAllApply;
import com.kakao.topbroker.control.myorder.activity.ActVisitQrcodeList;
import com.kakao.topbroker.control.myorder.activity.ActivityOrderMain;
import com.kakao.topbroker.control.recommend.activity.HideRecommendActivity;
import com.kakao.topbroker.control.recommend.activity.RecommendHistoryActivity;
import com.kakao.topbroker.control.scan.ActivityScan;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.utils.AbPermission;
import com.kakao.topbroker.support.viewholder.GeneralLocalImageHolderView;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.tools.animation.RiseNumberTextView;
import com.telnono.main.baseplatform.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class NewTopBrokerFragment extends BaseHomeFragment implements ScrollViewExt.IScrollChangedListener {


    private TextView tv_my_cooperation;
    private LinearLayout ll_my_cooperation;
    private LinearLayout ll_customer;
    private LinearLayout ll_house;
    private ConvenientBanner convenient_banner_middle;
    private LinearLayout ll_recommend;
    private LinearLayout ll_order_hot_region;
    private TextView fastRecommendTv, comelookScanqrcodeTv;
    private ScrollViewExt mScrollView;
    private RelativeLayout rl_title_bar;
    private ImageView img_scan;
    private LinearLayout ll_tools;
    private LinearLayout ll_recommend_his;
    private LinearLayout ll_apply;
    private RiseNumberTextView tv_order;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private RelativeLayout rl_head_stat_notlogin;
    private LinearLayout ll_head_stat_login;
    private RelativeLayout rl_auto_view;
    private TextView tv_login;
    private ImageView iv_share_award;
    /**
     * Both panels are created in initView and appended to ll_customer and ll_house; until then
     * they are null, which is why retryLoad, getData and onReceive check myCustomerReletive before
     * use.
     */
    private MyCustomerReletive myCustomerReletive;
    private MyHouseReletive myHouseReletive;

    /**
     * Broadcasts a command to every TViewWatcher observer. In onReceive, this fragment reloads on
     * login and logout, and refreshes customer detail on the four customer events.
     */
    public static void notifyChange(int cmd) {
        BaseResponse response = new BaseResponse<>();
        response.setCmd(cmd);
        TViewWatcher.newInstance().notifyAll(response);
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_new_topbroker;
    }

    @Override
    protected void retryLoad() {
        super.retryLoad();
        // Runs after the base retry and reloads customer data only when logged in, since a
        // logged-out user sees the login prompt instead of these figures.
        if (null != myCustomerReletive && AbUserCenter.getLoginTag()) {
            myCustomerReletive.getTopsKberDetail();
            //获取客户数量
            myCustomerReletive.getTopsCustomerDetail();
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mScrollView = findView(rootView, R.id.mScrollView);
        img_scan = findView(rootView, R.id.img_scan);
        ll_tools = findView(rootView, R.id.ll_tools);
        ll_recommend_his = findView(rootView, R.id.ll_recommend_his);
        ll_apply = findView(rootView, R.id.ll_apply);
        tv_my_cooperation = findView(rootView, R.id.tv_my_cooperation);
        ll_my_cooperation = findView(rootView, R.id.ll_my_cooperation);
        ll_customer = findView(rootView, R.id.ll_customer);
        ll_house = findView(rootView, R.id.ll_house);
        convenient_banner_middle = findView(rootView, R.id.convenient_banner_middle);
        ll_recommend = findView(rootView, R.id.ll_recommend);
        comelookScanqrcodeTv = findView(rootView, R.id.comelookScanqrcodeTv);
        fastRecommendTv = findView(rootView, R.id.fastRecommendTv);
        rl_title_bar = (RelativeLayout) findView(rootView, R.id.rl_title_bar);
        iv_share_award = findView(rootView, R.id.iv_share_award);
        tv_order = findView(rootView, R.id.tv_order);
        rl_head_stat_notlogin = findView(rootView, R.id.rl_head_stat_notlogin);
        ll_head_stat_login = findView(rootView, R.id.ll_head_stat_login);
        rl_auto_view = findView(rootView, R.id.rl_auto_view);
        tv_login = findView(rootView, R.id.tv_login);
        ll_order_hot_region = findView(rootView, R.id.ll_order_hot_region);
        // Each panel receives this fragment in its constructor, and adding it to its container
        // here places it in the layout before initData and getData use it.
        myCustomerReletive = new MyCustomerReletive(this);
        ll_customer.addView(myCustomerReletive);

        myHouseReletive = new MyHouseReletive(this);
        ll_house.addView(myHouseReletive);

        // 横幅高度按屏幕宽度比例计算
        int bannerHeight = (int) (ScreenUtil.getDisplayWidth() * 0.23466666F);
        // The height is a fixed fraction of the screen width, so the banner keeps the same shape
        // on every device: a 1080-pixel-wide screen gives (int)(1080 * 0.23466666) = 253 pixels.
        ViewGroup.LayoutParams layoutParams = convenient_banner_middle.getLayoutParams();
        layoutParams.height = bannerHeight;
        convenient_banner_middle.setLayoutParams(layoutParams);

        // Called at the end of initView so the header matches the login state before any data
        // arrives; onReceive calls it again after login and logout.
        refreshHeader();
    }

    /**
     * Shows the statistics block and rl_auto_view when logged in and hides the login prompt, or
     * the reverse when logged out; tv_login only gets its click listener in the logged-out branch.
     */
    public void refreshHeader() {
        if (AbUserCenter.getLoginTag()) {
            ll_head_stat_login.setVisibility(View.VISIBLE);
            rl_auto_view.setVisibility(View.VISIBLE);
            rl_head_stat_notlogin.setVisibility(View.GONE);
        } else {
            ll_head_stat_login.setVisibility(View.GONE);
            rl_auto_view.setVisibility(View.GONE);
            rl_head_stat_notlogin.setVisibility(View.VISIBLE);
            //首页的登陆不需要调用login，直接打开登陆页面
            tv_login.setOnClickListener(this);
        }
    }

    /**
     * An empty or null list hides the banner entirely instead of leaving an empty slot.
     */
    private void refreshHomeAdv(List<AdvertisementBean> advBeans) {
        if (AbPreconditions.checkNotEmptyList(advBeans)) {
            // Only the first advertisement's keepSeconds sets the turn interval for all pages; for
            // example 5 seconds gives 5000 ms, while 0 or a negative value falls back to 4000 ms.
            int keepSeconds = advBeans.get(0).getKeepSeconds() * 1000;
            final int keep = keepSeconds <= 0 ? 4000 : keepSeconds;
            convenient_banner_middle.setPages(
                    new CBViewHolderCreator<GeneralLocalImageHolderView>() {
                        @Override
                        public GeneralLocalImageHolderView createHolder() {
                            // The holder gets the same width fraction and screen width used to
                            // size the banner in initView, so page images match the container
                            // height.
                            return new GeneralLocalImageHolderView(0.23466666F, AbScreenUtil.getScreenWidth());
                        }
                    }, advBeans)
                    .setPageIndicator(new int[]{R.drawable.indicator, R.drawable.indicator_selected})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).startTurning(keep)
                    .setCanLoop(advBeans.size() > 1);
            // Passes the banner's ViewPager and the same list to GrowingIOUtils once the pages are
            // set.
            GrowingIOUtils.growingIOBanner(convenient_banner_middle.getViewPager(), advBeans);
            convenient_banner_middle.setVisibility(View.VISIBLE);
        } else {
            convenient_banner_middle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Shows 0 until getTopsCount sets the real figure.
        tv_order.setText("0");
        // No null check here, so initData relies on initView having created myCustomerReletive
        // first.
        myCustomerReletive.refreshUi();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        getData();
    }

    /**
     * Public and also called from onReceive, so it re-reads the login state on each call instead
     * of caching it.
     */
    public void getData() {
        // The banner request goes out before the login check, so logged-out users still see
        // advertisements for their city.
        getTopsAdvertisement(AbUserCenter.getCityId());
        if (!AbUserCenter.getLoginTag()) {
            return;
        }
        getTopsCount();
        //获取客户数量
        if (null != myCustomerReletive) {
            myCustomerReletive.getTopsKberDetail();
            myCustomerReletive.getTopsCustomerDetail();
        }
        // The config list is requested only when isNromal reports false; the cast means the host
        // context must be a CBaseActivity.
        if (!AbTypeUtils.newInstance().isNromal()) {
            AbTypeUtils.newInstance().getConfigList((CBaseActivity) mContext);
        }
    }

    @Override
    protected void setListener() {
        // tv_login is left out here because refreshHeader attaches its listener only while logged
        // out.
        setOnclickLis(img_scan, this);
        setOnclickLis(ll_apply, this);
        setOnclickLis(ll_recommend_his, this);
        setOnclickLis(fastRecommendTv, this);
        setOnclickLis(comelookScanqrcodeTv, this);
        setOnclickLis(ll_order_hot_region, this);
        setOnclickLis(ll_my_cooperation, this);
        setOnclickLis(iv_share_award, this);
        // This fragment receives scroll callbacks until onScrolledToBottom clears them.
        mScrollView.setScrollViewListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // One intent serves each branch that sets a target class; the login, scan and share
        // branches build their own.
        Intent intent = new Intent();
        if (v == tv_login) {
            //登陆
            KJActivityManager.create().goTo(getActivity(), ActivityLogin.class);
        } else if (v == ll_apply) {
            //我的申请
            intent.setClass(getActivity(), ActMyAllApply.class);
            // Each shortcut hands its intent to checkPageRight along with the page's name instead
            // of starting the activity directly.
            SAXOperateXmlRight.checkPageRight(getActivity(), PageName.MY_APPLY.getValue(), intent);
        } else if (v == ll_recommend_his) {
            //推荐历史
            intent.setClass(getActivity(), RecommendHistoryActivity.class);
            intent.putExtra(RecommendHistoryActivity.VIEWPAGER_INDEX, 0);
            SAXOperateXmlRight.checkPageRight(getActivity(), PageName.RECOMMEND_HISTORY.getValue(), intent);
        } else if (v == fastRecommendTv) {
            //闪电推荐
            intent.setClass(getActivity(), HideRecommendActivity.class);
            SAXOperateXmlRight.checkPageRight(getActivity(), PageName.RECOMMEND_CUSTOMER.getValue(), intent);
        } else if (v == comelookScanqrcodeTv) {
            //来看记录
            intent.setClass(getActivity(), ActVisitQrcodeList.class);
            SAXOperateXmlRight.checkPageRight(getActivity(), PageName.LOOK_SCAN.getValue(), intent);
        } else if (v == ll_order_hot_region) {
            //我的订单
            intent.setClass(getActivity(), ActivityOrderMain.class);
            SAXOperateXmlRight.checkPageRight(getActivity(), PageName.ORDER_LIST.getValue(), intent);
        } else if (v == ll_my_cooperation) {
            //我的合作
            intent.setClass(getActivity(), CooperationListActivity.class);
            SAXOperateXmlRight.checkPageRight(getActivity(), PageName.MY_COOPERATION.getValue(), intent);
        } else if (v == img_scan) {
            //请求权限
            AbPermission.requestPermission(getActivity(), new AbPermission.CallBack() {
                @Override
                public void success() {
                    //打开扫码
                    Intent intent = new Intent(NewTopBrokerFragment.this.getContext(), ActivityScan.class);
                    SAXOperateXmlRight.checkPageRight(getActivity(), PageName.SCAN.getValue(), intent);
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (v == iv_share_award) {
            Intent intent1 = new Intent();
            intent1.setClass(getActivity(), ActivityInviteAward.class);
            // The invite page goes through ActivityLogin.start, not a page-right check.
            ActivityLogin.start(getActivity(), intent1);
        }
    }

    @Override
    protected void onReceive(BaseResponse response) {
        super.onReceive(response);
        int cmd = response.getCmd();
        switch (cmd) {
            // Login and logout fall through to the same handling: the header is switched first,
            // then getData reloads, and getData skips the logged-in requests after a logout.
            case ITranCode.ACT_SYS_LOGIN:
            case ITranCode.ACT_SYS_LOGINOUT:
                refreshHeader();
                getData();
                break;
            // The four customer events refresh only the customer details, without refetching
            // advertisements or counts.
            case ITranCode.ACT_CUSTOMER_FOLLOW_UPDATE:
            case ITranCode.ACT_NOTICE_CUSTOMER_DEMAND_CHANGE:
            case ITranCode.ACT_NOTICE_CUSTOMER_KE_ADD:
            case ITranCode.ACT_NOTICE_CUSTOMERDCOUT_CHANGE:
                if (null != myCustomerReletive) {
                    myCustomerReletive.getTopsCustomerDetail();
                }
                break;
            default:
                break;
        }
    }

    public void getTopsAdvertisement(String cityId) {
        // The request is bound to the fragment's destroy lifecycle via bindToLifecycleDestroy, and
        // the response list goes straight to refreshHomeAdv, which handles an empty or null list.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance()
                        .getTopsAdvertisement(cityId),
                bindToLifecycleDestroy(),
                new NetSubscriber<List<AdvertisementBean>>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<List<AdvertisementBean>> data) {
                        List<AdvertisementBean> list = data.getData();
                        refreshHomeAdv(list);
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The count is refetched on each resume while logged in and the fragment is visible, so it
        // is current after the user returns from another screen.
        if (AbUserCenter.getLoginTag() && isVisible) {
            getTopsCount();
        }
    }

    public void getTopsCount() {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance()
                        .getTopsCount(),
                bindToLifecycleDestroy(),
                new NetSubscriber<TopsCountBean>(null) {
                    @Override
                    public void onNext(KKHttpResult<TopsCountBean> result) {
                        TopsCountBean topsValue = result.getData();
                        // The target number is set before start() is called; the same response
                        // also carries the helper count passed to the house panel.
                        tv_order.withNumber(topsValue.getOrderCount());
                        tv_order.start();
                        myHouseReletive.setHouse(topsValue.getHelperCount());
                    }
                });
    }



    @Override
    public void onScrolledToTop() {
    }

    //滚动到底部后执行引导操作
    @Override
    public void onScrolledToBottom() {
        // Clearing the scroll listener first makes the guide logic run at most once per listener
        // registration.
        mScrollView.setScrollViewListener(null);
        // removeOnGlobalLayoutListener exists only from API 16, so older versions use the older
        // removeGlobalOnLayoutListener name.
        if (Build.VERSION.SDK_INT < 16) {
            mScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        } else {
            mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        globalLayoutListener = null;
        //最上层页面是HomeIndexActivity才可以进入到导航页
        if (isForeground(getActivity(), HomeIndexActivity.class.getName())) {
            // The guide receives a positional list: the house panel's getInfo values, then
            // tv_my_cooperation's left edge, then ll_my_cooperation's window y; keep this order if
            // values are added or removed.
            ArrayList<Integer> positons = new ArrayList<>();
            positons.addAll(myHouseReletive.getInfo());
            positons.add(tv_my_cooperation.getLeft());
            int[] location = new int[2];
            // getLocationInWindow fills location with x at index 0 and y at index 1; only y is
            // used.
            ll_my_cooperation.getLocationInWindow(location);
            positons.add(location[1]);
            ActivityGuideScan.guide(getActivity(), positons);
        }
    }

    @Override
    public boolean needRemove() {
        return false;
    }

    /**
     * Compares the class name of the top activity in the most recent task with className; it
     * returns false for a null context, an empty name or an empty task list.
     */
    private boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most one entry, the most recent task; since API 21 the
        // platform limits the result to the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }

        return false;
    }

}
