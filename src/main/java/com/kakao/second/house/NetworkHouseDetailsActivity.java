/*
 * Shows the details of one house listing fetched from the server. startSelf packs houseId,
 * sourceId and houseType into the intent. initData reads them back and calls getHouseDetails,
 * which stores the response in secondHouseDetail and calls refreshUI to fill every view, rebuild
 * the picture banner, replace the visitor and map fragments and re-run onPrepareOptionsMenu. The
 * share and favourite menu items, the click handlers and collectionBuilding all read
 * secondHouseDetail, so they act only once a response has arrived. A broadcast with code 40003
 * triggers a fresh fetch that runs the same refresh path again.
 */
package com.kakao.second.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUrlUtils;
import com.common.support.utils.AbUserCenter;
import com.kakao.common.banner.ConvenientBanner;
import com.kakao.common.banner.holder.CBViewHolderCreator;
import com.kakao.second.bean.NetworkHouseDetailDTO;
import com.kakao.second.bean.PicUrlAndDescObj;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.adapter.TagAdapter;
import com.kakao.second.http.SecondApiManager;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.activity.ActivityWebView;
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
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.LocaleUtils;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.util.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能介绍：网络房源详情
 */
@Deprecated
public class NetworkHouseDetailsActivity extends CBaseActivity {

    private TextView mHouseName;
    private TextView mTvPriceTitle;
    private TextView mTvPriceContent;
    private TextView mTvRomType;
    private TextView mTvArea;
    private TextView mTvHouseType;
    private TextView mTvFloor;
    private TextView mTvDecorate;
    private TextView mTvAveragePrice;
    private TextView mTvCreateTime;
    private TextView mTvRegion;
    private TextView mTvDevelopers;
    private TextView mTvPropertyType;
    private TextView mTvPropertyName;
    private TextView mTvPropertyPrice;
    private TextView mTvDeliverYear;
    private TextView mTvPackNum;
    private TextView mTvGreenRate;
    private TextView mTvPlotRatio;
    private TextView mTvRemark;
    private TextView mTvAddress;
    private TextView mTvLoanInfo;
    private TextView mTvArrow;
    private ImageView mImgArrow;
    private TextView mTvIm;
    private LinearLayout mLlArrow;
    private LinearLayout mLlAddress;
    private LinearLayout mLlCalculator;
    private LinearLayout mLlOther;
    private LinearLayout mLlAveragePrice;
    private LinearLayout mLlOtherInfo;
    private LinearLayout mLlOtherBroker;
    private LinearLayout mLlHousePic;
    private LinearLayout mLlBuildingUnit;
    private LinearLayout mLlLookBuildingUnit;
    private TextView mTvBuildingUnit;
    private TextView mTvLookBuildingUnit;

    private TextView mTvBrokerName;
    private TextView mTvBrokerCompany;
    private LinearLayout ll_commission_rate;
    private LinearLayout ll_commission_proportion;

    private RecyclerView mRecyclerHousePic;

    private LinearLayout fl_bottom;

    private ScrollView mScrollView;

    private FlowTagLayout mFlowTagLayout;
    private TagAdapter tagAdapter;
    private ConvenientBanner convenientBanner;
    private RelativeLayout rl_look_pic;
    private ViewGroup viewpage_indicator;
    private OptionsView ov_source;

    private TextView tv_decorate_type;

    private TextView tv_region_value;

    private TextView rightText;

    /**
     * Read from the intent in initData and sent back unchanged as request parameters; houseType
     * also chooses between the rent and sale layouts in refreshUI and the menu.
     */
    private int houseType;
    private long houseId;
    private int sourceId;

    /**
     * Null until the first successful fetch; each later fetch replaces it, and collectionBuilding
     * flips its collection flag in place.
     */
    private NetworkHouseDetailDTO secondHouseDetail;

    /**
     * Rebuilt in refreshUI before refreshBanner runs, because the banner's holder creator returns
     * this field rather than making a new holder.
     */
    private SencondHouseHolderView viewHolder;

    final int picNumMax = 2;


