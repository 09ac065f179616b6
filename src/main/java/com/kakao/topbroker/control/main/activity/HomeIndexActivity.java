/*
 * Runs the app's bottom-tab home screen: a pager that cannot be swiped holds five fragments (pick,
 * club web page, micro store, messages, mine), kept in step with a CommonTabLayout whose tabs may
 * depend on login or page rights. initData builds the tab bar at once but creates the fragments
 * only after a short postDelayed, so index lookups return -1 until then. Commands delivered to
 * onReceive switch tabs, re-login, toggle the bar or refresh badges. Message badges combine the
 * unread counts from the menu cache callback with IM unread counts. Two seconds after start a
 * scheduled task loads settings and checks for updates, while a one-time privacy dialog leads into
 * a one-time highlight guide over the pick page and store button.
 */
package com.kakao.topbroker.control.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.common.bean.get.LoginInfoBean;
import com.common.control.activity.CBaseActivity;
import com.common.http.OauthApi;
import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.AbTypeUtils;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.PreferencesUtil;
import com.common.support.utils.UserCache;
import com.google.gson.reflect.TypeToken;
import com.kakao.club.common.CampaignInfoCache;
import com.kakao.club.dao.DwellTimeManager;
import com.kakao.club.fragment.FragmentMainClub;
import com.kakao.club.util.BitmapUtil;
import com.kakao.club.util.ClubApi;
import com.kakao.club.vo.campaign.CampaignInfo;
import com.kakao.club.vo.notify.LatestNotify;
import com.kakao.club.vo.setting.UISetting;
import com.kakao.club.vo.setting.UISettingVo;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.get.AdvertisementBean;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.get.InviteAwardBag;
import com.kakao.topbroker.bean.get.MessageMenu;
import com.kakao.topbroker.bean.get.PreferenceBean;
import com.kakao.topbroker.bean.post.ReloginBean;
import com.kakao.topbroker.bean.version6.SystemConfig;
import com.kakao.topbroker.broadcast.ScheduleTaskReceiver;
import com.kakao.topbroker.control.main.fragment.MessageFragment2;
import com.kakao.topbroker.control.main.fragment.NewMyFragment;
import com.kakao.topbroker.control.main.fragment.WellChooseFragment;
import com.kakao.topbroker.control.main.utils.HomeCacheUtils;
import com.kakao.topbroker.control.main.utils.HomeModuleHelper;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.kakao.topbroker.control.microstore.fragment.HomeMicroStoreFragment;
import com.kakao.topbroker.entity.TabEntity;
import com.kakao.topbroker.http.apiInterface.MineApi;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.help.Configure;
import com.kakao.topbroker.support.utils.AbNotificationsUtils;
import com.kakao.topbroker.support.utils.AndroidBug5497Workaround;
import com.kakao.topbroker.support.utils.UpdateUtils;
import com.kakao.topbroker.utils.ConfigMe;
import com.kakao.topbroker.utils.webview.WebViewFragment;
import com.kakao.topbroker.widget.JazzyViewPager;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.component.hxthreadmanager.HXThreadPoolManager;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.StatusBarCompat;
import com.dorvono.rxlibui.component.headerbar.StatusBarUtil;
import com.dorvono.rxlibui.component.rxpermission.AbRxPermission;
import com.dorvono.rxlibui.component.rxpermission.RxImpCallBack;
import com.dorvono.rxlibui.component.tablayout.CommonTabLayout;
import com.dorvono.rxlibui.component.tablayout.listener.CustomTabEntity;
import com.dorvono.rxlibui.component.tablayout.listener.OnTabSelectListener;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ApplicationUtils;
import com.telnono.main.baseplatform.util.Constant;
import com.telnono.main.baseplatform.util.FileUtil;
import com.telnono.main.baseplatform.util.JsonParseUtils;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;
import com.obratro.im.TIMessageHelper;
import com.obratro.im.msg.TIMessage;
import com.obratro.im.observable.TIObservable;
import com.obratro.im.utils.IMUtils;
import com.umeng.analytics.MobclickAgent;
import com.xg.appupdate.enums.UpdateEnv;
import com.xg.appupdate.utils.UpdateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:底部主界面
 */
public class HomeIndexActivity extends CBaseActivity {

    /**
     * Passed to the forced city picker opened from onResume; onActivityResult only forwards
     * results to a FragmentMainClub held in mFragments.
     */
    private static final int REQUEST_CODE_CITY = 1;
    /**
     * Suffix added to the simple class name to form the shared-preference key that records the
     * privacy dialog was answered.
     */
    private static final String PRIVACY_POLICY = "PRIVACY_POLICY";
    /**
     * Suffix added to the full class name (getName, not getSimpleName) for the key that records
     * the guide was finished; changing it makes the guide show again for every user.
     */
    private static final String GUIDE = "GUIDE6.1.6"; //引导页
    /**
     * Index of the current page, written by tab taps, page changes and the "pos" extra; onStart
     * and onStop treat value 1 as the club page for dwell statistics.
     */
    private int mPosition;//当前标签位置
    /**
     * Guard read and cleared inside reLogin and its callbacks.
     */
    boolean isReLogin = false;///是否正在重登录
    private CommonTabLayout common_tab_layout;
    private JazzyViewPager view_page;
    private TextView tv_env;
    private ImageView imgMicroStore;
    /**
     * Kept so showGuide can ask this fragment for the views it highlights.
     */
    private WellChooseFragment wellChooseFragment;

    /**
     * Order must match the two icon arrays and the order fragments are added in initData; index i
     * of each builds tab i and page i.
     */
    private String[] mTitles = {
            BaseLibConfig.getString(R.string.tb_home_index_title_1),
            BaseLibConfig.getString(R.string.tb_home_index_title_2),
            BaseLibConfig.getString(R.string.tb_home_index_title_5),
            BaseLibConfig.getString(R.string.tb_information),
            BaseLibConfig.getString(R.string.tb_home_index_title_4)};
    /**
     * The middle slot uses a transparent icon; imgMicroStore acts as that tab's visible control
     * and switches to the store page when clicked.
     */
    private int[] mIconUnSelectIds = {
            R.drawable.home_ico_default,
            R.drawable.club_ico_default,
            R.drawable.transparent_drawable,//中间的图标要隐藏
            R.drawable.message_ico_default,
            R.drawable.person_ico_default};
    private int[] mIconSelectIds = {
            R.drawable.home_ico,
            R.drawable.club_ico,
            R.drawable.transparent_drawable,
            R.drawable.message_ico,
            R.drawable.person_ico};

