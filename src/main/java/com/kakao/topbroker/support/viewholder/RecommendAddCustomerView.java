/*
 * Builds a form for one customer's name, gender, avatar, remark and up to three phone numbers with
 * country codes, and packs the input into an AddCustomerAndRecommendBean. createView inflates the
 * layout, reads the isShowRemark and isHide flags, and then calls initData to wire the click and
 * gender listeners, so setShowRemark and setHide only take effect if called before createView.
 * setCustomerInfo fills the form from an existing customer and locks fields for one that has a
 * client id. getAddedCustomerInfo checks the input and returns null when a check fails. Choosing a
 * country code limits that row's number length, and deleting a number shifts the later rows up.
 */
package com.kakao.topbroker.support.viewholder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.utils.ActivityForResultCode;
import com.common.component.optionview.OptionsView;
import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.KKGlideImageLoader;
import com.common.support.view.ClearableEditTextWithIcon;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.post.AddCustomerAndRecommendBean;
import com.kakao.topbroker.control.recommend.activity.ChooseCustomerActivity;
import com.kakao.topbroker.support.utils.AbPermission;
import com.kakao.topbroker.support.utils.PhoneTextWatcher;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.util.PhoneUtils;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;
import com.xg.photoselectlibrary.PhotoSingleSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加客户信息
 */
public class RecommendAddCustomerView extends BaseViewHoldModle<String> implements View.OnClickListener {


    /**
     * Used to start the customer chooser, camera and album screens and to host pickers and popups;
     * their results go back to this activity, not to this class.
     */
    private Activity mCurrentActivity;
    private OptionsView optv_addcustom;
    private ImageView img_head_portrait;

    /**
     * Country-code labels, one per phone row; their text, such as "+86", picks the length limit of
     * the matching EditText in setPhoneInputMaxNum.
     */
    private TextView tv_phone1, tv_phone2, tv_phone3;
    private EditText et_phone1, et_phone2, et_phone3;
    private ImageView iv_delete_phone1, iv_delete_phone2, iv_delete_phone3;
    private ClearableEditTextWithIcon et_name;

    /**
     * rl_phone rows are shown and hidden as numbers are added or deleted; the ll_phone views are
     * the click targets that open the country-code picker.
     */
    private RelativeLayout rl_phone1, rl_phone2, rl_phone3;
    private RadioGroup rg_sex;
    /**
     * Gender code written only by setRgGender, 2 for female and 1 otherwise; it stays 0 until the
     * gender changes, and setAvatar treats 0 like male.
     */
    private int female;

    private CustomerListItemBean customerInfo;
    /**
     * Phone field that the next country-code pick will limit; onClick sets it before opening the
     * picker, because pickCallback only receives the label.
     */
    private EditText waitLimitEditText;
    private EditText cet_remark;
    private KKGlideImageLoader mKKGlideImageLoader;
    /**
     * Created and attached only when the hidden-phone tip is not shown; the third phone field
     * never gets a watcher.
     */
    private PhoneTextWatcher textWatcher1;
    private PhoneTextWatcher textWatcher2;

