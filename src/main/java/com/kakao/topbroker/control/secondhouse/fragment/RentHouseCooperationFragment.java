/*
 * Edits the cooperation settings of a rent listing and reads them from, and writes them to, the
 * RentHouseItem held by the RentHouseUtils singleton. refreshUI loads stored values into the
 * views, and after that clicks, picker results and the commission text watcher update fields and
 * recompute the commission previews. A switch, tracked by isOpen, shows or hides the form, and it
 * can only turn on when the item's sale status is 0. verify checks required fields only while the
 * switch is on. save writes the edited values back into the shared item, or clears every
 * cooperation field when the switch is off.
 */
package com.kakao.topbroker.control.secondhouse.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.common.control.fragment.CBaseFragment;
import com.common.support.utils.AbPickerUtils;
import com.common.support.view.ClearableEditTextWithIcon;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.view.CustomizeFormView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.control.secondhouse.HouseNumberActivity;
import com.kakao.topbroker.control.secondhouse.SelectFormContactActivity;
import com.kakao.topbroker.control.secondhouse.utils.RentHouseUtils;
import com.kakao.topbroker.control.secondhouse.utils.ScrollUtils;
import com.kakao.topbroker.support.pop.CommissionPop;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.wordfilter.PriceFormatLimitFilter;
import com.dorvono.dorvono.utils.AbToast;

/**
 * Description:<br>
 * 合作
 */
public class RentHouseCooperationFragment extends CBaseFragment {
    private ImageView mImgCooperation;// 合作开关
    private LinearLayout mLlContent;// 内容（隐藏与显示）
    private CustomizeFormView mFormNumber;// 楼号
    private CustomizeFormView mFormCommissionProportion;// 佣金比例
    private RelativeLayout mRlCommission;// 委托方获取佣金
    private TextView mTvCommissionTitle;// 委托方获取佣金
    private TextView mTvCommission;// 佣金比例
    private TextView mTvHouseCommission;// 房源获取佣金
    private TextView mTvCustomerCommission;// 客源获取佣金
    private TextView mTvCommissionTips;// 佣金说明
    private TextView mTvAddressBook;// 通讯录
    private CustomizeFormView mFormOwnerPhone;// 联系方式
    private CustomizeFormView mFormOwner;// 业主称呼
    private TextView mTvMan;// 先生
    private TextView mTvWomen;// 女士
    private RelativeLayout mRlOwnerPhone;// 联系方式
    private RelativeLayout mRlOwnerName;// 业主称呼
    private LinearLayout mLlGender;// 性别

    /**
     * These codes tell onActivityResult whether a result came from the house-number picker
     * (REQUEST_CODE_1) or the contact picker (REQUEST_CODE_2).
     */
    public static final int REQUEST_CODE_1 = 0X11;
    public static final int REQUEST_CODE_2 = 0X12;

    private LinearLayout mLlCountryCode; //国家区号
    private TextView mCountryCodeTv;
    /**
     * Kept with its leading plus; save strips the plus before joining it to the number, and
     * getSubPhone adds it back on load.
     */
    private String countryCodeStr = "+86"; // default +86
    private TextView mTvCooperationTitle;//合作设置标题
    /**
     * A fraction of the percentage typed by the user, so "2.5" becomes 0.025; setCommission and
     * save each parse the field again rather than reuse an earlier value.
     */
    private double rate;


    /**
     * Both values are tenths of the commission: with 5 and 5 each side gets half, as setCommission
     * divides by 10. CommissionPop changes them and setScale displays them.
     */
    private int customerScale = 5, ownerScale = 5;// 客源获取佣金比例,房源获取佣金比例

    /**
     * 1 while the switch is on and the content is visible, otherwise 0; verify and save branch on
     * it.
     */
    private int isOpen;//是否打开合作

    /**
     * setGender normalizes this to 1 or 2; save writes 0 when cooperation is off.
     */
    private int gender;//业主性别

    private String buildingNum, unitNum, roomNum;//楼号-单元-户号

    private boolean isEdit;
    /**
     * The item's price is the base of both commission previews; it stays 0 when no item exists.
     */
    private double totalPrice;