    /**
     * Filled once inside the delayed runnable of initData; while empty, getIndex returns -1 and
     * badge or tab-switch calls that look up an index do nothing.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Rebuilt from scratch by initData and refreshTab, then handed to setTabData.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Sum of unread counts from the last non-null message-menu callback; the badge shows this plus
     * the IM unread count.
     */
    private int pushNum = 0;

    /**
     * Set on resume and cleared on stop only when the app is still in the foreground.
     */
    private boolean isActive = false;
    /**
     * Last UI setting applied to the tabs; refreshTab compares its festival flag to decide whether
     * a rebuild is needed.
     */
    private UISetting mUiSetting;
    /**
     * Static, so the flag is shared by every instance and survives recreation of this activity
     * within the process; a new login resets it.
     */
    private static boolean isShowAward;


    @Override
    public void initHeaderBar() {

    }

    /**
     * The "adv" extra is read in getForwardIntent, which runs a landing-page jump for it.
     */
    public static void start(Activity mActivity, AdvertisementBean adv) {
        Intent mIntent = new Intent(mActivity, HomeIndexActivity.class);
        mIntent.putExtra("adv", adv);
        mActivity.startActivity(mIntent);
    }

    /**
     * The "delayTime" extra sets how long initData waits before creating the fragments; it
     * defaults to 100 ms when absent.
     */
    public static void start(Activity mActivity, int delayTime) {
        Intent mIntent = new Intent(mActivity, HomeIndexActivity.class);
        mIntent.putExtra("delayTime", delayTime);
        mActivity.startActivity(mIntent);
    }

    /**
     * Starts the screen from any context; a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and
     * CLEAR_TOP is added with it.
     */
    public static void start(Context mContext) {
        Intent mIntent = new Intent(mContext, HomeIndexActivity.class);
        if (!(mContext instanceof Activity)) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                 | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        mContext.startActivity(mIntent);
    }
    /**
     * Broadcasts a command through TViewWatcher with cmd and what both set to the same code, for
     * listeners that switch on either field.
     */
    public static void notifyForawradPage(int cmd){
        BaseResponse baseResponse =new BaseResponse();
        baseResponse.setCmd(cmd);
        baseResponse.setWhat(cmd);
        TViewWatcher.newInstance().notifyAll(baseResponse);
    }

