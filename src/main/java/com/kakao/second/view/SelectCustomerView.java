/*
 * Builds and drives the customer-selection block of the add-listing form, where the user either
 * fills in a name, gender, avatar and up to three phone numbers or picks an existing customer,
 * which locks the fields. createView inflates the layout and calls setListener, which wires every
 * click, text and gender listener and the avatar PhotoDialog. onClick routes taps to customer
 * picking, clearing, the avatar dialog, phone-row deletion that shifts later rows up, and the
 * dialing-prefix picker, whose callback resizes the matching phone field. setCustomerInfo and
 * reInit switch between the locked and editable states, and getCustomerInfo validates the inputs
 * and copies them into a CustomerInfoBean. isEditable, customerInfo, picUrl, hasAvatar and
 * sdcardTempFile are shared by these paths and decide what is allowed and which avatar is shown.
 */
package com.kakao.second.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.KKGlideImageLoader;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.CustomerInfoBean;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.control.recommend.activity.ChooseCustomerActivity;
import com.kakao.topbroker.control.recommend.activity.SearchCustomerActivity;
import com.kakao.topbroker.support.utils.AbCheckLogin;
import com.kakao.topbroker.support.utils.AbPermission;
import com.kakao.topbroker.support.utils.PhoneTextWatcher;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.util.PhoneUtils;
import com.xg.photoselectlibrary.PhotoSingleSelectActivity;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增房源选择客户
 */

public class SelectCustomerView extends BaseViewHoldModle<String> implements View.OnClickListener
{
    /**
     * Values for from_type: DEFAULT leaves the room hint hidden, and FROM_TYPE_EDIT_HOUSE makes
     * createView show it.
     */
    public static final int DEFAULT = -1;
    public static final int FROM_TYPE_EDIT_HOUSE = 1;
    /**
     * Source-only marker for from_type and its setter; it lists no allowed values, so it does not
     * limit the ints passed in.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface FROM_TYPE
    {
    }

    private Activity mActivity;
    private LinearLayout ll_add_customer;//添加客户
    private ImageView iv_remove_all;//删除客户
    private com.common.support.view.ClearableEditTextWithIcon et_name;
    private ImageView img_head_portrait;
    private TextView tv_phone1;
    private TextView tv_phone2;
    private TextView tv_phone3;
    private EditText et_phone1;
    private EditText et_phone2;
    private EditText et_phone3;
    private ImageView iv_delete_phone1;
    private ImageView iv_delete_phone2;
    private ImageView iv_delete_phone3;
    private RelativeLayout rl_phone1;
    private RelativeLayout rl_phone2;
    private RelativeLayout rl_phone3;
    private RelativeLayout ll_phone1;
    private RelativeLayout ll_phone2;
    private RelativeLayout ll_phone3;
    private RadioGroup rg_sex;
    private TextView tv_room_info_hint;

    /**
     * Each watcher is given the row's delete icon and the next row's layout and field, so only
     * rows one and two have one; row three has nothing after it.
     */
    private PhoneTextWatcher textWatcher1;
    private PhoneTextWatcher textWatcher2;
    /**
     * Picked avatar file. When present it takes priority over picUrl in setRgGender, and it is
     * cleared whenever a customer is loaded or the form is reset.
     */
    private File sdcardTempFile;
    private int female; // 1:男  2:女
    private KKGlideImageLoader mKKGlideImageLoader;//图片加载
    /**
     * Avatar source dialog, created in setListener and shown from onClick only while the form is
     * editable.
     */
    private PhotoDialog menuWindow;