    /**
     * Created on the first commission click and reused afterwards.
     */
    private CommissionPop commissionPop;//佣金比例


    /**
     * refreshUI reads isEdit back from these arguments to choose the title text size.
     */
    public static RentHouseCooperationFragment getInstance(boolean isEdit) {
        RentHouseCooperationFragment fragment = new RentHouseCooperationFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", isEdit);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * 从联系方式中取出区号（空格前的部分），没有则默认+86。
     */
    public static String getSubPhone(String phone){

        if(TextUtils.isEmpty(phone)) return "+86";

        // Examples: "+852 1234" keeps "+852", and "86 1380" becomes "+86". A value with no space,
        // or one that starts with a space (pos 0), falls through to the default.
        int pos=phone.indexOf(" ");

        if(pos>0 && phone.startsWith("+")){
            return phone.split(" ")[0];
        }

        if(pos>0){

            return "+" + phone.split(" ")[0];
        }

        return "+86";
    }
    /**
     * Returns the token after the first space, so "86 1380" gives "1380". A value without a space
     * is returned whole, and null or empty gives "". Paired with getSubPhone, it splits the "code
     * number" form that save writes.
     */
    public static String getRealPhone(String phone){

        if(TextUtils.isEmpty(phone)) return "";

        int pos=phone.indexOf(" ");

        if(pos>0){

            return phone.split(" ")[1];
        }

        return phone;
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_rent_house_cooperation;
    }

    @Override
    protected void initView(View view) {

        mImgCooperation = (ImageView) view.findViewById(R.id.img_cooperation);
        mLlContent = (LinearLayout) view.findViewById(R.id.ll_content);
        mFormNumber = (CustomizeFormView) view.findViewById(R.id.form_number);
        mFormCommissionProportion = (CustomizeFormView) view.findViewById(R.id.form_commission_proportion);
        mRlCommission = (RelativeLayout) view.findViewById(R.id.rl_commission);
        mTvCommissionTitle = (TextView) view.findViewById(R.id.tv_commission_title);
        mTvCommission = (TextView) view.findViewById(R.id.tv_commission);
        mTvHouseCommission = (TextView) view.findViewById(R.id.tv_house_commission);
        mTvCustomerCommission = (TextView) view.findViewById(R.id.tv_customer_commission);
        mTvCommissionTips = (TextView) view.findViewById(R.id.tv_commission_tips);
        mTvAddressBook = (TextView) view.findViewById(R.id.tv_address_book);
        mRlOwnerName = (RelativeLayout) view.findViewById(R.id.rl_owner_name);
        mFormOwner = (CustomizeFormView) view.findViewById(R.id.form_owner);
        mLlGender = (LinearLayout) view.findViewById(R.id.ll_gender);
        mFormOwnerPhone = (CustomizeFormView) view.findViewById(R.id.form_owner_phone);
        mTvMan = (TextView) view.findViewById(R.id.tv_man);
        mTvWomen = (TextView) view.findViewById(R.id.tv_women);
        mRlOwnerPhone = (RelativeLayout) view.findViewById(R.id.rl_owner_phone);
        mLlCountryCode = (LinearLayout) view.findViewById(R.id.ll_country_code);
        mCountryCodeTv = (TextView) view.findViewById(R.id.countryCodeTv);
        mTvCooperationTitle=(TextView)view.findViewById(R.id.tv_cooperation_title);
    }

    @Override
    protected void initData() {

        // All loading of stored values happens in refreshUI.
        refreshUI();
    }

    @Override
    protected void setListener() {
        mImgCooperation.setOnClickListener(this);
        mTvAddressBook.setOnClickListener(this);
        mFormNumber.setOnClickListener(this);
        mRlCommission.setOnClickListener(this);
        mTvMan.setOnClickListener(this);
        mTvWomen.setOnClickListener(this);
        mLlCountryCode.setOnClickListener(this);

        // Each edit of the commission percentage reruns setCommission, so the two preview amounts
        // follow typing.
        mFormCommissionProportion.getEdtContent().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setCommission();
            }
        });

    }

    @Override
    protected void onReceive(BaseResponse response) {
        super.onReceive(response);
        // On a response whose what code is 60006, the shared item is checked again. If it is
        // missing or its sale status is not 0, the switch is forced off and isOpen is cleared, so
        // a later save resets the cooperation fields.
        if(response.getWhat()==60006){
            RentHouseItem houseItem = RentHouseUtils.getInstance().getRentHouseItem();
            if(houseItem==null|| houseItem.getSaleStatus()!=0){
                mImgCooperation.setImageResource(R.drawable.switch_f);
                mLlContent.setVisibility(View.GONE);
                isOpen = 0;
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);

        // Content visibility serves as the current switch state. Toggling is refused with a toast
        // unless an item exists with sale status 0.
        if (v == mImgCooperation) {//合作开关

            //只有在待售状态才能设置合作信息
            RentHouseItem houseItem = RentHouseUtils.getInstance().getRentHouseItem();
            if(houseItem==null|| houseItem.getSaleStatus()!=0){

                AbToast.show(R.string.txt_second_house_toast_24);
                return;
            }

            if (mLlContent.getVisibility() == View.VISIBLE) {
                mImgCooperation.setImageResource(R.drawable.switch_f);
                mLlContent.setVisibility(View.GONE);
                isOpen = 0;
            } else {
                mImgCooperation.setImageResource(R.drawable.switch_t);
                mLlContent.setVisibility(View.VISIBLE);
                isOpen = 1;
            }

        } else if (v == mTvAddressBook) {//通讯录

            // The picked contact comes back to onActivityResult under REQUEST_CODE_2.
            SelectFormContactActivity.launch(getActivity(), this, REQUEST_CODE_2);

        } else if (v == mFormNumber) {//楼号

            // The current building, unit and room values are passed along, and the result returns
            // under REQUEST_CODE_1.
            HouseNumberActivity.launch(getActivity(), this, REQUEST_CODE_1, buildingNum, unitNum, roomNum,false);

        } else if (v == mRlCommission) {//佣金比例修改

            // The popup's callback stores both scales and then calls setScale, which refreshes the
            // ratio text and the previews.
            if (commissionPop == null) {
                commissionPop = new CommissionPop(getActivity(), new CommissionPop.ClickListener() {
                    @Override
                    public void click(int ownerScale, int customerScale) {
                        RentHouseCooperationFragment.this.ownerScale = ownerScale;
                        RentHouseCooperationFragment.this.customerScale = customerScale;
                        setScale();
                    }
                });
            }
            commissionPop.showPop(getActivity());
            commissionPop.setSelect(ownerScale);

        } else if (v == mTvWomen) {//女士

            setGender(2);

        } else if (v == mTvMan) {//先生

            setGender(1);
        } else if (v == mLlCountryCode) { //点击区号
            // Once a country code is picked, the phone field is cleared so a number typed for the
            // previous code is not kept.
            AbPickerUtils.showCountryCodePicker(getActivity(), mCountryCodeTv, true,new AbPickerUtils.PickCallback() {
                @Override
                public void doWork(TextView tv) {
                    countryCodeStr = tv.getText().toString();
                    mFormOwnerPhone.getEdtContent().setText("");
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Missing extras arrive as null; setHouseNum turns them into "" before formatting.
        if (requestCode == REQUEST_CODE_1 && resultCode == Activity.RESULT_OK && data != null) {//楼号

            buildingNum = data.getStringExtra("buildingNum");
            unitNum = data.getStringExtra("unitNum");
            roomNum = data.getStringExtra("roomNum");

            setHouseNum();

        }

        if (requestCode == REQUEST_CODE_2 && resultCode == Activity.RESULT_OK && data != null) {//通信录

            // The contact name arrives under the "sortModel" extra.
            String name = data.getStringExtra("sortModel");
            String phone = data.getStringExtra("phone");

            mFormOwnerPhone.setText(phone);
            mFormOwner.setText(name);

        }
    }

    private void refreshUI() {

        // Owner name and phone are each capped at 11 characters. The phone accepts digits only,
        // and the commission accepts digits and a dot, further limited by
        // PriceFormatLimitFilter(3, 2).
        mFormOwner.getEdtContent().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mFormOwnerPhone.getEdtContent().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mFormOwnerPhone.getEdtContent().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        mFormCommissionProportion.getEdtContent().setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        mFormCommissionProportion.getEdtContent().setFilters(
                new InputFilter[]{new PriceFormatLimitFilter(3, 2)});
        // A missing argument defaults to false, and the title is then drawn at 24 rather than 20.
        isEdit = getArguments().getBoolean("isEdit", false);

        mTvCooperationTitle.setTextSize(isEdit ? 20 :24);

        RentHouseItem houseItem = RentHouseUtils.getInstance().getRentHouseItem();
        if (houseItem != null) {

            // A nonzero sale status forces isOpen to 0 even if the stored value is 1. When isOpen
            // is not 1, the scales keep their default of 5 and the rate, phone, name and
            // house-number fields stay empty.
            isOpen = houseItem.getIsOpen();
            totalPrice =houseItem.getPrice();
            if(houseItem.getSaleStatus()!=0){
                //出租后,不显示合作开启状态
                isOpen=0;
            }
            if (isOpen == 1) {
                mImgCooperation.setImageResource(R.drawable.switch_t);
                mLlContent.setVisibility(View.VISIBLE);

                ownerScale = houseItem.getOwnerScale();
                customerScale = houseItem.getCustomerScale();
                buildingNum = houseItem.getBuildingNum();
                unitNum = houseItem.getUnitNum();
                roomNum = houseItem.getRoomNum();
                // The stored fraction is shown as a percentage: 0.025 becomes 2.50 and then "2.5".
                // For 0.1, 10.00 strips to 1E+1, but toPlainString prints "10". A zero rate leaves
                // the field empty.
                if(houseItem.getCommissionRate()!=0){
                    mFormCommissionProportion.setText(BigDecimal.valueOf(houseItem.getCommissionRate())
                            .movePointRight(2).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                }
                // A stored phone of "86 1380" splits back into the code "+86" and the number
                // "1380".
                countryCodeStr=getSubPhone(houseItem.getCustomerPhone());
                mCountryCodeTv.setText(countryCodeStr);
                mFormOwnerPhone.setText(getRealPhone(houseItem.getCustomerPhone()));
                mFormOwner.setText(houseItem.getCustomerName());

               // Places the caret after any loaded percentage.
               mFormCommissionProportion.getEdtContent().setSelection(mFormCommissionProportion.getEdtContent().getText().length());
            }else{
                mLlContent.setVisibility(View.GONE);
                mImgCooperation.setImageResource(R.drawable.switch_f);
            }
            // Runs whether or not cooperation is open; a stored 0 or any unknown value selects the
            // man option.
            setGender(houseItem.getGender());

            setScale();

            setHouseNum();
        }

        // Each title is colored orange from a fixed character index to its end (5, 4 and 6 here).
        // Each resource string must be at least that long, or setSpan throws.
        String dtitle_name = getResources().getString(R.string.txt_second_house_number_all_title);
        Spannable house_number = new SpannableString(dtitle_name);
        house_number.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sys_orange_f5a623)), 5, dtitle_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFormNumber.getTvTitle().setText(house_number);

        String owner_content = getResources().getString(R.string.txt_second_owner_title);
        Spannable owner = new SpannableString(owner_content);
        owner.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sys_orange_f5a623)), 4, owner_content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFormOwner.getTvTitle().setText(owner);

        String owner_phone_content = getResources().getString(R.string.txt_second_owner_phone_title);
        Spannable owner_phone = new SpannableString(owner_phone_content);
        owner_phone.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sys_orange_f5a623)), 6, owner_phone_content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFormOwnerPhone.getTvTitle().setText(owner_phone);

        // Waits for a layout in which the name row is wider than the gender group, then sizes the
        // name input to the difference so it does not run under the gender buttons. The listener
        // removes itself only after that succeeds, and keeps listening while the difference is 0
        // or less.
        mFormOwner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mRlOwnerName.getWidth() - mLlGender.getWidth() > 0) {
                    ClearableEditTextWithIcon clearableEditTextWithIcon =mFormOwner.getEdtContent();
                    if(clearableEditTextWithIcon!=null){
                        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)clearableEditTextWithIcon.getLayoutParams();
                        params.width=mRlOwnerName.getWidth() - mLlGender.getWidth();
                        clearableEditTextWithIcon.setLayoutParams(params);
                    }
                    mFormOwner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Once the country-code block has a width, the phone input gets a left margin of that
        // width so the text starts after the code. The listener removes itself after that first
        // success.
        mFormOwnerPhone.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLlCountryCode.getWidth() > 0) {
                    ClearableEditTextWithIcon clearableEditTextWithIcon =mFormOwnerPhone.getEdtContent();
                    if(clearableEditTextWithIcon!=null){
                        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)clearableEditTextWithIcon.getLayoutParams();
                        params.setMargins(mLlCountryCode.getWidth(),params.topMargin,params.rightMargin,params.bottomMargin);
                        clearableEditTextWithIcon.setLayoutParams(params);
                    }
                    mFormOwnerPhone.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * The ratio text shows both scales, and the previews are recomputed because both amounts
     * depend on the scales.
     */
    private void setScale() {
        //佣金比例修改

        mTvCommission.setText(String.format(mContext.getResources()
                .getString(R.string.txt_second_commission_owner_customer), ownerScale + "", customerScale + ""));
        setCommission();
    }

    private void setHouseNum() {

        // Nulls become "" so that save never writes null and the format never prints "null". If
        // all three are empty the field keeps its current text.
        buildingNum = buildingNum == null ? "" : buildingNum;
        unitNum = unitNum == null ? "" : unitNum;
        roomNum = roomNum == null ? "" : roomNum;

        if(TextUtils.isEmpty(buildingNum)&&TextUtils.isEmpty(unitNum)&&TextUtils.isEmpty(roomNum)){

            return;
        }
        mFormNumber.setText(String.format(mContext.getResources()
                .getString(R.string.txt_second_house_num), buildingNum, unitNum, roomNum));

    }

    // 1：先生，2：女士，其他值按先生处理
    private void setGender(int gender) {

        // Normalizing here means verify's check for 1 or 2 always passes once this has run.
        if(gender!=1&&gender!=2){
            gender=1;
        }

       this.gender = gender;

        // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set to
        // its intrinsic size or the check mark would not appear.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_check_mark);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        if (gender == 1) {
            mTvWomen.setTextColor(getResources().getColor(R.color.sys_grey));
            mTvMan.setTextColor(getResources().getColor(R.color.sys_orange));
            mTvWomen.setCompoundDrawables(null, null, null, null);
            mTvMan.setCompoundDrawables(null, null, drawable, null);
        } else if (gender == 2) {
            mTvWomen.setTextColor(getResources().getColor(R.color.sys_orange));
            mTvMan.setTextColor(getResources().getColor(R.color.sys_grey));
            mTvWomen.setCompoundDrawables(null, null, drawable, null);
            mTvMan.setCompoundDrawables(null, null, null, null);
        } else {
            mTvWomen.setTextColor(getResources().getColor(R.color.sys_grey));
            mTvMan.setTextColor(getResources().getColor(R.color.sys_grey));
            mTvWomen.setCompoundDrawables(null, null, null, null);
            mTvMan.setCompoundDrawables(null, null, null, null);
        }
    }

    // 佣金计算
    private void setCommission() {

        // Reset first so that empty or unparsable text such as "" or "." yields zero amounts
        // rather than the previous rate.
        rate = 0;
        try {
            rate = Double.parseDouble(mFormCommissionProportion.getEdtContent().getText().toString()) / 100;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Anything above 100% is rewritten to "100", and the previews are not updated on that
        // pass.
        if (rate > 1) {
            mFormCommissionProportion.setText("100");
            mFormCommissionProportion.getEdtContent().setSelection(mFormCommissionProportion.getEdtContent().getText().length());
        } else {
            // Example: a price of 3000, a field of "2" and an ownerScale of 5 give 3000 × 0.02 × 5
            // / 10 = 30. The cast to long truncates, so 29.9 would show as 29.
            mTvHouseCommission.setText(String.format(mContext.getResources().getString(R.string.txt_second_commission_house), (long) (totalPrice * rate * ownerScale / 10) + ""));
            mTvCustomerCommission.setText(String.format(mContext.getResources().getString(R.string.txt_second_commission_customer), (long) (totalPrice * rate * customerScale / 10) + ""));
        }
    }


    /**
     * Returns true when cooperation is off. Otherwise every empty required field gets a red title,
     * but flag only lets the first failure (in the order number, rate, owner, gender, phone)
     * scroll into view.
     */
    public boolean verify(boolean isScroll) {
        boolean flag = true;
        //合作开关打开
        if(isOpen==1){
            if (TextUtils.isEmpty(mFormNumber.getEdtContent().getText().toString())) {
                mFormNumber.showRedTitle();
                if (isScroll) {
                    ScrollUtils.scroll(mFormNumber);
                }
                flag = false;
            }
            if (TextUtils.isEmpty(mFormCommissionProportion.getEdtContent().getText().toString())) {
                mFormCommissionProportion.showRedTitle();
                if (flag) {
                    flag = false;
                    if (isScroll) {
                        ScrollUtils.scroll(mFormCommissionProportion);
                    }
                }
            }
            if (TextUtils.isEmpty(mFormOwner.getEdtContent().getText().toString())) {
                mFormOwner.showRedTitle();
                if (flag) {
                    flag = false;
                    if (isScroll) {
                        ScrollUtils.scroll(mFormOwner);
                    }
                }
            }

            if (gender != 1 && gender != 2) {
                mFormOwner.showRedTitle();
                if (flag) {
                    flag = false;
                    if (isScroll) {
                        ScrollUtils.scroll(mFormOwner);
                    }
                }
            }

            if (TextUtils.isEmpty(mFormOwnerPhone.getEdtContent().getText().toString())) {
                mFormOwnerPhone.showRedTitle();
                if (flag) {
                    flag = false;
                    if (isScroll) {
                        ScrollUtils.scroll(mFormOwnerPhone);
                    }
                }
            }
        }
        return flag;
    }

    public void save() {

        // With no shared item nothing is written.
        RentHouseItem houseItem = RentHouseUtils.getInstance().getRentHouseItem();
        if (houseItem != null) {

            if(isOpen == 1){ //开启合作

                houseItem.setIsOpen(isOpen);
                houseItem.setOwnerScale(ownerScale);
                houseItem.setCustomerScale(customerScale);

                // The field is parsed again instead of using the preview's rate; unparsable text
                // saves 0.
                rate = 0;
                try {
                    rate = Double.parseDouble(mFormCommissionProportion.getEdtContent().getText().toString()) / 100;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                houseItem.setCommissionRate(rate);
                houseItem.setCustomerName(mFormOwner.getEdtContent().getText().toString());
                String phone = mFormOwnerPhone.getEdtContent().getText().toString();

                //拼接区号
                if(phone.length() > 0  && !TextUtils.isEmpty(countryCodeStr)){
                    // "+86" and "1380" become "86 1380", the form getRealPhone and getSubPhone
                    // split on load. An empty phone stays "" with no code.
                    phone = countryCodeStr.replace("+","") + " " + phone;
                }

                //如果联系方式发生改变
                if (!TextUtils.isEmpty(phone) && !phone.equals(houseItem.getCustomerPhone())) {
                    houseItem.setCustomerId(0L);
                }
                houseItem.setCustomerPhone(phone);
                houseItem.setBuildingNum(buildingNum);
                houseItem.setUnitNum(unitNum);
                houseItem.setRoomNum(roomNum);
                houseItem.setGender(gender);
            }else{//不开启合作,将所有的合作属性都变成默认值
                // Turning cooperation off wipes scales, rate, contact, house number and gender
                // rather than keeping the old values.
                houseItem.setIsOpen(isOpen);
                houseItem.setOwnerScale(0);
                houseItem.setCustomerScale(0);
                houseItem.setCommissionRate(0);
                houseItem.setCustomerName("");
                houseItem.setCustomerPhone("");
                houseItem.setBuildingNum("");
                houseItem.setUnitNum("");
                houseItem.setRoomNum("");
                houseItem.setGender(0);
            }

        }

    }


}
