/*
 * Lets a broker edit an existing sale or rental listing: the screen loads the listing detail from
 * the server, fills its sections, lets the user change fields through pickers, text inputs and
 * child screens, then validates the form and saves it back. Launch extras decide the house id and
 * whether sell or rent endpoints, input limits and labels are used. The loaded SecondHouseDetail
 * and its ProjectVO are the shared state: the refresh methods copy them into views, and pick
 * callbacks and child-screen results write single fields back. getPutContent copies the remaining
 * view values in just before putHouse serializes and sends the detail.
 */
package com.kakao.second.house;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.support.commonhttp.UploadUtils;
import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.AbTypeUtils;
import com.google.gson.Gson;
import com.kakao.club.util.PublicUtils;
import com.kakao.second.bean.AddHouseSuccessBean;
import com.kakao.second.bean.CustomerInfoBean;
import com.kakao.second.bean.ProjectVO;
import com.kakao.second.bean.RoomInfo;
import com.kakao.second.bean.SecondHouseDetail;
import com.kakao.second.bean.VillageBean;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.adapter.HouseTagAdapter;
import com.kakao.second.house.utils.Constants;
import com.kakao.second.http.SecondApiManager;
import com.kakao.second.util.AbPictureUtils;
import com.kakao.second.view.SelectCustomerView;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.control.recommend.activity.ChooseCustomerActivity;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.wordfilter.PriceFormatLimitFilter;
import com.dorvono.dorvono.component.wordfilter.WordCountLimitFilter;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonModel;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.xg.photoselectlibrary.ClipImageActivity;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Screen state lives in the view fields below plus secondHouseDetail, which stays null until the
 * detail request started in initData returns; the click, toggle and pick handlers write into it.
 */
public class ActivityEditHouse extends CBaseActivity {
    /**
     * Intent extra keys read in initHeaderBar when the screen is opened without FROM_SOURCE;
     * HOUSE_ID goes into addHouseSuccessBean and HOUSE_TYPE into houseType.
     */
    public static final String HOUSE_ID = "houseId";
    public static final String HOUSE_TYPE = "houseType";
    /**
     * Extra holding a whole AddHouseSuccessBean, read only when FROM_SOURCE equals
     * FROM_ADD_HOUSE_SUCCESS.
     */
    public static final String PARAM_ADD_HOUSE_SUCCESS = "param_success";
    private AbPictureUtils abPictureUtils;
    private TextView tv_village_name;
    private TextView tv_room_number;
    private TextView tv_village_address;
    private Button btn_submit;
    private LinearLayout ll_basic_info;
    private FrameLayout fl_basic_info_header;
    private OptionsView ov_house_type;
    private OptionsView ov_room_type;
    private OptionsView ov_area;
    private OptionsView ov_price;
    private EditText et_floor_which;
    private EditText et_floor_all;
    private EditText editText_remark;
    private EditText editText_carport;
    private OptionsView ov_village;
    private LinearLayout ll_village;
    private OptionsView ov_village_header;
    private LinearLayout ll_village_detail;
    private OptionsView ov_developers;
    private OptionsView ov_property_fee;
    private OptionsView ov_property_company;
    private OptionsView ov_house_green;
    private OptionsView ov_plot_ratio;
    private OptionsView ov_pay_year;
    private LinearLayout ll_add_house_tag;
    private TextView tv_add_tag_hint;
    /**
     * Listing loaded by getHouseDetails; it is null until that request succeeds, and putHouse
     * serializes it as the save payload.
     */
    private SecondHouseDetail secondHouseDetail;
    /**
     * Currently chosen tags. refreshHouse fills them from the loaded detail and the tag picker
     * replaces them; the same list is handed to the picker so it can show the current choice.
     */
    private List<CommonModel> houseTags = new LinkedList<>();
    private FlowTagLayout mFlowTagLayout;
    private HouseTagAdapter mTagAdapter;
    private OptionsView ov_property_type;
    private LinearLayout ll_header;
    private LinearLayout ll_commission_share;
    /**
     * Carries the house id and type for this screen, either as passed to start() or built from
     * separate extras in initHeaderBar.
     */
    public AddHouseSuccessBean addHouseSuccessBean;
    public static final String FROM_SOURCE = "from";
    public static final int FROM_ADD_HOUSE_SUCCESS = 1;
    /**
     * source is the FROM_SOURCE extra, or 0 when it is absent. houseType selects sell or rent
     * behaviour through CooperationUtils.isSell, and the house status enum in refreshHouse.
     */
    public int source, houseType;
    private LinearLayout llContent1;
    private LinearLayout ll_commission_choose;
    private OptionsView ov_cooperate, ov_house_ratio;
    private TextView tv_commission_share_get, tv_commission_share_pay;
    private TextView tv_commission_share_ratio;
    private RelativeLayout rl_commission_share;
    /**
     * Customer side of the commission split out of 10. The owner side is 10 minus this value, so
     * the default 5 is an even split.
     */
    private int ratio = 5;
    private RelativeLayout rl_customer_info;
    private SelectCustomerView selectCustomerView;
    private TextView tv_basic_operate;
    private OptionsView ov_house_detail_header;
    private LinearLayout ll_house_detail, ll_room_info_hint, ll_room_info_lis;
    private RelativeLayout rl_room_number;
    private TextView tv_room_info;
    /**
     * Project of the loaded listing, taken from secondHouseDetail in refreshUI and then edited in
     * place by the village section and getPutContent.
     */
    private ProjectVO projectVO;
    /**
     * Village chosen on the search screen (request 201); when it is set, getPutContent copies its
     * location fields into projectVO.
     */
    private VillageBean villageBean;
    /**
     * Created by isContinue only when the listing has no customer yet, and then filled by
     * selectCustomerView.
     */
    private CustomerInfoBean customerInfoBean;
    /**
     * Customer already linked to the listing, if any; a positive value keeps the customer entry
     * section hidden.
     */
    private int customerId;
    /**
     * Building, unit and number returned by the room editor; this is passed back to the editor
     * when it is reopened.
     */
    private RoomInfo roomInfo;
    private LinearLayout ll_village_info;
    private OptionsView ovDecorate;
    private OptionsView ovHouseStatus;

    /**
     * Opens the editor with a full AddHouseSuccessBean. The intent is tagged with
     * FROM_ADD_HOUSE_SUCCESS so that initHeaderBar reads the bean instead of the separate id and
     * type extras.
     */
    public static void start(Activity activity, AddHouseSuccessBean addHouseSuccessBean) {
        Intent intent = new Intent(activity, ActivityEditHouse.class);
        intent.putExtra(FROM_SOURCE, FROM_ADD_HOUSE_SUCCESS);
        intent.putExtra(PARAM_ADD_HOUSE_SUCCESS, addHouseSuccessBean);
        KJActivityManager.create().goTo(activity, intent);
    }