    @Override
    public void loadViewLayout() {
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_common_tab);
        StatusBarCompat.translucentStatusBarWithColor(this,R.color.sys_white,null);
    }

    @Override
    public void initView() {
        common_tab_layout = (CommonTabLayout) findView(R.id.common_tab_layout);
        view_page = ((JazzyViewPager) findView(R.id.view_page));
        tv_env = ((TextView) findView(R.id.tv_env));
        imgMicroStore = ((ImageView) findView(R.id.img_micro_store));
        // With paging off, pages change only through tab taps, showWithClass and setCurrentItem
        // calls.
        view_page.setPagingEnabled(false);
        // Three pages on each side stay alive; from position 2 all five pages are kept, from
        // position 0 pages 1 to 3 are.
        view_page.setOffscreenPageLimit(3);
    }

    @Override
    public Boolean isNeedRightScrollFinish() {
        // Turns off the base class's swipe-right-to-finish gesture, which would close the home
        // screen.
        return false;
    }

    @Override
    public void initData() {

        // Asks for camera and location at every creation of the screen.
        checkPermission();

        initEnvTag();

        /**主标签*/
        int delayTime = getIntent().getIntExtra("delayTime", 100);
        // The runnable always runs after initData returns, even with a zero delay, so mPosition
        // set by getForwardIntent below is already in place when getPosition is read.
        view_page.postDelayed(new Runnable() {
            @Override
            public void run() {
                wellChooseFragment = new WellChooseFragment();

                mFragments.add(wellChooseFragment);//妙选
                mFragments.add(WebViewFragment.newInstance(AppProfile.getHttpAddress().getClubUrl()));//会所
                mFragments.add(new HomeMicroStoreFragment());//门店
                mFragments.add(new MessageFragment2());//资讯
                mFragments.add(new NewMyFragment());//我的
                // The adapter reads mFragments live, so the list must be complete before it is
                // attached.
                view_page.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
                // setCurrentTab is called directly because selecting the pager's current page
                // reports no change to onPageSelected.
                view_page.setCurrentItem(getPosition());
                common_tab_layout.setCurrentTab(getPosition());

                //隐私政策弹框
                showTip(1500);
            }
        }, delayTime);
        /**更新UI*/
        if (!refreshTab(null)) {
            // Fallback when neither a fresh nor a cached UI setting exists: tabs are built from
            // the default icon arrays.
            mTabEntities.clear();
            for (int i = 0; i < mTitles.length; i++) {
                mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]));
            }
            common_tab_layout.setTabData(mTabEntities);
        }
        initConfig();
        // Runs once per creation; it fetches only when the user is logged in and lacks both token
        // and flag.
        getLoginToken();

    }

    /**
     * Loads broker data and invitation bags for a logged-in user, handles the start intent,
     * schedules delayed work and starts the alarm.
     */
    public void initConfig(){
        if(AbUserCenter.getLoginTag()){
            getBrokerInfo();

            getInvitationBagList();
        }
        // A logged-in user without a city skips the ad jump and the "pos" extra; onResume then
        // forces the city picker instead.
        if(!AbUserCenter.getLoginTag()||AbUserCenter.getUser().getCityId()>0){
            getForwardIntent();
        }

        // Schedules the two-second batch of background requests; onDestroy cancels it if it has
        // not yet run.
        delayInit();
        CampaignInfoCache.setCampaignInfoOverdue(true);

        // Called on every initConfig, so the alarm is started again with each creation of this
        // screen.
        ScheduleTaskReceiver.startAlarm(this);
    }

    private void getForwardIntent(){
        AdvertisementBean adv = (AdvertisementBean) getIntent().getSerializableExtra("adv");
        // No ad jump happens when the activity was started without an "adv" extra.
        if (adv != null) {
            LandingPageUtils.advForward(mContext,
                    adv.getAdvertisementName(),
                    adv.getJumpUrl(),
                    adv.getJumpType());
        }
        //来自对应标签
        if (getIntent().hasExtra("pos")) {
            mPosition = getIntent().getIntExtra("pos", 0);
        }
    }

    private void getBrokerInfo() {
        // The subscriber is built with a null argument, as the invitation-bag request below also
        // does.
        AbRxJavaUtils.toSubscribe(MineApi.getInstance().getBroker(),
                new NetSubscriber<BrokerDetailBean>(null) {
                    @Override
                    public void onNext(KKHttpResult<BrokerDetailBean> kkhttpResult) {
                        BrokerDetailBean broker = kkhttpResult.getData();
                        // Nothing is saved or broadcast when the response carries no broker.
                        if (broker != null) {
                            AbUserCenter.saveUserInfo(broker);
                            Configure.init(mContext);
                            // User info is saved and Configure re-initialised before the
                            // ACT_REFRESH_BROKER broadcast, so listeners read the updated values.
                            BaseResponse baseResponse = new BaseResponse();
                            baseResponse.setWhat(ITranCode.ACT_REFRESH_BROKER);
                            baseResponse.setCmd(ITranCode.ACT_REFRESH_BROKER);
                            TViewWatcher.newInstance().notifyAll(baseResponse);
                        }
                    }
                });
    }

    /**
     * Shows the invitation award screen when the server returns at least one bag.
     */
    public void getInvitationBagList() {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getInvitationBagList(),
                this.bindToLifecycleDestroy(),
                new NetSubscriber<List<InviteAwardBag>>(null) {

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                    }

                    @Override
                    public void onNext(KKHttpResult<List<InviteAwardBag>> httpResult) {
                        // An empty or null list leaves isShowAward false, so a later
                        // ACT_TO_MINE_HOME asks again.
                        if (AbPreconditions.checkNotEmptyList(httpResult.getData())) {
                            // Set before the screen opens so that ACT_TO_MINE_HOME does not fetch the
                            // list again.
                            isShowAward = true;
                            ActivityInviteBag.start(HomeIndexActivity.this,
                                    httpResult.getData());
                        }
                    }
                });
    }

    @Override
    public void setListener() {

        // Handled in onClick, which switches to the store page.
        imgMicroStore.setOnClickListener(this);
        common_tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // mPosition takes the tapped index before any check, so it keeps that value even
                // when a branch below returns without moving the pager.
                mPosition = position;
                // getIndex returns -1 when no fragment of exactly that class is in the list, and a
                // tab position is never -1, so this branch runs only when such a fragment is
                // present.
                if (position == getIndex(FragmentMainClub.class)) {
                    if (!AbUserCenter.getLoginTag()) {
                        Intent i = new Intent(HomeIndexActivity.this,
                                              ActivityLogin.class);
                        // Tells the login screen the user came from the club tab.
                        i.putExtra("isToClub", true);
                        KJActivityManager.create()
                                .goTo(
                                HomeIndexActivity.this, i);
                        // Re-selects the tab at mPosition and returns, so the pager stays where it
                        // was.
                        common_tab_layout.setCurrentTab(mPosition);
                        return;
                    } else {
                        notifyClubChannel();
                        notifyClubRefresh();///圈子数据刷新
                    }
                } else if (position == getIndex(WebViewFragment.class)) {
                    // Unlike the branch above, this opens login without returning, so the pager
                    // still moves to the club web page.
                    if (!AbUserCenter.getLoginTag()) {
                        Intent i = new Intent(HomeIndexActivity.this,
                                              ActivityLogin.class);
                        KJActivityManager.create()
                                .goTo(
                                HomeIndexActivity.this, i);
                    }
                } else if(position == getIndex(MessageFragment2.class)) {///消息

                    // When the page-right check fails the method returns before the pager moves.
                    if (!SAXOperateXmlRight.checkPageRight(
                            HomeIndexActivity.this,
                            PageName.MESSAGE_NOTICE.getValue()))
                        return;
                }
                view_page.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        view_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mPosition and the tab bar in step when the pager moves by code, for
                // example through showWithClass.
                mPosition = position;
                common_tab_layout.setCurrentTab(position);
                Fragment fragment = mFragments.get(position);
                // Store page active means the floating button is shown in its selected form and
                // stops taking clicks.
                showMicroStore(fragment instanceof HomeMicroStoreFragment);
                if (fragment instanceof HomeMicroStoreFragment) {//门店
                    StatusBarUtil.setStatusTextColor(HomeIndexActivity.this,
                                                     mContext.getResources()
                                                             .getColor(
                                                             R.color.sys_white));
                } else if (fragment instanceof NewMyFragment) {//我的
                    // The mine page supplies its own header colour, so the status text follows
                    // that fragment.
                    StatusBarUtil.setStatusTextColor(HomeIndexActivity.this,
                                                     mContext.getResources()
                                                             .getColor(
                                                     ((NewMyFragment) fragment).getHeadColor()));
                } else if (fragment instanceof WellChooseFragment) {//妙选
                    StatusBarUtil.setStatusTextColor(HomeIndexActivity.this,
                                                     mContext.getResources()
                                                             .getColor(
                                                     R.color.sys_white));
                    // Each time the pick page is selected the guide is tried again; showGuide
                    // returns at once when its key is already stored.
                    showGuide(500);
                } else if (fragment instanceof FragmentMainClub) {//圈子
                    StatusBarUtil.setStatusTextColor(HomeIndexActivity.this,
                                                     mContext.getResources()
                                                             .getColor(
                                                     R.color.sys_white));
                    //清除圈子标记未读消息数量
                    common_tab_layout.hideMsg(getIndex(FragmentMainClub.class));

                } else if (fragment instanceof WebViewFragment) {//会所
                    StatusBarUtil.setStatusTextColor(HomeIndexActivity.this,
                                                     mContext.getResources()
                                                             .getColor(
                                                             R.color.sys_white));
                } else {
                    StatusBarUtil.setStatusTextColor(HomeIndexActivity.this,
                                                     mContext.getResources()
                                                             .getColor(
                                                             R.color.sys_white));
                }
            }
        });
    }

    /**
     * 跳转到对应的fragment
     */
    private void showWithClass(Class fragmentClass) {
        // A negative index means the class is not in the list, for example before the delayed
        // fragment creation; the request is then ignored.
        int index = getIndex(fragmentClass);
        if (index >= 0) {
            view_page.setCurrentItem(index);
        }
    }
    /**
     * Matches by exact runtime class with getClass() ==, so subclasses do not match; the first
     * match wins and -1 is returned when none is found or the list is empty.
     */
    private int getIndex(Class fragmentClass) {
        if (mFragments != null) {
            for (int i = 0; i < mFragments.size(); i++) {
                if (mFragments.get(i).getClass() == fragmentClass) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onReceive(BaseResponse response) {
        switch (response.getCmd()) {
            case ITranCode.ACT_SYS_LOGIN:
                // Cleared before fetching again, so a fresh login always checks for invitation
                // bags.
                isShowAward = false;
                // The preference request is repeated here because the delayed batch may have run
                // while the user was logged out.
                getInvitationBagList();
                getPreferenceDetail();
                break;
            // Repeated expiry commands are absorbed by the isReLogin guard inside reLogin.
            case ITranCode.ACT_SYS_RELOGIN:///登录信息失效，重新登录
                reLogin();
                break;
            case ITranCode.ACT_SHOW_CLUB_TAB:
                // The tab bar and the floating store button are shown and hidden together.
                common_tab_layout.setVisibility(View.VISIBLE);
                imgMicroStore.setVisibility(View.VISIBLE);
                break;
            case ITranCode.ACT_HIDE_CLUB_TAB:
                common_tab_layout.setVisibility(View.GONE);
                imgMicroStore.setVisibility(View.GONE);
                break;

            case ITranCode.MSG_UPDATE_APP:///版本更新
                // Passes false where the startup check in checkUpdate passes true.
                UpdateUtils.start(this,false);
                break;

            case ITranCode.ACT_CLUB_MESSAGE_REFRESH_UI:///群会所消息数更新
                // The payload is cast to int, so it must be an Integer; the badge index 1 is fixed
                // here rather than looked up with getIndex.
                int hasNewMsg = (int) response.getData();
                if (hasNewMsg > 0) {
                    common_tab_layout.showDot(1);
                } else {
                    common_tab_layout.hideMsg(1);
                }
                break;
            case ITranCode.ACT_NOTICE_POWER_REFRESH:
                if (AbUserCenter.getLoginTag()) {
                    return;
                }
                break;
            // Skips the request when the award screen has already been shown in this process since
            // the last login.
            case ITranCode.ACT_TO_MINE_HOME:
                if(!isShowAward){
                    getInvitationBagList();
                }
                break;


            case ITranCode.ACT_CAMPAIGN_STATE_CHANGED:///通知当期活动,刷新
                // The payload must be a CampaignInfo; the cache is updated before the club refresh
                // so listeners read the new campaign.
                CampaignInfo campaign = (CampaignInfo) response.getData();
                CampaignInfoCache.updateCurrentCampaignInfo(campaign);
                notifyClubRefresh();
                break;

            case ITranCode.ACT_SHARE_EARLY_ACCESS:
                // Each target tab is reached through showWithClass, which ignores classes not in
                // the list.
                showWithClass(WellChooseFragment.class);
                break;
            case ITranCode.ACT_TO_HOME_MY:
                showWithClass(NewMyFragment.class);
                break;

            case ITranCode.WEIDIAN_HOME:
                showWithClass(HomeMicroStoreFragment.class);
                break;

            // Only logged-in users are moved to the club web page; others stay on the current
            // page.
            case ITranCode.ACT_TO_CLUB_TAB:///去会所
                if(AbUserCenter.getLoginTag()){
                    showWithClass(WebViewFragment.class);
                }
                break;
            case ITranCode.ACT_SYS_MAINTAIN:///维护
                // Opens the maintenance dialog screen on every maintenance command, with no guard
                // against repeats.
                MaintainDialogActivity.launch(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The button is made unclickable while the store page is shown, so this fires only from
        // other pages.
        if (v == imgMicroStore) {
            showWithClass(HomeMicroStoreFragment.class);
        }
    }

    public void checkPermission() {
        // Uses the default callback, so the result of the request is not acted on here.
        AbRxPermission.checkPermission(
                this, new RxImpCallBack(),
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent data) {
        // The base call runs first; then only the first FragmentMainClub in the list receives the
        // result.
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : mFragments) {
            if (fragment instanceof FragmentMainClub) {
                fragment.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    /**
     * true means the store page is active: its selected icon is shown and clicks are disabled
     * because it is already showing.
     */
    private void showMicroStore(boolean flag) {
        if (flag) {
            imgMicroStore.setBackgroundResource(R.drawable.tops_ico);
            imgMicroStore.setClickable(false);
        } else {
            imgMicroStore.setBackgroundResource(R.drawable.tops_ico_bg);
            imgMicroStore.setClickable(true);
        }
    }

    /**
     * Reads the outer lists directly; getPageTitle indexes mTitles, which has the same five
     * entries as mFragments.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied right after super.onCreate, before any later layout work.
        AndroidBug5497Workaround.assistActivity(this);
        // Both observers registered here are unregistered in onDestroy; the two calls must stay
        // paired.
        TIMessageHelper.registerReceiveMessageObserver(messageObserver);
        HomeCacheUtils.getInstance().registerMessageObserver(callBack);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isActive) {
            isActive = true;
        }

        // Logged-out users are not forced to choose a city.
        if(!AbUserCenter.getLoginTag()){
           return;
        }
        //如果没有城市，则弹出选择城市的视图，强制选择城市
        if (AbUserCenter.getUser().getCityId() <= 0) {
            ActivityCityListSelect.start(this, REQUEST_CODE_CITY, true);
        }

    }

    @Override
    public void onStop() {
        // isActive is cleared only when another screen of this app covers the home screen, not
        // when the whole app goes to the background.
        if (!ApplicationUtils.isApplicationBroughtToBackground(mContext)) {
            isActive = false;
        }
        //群会所停止统计
        if(mPosition == 1) {
            onClubStop();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        //群会所首页开始统计
        if (mPosition == 1) {
            onClubStart();
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Observers are removed before super.onDestroy so no callback touches views that are being
        // torn down.
        TIMessageHelper.unregisterReceiveMessageObserver(messageObserver);
        HomeCacheUtils.getInstance().unregisterMessageObserver(callBack);
        super.onDestroy();
        // Cancels the delayed batch if it has not run, so it never starts after the screen is
        // gone.
        if (mScheduledFuture != null && !mScheduledFuture.isCancelled()) {
            mScheduledFuture.cancel(true);
        }
    }

    private ScheduledFuture mScheduledFuture;

    private void delayInit() {
        // Everything inside waits two seconds after initConfig so the first frames of the home
        // screen are not delayed by these requests.
        mScheduledFuture = HXThreadPoolManager.getInstances().scheduleHandlerExecutorReturnFuture(new Runnable() {
            @Override
            public void run() {
                // The config list is fetched only when the type utility does not report the normal
                // state; mContext is cast to CBaseActivity for that call.
                if (!AbTypeUtils.newInstance().isNromal())
                    AbTypeUtils.newInstance().getConfigList((CBaseActivity) mContext);
                getClubSetting();
                getPreferenceDetail();
                getClubUnReadMsg();
                checkUpdate();///版本检查
                // Writes the default share image to storage once per start so sharing has a local
                // file to use.
                saveLogo();///默认分享图片
                AbNotificationsUtils.showDialog(HomeIndexActivity.this);
                getContactAccount();
                // Loads the data for the mine page through the shared helper.
                HomeModuleHelper.getInstance().getHomeMine();
            }
        }, 2, TimeUnit.SECONDS);
    }

    private void saveLogo() {
        // Decodes the bundled share image, compresses it, saves it as share_default.jpg and keeps
        // the returned path in FileUtil.iconUrl for later sharing.
        FileUtil.iconUrl = FileUtil.saveFileToSDCard("", "share_default.jpg", BitmapUtil.compressImage(
                BitmapFactory.decodeResource(getResources(), R.drawable.share_default)));
    }

    public void checkUpdate() {
        // Sets the release environment and turns update logging off before starting the check.
        UpdateService.setEnv(UpdateEnv.RELEASE);
        UpdateService.showLog(false);
        UpdateUtils.start(this,true);////添加版本检查
    }


    /**
     * Read by the delayed runnable of initData to pick the first page.
     */
    public int getPosition() {
        return mPosition;
    }

    /**
     * IM unread count, added to pushNum for the message badge.
     */
    public int getUnReadIM() {
        return TIMessageHelper.getUnrendCount();
    }

    /***重新登录*/
    private void reLogin() {

        // Stops several expiry commands from starting parallel re-login requests. The flag is
        // cleared in onCompleted, in onError or in the logout branch below.
        if (isReLogin) {
            return;
        }
        // Club unread counts are refreshed before the guard flag is set.
        getClubUnReadMsg();
        isReLogin = true;
        // Re-login needs both the stored flag and the login token; if either is empty the user is
        // logged out at once.
        if (!TextUtils.isEmpty(AbUserCenter.getLoginFlag()) && !TextUtils.isEmpty(AbUserCenter.getLoginToken())) {
            ReloginBean mReloginBean = new ReloginBean();
            // The request asks for a reset and carries the flag, the token and the broker app
            // code, serialized to JSON.
            mReloginBean.setReset(true);
            mReloginBean.setFlag(AbUserCenter.getLoginFlag());
            mReloginBean.setLoginToken(AbUserCenter.getLoginToken());
            mReloginBean.setAppcode(Constant.App.BROKER);
            // Bound to the destroy lifecycle, so the subscription ends with this screen.
            AbRxJavaUtils.toSubscribe(OauthApi.getInstance().reLogin(AbJsonParseUtils.getJsonString(mReloginBean)), this.bindToLifecycleDestroy(), new NetSubscriber<LoginInfoBean>() {
                @Override
                public void onNext(KKHttpResult<LoginInfoBean> httpresult) {
                    LoginInfoBean bean = httpresult.getData();
                    // A response without data leaves the stored login info unchanged; onCompleted
                    // still clears the guard.
                    if (bean != null) {
                        AbUserCenter.saveLoginInfo(bean);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);

                    // On failure the session is cleared and the login screen opened, the same
                    // steps as the branch without token below.
                    Configure.quitInit(mContext);
                    AbUserCenter.clearAndOut();
                    ActivityLogin.start(HomeIndexActivity.this);
                    // Cleared here as well as in onCompleted, so a failed request does not leave
                    // the guard set.
                    isReLogin = false;
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    isReLogin = false;
                }
            });
        } else {
            // Without stored credentials the session is ended the same way the error path ends it.
            Configure.quitInit(mContext);
            AbUserCenter.clearAndOut();
            ActivityLogin.start(HomeIndexActivity.this);
            isReLogin = false;
        }
    }

    private void getLoginToken() {
        //已登录但没有loginToken和loginFlag时获取
        if (AbUserCenter.getLoginTag() && TextUtils.isEmpty(AbUserCenter.getLoginToken())&&TextUtils.isEmpty(AbUserCenter.getLoginFlag())) {
            // The body holds the current access token and the broker app code, sent as JSON.
            Map<String, Object> map = new HashMap<>();
            map.put("accessToken", AbUserCenter.getAccessToken());
            map.put("appcode", Constant.App.BROKER);
            AbRxJavaUtils.toSubscribe(OauthApi.getInstance().getLoginToken(AbJsonParseUtils.getJsonString(map)), this.bindToLifecycleDestroy(), new NetSubscriber<LoginInfoBean>() {

                @Override
                public void onNext(KKHttpResult<LoginInfoBean> httpresult) {
                    LoginInfoBean bean = httpresult.getData();
                    // Token and flag are stored together, so a later reLogin finds both.
                    if (bean != null) {
                        AbUserCenter.setLoginToken(bean.getLoginToken());
                        AbUserCenter.setLoginFlag(bean.getLoginFlag());
                    }
                }

            });
        }
    }

    /**
     * Ignores the message list itself and recomputes the badge from pushNum plus the current IM
     * unread count.
     */
    private TIObservable<List<TIMessage>> messageObserver = new TIObservable<List<TIMessage>>() {
        @Override
        public void onEvent(List<TIMessage> timMessages) {
            refreshMsgShow(pushNum + getUnReadIM());
        }
    };

    /**
     * A null list is ignored and the last pushNum kept; otherwise pushNum is reset and rebuilt,
     * for example menus with 2, 0 and 5 unread plus 3 IM unread give a badge of 10.
     */
    private HomeCacheUtils.CallBack<List<MessageMenu>> callBack = new HomeCacheUtils.CallBack<List<MessageMenu>>() {

        @Override
        public void callBack(List<MessageMenu> mList) {
            if (null == mList) return;
            pushNum = 0;
            for (MessageMenu mm : mList) {
                pushNum += mm.getUnreadCount();
            }
            refreshMsgShow(pushNum + getUnReadIM());
        }
    };

    /**
     * Shows a numbered badge on the message tab for counts above zero and hides it otherwise;
     * before the fragments exist the index is -1 and nothing changes.
     */
    public void refreshMsgShow(int msgNum) {
        int index = getIndex(MessageFragment2.class);
        if(index < 0)return;
        if (msgNum > 0) {
            common_tab_layout.showMsg(index, msgNum);
        } else {
            common_tab_layout.hideMsg(index);
        }
    }


    //群会所开始
    private void onClubStart() {
        // Starts the analytics timer and the local dwell timer under the same module name that
        // onClubStop closes.
        MobclickAgent.onEventBegin(this, "A_CLUB_DWELL");
        DwellTimeManager.onModuleStart("clubTotal");
        notifyClubRefresh();
    }

    //群会所停止
    private void onClubStop() {
        // Ends the analytics event and stores the elapsed club dwell time.
        MobclickAgent.onEventEnd(this, "A_CLUB_DWELL");
        DwellTimeManager.updateTime("clubTotal");

    }

    //切换至群会所频道
    private void notifyClubChannel() {
        // Broadcasts only the cmd field, with no payload.
        BaseResponse response = new BaseResponse();
        response.setCmd(ITranCode.ACT_REFRESH_CHANNEL1);
        TViewWatcher.newInstance().notifyAll(response);
    }

    //群会所刷新
    private void notifyClubRefresh() {
        // Asks club listeners to reload their UI; used on tab switch, on start of the club page
        // and after a campaign change.
        BaseResponse response = new BaseResponse();
        response.setCmd(ITranCode.ACT_REFRESH_UI);
        TViewWatcher.newInstance().notifyAll(response);
    }

    //隐藏环境标签
    public void initEnvTag() {
        // The environment label is always hidden.
        tv_env.setVisibility(View.GONE);
    }

    public void getPreferenceDetail() {
        // Skipped for logged-out users; the request uses the current city from preferences and the
        // value 1.
        if (AbUserCenter.getLoginTag()) {
            BaseBrokerApiManager.getInstance().create(IMineApi.class)
                    .getPreferenceDetail(PreferencesUtil.getInstance().getCurrentCity(), 1)
                    .compose(Transform.<PreferenceBean>applyCommonTransform())
                    .compose(this.<KKHttpResult<PreferenceBean>>bindToLifecycleDestroy())
                    .subscribe(new NetSubscriber<PreferenceBean>() {
                        @Override
                        public void onNext(KKHttpResult<PreferenceBean> httpresult) {
                        }
                    });
        }
    }

    //群会所新版本未读数统计
    private void getClubUnReadMsg() {

        // Logged-out users get no unread request, so the club dot keeps its last state.
        if (!AbUserCenter.getLoginTag())
            return;

        AbRxJavaUtils.toSubscribe(
                ClubApi.getInstance().getUnreadCount(UserCache.getInstance().getUser().getBrokerClubId()),
                this.bindToLifecycleDestroy(),
                new NetSubscriber<LatestNotify>() {

                    @Override
                    public void onNext(KKHttpResult<LatestNotify> httpresult) {
                        LatestNotify mModuleLatestNotifyBean = httpresult.getData();
                        int index = getIndex(FragmentMainClub.class);
                        // Before the fragments exist, or without a FragmentMainClub in the list,
                        // no dot is changed.
                        if(index < 0)return;
                        // Any count above zero shows a plain dot rather than a number; a null body
                        // or zero hides it.
                        if (mModuleLatestNotifyBean != null && mModuleLatestNotifyBean.getUnreadCount() > 0) {
                            common_tab_layout.showDot(index);
                        } else {
                            common_tab_layout.hideMsg(index);
                        }
                    }

                });
    }

    //获取圈子皮肤
    private void getClubSetting() {
        AbRxJavaUtils.toSubscribe(
                ClubApi.getInstance().getClubSetting(),
                this.bindToLifecycleDestroy(),
                new NetSubscriber<UISettingVo>() {

                    @Override
                    public void onNext(KKHttpResult<UISettingVo> httpresult) {
                        UISettingVo mUISettingVo = httpresult.getData();
                        // Only a response with a UI setting is stored, applied and announced.
                        if (mUISettingVo != null && mUISettingVo.getUiSetting() != null) {
                            // Saved as JSON under "clubUISetting", the key refreshTab(null) reads
                            // back at the next start.
                            SharedPreferencesUtils.getInstance().putStrValue("clubUISetting", JsonParseUtils.getJsonString(mUISettingVo.getUiSetting()));
                            refreshTab(mUISettingVo.getUiSetting());
                            BaseResponse baseResponse = new BaseResponse();
                            // Only the what field is set, and it is posted through EventBus rather
                            // than TViewWatcher.
                            baseResponse.setWhat(ITranCode.CHANGE_SETTING);
                            EventBus.getDefault().post(baseResponse);
                        }
                    }

                });
    }

    /**
     * Returns true only when it rebuilt the tabs; with null it falls back to the cached JSON, and
     * false means no setting exists or the festival flag did not change.
     */
    private boolean refreshTab(UISetting uiSetting) {
        if (null == uiSetting) {
            String json = SharedPreferencesUtils.getInstance().getStrValue("clubUISetting", "");
            if (!TextUtils.isEmpty(json)) {
                // The cached JSON is turned back into a UISetting with a Gson type token.
                uiSetting = (UISetting) JsonParseUtils.jsonToBean(json, new TypeToken<UISetting>() {
                }.getType());
            }
        }
        // No fresh and no cached setting: the caller in initData builds the default tabs instead.
        if (null == uiSetting) return false;
        if (null == mUiSetting) {
            mUiSetting = uiSetting;
        } else {
            // The first setting is always applied; later ones rebuild the tabs only when the
            // festival flag flips, for example false then true rebuilds, true then true does not.
            if (mUiSetting.isBrokerFestival() == uiSetting.isBrokerFestival()) {
                return false;
            } else {
                mUiSetting = uiSetting;
            }
        }

        mTabEntities.clear();
        for (int i = 0; i < mTitles.length; i++) {
            // During the festival the tab whose title equals "CLUB" uses the same festival icon
            // for both states.
            if (mTitles[i].equals("CLUB") && mUiSetting.isBrokerFestival()) {
                mTabEntities.add(new TabEntity(mTitles[i], R.drawable.club_518_tab, R.drawable.club_518_tab));
            } else {
                mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]));
            }
        }
        common_tab_layout.setTabData(mTabEntities);
        // setTabData resets the tab bar, so the pager's current page is selected again, falling
        // back to 0 for a negative index.
        common_tab_layout.setCurrentTab(view_page.getCurrentItem() >= 0 ? view_page.getCurrentItem() : 0);
        return true;
    }

    /**客服账号的异步网络请求*/
    private void getContactAccount(){
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getContactAccount()
                .compose(Transform.<List<SystemConfig>>applyCommonTransform())
                .subscribe(new NetSubscriber<List<SystemConfig>>() {
                    @Override
                    public void onNext(KKHttpResult<List<SystemConfig>> httpresult) {
                        if (httpresult!=null && httpresult.getData()!=null){
                            // The parameter value of the first returned entry is saved as the IM
                            // contact account.
                            IMUtils.saveAccount(httpresult.getData().get(0).getParamValue());
                        }
                    }
                });
    }

    //提示隐私政策
    private void showTip(int time){
        // The dialog appears only until either button stores the key; after that the guide is
        // tried directly.
        if(!AbSharedUtil.getBoolean(getClass().getSimpleName()+PRIVACY_POLICY,false)){
            MaterialDialog materialDialog = new MaterialDialog(this);
            String text = getResources().getString(R.string.tb_privacy_policy_content);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(text);
            // The marker phrase is located in the string resource; if it is missing, indexOf
            // returns -1 and that part of the text gets no link.
            int privacyPolicyIndex = text.indexOf("《隐私政策》");
            if(privacyPolicyIndex >=0){
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ActivityWebView.start(HomeIndexActivity.this,FlavorUtils.getInstance().
                                        getChannelConfig().getPrivacyPolicy()
                                ,getResources().getString(R.string.tb_privacy_policy));
                    }
                };
                // The span length is the marker's own length, six characters, so the link covers
                // exactly [index, index + 6).
                int length = "《隐私政策》".length();
                // The clickable span and the colour span share the same range, and
                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside them.
                builder.setSpan(clickableSpan,privacyPolicyIndex,privacyPolicyIndex+length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.sys_blue));
                builder.setSpan(colorSpan,privacyPolicyIndex,privacyPolicyIndex+length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Same handling for the user-agreement marker, whose link opens the configured
            // agreement page.
            int userAgreementIndex = text.indexOf("《用户协议》");
            if(userAgreementIndex >=0){
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ActivityWebView.start(HomeIndexActivity.this,ConfigMe.getInstance().userAgreement
                                ,getResources().getString(R.string.tb_user_agreement));
                    }
                };
                int length = "《用户协议》".length();
                builder.setSpan(clickableSpan,userAgreementIndex,userAgreementIndex+length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.sys_blue));
                builder.setSpan(colorSpan,userAgreementIndex,userAgreementIndex+length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            materialDialog.setMessage(
                    builder);
            materialDialog.setTitle("《用户协议》和《隐私政策》");
            // Both buttons store the same key and go on to the guide, so either answer counts as
            // seen.
            materialDialog.setPositiveButton(R.string.sys_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AbSharedUtil.putBoolean(HomeIndexActivity.this.getClass().getSimpleName()+PRIVACY_POLICY,true);
                    showGuide(time);
                    materialDialog.dismiss();
                }
            });
            materialDialog.setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AbSharedUtil.putBoolean(HomeIndexActivity.this.getClass().getSimpleName()+PRIVACY_POLICY,true);
                    showGuide(time);
                    materialDialog.dismiss();
                }
            });
            // LinkMovementMethod is what lets the clickable spans react to taps; the null check
            // covers a dialog without a message view.
            materialDialog.show();
            if(materialDialog.getMessageView() != null){
                materialDialog.getMessageView().setMovementMethod(LinkMovementMethod.getInstance());
            }
        }else{
            // Already answered: the guide is tried with the same delay the dialog would have
            // passed on.
            showGuide(time);
        }
    }

    private void showGuide(int time){
        //是否显示过引导提示
        if(AbSharedUtil.getBoolean(getClass().getName()+GUIDE,false)){
            return;
        }
        // The delay gives the pick page time to lay out before its views are measured.
        view_page.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs only when the pick fragment exists and is attached; otherwise nothing is
                // shown and a later page selection tries again.
                if(wellChooseFragment != null && wellChooseFragment.isAdded()){
                    View houseView = wellChooseFragment.getGuideView(1);
                    View newsView = wellChooseFragment.getGuideView(11);
                    View rentView = wellChooseFragment.getGuideView(27);
                    // The three views asked from the fragment and the store button must all exist
                    // before the guide is built.
                    if(houseView != null && newsView != null && rentView != null
                    && imgMicroStore !=null){
                        Rect houseRect = new Rect();
                        Rect newsRect = new Rect();
                        Rect rentRect = new Rect();
                        Rect microStoreRect = new Rect();
                        // getGlobalVisibleRect returns false for a view not visible on screen, so
                        // the guide shows only when all four targets are visible; otherwise the
                        // key stays unset and a later call retries.
                        if(houseView.getGlobalVisibleRect(houseRect)
                        && newsView.getGlobalVisibleRect(newsRect)
                        && rentView.getGlobalVisibleRect(rentRect)
                        && imgMicroStore.getGlobalVisibleRect(microStoreRect)){
                            // The library keeps its own display count under this label, separate
                            // from the GUIDE key; pages are indexed 0 to 3 and only the last has
                            // no title and ends the guide.
                            NewbieGuide.with(HomeIndexActivity.this)
                                    .setLabel(getClass().getSimpleName()+"6.1.0")
                                    .alwaysShow(false)
                                    .setShowCounts(1) //显示次数
                                    .addGuidePage(getGuidePage(houseRect,R.string.tb_home_guide_title_house, R.string.tb_home_guide_content_house,0,true))
                                    .addGuidePage(getGuidePage(newsRect,R.string.tb_home_guide_title_news, R.string.tb_home_guide_content_news,1,true))
                                    .addGuidePage(getGuidePage(rentRect,R.string.tb_home_guide_title_rent, R.string.tb_home_guide_content_rent,2,true))
                                    .addGuidePage(getGuidePage(microStoreRect,0, R.string.tb_home_guide_content_store,3,false))
                                    .show();
                        }
                    }
                }
            }
        },time);
    }

    /**
     * getRect changes the passed rect in place before it is used, so both the circle highlight and
     * the layout listener see the squared bounds.
     */
    private GuidePage getGuidePage(Rect rect,int titleId,int contentId,int position,boolean showNext){
        getRect(rect);
        return GuidePage.newInstance()
                .addHighLight(new RectF(rect), HighLight.Shape.CIRCLE)
                .setEverywhereCancelable(false)
                .setLayoutRes(R.layout.layout_guide_home_page)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, Controller controller) {
                        TextView tv_skip = (TextView) view.findViewById(R.id.tv_skip);
                        LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
                        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
                        TextView tv_title_bottom = (TextView) view.findViewById(R.id.tv_title_bottom);
                        TextView tv_content_bottom = (TextView) view.findViewById(R.id.tv_content_bottom);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_content.getLayoutParams();
                        // Horizontal placement follows the target's centre; with a 1080 px screen
                        // the quarter mark is 270, so x = 200 gives a left margin of 200, and x =
                        // 900 gives a right margin of 180.
                        int x = (rect.left+rect.right)/2;
                        int screenWidth = AbScreenUtil.getScreenWidth();//屏幕宽度
                        if(x < screenWidth/4){
                            layoutParams.leftMargin=x;
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        }else if((screenWidth-x) < screenWidth/4){
                            layoutParams.rightMargin = screenWidth-x;
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                        }else{
                            // Targets whose centre lies in the middle half of the screen get the
                            // content box centred.
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        }
                        // Targets in the lower half of the screen get the text above them using
                        // the bottom text views; others get it 20 dp below.
                        if(rect.top > AbScreenUtil.getScreenHeight()/2){
                            // The box sits 150 dp above the target when a title is shown and 130
                            // dp without one.
                            layoutParams.topMargin =rect.top-AbScreenUtil.dip2px(titleId>0?150:130);
                            tv_title.setVisibility(View.GONE);
                            tv_content.setVisibility(View.GONE);
                            tv_title_bottom.setVisibility(View.VISIBLE);
                            tv_content_bottom.setVisibility(View.VISIBLE);
                        }else{
                            layoutParams.topMargin =rect.bottom +AbScreenUtil.dip2px(20);
                            tv_title.setVisibility(View.VISIBLE);
                            tv_content.setVisibility(View.VISIBLE);
                            tv_title_bottom.setVisibility(View.GONE);
                            tv_content_bottom.setVisibility(View.GONE);
                        }
                        ll_content.setLayoutParams(layoutParams);
                        // A title id of 0 hides both title views, as the store-button page does.
                        if(titleId>0){
                            tv_title.setText(titleId);
                            tv_title_bottom.setText(titleId);
                        }else{
                            tv_title.setVisibility(View.GONE);
                            tv_title_bottom.setVisibility(View.GONE);
                        }

                        // A content id of 0 hides both content views.
                        if(contentId > 0){
                            tv_content.setText(contentId);
                            tv_content_bottom.setText(contentId);
                        }else{
                            tv_content.setVisibility(View.GONE);
                            tv_content_bottom.setVisibility(View.GONE);
                        }

                        tv_skip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Skip removes the guide without storing the GUIDE key.
                                controller.remove();
                            }
                        });
                        tv_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm moves to the next page; only on the last page, where
                                // showNext is false, is the GUIDE key stored before removal.
                                if(showNext){
                                    controller.showPage(position+1);
                                }else{
                                    AbSharedUtil.putBoolean(HomeIndexActivity.this.getClass().getName()+ GUIDE,true);
                                    controller.remove();
                                }
                            }
                        });
                    }
                });
    }
    /**
     * Turns the rect into a square around its centre whose side is the larger of width and height;
     * for example (100, 200, 300, 260) has width 200 and height 60, centre (200, 230), and becomes
     * (100, 130, 300, 330).
     */
    private void getRect(Rect rect){
        int x = (rect.left+rect.right)/2;
        int y = (rect.top+rect.bottom)/2;
        // Integer division halves the larger side, so odd sizes lose one pixel; a 61 px side
        // yields a half of 30.
        int hWidth=0,kHeight=0,Width=(rect.right-rect.left),Height=(rect.bottom-rect.top);
        if(Height>Width){
            kHeight=Height/2;
            hWidth=kHeight;
        }else{
            kHeight=Width/2;
            hWidth=kHeight;
        }
        rect.top=y-kHeight;
        rect.left=x-hWidth;
        rect.bottom=y+kHeight;
        rect.right=x+hWidth;
    }
}
