/*
 * Shows one building's detail page, opened by static start helpers that put either a whole
 * BuildingDetailBean or only an id into the intent. The intent is read first and the views are
 * bound. An optional enter animation then runs while the detail request goes out, and after that
 * the scroll position sets the header's transparency and icons. Both the end of the animation and
 * the arrival of data are broadcast and handled in onReceive, where the state field counts them so
 * the bottom bar and BuildingDetailFragment are set up once both have happened. Fetched data fills
 * the header, tags, score and contact rows and swaps in the dynamic and visitor fragments. Clicks
 * lead to the 3D page, recommending, collecting, calling, the map, the photo viewer and the red
 * packet flow.
 */
package com.kakao.topbroker.control.main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.AbUserCenter;
import com.kakao.club.activity.ActivityBigPic;
import com.kakao.common.view.PhoneDialog;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.bean.get.BuildingDetailBean;
import com.kakao.topbroker.bean.get.BuildingPicVO;
import com.kakao.topbroker.bean.get.RedPacketDetails;
import com.kakao.topbroker.bean.post.PostRedPacket;
import com.kakao.topbroker.control.main.adapter.EstateTagAdapter;
import com.kakao.topbroker.control.main.fragment.BuildDynamicFragment;
import com.kakao.topbroker.control.main.fragment.BuildingDetailFragment;
import com.kakao.topbroker.control.map.activity.MapOnlyLookActivity;
import com.kakao.topbroker.control.microstore.MicroStoreHelper;
import com.kakao.topbroker.control.microstore.fragment.VisitorListFragment;
import com.kakao.topbroker.control.microstore.utils.ShareHouseUtils;
import com.kakao.topbroker.control.recommend.activity.Recommend2CustomersActivity;
import com.kakao.topbroker.control.recommend.activity.RecommendBuildings2CustomerActivity;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.help.SpreadView;
import com.kakao.topbroker.support.utils.AbBuildingDetailAnimHelper;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.kakao.topbroker.support.utils.AbRatingBarUtils;
import com.kakao.topbroker.support.utils.GrowingIOIgnoreUtils;
import com.kakao.topbroker.widget.BuildingBaseInfoPop;
import com.kakao.topbroker.widget.ColoredRatingBar;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pullrefresh.GradationScrollView;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.UrlSecurityUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 楼盘详情页
 */
@Deprecated
public class BuildingDetailActivity extends CBaseActivity {
    /**
     * Intent extra keys that the start helpers write and initIntent, initBuildingFragment read
     * back; callers and this activity must use the same strings.
     */
    public static final String BuildingDetailId = "buildingDetailId";
    public static final String BuildingDetailParams = "buildingDetail";
    public static final String BuildingDetailTransition = "buildingDetailTransition";
    public static final String BuildingDetailSource = "buildingDetailSource";
    public static final String NotShowRecommendBtn = "notShowRecommendBtn";
    /**
     * Carries the boolean that makes updateHeader fetch the red packet details as soon as the page
     * data arrives, instead of waiting for a click.
     */
    public static final String ShowRedPacket = "immediatelyOpen";

    /**
     * Opens the page with a shared-element transition on transView, named "shareName". It also
     * sets the transition extra, which is the only way initIntent turns on the enter animation and
     * keeps scrolling locked until the reveal ends.
     */
    public static void startWithTransition(Activity act, View transView, BuildingDetailBean building) {
        Intent intent = new Intent(act, BuildingDetailActivity.class);
        intent.putExtra(BuildingDetailParams, building);
        intent.putExtra(BuildingDetailTransition, true);
        intent.putExtra(BuildingDetailSource, act.getClass().getSimpleName());
        ActivityCompat.startActivity(act, intent, ActivityOptionsCompat
                .makeSceneTransitionAnimation(act, transView, "shareName")
                .toBundle());
    }

    /**
     * Passes the bean without the transition extra, so initIntent reads the name and id from it
     * but treats the start as a plain one: scrolling stays allowed and the state begins at
     * STATE_TRANSITION_END.
     */
    public static void start(Activity act, BuildingDetailBean building) {
        Intent intent = new Intent();
        intent.setClass(act, BuildingDetailActivity.class);
        intent.putExtra(BuildingDetailParams, building);
        intent.putExtra(BuildingDetailSource, act.getClass().getSimpleName());
        act.startActivity(intent);
    }