    //外部可以直接传入整个bean
    private CustomerListItemBean customerInfo;
    /**
     * Read only inside createView, so setFrom_type must be called before the view is created to
     * have any effect.
     */
    private @FROM_TYPE
    int from_type = DEFAULT;
    /**
     * Avatar URL written into the bean by getCustomerInfo; "" means no remote avatar.
     */
    private String picUrl = "";
    /**
     * True when a remote avatar URL is set; when false, setRgGender loads "" and the gender
     * placeholder shows instead of any stored file or URL.
     */
    private boolean hasAvatar = false;
    /**
     * False while a chosen customer is shown; onClick then ignores avatar, phone-delete and
     * prefix-picker taps.
     */
    private boolean isEditable = true;
    /**
     * Field the prefix picker's callback will resize; onClick points it at the row whose prefix
     * label was tapped just before opening the picker.
     */
    private EditText waitLimitEditText;
    /**
     * Runs after the user picks a dialing prefix and applies that prefix's length limit to
     * waitLimitEditText.
     */
    private AbPickerUtils.PickCallback pickCallback = new AbPickerUtils.PickCallback()
    {
        @Override
        public void doWork(TextView countrycodeTextView)
        {
            setPhoneInputMaxNum(countrycodeTextView.getText().toString().trim(), waitLimitEditText);
        }
    };

    public boolean isEditable()
    {
        return isEditable;
    }

    public void setEditable(boolean editable)
    {
        isEditable = editable;
    }

    public int getFrom_type()
    {
        return from_type;
    }

    /**
     * Takes effect only if called before createView, because the hint is decided there once.
     */
    public void setFrom_type(@FROM_TYPE
                                     int from_type)
    {
        this.from_type = from_type;
    }

    /**
     * Gives callers the "add customer" button so they can hide or show it or attach their own
     * behavior.
     */
    public LinearLayout getLl_add_customer()
    {
        return ll_add_customer;
    }

    /**
     * Only stores the activity; the views do not exist until createView runs, so every other
     * method needs createView first.
     */
    public SelectCustomerView(Activity activity)
    {
        mActivity = activity;
    }

