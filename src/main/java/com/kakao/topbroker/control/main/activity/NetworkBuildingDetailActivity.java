/*
 * Shows a building's detail page from a network response and lets the user view pictures, the map,
 * publisher phones, a favourite toggle and sharing. The start methods or a serialized bean supply
 * the building id. initIntent reads it after the layout is set, and initData then fills what is
 * already known and calls getBuildingDetail. The response goes to updateData, which keeps the DTO
 * in mBuildingDetail and fills the header through updateHeader and phoneDialog. It then posts an
 * update event that onReceive turns into the info fragment, and replaces the visitor and dynamic
 * fragments. A scroll listener fades the header bar in over the big picture, and widgetClick
 * routes taps on the page's views.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.Toolbar;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbDialog;
import com.common.support.utils.AbUserCenter;
import com.kakao.club.activity.ActivityBigPic;
import com.kakao.common.view.ProxyCompanyPhoneDialog;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.bean.building.ProxyCompanyPhoneBean;
import com.kakao.topbroker.bean.get.BuildingDetailBean;
import com.kakao.topbroker.bean.get.BuildingPicVO;
import com.kakao.topbroker.bean.get.NetworkBuildingDetailDTO;
import com.kakao.topbroker.control.main.adapter.EstateTagAdapter;
import com.kakao.topbroker.control.main.fragment.BuildDynamicFragment;
import com.kakao.topbroker.control.main.fragment.NetworkBuildingDetailFragment;
import com.kakao.topbroker.control.map.activity.MapOnlyLookActivity;
import com.kakao.topbroker.control.microstore.MicroStoreHelper;
import com.kakao.topbroker.control.microstore.fragment.VisitorListFragment;
import com.kakao.topbroker.control.microstore.utils.ShareHouseUtils;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.utils.GrowingIOIgnoreUtils;
import com.kakao.topbroker.widget.BuildingBaseInfoPop;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mBuildingDetail stays null until the first detail response arrives. The menu, phone, recommend,
 * favourite and map handlers check it first, while updateHeader, phoneDialog and
 * initBuildingFragment are reached only after updateData has set it.
 */
@Deprecated
public class NetworkBuildingDetailActivity extends CBaseActivity {

    /**
     * Created and added into ll_content by initBuildingFragment each time the update event is
     * received.
     */
    private NetworkBuildingDetailFragment mBuildingDetailFragment;

    /** 头部条 */
    private GradationScrollView mGradationScrollView;
    /** 基本信息 */
    private TextView tv_propertyName_tag;
    private TextView tv_state_tag;
    private TextView tv_building_address;
    private TextView tv_building_average;

    private TextView tvBuildingCompanyName;
    private TextView tvBuildingCooperation;
    private TextView tvCheckMore;

    private RelativeLayout rlBuildingPhone;

    private RelativeLayout rl_building_address;
    private ImageView iv_location;

    /**
     * Extra key for a serialized BuildingDetailBean; when present, initIntent takes the name and
     * id from it and does not read BuildingDetailId.
     */
    public static final String BuildingDetailParams = "buildingDetail";
    /**
     * Extra key for the int building id, read with a default of 0 when the bean extra is absent.
     */
    public static final String BuildingDetailId = "buildingDetailId";
    /**
     * Extra key holding the simple class name of whatever launched this screen.
     */
    public static final String BuildingDetailSource = "buildingDetailSource";


    /**
     * Passes only the id, so initIntent takes the id path and the building name stays empty until
     * the response fills it.
     */
    public static void start(Activity activity, int buildingId) {
        Intent intent = new Intent();
        intent.setClass(activity, NetworkBuildingDetailActivity.class);
        intent.putExtra(BuildingDetailId, buildingId);
        intent.putExtra(BuildingDetailSource, activity.getClass().getSimpleName());
        activity.startActivity(intent);
    }

