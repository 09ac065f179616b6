/*
 * Shows the detail screen for one second-hand sale or rental listing, picked by the houseId and
 * houseType extras that startSelf puts in the intent. initData reads those extras and sends two
 * requests: one loads the listing into secondHouseDetail and then calls refreshUI, the other fills
 * the matched-customer list. The scroll view stays invisible until refreshUI has data. refreshUI
 * also rebuilds the visitor and map fragments and invalidates the menu, so onPrepareOptionsMenu
 * can then show the share and more actions. Most visibility choices depend on whether the current
 * user is the listing's broker, on the rent or sell type, and on the status fields. Clicks go
 * through onClick to the map, calculator, IM, matching, calling and picture preview, and the more
 * menu opens editing or a delete confirmation that closes the screen on success.
 */
package com.kakao.second.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUrlUtils;
import com.common.support.utils.AbUserCenter;
import com.kakao.common.banner.ConvenientBanner;
import com.kakao.common.banner.holder.CBViewHolderCreator;
import com.kakao.second.bean.AddHouseSuccessBean;
import com.kakao.second.bean.MatchTag;
import com.kakao.second.bean.PicUrlAndDescObj;
import com.kakao.second.bean.ProjectVO;
import com.kakao.second.bean.SecondHouseDetail;
import com.kakao.second.bean.SecondMatchResult;
import com.kakao.second.cooperation.CooperationDetailActivity;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.adapter.TagAdapter;
import com.kakao.second.http.SecondApiManager;
import com.kakao.second.match.ActivityMatch;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.control.map.activity.MapOnlyLookActivity;
import com.kakao.topbroker.control.map.fragment.BuildingMapFragment;
import com.kakao.topbroker.control.microstore.fragment.VisitorListFragment;
import com.kakao.topbroker.control.microstore.utils.ShareHouseUtils;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.utils.GrowingIOIgnoreUtils;
import com.kakao.topbroker.support.viewholder.SencondHouseHolderView;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.LocaleUtils;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;
import com.obratro.im.activity.IMActivity;
import com.obratro.im.db.HxToNimDao;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@Deprecated
public class HouseDetailsActivity extends CBaseActivity {
    final int picNumMax = 2;
    /**
     * Starts empty and is replaced by the loaded detail's picture list in refreshUI, so it holds
     * real data only after the first successful load.
     */
    List<PicUrlAndDescObj> picList = new ArrayList<>();
    /**
     * Expansion flag that toggle reads and flips; false means the extra info sections are
     * collapsed, which matches their state before the first toggle.
     */
    boolean isShowInfo = false;
    boolean isShowAllPic = false;
    private LinearLayout mLlAddress;
    private TextView mTvOwnerPhone;
    private TextView mTvOwnerName;
    private ImageView mImgCallOwner;
    private ImageView mImgImOwner;
    private TextView mTvBrokerCompany;
    private TextView mTvBrokerName;
    private TextView mTvLookBuildingUnit;
    private LinearLayout mLlCommissionInfo;
    private TextView mTvDealSuccess;
    private LinearLayout mLlOwnerInfo;
    private TextView mTvCommissionProportion;
    private TextView mTvCommissionRate;
    private LinearLayout mLlCommissionProportion;
    private LinearLayout mLlCommissionRate;
    private LinearLayout mLlBuildingUnit;
    private LinearLayout mLlOtherBroker;
    private LinearLayout mLlOther;
    private LinearLayout mLlOtherInfo;
    private RecyclerView mRecyclerHousePic;
    private LinearLayout mLlCustomer;
    private RecyclerView mRecyclerCustomer;
    private RecyclerBuild recyclerBuildCustomer;
    /**
     * Created in initAdapter and cleared and refilled by matchDemand's callback, so initAdapter
     * has to run before that request is sent.
     */
    private CommonRecyclerviewAdapter adapterCustomer;
    /**
     * Built on the first popup call and reused after that; popup clears its actions and adds them
     * again each time it is shown.
     */
    private IMBottomPopup buttomPopup;
    private TextView mTextView;
    private TextView mTvNumAttention;
    private TextView mTvRegion;
    private TextView mHouseName;
    private LinearLayout mLlFootButton ;
    private TextView mTvPriceTitle;
    private TextView mTvPriceContent;
    private TextView mTvRomType;
    private TextView mTvArea;
    private TextView mTvBuildingUnit;
    private TextView mTvHouseType;
    private TextView mTvFloor;
    private TextView mTvDecorate;
    private LinearLayout mLlAveragePrice;
    private TextView mTvAveragePrice;
    private TextView mTvCreateTime;
    private TextView mTvDevelopers;
    private TextView mTvPropertyType;
    private TextView mTvPropertyName;
    private TextView mTvPropertyPrice;
    private TextView mTvDeliverYear;
    private TextView mTvPackNum;
    private TextView mTvGreenRate;
    private TextView mTvPlotRatio;
    private TextView mTvLoanInfo;
    private TextView mTvTag;
    private TextView mTvCommission;
    private TextView mTvArrow;
    private ImageView mImgArrow;
    private LinearLayout mLlArrow;
    private TextView mTvAddress;
    private TextView mTvRemark;
    private LinearLayout mLlCalculator;
    private FlowTagLayout mFlowTagLayout;
    private TextView mTvApply;
    private TextView mTvIm;
    private TextView mTvLookOwnerInfo;
    private LinearLayout mLlOwner;


    private LinearLayout mLlLookBuildingUnit;
    private LinearLayout mLlHousePic;
    private LinearLayout mLlLookOwnerInfo;
    private RelativeLayout rl_look_pic;
    private ConvenientBanner convenientBanner;
    private ViewGroup viewpage_indicator;
    private TextView tv_decorate_type;
    private TextView tv_region_value;
    /**
     * Replaced on each successful detail load. The banner's holder creator returns whatever this
     * field holds at the moment it is called. A non-null value also means secondHouseDetail was
     * set, because both are assigned together in getHouseDetails.
     */
    private SencondHouseHolderView viewHolder;
    /**
     * Feature-tag adapter attached to mFlowTagLayout in initView; refreshUI clears it and adds the
     * listing's tag names.
     */
    private TagAdapter tagAdapter;
    /**
     * Read from the intent in initData with a default of 0; onReceive reloads only when it is
     * positive.
     */
    private long houseId;
    /**
     * Read from the intent with a default of 0. It is passed to the CooperationUtils sell and rent
     * checks, which choose the endpoints, the price labels and which sections are shown.
     */
    private int houseType;
    private ImageView iv_state;
    private ScrollView mScrollView;
    /**
     * Null until the first successful load. The menu listener, onPrepareOptionsMenu and most
     * onClick branches check it before use, and refreshUI returns early while it is null.
     */
    private SecondHouseDetail secondHouseDetail;
    /**
     * Taken from the detail in refreshUI and may be null. In that case the project-based texts
     * fall back to the placeholder, the map fragment gets zero coordinates, and tapping the
     * address does nothing.
     */
    private ProjectVO project;
    private TextView rightText;

