/*
 * Second step of an add-house form: it collects whether the listing is open for cooperation, the
 * commission rate and its split, sale status, property type, floors, tags, room number and a
 * shared customer. It then checks them in isContinue and copies them into an AddHouseBean in
 * setHouseInfo. The house type and price arrive as fragment arguments. calculate turns them into
 * the two commission amounts shown while the rate is typed. Child activities return room info
 * (request 238), a chosen customer (231) and photo paths (1 or 3), which are uploaded as the
 * customer avatar. isContinue fills customerInfoBean from the customer view, so setHouseInfo only
 * sees current customer data if isContinue ran first.
 */
package com.kakao.second.house.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.control.fragment.CBaseFragment;
import com.common.support.commonhttp.UploadUtils;
import com.common.support.utils.AbPickerUtils;
import com.kakao.club.util.PublicUtils;
import com.kakao.second.bean.AddHouseBean;
import com.kakao.second.bean.CustomerInfoBean;
import com.kakao.second.bean.RoomInfo;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.ActivityEditRoomInfo;
import com.kakao.second.house.adapter.HouseTagAdapter;
import com.kakao.second.view.SelectCustomerView;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.control.recommend.activity.ChooseCustomerActivity;
import com.kakao.topbroker.control.recommend.activity.SearchCustomerActivity;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.component.wordfilter.PriceFormatLimitFilter;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonModel;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class FragmentAddHouseSecond extends CBaseFragment {

    private RelativeLayout rl_commission_share;
    private LinearLayout ll_commission_choose;
    private LinearLayout ll_commission_share;
    private TextView tv_commission_share_get;
    private TextView tv_commission_share_pay;
    private TextView tv_commission_share_ratio;
    private TextView tv_commission_share_title;
    private OptionsView ov_house_ratio;
    private OptionsView ov_cooperate;
    private OptionsView ovHouseStatus;
    private OptionsView ovPropertyType;
    private EditText etHouseFloorWhich;
    private EditText etHouseFloorAll;


    private LinearLayout llAddHouseTag;
    private FlowTagLayout mFlowTagLayout;
    private HouseTagAdapter mTagAdapter;
    private TextView tvAddTagHint;
    private RelativeLayout rlRoomNumber;
    private TextView tvRoomInfo;
    private LinearLayout llRoomInfoHint;
    private RelativeLayout rlCustomerInfo;
    private SelectCustomerView selectCustomerView;

    /**
     * Currently chosen tags, passed back into the tag picker so it reopens with them and shown
     * through mTagAdapter; cleared and refilled on every pick.
     */
    private List<CommonModel> houseTags = new LinkedList<>();

    /**
     * Created in initData and filled by selectCustomerView.getCustomerInfo inside isContinue;
     * setHouseInfo reads it.
     */
    CustomerInfoBean customerInfoBean;

    /**
     * Comma-joined ids of the chosen tags, e.g. "3,7"; "" after an empty pick and null before any
     * pick.
     */
    private String tags;
    /**
     * buildingNum, unitNum and roomNum stay null until ActivityEditRoomInfo returns a RoomInfo;
     * roomInfo is then sent back to that editor on the next open.
     */
    private String buildingNum;
    private String unitNum;
    private String roomNum;
    private RoomInfo roomInfo;
    private LinearLayout llContent1;

    /**
     * Listing price as text from the arguments, parsed in calculate; as a float for sale and as an
     * int for rent.
     */
    private String price;

    /**
     * 分成比例
     */
    private int ratio = 5;

    /**
     * Creates the fragment without arguments, so houseType stays 1 and param_type stays -1.
     */
    public static FragmentAddHouseSecond newInstance() {
        return new FragmentAddHouseSecond();
    }

    /**
     * Stores type (1 sale, 0 rent) and price in the argument bundle that onCreate reads back.
     */
    public static FragmentAddHouseSecond newInstance(int type, String price) {
        Bundle bundle = new Bundle();
        FragmentAddHouseSecond fragmentAddHouse = new FragmentAddHouseSecond();
        bundle.putInt("type", type);//1出售  0出租
        bundle.putString("price", price);//房屋价格
        fragmentAddHouse.setArguments(bundle);
        return fragmentAddHouse;
    }

    /**
     * 1 出售  0 出租
     */
    private int houseType = 1;

    /**
     * Stays -1 when there are no arguments, which leaves setListener's filter branches untaken and
     * keeps the filter from initView.
     */
    private int param_type = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt gives 0 for a missing key, so a bundle without "type" makes the form a
        // rental.
        Bundle args = getArguments();
        if (args != null) {
            param_type = args.getInt("type");
            price = args.getString("price");
            houseType = param_type;
        }
    }


    @Override
    protected void initView(View view) {
        rl_commission_share = (RelativeLayout) findView(view, R.id.rl_commission_share);
        ll_commission_choose = (LinearLayout) findView(view, R.id.ll_commission_choose);
        ll_commission_share = (LinearLayout) findView(view, R.id.ll_commission_share);
        tv_commission_share_get = (TextView) findView(view, R.id.tv_commission_share_get);
        tv_commission_share_pay = (TextView) findView(view, R.id.tv_commission_share_pay);
        tv_commission_share_ratio = (TextView) findView(view, R.id.tv_commission_share_ratio);
        tv_commission_share_title = (TextView) findView(view, R.id.tv_commission_share_title);
        ov_house_ratio = (OptionsView) findView(view, R.id.ov_house_ratio);
        ov_cooperate = (OptionsView) findView(view, R.id.ov_cooperate);
        ovHouseStatus = (OptionsView) findView(view, R.id.ov_house_status);
        ovPropertyType = (OptionsView) findView(view, R.id.ov_property_type);
        etHouseFloorWhich = (EditText) findView(view, R.id.et_house_floor_which);
        etHouseFloorAll = (EditText) findView(view, R.id.et_house_floor_all);
        llAddHouseTag = (LinearLayout) findView(view, R.id.ll_add_house_tag);
        tvAddTagHint = (TextView) findView(view, R.id.tv_add_tag_hint);
        mFlowTagLayout = (FlowTagLayout) findView(view, R.id.mFlowTagLayout);
        rlRoomNumber = (RelativeLayout) findView(view, R.id.rl_room_number);
        tvRoomInfo = (TextView) findView(view, R.id.tv_room_info);
        llRoomInfoHint = (LinearLayout) findView(view, R.id.ll_room_info_hint);
        llContent1 = (LinearLayout) findView(view, R.id.ll_content_1);
        TextView tvRoomInfoHint = (TextView) findView(view, R.id.tv_room_info_hint);
        // The hint resource holds a format slot; the must-input text is wrapped in an orange font
        // tag, and Html.fromHtml renders it as coloured text.
        tvRoomInfoHint.setText(Html.fromHtml(String.format(getString(R.string.house_edit_detail_room_hint), "<font color='#ff801a'>" + getString(R.string.house_edit_detail_must_input) + "</font>")));

        rlCustomerInfo = (RelativeLayout) findView(view, R.id.rl_customer_info);
        // The customer picker view is built in code and added under rlCustomerInfo, whose
        // visibility follows the cooperate toggle.
        selectCustomerView = new SelectCustomerView(getActivity());
        selectCustomerView.setFrom_type(SelectCustomerView.FROM_TYPE_EDIT_HOUSE);
        selectCustomerView.createView(getContext());
        rlCustomerInfo.addView(selectCustomerView.getRootView());

        mFlowTagLayout.setTagCheckedMode(0);
        mTagAdapter = new HouseTagAdapter(mContext, R.layout.tag_house_tag_item);
        mFlowTagLayout.setAdapter(mTagAdapter);
        // textWatcher is a field initializer, so it already exists when initView runs even though
        // it is declared further down.
        ov_house_ratio.getRightTv().addTextChangedListener(textWatcher);
        // Default filter for the rate field; setListener swaps it when the type argument is 0 or
        // 1.
        ov_house_ratio.getRightTv().setFilters(new InputFilter[]{new PriceFormatLimitFilter(2, 2)});
    }


    @Override
    protected void initData() {
        customerInfoBean = new CustomerInfoBean();
    }

    @Override
    protected void setListener() {
        setOnclickLis(rl_commission_share, this);
        // When cooperation is on, the commission split block and the customer picker are shown;
        // when it is off, both are hidden.
        ov_cooperate.getRightTb().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_commission_share.setVisibility(View.VISIBLE);
                    rlCustomerInfo.setVisibility(View.VISIBLE);
                } else {
                    ll_commission_share.setVisibility(View.GONE);
                    rlCustomerInfo.setVisibility(View.GONE);
                }
            }
        });
        // setChecked(false) on a toggle that is already unchecked does not call the listener, so
        // the two hidden states are also set directly below.
        ov_cooperate.getRightTb().setChecked(false);
        ll_commission_share.setVisibility(View.GONE);
        rlCustomerInfo.setVisibility(View.GONE);
        // Preset status text matching the house type; any other type leaves the view's default
        // text.
        if (houseType == 1) {
            ovHouseStatus.getRightTv().setText(R.string.txt_on_sell);
        } else if (houseType == 0) {
            ovHouseStatus.getRightTv().setText(R.string.txt_on_rent);
        }
        ovHouseStatus.getRightTvParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes into ovHouseStatus's right TextView, and setHouseInfo later
                // reads the status from that TextView's tag, so the callback has nothing to do.
                AbPickerUtils.showHouseStatusPicker(getActivity(), ovHouseStatus.getRightTv(), houseType, new AbPickerUtils.PickCallback() {
                    @Override
                    public void doWork(TextView tv) {
                    }
                });
            }
        });
        ovPropertyType.getRightTvParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbPickerUtils.showPropertyTypePicker(getActivity(), ovPropertyType.getRightTv(), new AbPickerUtils.PickCallback() {
                    @Override
                    public void doWork(TextView tv) {
                        // Choosing the txt_bie_shu property type hides llContent1, and isContinue
                        // skips its half-filled floor check for that type.
                        if (getActivity().getString(R.string.txt_bie_shu).equals(tv.getText().toString())) {
                            llContent1.setVisibility(View.GONE);
                        } else {
                            llContent1.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
        setOnclickLis(llAddHouseTag, this);
        setOnclickLis(rlRoomNumber, this);
        selectCustomerView.getLl_add_customer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(getActivity(), ChooseCustomerActivity.class);
                i.putExtra(SearchCustomerActivity.FROM_TYPE, 2);
                // Request code 231 is matched in onActivityResult, which hands the returned
                // customer to selectCustomerView.
                startActivityForResult(i, 231);
            }
        });
        // Sale keeps PriceFormatLimitFilter(2, 2); rent gets a first argument of 3. isContinue
        // separately caps the rate at 50 for sale and 200 for rent.
        if (param_type == 1) {
            ov_house_ratio.getRightTv().setFilters(new InputFilter[]{new PriceFormatLimitFilter(2, 2)});
        } else if (param_type == 0) {
            ov_house_ratio.getRightTv().setFilters(new InputFilter[]{new PriceFormatLimitFilter(3, 2)});
            houseType = 0;
        }
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_add_house_step_second;
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Any non-empty rate shows the split block and recomputes the amounts at once; clearing
        // the field hides the block, and calculate is not run.
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(ov_house_ratio.getRightText())) {
                ll_commission_choose.setVisibility(View.VISIBLE);
                calculate();
            } else {
                ll_commission_choose.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_commission_share:
                // The picker writes its choice into tv_commission_share_ratio, and the callback
                // then derives ratio from that text.
                AbPickerUtils.showCommissionPicker(getActivity(), tv_commission_share_ratio, new AbPickerUtils.PickCallback() {
                    @Override
                    public void doWork(TextView tv) {
                        // Only the first character is read as a digit, with 5 as the fallback
                        // given to toInt; a text starting with "3" gives ratio 7. ratio becomes
                        // customerScale and 10 - ratio becomes ownerScale.
                        ratio = 10 - AbStringUtils.toInt(tv.getText().toString().substring(0, 1), 5);
                        calculate();
                    }
                });
                break;
            case R.id.ll_add_house_tag:
                // Hides the keyboard first, since the rate or floor fields may still have focus
                // when the tag picker opens.
                PublicUtils.KeyBoardHiddent(getActivity());
                AbPickerUtils.showTagPicker(getActivity(), houseTags, CooperationUtils.isSell(houseType), new AbPickerUtils.PickCallback2() {
                    @Override
                    public void doWork(List<CommonModel> commonModels) {
                        // A non-empty pick replaces houseTags and the adapter contents, then
                        // rebuilds tags; an empty or null pick clears everything and shows the
                        // hint again.
                        if (AbPreconditions.checkNotEmptyList(commonModels)) {
                            tvAddTagHint.setVisibility(View.GONE);
                            mFlowTagLayout.setVisibility(View.VISIBLE);
                            houseTags.clear();
                            houseTags.addAll(commonModels);
                            mTagAdapter.replaceAll(houseTags);
                            StringBuilder stringBuilder = new StringBuilder();
                            for (CommonModel housePgcModel : houseTags) {
                                stringBuilder.append(housePgcModel.getId());
                                stringBuilder.append(",");
                            }
                            // Removes the trailing comma, which is safe here because the list is
                            // known to be non-empty; ids 3 and 7 give "3,7".
                            tags = stringBuilder.substring(0, stringBuilder.length() - 1);
                        } else {
                            tvAddTagHint.setVisibility(View.VISIBLE);
                            houseTags.clear();
                            mTagAdapter.replaceAll(houseTags);
                            mFlowTagLayout.setVisibility(View.GONE);
                            tags = "";
                        }
                    }
                });
                break;
            case R.id.rl_room_number:
                // An existing roomInfo is passed in so the editor opens pre-filled; both paths use
                // request code 238.
                if (AbPreconditions.checkNotNullRetureBoolean(roomInfo)) {
                    Intent intent = new Intent(getContext(), ActivityEditRoomInfo.class);
                    intent.putExtra("room_info", roomInfo);
                    startActivityForResult(intent, 238);
                } else {
                    startActivityForResult(new Intent(getContext(), ActivityEditRoomInfo.class), 238);
                }
                break;
        }
    }


    /**
     * ratio and 10 - ratio split one total into the two amounts, and the (int) casts truncate
     * them. Sale, price "100" and rate "2" with ratio 5: 100*10*2*5 = 10000 for each. Rent, price
     * "3000" and rate "50" with ratio 5: 3000*50*5/1000 = 750 for each.
     */
    public void calculate() {
        int returnStr = 0;
        int getStr = 0;
        if (CooperationUtils.isSell(houseType)) {
            getStr = (int) (AbStringUtils.toFloat(price) * 10 * AbStringUtils.toFloat(ov_house_ratio.getRightText()) * (10 - ratio));
            returnStr = (int) (AbStringUtils.toFloat(price) * 10 * AbStringUtils.toFloat(ov_house_ratio.getRightText()) * ratio);
        } else {
            //出租计算时除以1000
            getStr = (int) (AbStringUtils.toInt(price) * AbStringUtils.toFloat(ov_house_ratio.getRightText()) * (10 - ratio) / 1000);
            returnStr = (int) (AbStringUtils.toInt(price) * AbStringUtils.toFloat(ov_house_ratio.getRightText()) * ratio / 1000);
        }
        // getStr fills the should-get text and returnStr the should-pay text; each is formatted
        // into its resource string as an integer.
        tv_commission_share_get.setText(String.format(getString(R.string.house_add_commission_should_get), getStr));
        tv_commission_share_pay.setText(String.format(getString(R.string.house_add_commission_should_pay), returnStr));
    }

    /**
     * Always returns true. Values are read straight from the views, so empty floor text goes
     * through AbStringUtils.toInt and an unpicked tag goes through the status or property tag as
     * it stands.
     */
    public boolean setHouseInfo(AddHouseBean addHouseBean) {
        addHouseBean.setIsOpen(ov_cooperate.getRightTb().isChecked() ? 1 : 0);
        addHouseBean.setSaleStatus(AbStringUtils.toInt(ovHouseStatus.getRightTv().getTag()));
        addHouseBean.setPropertyId(AbStringUtils.toInt(ovPropertyType.getRightTv().getTag()));
        addHouseBean.setFloor(AbStringUtils.toInt(etHouseFloorWhich.getText().toString()));
        addHouseBean.setTotalFloor(AbStringUtils.toInt(etHouseFloorAll.getText().toString()));
        addHouseBean.setTagId(tags);
        addHouseBean.setBuildingNum(buildingNum);
        addHouseBean.setUnitNum(unitNum);
        addHouseBean.setRoomNum(roomNum);
        // Commission and customer fields are only filled when cooperation is on; otherwise every
        // one of them is set to null so no earlier values stay in the bean.
        if (ov_cooperate.getRightTb().isChecked()) {
            // The rate text is stored scaled by 1000, e.g. "2.5" becomes 2500.0.
            addHouseBean.setCommissionRate(AbStringUtils.toFloat(ov_house_ratio.getRightText()) * 1000);//保存时*1000
            addHouseBean.setCustomerScale(ratio);
            addHouseBean.setOwnerScale(10 - ratio);
            // With customer id 0, the name, gender, level, picture and phones from the view are
            // sent in full; with any other id, only that id is sent and those detail fields are
            // nulled.
            if (AbPreconditions.checkNotNullRetureBoolean(customerInfoBean) && customerInfoBean.getCustomerId() == 0) {
                addHouseBean.setCustomerId(customerInfoBean.getCustomerId());
                addHouseBean.setCustomerName(customerInfoBean.getCustomerName());
                addHouseBean.setGender(customerInfoBean.getCustomerGender());
                if (customerInfoBean.getCustomerLevel() > 0) {
                    addHouseBean.setCustomerLevel(customerInfoBean.getCustomerLevel());
                } else {
                    // A level that is not positive falls back to 2.
                    addHouseBean.setCustomerLevel(2);
                }
                if (!TextUtils.isEmpty(customerInfoBean.getPicUrl())) {
                    addHouseBean.setPicUrl(customerInfoBean.getPicUrl());
                }
                if (AbPreconditions.checkNotEmptyList(customerInfoBean.getCustomerPhone())) {
                    for (PhonesBean phonesBean : customerInfoBean.getCustomerPhone()) {
                        String originPhone = phonesBean.getPhone();
                        // A number with exactly one space is split into code and number, e.g. "852
                        // 12345678" becomes code "852" and phone "12345678"; any other form keeps
                        // the phone text and gets code "86".
                        if (originPhone.split(" ").length == 2) {
                            phonesBean.setPhoneCode(originPhone.split(" ")[0]);
                            phonesBean.setPhone(originPhone.split(" ")[1]);
                        } else {
                            phonesBean.setPhoneCode("86");
                        }
                    }
                    addHouseBean.setBrokerCustomerPhone(customerInfoBean.getCustomerPhone());
                }
            } else {
                if (AbPreconditions.checkNotNullRetureBoolean(customerInfoBean)) {
                    addHouseBean.setCustomerId(customerInfoBean.getCustomerId());
                }
                addHouseBean.setCustomerName(null);
                addHouseBean.setPicUrl(null);
                addHouseBean.setBrokerCustomerPhone(null);
                addHouseBean.setCustomerLevel(null);
                addHouseBean.setGender(null);
            }
        } else {
            addHouseBean.setCommissionRate(null);
            addHouseBean.setCustomerScale(null);
            addHouseBean.setOwnerScale(null);
            addHouseBean.setCustomerName(null);
            addHouseBean.setPicUrl(null);
            addHouseBean.setBrokerCustomerPhone(null);
            addHouseBean.setCustomerLevel(null);
            addHouseBean.setGender(null);
        }
        return true;
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and returns false.
     * The rate is required only when cooperation is on, but the caps below also apply to any rate
     * text left when it is off.
     */
    public boolean isContinue() {
        if (ov_cooperate.getRightTb().isChecked() && TextUtils.isEmpty(ov_house_ratio.getRightText())) {
            AbToast.show(getString(R.string.house_add_commission_share_input_hint));
            return false;
        }
        // This local ratio is the typed commission rate and shadows the split field of the same
        // name.
        float ratio = AbStringUtils.toFloat(ov_house_ratio.getRightText());
        if (CooperationUtils.isSell(houseType) && ratio > 50) {
            AbToast.show(getString(R.string.house_add_commission_share_sell_input_hint));
            return false;
        } else if (!CooperationUtils.isSell(houseType) && ratio > 200) {
            AbToast.show(getString(R.string.house_add_commission_share_rent_input_hint));
            return false;
        }

        // Besides validating, this copies the view's customer into customerInfoBean, which
        // setHouseInfo depends on.
        if (!selectCustomerView.getCustomerInfo(customerInfoBean)) {//校验客户相关
            return false;
        }

        String floorWhich = etHouseFloorWhich.getText().toString();
        String floorAll = etHouseFloorAll.getText().toString();
        // When both floors are given they must be non-zero and the floor must not exceed the
        // total, so 12 of 10 or 0 of 10 is rejected.
        if (!TextUtils.isEmpty(floorWhich) && !TextUtils.isEmpty(floorAll)) {
            if (AbStringUtils.toInt(floorWhich) == 0 || AbStringUtils.toInt(floorAll) == 0 || AbStringUtils.toInt(floorWhich) > AbStringUtils.toInt(floorAll)) {
                AbToast.show(getString(R.string.house_edit_detail_right_floor_hint));
                return false;
            }
        } else {
            // When only one floor field is filled, the form is rejected unless the property type
            // is txt_bie_shu; leaving both empty passes.
            if ((!TextUtils.isEmpty(floorWhich) || !TextUtils.isEmpty(floorAll)) && (!BaseLibConfig.getString(R.string.txt_bie_shu).equals(ovPropertyType.getRightText()))) {
                AbToast.show(getString(R.string.house_edit_detail_complete_floor_hint));
                return false;
            }
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 238:
                // A cancelled editor returns no Intent, so the current room info is kept.
                if (data == null) {
                    return;
                }
                roomInfo = (RoomInfo) data.getSerializableExtra("room_info");
                if (AbPreconditions.checkNotNullRetureBoolean(roomInfo)) {
                    tvRoomInfo.setVisibility(View.VISIBLE);
                    llRoomInfoHint.setVisibility(View.GONE);
                    // The three room parts go into one display string, and the same values are
                    // kept for setHouseInfo.
                    tvRoomInfo.setText(String.format(getString(R.string.house_edit_room_all), roomInfo.getBuilding(), roomInfo.getUnit(), roomInfo.getNumber()));
                    buildingNum = roomInfo.getBuilding();
                    unitNum = roomInfo.getUnit();
                    roomNum = roomInfo.getNumber();
                }
                break;
            case 1:
            case 3:
                if (data != null) {
                    // The picture path is read from "photoPath" first and then from "clip_result";
                    // with neither present, nothing is uploaded.
                    String picturePath = data.getStringExtra("photoPath");
                    if (picturePath == null) {
                        picturePath = data.getStringExtra("clip_result");
                    }
                    if (picturePath != null) {
                        uploadPic(picturePath);
                    }
                }
                break;
            case 231:
                if (data == null) {
                    return;
                }
                // The chosen customer is given to selectCustomerView; customerInfoBean picks it up
                // only in the next isContinue.
                CustomerListItemBean item = (CustomerListItemBean) data.getSerializableExtra(ChooseCustomerActivity.CUSTOMER_INFO);
                selectCustomerView.setCustomerInfo(item);
                break;
        }
        // A 231 result with result code 232 sets the customer again after the switch has already
        // handled request 231.
        if (231 == requestCode && 232 == resultCode) {//更换分享客户
            CustomerListItemBean item = (CustomerListItemBean) data.getSerializableExtra(ChooseCustomerActivity.CUSTOMER_INFO);
            selectCustomerView.setCustomerInfo(item);
        }
    }

    private void uploadPic(String picturePath) {
        final File file = new File(picturePath);
        // A path whose file is missing is ignored silently and gives no toast.
        if (file.exists()) {
            UploadUtils.getInstance().upLoadCustomer(netWorkLoading, file.getAbsolutePath(), new ACallBack() {
                @Override
                public void onSuccess() {
                    // On success the local file is shown as the avatar, and the URL from getData
                    // becomes the customer's picUrl, which setHouseInfo sends when the customer id
                    // is 0.
                    selectCustomerView.setAvatar(file);
                    selectCustomerView.setPicUrl(AbStringUtils.nullOrString((String) getData()));
                    AbToast.show(R.string.tb_upload_header_success);
                }

                @Override
                public void onError(String errMsg) {
                    AbToast.show(errMsg);
                }
            });
        }
    }
}