    /**
     * Cleared and refilled on every refreshUI, with each entry's URL set to the image server URL
     * plus "/" plus the relative path from the response.
     */
    List<PicUrlAndDescObj> picList = new ArrayList<>();

    /**
     * Tracks whether the extra info sections are expanded; flipped only by toggle().
     */
    boolean isShowInfo = false;

    boolean isShowAllPic = false;

    private boolean isGetUrl =false;

    /**
     * The three extra keys must match the names initData reads, or the values fall back to 0.
     */
    public static void startSelf(Context context, long houseId, int sourceId, int houseType) {
        Intent intent = new Intent(context, NetworkHouseDetailsActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("houseType", houseType);
        context.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        // The menu handler consumes every tap. Until the detail has loaded it does nothing. Share
        // goes through shareHouse, which checks login. Favourite sends a logged-out user to the
        // login screen, otherwise it toggles with a loading indicator.
        headerBar = new HeaderBar(this).setTitle(getString(R.string.assistant_house_details)).setLineVisibility(0)
                .setMenuLayout(R.menu.menu_second_house_network).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (secondHouseDetail == null) {
                            return true;
                        }
                        switch (item.getItemId()) {
                            case R.id.action_share:
                                if (AbPreconditions.checkNotNullRetureBoolean(secondHouseDetail)) {
                                    shareHouse();
                                }
                                break;

                            case R.id.action_collection:
                                if (!AbUserCenter.getLoginTag()) {
                                    KJActivityManager.create().goTo(NetworkHouseDetailsActivity.this, new Intent(NetworkHouseDetailsActivity.this, ActivityLogin.class));
                                    return true;
                                }
                                collectionBuilding(true);
                                break;
                        }
                        return true;
                    }
                });
        // Kept so refreshUI can hide the header's right text once data is shown.
        rightText = headerBar.getRightText();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (secondHouseDetail != null) {
            menu.findItem(R.id.action_share).setVisible(true);
            menu.findItem(R.id.action_share).setIcon(getResources().getDrawable(R.drawable.share));
            if (secondHouseDetail != null && CooperationUtils.isSell(houseType)) {
                menu.findItem(R.id.action_collection).setVisible(true);
                if (secondHouseDetail.isCollection()) {
                    menu.findItem(R.id.action_collection).setIcon(getResources().getDrawable(R.drawable.collected));
                } else {
                    menu.findItem(R.id.action_collection).setIcon(getResources().getDrawable(R.drawable.collection));
                }
            } else {
                menu.findItem(R.id.action_collection).setVisible(false);
            }
        } else {
            menu.findItem(R.id.action_share).setVisible(false);
            menu.findItem(R.id.action_collection).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onReceive(BaseResponse baseResponse) {
        // Refetches on event 40003 only when a real house id was passed; with the 0L default no
        // request is made.
        if (baseResponse.getWhat() == 40003 && houseId > 0) {
            getHouseDetails();
        }
        super.onReceive(baseResponse);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_network_house_details);
    }

    @Override
    protected void initView() {
        mScrollView = (ScrollView) findViewById(com.horcrux.svg.R.id.scrollView);
        mHouseName = (TextView) findViewById(R.id.house_name);
        mTvPriceTitle = (TextView) findViewById(R.id.tv_price_title);
        mTvPriceContent = (TextView) findViewById(R.id.tv_price_content);
        mTvRomType = (TextView) findViewById(R.id.tv_rom_type);
        mTvArea = (TextView) findViewById(R.id.tv_area);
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
        mLlOtherInfo = (LinearLayout) findViewById(R.id.ll_other_info);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvLoanInfo = (TextView) findViewById(R.id.tv_loan_info);
        mTvArrow = (TextView) findViewById(R.id.tv_arrow);
        mImgArrow = (ImageView) findViewById(R.id.img_arrow);
        mLlHousePic = (LinearLayout) findViewById(R.id.ll_house_pic);
        mLlOtherBroker = (LinearLayout) findViewById(R.id.ll_other_broker);
        mTvBrokerName = (TextView) findViewById(R.id.tv_broker_name);
        mTvBrokerCompany = (TextView) findViewById(R.id.tv_broker_company);
        mTvIm = (TextView) findViewById(R.id.tv_im);
        mLlArrow = (LinearLayout) findViewById(R.id.ll_arrow);
        mLlAddress = (LinearLayout) findViewById(R.id.ll_address);
        mLlCalculator = (LinearLayout) findViewById(R.id.ll_calculator);
        mFlowTagLayout = (FlowTagLayout) findViewById(R.id.mFlowTagLayout);
        ov_source=(OptionsView)findView(R.id.ov_source);

        ll_commission_rate=(LinearLayout)findView(R.id.ll_commission_rate);
        ll_commission_proportion=(LinearLayout)findView(R.id.ll_commission_proportion);
        fl_bottom=(LinearLayout)findView(R.id.fl_bottom);

        // INVISIBLE rather than GONE keeps the layout measured while the placeholder fields stay
        // hidden; refreshUI makes it visible once data arrives.
        mScrollView.setVisibility(View.INVISIBLE);
        tagAdapter = new TagAdapter(this, R.layout.item_tag_house_feature);
        mFlowTagLayout.setAdapter(tagAdapter);
        mFlowTagLayout.setTagCheckedMode(0);

        convenientBanner = (ConvenientBanner) findView(R.id.convenientBanner);
        rl_look_pic=(RelativeLayout)findView(R.id.rl_look_pic);
        viewpage_indicator = (ViewGroup) findView(R.id.viewpage_indicator);
        tv_decorate_type = (TextView)findView(R.id.tv_decorate_type);

        tv_region_value = (TextView)findView(R.id.tv_region_value);

    }

    @Override
    protected void initData() {
        // Each extra defaults to 0 when absent, and the request is still sent with those zeros.
        houseType = getIntent().getIntExtra("houseType", 0);
        sourceId = getIntent().getIntExtra("sourceId", 0);
        houseId = getIntent().getLongExtra("houseId", 0L);
        getHouseDetails();
    }

    @Override
    protected void setListener() {
        mLlArrow.setOnClickListener(this);
        mTvIm.setOnClickListener(this);
        mLlAddress.setOnClickListener(this);
        mLlCalculator.setOnClickListener(this);
        mTvLookBuildingUnit.setOnClickListener(this);
        rl_look_pic.setOnClickListener(this);
        setOnclickLis(ov_source,this);
    }


    /**
     * 刷新顶部banner
     *
     * @param picObjs
     */
    public void refreshBanner(final List<PicUrlAndDescObj> picObjs) {
        if(AbPreconditions.checkNotEmptyList(convenientBanner.getmDatas())) {
            convenientBanner.setmDatas(picObjs);
            convenientBanner.notifyDataSetChanged();
        }
        else  {
            if(AbPreconditions.checkNotEmptyList(picObjs)){
                convenientBanner.setPages(new CBViewHolderCreator<SencondHouseHolderView>() {
                    @Override
                    public SencondHouseHolderView createHolder() {
                        // Returns the shared viewHolder field, so every page uses the holder
                        // created in refreshUI with the full picture list.
                        return viewHolder;
                    }
                }, picObjs)
                        .setPageIndicator()
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .startTurning(4000)
                        .setPageIndicator(viewpage_indicator, new int[]{
                                R.drawable.indicator_rec,
                                R.drawable.indicator_rec_selected_grey})
                        .setCanLoop(picObjs.size() > 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_arrow:
                toggle();
                break;

            case R.id.tv_look_building_unit:
                // Swaps the "look" row for the full building unit text that refreshUI already
                // filled in.
                mLlLookBuildingUnit.setVisibility(View.GONE);
                mTvBuildingUnit.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_address:
                // Reads secondHouseDetail directly, so it depends on the detail having loaded.
                // Coordinates are passed as strings built by concatenation.
                Intent intent = new Intent(NetworkHouseDetailsActivity.this, MapOnlyLookActivity.class);
                intent.putExtra("Lat", secondHouseDetail.getLatitude() + "");
                intent.putExtra("Lng", secondHouseDetail.getLongitude() + "");
                startActivity(intent);
                break;

            case R.id.tv_im:
                // On the first tap the broker panel is hidden, so the dialog appears; its confirm
                // button reveals the panel. Only after that does a tap open the dialer with the
                // broker's number; ACTION_DIAL fills the number without placing the call.
                if (mLlOtherBroker.getVisibility() == View.VISIBLE) {
                    Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + secondHouseDetail.getBrokerPhone()));
                    startActivity(intent2);
                } else {
                    showDialog();
                }
                break;

            case R.id.ll_calculator:
                // The calculator page URL comes from the current channel configuration; the empty
                // string is passed as the second argument.
                ActivityWebView.start(NetworkHouseDetailsActivity.this, FlavorUtils.getInstance().getChannelConfig().getCalculatorUrl(), "");
                break;

            case R.id.rl_look_pic:
                // viewHolder is non-null only after refreshUI has run, so taps before the first
                // response are ignored; the viewer opens at the first picture.
                if (viewHolder != null) {
                    if (picList.size() > 0) {
                        lookBigImg(picList, 0);
                    }
                }
                break;
        }
    }

    /**
     * Builds a URL list and a map from list index to description, in matching order, then opens
     * the image viewer at position. Each URL passes through AbUrlUtils.getImgUrl with the
     * response's image server URL. The cast requires mContext to be an Activity. Nothing opens
     * before the detail has loaded.
     */
    public void lookBigImg(List<PicUrlAndDescObj> picList, int position) {
        if (null == secondHouseDetail) return;
        List<String> picUrls = new ArrayList<>();
        Map<Integer, String> picDesc = new HashMap<>();
        if (picList != null) {
            for(int i=0;i<picList.size();i++){
                picUrls.add(AbUrlUtils.getImgUrl(secondHouseDetail.getImgServerUrl(), picList.get(i).getPicUrl()));
                picDesc.put(i,picList.get(i).getPicDescription());
            }
            ActivityImageWithDescription.startForResult((Activity) mContext, false, position, (ArrayList<String>) picUrls, picDesc);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void refreshUI() {

        if (null == secondHouseDetail) return;
        // Makes the menu re-prepare so share and favourite reflect the newly loaded detail.
        supportInvalidateOptionsMenu();
        mScrollView.setVisibility(View.VISIBLE);

        //顾客列表
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The 4 passed with the house id is the same code collectionBuilding sends as
        // buildingCategory.
        VisitorListFragment visitorListFragment = VisitorListFragment.newInstance(secondHouseDetail.getHouseId(), 4);
        transaction.replace(R.id.fragment_visitor, visitorListFragment);

        //地图
        BuildingMapFragment mapFragment = BuildingMapFragment.newInstance(secondHouseDetail.getLatitude(), secondHouseDetail.getLongitude(), secondHouseDetail.getBuildingAddress());
        transaction.replace(R.id.fragment_map, mapFragment);

        transaction.commitAllowingStateLoss();
        // Both new fragments are passed to the ignore helper after the transaction is committed.
        GrowingIOIgnoreUtils.ignoreFragment(this, mapFragment);
        GrowingIOIgnoreUtils.ignoreFragment(this, visitorListFragment);

        // The bottom bar is shown only when a broker phone exists; nothing here hides it again on
        // a later refresh.
        if (!TextUtils.isEmpty(secondHouseDetail.getBrokerPhone())){
            fl_bottom.setVisibility(View.VISIBLE);
        }

        //添加入图片列表
        picList.clear();
        if (AbPreconditions.checkNotEmptyList(secondHouseDetail.getPictureUrlList())) {
            for (String url : secondHouseDetail.getPictureUrlList()) {
                PicUrlAndDescObj picObj = new PicUrlAndDescObj();
                picObj.setPicUrl(secondHouseDetail.getImgServerUrl() + "/" + url);
                picList.add(picObj);
            }
        }

        viewHolder =new SencondHouseHolderView(picList);
        refreshBanner(picList);

        // Converted once and reused for the area label and the average price below.
        double price = CooperationUtils.getDouble(secondHouseDetail.getPrice());
        double buildArea = CooperationUtils.getDouble(secondHouseDetail.getBuildArea());

        mHouseName.setText(secondHouseDetail.getVillageName());

        // The unit suffix is shrunk to 11dp, since the second argument of AbsoluteSizeSpan marks
        // the size as dip.
        SpannableString AreaunitSS = new SpannableString(getString(R.string.sec_area_unit));
        AreaunitSS.setSpan(new AbsoluteSizeSpan(11, true), 0, AreaunitSS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mTvPriceContent.setText(CooperationUtils.getPriceStr(houseType, secondHouseDetail.getPrice()));
        SpannableString unitSS;
        if (CooperationUtils.isRent(houseType)) {
            mTvPriceTitle.setText(getString(R.string.assistant_rent_house_price));
            unitSS = new SpannableString(getString(R.string.sec_price_rental));
        } else {
            mTvPriceTitle.setText(getString(R.string.assistant_sell_house_price));
            unitSS = new SpannableString(getString(R.string.sec_price_unit_wy));
        }
        unitSS.setSpan(new AbsoluteSizeSpan(11, true), 0, unitSS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The displayed price is the formatted price string followed by the smaller unit span,
        // which is the rent unit or the sale unit depending on houseType.
        mTvPriceContent.setText(new SpannableStringBuilder().append(CooperationUtils.getPriceStr(houseType, secondHouseDetail.getPrice())).append(unitSS));

        // The area prints as the double's default text, so an area of 89 shows as "89.0" before
        // the unit.
        mTvArea.setText(new SpannableStringBuilder().append("" + buildArea).append(AreaunitSS));

        mTvRomType.setText(secondHouseDetail.getTypeStructure());

        mTvBuildingUnit.setText(getEmptyStr(secondHouseDetail.getSellContent()));
        // With no sell content the placeholder is shown directly. Otherwise the text stays behind
        // the "look" row until it is tapped, which the tv_look_building_unit case handles.
        if(TextUtils.isEmpty(secondHouseDetail.getSellContent())){
            mTvBuildingUnit.setVisibility(View.VISIBLE);
            mLlLookBuildingUnit.setVisibility(View.GONE);
        }else {
            mTvBuildingUnit.setVisibility(View.GONE);
            mLlLookBuildingUnit.setVisibility(View.VISIBLE);
        }
        mTvHouseType.setText(getEmptyStr(secondHouseDetail.getRoomStyleName()));
        mTvFloor.setText(secondHouseDetail.getFloorName());
        mTvDecorate.setText(getEmptyStr(secondHouseDetail.getDecorateLevelName()));

        // Average price applies only to sales. It is price divided by area, rounded to a long; for
        // example 300 over 100 shows 3. A zero area shows the placeholder instead of dividing,
        // which would give Infinity.
        if (CooperationUtils.isRent(houseType)) {
            mLlAveragePrice.setVisibility(View.GONE);
        } else {
            mLlAveragePrice.setVisibility(View.VISIBLE);
            if (secondHouseDetail.getBuildArea() == 0) {
                mTvAveragePrice.setText(R.string.sys_nothing);
            } else {
                mTvAveragePrice.setText(String.format(getString(R.string.assistant_money_unit_8), Math.round(price / buildArea)));
            }
        }

        // Publish time is formatted with the date-time pattern, and getEmptyStr shows the
        // placeholder when the result is empty.
        mTvCreateTime.setText(getEmptyStr(LocaleUtils.getCurrentTime(secondHouseDetail.getPublishTime(), "yyyy-MM-dd HH:mm:ss")));
        mTvRegion.setText(getEmptyStr(secondHouseDetail.getRegionName()));
        mTvDevelopers.setText(getEmptyStr(secondHouseDetail.getDeveloperName()));
        mTvPropertyType.setText(getEmptyStr(secondHouseDetail.getPropertyTypeName()));

        mTvPropertyName.setText(getEmptyStr(secondHouseDetail.getPropertyCompany()));

        // A fee of zero or less shows the placeholder, because getEmptyStr turns "" into it.
        if (secondHouseDetail.getPropertyFee() > 0) {
            mTvPropertyPrice.setText(String.format(getString(R.string.assistant_money_unit_7), CooperationUtils.getDouble(secondHouseDetail.getPropertyFee())));
        } else {
            mTvPropertyPrice.setText(getEmptyStr(""));
        }

        mTvDeliverYear.setText(getEmptyStr(secondHouseDetail.getBuildingDate()));
        mTvPackNum.setText(getEmptyStr(secondHouseDetail.getParking()));

        // The raw greening rate is divided by 10 and rounded half-up to one decimal; for example
        // 355 shows as "35.5%". Zero or negative values show the placeholder.
        mTvGreenRate.setText(getEmptyStr(secondHouseDetail.getGreeningRate() > 0 ?
                new BigDecimal(secondHouseDetail.getGreeningRate()).divide(new BigDecimal(10), 1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%" : ""));
        mTvPlotRatio.setText(getEmptyStr(secondHouseDetail.getVolumeRate() > 0 ? CooperationUtils.getDouble(secondHouseDetail.getVolumeRate()) + "" : ""));

        //亮点标签
        List<String> tagNameList = secondHouseDetail.getTagNameList();
        // Tags replace the adapter's previous contents; a null or empty list hides the tag layout
        // entirely.
        if (tagNameList != null && tagNameList.size() > 0) {
            mFlowTagLayout.setVisibility(View.VISIBLE);
            tagAdapter.clear();
            tagAdapter.addAll(tagNameList);
        } else {
            mFlowTagLayout.setVisibility(View.GONE);
        }

        mTvRemark.setText(getEmptyStr(secondHouseDetail.getSellContent()));

        // The address is resolved to the placeholder first, so createAddress never receives an
        // empty string.
        mTvAddress.setText(createAddress(getEmptyStr(secondHouseDetail.getBuildingAddress()), secondHouseDetail));

        boolean isRent = CooperationUtils.isRent(houseType);
        if (isRent) {
            mLlCalculator.setVisibility(View.GONE);
        } else {
            mLlCalculator.setVisibility(View.VISIBLE);

            // The loan text always labels the down payment as "30%" and fills in the server's down
            // and monthly payment values; Html.fromHtml renders any markup in the string resource.
            String hight = String.format(getResources().getString(R.string.assistant_loan_info), "30%", secondHouseDetail.getDownPayment(), secondHouseDetail.getMonthlyPayment());
            mTvLoanInfo.setText(Html.fromHtml(hight));

        }


        // These rows are hidden on every refresh whatever the response holds; only the IM button
        // is forced visible.
        rightText.setVisibility(View.INVISIBLE);
        mLlBuildingUnit.setVisibility(View.GONE);

        mTvIm.setVisibility(View.VISIBLE);
        mTvBrokerName.setText(secondHouseDetail.getBrokerName());

        mTvBrokerCompany.setText(secondHouseDetail.getBrokerCompany());

        ov_source.setRightText(secondHouseDetail.getSource());

        ll_commission_rate.setVisibility(View.GONE);
        ll_commission_proportion.setVisibility(View.GONE);

        tv_decorate_type.setText(getDecoType());

        tv_region_value.setText(getEmptyStr(secondHouseDetail.getBlockName()));
    }

    /**
     * Prefixes the address with the block name in brackets when one exists. Example: block "A" and
     * address "B" give "位置:[A] B"; an empty block gives "位置:B".
     */
    private String createAddress(String str, NetworkHouseDetailDTO urlEntity) {
        if (TextUtils.isEmpty(urlEntity.getBlockName())) {
            return "位置:" + str;
        } else {
            return String.format("位置:[%s] %s", urlEntity.getBlockName(), str);
        }
    }


    /**
     * Null and empty both count as empty for TextUtils.isEmpty, so either shows the sys_nothing
     * string.
     */
    private String getEmptyStr(String str) {
        return TextUtils.isEmpty(str) ? getString(R.string.sys_nothing) : str;
    }

    /**
     * Collapsing hides both extra sections and scrolls the view to 150dp converted to pixels, so
     * the page is not left scrolled past content that has shrunk. Expanding only shows the
     * sections and does not scroll.
     */
    private void toggle() {
        if (isShowInfo) {
            isShowInfo = false;
            mLlOtherInfo.setVisibility(View.GONE);
            mLlOther.setVisibility(View.GONE);
            mTvArrow.setText(getString(R.string.sys_show_more));
            mImgArrow.setImageResource(R.drawable.arrowdown);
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
     * The dialog's confirm button reveals the broker panel and relabels the IM button. Once the
     * panel is visible, onClick dials instead of showing this dialog again. Tapping outside
     * dismisses the dialog without revealing anything.
     */
    private void showDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
        mMaterialDialog.setTitle(R.string.sys_tips)
                .setMessage(R.string.assistant_show_broker_hint)
                .setPositiveButton(R.string.sys_known, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        mLlOtherBroker.setVisibility(View.VISIBLE);
                        mTvIm.setText(R.string.assistant_im_broker);
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * 分享房源或楼盘
     */
    public void shareHouse() {
        // A logged-out user is sent to login and nothing is shared; sharing needs the user to tap
        // again after logging in.
        if (!AbUserCenter.getLoginTag()) {
            KJActivityManager.create().goTo(NetworkHouseDetailsActivity.this, new Intent(NetworkHouseDetailsActivity.this, ActivityLogin.class));
        } else {
                getHouseShareURL();
        }
    }
    public void  getHouseShareURL(){
        // Reads secondHouseDetail without a check and relies on the menu handler's null guard. The
        // type code passed depends only on whether houseType is a sale.
        ShareHouseUtils.shareWithMulPlat(this, netWorkLoading, secondHouseDetail.getHouseId(), CooperationUtils.isSell(houseType)?4:7,null);
    }



    /**
     * Decoration codes 1, 2 and 3 map to their own labels; any other code, including 0, shows the
     * placeholder. It reads secondHouseDetail directly, so it is called only from refreshUI after
     * data exists.
     */
    public String  getDecoType(){
        String decoStr="";
        if(secondHouseDetail.getDecoration()==1){
            decoStr=getString(R.string.sys_well_deco);
        }else if(secondHouseDetail.getDecoration()==2){
            decoStr=getString(R.string.sys_normal_deco);
        }else if(secondHouseDetail.getDecoration()==3){
            decoStr=getString(R.string.sys_naked_deco);
        }else {
            decoStr=getString(R.string.sys_nothing);
        }
        return decoStr;
    }

    /**
     * The three intent values are sent as request parameters. The subscription is tied to the
     * activity's destroy event, so a late response does not reach a destroyed screen. A null
     * result or null data is ignored, leaving the previous UI as it was.
     */
    private void getHouseDetails() {
        Map<String, Object> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("sourceId", sourceId);
        params.put("houseType", houseType);
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().getNetworkDetail(params), bindToLifecycleDestroy(),
                new NetSubscriber<NetworkHouseDetailDTO>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<NetworkHouseDetailDTO> data) {
                        if (data != null && data.getData() != null) {
                            secondHouseDetail = data.getData();
                            refreshUI();
                        }
                    }
                });
    }


    /**
     * 关注楼盘
     *
     * @param showDialog
     */
    public void collectionBuilding(boolean showDialog) {
        // Asks the server to set the opposite of the current collection flag for the project,
        // always with category 4. When showDialog is false, no loading indicator is passed.
        if (secondHouseDetail == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("buildingId", secondHouseDetail.getProjectId());
        params.put("isFavor", !secondHouseDetail.isCollection());
        params.put("buildingCategory", 4);
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().collectionBuildingV2(params), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(showDialog ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<Boolean> uiBean) {
                // On success the local flag is flipped rather than refetched, then the toast text
                // is chosen from the new value. The menu is re-prepared so the favourite icon
                // switches between collected and not collected.
                secondHouseDetail.setCollection(!secondHouseDetail.isCollection());
                ToastUtils.showMessage(mContext, secondHouseDetail.isCollection() ? R.string.build_collection_success : R.string.cancel_collected);
                supportInvalidateOptionsMenu();
            }
        });
    }

}