    private RelativeLayout ll_phone1, ll_phone2, ll_phone3;
    public RecommendAddCustomerView(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public View createView(Context context) {
        rootView = View.inflate(context, R.layout.layout_add_customer_info, null);
        optv_addcustom = (OptionsView) AbViewUtil.findView(rootView, R.id.optv_addcustom);
        rg_sex = (RadioGroup) AbViewUtil.findView(rootView, R.id.rg_sex);
        img_head_portrait = (ImageView) AbViewUtil.findView(rootView, R.id.img_head_portrait);

        tv_phone1 = (TextView) AbViewUtil.findView(rootView, R.id.tv_phone1);
        tv_phone2 = (TextView) AbViewUtil.findView(rootView, R.id.tv_phone2);
        tv_phone3 = (TextView) AbViewUtil.findView(rootView, R.id.tv_phone3);
        et_phone1 = (EditText) AbViewUtil.findView(rootView, R.id.et_phone1);
        et_phone2 = (EditText) AbViewUtil.findView(rootView, R.id.et_phone2);
        et_phone3 = (EditText) AbViewUtil.findView(rootView, R.id.et_phone3);
        iv_delete_phone1 = (ImageView) AbViewUtil.findView(rootView, R.id.iv_delete_phone1);
        iv_delete_phone2 = (ImageView) AbViewUtil.findView(rootView, R.id.iv_delete_phone2);
        iv_delete_phone3 = (ImageView) AbViewUtil.findView(rootView, R.id.iv_delete_phone3);
        et_name = (ClearableEditTextWithIcon) AbViewUtil.findView(rootView, R.id.et_name);
        rl_phone1 = (RelativeLayout) AbViewUtil.findView(rootView, R.id.rl_phone1);
        rl_phone2 = (RelativeLayout) AbViewUtil.findView(rootView, R.id.rl_phone2);
        rl_phone3 = (RelativeLayout) AbViewUtil.findView(rootView, R.id.rl_phone3);
        ll_phone1 = (RelativeLayout) AbViewUtil.findView(rootView, R.id.ll_phone1);
        ll_phone2 = (RelativeLayout) AbViewUtil.findView(rootView, R.id.ll_phone2);
        ll_phone3 = (RelativeLayout) AbViewUtil.findView(rootView, R.id.ll_phone3);
        cet_remark = (EditText) AbViewUtil.findView(rootView, R.id.cet_remark);
        // isShowRemark is read once here, so a later setShowRemark call does not change the
        // remark's visibility.
        if (isShowRemark) {
            cet_remark.setVisibility(View.VISIBLE);
        } else {
            cet_remark.setVisibility(View.GONE);
        }
        // With isHide at its default of true this branch is never taken; the tip appears only when
        // isHide is false and the user's outlet flag is non-zero, and then no phone watchers are
        // attached.
        if (!isHide && AbUserCenter.getUser().getOutletIsCustomerPhoneInvisible() != 0) {
            AbViewUtil.findView(rootView, R.id.tv_tip).setVisibility(View.VISIBLE);
        } else {
            textWatcher1 = new PhoneTextWatcher(iv_delete_phone1, rl_phone2, et_phone2);
            textWatcher2 = new PhoneTextWatcher(iv_delete_phone2, rl_phone3, et_phone3);
            et_phone1.addTextChangedListener(textWatcher1);
            et_phone2.addTextChangedListener(textWatcher2);
        }
        // Runs before initData registers the listener, so setRgGender is not called here and
        // female is still 0.
        rg_sex.check(R.id.btn_male);
        initData(context);
        return rootView;
    }

    /**
     * Sets the first phone field as the default picker target, then routes the option view, the
     * three picker rows, the delete icons and the avatar to onClick.
     */
    private void initData(Context context) {
        waitLimitEditText = et_phone1;
        mKKGlideImageLoader = new KKGlideImageLoader(context);
        optv_addcustom.setRightTextLis(this);
        AbViewUtil.setOnclickLis(ll_phone1, this);
        AbViewUtil.setOnclickLis(ll_phone2, this);
        AbViewUtil.setOnclickLis(ll_phone3, this);
        AbViewUtil.setOnclickLis(iv_delete_phone1, this);
        AbViewUtil.setOnclickLis(iv_delete_phone2, this);
        AbViewUtil.setOnclickLis(iv_delete_phone3, this);
        AbViewUtil.setOnclickLis(img_head_portrait, this);

        // Maps radio ids to codes 1 and 2. setRgGender checks the same id again, and a RadioGroup
        // does not fire for an id that is already checked, so this does not loop.
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                VdsAgent.onCheckedChanged(this, radioGroup, checkId);
                switch (checkId) {
                    case R.id.btn_male:
                        setRgGender(1);
                        break;
                    case R.id.btn_female:
                        setRgGender(2);
                        break;
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // This check runs before the switch and does not return, so the option view's right text
        // must not share an id with the cases below. The hosting activity gets the chosen customer
        // under REQUEST_FROM_CUSTOMER_LIST.
        if (v == optv_addcustom.getRightTvParent()) {//选择客户
            mCurrentActivity.startActivityForResult(new Intent(mCurrentActivity, ChooseCustomerActivity.class), ActivityForResultCode.REQUEST_FROM_CUSTOMER_LIST);
        }
        switch (v.getId()) {
            case R.id.img_head_portrait://选头像
                showSelectPhoto(v);
                break;
            // Shifts numbers up: row 2 moves into row 1, and row 3 into row 2 if row 3 is shown.
            // The length filter is set before each setText because setText applies filters, so the
            // moved number is cut to the new code's limit. Example: row 1 is "+86 13800000000",
            // row 2 is "+852 12345678", row 3 is hidden; row 1 becomes "+852" with "12345678" and
            // an 8-digit limit, and row 2 is cleared and hidden.
            case R.id.iv_delete_phone1:
                setPhoneInputMaxNum(tv_phone2.getText().toString().trim(), et_phone1);
                et_phone1.setText(et_phone2.getText().toString().trim());
                tv_phone1.setText(tv_phone2.getText().toString().trim());
                if (rl_phone3.getVisibility() == View.VISIBLE) {
                    setPhoneInputMaxNum(tv_phone3.getText().toString().trim(), et_phone2);
                    et_phone2.setText(et_phone3.getText().toString().trim());
                    tv_phone2.setText(tv_phone3.getText().toString().trim());
                    et_phone3.setText("");
                    rl_phone3.setVisibility(View.GONE);
                } else {
                    et_phone2.setText("");
                    et_phone3.setText("");
                    rl_phone2.setVisibility(View.GONE);
                }

                // Shows row 3 again when the first two rows both still hold text after the shift.
                if (et_phone1.getText().toString().trim().length() > 0 && et_phone2
                        .getText()
                        .toString()
                        .trim()
                        .length() > 0) {
                    rl_phone3.setVisibility(View.VISIBLE);
                }
                break;
            // Moves row 3's code and number into row 2 and hides row 3, which is shown again below
            // only if rows 1 and 2 both have text.
            case R.id.iv_delete_phone2:
                setPhoneInputMaxNum(tv_phone3.getText().toString().trim(), et_phone2);
                et_phone2.setText(et_phone3.getText().toString().trim());
                tv_phone2.setText(tv_phone3.getText().toString().trim());
                et_phone3.setText("");
                rl_phone3.setVisibility(View.GONE);

                if (et_phone1.getText().toString().trim().length() > 0 && et_phone2
                        .getText()
                        .toString()
                        .trim()
                        .length() > 0) {
                    rl_phone3.setVisibility(View.VISIBLE);
                }
                break;
            // Only clears the text; the row stays visible and its country code is unchanged.
            case R.id.iv_delete_phone3:
                et_phone3.setText("");
                break;
            // Each picker row first records which EditText the chosen code should limit, and then
            // opens the picker on that row's label.
            case R.id.ll_phone1:
                waitLimitEditText = et_phone1;
                AbPickerUtils.showCountryCodePicker(mCurrentActivity, tv_phone1, false,pickCallback);
                break;
            case R.id.ll_phone2:
                waitLimitEditText = et_phone2;
                AbPickerUtils.showCountryCodePicker(mCurrentActivity, tv_phone2, false,pickCallback);
                break;
            case R.id.ll_phone3:
                waitLimitEditText = et_phone3;
                AbPickerUtils.showCountryCodePicker(mCurrentActivity, tv_phone3, false,pickCallback);
                break;
        }
    }

    /**
     * Reuses one popup; cleanAction empties the old items so that repeated opens do not add
     * duplicate entries. Item values 1 and 2 are what mSexPopupClickLis switches on.
     */
    protected void showSelectPhoto(View v) {
        if (buttomPhotoPopup == null) {
            buttomPhotoPopup = new IMBottomPopup(mCurrentActivity, -1, -1, mSexPopupClickLis);
        } else {
            buttomPhotoPopup.cleanAction();
        }
        buttomPhotoPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.sys_photograph) + "</font>"), false, 1, false));
        buttomPhotoPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.sys_photo_album) + "</font>"), false, 2, false));
        buttomPhotoPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + mCurrentActivity.getString(R.string.sys_cancel) + "</font>"));
        buttomPhotoPopup.showPop(v);
    }


    /**
     * Handles the photo popup: value 1 asks for camera and storage permissions before opening the
     * camera, and value 2 asks for storage permissions before opening the album picker. Both
     * results go to mCurrentActivity.
     */
    IMBottomPopup.OnPopupItemOnClickListener mSexPopupClickLis = new IMBottomPopup.OnPopupItemOnClickListener() {
        @Override
        public void onPopupItemClick(IMActionPopupItem action, int position) {
            switch (action.mItemValue) {
                case 1://拍照
                    AbPermission.requestPermission(mCurrentActivity, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            PhotoUtil.camera(mCurrentActivity);
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    break;
                case 2://相册
                    AbPermission.requestPermission(mCurrentActivity, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            PhotoSingleSelectActivity.startForResult(mCurrentActivity, 1, true);
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    break;
            }

        }
    };
    private IMBottomPopup buttomPhotoPopup;
    /**
     * Remark is shown by default; read only in createView.
     */
    private boolean isShowRemark = true;
    /**
     * Default true means phone watchers are attached and the tip stays hidden unless
     * setHide(false) is called before createView.
     */
    private boolean isHide = true;

    /**
     * Any code other than 2 checks the male button. The head image is redrawn from picUrl with the
     * chosen gender only while hasAvatar is false, so a real avatar is not replaced by a gender
     * default.
     */
    private void setRgGender(int gender) {
        female = gender;
        if (gender == 2) {
            rg_sex.check(R.id.btn_female);
        } else {
            rg_sex.check(R.id.btn_male);
        }
        if (!hasAvatar){
            mKKGlideImageLoader.displayImageGlideHead(picUrl, gender == 2, img_head_portrait);
        }
    }

    //添加客户且被推荐
    public AddCustomerAndRecommendBean getAddedCustomerInfo() {
        // Checks in order: name present, ASCII-only names at least 3 characters, name at most 20
        // characters, first phone present, no repeated phones. The first failure shows a toast and
        // returns null.
        String name = et_name.getText().toString().trim();
        String phone1 = et_phone1.getText().toString().trim();
        String phone2 = et_phone2.getText().toString().trim();
        String phone3 = et_phone3.getText().toString().trim();
        if (AbStringUtils.isEmpty(name)) {//名字为空
            AbToast.show(R.string.tb_my_profile_input_hint_1);
            return null;
        }
        // Applies only when isAllWordAsicCode is true for the name, so "Al" fails here while a
        // name that the check does not report as ASCII-only skips this length rule.
        if (AbStringUtils.isAllWordAsicCode(name) && (name.length() < 3)) {//名字少于3个字母或字符
            AbToast.show(R.string.tb_customer_add_hint_1);
            return null;
        }
        if (name.length() > 20) {//名字大于20个字符
            AbToast.show(R.string.tb_customer_add_hint_2);
            return null;
        }
        if (AbStringUtils.isEmpty(phone1)) {//手机号码不能为空
            AbToast.show(R.string.tb_customer_add_hint_3);
            return null;
        }

        /******判断重复电话*****/
        if (PhoneUtils.repeatPhone(mCurrentActivity,phone1, phone2, phone3 )) {
            return null;
        }
        List<PhonesBean> toPrimary = new ArrayList<>();
        List<PhonesBean> phones = new ArrayList<>();
        // Each number is stored as its code without "+", a space, and the number, e.g. "+852" and
        // "12345678" give "852 12345678". The first phone is tagged 1 and the others 2. Empty rows
        // are skipped, so the list has no gaps.
        if (!TextUtils.isEmpty(phone1)){
                phones.add(new PhonesBean(tv_phone1.getText().toString().trim().replace("+", "") + " " + phone1, 1));
        }
        if (!TextUtils.isEmpty(phone2)){
                phones.add(new PhonesBean(tv_phone2.getText().toString().trim().replace("+", "") + " " + phone2, 2));
         }
        if (!TextUtils.isEmpty(phone3)){
                phones.add(new PhonesBean(tv_phone3.getText().toString().trim().replace("+", "") + " " + phone3, 2));
        }

        // phone1 was checked as non-empty above, so the list has at least one entry here.
        if (AbPreconditions.checkNotEmptyList(phones)) {
            AddCustomerAndRecommendBean bean = new AddCustomerAndRecommendBean();
            bean.setCustomerName(et_name.getText().toString().trim());
            // Gender is read from the checked button rather than from the female field, so it is 1
            // or 2 even while female is still 0.
            bean.setGender(rg_sex.getCheckedRadioButtonId() == R.id.btn_male ? 1 : 2);
            bean.setBrokerCustomerPhone(phones);
            bean.setIsSecret(isSecret);
            bean.setRemark(cet_remark.getText().toString());
            bean.setPicUrl(picUrl);
            // customerInfo is set only by setCustomerInfo; for a brand-new customer the id, level,
            // client id and source type are left unset on the bean.
            if (customerInfo != null) {
                bean.setCustomerId(customerInfo.getCustomerId());
                bean.setLevel(customerInfo.getLevel());
                bean.setClientId(customerInfo.getClientId());
                bean.setSourceType(customerInfo.getSourceType());
            }
            return bean;
        } else {
            return null;
        }

    }

    /**
     * A missing code defaults to "+86", and a code without "+" gets one, e.g. "852" shows as
     * "+852". The limit is set before the number so setText trims to the right length, and the
     * cursor is then placed at the end.
     */
    private void setPhone(TextView tv, EditText et, PhonesBean phonesBean) {
        String phone = phonesBean.getRealPhone();
        String subFix = phonesBean.getSubfixOfPhone();
        if (TextUtils.isEmpty(subFix)) {
            subFix = "+86";
        }
        if (subFix.startsWith("+")) {
            tv.setText(subFix);
        } else {
            tv.setText("+" + subFix);
        }

        setPhoneInputMaxNum(tv.getText().toString().trim(),et);
        et.setText(phone);
        et.setSelection(et.getText().toString().trim().length());
    }

    /**
     * Needs createView to have run first, since it writes into the views. hasAvatar is forced
     * false before setRgGender so the head is drawn from picUrl, and it is then set from whether
     * picUrl is empty.
     */
    public void setCustomerInfo(CustomerListItemBean customerInfo) {
        this.customerInfo = customerInfo;
        et_name.setText(customerInfo.getCustomerName());
        hasAvatar  = false;
        picUrl = AbStringUtils.nullOrString(customerInfo.getPicUrl());
        setRgGender(customerInfo.getGender());
        if (picUrl.equals("")){
            hasAvatar  = false;
        }else {
            hasAvatar  = true;
        }
        cet_remark.setText(customerInfo.getRemark());
        // If several phones are primary the last one wins; if none is, originPrimaryPhone keeps
        // its earlier value.
        for (PhonesBean b : customerInfo.getBrokerCustomerPhone()) {
            if (b.getIsPrimary() == 1) {
                originPrimaryPhone = b.getPhone();
            }
        }
        // Lists of size 1, 2 or 3 fill that many rows in order; any other size leaves the phone
        // rows as they were.
        if (customerInfo.getBrokerCustomerPhone().size() == 1) {
            setPhone(tv_phone1, et_phone1, customerInfo.getBrokerCustomerPhone().get(0));
            et_phone2.setText("");
            et_phone3.setText("");
            rl_phone2.setVisibility(View.GONE);
        }
        if (customerInfo.getBrokerCustomerPhone().size() == 2) {
            setPhone(tv_phone1, et_phone1, customerInfo.getBrokerCustomerPhone().get(0));
            setPhone(tv_phone2, et_phone2, customerInfo.getBrokerCustomerPhone().get(1));
            et_phone3.setText("");
            rl_phone3.setVisibility(View.GONE);
        }
        if (customerInfo.getBrokerCustomerPhone().size() == 3) {
            setPhone(tv_phone1, et_phone1, customerInfo.getBrokerCustomerPhone().get(0));
            setPhone(tv_phone2, et_phone2, customerInfo.getBrokerCustomerPhone().get(1));
            setPhone(tv_phone3, et_phone3, customerInfo.getBrokerCustomerPhone().get(2));
        }
        // A customer with a client id above 0 gets name, gender and first phone locked and row 2
        // hidden; otherwise the fields are unlocked and row 2 follows the same isHide and outlet
        // rule used in createView.
        if (customerInfo.getClientId() > 0) {
            et_name.setEnabled(false);
            et_name.removeClearButton();
            AbViewUtil.findView(rootView, R.id.btn_male).setEnabled(false);
            AbViewUtil.findView(rootView, R.id.btn_female).setEnabled(false);
            et_phone1.setEnabled(false);
            iv_delete_phone1.setVisibility(View.GONE);
            rl_phone2.setVisibility(View.GONE);
        } else {
            et_name.setEnabled(true);
            AbViewUtil.findView(rootView, R.id.btn_male).setEnabled(true);
            AbViewUtil.findView(rootView, R.id.btn_female).setEnabled(true);
            et_phone1.setEnabled(true);
            iv_delete_phone1.setVisibility(View.VISIBLE);
            if (!isHide && AbUserCenter.getUser().getOutletIsCustomerPhoneInvisible() != 0) {
                rl_phone2.setVisibility(View.GONE);
            } else {
                rl_phone2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called with the label after a country code is picked, and limits whichever field onClick
     * last stored in waitLimitEditText.
     */
    private AbPickerUtils.PickCallback pickCallback = new AbPickerUtils.PickCallback() {
        @Override
        public void doWork(TextView tvPick) {
            setPhoneInputMaxNum(tvPick.getText().toString().trim(),waitLimitEditText);
        }
    };
    /**
     * A null or empty label leaves the current filters in place. Otherwise the field's filters are
     * replaced by a single length limit: "+1" gives 10, "+852" gives 8, and any code not listed
     * gives 11.
     */
    private void setPhoneInputMaxNum(String pickText,EditText et){
        if(AbStringUtils.nullOrString(pickText).equals("")) return;
        switch (pickText){
            case "+86":
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case "+852":
            case "+853":
            case "+65":
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                break;
            case "+886":
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                break;
            case "+1":
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            case "+81":
            case "+82":
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            default:
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
        }
    }
    //设置头像
    public void setAvatar(File imgFile) {
        // A null file clears the image to the gender default. hasAvatar and picUrl are not
        // changed, so a later gender change may redraw the head from picUrl.
        Object url = imgFile == null ? "" : imgFile;
        mKKGlideImageLoader.displayImageGlideHead(url, female == 2, img_head_portrait);
    }
    /**
     * Avatar address sent in the bean and drawn by setRgGender; empty means no avatar.
     */
    private String picUrl = "";
    //是否是保密的
    private int isSecret;

    public void setShowRemark(boolean showRemark) {
        isShowRemark = showRemark;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    /**
     * Only updates the state; nothing is redrawn here, and hasAvatar becomes true for any
     * non-empty address.
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        if(AbStringUtils.nullOrString(picUrl).equals("")){
            hasAvatar = false;
        }else {
            hasAvatar = true;
        }
    }
    private boolean hasAvatar = false;
    /**
     * Primary phone of the customer loaded by setCustomerInfo, kept as-is for the caller to read;
     * it is not used when building the bean.
     */
    private String originPrimaryPhone = "";

    public String getOriginPrimaryPhone() {
        return originPrimaryPhone;
    }

    public void setOriginPrimaryPhone(String originPrimaryPhone) {
        this.originPrimaryPhone = originPrimaryPhone;
    }
}