    /**
     * Same extras as the Activity overload; the source extra is then the simple class name of the
     * given Context.
     */
    public static void start(Context activity, int buildingId) {
        Intent intent = new Intent();
        intent.setClass(activity, NetworkBuildingDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 非Activity上下文启动需要新任务栈
        intent.putExtra(BuildingDetailId, buildingId);
        intent.putExtra(BuildingDetailSource, activity.getClass().getSimpleName());
        activity.startActivity(intent);
    }

    /**
     * 初始化HeaderBar
     */
    @Override
    public void initHeaderBar() {
        // Starts fully transparent (alpha 0) over the picture with a white back arrow; the scroll
        // listener later drives the alpha through updateHeader.
        headerBar = new HeaderBar(this, false)
                .setTranslucentForImageView(0, true)
                .setBackgroundAlphaOnly(0, HEADERBAR_WHITE)
                .setNavigationBackButton(R.drawable.common_back_btn_white)
                .setMenuLayout(R.menu.menu_header_network_building_detail)
                .setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every menu click is consumed by returning true, and nothing happens
                        // before updateData stores the detail, because sharing needs its building
                        // id.
                        if (null == mBuildingDetail) return true;
                        if (item.getItemId() == R.id.action_share) {
                            //分享楼盘
                            if (AbPreconditions.checkNotNullRetureBoolean(mBuildingDetail)) {
                                shareHouse();
                            }
                        }
                        return true;
                    }
                }).setLineVisibility(View.GONE);
    }

    /**
     * Hex colour without a leading sign, passed to setBackgroundAlphaOnly together with the
     * current alpha.
     */
    public static final String HEADERBAR_WHITE = "ffffff";

    /**
     * 改变headerbar
     *
     * @param alpha
     */
    private void updateHeader(String title, int alpha, boolean isBackBlue, boolean isLineVisible) {
        // Applies title, alpha, divider line and back arrow colour in one chain, then keeps the
        // share icon's colour in step with the arrow through updateOptionsMenu.
        headerBar.setTitle(title).setTranslucentForImageView(alpha, false)
                .setBackgroundAlphaOnly(alpha, HEADERBAR_WHITE).setLineVisibility(isLineVisible ? View.VISIBLE : View.GONE)
                .setNavigationBackButton(isBackBlue ? R.drawable.common_back_btn_blue : R.drawable.common_back_btn_white);
        updateOptionsMenu(isBackBlue);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_network_building_detail_new);
        // Must run after setContentView and before initData, since initData reads mBuildingPassed
        // and mBuildingName set here.
        initIntent();
    }

    private void initIntent() {
        // With a bean, name and logo are known before the request returns; otherwise only the id
        // is known and mBuildingName stays "" until updateHeader sets it.
        if (getIntent().hasExtra(BuildingDetailParams)) {
            mBuildingPassed = (BuildingDetailBean) getIntent().getSerializableExtra(BuildingDetailParams);
            mBuildingName = mBuildingPassed.getBuildingName();
            mBuildingId = mBuildingPassed.getBuildingId();
        } else {
            // A missing extra yields id 0, which is still sent to getNetworkBuildingDetail.
            mBuildingId = getIntent().getIntExtra(BuildingDetailId, 0);
        }
    }

    private EstateTagAdapter estateTagAdapter;

    /** 标签列表 */
    private FlowTagLayout mFlowTagLayout;

    @Override
    protected void initView() {
        tv_propertyName_tag = (TextView) findView(R.id.tv_propertyName_tag);
        tv_state_tag = (TextView) findView(R.id.tv_state_tag);
        tv_building_address = (TextView) findView(R.id.tv_building_address);
        tv_building_average = (TextView) findView(R.id.tv_building_average);
        rl_building_address = (RelativeLayout) findView(R.id.rl_building_address);
        ll_content = (LinearLayout) findView(R.id.ll_content);
        ll_collection = (LinearLayout) findView(R.id.ll_collection);
        iv_collection = (ImageView) findView(R.id.iv_collection);
        tv_collection = (TextView) findView(R.id.tv_collection);
        iv_location = (ImageView) findView(R.id.iv_location);
        iv_img = (ImageView) findView(R.id.iv_img);
        iv_building_pic = (ImageView) findView(R.id.iv_building_pic);
        tv_building_name = (TextView) findView(R.id.tv_building_name);
        iv_building_big_pic = (ImageView) findView(R.id.iv_building_big_pic);
        mGradationScrollView = (GradationScrollView) findView(R.id.mGradationScrollView);
        tvBuildingCompanyName = (TextView) findView(R.id.tv_building_company_name);
        tvBuildingCooperation = (TextView) findView(R.id.tv_building_cooperation);
        tvCheckMore = (TextView) findView(R.id.tv_check_more);
        rlBuildingPhone = (RelativeLayout) findView(R.id.rl_building_phone);
        btnRecommended = (Button) findView(R.id.btn_recommended);


        mFlowTagLayout = (FlowTagLayout) findView(R.id.mFlowTagLayout);
        // Created once here; updateHeader swaps its items with replaceAll whenever a detail
        // arrives.
        estateTagAdapter = new EstateTagAdapter(mContext, R.layout.estate_tag_property_detail_item);
        mFlowTagLayout.setTagCheckedMode(0);// 标签不可选中
        mFlowTagLayout.setAdapter(estateTagAdapter);

    }

    /**
     * Picture URLs gathered by updateHeader; the first one fills the big picture and the whole
     * list is handed to ActivityBigPic on tap.
     */
    ArrayList<String> picList = new ArrayList<>();
    private LinearLayout ll_collection;

    private ImageView iv_collection;
    private TextView tv_collection;

    private TextView tv_building_name;
    private LinearLayout ll_content;
    private ImageView iv_building_pic;
    private ImageView iv_img;
    private ImageView iv_building_big_pic;
    private Button btnRecommended;

    /**
     * 楼盘管家弹窗
     */
    private ProxyCompanyPhoneDialog proxyCompanyPhoneDialog;


    @Override
    protected void initData() {
        // Loads the passed bean's logo so the header shows a picture before the network answer
        // comes back.
        if (AbPreconditions.checkNotNullRetureBoolean(mBuildingPassed)) {
            ImageLoaderUtils.loadImage(mBuildingPassed.getLogoPicUrl(), iv_img);
            ImageLoaderUtils.loadImage(mBuildingPassed.getLogoPicUrl(), iv_building_pic);
        }
        // iv_img is hidden right after loading, so only iv_building_pic shows the logo on screen.
        iv_img.setVisibility(View.GONE);
        tv_building_name.setText(mBuildingName);
        /* 弹出窗布局大小和位置 */
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
        // The popup is sized from the full screen's pixel width and height.
        baseInfoPop = new BuildingBaseInfoPop(this, width, height);
        // Shows the loading indicator; the result reaches updateData through the subscriber in
        // getBuildingDetail.
        getBuildingDetail(true);
    }

    @Override
    protected void setListener() {
        setOnclickLis(iv_building_pic, this);
        setOnclickLis(iv_building_big_pic, this);
        setOnclickLis(rl_building_address, this);
        setOnclickLis(ll_collection, this);
        mGradationScrollView.setScrollViewListener(new GradationScrollView.ScrollViewListener() {

            // Splits the scroll offset into three bands measured from the bottom of the big
            // picture: transparent with no title, a fading band 30dp tall, and fully opaque with
            // the divider line.
            @Override
            public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
                //Title淡入淡出
                if (y < iv_building_big_pic.getHeight() - AbScreenUtil.dip2px(105)) {
                    updateHeader("", 0, false, false);
                } else if (y < iv_building_big_pic.getHeight() - AbScreenUtil.dip2px(75)) {
                    // Example with picture height 600px and 3px per dp: 105dp is 315 and 30dp is
                    // 90, so the fading band is y 285 to 374; at y 330 the scale is
                    // (330-600+315)/90 = 0.5 and alpha becomes 127.
                    float scale = (float) (y - iv_building_big_pic.getHeight() + AbScreenUtil.dip2px(105)) / AbScreenUtil.dip2px(30);
                    int alpha = (int) (255 * scale);
                    updateHeader(mBuildingName, alpha, true, false);
                } else {
                    // Past the fading band the bar is opaque white with the divider line and the
                    // blue back arrow.
                    updateHeader(mBuildingName, 255, true, true);
                }

            }
        });

        setOnclickLis(tvCheckMore, this);
        setOnclickLis(rlBuildingPhone, this);
        setOnclickLis(btnRecommended, this);
    }

    /**
     * Created in initData and filled with the current detail only when "check more" is tapped.
     */
    BuildingBaseInfoPop baseInfoPop;

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_building_big_pic:
                // Opens the gallery only when updateHeader has collected at least one URL.
                if (AbPreconditions.checkNotEmptyList(picList)) {
                    Intent mIntent = new Intent(this, ActivityBigPic.class);
                    mIntent.putStringArrayListExtra("imgsUrl", picList);
                    mIntent.putExtra("whichPhoto", 0);// 点击图片显示第一张
                    startActivity(mIntent);
                }
                break;
            case R.id.rl_building_phone:
                // Matches the condition under which phoneDialog creates the dialog, so the dialog
                // is shown only when it was built.
                if (mBuildingDetail == null || mBuildingDetail.getPublishUsers() == null || mBuildingDetail.getPublishUsers().size() == 0) {
                    return;
                } else {
                    proxyCompanyPhoneDialog.show();
                }
                break;
            case R.id.btn_recommended:
                if (mBuildingDetail == null) {
                    break;
                }
                // Without publishers the button is greyed and an info dialog is shown instead of
                // the phone list; updateData greys it the same way on load.
                if (mBuildingDetail.getPublishUsers() == null || mBuildingDetail.getPublishUsers().size() == 0) {
                    btnRecommended.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_solid_dddddd_cccccc_conner_2));
                    AbDialog.showConfirmMdDialogNoTitle(NetworkBuildingDetailActivity.this, R.string.dialog_phone_bao_bei, R.string.txt_dialog_i_know);
                } else {
                    proxyCompanyPhoneDialog.show();
                }
                break;
            case R.id.ll_collection:
                // Favouriting needs a logged-in user; otherwise the login screen opens and nothing
                // is toggled.
                if (AbUserCenter.getLoginTag()) {//已经登录
                    collectionBuilding(true);
                } else {//未登录
                    KJActivityManager.create().goTo(this, new Intent(this, ActivityLogin.class));
                }
                break;
            case R.id.rl_building_address://查看地图
                if (AbPreconditions.checkNotNullRetureBoolean(mBuildingDetail)) {
                    Intent intent = new Intent(this, MapOnlyLookActivity.class);
                    // Coordinates are sent as strings by concatenating with an empty string.
                    intent.putExtra("Lat", mBuildingDetail.getLatitude() + "");
                    intent.putExtra("Lng", mBuildingDetail.getLongitude() + "");
                    startActivity(intent);
                }
                break;
            case R.id.tv_check_more://查看更多
                // The popup reads whatever mBuildingDetail holds at the moment of the tap.
                baseInfoPop.setData(mBuildingDetail);
                // The popup is anchored to the first child of the window's content frame and
                // placed at the bottom.
                final View sView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                baseInfoPop.showAtLocation(sView, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        // ACT_BUILDING_DETAIL_NETWORK_UPDATE is broadcast by updateData once the detail has been stored.
        if (response.getCmd() == ITranCode.ACT_BUILDING_DETAIL_NETWORK_UPDATE) {
            // initBuildingFragment reads mBuildingDetail, which updateData stores before it sends
            // this event.
            initBuildingFragment();
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Called again after supportInvalidateOptionsMenu; isBlue picks the dark share icon for
        // the opaque header and the white one for the transparent header.
        MenuItem itemShare = menu.findItem(R.id.action_share);
        itemShare.setIcon(getResources().getDrawable(isBlue ? R.drawable.share : R.drawable.sharewhite1));
        return super.onPrepareOptionsMenu(menu);
    }

    private boolean isBlue = false;
    /**
     * The scroll listener calls updateHeader on every scroll event, so the menu is rebuilt only
     * when the colour actually changes.
     */
    private void updateOptionsMenu(boolean isBlue) {
        if (this.isBlue == isBlue) {
            return;
        }
        this.isBlue = isBlue;
        supportInvalidateOptionsMenu();
    }

    /**
     * 楼盘名称
     */
    private String mBuildingName = "";
    /**
     * 楼盘id
     */
    private int mBuildingId;

    /**
     * 楼盘详情bean
     */
    private BuildingDetailBean mBuildingPassed;
    /**
     * 楼盘详情信息
     */
    private NetworkBuildingDetailDTO mBuildingDetail;

    /**
     * 更新头部
     */
    public void updateHeader() {
        // Only when no bean was passed do the logo and name come from the detail; otherwise the
        // values from initData are kept.
        if (!AbPreconditions.checkNotNullRetureBoolean(mBuildingPassed)) {
            ImageLoaderUtils.loadImage(mBuildingDetail.getLogoPicUrl(), iv_building_pic);
            mBuildingName = mBuildingDetail.getBuildingName();
            tv_building_name.setText(mBuildingName);
        }
        // Appends each picture URL in the order the detail lists them.
        if (AbPreconditions.checkNotEmptyList(mBuildingDetail.getBuildingPicVOs())) {
            for (BuildingPicVO picurl : mBuildingDetail.getBuildingPicVOs()) {
                picList.add(picurl.getPicUrl());
            }
        }
        // The first collected URL becomes the big picture, with pic_moren as the default drawable.
        if (AbPreconditions.checkNotEmptyList(picList)) {
            ImageLoaderUtils.loadImageDefault(picList.get(0), iv_building_big_pic, R.drawable.pic_moren);
        } else {
            ImageLoaderUtils.loadImageDefault("", iv_building_big_pic, R.drawable.pic_moren);
        }

        //是否收藏
        if (mBuildingDetail.isCollection()) {
            tv_collection.setText(getString(R.string.micro_store_added));
            iv_collection.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_collection_orange_star));
        } else {
            tv_collection.setText(getString(R.string.micro_store_add));
            iv_collection.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_collection_gray_star));
        }
        //均价
        tv_building_average.setText(mBuildingDetail.getAvgPrice());
        // The tag row is hidden when the detail has no property names, so no empty row is shown.
        if (AbPreconditions.checkNotEmptyList(mBuildingDetail.getPropertyNameList())) {
            mFlowTagLayout.setVisibility(View.VISIBLE);
            estateTagAdapter.replaceAll(mBuildingDetail.getPropertyNameList());
        } else {
            mFlowTagLayout.setVisibility(View.GONE);
        }
        // The state tag is styled and made visible only for a non-empty sell status; otherwise its
        // visibility is left as the layout sets it.
        if (!TextUtils.isEmpty(mBuildingDetail.getSellStatus())) {
            getTagDrawable(tv_state_tag, R.color.building_detail_tag_3);
            tv_state_tag.setText(mBuildingDetail.getSellStatus());
        }

        //楼盘地址
        String sApartRoom = String.format(BaseLibConfig.getString(R.string.tb_str_with_colon), BaseLibConfig.getString(R.string.tb_address), TextUtils.isEmpty(mBuildingDetail.getBuildingAddress()) ? BaseLibConfig.getString(R.string.sys_nothing) : mBuildingDetail.getBuildingAddress());
        tv_building_address.setText(sApartRoom);
        //所属人员
        String sSeller = String.format(BaseLibConfig.getString(R.string.tb_str_with_colon), BaseLibConfig.getString(R.string.label_proxy), TextUtils.isEmpty(mBuildingDetail.getSellDeveloper()) ? BaseLibConfig.getString(R.string.sys_nothing) : mBuildingDetail.getSellDeveloper());
        tvBuildingCompanyName.setText(sSeller);
        // The cooperation line depends only on whether the sell developer text is empty, not on
        // its value.
        String cooperation = mBuildingDetail.getSellDeveloper();
        if (!TextUtils.isEmpty(cooperation)) {
            tvBuildingCooperation.setText(mContext.getString(R.string.txt_building_cooperation_others));
        } else {
            tvBuildingCooperation.setText(mContext.getString(R.string.txt_building_cooperation_no));
        }


        //楼盘管家
        phoneDialog();

    }

    /**
     * Each publishUsers entry is split on the literal "||" (both pipes escaped for the regex), so
     * "Name||123" gives name "Name" and phone "123". The dialog is recreated only for a non-empty
     * list.
     */
    private void phoneDialog() {
        List<ProxyCompanyPhoneBean> list = new ArrayList<>();
        if (mBuildingDetail.getPublishUsers() != null && mBuildingDetail.getPublishUsers().size() != 0) {
            for (int i = 0; i < mBuildingDetail.getPublishUsers().size(); i++) {
                String[] ss = mBuildingDetail.getPublishUsers().get(i).split("\\|\\|");
                ProxyCompanyPhoneBean proxyCompanyPhoneBean = new ProxyCompanyPhoneBean();
                proxyCompanyPhoneBean.setName(ss[0]);
                proxyCompanyPhoneBean.setPhone(ss[1]);
                list.add(proxyCompanyPhoneBean);
            }
            proxyCompanyPhoneDialog = new ProxyCompanyPhoneDialog(this, mBuildingDetail.getSellDeveloper(), list);
        }
    }

    public void updateData(NetworkBuildingDetailDTO buildingDetail) {
        if (AbPreconditions.checkNotNullRetureBoolean(buildingDetail)) {
            // Stored before anything else, because the menu, updateHeader, phoneDialog and the
            // event handler all read this field.
            this.mBuildingDetail = buildingDetail;
            // Re-prepares the menu now that a detail exists and the share click can act.
            supportInvalidateOptionsMenu();
            updateHeader();

            // mBuildingDetail must be set before the update goes out. onReceive answers it by
            // building the info fragment from that field.
            BaseResponse response = new BaseResponse<>();
            response.setCmd(ITranCode.ACT_BUILDING_DETAIL_NETWORK_UPDATE);
            TViewWatcher.newInstance().notifyAll(response);

            // replace rather than add, so a later updateData swaps the visitor fragment instead of
            // stacking another one.
            VisitorListFragment fragment = VisitorListFragment.newInstance(mBuildingId, 2);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_visitor, fragment).commit();


            // Receives both the id from the launch and the building id from the response, plus the
            // same category 2 used for favourites and sharing.
            BuildDynamicFragment dynamicFragment = BuildDynamicFragment.newInstance(mBuildingId, this.mBuildingDetail.getBuildingId(), 2);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_building_dynamic, dynamicFragment).commit();


            //屏蔽growingIO
            GrowingIOIgnoreUtils.ignoreFragment(this, dynamicFragment);
            GrowingIOIgnoreUtils.ignoreFragment(this, fragment);

            // Greys the recommend button at load time when there are no publishers; the click
            // handler repeats the check before choosing a dialog.
            if (mBuildingDetail.getPublishUsers() == null || mBuildingDetail.getPublishUsers().size() == 0) {
                btnRecommended.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_solid_dddddd_cccccc_conner_2));
            }
        }
    }

    /**
     * 初始化楼盘信息fragment
     */
    public void initBuildingFragment() {
        // Overwrites the DTO's building id with the id from the launch before the fragment
        // receives the DTO.
        mBuildingDetail.setBuildingId(mBuildingId);
        // newInstance is reached through the field's type, so the result does not depend on the
        // field's current value.
        mBuildingDetailFragment = mBuildingDetailFragment.newInstance(mBuildingDetail);

        // The fragment is added into ll_content next to the header views filled by updateHeader.
        getSupportFragmentManager().beginTransaction().add(R.id.ll_content, mBuildingDetailFragment).commit();
        GrowingIOIgnoreUtils.ignoreFragment(this, mBuildingDetailFragment);
    }


    /**
     * 楼盘详情
     */
    public void getBuildingDetail(boolean isShowLoading) {


        // Bound to the destroy lifecycle; the loading view is passed only when isShowLoading is
        // true. onNext hands the data to updateData, which ignores a null body.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getNetworkBuildingDetail(mBuildingId), bindToLifecycleDestroy(),
                new NetSubscriber<NetworkBuildingDetailDTO>(isShowLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<NetworkBuildingDetailDTO> result) {

                        updateData(result.getData());
                    }
                });
    }

    /**
     * 添加楼盘收藏
     */
    public void collectionBuilding(boolean isShowLoading) {
        // Nothing to toggle before the detail arrives, because the request needs its project id
        // and current state.
        if (mBuildingDetail == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // Sends the project id under "buildingId" and the inverse of the current state, e.g. a
        // favourited building sends isFavor false to remove it.
        map.put("buildingId", mBuildingDetail.getProjectId());
        map.put("isFavor", !mBuildingDetail.isCollection());
        // Category 2 is the same value passed to the fragments and share helpers in this class.
        map.put("buildingCategory", 2);

        AbRxJavaUtils.toSubscribe(TestApi.getInstance().collectionBuildingV2(map), bindToLifecycleDestroy(),
                new NetSubscriber<Boolean>(isShowLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        // 更新楼盘收藏
                        MicroStoreHelper.refreshMicroStoreData();

                        // The local flag is flipped after a successful call rather than read from
                        // the result, so it stays the inverse of what was sent.
                        mBuildingDetail.setCollection(!mBuildingDetail.isCollection());
                        if (mBuildingDetail.isCollection()) {
                            tv_collection.setText(getString(R.string.micro_store_added));
                            //分享楼盘
                            ShareHouseUtils.showShareDialog(NetworkBuildingDetailActivity.this, netWorkLoading, mBuildingDetail.getBuildingId(), 2);
                            iv_collection.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_collection_orange_star));
                        } else {
                            tv_collection.setText(getString(R.string.micro_store_add));
                            AbToast.show(R.string.micro_store_added_hint);
                            iv_collection.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_collection_gray_star));
                        }
                    }
                });
    }

    /**
     * 一键分享
     */
    public void shareHouse() {
        // Sharing needs login; a logged-out user is sent to the login screen and nothing is
        // shared.
        if (AbUserCenter.getLoginTag()) {//已经登录
            getHouseShareURL();
        } else {//未登录
            KJActivityManager.create().goTo(this, new Intent(this, ActivityLogin.class));
        }
    }

    public void getHouseShareURL() {

        // After the share finishes, a building that is not yet favourited leads to
        // showAddToShopDialog, whose confirm button calls collectionBuilding to add it.
        ShareHouseUtils.shareWithMulPlat(this, netWorkLoading, mBuildingDetail.getBuildingId(), 2, new ShareHouseUtils.ClickCallBack() {
            @Override
            public void onShareAfter() {
                if (!mBuildingDetail.isCollection()) {
                    showAddToShopDialog();
                }
            }
        });
    }


    /**
     * Builds a rounded background from a colour resource with corner radius 3 and makes the view
     * visible, so callers need not toggle visibility.
     */
    public void getTagDrawable(View view, @ColorRes int color) {
        view.setBackgroundDrawable(new AbDrawableUtil(this)
                .setBackgroundColor(color)
                .setCornerRadii(3)
                .build());
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 微店添加提示（分享时未添加微店）
     */
    public void showAddToShopDialog() {
        // Confirm adds the building through collectionBuilding with the loading indicator and
        // closes the dialog; cancel or a touch outside only closes it.
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle(R.string.ssdk_oks_share_completed).setMessage(R.string.micro_store_add_ask)
                .setPositiveButton(R.string.micro_store_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectionBuilding(true);
                        mMaterialDialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

}