    /**
     * With only an id, initIntent has no passed bean, so the logo and name are filled in later by
     * updateHeader from the fetched data.
     */
    public static void start(Activity act, int buildingId) {
        Intent intent = new Intent();
        intent.setClass(act, BuildingDetailActivity.class);
        intent.putExtra(BuildingDetailId, buildingId);
        intent.putExtra(BuildingDetailSource, act.getClass().getSimpleName());
        act.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is set because the framework requires it when startActivity is called
     * from a Context that is not an Activity.
     */
    public static void start(Context context, int buildingId) {
        Intent intent = new Intent();
        intent.setClass(context, BuildingDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BuildingDetailId, buildingId);
        intent.putExtra(BuildingDetailSource, context.getClass().getSimpleName());
        context.startActivity(intent);
    }

    /**
     * Same as the Context variant above, plus the ShowRedPacket flag, which makes the page fetch
     * red packet details right after the data loads.
     */
    public static void start(Context context, int buildingId,boolean isImmediatelyOpen) {
        Intent intent = new Intent();
        intent.setClass(context, BuildingDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BuildingDetailId, buildingId);
        intent.putExtra(BuildingDetailSource, context.getClass().getSimpleName());
        intent.putExtra(ShowRedPacket,isImmediatelyOpen);
        context.startActivity(intent);
    }

    /**
     * The NotShowRecommendBtn flag is checked at the end of initBuildingFragment, where it hides
     * the bottom bar and its divider line.
     */
    public static void start(Activity act, int buildingId, boolean notShowRecommendBtn) {
        Intent intent = new Intent();
        intent.setClass(act, BuildingDetailActivity.class);
        intent.putExtra(BuildingDetailId, buildingId);
        intent.putExtra(NotShowRecommendBtn, notShowRecommendBtn);
        intent.putExtra(BuildingDetailSource, act.getClass().getSimpleName());
        act.startActivity(intent);
    }

    private FlowTagLayout ftlTag;
    private EstateTagAdapter estateTagAdapter;
    /**
     * 楼盘ID
     */
    private int mBuildingId;
    /**
     * 楼盘名称
     */
    private String mBuildingName = "";
    /**
     * 传进来的楼盘实体
     */
    private BuildingDetailBean mBuildingPassed;
    /**
     * 网络请求来的楼盘实体
     */
    private BuildingDetailBean mBuildingDetail;
    /**
     * Simple class name of the caller, taken from the BuildingDetailSource extra.
     */
    private String mBuildingSource = "";
    /**
     * Handshake counter for the animation and data events, starting at STATE_BEGIN;
     * initBuildingFragment acts only when it reaches STATE_END.
     */
    private int state = 0;
    private ImageView iv_img;
    private SpreadView mSpreadView;
    /**
     * Chooses the share icon in onPrepareOptionsMenu; true gives the dark icon used over the white
     * header, false the white icon used over the photo.
     */
    private boolean isBlue = false;
    /**
     * Photo URLs from the fetched bean, rebuilt by updateHeader and handed to the full-screen
     * viewer when the big picture is clicked.
     */
    ArrayList<String> picList = new ArrayList<>();
    private ImageView iv_building_big_pic;
    private TextView tv_building_average, tv_building_commission, tv_building_commission_hint;
    private TextView tv_realTime_tag, tv_propertyName_tag, tv_lookReward_tag, tv_voucherReward_tag, tv_dealReward_tag,
            tv_cyb_tag;
    private TextView tv_score, tv_peer_attention_hint, tv_knot_rate_hint, tvBuildingCooperation;
    private ProgressBar pb_peer_attention, pb_knot_rate;
    private ColoredRatingBar ratingBar;
    private TextView tv_collection, tv_building_address, tv_building_phone;
    private LinearLayout ll_content, ll_back, ll_bottom, ll_collection;
    private TextView tv_img_hint, tv_bottom_line;
    private TextView tv_building_name;
    private AbRatingBarUtils abRatingBarUtils;
    private RelativeLayout rl_building_address, rl_building_phone;
    private Button btn_recommended;
    private BuildingDetailFragment mBuildingDetailFragment;
    private PhoneDialog phoneDialog;
    private ImageView iv_3d, iv_collection, iv_building_pic;
    private ImageView img_open_red_packet;
    /**
     * 控制楼盘详情是否可以滑动
     * 1:缩放动画 2:网络请求回来
     * true 可以滑动了
     */
    private boolean canScroll = true;
    private GradationScrollView mGradationScrollView;
    /**
     * Cached result of the last red packet request. A click reuses it if present, otherwise it
     * fetches first and shows the result from the callback.
     */
    private RedPacketDetails redPacketDetails;
    private FrameLayout fragment_visitor;
    private TextView tvCheckMore;
    private FrameLayout flBuildDynamic;
    private View viewBottom;
    private AbBuildingDetailAnimHelper animHelper;
    /**
     * Copied from the ShowRedPacket extra in initIntent and read in updateHeader once data
     * arrives.
     */
    private boolean immediatelyOpen = false;
    /**
     * Bottom popup holding the extra building info, created in initData with the screen size and
     * filled with mBuildingDetail when "check more" is tapped.
     */
    BuildingBaseInfoPop baseInfoPop;
    /**
     * The four handshake states: 0 nothing done, 1 animation done, 2 data done, 3 both done.
     * onReceive moves between them, and they only move forward toward 3.
     */
    public static final int STATE_BEGIN = 0;
    public static final int STATE_TRANSITION_END = 1;
    public static final int STATE_NETWORK_END = 2;
    public static final int STATE_END = 3;

    /**
     * Turns off the base class's swipe-right-to-finish.
     */
    @Override
    public Boolean isNeedRightScrollFinish() {
        return false;
    }

    public static final String HEADERBAR_WHITE = "ffffff";

    /**
     * 初始化头部
     */
    @Override
    public void initHeaderBar() {
        // The header starts fully transparent with a white back arrow so it sits over the big
        // photo. The scroll listener later calls updateHeader to fade it to white.
        headerBar = new HeaderBar(this, false).setTranslucentForImageView(0, true).setBackgroundAlphaOnly(0,
                HEADERBAR_WHITE).setNavigationBackButton(R.drawable.common_back_btn_white).setMenuLayout(
                R.menu.menu_header_building_detail).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu taps are swallowed until the detail request has filled mBuildingDetail,
                // because sharing needs its id and house type.
                if (mBuildingDetail == null) {
                    return true;
                }
                switch (item.getItemId()) {
                    case R.id.action_share:
                        if (AbPreconditions.checkNotNullRetureBoolean(mBuildingDetail)) {
                            shareHouse();
                        }
                        break;
                }
                return true;
            }
        }).setLineVisibility(View.GONE);
    }

    /**
     * 更新Header头部
     *
     * @param title   标题
     * @param alpha   透明
     * @param isBlack 是否为蓝色导航按钮
     * @param isShow  是否显示header阴影
     */
    private void updateHeader(String title, int alpha, boolean isBlack, boolean isShow) {
        // Sets title, translucency, background alpha and divider together, so one scroll event
        // moves the whole header into a single consistent look.
        headerBar.setTitle(title).setTranslucentForImageView(alpha, false).setBackgroundAlphaOnly(alpha, HEADERBAR_WHITE)//
                .setLineVisibility(isShow ? View.VISIBLE : View.GONE).setNavigationBackButton(
                isBlack ? R.drawable.common_back_btn_blue : R.drawable.common_back_btn_white);
        // isBlack doubles as the share icon colour, so the back arrow and share icon switch
        // together.
        updateOptionsMenu(isBlack);
    }

    /**
     * 加载布局
     */
    @Override
    protected void loadViewLayout() {
        // initIntent creates animHelper and sets canScroll and state, so this must run before
        // initView and initData, which read them.
        setContentView(R.layout.activity_building_detail_new);
        initIntent();
    }

    private void initIntent() {
        // Made here because the transition flag read below is stored in it and checked by
        // initData, onBackPressed and finishAfterTransition.
        animHelper = new AbBuildingDetailAnimHelper(this);
        mBuildingSource = getIntent().getStringExtra(BuildingDetailSource);
        immediatelyOpen = getIntent().getBooleanExtra(ShowRedPacket,false);
        if (getIntent().hasExtra(BuildingDetailParams)) {
            // A passed bean gives the name and id at once. Scrolling is locked until the enter
            // animation finishes, but only if the transition flag turns out to be set.
            mBuildingPassed = (BuildingDetailBean) getIntent().getSerializableExtra(BuildingDetailParams);
            mBuildingName = mBuildingPassed.getBuildingName();
            mBuildingId = mBuildingPassed.getBuildingId();
            canScroll = false;
            animHelper.setStartWithTransition(getIntent().getBooleanExtra(BuildingDetailTransition, false));
        } else {
            // With no bean and no id extra, the id falls back to 0 and the detail request is sent
            // for building 0.
            mBuildingId = getIntent().getIntExtra(BuildingDetailId, 0);
        }
        // Without a transition there is no animation to wait for, so scrolling is unlocked and the
        // animation half of the handshake counts as already done. A later data event then moves
        // state straight to STATE_END.
        if (!animHelper.isStartWithTransition()) {
            canScroll = true;
            state = STATE_TRANSITION_END;
        }
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        tv_knot_rate_hint = (TextView) findView(R.id.tv_knot_rate_hint);
        tv_peer_attention_hint = (TextView) findView(R.id.tv_peer_attention_hint);
        pb_knot_rate = (ProgressBar) findView(R.id.pb_knot_rate);
        pb_peer_attention = (ProgressBar) findView(R.id.pb_peer_attention);
        tv_score = (TextView) findView(R.id.tv_score);
        ratingBar = (ColoredRatingBar) findView(R.id.ratingBar);
        tv_realTime_tag = (TextView) findView(R.id.tv_realTime_tag);
        tv_propertyName_tag = (TextView) findView(R.id.tv_propertyName_tag);
        tv_lookReward_tag = (TextView) findView(R.id.tv_lookReward_tag);
        tv_voucherReward_tag = (TextView) findView(R.id.tv_voucherReward_tag);
        tv_dealReward_tag = (TextView) findView(R.id.tv_dealReward_tag);
        tv_cyb_tag = (TextView) findView(R.id.tv_cyb_tag);
        tv_building_address = (TextView) findView(R.id.tv_building_address);
        tv_building_phone = (TextView) findView(R.id.tv_building_phone);
        tv_building_average = (TextView) findView(R.id.tv_building_average);
        tv_building_commission = (TextView) findView(R.id.tv_building_commission);
        tv_building_commission_hint = (TextView) findView(R.id.tv_building_commission_hint);
        rl_building_address = (RelativeLayout) findView(R.id.rl_building_address);
        rl_building_phone = (RelativeLayout) findView(R.id.rl_building_phone);
        ll_content = (LinearLayout) findView(R.id.ll_content);
        ll_back = (LinearLayout) findView(R.id.ll_back);
        mSpreadView = (SpreadView) findView(R.id.spreadView);
        iv_img = (ImageView) findView(R.id.iv_img);
        iv_3d = (ImageView) findView(R.id.iv_3d);
        iv_building_pic = (ImageView) findView(R.id.iv_building_pic);
        tv_img_hint = (TextView) findView(R.id.tv_img_hint);
        tv_building_name = (TextView) findView(R.id.tv_building_name);
        iv_building_big_pic = (ImageView) findView(R.id.iv_building_big_pic);
        mGradationScrollView = (GradationScrollView) findView(R.id.mGradationScrollView);
        btn_recommended = (Button) findView(R.id.btn_recommended);
        tv_bottom_line = (TextView) findView(R.id.tv_bottom_line);
        ll_bottom = (LinearLayout) findView(R.id.ll_bottom);
        ll_collection = (LinearLayout) findView(R.id.ll_collection);
        iv_collection = (ImageView) findView(R.id.iv_collection);
        tv_collection = (TextView) findView(R.id.tv_collection);
        img_open_red_packet = (ImageView) findView(R.id.img_open_red_packet);
        fragment_visitor = (FrameLayout) findView(R.id.fragment_visitor);
        tvCheckMore = (TextView) findView(R.id.tv_check_more);
        flBuildDynamic = (FrameLayout) findView(R.id.fl_build_dynamic);
        tvBuildingCooperation = (TextView) findView(R.id.tv_building_cooperation);
        viewBottom = findView(R.id.view_bottom);
        ftlTag = (FlowTagLayout) findView(R.id.ftl_tag);
        // Wraps the rating bar so setRating in updateHeader can draw the fetched score on it.
        abRatingBarUtils = new AbRatingBarUtils(ratingBar, true);
        // The dialog gets this activity as a second argument; its phone buttons come back through
        // widgetClick as btn_phone_1 to btn_phone_3.
        phoneDialog = new PhoneDialog(this, this);
        // A mask colour of 0 is fully transparent, so the reveal view adds no tint of its own.
        mSpreadView.setMaskColor(0);
        mGradationScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /**
                 * 返回值有个坑点，如果返回true的话会拦截事件，canScroll改成即便true
                 * 也会导致动画滑动事件被拦截
                 * 改成false的话，事件直接跑到下面，楼盘也就可以滑动了
                 * 当动画时：就不滑动，else就滑动了
                 */
                return !canScroll;
            }
        });
        ftlTag = (FlowTagLayout) findView(R.id.ftl_tag);
        estateTagAdapter = new EstateTagAdapter(mContext, R.layout.estate_tag_property_detail_item);
        // Mode 0 is passed to the tag layout before its adapter is set.
        ftlTag.setTagCheckedMode(0);
        ftlTag.setAdapter(estateTagAdapter);
    }

    /**
     * replace swaps out any dynamic fragment already in fl_build_dynamic, so calling this on every
     * data refresh keeps only one.
     */
    private void initDynamicRecyclerView(int propertyId, int buildingId, int type) {
        BuildDynamicFragment mFragment = BuildDynamicFragment.newInstance(propertyId, buildingId, type);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_build_dynamic, mFragment).commit();
        // Passes the new fragment to GrowingIOIgnoreUtils.ignoreFragment; updateData and
        // initBuildingFragment do the same for their fragments.
        GrowingIOIgnoreUtils.ignoreFragment(this,mFragment);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        //先加载 小图
        if (AbPreconditions.checkNotNullRetureBoolean(mBuildingPassed)) {
            // The passed bean's logo is shown at once, in both the animated image and the header
            // thumbnail, before the network result comes back.
            ImageLoaderUtils.loadImage(mBuildingPassed.getLogoPicUrl(), iv_img);
            ImageLoaderUtils.loadImage(mBuildingPassed.getLogoPicUrl(), iv_building_pic);
            // Building type 1 shows the cooperation label; any other value hides it.
            if (mBuildingPassed.getBuildingType() == 1) {
                tvBuildingCooperation.setVisibility(View.VISIBLE);
            } else {
                tvBuildingCooperation.setVisibility(View.GONE);
            }
        }

        //如果是跳转进去的话，先放大图片，缩放动画执行完后执行扩散动画
        if (animHelper.isStartWithTransition()) {
            // Transition path: the shared image is first brought to full size, then the reveal
            // spreads over the page. Scrolling unlocks and the animation event is sent only when
            // the reveal ends.
            animHelper.initEnterTransition(iv_img, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animHelper.animateReveal(mSpreadView, iv_img, true, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            iv_img.setVisibility(View.GONE);
                            // This is the point where scrolling is unlocked in the transition
                            // case. This broadcast then counts as the "animation finished" half
                            // of the state handshake.
                            canScroll = true;
                            BaseResponse response = new BaseResponse();
                            // Handled by onReceive, which advances state toward
                            // STATE_END.
                            response.setCmd(ITranCode.ACT_BUILDING_DETAIL_TRANSITION_COMPLETE);
                            TViewWatcher.newInstance().notifyAll(response);
                        }
                    });
                    // These run when the first animation ends, not after the reveal: the back
                    // overlay hides and the name shows while the reveal is still playing.
                    ll_back.setVisibility(View.GONE);
                    tv_img_hint.setAlpha(1);
                    tv_building_name.setText(mBuildingName);
                }
            });
        } else {
            //进入楼盘详情动画  缩小
            animHelper.scaleAnimationWithoutZ(iv_img, false, new AnimatorListenerAdapter() {
            });
            iv_img.setVisibility(View.GONE);
            ll_back.setVisibility(View.GONE);
            tv_img_hint.setAlpha(1);
            tv_building_name.setText(mBuildingName);
        }
        // The popup is sized to the full screen in pixels.
        int width = getResources().getDisplayMetrics().widthPixels;  // 屏幕宽度（像素）
        int height = getResources().getDisplayMetrics().heightPixels;  // 屏幕高度（像素）
        baseInfoPop = new BuildingBaseInfoPop(this,width,height);
        // The loading indicator is shown only without a transition, so it does not cover the enter
        // animation.
        getBuildingDetail(!animHelper.isStartWithTransition());
    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListener() {
        // Each of these views registers this activity as its click listener; widgetClick below
        // tells them apart by id.
        setOnclickLis(iv_3d, this);
        setOnclickLis(iv_building_pic, this);
        setOnclickLis(iv_building_big_pic, this);
        setOnclickLis(btn_recommended, this);
        setOnclickLis(tv_building_commission, this);
        setOnclickLis(rl_building_address, this);
        setOnclickLis(rl_building_phone, this);
        setOnclickLis(img_open_red_packet, this);
        setOnclickLis(ll_collection, this);
        mGradationScrollView.setScrollViewListener(new GradationScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The reveal view follows the scroll offset so it stays lined up with the content.
                mSpreadView.setPos(y);
                // Three bands measured against the big photo's height H: transparent until y
                // reaches H minus 105dp, then a 30dp fade, then solid white. At density 2 with H =
                // 600px the bands start at 390px and 450px, and y = 420 gives alpha (420 - 600 +
                // 210) / 60 * 255 = 127.
                if (y < iv_building_big_pic.getHeight() - AbScreenUtil.dip2px(105)) {//透明
                    updateHeader("", 0, false, false);
                } else if (y < iv_building_big_pic.getHeight() - AbScreenUtil.dip2px(75)) {//逐渐变白
                    // The fade band is exactly 30dp wide, the same as the divisor, so alpha runs
                    // from 0 at the band's start up to just under 255 at its end.
                    int alpha = (int) ((y - iv_building_big_pic.getHeight() + AbScreenUtil.dip2px(105)) /
                            (float) AbScreenUtil.dip2px(30) * 255);
                    updateHeader(mBuildingName, alpha, true, false);
                } else {//全白 有名字 显示分享，有阴影
                    updateHeader(mBuildingName, 255, true, true);
                }
            }
        });
        setOnclickLis(tvCheckMore, this);
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.iv_3d: {
                // The 3D page opens only when data has loaded and has a 3D URL; the URL goes
                // through getSafeAkUrl before it reaches the web view.
                if (AbPreconditions.checkNotNullRetureBoolean(mBuildingDetail) && !TextUtils.isEmpty(mBuildingDetail.getImg3DUrl
                        ())) {
                    Intent intent = new Intent();
                    intent.setClass(this, ActivityWebView.class);
                    intent.putExtra("url", UrlSecurityUtil.getSafeAkUrl(mBuildingDetail.getImg3DUrl()));
                    startActivity(intent);
                }
                break;
            }
            case R.id.btn_recommended: {
                // Recommending needs a logged-in broker who is bound to a shop. Logged-out users
                // go to login, and unbound users get a dialog that leads to the bind-store page.
                if (!AbUserCenter.getLoginTag()) {
                    ActivityLogin.start(this);
                } else {
                    //已登录
                    if (AbUserCenter.isBrokerBindShop()) {
                        recommendByCaseInfo();
                    } else {
                        //未绑定门店
                        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
                        mMaterialDialog.setTitle(R.string.sys_tips).setMessage(R.string
                                .tb_please_bind_shop_to_recommend).setPositiveButton(R.string.sys_confirm, new
                                View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                        // Request code 404 is matched in onActivityResult, which
                                        // reloads the page data when this page returns.
                                        ActivityWebView.startForResult(BuildingDetailActivity.this, AppProfile
                                                        .getHttpAddress().getBindStoreUrl(), "",
                                                404);

                                    }
                                }).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        }).show();
                    }
                }
                break;
            }
            case R.id.iv_building_big_pic: {
                // The photo viewer opens on the first photo, and only after updateHeader has
                // filled picList.
                if (AbPreconditions.checkNotEmptyList(picList)) {
                    Intent intent = new Intent(this, ActivityBigPic.class);
                    intent.putStringArrayListExtra("imgsUrl", picList);
                    intent.putExtra("whichPhoto", 0);
                    startActivity(intent);
                }
                break;
            }
            case R.id.img_open_red_packet: {
                // The first tap fetches details only, with status false; later taps reuse the
                // cached result.
                if (redPacketDetails == null) {
                    getRedPacketDetails(false, false);
                } else {
                    showRedPacKet();
                }
                break;
            }
            case R.id.ll_collection: {
                // Logged-out users are sent to login. Otherwise the current collected flag is
                // toggled on the server, with a loading indicator.
                if (!AbUserCenter.getLoginTag()) {
                    KJActivityManager act = KJActivityManager.create();
                    Intent intent = new Intent(BuildingDetailActivity.this, ActivityLogin.class);
                    act.goTo(BuildingDetailActivity.this, intent);
                } else {
                    collectionBuilding(true);
                }
                break;
            }
            case R.id.rl_building_phone: {
                if (AbPreconditions.checkNotNullRetureBoolean(mBuildingDetail) && AbPreconditions.checkNotEmptyList
                        (mBuildingDetail.getPhones())) {
                    // The dialog opens only when there is at least one phone number.
                    phoneDialog.show();
                }
                break;
            }
            case R.id.rl_building_address: {
                if (AbPreconditions.checkNotNullRetureBoolean(mBuildingDetail)) {
                    Intent intent = new Intent(BuildingDetailActivity.this, MapOnlyLookActivity.class);
                    // Coordinates are passed to the map page as strings built by appending "".
                    intent.putExtra("Lat", mBuildingDetail.getLatitude() + "");
                    intent.putExtra("Lng", mBuildingDetail.getLongitude() + "");
                    startActivity(intent);
                }
                break;
            }
            case R.id.btn_phone_1:
            case R.id.btn_phone_2:
            case R.id.btn_phone_3: {
                phoneDialog.dismiss();
                // The tapped button's tag is a string index into the phones list, so button tag
                // "1" dials the second number.
                int i = Integer.parseInt((String) view.getTag());
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mBuildingDetail
                        .getPhones().get(i))));
                break;
            }
            case R.id.tv_building_commission: {
                // The commission text opens the commission handling from AbCommissionUtils.
                AbCommissionUtils.handleCommission(this);
                break;
            }
            case R.id.tv_check_more: {
                baseInfoPop.setData(mBuildingDetail);
                // The popup is anchored to the first child of the content frame, the root of this
                // activity's layout, and slides in from the bottom.
                View rootview = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                baseInfoPop.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
                break;
            }
        }
    }

    /**
     * 根据案场信息推荐
     */
    private void recommendByCaseInfo() {
        // With no case sites (acCount below 1) the page goes straight to picking customers for
        // this building. With one or more, a BuildingBasicDTO built from the fetched data is
        // passed to the building-list screen with mode 3 and the count.
        if (mBuildingDetail.getAcCount() < 1) {
            Recommend2CustomersActivity.start(this, mBuildingId, mBuildingName);
        } else {
            //1个案场，2或者多个案场都跳楼盘对应的列表
            BuildingBasicDTO basicDTO = new BuildingBasicDTO();
            basicDTO.setBuildingId(mBuildingDetail.getBuildingId());
            basicDTO.setBuildingName(mBuildingDetail.getBuildingName());
            basicDTO.setCommission(mBuildingDetail.getCommission());
            basicDTO.setPropertyName(mBuildingDetail.getPropertyName());
            RecommendBuildings2CustomerActivity.start(this, 3, basicDTO,
                    mBuildingDetail
                            .getAcCount());
        }
    }

    //执行反向动画过程中 点击返回按钮 禁用active方法
    @Override
    public void onBackPressed() {
        // During a transition start, a back press while the return animation is already running is
        // ignored, so it cannot begin a second one. In every other case the default back runs, and
        // Activity's default back calls finishAfterTransition.
        if (!animHelper.isStartWithTransition() || !animHelper.isReturning()) {
            super.onBackPressed();
        }
    }

    //修改finish行为 执行缩放、扩散动画
    @SuppressWarnings({"deprecation", "AlibabaUndefineMagicConstant"})
    @TargetApi(21)
    @Override
    public void finishAfterTransition() {
        // Reverse of the enter: the reveal shrinks, then the image is shown and scaled back, and
        // only then is RESULT_OK set and the real transition finish called. Without a transition
        // the page simply finishes.
        if (animHelper.isStartWithTransition()) {
            animHelper.setReturning(true);
            animHelper.animateReveal(mSpreadView, iv_img, false, new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    iv_img.setVisibility(View.VISIBLE);
                    mSpreadView.setVisibility(View.INVISIBLE);
                    ll_back.setVisibility(View.VISIBLE);
                    animHelper.scaleAnimation(iv_img,
                            true, true, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    setResult(Activity.RESULT_OK, new Intent());
                                    BuildingDetailActivity.super.finishAfterTransition();
                                }
                            });
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onReceive(BaseResponse msgInfo) {
        super.onReceive(msgInfo);
        // Both handshake cases move state the same way. The first event of either kind sets its
        // own half, and the second finds the other half already set and moves to STATE_END. For
        // example, data arriving first gives 0 → 2, and the animation end then gives 2 → 3.
        switch (msgInfo.getCmd()) {
            // 动画结束
            case ITranCode.ACT_BUILDING_DETAIL_TRANSITION_COMPLETE: {
                // Once STATE_END is reached, later transition or data events are ignored. Without
                // this, a refresh on login would send the data event again and add a second
                // BuildingDetailFragment.
                if (state == STATE_END) {
                    return;
                }
                // In the plain start state is already 1 here, so a repeated animation event would
                // stay at 1; only the data event can finish the handshake.
                state = state == STATE_NETWORK_END ? STATE_END : STATE_TRANSITION_END;
                initBuildingFragment();
                break;
            }
            // 楼盘数据已返回
            case ITranCode.ACT_BUILDING_DETAIL_NETWORK_UPDATE: {
                if (state == STATE_END) {
                    return;
                }
                // Plain start example: initIntent set state to 1, so the first data event gives 1
                // → 3 and initBuildingFragment builds the bottom bar and fragment.
                state = state == STATE_TRANSITION_END ? STATE_END : STATE_NETWORK_END;
                initBuildingFragment();
                break;
            }
            case ITranCode.ACT_SYS_LOGIN: {
                // This refresh sends the data event again, which the STATE_END check ignores once the
                // page has finished building.
                getBuildingDetail(false);
                if (AbPreconditions.checkNotNullRetureBoolean(mBuildingDetailFragment)) {
                    // The nearby list lives in BuildingDetailFragment, which exists only after the
                    // handshake, hence the null check.
                    mBuildingDetailFragment.getNearbyBuildingList(false);
                }
                break;
            }
        }
    }

    /**
     * 页面跳转
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 404 is the request code used when opening the bind-store page. On return, the detail and
        // nearby list are reloaded, as on login.
        if (requestCode == 404) {
            getBuildingDetail(false);
            if (AbPreconditions.checkNotNullRetureBoolean(mBuildingDetailFragment)) {
                mBuildingDetailFragment.getNearbyBuildingList(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whatever the reveal view holds once the activity is gone.
        mSpreadView.clear();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after each supportInvalidateOptionsMenu and picks the icon from isBlue.
        menu.findItem(R.id.action_share).setIcon(getResources().getDrawable(isBlue ? R.drawable.share : R.drawable
                .sharewhite1));//改变图标
        return super.onPrepareOptionsMenu(menu);
    }

    private void updateOptionsMenu(boolean isBlue) {
        // Scroll events arrive constantly; the menu is only invalidated when the colour actually
        // changes.
        if (this.isBlue == isBlue) {
            return;
        }
        this.isBlue = isBlue;
        supportInvalidateOptionsMenu();
    }

    /**
     * 更新头部信息
     */
    public void updateHeader() {
        //重新设置小图 如果传进来的bean是null
        if (!AbPreconditions.checkNotNullRetureBoolean(mBuildingPassed)) {
            // Only for id-based starts: the thumbnail and name, which initData could not fill, now
            // come from the fetched bean.
            ImageLoaderUtils.loadImage(mBuildingDetail.getLogoPicUrl(), iv_building_pic);
            mBuildingName = mBuildingDetail.getBuildingName();
            tv_building_name.setText(mBuildingName);
        }
        if (!TextUtils.isEmpty(mBuildingDetail.getImg3DUrl())) {
            iv_3d.setVisibility(View.VISIBLE);
        }
        //更新大图
        picList.clear();
        // picList is cleared and refilled, so a repeated update does not append duplicates. A null
        // photo list from the bean would throw here.
        for (BuildingPicVO picVo : mBuildingDetail.getBuildingPicVOs()) {
            picList.add(picVo.getPicUrl());
        }
        if (AbPreconditions.checkNotEmptyList(picList)) {
            // Loads the first photo, or, with no photos, an empty URL so the default picture is
            // shown.
            ImageLoaderUtils.loadImageDefault(picList.get(0), iv_building_big_pic, R.drawable.pic_moren);
        } else {
            ImageLoaderUtils.loadImageDefault("", iv_building_big_pic, R.drawable.pic_moren);
        }
        //收藏
        if (mBuildingDetail.isIsCollection()) {
            tv_collection.setText(getString(R.string.micro_store_added));
            iv_collection.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_collection_orange_star));
        } else {
            tv_collection.setText(getString(R.string.micro_store_add));
            iv_collection.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_collection_gray_star));
        }
        //更新头部operation
        AbCommissionUtils.showCommission(tv_building_commission, tv_building_commission_hint, 24, 18);
        tv_building_commission.setText(mBuildingDetail.getCommission());

        // The price prefix is shown only when the truncated integer value is above 0; for example
        // 0.5 becomes 0, and the formatted price then has no prefix.
        int avgPriceValue = (int) mBuildingDetail.getAvgPriceValue();

        tv_building_average.setText((avgPriceValue > 0 ? BaseLibConfig.getString(R.string.tb_average_price_with_colon) :
                "") + AbCommissionUtils.getAvgPrice(mBuildingDetail.getAvgPriceValue(), mBuildingDetail
                .getAvgPriceUnit()));
        // 加默认的
        if (mBuildingDetail.isIsRealTime()) {
            //实时
            getTagDrawable(tv_realTime_tag, R.color.building_detail_tag_1);
        }
        // Each tag is made visible only when its flag is set, with 1 meaning set for the reward
        // and cyb flags; tags not set here keep their layout visibility.
        String propertyName = mBuildingDetail.getPropertyName();
        if (!TextUtils.isEmpty(propertyName)) {
            //住宅类型
            getTagDrawable(tv_propertyName_tag, R.color.building_detail_tag_2);
            tv_propertyName_tag.setText(propertyName);
        }
        if (mBuildingDetail.getIsLookReward() == 1) {
            //看房奖励
            getTagDrawable(tv_lookReward_tag, R.color.building_detail_tag_3);
        }
        if (mBuildingDetail.getIsVoucherReward() == 1) {
            //看房券奖励
            getTagDrawable(tv_voucherReward_tag, R.color.building_detail_tag_3);
        }
        if (mBuildingDetail.getIsDealReward() == 1) {
            //成交奖励
            getTagDrawable(tv_dealReward_tag, R.color.building_detail_tag_3);
        }
        if (mBuildingDetail.getIsSupportCyb() == 1) {
            //通佣宝
            getTagDrawable(tv_cyb_tag, R.color.building_detail_tag_5);
        }
        // Missing addresses show the "nothing" string after the label, and the phone row below
        // does the same with no numbers.
        String address = String.format(BaseLibConfig.getString(R.string.tb_str_with_colon), BaseLibConfig.getString
                        (R.string.tb_address),
                TextUtils.isEmpty(mBuildingDetail.getBuildingAddress()) ? BaseLibConfig.getString(R.string.sys_nothing)
                        : mBuildingDetail.getBuildingAddress());
        tv_building_address.setText(address);//地址
        // The row shows only the first number, while the dialog receives all of them for the
        // btn_phone choices.
        if (AbPreconditions.checkNotEmptyList(mBuildingDetail.getPhones())) {
            tv_building_phone.setText(String.format(BaseLibConfig.getString(R.string.tb_str_with_colon), BaseLibConfig.getString
                    (R.string.tb_phone), mBuildingDetail.getPhones().get(0)));
            phoneDialog.setPhoneByString(mBuildingDetail.getPhones());
        } else {
            tv_building_phone.setText(String.format(BaseLibConfig.getString(R.string.tb_str_with_colon), BaseLibConfig.getString
                    (R.string.tb_phone), BaseLibConfig.getString(R.string.sys_nothing)));
        }
        // Pattern ".0" keeps one decimal and requires no integer digit, so 4.36 becomes "4.4" and
        // 0.8 becomes ".8".
        DecimalFormat df = new DecimalFormat(".0");
        tv_score.setText(df.format(mBuildingDetail.getDisplayScore()) + BaseLibConfig.getString(R.string.sys_minute));
        abRatingBarUtils.setRating(ratingBar, (float) mBuildingDetail.getDisplayScore());
        // Rankings are fractions scaled to percent, so 0.734 gives progress 73.
        pb_peer_attention.setProgress((int) (mBuildingDetail.getAttentionRanking() * 100));
        pb_knot_rate.setProgress((int) (mBuildingDetail.getAverageReturnRanking() * 100));
        tv_peer_attention_hint.setText(mBuildingDetail.getAttentionText());
        tv_knot_rate_hint.setText(mBuildingDetail.getAverageReturnText());

        // The red packet button shows only when the bean has a packet. With the immediate-open
        // flag, details are fetched with immediatelyOpen true, and the callback then shows them
        // only if the grab result is 3.
        if (mBuildingDetail.getBuildingRedPacket() != null) {
            img_open_red_packet.setVisibility(View.VISIBLE);
            if (immediatelyOpen){
                getRedPacketDetails(false,true);
            }
        } else {
            img_open_red_packet.setVisibility(View.GONE);
        }

    }

    /**
     * 更新楼盘主页数据
     *
     * @param mBuildingDetail
     */
    public void updateData(final BuildingDetailBean mBuildingDetail) {
        // A null result is ignored, which leaves the page in its current state and never sends
        // ACT_BUILDING_DETAIL_NETWORK_UPDATE.
        if (AbPreconditions.checkNotNullRetureBoolean(mBuildingDetail)) {
            this.mBuildingDetail = mBuildingDetail;
            // Invalidating makes onPrepareOptionsMenu run again now that mBuildingDetail is set.
            supportInvalidateOptionsMenu();//开启这个可以当做onPrepareOptionsMenu
            updateHeader();
            // Both fragments use replace, so repeated updates, for example after a login or a
            // bind-store return, swap them instead of stacking them.
            initDynamicRecyclerView(this.mBuildingDetail.getProjectId(), this.mBuildingDetail.getBuildingId(), 1);
            BaseResponse msg = new BaseResponse();
            // Handled by onReceive. updateHeader has already filled the views by this
            // point, so initBuildingFragment can read mBuildingDetail.
            msg.setCmd(ITranCode.ACT_BUILDING_DETAIL_NETWORK_UPDATE);
            TViewWatcher.newInstance().notifyAll(msg);
            // The visitor list is keyed by mBuildingId from the intent, not the fetched bean's id,
            // and replace keeps a single instance.
            VisitorListFragment fragment=VisitorListFragment.newInstance(mBuildingId, 1);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_visitor, fragment).commit();
            GrowingIOIgnoreUtils.ignoreFragment(this, fragment);
        }
    }

    /**
     * 只有在动画跟网络请求都成功的情况下 才调用
     * 配合state使用
     */
    public void initBuildingFragment() {
        // When state is not yet STATE_END this block is skipped and only the NotShowRecommendBtn
        // check below runs.
        if (state == STATE_END) {
            //根据楼盘的状态 是否已经推荐显示底部按钮
            if (AbPreconditions.checkNotEmptyList(mBuildingDetail.getHouseStatuses()) && mBuildingDetail
                    .getHouseStatuses().contains(16) || mBuildingDetail.getContractOprStatus() == 0) {
                btn_recommended.setBackgroundColor(getResources().getColor(R.color.sys_grey_2));
                btn_recommended.setEnabled(false);
                ll_bottom.setVisibility(View.VISIBLE);
                tv_bottom_line.setVisibility(View.VISIBLE);
            } else {
                btn_recommended.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_solid_0091e8_conner_2));
                btn_recommended.setEnabled(true);
                ll_bottom.setVisibility(View.VISIBLE);
                tv_bottom_line.setVisibility(View.VISIBLE);
            }
            mBuildingDetailFragment = BuildingDetailFragment.newInstance(mBuildingDetail);
            // add rather than replace; the STATE_END early returns in onReceive keep this from
            // running twice.
            getSupportFragmentManager().beginTransaction().add(R.id.ll_content, mBuildingDetailFragment).commit();
            GrowingIOIgnoreUtils.ignoreFragment(this, mBuildingDetailFragment);
        }
        // Runs on every call, so the bottom bar stays hidden for callers that asked for no
        // recommend button, even after the block above showed it.
        if (getIntent().getBooleanExtra(NotShowRecommendBtn, false)) {
            ll_bottom.setVisibility(View.GONE);
            tv_bottom_line.setVisibility(View.GONE);
        }
    }

    //网络请求方法

    /**
     * 获取楼盘数据
     */
    public void getBuildingDetail(boolean showLoading) {
        // The subscription is tied to the destroy event of this activity, and a successful
        // response goes to updateData. With showLoading false, no loading view is passed.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getBuildingDetail(mBuildingId), bindToLifecycleDestroy(),
                new NetSubscriber<BuildingDetailBean>(showLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<BuildingDetailBean> result) {
                        updateData(result.getData());
                    }
                });
    }

    /**
     * 收藏楼盘
     */
    public void collectionBuilding(boolean showLoading) {
        // Nothing is sent before data loads, since the request is built from the bean.
        if (mBuildingDetail == null) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        // The request asks for the opposite of the current collected flag. Its buildingId field
        // carries the bean's project id, and buildingCategory carries its house type.
        body.put("buildingId", mBuildingDetail.getProjectId());
        body.put("isFavor", !(mBuildingDetail.isIsCollection()));
        body.put("buildingCategory", mBuildingDetail.getHouseType());
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().collectionBuildingV2(body), bindToLifecycleDestroy(),
                new NetSubscriber<Boolean>(showLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        //网络请求成功 刷新个人楼盘列表
                        MicroStoreHelper.refreshMicroStoreData();
                        //更新本地楼盘实体
                        mBuildingDetail.setIsCollection(!mBuildingDetail.isIsCollection());
                        //设置是否收藏 并显示
                        if (mBuildingDetail.isIsCollection()) {
                            tv_collection.setText(getString(R.string.micro_store_added));
                            // After adding, the share dialog for this building is offered; after
                            // removing, a toast is shown instead.
                            ShareHouseUtils.showShareDialog(BuildingDetailActivity.this, netWorkLoading, mBuildingDetail
                                    .getBuildingId(), mBuildingDetail.getHouseType());
                            iv_collection.setBackgroundDrawable(getResources().getDrawable(R.drawable
                                    .ic_collection_orange_star));
                        } else {
                            tv_collection.setText(getString(R.string.micro_store_add));
                            AbToast.show(R.string.micro_store_added_hint);
                            iv_collection.setBackgroundDrawable(getResources().getDrawable(R.drawable
                                    .ic_collection_gray_star));
                        }
                    }
                });
    }

    /**
     * 获取楼盘微店分享链接
     **/
    public void shareHouse() {
        // Sharing needs login; logged-out users are sent to the login page first.
        if (!AbUserCenter.getLoginTag()) {
            KJActivityManager act = KJActivityManager.create();
            Intent intent = new Intent(BuildingDetailActivity.this, ActivityLogin.class);
            act.goTo(BuildingDetailActivity.this, intent);
        } else {
            getHouseShareURL();
        }
    }

    /**
     * 弹出分享框 并设置分享内容
     */
    public void getHouseShareURL() {
        // After a share completes, a building that is not yet collected triggers the add-to-shop
        // dialog, which can call collectionBuilding.
        ShareHouseUtils.shareWithMulPlat(this, netWorkLoading, mBuildingDetail.getBuildingId(), mBuildingDetail
                .getHouseType(), new ShareHouseUtils.ClickCallBack() {
            @Override
            public void onShareAfter() {
                if (!mBuildingDetail.isIsCollection()) {
                    showAddToShopDialog();
                }
            }
        });
    }

    private void getRedPacketDetails(boolean status, final boolean immediatelyOpen) {
        // No request is made without loaded data and a packet on the bean, since the packet ids
        // come from it.
        if (mBuildingDetail == null || mBuildingDetail.getBuildingRedPacket() == null)
            return;
        PostRedPacket postRedPacket = new PostRedPacket();
        postRedPacket.setBuildingId(mBuildingDetail.getBuildingId());
        postRedPacket.setRedPackageDetailId(mBuildingDetail.getBuildingRedPacket().getRedPackageDetailId());
        postRedPacket.setRedPackageId(mBuildingDetail.getBuildingRedPacket().getRedPackageId());
        // status 为 true 时拆红包，否则只查询红包详情
        AbRxJavaUtils.toSubscribe(status ? TestApi.getInstance().openRedPacket(postRedPacket)
                        : TestApi.getInstance().getRedPacketDetails(postRedPacket.getRedPackageId(), postRedPacket
                                .getRedPackageDetailId(),
                        postRedPacket.getBuildingId()), bindToLifecycleDestroy(),
                new NetSubscriber<RedPacketDetails>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<RedPacketDetails> result) {
                        redPacketDetails = result.getData();
                        if (redPacketDetails != null) {
                            // Without immediatelyOpen the result is always shown. With it, the
                            // result is shown only when the grab result is 3, so an auto-open does
                            // not jump to the QR page.
                            if (!immediatelyOpen || (redPacketDetails.getGrabResult() == 3))
                                showRedPacKet();
                        }
                    }
                });
    }

    /**
     * A grab result of 3 shows the popup whose button calls getRedPacketDetails with status true,
     * which sends the open request. Any other result goes to the QR page with the cached details.
     */
    private void showRedPacKet() {
        if (redPacketDetails == null || mBuildingDetail == null)
            return;
        if (redPacketDetails.getGrabResult() == 3) {
            RedPacketOpenPopupWindow popupWindow = new RedPacketOpenPopupWindow(BuildingDetailActivity.this,
                    redPacketDetails, mBuildingDetail.getLogoPicUrl(), new RedPacketOpenPopupWindow.OpenListener() {
                @Override
                public void onClick() {
                    getRedPacketDetails(true, false);
                }
            });
            popupWindow.showPop(BuildingDetailActivity.this);
        } else {
            RedPacketQRActivity.launch(this, redPacketDetails);
        }

    }

    /**
     * Gives a tag view a rounded background in the given colour, with radius 3, and makes it
     * visible.
     */
    public void getTagDrawable(View tagView, @ColorRes int colorResId) {
        tagView.setBackgroundDrawable(new AbDrawableUtil(this).setBackgroundColor(colorResId).setCornerRadii(3)
                .build());
        tagView.setVisibility(View.VISIBLE);
    }

    /**
     * 弹出加入小店?
     */
    public void showAddToShopDialog() {

        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        // Offered after sharing a building that is not collected; the positive button runs the
        // same collect toggle as the collection button.
        mMaterialDialog.setTitle(R.string.ssdk_oks_share_completed).setMessage(R.string.micro_store_add_ask)
                .setPositiveButton(R.string.micro_store_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectionBuilding(true);
                        mMaterialDialog.dismiss();
                    }
                }).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        }).setCanceledOnTouchOutside(true).show();

    }
}