    @Override
    public void initHeaderBar() {
        // Besides building the header, this reads the launch extras. initView, initData and
        // calculate read houseType and addHouseSuccessBean, so they depend on this having run
        // first.
        headerBar = new HeaderBar(this)
                .setTitle(R.string.house_edit_title)
                .setLineVisibility(View.VISIBLE);
        source = getIntent().getIntExtra(FROM_SOURCE, 0);
        if (source == FROM_ADD_HOUSE_SUCCESS) {
            addHouseSuccessBean = (AddHouseSuccessBean) getIntent().getSerializableExtra(PARAM_ADD_HOUSE_SUCCESS);
            // houseType is copied out of the bean so that both branches leave the field set the
            // same way.
            houseType = addHouseSuccessBean.getHouseType();
        } else {
            addHouseSuccessBean = new AddHouseSuccessBean();
            // Without HOUSE_ID the id keeps the bean's own default; without HOUSE_TYPE houseType
            // stays 0.
            if (getIntent().hasExtra(HOUSE_ID)) {
                addHouseSuccessBean.setHouseId(getIntent().getLongExtra(HOUSE_ID, 0));
            }
            if (getIntent().hasExtra(HOUSE_TYPE)) {
                houseType = getIntent().getIntExtra(HOUSE_TYPE, 0);
                addHouseSuccessBean.setHouseType(houseType);
            }
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_edit_house);
    }

    @Override
    protected void initView() {
        // Looks up the views and sets input rules. The customer section is built in code by
        // SelectCustomerView and added into rl_customer_info rather than coming from the layout.
        ll_header = (LinearLayout) findView(R.id.ll_header);
        tv_village_name = (TextView) findView(R.id.tv_village_name);
        tv_room_number = (TextView) findView(R.id.tv_room_number);
        tv_village_address = (TextView) findView(R.id.tv_village_address);
        btn_submit = (Button) findView(R.id.btn_submit);
        ll_basic_info = (LinearLayout) findView(R.id.ll_basic_info);
        ll_village_info = (LinearLayout) findView(R.id.ll_village_info);
        fl_basic_info_header = (FrameLayout) findView(R.id.fl_basic_info_header);
        TextView tv_basic_info_title_hint = (TextView) findView(R.id.tv_basic_info_title_hint);
        tv_basic_operate = (TextView) findView(R.id.tv_basic_operate);

        ov_village = (OptionsView) findView(R.id.ov_village);
        ov_house_type = (OptionsView) findView(R.id.ov_house_type);
        ov_room_type = (OptionsView) findView(R.id.ov_room);
        ov_area = (OptionsView) findView(R.id.ov_house_area);
        ov_price = (OptionsView) findView(R.id.ov_house_price);

        ll_house_detail = (LinearLayout) findView(R.id.ll_house_detail);
        ov_house_detail_header = (OptionsView) findView(R.id.ov_house_detail_header);
        rl_room_number = (RelativeLayout) findView(R.id.rl_room_number);
        tv_room_info = (TextView) findView(R.id.tv_room_info);
        ll_room_info_hint = (LinearLayout) findView(R.id.ll_room_info_hint);
        ll_room_info_lis = (LinearLayout) findView(R.id.ll_room_info_lis);

        et_floor_which = (EditText) findView(R.id.et_house_floor_which);
        et_floor_all = (EditText) findView(R.id.et_house_floor_all);
        ov_property_type = (OptionsView) findView(R.id.ov_property_type);
        editText_remark = (EditText) findView(R.id.editText_remark);
        TextView tv_room_info_hint = (TextView) findView(R.id.tv_room_info_hint);

        RecyclerView mPicRecyclerView = (RecyclerView) findView(R.id.mPicRecyclerView);
        //房源标签选择
        mFlowTagLayout = (FlowTagLayout) findView(R.id.mFlowTagLayout);
        ll_add_house_tag = (LinearLayout) findView(R.id.ll_add_house_tag);
        tv_add_tag_hint = (TextView) findView(R.id.tv_add_tag_hint);

        ll_village = (LinearLayout) findView(R.id.ll_village);
        ll_village_detail = (LinearLayout) findView(R.id.ll_village_detail);
        ov_village_header = (OptionsView) findView(R.id.ov_village_header);
        ov_developers = (OptionsView) findView(R.id.ov_developers);
        ov_property_company = (OptionsView) findView(R.id.ov_property_company);
        ov_property_fee = (OptionsView) findView(R.id.ov_property_fee);
        ov_house_green = (OptionsView) findView(R.id.ov_house_green);
        ov_plot_ratio = (OptionsView) findView(R.id.ov_plot_ratio);
        ov_pay_year = (OptionsView) findView(R.id.ov_pay_year);
        editText_carport = (EditText) findView(R.id.editText_carport);

        ov_cooperate = (OptionsView) findView(R.id.ov_cooperate);
        rl_commission_share = (RelativeLayout) findView(R.id.rl_commission_share);

        ll_commission_choose = (LinearLayout) findView(R.id.ll_commission_choose);
        ll_commission_share = (LinearLayout) findView(R.id.ll_commission_share);
        tv_commission_share_pay = (TextView) findView(R.id.tv_commission_share_pay);
        tv_commission_share_get = (TextView) findView(R.id.tv_commission_share_get);
        tv_commission_share_ratio = (TextView) findView(R.id.tv_commission_share_ratio);
        ov_house_ratio = (OptionsView) findView(R.id.ov_house_ratio);

        rl_customer_info = (RelativeLayout) findView(R.id.rl_customer_info);
        selectCustomerView = new SelectCustomerView(this);
        selectCustomerView.setFrom_type(SelectCustomerView.FROM_TYPE_EDIT_HOUSE);
        selectCustomerView.createView(this);
        rl_customer_info.addView(selectCustomerView.getRootView());

        editText_remark.setFilters(new InputFilter[]{new WordCountLimitFilter(500)});
        // The same watcher listens to both price and commission rate, so changing either one
        // recomputes the commission split.
        ov_price.getRightTv().addTextChangedListener(textWatcher);
        ov_house_ratio.getRightTv().addTextChangedListener(textWatcher);
        // Sale and rent listings get different PriceFormatLimitFilter settings for the commission
        // rate, just as isContinue applies different upper bounds to the two types.
        if (CooperationUtils.isSell(houseType)) {
            ov_house_ratio.getRightTv().setFilters(new InputFilter[]{new PriceFormatLimitFilter(2, 2)});
        } else {
            ov_house_ratio.getRightTv().setFilters(new InputFilter[]{new PriceFormatLimitFilter(3, 2)});
        }
        ov_area.getRightTv().setFilters(new InputFilter[]{new PriceFormatLimitFilter(5, 2)});
        // For rent, the price row is relabelled and switched to whole-number input; calculate
        // parses the rent price with toInt.
        if (CooperationUtils.isSell(houseType)) {
            ov_price.getRightTv().setFilters(new InputFilter[]{new PriceFormatLimitFilter(5, 2)});
        } else {
            ov_price.getLeftTopTv().setText(getString(R.string.assistant_rent_house_price));
            ov_price.getRightMostTv().setText(getString(R.string.sec_price_rental));
            ov_price.getRightTv().setHint(getString(R.string.club_action_insert_price_rent_house_hint));
            ov_price.getRightTv().setInputType(InputType.TYPE_CLASS_NUMBER);
            ov_price.getRightTv().setFilters(new InputFilter[]{new PriceFormatLimitFilter(5, 0)});
        }
        // The hint strings take the required-field marker as a format argument, wrapped in an
        // orange font tag so that Html.fromHtml colours it.
        tv_basic_info_title_hint.setText(Html.fromHtml(String.format(getString(R.string.house_edit_basic_information_hint),
                "<font color='#ff801a'>" + getString(R.string.house_edit_detail_must_input) + "</font>")));
        tv_room_info_hint.setText(Html.fromHtml(String.format(getString(R.string.house_edit_detail_room_hint),
                "<font color='#ff801a'>" + getString(R.string.house_edit_detail_must_input) + "</font>")));


        //设置标签选择
        mFlowTagLayout.setTagCheckedMode(0);
        mTagAdapter = new HouseTagAdapter(mContext, R.layout.tag_house_tag_item);
        mFlowTagLayout.setAdapter(mTagAdapter);

        // AbPictureUtils manages the photo list in mPicRecyclerView. Its results come back through
        // onActivityResult codes 222, 123 and 239, and getPutContent reads them out.
        abPictureUtils = new AbPictureUtils(this, mPicRecyclerView);
        ovDecorate = (OptionsView) findView(R.id.ov_decorate);
        ovHouseStatus = (OptionsView) findView(R.id.ov_house_status);
        llContent1 = (LinearLayout) findView(R.id.ll_content_1);
    }

