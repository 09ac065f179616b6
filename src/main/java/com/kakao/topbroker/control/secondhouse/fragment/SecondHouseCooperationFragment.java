/*
 * Edits the cooperation section of a second-hand house listing kept in the shared SecondHouseUtils
 * item. refreshUI copies the item's open flag, commission split, commission rate, house number,
 * owner name, gender and phone into fields and views. Clicks, the commission popup, pickers and
 * activity results then change those fields, and each change to the rate text or the split runs
 * setCommission to show the two computed amounts. verify checks required inputs only while
 * cooperation is on, and save writes the fields back into the same item or clears them when
 * cooperation is off.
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
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.control.secondhouse.HouseNumberActivity;
import com.kakao.topbroker.control.secondhouse.SelectFormContactActivity;
import com.kakao.topbroker.control.secondhouse.utils.ScrollUtils;
import com.kakao.topbroker.control.secondhouse.utils.SecondHouseUtils;
import com.kakao.topbroker.support.pop.CommissionPop;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.wordfilter.PriceFormatLimitFilter;
import com.dorvono.dorvono.utils.AbToast;

/**
 * 合作信息
 */

public class SecondHouseCooperationFragment extends CBaseFragment {
    /**
     * Request code for HouseNumberActivity; onActivityResult reads the buildingNum, unitNum and
     * roomNum extras for it.
     */
    public static final int REQUEST_CODE_1 = 17;
    /**
     * Request code for SelectFormContactActivity; its result gives the owner name under the
     * sortModel extra and the phone under phone.
     */
    public static final int REQUEST_CODE_2 = 18;

    private ImageView mImgCooperation;
    private LinearLayout mLlContent;
    private CustomizeFormView mFormNumber;
    private RelativeLayout mRlCommission;
    private TextView mTvCommissionTitle;
    private TextView mTvCommission;
    private TextView mTvHouseCommission;
    private TextView mTvCustomerCommission;
    private TextView mTvCommissionTips;
    private CustomizeFormView mFormCommissionProportion;
    private RelativeLayout mRlOwnerName;
    private TextView mTvAddressBook;
    private CustomizeFormView mFormOwner;
    private LinearLayout mLlGender;
    private TextView mTvMan;
    private TextView mTvWomen;
    private CustomizeFormView mFormOwnerPhone;
    private RelativeLayout mRlOwnerPhone;
    private LinearLayout mLlCountryCode;//国家编码
    private TextView mCountryCodeTv;
    private TextView mTvCooperationTitle;

    /**
     * Forced to 0 whenever the item's sale status is not 0; verify and save both branch on it.
     */
    private int isOpen;//是否合作 1是，0否
    /**
     * Both scales are used as tenths in setCommission (scale / 10.0), so the defaults of 5 and 5
     * each take half of the commission; the popup and the stored item replace them.
     */
    private int customerScale = 5;//带看佣金比例
    private int ownerScale = 5;//成交佣金比例

    /**
     * Built on the first click of the commission row and reused after that.
     */
    private CommissionPop commissionPop;//佣金俯视图
    /**
     * House number parts come from the item or from HouseNumberActivity; setHouseNum turns null
     * into an empty string.
     */
    private String buildingNum;
    private String unitNum;
    private String roomNum;
    /**
     * setGender turns any value other than 1 or 2 into 1 before storing it here.
     */
    private int gender;//性别1：男，2：女
    /**
     * Commission rate as a fraction (the entered percentage divided by 100), reset to 0 when the
     * text does not parse.
     */
    private double rate;

    /**
     * Dialling code as shown in the picker, plus sign included; save strips the plus and puts the
     * code before the phone.
     */
    private String countryCodeStr = "+86";
    /**
     * Copied from the item only in refreshUI; while it stays 0, both computed commissions are 0.
     */
    private double totalPrice;
    /**
     * Read from the arguments in refreshUI, where it only picks the title text size.
     */
    private boolean isEdit;

    /**
     * Stores isEdit in the arguments bundle, which refreshUI reads back and which the fragment
     * keeps when it is recreated.
     */
    public static SecondHouseCooperationFragment getInstance(boolean isEdit) {
        SecondHouseCooperationFragment f = new SecondHouseCooperationFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", isEdit);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void initView(View view) {
        // Only looks up views; refreshUI, setListener and the layout listeners all use these
        // references.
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
        mTvCooperationTitle = (TextView) view.findViewById(R.id.tv_cooperation_title);
    }

    @Override
    protected void initData() {
        refreshUI();
    }