    /**
     * Entry point for opening the screen; the two extras written here are the only inputs initData
     * reads, and a missing extra becomes 0.
     */
    public static void startSelf(Context context, long houseId, int houseType) {
        Intent intent = new Intent(context, HouseDetailsActivity.class);
        // NEW_TASK lets callers start this screen from a non-Activity Context, such as an
        // application context, without the platform rejecting the launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("houseId", houseId);
        intent.putExtra("houseType", houseType);
        context.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        // Sets the title and inflates menu_second_house; both menu items start hidden or shown
        // according to onPrepareOptionsMenu, which depends on the loaded detail.
        headerBar = new HeaderBar(this);
        headerBar.setTitle(getString(R.string.assistant_house_details));
        headerBar.setLineVisibility(View.VISIBLE);
        headerBar.setMenuLayout(R.menu.menu_second_house);
        headerBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Taps before the detail has loaded are swallowed. Returning true marks them as
                // handled, so no other handler sees them.
                if (secondHouseDetail == null) {
                    return true;
                }
                switch (item.getItemId()) {
                    case R.id.action_more: {
                        // Anchors the bottom popup to the window's decor view so it is placed
                        // against the whole screen rather than against the toolbar item.
                        popup(getWindow().getDecorView());
                    }
                    break;
                    case R.id.action_share: {
                        //此处分享前需要做校验
                        if(AbPreconditions.checkNotNullRetureBoolean(secondHouseDetail)) {
                            shareHouse();
                        }
                        break;
                    }
                }
                // Every item is reported as consumed, including ids not matched by the switch.
                return true;
            }
        });
        rightText = headerBar.getRightText();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Called again whenever refreshUI runs supportInvalidateOptionsMenu. Share shows as soon
        // as a detail exists. The more item shows only when the logged-in user is the listing's
        // broker and the status is neither 2 nor 4, which matches the statuses that refreshUI uses
        // to hide the footer buttons.
        if (secondHouseDetail != null) {
            menu.findItem(R.id.action_share).setVisible(true);
            Drawable drawable = getResources().getDrawable(R.drawable.share);
            menu.findItem(R.id.action_share).setIcon(drawable);
            // The broker id is turned into a string because AbUserCenter.checkUser compares string
            // ids.
            if (AbUserCenter.checkUser(secondHouseDetail.getBrokerId() + "") && //判断是否为本人操作
                    secondHouseDetail.getHouseStatus() != 2 && secondHouseDetail.getHouseStatus() != 4) {
                menu.findItem(R.id.action_more).setVisible(true);
            } else {
                menu.findItem(R.id.action_more).setVisible(false);
            }
        } else {
            // With no detail loaded, both items are hidden, so the listener's null guard only
            // matters if the menu is used before the first invalidation.
            menu.findItem(R.id.action_share).setVisible(false);
            menu.findItem(R.id.action_more).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onReceive(BaseResponse response) {
        // An event with code 40003 reloads the detail. It is skipped when houseId is not positive,
        // because a request for id 0 would not match a listing.
        if (response.getWhat() == 40003
                && houseId > 0) {
            getHouseDetails();
        }
        // The base handler always runs, whether or not a reload was started.
        super.onReceive(response);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_assistant_house_details);
    }

    /**
     * Looks up each view once and stores it in the fields that setListener and refreshUI use.
     * Every view used later must be bound here first, or those methods will hit a null field.
     */
    @Override
    protected void initView() {
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mHouseName = (TextView) findViewById(R.id.house_name);
        mTvCommission = (TextView) findViewById(R.id.tv_commission);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        mLlCommissionInfo = (LinearLayout) findViewById(R.id.ll_commission_info);
        mTvPriceTitle = (TextView) findViewById(R.id.tv_price_title);
        mTvPriceContent = (TextView) findViewById(R.id.tv_price_content);
        mTvRomType = (TextView) findViewById(R.id.tv_rom_type);
        mTvArea = (TextView) findViewById(R.id.tv_area);
        mTextView = (TextView) findViewById(R.id.textView);
        mTvNumAttention = (TextView) findViewById(R.id.tv_num_attention);
        mLlBuildingUnit = (LinearLayout) findViewById(R.id.ll_building_unit);
        mLlLookBuildingUnit = (LinearLayout) findViewById(R.id.ll_look_building_unit);
        mTvLookBuildingUnit = (TextView) findViewById(R.id.tv_look_building_unit);
        mTvBuildingUnit = (TextView) findViewById(R.id.tv_building_unit);
        mTvHouseType = (TextView) findViewById(R.id.tv_house_type);
        mTvFloor = (TextView) findViewById(R.id.tv_floor);
        mTvDecorate = (TextView) findViewById(R.id.tv_decorate);
        mLlAveragePrice = (LinearLayout) findViewById(R.id.ll_average_price);
        mTvAveragePrice = (TextView) findViewById(R.id.tv_average_price);
        mTvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        mLlOther = (LinearLayout) findViewById(R.id.ll_other);
        mTvRegion = (TextView) findViewById(R.id.tv_region);
        mTvDevelopers = (TextView) findViewById(R.id.tv_developers);
        mTvPropertyType = (TextView) findViewById(R.id.tv_property_type);
        mTvPropertyName = (TextView) findViewById(R.id.tv_property_name);
        mTvPropertyPrice = (TextView) findViewById(R.id.tv_property_price);
        mTvDeliverYear = (TextView) findViewById(R.id.tv_deliver_year);
        mTvPackNum = (TextView) findViewById(R.id.tv_pack_num);
        mTvGreenRate = (TextView) findViewById(R.id.tv_green_rate);
        mTvPlotRatio = (TextView) findViewById(R.id.tv_plot_ratio);
        mTvCommissionRate = (TextView) findViewById(R.id.tv_commission_rate);
        mTvCommissionProportion = (TextView) findViewById(R.id.tv_commission_proportion);
        mLlCommissionRate = (LinearLayout) findViewById(R.id.ll_commission_rate);
        mLlCommissionProportion = (LinearLayout) findViewById(R.id.ll_commission_proportion);
        mLlOtherInfo = (LinearLayout) findViewById(R.id.ll_other_info);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvLoanInfo = (TextView) findViewById(R.id.tv_loan_info);
        mTvArrow = (TextView) findViewById(R.id.tv_arrow);
        mImgArrow = (ImageView) findViewById(R.id.img_arrow);
        mLlHousePic = (LinearLayout) findViewById(R.id.ll_house_pic);
        mLlCustomer = (LinearLayout) findViewById(R.id.ll_customer);
        mRecyclerCustomer = (RecyclerView) findViewById(R.id.recycler_customer);
        mLlOtherBroker = (LinearLayout) findViewById(R.id.ll_other_broker);
        mTvBrokerName = (TextView) findViewById(R.id.tv_broker_name);
        mTvBrokerCompany = (TextView) findViewById(R.id.tv_broker_company);
        mTvIm = (TextView) findViewById(R.id.tv_im);
        mTvApply = (TextView) findViewById(R.id.tv_apply);
        mLlArrow = (LinearLayout) findViewById(R.id.ll_arrow);
        mLlAddress = (LinearLayout) findViewById(R.id.ll_address);
        mLlCalculator = (LinearLayout) findViewById(R.id.ll_calculator);

        mFlowTagLayout = (FlowTagLayout) findViewById(R.id.mFlowTagLayout);
        mTvDealSuccess = (TextView) findViewById(R.id.tv_deal_success);
        mLlOwner = (LinearLayout) findViewById(R.id.ll_owner);
        mLlLookOwnerInfo = (LinearLayout) findViewById(R.id.ll_look_owner_info);
        mTvLookOwnerInfo = (TextView) findViewById(R.id.tv_look_owner_info);
        mLlOwnerInfo = (LinearLayout) findViewById(R.id.ll_owner_info);
        mTvOwnerName = (TextView) findViewById(R.id.tv_owner_name);
        mTvOwnerPhone = (TextView) findViewById(R.id.tv_owner_phone);
        mImgCallOwner = (ImageView) findViewById(R.id.img_call_owner);
        mImgImOwner = (ImageView) findViewById(R.id.img_im_owner);

        mLlFootButton = (LinearLayout) findViewById(R.id.ll_foot_button);

        // findView appears to be the base class's typed lookup, so these assignments need no cast,
        // unlike the findViewById calls above.
        iv_state = this.findView(R.id.iv_state);
        convenientBanner = this.findView(R.id.convenientBanner);
        rl_look_pic = this.findView(R.id.rl_look_pic);
        viewpage_indicator = this.findView(R.id.viewpage_indicator);
        tv_decorate_type = this.findView(R.id.tv_decorate_type);
        tv_region_value = this.findView(R.id.tv_region_value);
        // Hidden until refreshUI makes it visible, so empty placeholders are never shown while the
        // request is running. If the load fails or returns no data, the screen stays blank.
        mScrollView.setVisibility(View.INVISIBLE);

        // The tag adapter is attached once here, and refreshUI only swaps its contents.
        tagAdapter = new TagAdapter(this, R.layout.item_tag_house_feature);
        mFlowTagLayout.setAdapter(tagAdapter);
        mFlowTagLayout.setTagCheckedMode(0);
    }

    @Override
    protected void initData() {
        // The extras must be read before the two requests, because both use houseType to pick the
        // sell or rent endpoint and houseId as the key.
        houseType = getIntent().getIntExtra("houseType", 0);
        houseId = getIntent().getLongExtra("houseId", 0);
        // Must come before matchDemand, whose callback writes into adapterCustomer.
        initAdapter();
        getHouseDetails();
        matchDemand();
    }

    @Override
    protected void setListener() {
        // The activity itself is the click listener for each of these views, and onClick
        // dispatches on the view id.
        mLlArrow.setOnClickListener(this);
        mTvIm.setOnClickListener(this);
        mTvApply.setOnClickListener(this);
        mLlAddress.setOnClickListener(this);
        mLlCalculator.setOnClickListener(this);
        mTvLookBuildingUnit.setOnClickListener(this);
        mTvLookOwnerInfo.setOnClickListener(this);
        mImgCallOwner.setOnClickListener(this);
        mTvDealSuccess.setOnClickListener(this);
        mImgImOwner.setOnClickListener(this);

        rl_look_pic.setOnClickListener(this);
    }

    /**
     * If the banner already has pages, only its data is swapped and refreshed, so a reload does
     * not rebuild it. Otherwise it is set up only when the new list has at least one picture; an
     * empty first list leaves the banner with no pages.
     */
    public void refreshBanner(final List<PicUrlAndDescObj> decorateDtoList) {
        if (AbPreconditions.checkNotEmptyList(convenientBanner.getmDatas())) {
            // This branch also accepts an empty new list, so a reload with no pictures empties an
            // existing banner instead of keeping the old pages.
            convenientBanner.setmDatas(decorateDtoList);
            convenientBanner.notifyDataSetChanged();
        } else {
            if (AbPreconditions.checkNotEmptyList(decorateDtoList)) {
                // The creator returns the shared viewHolder field rather than a new instance, so
                // each page uses the holder built from the current secondHouseDetail.
                convenientBanner.setPages(
                        new CBViewHolderCreator<SencondHouseHolderView>() {
                            @Override
                            public SencondHouseHolderView createHolder() {
                                // Returns the field's value at the time of the call, which
                                // getHouseDetails always sets before refreshUI reaches this
                                // method.
                                return viewHolder;
                            }
                        }, decorateDtoList)
                        .setPageIndicator()
                        //设置指示器的方向，左边、右边还是中间
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .startTurning(4000)
                        .setPageIndicator(viewpage_indicator, new int[]{R.drawable.indicator_rec, R.drawable.indicator_rec_selected_grey})  //设置指示器的图片
                        .setCanLoop(decorateDtoList.size() > 1);
            }
        }
    }

    /**
     * Dispatches every click registered in setListener. Most branches need the detail and show the
     * data-error toast, or simply return, when it is missing.
     */
    @Override
    public void onClick(View v) {
        // Lets the base class handle its own views before the id switch below.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_address: { //查看地址
                // project is set only by refreshUI, so this tap is ignored before the load or when
                // the listing has no project.
                if (project == null) {
                    return;
                }
                Intent intent = new Intent(this, MapOnlyLookActivity.class);
                // Coordinates are put in as strings by concatenating with an empty string, so the
                // receiving screen must read them with getStringExtra.
                intent.putExtra("Lat", "" + project.getLatitude());
                intent.putExtra("Lng", "" + project.getLongitude());
                startActivity(intent);
            }
            break;
            case R.id.ll_calculator: {//房贷计算器
                // The calculator URL comes from the channel configuration, so which page opens
                // depends on the build flavor. An empty title is passed.
                ActivityWebView.start(this, FlavorUtils.getInstance().getChannelConfig().getCalculatorUrl(), "");
            }
            break;
            case R.id.ll_arrow:
                toggle();
                break;
            case R.id.tv_im: {//IM用户
                // Chatting needs the broker's IM uid; without it, the toast is shown instead of
                // opening an empty conversation.
                if (secondHouseDetail == null || TextUtils.isEmpty(secondHouseDetail.getNimUid())) {
                    AbToast.show(R.string.tb_data_error);
                    return;
                }
                IMActivity.launch(this, secondHouseDetail.getNimUid());
            }
            break;
            case R.id.tv_apply: {
                if (secondHouseDetail == null) {
                    AbToast.show(R.string.tb_data_error);
                    return;
                }
                // The current user's own listing can start matching only when it has a positive
                // customer id and a non-empty unit location. If either is missing, the toast is
                // shown. Other brokers' listings skip this check.
                if (AbUserCenter.checkUser(this.secondHouseDetail.getBrokerId() + "") && //自己的房源
                        (this.secondHouseDetail.getCustomerId() <= 0 || TextUtils.isEmpty(this.secondHouseDetail.getRoomDetailLocationInfo()))) {
                    AbToast.show(R.string.assiatant_toast_10);
                    return;
                }
                ActivityMatch.start(this, secondHouseDetail);
            }
            break;
            case R.id.tv_deal_success: {
                if (secondHouseDetail != null) {
                    // Opens the cooperation record for the listing. The button is shown only for
                    // status 2 on the user's own listing, as set in refreshUI.
                    CooperationDetailActivity.startSelf(this, secondHouseDetail.getCooperationId());
                } else {
                    AbToast.show(R.string.tb_data_error);
                }
            }
            break;
            case R.id.tv_look_building_unit://查看单位
                // Shows the unit location that refreshUI placed in mTvBuildingUnit and removes the
                // button that hid it. The action is one-way until the next refreshUI.
                mLlLookBuildingUnit.setVisibility(View.GONE);
                mTvBuildingUnit.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_look_owner_info://查看业主信息
                // If the owner details are visible, they are hidden and the label changes to show;
                // otherwise they are shown, the label changes to collapse, and the container
                // holding the button is also hidden.
                if (mLlOwnerInfo.getVisibility() == View.VISIBLE) {
                    mTvLookOwnerInfo.setText(R.string.tb_click_show);
                    mLlOwnerInfo.setVisibility(View.GONE);
                } else {
                    mTvLookOwnerInfo.setText(R.string.sys_collapse);
                    mLlOwnerInfo.setVisibility(View.VISIBLE);
                    mLlLookOwnerInfo.setVisibility(View.GONE);
                }
                break;
            case R.id.img_call_owner://电话
                if (secondHouseDetail == null) {
                    AbToast.show(R.string.tb_data_error);
                    return;
                }
                // A positive client id uses the relay-number lookup in getALiCall. Otherwise the
                // owner's own phone numbers are offered in a popup.
                if (secondHouseDetail.getClientId() > 0) {
                    // The long client id is narrowed to int because getALiCall and the API call
                    // take an int.
                    getALiCall((int) secondHouseDetail.getClientId(), secondHouseDetail.getCustomerName());
                } else {
                    showSelectPhones(mImgCallOwner);
                }
                break;
            case R.id.img_im_owner://IM用户被委托用户
                if (secondHouseDetail == null) {
                    return;
                }
                // IM with the client opens only on the user's own listing, when a client IM uid
                // exists and isHired is true; the same three conditions make the icon visible in
                // refreshUI.
                Boolean self = AbUserCenter.checkUser(secondHouseDetail.getBrokerId() + "");
                if (self && !TextUtils.isEmpty(secondHouseDetail.getClientNimUid()) && secondHouseDetail.isHired()) {
                    IMActivity.launch(this, secondHouseDetail.getClientNimUid());
                }
                break;
            case R.id.rl_look_pic: {//预览图片
                // viewHolder is set only together with a non-null secondHouseDetail, so the detail
                // can be used safely here. Preview starts at the first picture.
                if (viewHolder != null) {
                    viewHolder.lookBigImg(secondHouseDetail.getPicUrlAndDescObjList(), 0);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Fills every section from secondHouseDetail and does nothing while it is null. It runs after
     * each successful load, including reloads from onReceive, so it sets every visibility
     * explicitly instead of relying on layout defaults.
     */
    private void refreshUI() {
        if (secondHouseDetail == null) {
            return;
        }

        // The picture section is shown only for a non-null, non-empty list, and refreshBanner
        // below handles the same list.
        if (secondHouseDetail.getPicUrlAndDescObjList() != null &&
                secondHouseDetail.getPicUrlAndDescObjList().size() > 0) {
            mLlHousePic.setVisibility(View.VISIBLE);
        } else {
            mLlHousePic.setVisibility(View.GONE);
        }
        // Makes the menu run onPrepareOptionsMenu again now that the detail exists, so share and
        // more can appear.
        supportInvalidateOptionsMenu();
        refreshBanner(secondHouseDetail.getPicUrlAndDescObjList());
        mScrollView.setVisibility(View.VISIBLE);
        picList = secondHouseDetail.getPicUrlAndDescObjList();
        project = secondHouseDetail.getProjectVO();
        // Each call replaces both fragment containers, so a reload swaps in new visitor and map
        // fragments instead of adding more.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        VisitorListFragment mVisitorFragment = VisitorListFragment.newInstance(secondHouseDetail.getHouseId(),3);
        fragmentTransaction.replace(R.id.fragment_visitor, mVisitorFragment);
        if (project != null) {
            // Without a project, the map fragment is still created with zero coordinates and an
            // empty address, so the container is never left with a stale map.
            BuildingMapFragment buildingMapFragment = BuildingMapFragment.newInstance(project.getLatitude(), project.getLongitude(), project.getAddress());
            fragmentTransaction.replace(R.id.fragment_map, buildingMapFragment);
        } else {
            BuildingMapFragment buildingMapFragment = BuildingMapFragment.newInstance(0, 0, "");
            fragmentTransaction.replace(R.id.fragment_map, buildingMapFragment);
        }
        // The request callback can arrive after the activity has saved its state.
        // commitAllowingStateLoss avoids the exception a plain commit would throw in that case.
        fragmentTransaction.commitAllowingStateLoss();
        // Applied to the new visitor fragment on each refresh, because the fragment instance
        // changes every time.
        GrowingIOIgnoreUtils.ignoreFragment(this,mVisitorFragment);


        // The stored rate is divided by 100000. For example, a raw value of 2000 gives 0.02.
        float commissionRate = secondHouseDetail.getCommissionRate() / 1000f / 100f;
        // price here holds the build area, not a price, and it is used as the divisor for the
        // average price below.
        double money = CooperationUtils.getDouble(secondHouseDetail.getPrice());
        double price = CooperationUtils.getDouble(secondHouseDetail.getBuildArea());
        mHouseName.setText(project != null ? project.getProjectName() : "");

        if (AbUserCenter.checkUser(secondHouseDetail.getBrokerId() + "")) {//自己的房源按业主比例
            // The commission is rate × price × share / 10, rounded. With rate 0.02, price 300 and
            // owner share 5, that is 0.02 × 300 × 5 / 10 = 3. The user's own listing uses the
            // owner share.
            mTvCommission.setText(String.format(getString(R.string.assistant_money_unit_1), Math.round(commissionRate * money * secondHouseDetail.getOwnerScale() / 10)));
        } else {//非自己房源按客户比例
            // Another broker's listing uses the customer share in the same formula. With rate
            // 0.02, price 300 and customer share 4, the result is round(2.4) = 2.
            mTvCommission.setText(String.format(getString(R.string.assistant_money_unit_1), Math.round(commissionRate * money * secondHouseDetail.getCustomerScale() / 10)));
        }

        SpannableString unit2 = new SpannableString(getString(R.string.sec_area_unit));
        // The unit suffix is drawn at 11 dp. The true flag makes AbsoluteSizeSpan treat the size
        // as density-independent, so the unit appears smaller than the number it follows.
        unit2.setSpan(new AbsoluteSizeSpan(11, true), 0, unit2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mTvPriceContent.setText(CooperationUtils.getPriceStr(houseType, secondHouseDetail.getPrice()));
        SpannableString unit1;
        // Rent listings get the rent title and rental unit; everything else gets the sale title
        // and sale price unit.
        if (CooperationUtils.isRent(houseType)) {//租房
            mTvPriceTitle.setText(getString(R.string.assistant_rent_house_price));
            unit1 = new SpannableString(getString(R.string.sec_price_rental));
        } else {//售房
            mTvPriceTitle.setText(getString(R.string.assistant_sell_house_price));
            unit1 = new SpannableString(getString(R.string.sec_price_unit_wy));
        }
        unit1.setSpan(new AbsoluteSizeSpan(11, true), 0, unit1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Joins the formatted price with the smaller unit span in one SpannableStringBuilder, so
        // the size span stays attached to the unit only.
        mTvPriceContent.setText(new SpannableStringBuilder()
                .append(CooperationUtils.getPriceStr(houseType, secondHouseDetail.getPrice()))
                .append(unit1));

        // The area double is turned into text by concatenation, so a whole number still shows a
        // decimal, for example 100.0, followed by the area unit.
        mTvArea.setText(new SpannableStringBuilder()
                .append(price + "")
                .append(unit2));

        mTvNumAttention.setText(String.format(getString(R.string.assistant_view_num), secondHouseDetail.getViewNum()));

        // Joins the room, hall, toilet, kitchen and balcony names directly with no separator, so
        // each name has to include its own wording.
        mTvRomType.setText(new StringBuilder().append(secondHouseDetail.getRoomName())
                .append(secondHouseDetail.getHallName())
                .append(secondHouseDetail.getToiletName())
                .append(secondHouseDetail.getKitchenName())
                .append(secondHouseDetail.getBalconyName()));

        // With no location info, the placeholder is shown at once. With location info, the text is
        // filled in but kept behind the reveal button handled in onClick.
        mTvBuildingUnit.setText(getEmptyStr(secondHouseDetail.getRoomDetailLocationInfo()));

        if (TextUtils.isEmpty(secondHouseDetail.getRoomDetailLocationInfo())) {
            mTvBuildingUnit.setVisibility(View.VISIBLE);
            mLlLookBuildingUnit.setVisibility(View.GONE);
        } else {
            mTvBuildingUnit.setVisibility(View.GONE);
            mLlLookBuildingUnit.setVisibility(View.VISIBLE);
        }

        mTvHouseType.setText(getEmptyStr(secondHouseDetail.getRoomStyleName()));

        // The user's own listing shows the exact floor and total floors through the format string;
        // other listings get only the floor range text.
        if (AbUserCenter.checkUser(secondHouseDetail.getBrokerId() + "")) {//自己的房源
            mTvFloor.setText(String.format(getString(R.string.assistant_house_floor_content),
                    secondHouseDetail.getFloor(), secondHouseDetail.getTotalFloor()));
        } else {//非自己的房源
            mTvFloor.setText(secondHouseDetail.getFloorRange());
        }

        mTvDecorate.setText(getEmptyStr(secondHouseDetail.getDecorateLevelName()));

        // Rentals have no average price row. For sales, a positive area gives round(price / area):
        // for example, 300 over 100 gives 3. An area of zero or less shows the placeholder, which
        // avoids dividing by zero.
        if (CooperationUtils.isRent(houseType)) {
            mLlAveragePrice.setVisibility(View.GONE);
        } else {
            mLlAveragePrice.setVisibility(View.VISIBLE);
            mTvAveragePrice.setText(price > 0 ? String.format(getString(R.string.assistant_money_unit_8), Math.round(money / price)) : getEmptyStr(""));
        }

        // The creation time is formatted with the given pattern, and an empty result falls back to
        // the placeholder.
        mTvCreateTime.setText(getEmptyStr(LocaleUtils.getCurrentTime(secondHouseDetail.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));

        mTvRegion.setText(getEmptyStr(project != null ? project.getDistrictName() : ""));

        mTvDevelopers.setText(getEmptyStr(project != null ? project.getBuildingDeveloper() : ""));

        mTvPropertyType.setText(getEmptyStr(secondHouseDetail.getPropertyName()));

        mTvPropertyName.setText(getEmptyStr(project != null ? project.getPropertyMngCorpName() : ""));

        // Property fees are shown only when a project exists and its fee is positive; otherwise
        // the placeholder is shown.
        if (project != null && project.getPropertyPrice() > 0) {
            mTvPropertyPrice.setText(String.format(getString(R.string.assistant_money_unit_7), CooperationUtils.getDouble(project.getPropertyPrice())));
        } else {
            mTvPropertyPrice.setText(getEmptyStr(""));
        }
        mTvDeliverYear.setText(getEmptyStr(project != null ? project.getDeliverYear() : ""));

        mTvPackNum.setText(getEmptyStr(project != null ? project.getParkDescription() : ""));

        // Green rate and plot ratio follow the same rule: they are shown only when positive, the
        // green rate with a percent sign added.
        mTvGreenRate.setText(getEmptyStr(project != null && project.getGreenRate() > 0 ? CooperationUtils.getDouble(project.getGreenRate()) + "%" : ""));

        mTvPlotRatio.setText(getEmptyStr(project != null && project.getPlotRatio() > 0 ? CooperationUtils.getDouble(project.getPlotRatio()) + "" : ""));

        // Shows the rate as a percentage. With a rate of 0.02, the value passed to getTwoDecimals
        // is 2.0, followed by a percent sign.
        mTvCommissionRate.setText(getString(R.string.assistant_deal_success_all_money) + CooperationUtils.getTwoDecimals(commissionRate * 100) + "%");

        // This row always uses the owner share, even for other brokers' listings, unlike the
        // commission amount above.
        mTvCommissionProportion.setText(getEmptyStr(CooperationUtils.getProportionStr(this, secondHouseDetail.getOwnerScale())));

        List<String> tagList = secondHouseDetail.getTagNameList();

        // The tag layout is shown and refilled only when tags exist. Clearing first means a reload
        // never duplicates earlier tags.
        if (tagList != null && tagList.size() > 0) {
            mFlowTagLayout.setVisibility(View.VISIBLE);
            tagAdapter.clear();
            tagAdapter.addAll(tagList);
        } else {
            mFlowTagLayout.setVisibility(View.GONE);
        }

        mTvRemark.setText(getEmptyStr(secondHouseDetail.getRemark()));

        // The address falls back to the placeholder before the block-name prefix is added in
        // createAddress.
        mTvAddress.setText(createAddress(getEmptyStr(project != null ? project.getAddress() : ""), secondHouseDetail));

        // Rentals hide the calculator row. For sales, the loan text uses "50%" when propertyId is
        // 3 and "30%" otherwise, along with the down payment and monthly payment.
        if (CooperationUtils.isRent(houseType)) {
            mLlCalculator.setVisibility(View.GONE);
        } else {
            mLlCalculator.setVisibility(View.VISIBLE);
            String loanInfo = "";
            if (secondHouseDetail.getPropertyId() == 3) {
                loanInfo = String.format(getResources().getString(R.string.assistant_loan_info), "50%", secondHouseDetail.getDownPayment(), secondHouseDetail.getMonthlyPayment());
            } else {
                loanInfo = String.format(getResources().getString(R.string.assistant_loan_info), "30%", secondHouseDetail.getDownPayment(), secondHouseDetail.getMonthlyPayment());
            }

            // The formatted text is parsed as HTML, so markup in the string resource is shown as
            // styling rather than as raw tags.
            mTvLoanInfo.setText(Html.fromHtml(loanInfo));
        }

        // Only isOpen 1 shows the footer buttons and all commission views; any other value hides
        // them. The status checks further down can still hide the footer afterward.
        if (secondHouseDetail.getIsOpen() == 1) {
            mLlFootButton.setVisibility(View.VISIBLE);

            mTvCommission.setVisibility(View.VISIBLE);
            mLlCommissionProportion.setVisibility(View.VISIBLE);
            mLlCommissionRate.setVisibility(View.VISIBLE);
            mLlCommissionInfo.setVisibility(View.VISIBLE);
        } else {
            mLlFootButton.setVisibility(View.GONE);

            mTvCommission.setVisibility(View.GONE);
            mLlCommissionProportion.setVisibility(View.GONE);
            mLlCommissionRate.setVisibility(View.GONE);
            mLlCommissionInfo.setVisibility(View.GONE);
        }

        // The user's own listing shows the unit and owner sections and hides the other-broker card
        // and chat button. Other listings get the reverse.
        if (AbUserCenter.checkUser(secondHouseDetail.getBrokerId() + "")) {//自己的房源
            mLlOtherBroker.setVisibility(View.GONE);
            mTvIm.setVisibility(View.GONE);

            mLlBuildingUnit.setVisibility(View.VISIBLE);

            //业主信息
            if (TextUtils.isEmpty(secondHouseDetail.getCustomerName())) {
                // An owner without a name hides the whole owner block, including the call and IM
                // icons inside it.
                mLlOwner.setVisibility(View.GONE);
            } else {
                // The avatar view is looked up here instead of in initView, and it falls back to
                // the default_male drawable.
                ImageLoaderUtils.loadImageDefault(AbUrlUtils.getImgUrl(secondHouseDetail.getImgServerUrl(), secondHouseDetail.getCustomerPicUrl()), (ImageView) findViewById(R.id.img_customer), R.drawable.default_male);
                mLlOwner.setVisibility(View.VISIBLE);
                mTvOwnerName.setText(secondHouseDetail.getCustomerName());
                // Shows only the first of the owner's phone numbers; the call action can offer all
                // of them through showSelectPhones.
                if (secondHouseDetail.getBrokerCustomerPhone() != null && secondHouseDetail.getBrokerCustomerPhone().size() > 0) {
                    mTvOwnerPhone.setText(secondHouseDetail.getBrokerCustomerPhone().get(0).getVisiablePhone());
                } else {
                    mTvOwnerPhone.setText("");
                }
                // The call icon is hidden but keeps its space when no phone number is shown.
                if(TextUtils.isEmpty(mTvOwnerPhone.getText())){
                    mImgCallOwner.setVisibility(View.INVISIBLE);
                }else{
                    mImgCallOwner.setVisibility(View.VISIBLE);
                }
            }
            //有客户但未委托时不显示打电话
            if(secondHouseDetail.getClientId() > 0 && !secondHouseDetail.isHired()){
                // This runs after the phone check above, so it overrides a visible call icon
                // whenever a client exists but isHired is false.
                mImgCallOwner.setVisibility(View.INVISIBLE);
            }
            // The IM icon needs both a client IM uid and isHired, the same conditions onClick
            // checks before launching the chat.
            if (!TextUtils.isEmpty(secondHouseDetail.getClientNimUid()) && secondHouseDetail.isHired()) {
                mImgImOwner.setVisibility(View.VISIBLE);
            } else {
                mImgImOwner.setVisibility(View.INVISIBLE);
            }
        } else {
            mLlBuildingUnit.setVisibility(View.GONE);
            mLlOwner.setVisibility(View.GONE);
            // isKber listings get the orange tag with its own text; other listings hide the tag.
            if (this.secondHouseDetail.isKber()) {
                mTvTag.setVisibility(View.VISIBLE);
                mTvTag.setBackgroundResource(R.drawable.tag_sys_orange_alpha);
                mTvTag.setTextColor(getResources().getColor(R.color.sys_orange));
                mTvTag.setText(R.string.assistant_tag_kber_house);
            } else {
                mTvTag.setVisibility(View.GONE);
            }
            mLlOtherBroker.setVisibility(View.VISIBLE);
            mTvIm.setVisibility(View.VISIBLE);
            mTvBrokerName.setText(secondHouseDetail.getBrokerName());
            mTvBrokerCompany.setText(secondHouseDetail.getBrokerCompanyName());
        }
        // Placed after the isOpen block on purpose: statuses 2 and 4 hide the footer even when
        // isOpen would have shown it.
        if (secondHouseDetail.getHouseStatus() == 2 || secondHouseDetail.getHouseStatus() == 4) {
            mLlFootButton.setVisibility(View.GONE);
        }

        // Status 2 on the user's own listing shows the deal-success button and hides the footer;
        // every other case hides that button.
        if (secondHouseDetail.getHouseStatus() == 2 && AbUserCenter.checkUser(secondHouseDetail.getBrokerId() + "")) {
            mTvDealSuccess.setVisibility(View.VISIBLE);
            mLlFootButton.setVisibility(View.GONE);
        } else {
            mTvDealSuccess.setVisibility(View.GONE);
        }
        // getDecoType and the block name fill the two summary fields near the banner.
        tv_decorate_type.setText(getDecoType());
        tv_region_value.setText(getEmptyStr(secondHouseDetail.getBlockName()));

        // Only saleStatus 1 shows the stamp image, chosen by the sell check: the tag_done drawable
        // for sale listings and the tag_rend drawable for others.
        if (secondHouseDetail.getSaleStatus() == 1) {
            iv_state.setVisibility(View.VISIBLE);
            if (CooperationUtils.isSell(houseType)) {
                iv_state.setImageDrawable(BaseLibConfig.context.getResources().getDrawable(R.drawable.tag_done));
            } else {
                iv_state.setImageDrawable(BaseLibConfig.context.getResources().getDrawable(R.drawable.tag_rend));
            }
        } else {
            iv_state.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the decoration code into text: 1, 2 and 3 give the three decoration strings, and any
     * other value gives the placeholder. The detail must be loaded before this is called.
     */
    public String getDecoType() {
        if (secondHouseDetail.getDecoration() == 1) {
            return getString(R.string.sys_well_deco);
        } else if (secondHouseDetail.getDecoration() == 2) {
            return getString(R.string.sys_normal_deco);
        } else if (secondHouseDetail.getDecoration() == 3) {
            return getString(R.string.sys_naked_deco);
        } else {
            return getString(R.string.sys_nothing);
        }
    }

    /**
     * Adds the fixed location label in front of the address. When a block name exists, it goes in
     * square brackets first: block A with address X gives 位置:[A] X.
     */
    private String createAddress(String address, SecondHouseDetail secondHouseDetail) {
        if (TextUtils.isEmpty(secondHouseDetail.getBlockName())) {
            return "位置:" + address;
        }
        return String.format("位置:[%s] %s", secondHouseDetail.getBlockName(), address);
    }

    /**
     * Null or empty input returns the localized placeholder string, so every optional field shows
     * the same text when it has no value.
     */
    private String getEmptyStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return getString(R.string.sys_nothing);
        }
        return str;
    }

    /**
     * Builds the adapter for matched customers. Each row shows a spacer only at position 0, the
     * avatar and name, and the phone and tag only for the current user's own matches.
     */
    private void initAdapter() {
        adapterCustomer = new CommonRecyclerviewAdapter<SecondMatchResult>(this, R.layout.assistant_item_customer) {
            @Override
            protected void convert(ViewRecycleHolder holder, SecondMatchResult item, int position) {
                if (position == 0) {
                    holder.setVisible(R.id.view_empty, true);
                } else {
                    holder.setVisible(R.id.view_empty, false);
                }
                ImageLoaderUtils.loadImageDefault(item.getPicUrl(), (ImageView) holder.getView(R.id.img_head), R.drawable.default_male);
                holder.setText(R.id.tv_name, item.getTitleName());

                // Phone numbers of other brokers' customers are never shown. Own matches show the
                // first phone only when one exists, and hide the phone view otherwise.
                if (AbUserCenter.checkUser(item.getBrokerId() + "")) {
                    holder.setVisible(R.id.tv_tag, true);
                    if (item.getCustomerPhone() != null && item.getCustomerPhone().size() > 0) {
                        holder.setText(R.id.tv_phone, item.getCustomerPhone().get(0).getPhone());
                        holder.setVisible(R.id.tv_phone, true);
                    } else {
                        holder.setText(R.id.tv_phone, "");
                        holder.setVisible(R.id.tv_phone, false);
                    }
                } else {
                    holder.setVisible(R.id.tv_tag, false);
                    holder.setText(R.id.tv_phone, "");
                    holder.setVisible(R.id.tv_phone, false);
                }
                List<MatchTag> tagList = item.getMatchResultTagDTO();
                if (tagList != null && tagList.size() > 0) {
                    // Uses the last three match tags for the price, area and room slots. With five
                    // tags, start is 2, so indexes 2, 3 and 4 are used. With two tags, start
                    // becomes 0, indexes 0 and 1 are filled and the room slot is left empty.
                    int start = tagList.size() - 3;
                    start = start < 0 ? 0 : start;
                    if (tagList.size() > start) {
                        holder.setText(R.id.tv_price, tagList.get(start).getTagName());
                    } else {
                        holder.setText(R.id.tv_price, "");
                    }
                    if (tagList.size() > start + 1) {
                        holder.setText(R.id.tv_area, tagList.get(start + 1).getTagName());
                    } else {
                        holder.setText(R.id.tv_area, "");
                    }
                    if (tagList.size() > start + 2) {
                        holder.setText(R.id.tv_room, tagList.get(start + 2).getTagName());
                    } else {
                        holder.setText(R.id.tv_room, "");
                    }
                } else {
                    holder.setText(R.id.tv_price, "");
                    holder.setText(R.id.tv_area, "");
                    holder.setText(R.id.tv_room, "");
                }
            }
        };
        // Attaches the adapter to the customer list once. matchDemand then only changes the
        // adapter's data.
        recyclerBuildCustomer = new RecyclerBuild(mRecyclerCustomer)
                .setLinerLayout(false)
                .bindAdapter(adapterCustomer, true);
    }

    /**
     * Shows the edit and delete sheet for the user's own listing. The item values 1 and 2 set
     * below are what the switch in the listener uses.
     */
    private void popup(View view) {
        if (null == buttomPopup) {
            buttomPopup = new IMBottomPopup(this, -1, -1, new IMBottomPopup.OnPopupItemOnClickListener() {
                @Override
                public void onPopupItemClick(IMActionPopupItem item, int position) {
                    switch (item.mItemValue) {
                        case 1:
                            //编辑
                            AddHouseSuccessBean bean = new AddHouseSuccessBean();
                            // Editing needs only the id and type, so the edit screen loads the
                            // listing itself.
                            bean.setHouseId(houseId);
                            bean.setHouseType(houseType);
                            ActivityEditHouse.start(HouseDetailsActivity.this, bean);
                            break;
                        case 2:
                            // Delete goes through a confirmation dialog instead of deleting right
                            // away.
                            showDeleteDialog();
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            // When the popup is reused, its old actions are removed first so the two items are not
            // added again on every open.
            buttomPopup.cleanAction();
        }

        // The labels are wrapped in font tags and parsed as HTML so delete is drawn in a different
        // color from edit.
        buttomPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + getString(R.string.assistant_compile) + "</font>")
                , false, 1, false));
        buttomPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#f64c48>" + getString(R.string.sys_delete) + "</font>")
                , false, 2, false));
        buttomPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + getString(R.string.sys_cancel) + "</font>"));
        buttomPopup.showPop(view);
    }

    /**
     * Shows or hides the two extra info sections together and updates the arrow text and icon to
     * match.
     */
    private void toggle() {
        if (isShowInfo) {
            isShowInfo = false;
            mLlOtherInfo.setVisibility(View.GONE);
            mLlOther.setVisibility(View.GONE);
            mTvArrow.setText(getString(R.string.sys_show_more));
            mImgArrow.setImageResource(R.drawable.arrowdown);
            // When collapsing, the scroll position is set to 150 dp, converted to pixels, so the
            // view does not stay scrolled past content that has just been removed.
            mScrollView.scrollTo(0, ScreenUtil.dip2px(150));
        } else {
            isShowInfo = true;
            mLlOtherInfo.setVisibility(View.VISIBLE);
            mLlOther.setVisibility(View.VISIBLE);
            mTvArrow.setText(getString(R.string.sys_collapse));
            mImgArrow.setImageResource(R.drawable.arrowup);
        }
    }

    /**
     * Loads the listing from the sell or rent endpoint, depending on houseType. The subscription
     * is tied to the destroy lifecycle and shows the loading view while it runs.
     */
    private void getHouseDetails() {
        Observable<KKHttpResult<SecondHouseDetail>> observable = CooperationUtils.isSell(houseType) ?
                SecondApiManager.getInstance().getSellHouseDetails(houseId)
                : SecondApiManager.getInstance().getRentHouseDetails(houseId);
        AbRxJavaUtils.toSubscribe(observable, bindToLifecycleDestroy(), new NetSubscriber<SecondHouseDetail>((netWorkLoading)) {
            @Override
            public void onNext(KKHttpResult<SecondHouseDetail> stringHttpResult) {
                // A null result or null data returns without calling refreshUI, so the previous
                // detail and the screen stay as they were.
                if (stringHttpResult == null || stringHttpResult.getData() == null) {
                    return;
                }
                secondHouseDetail = stringHttpResult.getData();
                if (secondHouseDetail != null) {
                    // The holder is rebuilt from the new detail before refreshUI, because
                    // refreshBanner and the preview click read this field.
                    viewHolder = new SencondHouseHolderView(secondHouseDetail);
                    //保存IM用户到数据库
                    HxToNimDao.saveAndUpdate(secondHouseDetail.getNimUid(), secondHouseDetail.getEasemobId(), secondHouseDetail.isActiveNimBroker());
                    // Saves the IM id mapping for both the broker and the client, so later chats
                    // can resolve either party.
                    HxToNimDao.saveAndUpdate(secondHouseDetail.getClientNimUid(), secondHouseDetail.getClientEasemob(), secondHouseDetail.isClientActiveNimKber());
                }
                // Runs even if the detail is null, but refreshUI returns early in that case.
                refreshUI();
            }
        });
    }

    /**
     * Asks for page 1 with 10 matched demands from the sell or rent endpoint. No loading view is
     * passed, so this request runs without a loading indicator.
     */
    private void matchDemand() {
        Observable<KKHttpResult<List<SecondMatchResult>>> observable = CooperationUtils.isSell(houseType) ?
                SecondApiManager.getInstance().matchSellDemand(houseId, 1, 10)
                : SecondApiManager.getInstance().matchRentDemand(houseId, 1, 10);

        AbRxJavaUtils.toSubscribe(observable, bindToLifecycleDestroy(), new NetSubscriber<List<SecondMatchResult>>() {
            @Override
            public void onNext(KKHttpResult<List<SecondMatchResult>> stringHttpResult) {
                if (stringHttpResult == null || stringHttpResult.getData() == null) {
                    return;
                }
                // The list is cleared and refilled on each result, and the section is hidden when
                // the server returns an empty list.
                adapterCustomer.clear();
                adapterCustomer.addAll(stringHttpResult.getData());
                if (adapterCustomer.getItemCount() > 0) {
                    mLlCustomer.setVisibility(View.VISIBLE);
                } else {
                    mLlCustomer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 删除房源
     */
    public void deleteHouse(boolean showLoading) {
        // Uses the loaded detail's id, so it is reached only from the delete dialog, which opens
        // from the menu guarded against a null detail. Passing false for showLoading gives the
        // subscriber a null loading view.
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().deleteHouse(
                secondHouseDetail.getHouseId()), bindToLifecycleDestroy(), new NetSubscriber<String>(showLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<String> stringHttpResult) {
                // On a successful delete, the screen closes, because the listing no longer exists.
                finish();
            }
        });
    }

    /**
     * Requests a relay phone number for the customer and shows it in a confirm dialog before
     * dialing. The request is made only when mContext is a DialogBaseActivity; otherwise the
     * method does nothing.
     */
    private void getALiCall(final int customerId, final String customerName) {
        Observable<KKHttpResult<String>> observable = TestApi.getInstance().getCustomerAliPhone(customerId);
        // The cast gives access to that activity's lifecycle binding and loading view, and the
        // subscription and dialog use that activity rather than this one.
        if (mContext instanceof DialogBaseActivity) {
            final DialogBaseActivity mDialogBaseActivity = (DialogBaseActivity) mContext;
            AbRxJavaUtils.toSubscribe(observable, mDialogBaseActivity.bindToLifecycleDestroy(), new NetSubscriber<String>(mDialogBaseActivity.netWorkLoading) {
                @Override
                public void onNext(KKHttpResult<String> stringHttpResult) {
                    // Empty returned data shows the failure toast instead of a dialog that would
                    // dial an empty number.
                    if (!TextUtils.isEmpty(stringHttpResult.getData())) {
                        final MaterialDialog mMaterialDialog = new MaterialDialog(mDialogBaseActivity);
                        mMaterialDialog.setTitle(String.format(BaseLibConfig.getString(R.string.tb_customer_call_ali), customerName))
                                .setMessage(stringHttpResult.getData())
                                .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 如是确定，则拨打电话
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                                                "tel:" + stringHttpResult.getData()));
                                        // ACTION_DIAL opens the dialer with the number filled in.
                                        // The user still has to place the call, so no call
                                        // permission is needed.
                                        mDialogBaseActivity.startActivity(intent);
                                        mMaterialDialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 如是取消， 则对话框返回
                                        mMaterialDialog.dismiss();
                                    }
                                }).setCanceledOnTouchOutside(true).show();
                    } else {
                        AbToast.show(R.string.tb_customer_call_ali_failed);
                    }
                }
            });
        }

    }

    /**
     * Offers each of the owner's phone numbers in a bottom popup and dials the one tapped. The
     * detail must be loaded before this is called.
     */
    protected void showSelectPhones(View view) {
        final List<PhonesBean> phoneBeans = secondHouseDetail.getBrokerCustomerPhone();
        // With no numbers, nothing is shown and the tap on the call icon has no effect.
        if (phoneBeans == null || phoneBeans.size() <= 0) {
            return;
        }
        IMBottomPopup.OnPopupItemOnClickListener itemOnClickListener =
                new IMBottomPopup.OnPopupItemOnClickListener() {
                    @Override
                    public void onPopupItemClick(IMActionPopupItem item, int position) {
                        // Each item's value is its index in phoneBeans, set in the loop below, so
                        // the switch reads the matching entry. Entries with an empty number are
                        // not dialed.
                        switch (item.mItemValue) {
                            case 0:
                                if (!TextUtils.isEmpty(phoneBeans.get(0).getVisiablePhone())) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                            + phoneBeans.get(0).getVisiablePhone()));
                                    ((Activity) mContext).startActivity(intent);
                                }
                                break;
                            case 1:
                                if (!TextUtils.isEmpty(phoneBeans.get(1).getVisiablePhone())) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                            + phoneBeans.get(1).getVisiablePhone()));
                                    ((Activity) mContext).startActivity(intent);
                                }
                                break;
                            case 2:
                                if (!TextUtils.isEmpty(phoneBeans.get(2).getVisiablePhone())) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                            + phoneBeans.get(2).getVisiablePhone()));
                                    ((Activity) mContext).startActivity(intent);
                                }
                                break;
                        }
                    }
                };

        // A new popup is built on each call instead of being cached like buttomPopup, so it always
        // shows the current phone list.
        IMBottomPopup mBottomPopup = new IMBottomPopup(((Activity) mContext), -1, -1, itemOnClickListener);
        mBottomPopup.setItemOnClickListener(itemOnClickListener);
        mBottomPopup.cleanAction();
        // Adds one action per phone number, with the list index as the item value that the click
        // listener switches on.
        for (int i = 0; i < phoneBeans.size(); i++) {
            mBottomPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + phoneBeans.get(i).getVisiablePhone() + "</font>")
                    , false, i, false));
        }
        mBottomPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.sys_cancel) + "</font>"));
        mBottomPopup.showPop(view);
    }

    /**
     * Users who are not logged in are sent to the login screen instead of the share flow.
     */
    public void shareHouse() {
        if (!AbUserCenter.getLoginTag()) {
            KJActivityManager.create().goTo(this, new Intent(this, ActivityLogin.class));
        } else {
            getHouseShareURL();
        }
    }


    /**
     * 分享房源
     */
    public void getHouseShareURL() {
        // Shares the loaded listing's id with type code 3 for sale listings and 6 for other
        // listings, and uses this screen's loading view during the request.
        ShareHouseUtils.shareWithMulPlat(this,netWorkLoading,secondHouseDetail.getHouseId(),CooperationUtils.isSell(houseType)? 3: 6,null);
    }


    /**
     * Asks for confirmation before deleting. Only the confirm button calls deleteHouse, and
     * tapping outside the dialog dismisses it without deleting.
     */
    public void showDeleteDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
        mMaterialDialog.setTitle(R.string.sys_tips)
                .setMessage(R.string.house_list_delete_house_hint)
                .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the request starts, so the loading view
                        // from deleteHouse(true) is not hidden behind it.
                        mMaterialDialog.dismiss();
                        // 如是确定，则删除此项
                        deleteHouse(true);
                    }
                })
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                }).setCanceledOnTouchOutside(true).show();

    }
}