    /**
     * Fills the detail section from secondHouseDetail and wires the listeners that depend on
     * loaded data; refreshUI calls it after refreshBasic.
     */
    public void refreshHouse() {
        // Floors are shown only when both are positive. Otherwise, for a property whose name
        // equals the txt_bie_shu string, llContent1 is hidden and only the total floor is shown.
        if (secondHouseDetail.getFloor() > 0
                && secondHouseDetail.getTotalFloor() > 0) {
            et_floor_which.setText(String.valueOf(secondHouseDetail.getFloor()));
            et_floor_all.setText(String.valueOf(secondHouseDetail.getTotalFloor()));
        } else {
            if (BaseLibConfig.getString(R.string.txt_bie_shu).equals(secondHouseDetail.getPropertyName())) {
                llContent1.setVisibility(View.GONE);
                et_floor_all.setText(String.valueOf(secondHouseDetail.getTotalFloor()));
            }
        }

        ov_property_type.setRightText(AbStringUtils.nullOrString(secondHouseDetail.getPropertyName()));

        editText_remark.setText(AbStringUtils.nullOrString(secondHouseDetail.getRemark()));
        // Tag ids arrive as one comma-joined string and names as a list, and they are paired by
        // position. For example, ids "12,15" with names [A, B] give A with id 12 and B with id 15.
        if (AbPreconditions.checkNotEmptyList(secondHouseDetail.getTagNameList()) && !TextUtils.isEmpty(secondHouseDetail.getTagId())) {
            List<String> tagIdList = new LinkedList<>();
            Collections.addAll(tagIdList, secondHouseDetail.getTagId().split(","));
            for (int i = 0; i < secondHouseDetail.getTagNameList().size(); i++) {
                CommonModel commonModel = new CommonModel();
                commonModel.setName(secondHouseDetail.getTagNameList().get(i));
                commonModel.setId(tagIdList.get(i));
                houseTags.add(commonModel);
            }
            tv_add_tag_hint.setVisibility(View.GONE);
            mFlowTagLayout.setVisibility(View.VISIBLE);
            mTagAdapter.replaceAll(houseTags);
        }
        // When the server already has a room location, it is shown as fixed text and the room
        // editor is not wired. Otherwise both room rows open ActivityEditRoomInfo through onClick.
        if (!TextUtils.isEmpty(secondHouseDetail.getRoomDetailLocationInfo())) {
            rl_room_number.setVisibility(View.GONE);
            tv_room_number.setVisibility(View.VISIBLE);
            tv_room_number.setText(secondHouseDetail.getRoomDetailLocationInfo());
        } else {
            setOnclickLis(ll_room_info_lis, this);
            setOnclickLis(rl_room_number, this);
        }
        // houseType 0 reads the status label from HouseStatusRentEnum and 1 reads it from
        // HouseStatusSellEnum; any other value leaves the row as the layout set it.
        if (houseType == 0) {
            ovHouseStatus.setRightText(Constants.HouseStatusRentEnum.getDecorate(secondHouseDetail.getSaleStatus()));
        } else if (houseType == 1) {
            ovHouseStatus.setRightText(Constants.HouseStatusSellEnum.getDecorate(secondHouseDetail.getSaleStatus()));
        }
        // The chosen status reaches secondHouseDetail through pickCallback, which reads the tag
        // the picker sets on the target view.
        ovHouseStatus.getRightTvParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbPickerUtils.showHouseStatusPicker(ActivityEditHouse.this, ovHouseStatus.getRightTv(), houseType, pickCallback);
            }
        });
        // A view keeps only one click listener, so this one takes over from the listener set on
        // the same view in setListener. Its callback also toggles llContent1.
        ov_property_type.getRightTvParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbPickerUtils.showPropertyTypePicker(ActivityEditHouse.this, ov_property_type.getRightTv(), new AbPickerUtils.PickCallback() {
                    @Override
                    public void doWork(TextView target) {
                        // pickCallback stores the property name and id first, so the floor rule in
                        // isContinue sees the new property name.
                        pickCallback.doWork(target);
                        if (getString(R.string.txt_bie_shu).equals(target.getText().toString())) {
                            llContent1.setVisibility(View.GONE);
                        } else {
                            llContent1.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies the cooperation state into the toggle and the commission section, and remembers an
     * already linked customer.
     */
    public void refreshCooperate() {
        ov_cooperate.getRightTb().setChecked(this.secondHouseDetail.getIsOpen() == 1);
        if (secondHouseDetail.getIsOpen() == 1) {  //是否开放
            ll_commission_share.setVisibility(View.VISIBLE);
            // The commission rate is held in thousandths of a percent, so 2500 shows as 2.5.
            ov_house_ratio.setRightText(CooperationUtils.getDoubleStr(secondHouseDetail.getCommissionRate().intValue()));
            // A split that does not add up to 10 is reset to 5 and 5 before it is shown; for
            // example, owner 3 and customer 4 (sum 7) becomes an even split.
            if (secondHouseDetail.getOwnerScale() + secondHouseDetail.getCustomerScale() != 10) {
                secondHouseDetail.setOwnerScale(5);
                secondHouseDetail.setCustomerScale(5);
            }
            // The label text and a separate tag are both derived from the owner share. The
            // commission picker in onClick later parses the first character of this label.
            tv_commission_share_ratio.setText(CooperationUtils.getProportionStr(mContext, secondHouseDetail.getOwnerScale()));
            tv_commission_share_ratio.setTag(CooperationUtils.getProportionTag(mContext, secondHouseDetail.getOwnerScale()));

            // calculate reads the customer share from the ratio field, so the field must be set
            // before calculate runs.
            ratio = secondHouseDetail.getCustomerScale();
            ll_commission_choose.setVisibility(View.VISIBLE);
            calculate();
        }
        // A listing that already has a customer hides the customer entry and keeps the id, so the
        // cooperation toggle leaves the entry hidden.
        if (secondHouseDetail.getCustomerId() > 0) {
            rl_customer_info.setVisibility(View.GONE);
            customerId = secondHouseDetail.getCustomerId();
        }
    }

    /**
     * Shows the editable village section only when projectVO reports isEditable 1, filling it and
     * setting length and number-format limits; any other value hides the section.
     */
    public void refreshVillage() {
        if (projectVO.getIsEditable() == 1) {
            ll_village.setVisibility(View.VISIBLE);
            ov_developers.setRightText(AbStringUtils.nullOrString(projectVO.getBuildingDeveloper()));
            ov_property_company.setRightText(AbStringUtils.nullOrString(projectVO.getPropertyMngCorpName()));
            ov_pay_year.setRightText(AbStringUtils.nullOrString(projectVO.getDeliverYear()));
            editText_carport.setText(AbStringUtils.nullOrString(projectVO.getParkDescription()));
            ov_developers.getRightTv().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            ov_property_company.getRightTv().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            ov_property_fee.getRightTv().setFilters(new InputFilter[]{new PriceFormatLimitFilter(4, 2)});
            ov_house_green.getRightTv().setFilters(new InputFilter[]{new PriceFormatLimitFilter(2, 2)});
            ov_plot_ratio.getRightTv().setFilters(new InputFilter[]{new PriceFormatLimitFilter(1, 1)});
            editText_carport.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            // Zero values are left blank, so the field shows its hint instead of 0.
            if (projectVO.getPropertyPrice() > 0) {
                ov_property_fee.setRightText(CooperationUtils.getDoubleStr(projectVO.getPropertyPrice()));
            }
            if (projectVO.getGreenRate() > 0) {
                ov_house_green.setRightText(CooperationUtils.getDoubleStr(projectVO.getGreenRate()));
            }
            if (projectVO.getPlotRatio() > 0) {
                ov_plot_ratio.setRightText(CooperationUtils.getDoubleStr(projectVO.getPlotRatio()));
            }
        } else {
            ll_village.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the basic section: house type, area, price, room layout, pictures and decoration.
     */
    public void refreshBasic() {
        ov_house_type.setRightText(secondHouseDetail.getRoomStyleName());
        if (secondHouseDetail.getBuildArea() > 0) {
            ov_area.setRightText(CooperationUtils.getDoubleStr(secondHouseDetail.getBuildArea()));
        }
        if (secondHouseDetail.getPrice() > 0) {
            ov_price.setRightText(CooperationUtils.getPriceStr(houseType, secondHouseDetail.getPrice()));
        }
        if (secondHouseDetail.getRoom() > 0) {
            String roomName = secondHouseDetail.getRoomName()
                    + secondHouseDetail.getHallName()
                    + secondHouseDetail.getToiletName();
            // The tag is built as digits from room minus one, hall and toilet; for example, room
            // 3, hall 2 and toilet 1 give "221". pickCallback parses layout tags by character
            // position.
            String roomTag = secondHouseDetail.getRoom() - 1 + "" + secondHouseDetail.getHall() + secondHouseDetail.getToilet();
            ov_room_type.setRightText(roomName);
            ov_room_type.getRightTv().setTag(roomTag);
        }
        abPictureUtils.setImgServerUrl(secondHouseDetail.getImgServerUrl());
        abPictureUtils.initPicture(secondHouseDetail.getPicUrlAndDescObjList());
        ovDecorate.setRightText(Constants.DecorateEnum.getDecorate(secondHouseDetail.getDecoration()));
    }

    /**
     * Entry point after the detail loads. It shows either the fixed village header or the village
     * picker, then runs the four section refreshes in order.
     */
    public void refreshUI() {
        projectVO = secondHouseDetail.getProjectVO();
        // A listing with a project name shows it in the header with a rounded white background. A
        // listing without one hides the header and lets the user search for a village instead.
        if (!TextUtils.isEmpty(projectVO.getProjectName())) {
            tv_village_name.setText(projectVO.getProjectName());
            tv_village_address.setText(projectVO.getAddress());
            GradientDrawable gradientDrawable = new AbDrawableUtil(this)
                    .setShape(GradientDrawable.RECTANGLE)
                    .setBackgroundColor(R.color.sys_white)
                    .setCornerRadii(new float[]{10f, 10f, 10f, 10f, 0f, 0f, 0f, 0f})
                    .build();
            if (gradientDrawable != null) {
                fl_basic_info_header.setBackgroundDrawable(gradientDrawable);
            }
        } else {
            ll_header.setVisibility(View.GONE);
            ll_village_info.setVisibility(View.VISIBLE);
            ov_village.getRightTvParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 201 is handled in onActivityResult, which stores villageBean
                    // and shows the pick in ov_village.
                    ActivitySearchVillage.startForResult(ActivityEditHouse.this, 201);
                }
            });
        }
        refreshBasic();
        refreshHouse();
        refreshVillage();
        refreshCooperate();
    }

    @Override
    protected void initData() {
        // Loads the listing with the loading indicator on; filling the views waits for refreshUI.
        getHouseDetails(true, addHouseSuccessBean.getHouseId());
    }

    @Override
    protected void setListener() {
        // Registers the handlers that need no loaded data. refreshHouse later adds the status
        // handler and replaces the property type handler.
        setOnclickLis(btn_submit, this);
        setOnclickLis(tv_basic_operate, this);
        setOnclickLis(rl_commission_share, this);
        setOnclickLis(ll_add_house_tag, this);
        ov_house_detail_header.getRightTvParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow and hint are chosen from the visibility before it flips: a visible
                // section gets the down arrow and the show-more hint, and then hides.
                ov_house_detail_header.getRightArrow().setImageResource(ll_house_detail.getVisibility() == View.VISIBLE ? R.drawable.screen_down : R.drawable.screen_up);
                ov_house_detail_header.getRightTv().setHint(getString(ll_house_detail.getVisibility() == View.VISIBLE
                        ? R.string.sys_show_more : R.string.sys_collapse));
                ll_house_detail.setVisibility(ll_house_detail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        ov_village_header.getRightTvParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ov_village_header.getRightArrow().setImageResource(ll_village_detail.getVisibility() == View.VISIBLE ? R.drawable.screen_down : R.drawable.screen_up);
                ov_village_header.getRightTv().setHint(getString(ll_village_detail.getVisibility() == View.VISIBLE
                        ? R.string.sys_show_more : R.string.sys_collapse));
                ll_village_detail.setVisibility(ll_village_detail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        ov_house_type.getRightTvParent()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AbPickerUtils.showHouseTypePicker(ActivityEditHouse.this, ov_house_type.getRightTv(), pickCallback);
                    }
                });
        ov_room_type.getRightTvParent()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AbPickerUtils.showRoomPicker(ActivityEditHouse.this, ov_room_type.getRightTv(), pickCallback);
                    }
                });
        ov_property_type.getRightTvParent()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AbPickerUtils.showPropertyTypePicker(ActivityEditHouse.this, ov_property_type.getRightTv(), pickCallback);
                    }
                });
        ov_pay_year.getRightTvParent()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AbPickerUtils.showYearPicker(ActivityEditHouse.this, ov_pay_year.getRightTv(), pickCallback);
                    }
                });

        ov_cooperate.getRightTb().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning cooperation on or off stores isOpen and shows or hides the commission
                // section. The customer entry shows only when cooperation is on and no customer is
                // linked yet.
                secondHouseDetail.setIsOpen(isChecked ? 1 : 0);
                ll_commission_share.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (customerId > 0) {
                    rl_customer_info.setVisibility(View.GONE);
                } else {
                    rl_customer_info.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            }
        });
        ovDecorate.getRightTvParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbPickerUtils.showHouseDecotatePicker(ActivityEditHouse.this, ovDecorate.getRightTv(), pickCallback);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handles the views registered with setOnclickLis, one case per view id.
        switch (v.getId()) {
            case R.id.btn_submit:
                // Validation runs before any upload. Pictures that still need uploading are
                // compressed first, and the save happens only in the success callback, so an image
                // failure leaves the listing unsaved.
                if (isContinue()) {
                    if (abPictureUtils.ifUpload()) {
                        abPictureUtils.getCompressPicture(new ACallBack() {
                            @Override
                            public void onSuccess() {
                                putHouse();
                            }

                            @Override
                            public void onError(String msg) {
                                AbToast.show(R.string.tb_upload_image_failed);
                            }
                        });
                    } else {
                        putHouse();
                    }
                }
                break;
            case R.id.rl_room_number:
            case R.id.ll_room_info_lis:
                // The existing room info is passed so that the editor opens already filled in.
                if (AbPreconditions.checkNotNullRetureBoolean(roomInfo)) {
                    ActivityEditRoomInfo.startForResult(ActivityEditHouse.this, roomInfo);
                } else {
                    ActivityEditRoomInfo.startForResult(ActivityEditHouse.this);
                }
                break;
            case R.id.rl_commission_share:
                AbPickerUtils.showCommissionPicker(ActivityEditHouse.this, tv_commission_share_ratio, new AbPickerUtils.PickCallback() {
                    @Override
                    public void doWork(TextView target) {
                        // The owner share is the first character of the picked label, with 5 as
                        // the fallback passed to toInt. For example, a label starting with 6 gives
                        // owner 6 and customer 4.
                        secondHouseDetail.setOwnerScale(AbStringUtils.toInt(target.getText().toString().substring(0, 1), 5));
                        ratio = 10 - secondHouseDetail.getOwnerScale();
                        secondHouseDetail.setCustomerScale(ratio);
                        calculate();
                    }
                });
                break;
            case R.id.ll_add_house_tag:
                PublicUtils.KeyBoardHiddent(this);
                // The picker receives the current houseTags and whether this is a sale listing;
                // its result replaces the list.
                AbPickerUtils.showTagPicker(ActivityEditHouse.this, houseTags, CooperationUtils.isSell(houseType), new AbPickerUtils.PickCallback2() {
                    @Override
                    public void doWork(List<CommonModel> t) {
                        if (AbPreconditions.checkNotEmptyList(t)) {
                            tv_add_tag_hint.setVisibility(View.GONE);
                            mFlowTagLayout.setVisibility(View.VISIBLE);
                            houseTags.clear();
                            houseTags.addAll(t);
                            mTagAdapter.replaceAll(houseTags);
                            // Ids are joined with commas and the trailing comma is dropped, so ids
                            // 3 and 7 give "3,7". An empty pick stores an empty string instead.
                            StringBuilder stringBuilder = new StringBuilder();
                            for (CommonModel t1 : houseTags) {
                                stringBuilder.append(t1.getId()).append(",");
                            }
                            secondHouseDetail.setTagId(stringBuilder.substring(0, stringBuilder.length() - 1));
                        } else {
                            tv_add_tag_hint.setVisibility(View.VISIBLE);
                            houseTags.clear();
                            mTagAdapter.replaceAll(houseTags);
                            mFlowTagLayout.setVisibility(View.GONE);
                            secondHouseDetail.setTagId("");
                        }
                    }
                });
                break;
            case R.id.tv_basic_operate:
                PublicUtils.KeyBoardHiddent(this);
                // Same order as the section toggles in setListener: the icon and hint follow the
                // visibility before the flip.
                if (ll_basic_info.getVisibility() == View.VISIBLE) {
                    Drawable drawableDown = getResources().getDrawable(R.drawable.screen_down);
                    drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(),
                            drawableDown.getMinimumHeight());
                    tv_basic_operate.setCompoundDrawables(null, null, drawableDown, null);
                } else {
                    Drawable drawableUp = getResources().getDrawable(R.drawable.screen_up);
                    drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(),
                            drawableUp.getMinimumHeight());
                    tv_basic_operate.setCompoundDrawables(null, null, drawableUp, null);
                }
                tv_basic_operate.setHint(getString(ll_basic_info.getVisibility() == View.VISIBLE
                        ? R.string.sys_show_more : R.string.sys_collapse));
                ll_basic_info.setVisibility(ll_basic_info.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_confirm:
                // tv_confirm only hides the keyboard.
                PublicUtils.KeyBoardHiddent(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes child-screen results by request code. Only RESULT_OK results go through the
        // switch; the 231 check after it is the exception.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 3:
                    // Photos for the customer avatar: a direct pick carries photoPath and a
                    // cropped one carries clip_result, and either is uploaded through uploadPic.
                    if (data != null) {
                        // 调用直接获取的照片
                        String photoPath = data.getStringExtra("photoPath");
                        if (photoPath == null) {
                            // 调用裁剪程序裁剪获取的照片
                            photoPath = data.getStringExtra("clip_result");
                        }
                        if (photoPath != null) {
                            uploadPic(photoPath);
                        }
                    }
                    break;
                case 2:
                    // A camera capture is read from PhotoUtil.fileName and sent to
                    // ClipImageActivity. Its result returns under code 3 and is handled by the
                    // case above.
                    String newPictureFileName = PhotoUtil.fileName;
                    if (newPictureFileName != null) {
                        Intent intent = new Intent(ActivityEditHouse.this,
                                ClipImageActivity.class);
                        intent.putExtra("photoPath", newPictureFileName);
                        startActivityForResult(intent, 3);
                    } else {
                        AbToast.show(getString(R.string.sys_photograph_failed));
                    }
                    break;
                case 201:
                    villageBean = (VillageBean) data.getSerializableExtra("VillageInfo");
                    if (AbPreconditions.checkNotNullRetureBoolean(villageBean)
                            && !TextUtils.isEmpty(villageBean.getProjectName())) {
                        // The pick is shown as two lines, name then address; the name span is grey
                        // and the address span is set to 11sp.
                        String house_name = villageBean.getProjectName() + "\n" + villageBean.getAddress();
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(house_name);
                        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.sys_grey))
                                , 0, villageBean.getProjectName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(AbScreenUtil.sp2px(11f)),
                                villageBean.getProjectName().length(),
                                house_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ov_village.getRightTv().setText(spannableString);
                        // The editable village section shows only for a village without a positive
                        // projectId.
                        ll_village.setVisibility(villageBean.getProjectId() > 0 ? View.GONE : View.VISIBLE);
                    }
                    break;
                case 222:
                case 123:
                case 239:
                    // Picture results are handed to abPictureUtils together with their request
                    // code.
                    abPictureUtils.setPicture(requestCode, data);
                    break;
                case 231:
                    selectCustomerView.setCustomerInfo((CustomerListItemBean) data.getSerializableExtra(ChooseCustomerActivity.CUSTOMER_INFO));
                    break;
                case 238:
                    // The returned room is shown, and its building, unit and number are written
                    // straight into secondHouseDetail.
                    roomInfo = (RoomInfo) data.getSerializableExtra("room_info");
                    if (AbPreconditions.checkNotNullRetureBoolean(roomInfo)) {
                        tv_room_info.setVisibility(View.VISIBLE);
                        ll_room_info_hint.setVisibility(View.GONE);
                        tv_room_info.setText(String.format(getString(R.string.house_edit_room_all),
                                roomInfo.getBuilding(), roomInfo.getUnit(), roomInfo.getNumber()));
                        secondHouseDetail.setBuildingNum(roomInfo.getBuilding());
                        secondHouseDetail.setUnitNum(roomInfo.getUnit());
                        secondHouseDetail.setRoomNum(roomInfo.getNumber());
                    }
                    break;
            }
        }
        // Result code 232 from request 231 also carries a customer; it is handled outside the
        // RESULT_OK switch.
        if (231 == requestCode && 232 == resultCode) {
            selectCustomerView.setCustomerInfo((CustomerListItemBean) data.getSerializableExtra(ChooseCustomerActivity.CUSTOMER_INFO));
        }
    }

    /**
     * Checks the form in display order and stops at the first failure with a toast. It returns
     * true only when every check passes and, for a listing without a customer, when
     * selectCustomerView accepts the entered customer.
     */
    public boolean isContinue() {
        // Both the village name and the picked village empty is reported as a missing village.
        if (TextUtils.isEmpty(tv_village_name.getText())
                && TextUtils.isEmpty(ov_village.getRightText())) {
            AbToast.show(getString(R.string.club_action_neighborhood_hint));
            return false;
        }
        if (TextUtils.isEmpty(ov_house_type.getRightText())) {
            AbToast.show(getString(R.string.club_action_house_type_hint));
            return false;
        }
        if (TextUtils.isEmpty(ovDecorate.getRightText())) {
            AbToast.show(getString(R.string.hint_choose_decorate));
            return false;
        }
        // Choosing the NO_DECORATION value counts the same as choosing nothing.
        if (TextUtils.equals(ovDecorate.getRightText(), Constants.DecorateEnum.NO_DECORATION.getDecorateValue())) {
            AbToast.show(getString(R.string.hint_choose_decorate));
            return false;
        }
        if (TextUtils.isEmpty(ov_room_type.getRightText())) {
            AbToast.show(getString(R.string.custom_add_select_room));
            return false;
        }

        if (TextUtils.isEmpty(ov_area.getRightText())) {
            AbToast.show(getString(R.string.tb_input_area_hint));
            return false;
        }
        // Area is truncated to an int before the zero check, so 0.5 fails while 1.2 passes.
        if ((int) AbStringUtils.toFloat(ov_area.getRightText()) == 0) {
            AbToast.show(getString(R.string.house_edit_detail_right_area_hint));
            return false;
        }
        if (TextUtils.isEmpty(ov_price.getRightText())) {
            if (CooperationUtils.isSell(houseType)) {
                AbToast.show(getString(R.string.sale_hint));
            } else {
                AbToast.show(getString(R.string.rent_hint));
            }
            return false;
        }
        // Prices under 1 fail, for example 0.8; rent prices are whole numbers, so for rent this
        // rejects 0.
        if (AbStringUtils.toFloat(ov_price.getRightText()) < 1) {
            if (CooperationUtils.isSell(houseType)) {
                AbToast.show(getString(R.string.house_edit_detail_right_price_small_hint));
            } else {
                AbToast.show(getString(R.string.house_edit_detail_right_price_small_rent_hint));
            }
            return false;
        }

        String floorStr = et_floor_which.getText().toString();
        String floorAllStr = et_floor_all.getText().toString();
        // With both floors filled, a 0 in either field or a floor above the total fails, such as
        // floor 5 of 3. With only one filled, the form passes only when the property name equals
        // the txt_bie_shu string.
        if (!TextUtils.isEmpty(floorStr) && !TextUtils.isEmpty(floorAllStr)) {
            if (AbStringUtils.toInt(floorStr) == 0
                    || AbStringUtils.toInt(floorAllStr) == 0
                    || AbStringUtils.toInt(floorStr) > AbStringUtils.toInt(floorAllStr)) {
                AbToast.show(getString(R.string.house_edit_detail_right_floor_hint));
                return false;
            }
        } else if (!TextUtils.isEmpty(floorStr) || !TextUtils.isEmpty(floorAllStr)) {
            if (!BaseLibConfig.getString(R.string.txt_bie_shu).equals(secondHouseDetail.getPropertyName())) {
                AbToast.show(getString(R.string.house_edit_detail_complete_floor_hint));
                return false;
            }
        }
        // Green rate is optional; when it is filled, values below 0.01 fail.
        if (!TextUtils.isEmpty(ov_house_green.getRightText())) {
            if (AbStringUtils.toFloat(ov_house_green.getRightText()) < 0.01f) {
                AbToast.show(getString(R.string.house_edit_detail_green_right_hint));
                return false;
            }
        }
        if (ov_cooperate.getRightTb().isChecked() && TextUtils.isEmpty(ov_house_ratio.getRightText())) {
            AbToast.show(getString(R.string.house_add_commission_share_input_hint));
            return false;
        }
        // The rate is checked even when cooperation is off: sale rates above 50 fail, and rent
        // rates above 200 fail.
        float ratio = AbStringUtils.toFloat(ov_house_ratio.getRightText());
        if (CooperationUtils.isSell(houseType) && ratio > 50) {
            AbToast.show(getString(R.string.house_add_commission_share_sell_input_hint));
            return false;
        }
        if (!CooperationUtils.isSell(houseType) && ratio > 200) {
            AbToast.show(getString(R.string.house_add_commission_share_rent_input_hint));
            return false;
        }
        // Only a listing without a customer builds customerInfoBean. getCustomerInfo fills it, and
        // its result decides the outcome.
        if (secondHouseDetail.getCustomerId() == 0) {
            customerInfoBean = new CustomerInfoBean();
            return selectCustomerView.getCustomerInfo(customerInfoBean);
        }
        return true;
    }

    private void getHouseDetails(boolean loading, long houseId) {
        // Fetches the listing from the sell or rent endpoint according to houseType, bound to the
        // activity's lifecycle. The loading flag decides whether netWorkLoading is shown.
        AbRxJavaUtils.toSubscribe(CooperationUtils.isSell(houseType)
                ? SecondApiManager.getInstance().getSellHouseDetails(houseId)
                : SecondApiManager.getInstance().getRentHouseDetails(houseId), this.bindToLifecycleDestroy(), new NetSubscriber<SecondHouseDetail>(loading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<SecondHouseDetail> secondHouseDetailKKHttpResult) {
                if (secondHouseDetailKKHttpResult != null && secondHouseDetailKKHttpResult.getData() != null) {
                    secondHouseDetail = secondHouseDetailKKHttpResult.getData();
                    // refreshUI runs only when both the detail and its ProjectVO arrived, because
                    // the refresh methods read projectVO.
                    if (AbPreconditions.checkNotNullRetureBoolean(secondHouseDetail)
                            && AbPreconditions.checkNotNullRetureBoolean(secondHouseDetail.getProjectVO())) {
                        secondHouseDetail.setRoom(secondHouseDetail.getRoom());
                        refreshUI();
                    }
                }
            }
        });
    }

    public void getPutContent() {
        // Copies the form into secondHouseDetail and projectVO ready for serialization. A village
        // picked on the search screen first overwrites the project's id, name, area names and
        // coordinates.
        if (AbPreconditions.checkNotNullRetureBoolean(villageBean)) {
            projectVO.setProjectId(villageBean.getProjectId());
            projectVO.setProjectName(villageBean.getProjectName());
            projectVO.setCityId(villageBean.getCityId());
            projectVO.setCityName(villageBean.getCityName());
            projectVO.setDistrictId(villageBean.getDistrictId());
            projectVO.setDistrictName(villageBean.getDistrictName());
            projectVO.setBlockId(villageBean.getBlockId());
            projectVO.setBlockName(villageBean.getBlockName());
            projectVO.setAddress(villageBean.getAddress());
            projectVO.setLatitude(villageBean.getLatitude());
            projectVO.setLongitude(villageBean.getLongitude());
        }
        // The house id comes from addHouseSuccessBean, the same id the detail was loaded with.
        secondHouseDetail.setHouseId(addHouseSuccessBean.getHouseId());
        // Price, area and village numbers are converted back from their text through
        // CooperationUtils, the price according to houseType; picker fields were already written
        // when they were picked.
        secondHouseDetail.setPrice(CooperationUtils.setPrice(houseType, ov_price.getRightText()));
        secondHouseDetail.setBuildArea(CooperationUtils.setArea(ov_area.getRightText()));
        secondHouseDetail.setStructure(ov_room_type.getRightText());
        secondHouseDetail.setFloor(AbStringUtils.toInt(et_floor_which.getText().toString()));
        secondHouseDetail.setTotalFloor(AbStringUtils.toInt(et_floor_all.getText().toString()));
        secondHouseDetail.setRemark(AbStringUtils.nullOrString(editText_remark.getText().toString()));
        projectVO.setBuildingDeveloper(AbStringUtils.nullOrString(ov_developers.getRightText()));
        projectVO.setPropertyMngCorpName(AbStringUtils.nullOrString(ov_property_company.getRightText()));
        projectVO.setPropertyPrice(CooperationUtils.setDouble(ov_property_fee.getRightText()));
        projectVO.setGreenRate(CooperationUtils.setDouble(ov_house_green.getRightText()));
        projectVO.setPlotRatio(CooperationUtils.setDouble(ov_plot_ratio.getRightText()));
        projectVO.setParkDescription(AbStringUtils.nullOrString(editText_carport.getText().toString()));

        // With cooperation on, the commission rate is saved and the customer fields are filled or
        // cleared. With it off, the customer fields and the rate are all set to null.
        if (ov_cooperate.getRightTb().isChecked()) {
            secondHouseDetail.setCommissionRate(CooperationUtils.setDouble(ov_house_ratio.getRightText()));
            // This branch applies when customerInfoBean exists and has no customer id. The entered
            // customer's name, gender, level (2 when not positive), picture and phones are copied
            // in.
            if (AbPreconditions.checkNotNullRetureBoolean(customerInfoBean) && customerInfoBean.getCustomerId() == 0) {
                secondHouseDetail.setCustomerId(customerInfoBean.getCustomerId());
                secondHouseDetail.setCustomerName(customerInfoBean.getCustomerName());
                secondHouseDetail.setCustomerGender(customerInfoBean.getCustomerGender());
                if (customerInfoBean.getCustomerLevel() > 0) {
                    secondHouseDetail.setCustomerLevel(customerInfoBean.getCustomerLevel());
                } else {
                    secondHouseDetail.setCustomerLevel(2);
                }
                if (!TextUtils.isEmpty(customerInfoBean.getPicUrl())) {
                    secondHouseDetail.setCustomerPicUrl(customerInfoBean.getPicUrl());
                }
                if (AbPreconditions.checkNotEmptyList(customerInfoBean.getCustomerPhone())) {
                    for (PhonesBean phones : customerInfoBean.getCustomerPhone()) {
                        String phone = phones.getPhone();
                        // A phone typed as code and number separated by one space is split, so
                        // "852 12345678" gives code 852 and number 12345678. Any other form keeps
                        // the number and gets code 86.
                        if (phone.split(" ").length == 2) {
                            phones.setPhoneCode(phone.split(" ")[0]);
                            phones.setPhone(phone.split(" ")[1]);
                        } else {
                            phones.setPhoneCode("86");
                        }
                    }
                    secondHouseDetail.setBrokerCustomerPhone(customerInfoBean.getCustomerPhone());
                }
            } else {
                // Otherwise only an id taken from customerInfoBean is kept, and the descriptive
                // customer fields are set to null.
                if (AbPreconditions.checkNotNullRetureBoolean(customerInfoBean)) {
                    secondHouseDetail.setCustomerId(customerInfoBean.getCustomerId());
                }
                secondHouseDetail.setCustomerName(null);
                secondHouseDetail.setCustomerPicUrl(null);
                secondHouseDetail.setBrokerCustomerPhone(null);
                secondHouseDetail.setCustomerLevel(null);
                secondHouseDetail.setCustomerGender(null);
            }
        } else {
            secondHouseDetail.setCustomerName(null);
            secondHouseDetail.setCustomerPicUrl(null);
            secondHouseDetail.setBrokerCustomerPhone(null);
            secondHouseDetail.setCustomerLevel(null);
            secondHouseDetail.setCustomerGender(null);
            secondHouseDetail.setCommissionRate(null);
        }
        // The project is sent under projectDTO with projectVO set to null; putHouse moves it back
        // if the save fails.
        secondHouseDetail.setProjectDTO(projectVO);
        secondHouseDetail.setProjectVO(null);
        secondHouseDetail.setPicUrlAndDescObjList(abPictureUtils.getResult());
    }

    private void putHouse() {
        // Builds the payload with getPutContent and sends it as JSON to the sell or rent endpoint.
        // On success it broadcasts the saved detail through TViewWatcher and then closes the
        // screen.
        getPutContent();
        AbRxJavaUtils.toSubscribe(CooperationUtils.isSell(houseType)
                ? SecondApiManager.getInstance().putSellHouse(new Gson().toJson(secondHouseDetail))
                : SecondApiManager.getInstance().putRentHouse(new Gson().toJson(secondHouseDetail)), this.bindToLifecycleDestroy(), new NetSubscriber<String>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<String> result) {
                BaseResponse<SecondHouseDetail> baseResponse = new BaseResponse<>();
                baseResponse.setWhat(40003);
                baseResponse.setCmd(40003);
                baseResponse.setData(secondHouseDetail);
                TViewWatcher.newInstance().notifyAll(baseResponse);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Moves the project back under projectVO, so the detail returns to its loaded
                // shape after a failed save.
                secondHouseDetail.setProjectVO(secondHouseDetail.getProjectDTO());
            }
        });
    }

    /**
     * Shared callback for the pickers. It compares the target with each row's value view and
     * stores the tag the picker set on that view into the matching field.
     */
    private AbPickerUtils.PickCallback pickCallback = new AbPickerUtils.PickCallback() {
        @Override
        public void doWork(TextView target) {
            if (target == ov_house_type.getRightTv()) {
                secondHouseDetail.setRoomStyle(AbStringUtils.toInt(ov_house_type.getRightTv().getTag()));
            } else if (target == ov_room_type.getRightTv()) {
                String tag = (String) ov_room_type.getRightTv().getTag();
                // The layout tag is read one character per field (room, hall, kitchen, toilet,
                // balcony). Each digit is an index into the matching AbTypeUtils list, and that
                // entry's dictionary key is stored.
                secondHouseDetail.setRoom(AbTypeUtils.newInstance().getRoom().get(AbStringUtils.toInt(tag.substring(0, 1), 0)).getDictionaryKey());
                secondHouseDetail.setHall(AbTypeUtils.newInstance().getHall().get(AbStringUtils.toInt(tag.substring(1, 2), 0)).getDictionaryKey());
                secondHouseDetail.setKitchen(AbTypeUtils.newInstance().getKitchen().get(AbStringUtils.toInt(tag.substring(2, 3), 0)).getDictionaryKey());
                secondHouseDetail.setToilet(AbTypeUtils.newInstance().getToilet().get(AbStringUtils.toInt(tag.substring(3, 4), 0)).getDictionaryKey());
                secondHouseDetail.setBalcony(AbTypeUtils.newInstance().getBalcony().get(AbStringUtils.toInt(tag.substring(4, 5), 0)).getDictionaryKey());
            } else if (target == ov_property_type.getRightTv()) {
                secondHouseDetail.setPropertyName(ov_property_type.getRightText());
                secondHouseDetail.setPropertyId(AbStringUtils.toInt(ov_property_type.getRightTv().getTag()));
            } else if (target == ov_pay_year.getRightTv()) {
                projectVO.setDeliverYear(String.valueOf(ov_pay_year.getRightTv().getTag()));
            } else if (target == ovDecorate.getRightTv()) {
                secondHouseDetail.setDecoration(AbStringUtils.toInt(ovDecorate.getRightTv().getTag()));
            } else if (target == ovHouseStatus.getRightTv()) {
                secondHouseDetail.setSaleStatus(AbStringUtils.toInt(ovHouseStatus.getRightTv().getTag()));
            }
        }
    };

    /**
     * Attached to the price and commission rate inputs; only afterTextChanged does any work.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The split appears only once both price and rate are filled, and it is recalculated
            // on every edit.
            if (!TextUtils.isEmpty(ov_price.getRightText())
                    && !TextUtils.isEmpty(ov_house_ratio.getRightText())) {
                ll_commission_choose.setVisibility(View.VISIBLE);
                calculate();
            } else {
                ll_commission_choose.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Computes the two commission shares from price, rate and the customer share ratio, truncates
     * them to int and writes them into the labels.
     */
    public void calculate() {
        int share_get;
        int share_pay;
        // Sale: price times 10 times rate times share. For example, price 100, rate 2.5 and ratio
        // 4 give get = 100 × 10 × 2.5 × 6 = 15000 and pay = 100 × 10 × 2.5 × 4 = 10000.
        if (CooperationUtils.isSell(addHouseSuccessBean.getHouseType())) {
            share_get = (int) (AbStringUtils.toFloat(ov_price.getRightText()) * 10f
                    * AbStringUtils.toFloat(ov_house_ratio.getRightText()) * (10 - ratio));
            share_pay = (int) (AbStringUtils.toFloat(ov_price.getRightText()) * 10f
                    * AbStringUtils.toFloat(ov_house_ratio.getRightText()) * ratio);
        } else {
            // Rent: price parsed as an int, times rate times share, divided by 1000. For example,
            // price 3000, rate 100 and ratio 5 give 3000 × 100 × 5 / 1000 = 1500 for each side.
            share_get = (int) (AbStringUtils.toInt(ov_price.getRightText()) * AbStringUtils.toFloat(ov_house_ratio.getRightText()) * (10 - ratio) / 1000);
            share_pay = (int) (AbStringUtils.toInt(ov_price.getRightText()) * AbStringUtils.toFloat(ov_house_ratio.getRightText()) * ratio / 1000);
        }
        tv_commission_share_get.setText(String.format(getString(R.string.house_add_commission_should_get), share_get));
        tv_commission_share_pay.setText(String.format(getString(R.string.house_add_commission_should_pay), share_pay));
    }

    /**
     * Uploads a customer photo only if the file exists. On success the avatar is shown from the
     * local file, and the returned url is stored as the customer's picture.
     */
    private void uploadPic(String imgPath) {
        final File file = new File(imgPath);
        if (file.exists()) {
            UploadUtils.getInstance().upLoadCustomer(netWorkLoading, file.getAbsolutePath(), new ACallBack<String>() {
                @Override
                public void onSuccess() {
                    selectCustomerView.setAvatar(file);
                    selectCustomerView.setPicUrl(AbStringUtils.nullOrString(getData()));
                    AbToast.show(R.string.tb_upload_header_success);
                }

                @Override
                public void onError(String msg) {
                    AbToast.show(msg);
                }
            });
        }
    }
}