    @Override
    protected void setListener() {
        // The fragment handles all these clicks in onClick, which tells them apart by view
        // identity.
        mImgCooperation.setOnClickListener(this);
        mTvAddressBook.setOnClickListener(this);
        mFormNumber.setOnClickListener(this);
        mRlCommission.setOnClickListener(this);
        mTvMan.setOnClickListener(this);
        mTvWomen.setOnClickListener(this);
        mLlCountryCode.setOnClickListener(this);

        // Every change to the rate edit text, including setText calls on it, recomputes the
        // commission amounts.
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
    protected void onReceive(BaseResponse r) {
        super.onReceive(r);
        // Event 60005 re-checks the shared item: if it is gone or its sale status is not 0,
        // cooperation is switched off and the form hidden, while the field values are kept.
        if (r.getWhat() == 60005) {
            SecondHouseItem item = SecondHouseUtils.getInstance().getSecondHouseItem();
            if (item == null || item.getSaleStatus() != 0) {
                mImgCooperation.setImageResource(R.drawable.switch_f);
                mLlContent.setVisibility(View.GONE);
                isOpen = 0;
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO instrumentation agent before the base class handles
        // it.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v == mImgCooperation) {
            // The switch only works while the shared item exists with sale status 0; otherwise a
            // toast is shown and nothing changes.
            SecondHouseItem item = SecondHouseUtils.getInstance().getSecondHouseItem();
            if (item == null || item.getSaleStatus() != 0) {
                AbToast.show(R.string.txt_second_house_toast_23);
                return;
            }
            // Content visibility holds the toggle state: hiding the content sets isOpen to 0,
            // showing it sets 1, and the switch image follows.
            if (mLlContent.getVisibility() == View.VISIBLE) {
                mImgCooperation.setImageResource(R.drawable.switch_f);
                mLlContent.setVisibility(View.GONE);
                isOpen = 0;
            } else {
                mImgCooperation.setImageResource(R.drawable.switch_t);
                mLlContent.setVisibility(View.VISIBLE);
                isOpen = 1;
            }
        } else if (v == mTvAddressBook) {
            // The picked contact comes back in onActivityResult under REQUEST_CODE_2.
            SelectFormContactActivity.launch(getActivity(), this, REQUEST_CODE_2);
        } else if (v == mFormNumber) {
            // Passes the current parts to the picker; the result comes back under REQUEST_CODE_1.
            HouseNumberActivity.launch(getActivity(), this, REQUEST_CODE_1, buildingNum, unitNum, roomNum, true);
        } else if (v == mRlCommission) {
            // The popup callback writes both scales back into this fragment and calls setScale,
            // which refreshes the split text and the amounts.
            if (commissionPop == null) {
                commissionPop = new CommissionPop(getActivity(), new CommissionPop.ClickListener() {
                    @Override
                    public void click(int ownerScale, int customerScale) {
                        SecondHouseCooperationFragment.this.ownerScale = ownerScale;
                        SecondHouseCooperationFragment.this.customerScale = customerScale;
                        setScale();
                    }
                });
            }
            commissionPop.showPop(getActivity());
            // Marks the current owner scale as selected each time the popup is shown.
            commissionPop.setSelect(ownerScale);
        } else if (v == mTvWomen) {
            setGender(2);
        } else if (v == mTvMan) {
            setGender(1);
        } else if (v == mLlCountryCode) {
            // The picker writes the chosen code into mCountryCodeTv. The callback copies it into
            // countryCodeStr and clears the phone field, so a number entered under the old code is
            // dropped.
            AbPickerUtils.showCountryCodePicker(getActivity(), mCountryCodeTv, true, new AbPickerUtils.PickCallback() {
                @Override
                public void doWork(TextView textView) {
                    countryCodeStr = textView.getText().toString();
                    mFormOwnerPhone.getEdtContent().setText("");
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK with data are ignored; missing extras arrive as null and
        // setHouseNum turns them into empty strings.
        if (requestCode == REQUEST_CODE_1 && resultCode == Activity.RESULT_OK && data != null) {
            buildingNum = data.getStringExtra("buildingNum");
            unitNum = data.getStringExtra("unitNum");
            roomNum = data.getStringExtra("roomNum");
            setHouseNum();
        }

        // Only the name and the phone come from a picked contact; countryCodeStr is left as it is.
        if (requestCode == REQUEST_CODE_2 && resultCode == Activity.RESULT_OK && data != null) {
            String name = data.getStringExtra("sortModel");
            String phone = data.getStringExtra("phone");
            mFormOwnerPhone.setText(phone);
            mFormOwner.setText(name);
        }
    }

    /**
     * 设置ui
     */
    private void refreshUI() {
        // Owner name and phone take at most 11 characters, and the phone takes digits only.
        mFormOwner.getEdtContent().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mFormOwnerPhone.getEdtContent().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mFormOwnerPhone.getEdtContent().setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        // The rate field takes digits and a dot; PriceFormatLimitFilter sets its format limits.
        mFormCommissionProportion.getEdtContent().setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        mFormCommissionProportion.getEdtContent().setFilters(new InputFilter[]{new PriceFormatLimitFilter(
                3, 2)});

        // getArguments must not be null here, so the fragment has to be created through
        // getInstance.
        isEdit = getArguments().getBoolean("isEdit", false);

        // setTextSize with a plain number uses sp units: 20 in edit mode and 24 otherwise.
        mTvCooperationTitle.setTextSize(isEdit ? 20 : 24);

        //设置数据
        SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();
        // Without a shared item the fields keep their defaults (isOpen 0, scales 5 and 5, gender
        // 0, totalPrice 0), and setGender, setScale and setHouseNum are not called.
        if (secondHouseItem != null) {
            isOpen = secondHouseItem.getIsOpen();
            totalPrice = secondHouseItem.getTotalPrice();
            // A sale status other than 0 overrides the stored flag, so such a listing always opens
            // with cooperation off.
            if (secondHouseItem.getSaleStatus() != 0) isOpen = 0;
            if (isOpen == 1) {
                mImgCooperation.setImageResource(R.drawable.switch_t);
                mLlContent.setVisibility(View.VISIBLE);

                // Scales, house number, rate and owner contact are loaded only when cooperation is
                // on; otherwise the defaults stay, and save will clear them.
                ownerScale = secondHouseItem.getOwnerScale();
                customerScale = secondHouseItem.getCustomerScale();
                buildingNum = secondHouseItem.getBuildingNum();
                unitNum = secondHouseItem.getUnitNum();
                roomNum = secondHouseItem.getRoomNum();

                // The stored rate is a fraction shown as a percentage. For example, 0.025 becomes
                // 2.50 after moving the point two places and rounding, then 2.5 after trailing
                // zeros are stripped. BigDecimal.valueOf uses the double's decimal string, so
                // binary noise does not show, and a rate of 0 leaves the field empty.
                if (secondHouseItem.getCommissionRate() != 0) {
                    mFormCommissionProportion.setText(BigDecimal.valueOf(secondHouseItem.getCommissionRate())
                            .movePointRight(2).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                }
                // save writes the phone as code, a space and the number; these
                // RentHouseCooperationFragment helpers split it into the code shown beside the
                // field and the bare number.
                countryCodeStr = RentHouseCooperationFragment.getSubPhone(secondHouseItem.getCustomerPhone());
                mCountryCodeTv.setText(countryCodeStr);
                mFormOwnerPhone.setText(RentHouseCooperationFragment.getRealPhone(secondHouseItem.getCustomerPhone()));
                mFormOwner.setText(secondHouseItem.getCustomerName());

                // Puts the cursor after the loaded rate text.
                mFormCommissionProportion.getEdtContent().setSelection(mFormCommissionProportion.getEdtContent()
                        .getText().length());
            } else {
                mLlContent.setVisibility(View.GONE);
                mImgCooperation.setImageResource(R.drawable.switch_f);
            }

            // Runs whether cooperation is on or off, so a stored gender of 0 shows as 1.
            setGender(secondHouseItem.getGender());
            // setScale also runs setCommission, so the amounts match the loaded rate, scales and
            // totalPrice.
            setScale();
            setHouseNum();
        }


        // Colours the title orange from index 5 to its end. setSpan throws
        // IndexOutOfBoundsException if the string is shorter than the start index, so these
        // offsets depend on the resource text.
        String numberTitle = getResources().getString(R.string.txt_second_house_number_all_title);
        Spannable spannableString = new SpannableString(numberTitle);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sys_orange_f5a623))
                , 5, numberTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFormNumber.getTvTitle().setText(spannableString);

        // Same colouring for the owner title, starting at index 4.
        String ownerTitle = getResources().getString(R.string.txt_second_owner_title);
        spannableString = new SpannableString(ownerTitle);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sys_orange_f5a623))
                , 4, ownerTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFormOwner.getTvTitle().setText(spannableString);

        // Same colouring for the owner phone title, starting at index 6.
        String ownerPhoneTitle = getResources().getString(R.string.txt_second_owner_phone_title);
        spannableString = new SpannableString(ownerPhoneTitle);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sys_orange_f5a623))
                , 6, ownerPhoneTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFormOwnerPhone.getTvTitle().setText(spannableString);


        // Widths are 0 until layout has run, so the listener waits for a positive difference. It
        // then sizes the name field to the row width minus the gender block and removes itself so
        // the change is made once. For example, a 600 px row and a 200 px gender block give a 400
        // px field.
        mFormOwner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int distance = mRlOwnerName.getWidth() - mLlGender.getWidth();
                if (distance > 0) {
                    ClearableEditTextWithIcon edtContent = mFormOwner.getEdtContent();
                    if (edtContent != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) edtContent.getLayoutParams();
                        params.width = mRlOwnerName.getWidth() - mLlGender.getWidth();
                        edtContent.setLayoutParams(params);
                    }
                    mFormOwner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Once the country-code block has a width, the phone field gets that width as its left
        // margin so its text starts after the code; the other margins are kept.
        mFormOwnerPhone.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int distance = mLlCountryCode.getWidth();
                if (distance > 0) {
                    ClearableEditTextWithIcon edtContent = mFormOwnerPhone.getEdtContent();
                    if (edtContent != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) edtContent.getLayoutParams();
                        params.setMargins(mLlCountryCode.getWidth(), params.topMargin, params.rightMargin,
                                params.bottomMargin);
                        edtContent.setLayoutParams(params);
                    }

                    mFormOwnerPhone.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * 成佣金比例
     */
    private void setScale() {
        // The two scales fill the placeholders of a format string; setCommission then recomputes
        // the amounts with the new split.
        mTvCommission.setText(String.format(mContext.getResources().getString(R.string
                        .txt_second_commission_owner_customer)
                , ownerScale + "", customerScale + ""));
        setCommission();
    }

    private void setHouseNum() {
        // Nulls, for example from missing extras, become empty strings so the format never prints
        // null; save then stores these empty strings.
        if (buildingNum == null) buildingNum = "";
        if (unitNum == null) unitNum = "";
        if (roomNum == null) roomNum = "";

        // When all three parts are empty, the field keeps its previous text instead of showing a
        // blank number.
        if (TextUtils.isEmpty(buildingNum) && TextUtils.isEmpty(unitNum) && TextUtils.isEmpty(roomNum)) return;
        mFormNumber.setText(String.format(mContext.getResources().getString(R.string
                .txt_second_house_num), buildingNum, unitNum, roomNum));
    }

    /**
     * 设置男女
     *
     * @param gender 1是男 2是女
     */
    private void setGender(int gender) {
        // Any value other than 1 or 2, including 0 from a new item, is treated as 1.
        if (gender != 1 && gender != 2) {
            gender = 1;
        }
        this.gender = gender;
        Drawable drawable = getResources().getDrawable(R.drawable.ic_check_mark);
        // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set first;
        // the same drawable goes on whichever option is selected.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (gender == 1) {
            mTvWomen.setTextColor(getResources().getColor(R.color.sys_grey));
            mTvMan.setTextColor(getResources().getColor(R.color.sys_orange));
            mTvWomen.setCompoundDrawables(null, null, null, null);
            mTvMan.setCompoundDrawables(null, null, drawable, null); // 设置右图标
        } else if (gender == 2) {
            mTvWomen.setTextColor(getResources().getColor(R.color.sys_orange));
            mTvMan.setTextColor(getResources().getColor(R.color.sys_grey));
            mTvWomen.setCompoundDrawables(null, null, drawable, null); // 设置右图标
            mTvMan.setCompoundDrawables(null, null, null, null);
        } else {
            mTvWomen.setTextColor(getResources().getColor(R.color.sys_grey));
            mTvMan.setTextColor(getResources().getColor(R.color.sys_grey));
            mTvWomen.setCompoundDrawables(null, null, null, null);
            mTvMan.setCompoundDrawables(null, null, null, null);
        }
    }

    private void setCommission() {
        // Text that does not parse, empty text included, leaves rate at 0, so both amounts show as
        // 0.
        rate = 0;
        try {
            rate = Double.parseDouble(mFormCommissionProportion.getEdtContent().getText().toString()) / 100;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Above 100 percent the field is reset to 100, and this call leaves the shown amounts
        // unchanged.
        if (rate > 1) {
            mFormCommissionProportion.setText("100");
            mFormCommissionProportion.getEdtContent().setSelection(mFormCommissionProportion.getEdtContent().getText()
                    .length());
        } else {
            // The long cast truncates toward zero. For example, totalPrice 300 and text 2.5 give
            // rate 0.025; ownerScale 6 gives 300 * 0.025 * 6 / 10 = 4.5, shown as 4, and
            // customerScale 4 gives 3.
            long houseCommission = (long) (totalPrice * rate * ownerScale / 10.0);
            long customerCommission = (long) (totalPrice * rate * customerScale / 10.0);
            mTvHouseCommission.setText(String.format(mContext.getResources().getString(R.string
                            .txt_second_commission_house)
                    , houseCommission + ""));
            mTvCustomerCommission.setText(String.format(mContext.getResources().getString(R.string
                            .txt_second_commission_customer)
                    , customerCommission + ""));
        }
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_second_house_cooperation;
    }

    /**
     * 验证
     */
    public boolean verify(boolean scroll) {
        // Each failing field gets a red title. When scroll is true, only the first failure is
        // scrolled to, because the later checks scroll only while flag is still true.
        boolean flag = true;
        // With cooperation off nothing is checked, and the result is always true.
        if (isOpen == 1) {
            if (TextUtils.isEmpty(mFormNumber.getEdtContent().getText().toString())) {
                mFormNumber.showRedTitle();
                if (scroll) ScrollUtils.scroll(mFormNumber);
                flag = false;
            }

            if (TextUtils.isEmpty(mFormCommissionProportion.getEdtContent().getText().toString())) {
                mFormCommissionProportion.showRedTitle();
                if (flag && scroll) ScrollUtils.scroll(mFormCommissionProportion);
                flag = false;
            }

            if (TextUtils.isEmpty(mFormOwner.getEdtContent().getText().toString())) {
                mFormOwner.showRedTitle();
                if (flag && scroll) ScrollUtils.scroll(mFormOwner);
                flag = false;
            }

            // A gender other than 1 or 2 marks the owner title as failed.
            if (gender != 1 && gender != 2) {
                mFormOwner.showRedTitle();
                if (flag && scroll) ScrollUtils.scroll(mFormOwner);
                flag = false;
            }

            if (TextUtils.isEmpty(mFormOwnerPhone.getEdtContent().getText().toString())) {
                mFormOwnerPhone.showRedTitle();
                if (flag && scroll) ScrollUtils.scroll(mFormOwnerPhone);
                flag = false;
            }
        }
        return flag;
    }

    public void save() {
        // Without a shared item nothing is written.
        SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();
        if (secondHouseItem != null) {
            if (isOpen == 1) {
                secondHouseItem.setIsOpen(isOpen);
                secondHouseItem.setOwnerScale(ownerScale);
                secondHouseItem.setCustomerScale(customerScale);

                // The rate is parsed again from the text instead of taken from setCommission, and
                // text that does not parse stores 0.
                rate = 0;
                try {
                    rate = Double.parseDouble(mFormCommissionProportion.getEdtContent().getText().toString()) / 100;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                secondHouseItem.setCommissionRate(rate);
                secondHouseItem.setCustomerName(mFormOwner.getEdtContent().getText().toString());

                String phone = mFormOwnerPhone.getEdtContent().getText().toString();
                // An empty phone is stored as it is. Otherwise the code without its plus sign and
                // a space go in front, so +86 and 12345678 become 86 12345678.
                if (phone.length() > 0 && !TextUtils.isEmpty(countryCodeStr)) {
                    String code = countryCodeStr.replace("+", "");
                    phone = code + " " + phone;
                }
                // A non-empty phone that differs from the stored one resets the customer id to 0;
                // the comparison uses the prefixed form.
                if (!TextUtils.isEmpty(phone) && !phone.equals(secondHouseItem.getCustomerPhone())) {
                    secondHouseItem.setCustomerId(0L);//修改了一点数据客户Id都需要清除
                }
                secondHouseItem.setCustomerPhone(phone);

                secondHouseItem.setBuildingNum(buildingNum);
                secondHouseItem.setUnitNum(unitNum);
                secondHouseItem.setRoomNum(roomNum);
                secondHouseItem.setGender(gender);
            } else {
                // Turning cooperation off clears every cooperation field, so the item keeps no
                // cooperation data while it is off.
                secondHouseItem.setIsOpen(isOpen);
                secondHouseItem.setOwnerScale(0);
                secondHouseItem.setCustomerScale(0);
                secondHouseItem.setCommissionRate(0);
                secondHouseItem.setCustomerName("");
                secondHouseItem.setCustomerPhone("");
                secondHouseItem.setBuildingNum("");
                secondHouseItem.setUnitNum("");
                secondHouseItem.setRoomNum("");
                secondHouseItem.setGender(0);
            }
        }
    }
}