    @Override
    public View createView(Context context)
    {
        // The view is inflated without a parent, and the holder's caller is left to attach
        // rootView.
        rootView = View.inflate(context, R.layout.layout_select_customer_info, null);
        ll_add_customer = AbViewUtil.findView(rootView, R.id.ll_add_customer);
        tv_room_info_hint = AbViewUtil.findView(rootView, R.id.tv_room_info_hint);
        iv_remove_all = AbViewUtil.findView(rootView, R.id.iv_remove_all);
        et_name = AbViewUtil.findView(rootView, R.id.et_name);
        img_head_portrait = AbViewUtil.findView(rootView, R.id.img_head_portrait);
        rg_sex = AbViewUtil.findView(rootView, R.id.rg_sex);
        tv_phone1 = AbViewUtil.findView(rootView, R.id.tv_phone1);
        tv_phone2 = AbViewUtil.findView(rootView, R.id.tv_phone2);
        tv_phone3 = AbViewUtil.findView(rootView, R.id.tv_phone3);
        et_phone1 = AbViewUtil.findView(rootView, R.id.et_phone1);
        et_phone2 = AbViewUtil.findView(rootView, R.id.et_phone2);
        et_phone3 = AbViewUtil.findView(rootView, R.id.et_phone3);
        iv_delete_phone1 = AbViewUtil.findView(rootView, R.id.iv_delete_phone1);
        iv_delete_phone2 = AbViewUtil.findView(rootView, R.id.iv_delete_phone2);
        iv_delete_phone3 = AbViewUtil.findView(rootView, R.id.iv_delete_phone3);
        rl_phone1 = AbViewUtil.findView(rootView, R.id.rl_phone1);
        rl_phone2 = AbViewUtil.findView(rootView, R.id.rl_phone2);
        rl_phone3 = AbViewUtil.findView(rootView, R.id.rl_phone3);
        ll_phone1 = AbViewUtil.findView(rootView, R.id.ll_phone1);
        ll_phone2 = AbViewUtil.findView(rootView, R.id.ll_phone2);
        ll_phone3 = AbViewUtil.findView(rootView, R.id.ll_phone3);
        setListener();
        // In edit-listing mode, the highlighted "must input" text is placed into the hint format
        // string, and Html.fromHtml renders the font tag as color.
        if (from_type == FROM_TYPE_EDIT_HOUSE)
        {
            String hintValue = String.format(BaseLibConfig.getString(R.string.house_edit_detail_room_hint), "<font color='#ff801a'>" + BaseLibConfig.getString(R.string.house_edit_detail_must_input) + "</font>");
            tv_room_info_hint.setText(Html.fromHtml(hintValue));
            tv_room_info_hint.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    private void setListener()
    {
        // Defaults the picker target to the first phone so pickCallback has a field even before a
        // prefix row is tapped.
        waitLimitEditText = et_phone1;
        mKKGlideImageLoader = new KKGlideImageLoader(mActivity);
        AbViewUtil.setOnclickLis(ll_add_customer, this);
        AbViewUtil.setOnclickLis(iv_remove_all, this);

        AbViewUtil.setOnclickLis(ll_phone1, this);
        AbViewUtil.setOnclickLis(ll_phone2, this);
        AbViewUtil.setOnclickLis(ll_phone3, this);

        AbViewUtil.setOnclickLis(iv_delete_phone1, this);
        AbViewUtil.setOnclickLis(iv_delete_phone2, this);
        AbViewUtil.setOnclickLis(iv_delete_phone3, this);
        AbViewUtil.setOnclickLis(img_head_portrait, this);
        // Chains rows one and two to the rows that follow them; row three gets no watcher.
        textWatcher1 = new PhoneTextWatcher(iv_delete_phone1, rl_phone2, et_phone2);
        textWatcher2 = new PhoneTextWatcher(iv_delete_phone2, rl_phone3, et_phone3);
        et_phone1.addTextChangedListener(textWatcher1);
        et_phone2.addTextChangedListener(textWatcher2);
        // Keeps female and the avatar placeholder in step with the gender buttons.
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Calling setRgGender here re-checks the same button, and RadioGroup ignores a
                // check of the already checked id, so the loop stops after one pass.
                switch (checkedId)
                {
                    case R.id.btn_male:
                        setRgGender(1);
                        break;
                    case R.id.btn_female:
                        setRgGender(2);
                        break;
                }
            }
        });
        // 实例化选择头像的PhotoDialog
        menuWindow = new PhotoDialog(mActivity, new View.OnClickListener()
        {

            // Closes the dialog first and then, for each choice, asks for its runtime permissions;
            // the camera or picker starts only in the success callback.
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                // 隐藏弹出窗口
                menuWindow.dismiss();

                // Results of the camera and photo picker come back to the activity, which is
                // expected to pass the file on through setAvatar.
                switch (v.getId())
                {
                    case R.id.btn_take_photo:
                        AbPermission.requestPermission(mActivity, new AbPermission.CallBack()
                        {
                            @Override
                            public void success()
                            {
                                PhotoUtil.camera(mActivity);
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

                        break;
                    case R.id.btn_pick_photo:
                        AbPermission.requestPermission(mActivity, new AbPermission.CallBack()
                        {
                            @Override
                            public void success()
                            {
                                // 单选模式
                                PhotoSingleSelectActivity.startForResult(mActivity, 1, true);
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

                        break;
                    default:
                        break;
                }
            }
        });
        // Starts the group on the male button; if this changes the selection, the listener runs
        // setRgGender(1), which sets female and loads the default head.
        rg_sex.check(R.id.btn_male);
    }

    /**
     * Handles the taps in two stages: clearing or picking a customer works even when the form is
     * locked, and everything after the isEditable check applies only to a form the user can edit.
     */
    @Override
    @Instrumented
    public void onClick(View view)
    {
        VdsAgent.onClick(this, view);
        switch (view.getId())
        {
            case R.id.iv_remove_all://删除选中客户
                reInit();
                break;
            case R.id.ll_add_customer://选出客户
                // Opens the customer chooser with source type 2 and request code 231; the
                // activity's result handler is expected to pass the chosen customer to
                // setCustomerInfo.
                Intent intent = new Intent();
                intent.setClass(mActivity, ChooseCustomerActivity.class);
                intent.putExtra(SearchCustomerActivity.FROM_TYPE, 2);
                mActivity.startActivityForResult(intent, 231);
                break;
        }
        if (!isEditable)
            return;
        switch (view.getId())
        {
            case R.id.img_head_portrait:
                // 显示窗口
                menuWindow.show();
                VdsAgent.showDialog((Dialog) menuWindow);
                break;
            case R.id.iv_delete_phone1:
                // Shifts rows up one place. Each field's length filter is changed before its new
                // text is set, because the filter also cuts text passed to setText and would
                // otherwise trim a number under the old prefix's limit.
                setPhoneInputMaxNum(tv_phone2.getText().toString().trim(), et_phone1);
                et_phone1.setText(et_phone2.getText().toString().trim());
                tv_phone1.setText(tv_phone2.getText().toString().trim());
                // With three rows shown, row three moves into row two and row three is cleared and
                // hidden; otherwise row two is cleared and hidden.
                if (rl_phone3.getVisibility() == View.VISIBLE)
                {
                    setPhoneInputMaxNum(tv_phone3.getText().toString().trim(), et_phone2);
                    et_phone2.setText(et_phone3.getText().toString().trim());
                    tv_phone2.setText(tv_phone3.getText().toString().trim());
                    et_phone3.setText("");
                    rl_phone3.setVisibility(View.GONE);
                } else
                {
                    et_phone2.setText("");
                    et_phone3.setText("");
                    rl_phone2.setVisibility(View.GONE);
                }
                // Shows an empty third row again when the first two are still filled. For example,
                // with rows A, B, C shown, deleting the first leaves B, C and an empty visible row
                // three.
                if (et_phone1.getText().toString().trim().length() > 0 && et_phone2.getText().toString().trim().length() > 0)
                {
                    rl_phone3.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_delete_phone2:
                // Same shift for the second row: row three's number and prefix move up, and row
                // three is cleared and hidden unless rows one and two are both filled.
                setPhoneInputMaxNum(tv_phone3.getText().toString().trim(), et_phone2);
                et_phone2.setText(et_phone3.getText().toString().trim());
                tv_phone2.setText(tv_phone3.getText().toString().trim());
                et_phone3.setText("");
                rl_phone3.setVisibility(View.GONE);
                if (et_phone1.getText().toString().trim().length() > 0 && et_phone2.getText().toString().trim().length() > 0)
                {
                    rl_phone3.setVisibility(View.VISIBLE);
                }
                break;

            // The last row has nothing below it to shift, so deleting it only clears its text.
            case R.id.iv_delete_phone3:
                et_phone3.setText("");
                break;

            // Points the picker callback at this row's field before opening the picker; the picker
            // writes the chosen prefix into the row's label.
            case R.id.ll_phone1:
                waitLimitEditText = et_phone1;
                AbPickerUtils.showCountryCodePicker(mActivity, tv_phone1, false, pickCallback);
                break;
            case R.id.ll_phone2:
                waitLimitEditText = et_phone2;
                AbPickerUtils.showCountryCodePicker(mActivity, tv_phone2, false, pickCallback);
                break;
            case R.id.ll_phone3:
                waitLimitEditText = et_phone3;
                AbPickerUtils.showCountryCodePicker(mActivity, tv_phone3, false, pickCallback);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the gender, syncs the radio buttons and reloads the avatar. The image source is the
     * picked file if set, else picUrl, and "" when hasAvatar is false; the boolean selects the
     * female placeholder.
     */
    private void setRgGender(int gender)
    {
        female = gender;
        if (gender == 2)
        {
            rg_sex.check(R.id.btn_female);
        } else
        {
            rg_sex.check(R.id.btn_male);
        }
        if (hasAvatar)
        {
            // A local file from setAvatar is preferred over the remote URL, so a new photo shows
            // as soon as it is picked.
            if (AbPreconditions.checkNotNullRetureBoolean(sdcardTempFile))
            {
                mKKGlideImageLoader.displayImageGlideHead(sdcardTempFile, gender == 2, img_head_portrait);
            } else
            {
                mKKGlideImageLoader.displayImageGlideHead(picUrl, gender == 2, img_head_portrait);
            }
        } else
        {
            mKKGlideImageLoader.displayImageGlideHead("", gender == 2, img_head_portrait);
        }
    }

    /**
     * Validates the form and fills the given bean, returning false after showing a toast at the
     * first failed rule; the bean may already be partly unchanged when false is returned, since
     * fields are set only at the end.
     */
    public boolean getCustomerInfo(CustomerInfoBean customerInfoBean)
    {
        String customerNameS = et_name.getText().toString().trim();
        String customerPhone1S = et_phone1.getText().toString().trim();
        String customerPhone2S = et_phone2.getText().toString().trim();
        String customerPhone3S = et_phone3.getText().toString().trim();
        // A name with no first phone is rejected. When both name and first phone are empty,
        // validation passes and the bean gets an empty phone list.
        if (!AbStringUtils.isEmpty(customerNameS) && AbStringUtils.isEmpty(customerPhone1S))
        {
            AbToast.show(R.string.custom_enter_phone);
            return false;
        }
        // Once a first phone is given, a name is required. An all-ASCII name must have at least 3
        // characters ("Al" fails) and any name at most 20.
        if (!AbStringUtils.isEmpty(customerPhone1S))
        {
            if (AbStringUtils.isEmpty(customerNameS))
            {
                AbToast.show(R.string.tb_customer_add_hint_4);
                return false;
            } else
            {
                //当且全部输入英文的时候，只能输入3~20个字
                if (AbStringUtils.isAllWordAsicCode(customerNameS) && customerNameS.length() < 3)
                {
                    AbToast.show(R.string.tb_customer_add_hint_1);
                    return false;
                }
                if (customerNameS.length() > 20)
                {
                    AbToast.show(R.string.tb_customer_add_hint_2);
                    return false;
                }
            }
        }

        // Checks the three raw numbers against each other for duplicates and stops before any
        // phone entries are built.
        if (PhoneUtils.repeatPhone(mActivity, customerPhone1S, customerPhone2S, customerPhone3S))
            return false;
        // Each phone is stored as prefix digits, a space and the number, so "+852" with "91234567"
        // becomes "852 91234567"; checkPhone later splits on that space.
        List<PhonesBean> phonesBeens = new ArrayList<>();
        if (!TextUtils.isEmpty(customerPhone1S))
        {
            PhonesBean phonesBean = new PhonesBean(tv_phone1.getText().toString().replace("+", "") + " " + customerPhone1S, 1);
            //customerId可能为空
            if (AbPreconditions.checkNotNullRetureBoolean(customerInfo) && customerInfo.getCustomerId() > 0)
            {
                // Phones of an existing customer with a positive id are accepted without the
                // format check; new customers must pass checkPhone for each row.
                phonesBeens.add(phonesBean);
            } else if (checkPhone(phonesBean, 1))
            {
                phonesBeens.add(phonesBean);
            } else
            {
                return false;
            }
        }
        if (!TextUtils.isEmpty(customerPhone2S))
        {
            PhonesBean phonesBean = new PhonesBean(tv_phone2.getText().toString().replace("+", "") + " " + customerPhone2S, 2);
            if (AbPreconditions.checkNotNullRetureBoolean(customerInfo) && customerInfo.getCustomerId() > 0)
            {
                phonesBeens.add(phonesBean);
            } else if (checkPhone(phonesBean, 2))
            {
                phonesBeens.add(phonesBean);
            } else
            {
                return false;
            }
        }
        if (!TextUtils.isEmpty(customerPhone3S))
        {
            // The third phone is created with the same type value, 2, as the second; only the
            // first uses 1.
            PhonesBean phonesBean = new PhonesBean(tv_phone3.getText().toString().replace("+", "") + " " + customerPhone3S, 2);
            if (AbPreconditions.checkNotNullRetureBoolean(customerInfo) && customerInfo.getCustomerId() > 0)
            {
                phonesBeens.add(phonesBean);
            } else if (checkPhone(phonesBean, 3))
            {
                phonesBeens.add(phonesBean);
            } else
            {
                return false;
            }
        }
        // A chosen customer's id is copied even when it is not positive; a new customer gets 0.
        if (AbPreconditions.checkNotNullRetureBoolean(customerInfo))
        {
            customerInfoBean.setCustomerId(customerInfo.getCustomerId());//customerId可能为空
        } else
        {
            customerInfoBean.setCustomerId(0);
        }
        customerInfoBean.setCustomerName(et_name.getText().toString().trim());
        // Gender is read from the checked radio button, not from the female field, so male maps to
        // 1 and anything else to 2.
        customerInfoBean.setCustomerGender(rg_sex.getCheckedRadioButtonId() == R.id.btn_male ? 1 : 2);
        customerInfoBean.setCustomerPhone(phonesBeens);
        customerInfoBean.setPicUrl(picUrl);
        return true;
    }

    /**
     * Loads a chosen customer and locks the form: isEditable becomes false and name, gender and
     * phone inputs are disabled, delete icons hidden and the remove-all button shown.
     */
    public void setCustomerInfo(CustomerListItemBean roomCustomerBeen)
    {
        // Kept so getCustomerInfo can send this customer's id and skip the phone format check.
        customerInfo = roomCustomerBeen;
        isEditable = false;
        et_name.setText(roomCustomerBeen.getCustomerName());
        picUrl = AbStringUtils.nullOrString(roomCustomerBeen.getPicUrl());
        // Avatar state is set before setRgGender, which reloads the image from picUrl once any
        // picked file is cleared.
        sdcardTempFile = null;
        hasAvatar = !TextUtils.isEmpty(picUrl);
        setRgGender(roomCustomerBeen.getGender());
        // Fills one to three rows and clears or hides the rows that follow. Other list sizes leave
        // the phone rows as they were.
        if (AbPreconditions.checkNotEmptyList(roomCustomerBeen.getBrokerCustomerPhone()))
            switch (roomCustomerBeen.getBrokerCustomerPhone().size())
            {
                case 1:
                    setPhone(tv_phone1, et_phone1, roomCustomerBeen.getBrokerCustomerPhone().get(0));
                    et_phone2.setText("");
                    et_phone3.setText("");
                    rl_phone2.setVisibility(View.GONE);
                    break;
                case 2:
                    setPhone(tv_phone1, et_phone1, roomCustomerBeen.getBrokerCustomerPhone().get(0));
                    setPhone(tv_phone2, et_phone2, roomCustomerBeen.getBrokerCustomerPhone().get(1));
                    et_phone3.setText("");
                    rl_phone3.setVisibility(View.GONE);
                    break;
                case 3:
                    setPhone(tv_phone1, et_phone1, roomCustomerBeen.getBrokerCustomerPhone().get(0));
                    setPhone(tv_phone2, et_phone2, roomCustomerBeen.getBrokerCustomerPhone().get(1));
                    setPhone(tv_phone3, et_phone3, roomCustomerBeen.getBrokerCustomerPhone().get(2));
                    break;
            }
        et_name.setEnabled(false);
        et_name.removeClearButton();
        AbViewUtil.findView(rootView, R.id.btn_male).setEnabled(false);
        AbViewUtil.findView(rootView, R.id.btn_female).setEnabled(false);
        et_phone1.setEnabled(false);
        et_phone2.setEnabled(false);
        et_phone3.setEnabled(false);
        iv_delete_phone1.setVisibility(View.GONE);
        iv_delete_phone2.setVisibility(View.GONE);
        iv_delete_phone3.setVisibility(View.GONE);
        ll_add_customer.setVisibility(View.GONE);
        iv_remove_all.setVisibility(View.VISIBLE);
    }

    /**
     * Brings the form back to a blank, editable new-customer state with male gender, the "+86"
     * prefix and its 11-digit limit on the first phone, and only the first phone row shown.
     */
    public void reInit()
    {
        isEditable = true;
        customerInfo = null;
        et_name.setText("");
        et_name.setEnabled(true);
        AbViewUtil.findView(rootView, R.id.btn_male).setEnabled(true);
        AbViewUtil.findView(rootView, R.id.btn_female).setEnabled(true);
        hasAvatar = false;
        picUrl = "";
        sdcardTempFile = null;
        setRgGender(1);
        rg_sex.check(R.id.btn_male);
        et_phone1.setText("");
        et_phone1.setEnabled(true);
        et_phone2.setText("");
        et_phone2.setEnabled(true);
        et_phone3.setText("");
        et_phone3.setEnabled(true);
        tv_phone1.setText("+86");
        setPhoneInputMaxNum("+86", et_phone1);
        rl_phone2.setVisibility(View.GONE);
        rl_phone3.setVisibility(View.GONE);
        iv_delete_phone1.setVisibility(View.GONE);
        iv_delete_phone2.setVisibility(View.GONE);
        ll_add_customer.setVisibility(View.VISIBLE);
        iv_remove_all.setVisibility(View.GONE);
    }

    /**
     * Sets the prefix label from the leading digits of the stored phone and puts the number part
     * into the field. If no listed prefix matches, the label keeps its current text.
     */
    private void setPhone(TextView tv_phone, EditText et_phone, PhonesBean phonesBean)
    {
        String realPhone = phonesBean.getPhone().trim();
        String realPhone2 = phonesBean.getRealPhone();
        // "852", "853" and "886" do not begin with "86", so testing "86" first does not hide the
        // longer prefixes.
        if (realPhone.startsWith("86"))
        {
            tv_phone.setText("+86");
        } else if (realPhone.startsWith("852"))
        {
            tv_phone.setText("+852");
        } else if (realPhone.startsWith("853"))
        {
            tv_phone.setText("+853");
        } else if (realPhone.startsWith("886"))
        {
            tv_phone.setText("+886");
        } else if (realPhone.startsWith("65"))
        {
            tv_phone.setText("+65");
        } else if (realPhone.startsWith("82"))
        {
            tv_phone.setText("+82");
        }
        // The limit is applied before the text is set, so a number longer than the prefix allows
        // is cut to fit; the cursor then goes to the end.
        setPhoneInputMaxNum(tv_phone.getText().toString().trim(), et_phone);
        et_phone.setText(realPhone2);
        et_phone.setSelection(et_phone.getText().toString().trim().length());
    }

    /**
     * Replaces all input filters on the field with one length limit chosen from the prefix label,
     * e.g. "+852" gives 8 digits and an unlisted prefix 11. Null or empty labels leave the current
     * filters in place.
     */
    private void setPhoneInputMaxNum(String countrycodeTextView, EditText editText)
    {
        if (AbStringUtils.nullOrString(countrycodeTextView).equals("")) return;
        switch (countrycodeTextView)

        {
            case "+86":
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case "+852":
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                break;
            case "+853":
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                break;
            case "+886":
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                break;
            case "+65":
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                break;
            case "+82":
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            case "+81":
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            case "+1":
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            default:
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
        }
    }

    /**
     * @param type       1:phone1  2:phone2   3:phone3
     */
    public boolean checkPhone(PhonesBean phonesBean, int type)
    {
        // Checks only the number after the space added in getCustomerInfo; on failure the toast
        // includes the row number from type.
        if (!AbCheckLogin.checkPhone("", phonesBean.getPhone().split(" ")[1]))
        {
            AbToast.show(String.format(mActivity.getString(R.string.tb_customer_phone_check_hint), type));
            return false;
        }
        return true;
    }

    /**
     * Stores the picked avatar file and shows it right away with the current gender's placeholder;
     * a null file shows the placeholder alone.
     */
    public void setAvatar(File sdcardTempFile)
    {
        this.sdcardTempFile = sdcardTempFile;
        mKKGlideImageLoader.displayImageGlideHead(null == sdcardTempFile ? "" : sdcardTempFile, female == 2, img_head_portrait);
    }

    /**
     * Only records the URL and hasAvatar; the image is not reloaded until setRgGender runs, and
     * getCustomerInfo sends this value.
     */
    public void setPicUrl(String picUrl)
    {
        this.picUrl = picUrl;
        hasAvatar = !TextUtils.isEmpty(picUrl);
    }
}
