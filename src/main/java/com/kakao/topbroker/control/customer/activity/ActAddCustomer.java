/*
 * Screen for adding a new customer or editing an existing one, covering name, gender, level, up to
 * three phone numbers with country codes, a head photo and, only when adding, a housing-demand
 * form. Edit mode is chosen only when the intent carries isAddCustomer=false together with a
 * serialized customer bean; the start helpers set these extras. The setup hooks find the views,
 * fill in edit data and load dictionary and region data from the network. That data reaches the
 * buy and sell demand view holders through mExtDataGetImpl. One shared popup listener handles the
 * photo, level and demand choices by item value. On submit the form is checked, a
 * BrokerCustomerFormVOBean is built and sent either as an add request with its demand or as an
 * update. A picked photo is uploaded first, and the returned URL in urlPic is used by a later
 * submit.
 */
package com.kakao.topbroker.control.customer.activity;

import android.Manifest;
import android.app.Activity;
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

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.commonhttp.UploadUtils;
import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.ActivityForResultCode;
import com.common.support.utils.KKBeanTagMeasUtils;
import com.common.support.utils.KKGlideImageLoader;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.IdStringBean;
import com.kakao.topbroker.bean.get.BrokerDictionaryBean;
import com.kakao.topbroker.bean.get.CustomerAddResultDTO;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.get.RegionNameAndId;
import com.kakao.topbroker.bean.post.addcustomer.BrokerCustomerAppFormVO;
import com.kakao.topbroker.bean.post.addcustomer.BrokerCustomerFormVOBean;
import com.kakao.topbroker.bean.post.addcustomer.CustomerDemandFormVOBean;
import com.kakao.topbroker.control.customer.CustomerUtils;
import com.kakao.topbroker.control.main.fragment.NewTopBrokerFragment;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.utils.AbCheckLogin;
import com.kakao.topbroker.support.utils.AbPermission;
import com.kakao.topbroker.support.utils.PhoneTextWatcher;
import com.kakao.topbroker.support.viewholder.CustomerBuyHouseDemand;
import com.kakao.topbroker.support.viewholder.CustomerSellHouseDemand;
import com.kakao.topbroker.support.viewholder.impl.ExtDataGetImpl;
import com.kakao.topbroker.utils.ActivityForRequestCode;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.wordfilter.ChineseAndEnglishLimitFilter;
import com.dorvono.dorvono.component.wordfilter.EmojiWordLimitFilter;
import com.dorvono.dorvono.component.wordfilter.WordCountLimitFilter;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.util.PhoneUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;
import com.xg.photoselectlibrary.ClipImageActivity;
import com.xg.photoselectlibrary.PhotoSingleSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 添加客户
 */
public class ActAddCustomer extends CBaseActivity  {

    /**
     * When fromType equals this value, a successful add sends the new customer back through
     * setResult and finishes, instead of opening the success and detail page.
     */
    public static final int FROM_RECOMMEND_CUSTOMER = 1;
    /**
     * Intent key for fromType. Only the two-argument startAddCustomerAct sets it; without it
     * fromType stays 0.
     */
    private static String FROM_TYPE = "from_type";
    private int fromType;

    /**
     * Regions of the current city, filled by getCityList. Until that response arrives it is null,
     * and getExtAreaData then returns only the whole-city entry.
     */
    private List<RegionNameAndId> list;

    private TextView              tv_submit;
    private LinearLayout          ll_demand_form;

    private OptionsView optv_addcustom;
    private OptionsView optv_rank;
    private OptionsView optv_demand;
    private RadioGroup  rgSex;
    private ImageView   img_head_portrait;

    /**
     * Each phoneN_tv shows the country code text, such as "+86", for the edtPhoneN beside it.
     * setPhoneInputMaxNum reads this text, and submit joins it with the digits.
     */
    private TextView     phone1_tv;
    private TextView     phone2_tv;
    private TextView     phone3_tv;
    private EditText     edtName;
    private EditText     edtPhone1;
    private EditText     edtPhone2;
    private EditText     edtPhone3;
    private ImageView    imgDeletePhone1;
    private ImageView    imgDeletePhone2;
    private RelativeLayout rlPhone1;
    private RelativeLayout rlPhone2;
    private RelativeLayout rlPhone3;
    /**
     * Each watcher gets the delete icon of its own row plus the row and input of the next phone.
     * Row 3 has no watcher.
     */
    private PhoneTextWatcher textWatcher1;
    private PhoneTextWatcher textWatcher2;

    private KKGlideImageLoader   mKKGlideImageLoader;
    /**
     * Local head image picked by camera or album. Once set, head display uses it ahead of any
     * saved picUrl, and uploadPic sends it.
     */
    public  File                sdcardTempFile;

    private IMBottomPopup buttomPhotoPopup;
    private IMBottomPopup buttomLevelPopup;
    private IMBottomPopup buttomDemandPopup;

    /**
     * Labels for customer levels 1 to 4, indexed by level minus 1. changeCustomerLevel therefore
     * accepts only 1 to 4.
     */
    private String[] levelDes = {BaseLibConfig.getString(R.string.custom_level_1),BaseLibConfig.getString(R.string.custom_level_2), BaseLibConfig.getString(R.string.custom_level_3), BaseLibConfig.getString(R.string.custom_level_4)};
    /**
     * Demand labels in popup order. Popup values 7 to 10 map to viewType 2, 1, 3 and 6 in
     * mSexPopupClickLis.
     */
    private String[] demandDes = {BaseLibConfig.getString(R.string.custom_buy_house_demand),BaseLibConfig.getString(R.string.custom_sell_house_demand),BaseLibConfig.getString(R.string.custom_rent_demand),BaseLibConfig.getString(R.string.custom_rent_house_demand)};
    /**
     * Dictionary lists keyed 10, 12 and 13, filled by getConfigList. The ExtDataGetImpl getters
     * return null while this is null.
     */
    private Map<Integer, List<BrokerDictionaryBean>> mConfigInfo;

    ///需要求情况
    private int viewType = 2;
    /**
     * Level sent on submit, starting at 2. viewType, defaulting to 2 (buy), picks the demand
     * holder: 2 and 3 use the buy form, any other value uses the sell form.
     */
    private int customerLevel = 2;

    /**
     * Both holders are created only in add mode and stay null in edit mode. onActivityResult and
     * getConfigList check for null before touching them.
     */
    private CustomerBuyHouseDemand mCustomerBuyHouseDemand;
    private CustomerSellHouseDemand mCustomerSellHouseDemand;

    //url
    private String urlPic;

    /**
     * Opens the screen in add mode with plain navigation. fromType stays 0, so success opens the
     * detail page.
     */
    public static void startAddCustomerAct(Activity activity) {
        Intent intent = new Intent(activity, ActAddCustomer.class);
        intent.putExtra("isAddCustomer", true);
        KJActivityManager.create().goTo(activity, intent);
    }
    /**
     * Add mode started with the caller's request code. fromType is still 0, so a successful add
     * opens the detail page and does not call setResult.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ActAddCustomer.class);
        intent.putExtra("isAddCustomer", true);
        KJActivityManager.create().goFoResult(activity, intent,requestCode);
    }
    /**
     * Starts for result with REQUEST_FROM_ADD_CUSTOMER_SUCCESS. With fromType
     * FROM_RECOMMEND_CUSTOMER, addCustomer answers that request with RESULT_OK and a customerInfo
     * extra.
     */
    public static void startAddCustomerAct(Activity activity, int fromType) {
        Intent intent = new Intent(activity, ActAddCustomer.class);
        intent.putExtra("isAddCustomer", true);
        intent.putExtra(FROM_TYPE, fromType);
        activity.startActivityForResult(intent,ActivityForResultCode.REQUEST_FROM_ADD_CUSTOMER_SUCCESS);
    }
    /**
     * Edit mode needs both extras. If the bean is null, isEditHeadmodle still returns false and
     * the screen behaves as add.
     */
    public static void startEditCustomerAct(Activity activity, BrokerCustomerFormVOBean brokerCustomerFormDTO) {
        Intent intent = new Intent(activity, ActAddCustomer.class);
        intent.putExtra("isAddCustomer", false);
        intent.putExtra("BrokerCustomerFormDTOBean", brokerCustomerFormDTO);
        KJActivityManager.create().goTo(activity, intent);
    }

    @Override
    public void initHeaderBar() {
        // Add title by default; initHeadByEdit swaps in the edit title.
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.tb_add_customer).setStatusBarTrans(true);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_addcustomer);
    }

    @Override
    protected void initView() {
        optv_addcustom = findView(R.id.optv_addcustom);
        optv_rank = findView(R.id.optv_rank);
        optv_demand = findView(R.id.optv_demand);

        rgSex = findView(R.id.rg_sex);

        img_head_portrait = findView(R.id.img_head_portrait);

        phone1_tv =  findView(R.id.phone1_tv);
        phone2_tv =  findView(R.id.phone2_tv);
        phone3_tv =  findView(R.id.phone3_tv);

        edtName = findView(R.id.edt_name);
        // The name allows no emoji, only Chinese and English characters, and a count limit of 20.
        // The same 20 limit is checked again in submitCustomer.
        edtName.setFilters(new InputFilter[]{new EmojiWordLimitFilter(),new ChineseAndEnglishLimitFilter(),new WordCountLimitFilter(20)});
        edtPhone1 = findView(R.id.tv_phone1);
        edtPhone2 = findView(R.id.tv_phone2);
        edtPhone3 = findView(R.id.tv_phone3);

        imgDeletePhone1 = findView(R.id.img_delete_phone1);
        imgDeletePhone2 = findView(R.id.img_delete_phone2);

        rlPhone1 = findView(R.id.rl_phone1);
        rlPhone2 = findView(R.id.rl_phone2);
        rlPhone3 = findView(R.id.rl_phone3);
        tv_submit = findView(R.id.tv_submit);
        ll_demand_form = findView(R.id.ll_demand_form);
        ll_demand_all_form = findView(R.id.ll_demand_all_form);

        // Links each of the first two phone inputs to the following row. The third input only has
        // its length filter.
        textWatcher1 = new PhoneTextWatcher(imgDeletePhone1, rlPhone2, edtPhone2);
        textWatcher2 = new PhoneTextWatcher(imgDeletePhone2, rlPhone3 , edtPhone3);
        edtPhone1.addTextChangedListener(textWatcher1);
        edtPhone2.addTextChangedListener(textWatcher2);
        // Sets each input's maximum length from the country code the layout shows first. Picking a
        // code later resets it.
        setPhoneInputMaxNum(phone1_tv.getText().toString(), edtPhone1);
        setPhoneInputMaxNum(phone2_tv.getText().toString(), edtPhone2);
        setPhoneInputMaxNum(phone3_tv.getText().toString(), edtPhone3);
    }

    @Override
    protected void initData() {
        // Must be created before initHeadByEdit, because setRgSex draws the head with this loader.
        mKKGlideImageLoader = new KKGlideImageLoader(this);
        // Shows level 2 as the default. In edit mode initHeadByEdit replaces it with the saved
        // level.
        changeCustomerLevel(2);
        initHeadByEdit();
        if (getIntent().hasExtra(FROM_TYPE))
        {
            fromType = getIntent().getIntExtra(FROM_TYPE,0);
        }
        // Only add mode builds the demand holders, shows the demand area and loads regions. Edit
        // mode hides the whole demand area.
        if(!isEditHeadmodle()) {
            ll_demand_all_form.setVisibility(View.VISIBLE);
            //买房数据
            mCustomerBuyHouseDemand = new CustomerBuyHouseDemand();
            // The buy holder reads dictionary and region data through mExtDataGetImpl. The sell
            // holder gets the same provider later, in getConfigList, through setData.
            mCustomerBuyHouseDemand.setExtDataGetImpl(mExtDataGetImpl);
            mCustomerBuyHouseDemand.createView(this);

            //卖房数据
            mCustomerSellHouseDemand = new CustomerSellHouseDemand();
            // Both holders are built before changeDemandView, which attaches one of their root
            // views.
            mCustomerSellHouseDemand.createView(this);

            //初始化数据
            changeDemandView(2);

            //城市列表
            getCityList(AbUserCenter.getCityId());
        }
        else
            ll_demand_all_form.setVisibility(View.GONE);

        // Runs in both modes. In edit mode only mConfigInfo is stored, because the holders are
        // null.
        getConfigList();
    }

    @Override
    protected void setListener() {
        // The activity is the click listener for all these views, so every click is routed through
        // widgetClick.
        optv_addcustom.setRightTextLis(this);
        optv_rank.setRightTextLis(this);
        optv_demand.setRightTextLis(this);
        setOnclickLis(findViewById(R.id.ll_phone1),this);
        setOnclickLis(findViewById(R.id.ll_phone2),this);
        setOnclickLis(findViewById(R.id.ll_phone3),this);
        setOnclickLis(findViewById(R.id.img_delete_phone1),this);
        setOnclickLis(findViewById(R.id.img_delete_phone2),this);
        setOnclickLis(findViewById(R.id.img_delete_phone3),this);
        setOnclickLis(img_head_portrait,this);
        setOnclickLis(tv_submit,this);
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reports the check change to the GrowingIO agent before handling it.
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Gender code 1 is the man button and 2 the woman button. setRgSex stores it and
                // redraws the head.
                switch (checkedId) {
                    case R.id.btn_man:
                        setRgSex(1);
                        break;
                    case R.id.btn_woman:
                        setRgSex(2);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The option rows are matched by their right-side parent views; everything else is matched
        // by view id.
        if (v == optv_addcustom.getRightTvParent())//选择联系人
        {
            Intent intent = new Intent(this,ActivityFromContact.class);
            // The picked contact returns under REQUEST_FROM_CONTACT and fills phone 1 and the name
            // in onActivityResult.
            startActivityForResult(intent, ActivityForRequestCode.REQUEST_FROM_CONTACT);
        }
        else if (v == optv_rank.getRightTvParent())
        {
            showSelectLevel(v);
        }
        else if (v == optv_demand.getRightTvParent())
        {
            showSelectDemand(v);
        }
        else {
            switch (v.getId()) {
                case R.id.ll_phone1:
                    // The picker writes the chosen code into phone1_tv, and the callback then
                    // reapplies the length limit for that code. Rows 2 and 3 work the same way.
                    AbPickerUtils.showCountryCodePicker(this, phone1_tv, false, new AbPickerUtils.PickCallback() {
                        @Override
                        public void doWork(TextView textView) {
                            setPhoneInputMaxNum(textView.getText().toString(), edtPhone1);
                        }
                    });
                    break;
                case R.id.ll_phone2:
                    AbPickerUtils.showCountryCodePicker(this, phone2_tv, false, new AbPickerUtils.PickCallback() {
                        @Override
                        public void doWork(TextView textView) {
                            setPhoneInputMaxNum(textView.getText().toString(), edtPhone2);
                        }
                    });
                    break;
                case R.id.ll_phone3:
                    AbPickerUtils.showCountryCodePicker(this, phone3_tv, false, new AbPickerUtils.PickCallback() {
                        @Override
                        public void doWork(TextView textView) {
                            setPhoneInputMaxNum(textView.getText().toString(), edtPhone3);
                        }
                    });
                    break;
                // Deleting phone 1 shifts the numbers up. With A, B and C in three rows: row 1
                // gets B, row 2 gets C, row 3 is cleared and hidden, then shown again empty
                // because rows 1 and 2 are filled. With only A and B: row 1 gets B and row 2 is
                // cleared and hidden.
                case R.id.img_delete_phone1:
                    edtPhone1.setText(edtPhone2.getText().toString().trim());
                    phone1_tv.setText(phone2_tv.getText().toString().trim());
                    if (rlPhone3.getVisibility() == View.VISIBLE) {
                        edtPhone2.setText(edtPhone3.getText().toString().trim());
                        phone2_tv.setText(phone3_tv.getText().toString().trim());
                        edtPhone3.setText("");
                        rlPhone3.setVisibility(View.GONE);
                    } else {
                        edtPhone2.setText("");
                        edtPhone3.setText("");
                        rlPhone2.setVisibility(View.GONE);
                    }
                    // The third row is shown again only when the first two both hold digits, so
                    // there is room to add another number.
                    if (edtPhone1.getText().toString().trim().length() > 0 && edtPhone2.getText().toString().trim().length() > 0) {
                        rlPhone3.setVisibility(View.VISIBLE);
                    }
                    break;
                // Deleting phone 2 pulls phone 3 up and clears row 3. Row 3 comes back only if
                // rows 1 and 2 are both filled afterwards.
                case R.id.img_delete_phone2:
                    edtPhone2.setText(edtPhone3.getText().toString().trim());
                    phone2_tv.setText(phone3_tv.getText().toString().trim());
                    edtPhone3.setText("");
                    rlPhone3.setVisibility(View.GONE);
                    if (edtPhone1.getText().toString().trim().length() > 0 && edtPhone2.getText().toString().trim().length() > 0) {
                        rlPhone3.setVisibility(View.VISIBLE);
                    }
                    break;
                // Deleting phone 3 only clears its text; the row stays visible.
                case R.id.img_delete_phone3:
                    edtPhone3.setText("");
                    break;
                case R.id.img_head_portrait:
                    showSelectPhoto(v);
                    break;
                case R.id.tv_submit:
                    // Submission stops with no message from this screen when the page-right check
                    // for MY_CUSTOMER fails.
                    if (!SAXOperateXmlRight.checkPageRight((Activity) mContext, PageName.MY_CUSTOMER.getValue())) {
                        return;
                    }
                    submitCustomer();
                    break;
            }
        }
    }
    /**
     * Always checks the man button first. In edit mode it then loads level, gender, name and
     * phones from the bean and locks the saved phones.
     */
    private void initHeadByEdit() {
        rgSex.check(R.id.btn_man);
        if (isEditHeadmodle()) {
            headerBar.setTitle(R.string.tb_edit_customer);
            optv_addcustom.setVisibility(View.GONE);
            BrokerCustomerFormVOBean targetInfo = getEditBrokerCustomerFormDTO();
            // The saved level must be 1 to 4, because changeCustomerLevel indexes levelDes with
            // it.
            changeCustomerLevel(targetInfo.getLevel());
            // Any gender value other than 2 checks the man button, but setRgSex still stores the
            // raw value.
            rgSex.check(targetInfo.getGender() == 2 ? R.id.btn_woman : R.id.btn_man);
            setRgSex(targetInfo.getGender());
            // setText runs through the EditText input filters, so for a name containing digits the
            // filters are removed, the saved name is set and the same filters are put back for
            // later typing.
            if (AbStringUtils.hasDigit(targetInfo.getCustomerName())) {
                edtName.setFilters(new InputFilter[]{});
                edtName.setText(targetInfo.getCustomerName());
                edtName.setFilters(new InputFilter[]{
                        new EmojiWordLimitFilter(),
                        new ChineseAndEnglishLimitFilter(),
                        new WordCountLimitFilter(20)
                });
            } else {
                edtName.setText(targetInfo.getCustomerName());
            }
            if (AbPreconditions
                    .checkNotEmptyList(targetInfo.getBrokerCustomerPhone())) {
                // Saved phones are shown and locked. Their country pickers are disabled and their
                // delete icons hidden, so only empty rows can take new numbers.
                setCuntryCodeTv(edtPhone1, phone1_tv, targetInfo
                        .getBrokerCustomerPhone().get(0));
                edtPhone1.setEnabled(false);
                findViewById(R.id.ll_phone1).setEnabled(false);
                imgDeletePhone1.setVisibility(View.GONE);
                if (targetInfo.getBrokerCustomerPhone().size() > 1) {
                    setCuntryCodeTv(edtPhone2, phone2_tv, targetInfo
                            .getBrokerCustomerPhone().get(1));
                    edtPhone2.setEnabled(false);
                    findViewById(R.id.ll_phone2).setEnabled(false);
                    imgDeletePhone2.setVisibility(View.GONE);
                }
                if (targetInfo.getBrokerCustomerPhone().size() > 2) {
                    setCuntryCodeTv(edtPhone3, phone3_tv, targetInfo
                            .getBrokerCustomerPhone().get(2));
                    edtPhone3.setEnabled(false);
                    findViewById(R.id.ll_phone3).setEnabled(false);
                    findViewById(R.id.img_delete_phone3).setVisibility(
                            View.GONE);
                }
                // If the first saved number contains "*", rows 2 and 3 are hidden, so no extra
                // numbers can be entered.
                if (!StringUtil.isNull(targetInfo.getBrokerCustomerPhone().get(0).getPhone())
                        && targetInfo.getBrokerCustomerPhone().get(0).getPhone().contains("*")) {
                    rlPhone2.setVisibility(View.GONE);
                    rlPhone3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sets the input's maximum digits from the country code text; for example "+852" gives 8 and
     * "+886" gives 9. A null or empty code leaves the filters unchanged, and any unlisted code
     * gets 11. The whole filter array is replaced.
     */
    private void setPhoneInputMaxNum(String trim, EditText edtInput) {
        trim = AbStringUtils.nullOrString(trim);
        if (trim.equals(""))
            return;

        switch (trim) {
            case "+86":  //中国大陆
                edtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case "+886": //中国台湾
                edtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                break;
            case "+852": //中国香港
                edtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                break;
            case "+853": //中国澳门
                edtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                break;
            case "+1": //美国 加拿大
                edtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            case "+81": //日本
                edtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            case "+82": //韩国
                edtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            case "+65": //新加坡
                edtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                break;
            default:
                edtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
        }
    }

    /**
     * Fills one phone row from a saved PhonesBean. An empty real phone leaves both views
     * untouched; otherwise the code becomes "+" plus getSubfixOfPhone (for example "86" gives
     * "+86") and the length limit follows it.
     */
    private void setCuntryCodeTv(EditText ed, TextView tv, PhonesBean phonesBean) {
        if (!TextUtils.isEmpty(phonesBean.getRealPhone())) {
            ed.setText(phonesBean.getRealPhone());
            tv.setText("+" + phonesBean.getSubfixOfPhone());
            setPhoneInputMaxNum(tv.getText().toString(), ed);
        }
    }

    ///region 房屋求情div

    private LinearLayout ll_demand_all_form;

    /**
     * Records viewType and relabels the demand option, removing the shared demand word from the
     * label. The demand form is swapped only when the type differs from the one stored in the
     * container tag. For example, going from 2 to 3 swaps nothing out because both use the buy
     * holder, but setTypeView still does not run, since the tag check skips it.
     */
    private void changeDemandView(int viewType) {
        this.viewType = viewType;
        optv_demand.getRightTv().setText(demandDes[KKBeanTagMeasUtils.getInstance().getViewType(this.viewType) - 1].replace(BaseLibConfig.getString(R.string.custom_demand), ""));
        // On the first call the tag is null, so the matching holder's view is added without
        // clearing.
        if (AbPreconditions.checkNotNullRetureBoolean(ll_demand_form.getTag())) {
            // Compares with the type saved when the current holder view was attached. An equal
            // type leaves the form untouched.
            if (viewType != (int) ll_demand_form.getTag()) {
                ll_demand_form.removeAllViews();
                if (viewType == 2 || viewType == 3) {
                    ll_demand_form.addView(mCustomerBuyHouseDemand.getRootView());
                    ll_demand_form.setTag(viewType);
                    mCustomerBuyHouseDemand.setTypeView(viewType, null);
                } else {
                    ll_demand_form.addView(mCustomerSellHouseDemand.getRootView());
                    ll_demand_form.setTag(viewType);
                    mCustomerSellHouseDemand.setTypeView(viewType, null);
                }
            }
        } else {
            if (viewType == 2 || viewType == 3) {
                ll_demand_form.addView(mCustomerBuyHouseDemand.getRootView());
                ll_demand_form.setTag(viewType);
                mCustomerBuyHouseDemand.setTypeView(viewType, null);
            } else {
                ll_demand_form.addView(mCustomerSellHouseDemand.getRootView());
                ll_demand_form.setTag(viewType);
                mCustomerSellHouseDemand.setTypeView(viewType, null);
            }
        }
    }

    /**
     * Implementation的回调
     */
    ExtDataGetImpl mExtDataGetImpl = new ExtDataGetImpl() {
        // Turns dictionary list 10 into key and value pairs, with the key as a string. It returns
        // null before the config loads and an empty list if key 10 is missing.
        @Override
        public List<IdStringBean> getExtRoomData() {
            if (mConfigInfo != null) {
                List<BrokerDictionaryBean> brokerDictionaryArray = mConfigInfo.get(10);
                List<IdStringBean> arraysData = new ArrayList<>();
                if (brokerDictionaryArray != null) {
                    for (BrokerDictionaryBean item : brokerDictionaryArray) {
                        IdStringBean idStringBean = new IdStringBean();
                        idStringBean.setKey(item.getDictionaryKey() + "");
                        idStringBean.setValue(item.getDictionaryValue());
                        arraysData.add(idStringBean);
                    }
                }

                return arraysData;
            } else
                return null;
        }

        @Override
        public List<IdStringBean> getZizhuData() {
            if (mConfigInfo != null) {
                List<BrokerDictionaryBean> brokerDictionaryArray = mConfigInfo.get(12);
                List<IdStringBean> arraysData = new ArrayList<>();
                if (brokerDictionaryArray != null) {
                    for (BrokerDictionaryBean item : brokerDictionaryArray) {
                        IdStringBean idStringBean = new IdStringBean();
                        idStringBean.setKey(item.getDictionaryKey() + "");
                        idStringBean.setValue(item.getDictionaryValue());
                        arraysData.add(idStringBean);
                    }
                }

                return arraysData;
            } else
                return null;
        }

        @Override
        public List<IdStringBean> getTouziData() {
            if (mConfigInfo != null) {
                List<BrokerDictionaryBean> brokerDictionaryArray = mConfigInfo.get(13);
                List<IdStringBean> arraysData = new ArrayList<>();
                if (brokerDictionaryArray != null) {
                    for (BrokerDictionaryBean item : brokerDictionaryArray) {
                        IdStringBean idStringBean = new IdStringBean();
                        idStringBean.setKey(item.getDictionaryKey() + "");
                        idStringBean.setValue(item.getDictionaryValue());
                        arraysData.add(idStringBean);
                    }
                }

                return arraysData;
            } else
                return null;
        }

        @Override
        public List<IdStringBean> getExtAreaData() {
            List<IdStringBean> idAreaDes = new ArrayList<>();
            IdStringBean idAllQy = new IdStringBean();
            idAllQy.setKey("-1");
            idAllQy.setValue(BaseLibConfig.getString(R.string.tb_city_whole));
            idAreaDes.add(idAllQy);
            if (AbPreconditions.checkNotEmptyList(list)) {
                for (int i = 0; i < list.size(); i++) {
                    IdStringBean idStringBean = new IdStringBean();
                    idStringBean.setKey(list.get(i).getRegionId() + "");
                    idStringBean.setValue(list.get(i).getRegionName());
                    idAreaDes.add(idStringBean);
                }
            }
            return idAreaDes;
        }
    };

    ///endregion

    //拍照
    protected void showSelectPhoto(View rootView) {
        // Each popup is built once and its actions are cleared before every show, so entries are
        // not added twice. All three popups share mSexPopupClickLis, which tells the choices apart
        // by the third IMActionPopupItem argument: values 1 and 2 here.
        if (buttomPhotoPopup == null) {
            buttomPhotoPopup = new IMBottomPopup(this, -1, -1, mSexPopupClickLis);
        } else {
            buttomPhotoPopup.cleanAction();
        }
        buttomPhotoPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.sys_photograph) + "</font>"), false, 1, false));
        buttomPhotoPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.sys_photo_album) + "</font>"), false, 2, false));

        buttomPhotoPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + getString(R.string.sys_cancel) + "</font>"));
        buttomPhotoPopup.showPop(rootView);

    }

    //等级
    protected void showSelectLevel(View rootView) {
        if (buttomLevelPopup == null) {
            buttomLevelPopup = new IMBottomPopup(this, -1, -1, mSexPopupClickLis);
        } else {
            buttomLevelPopup.cleanAction();
        }
        // Values 3 to 6 map to levels 1 to 4 in the listener.
        buttomLevelPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + levelDes[0] + "</font>"), false, 3, false));
        buttomLevelPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + levelDes[1] + "</font>"), false, 4, false));
        buttomLevelPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + levelDes[2] + "</font>"), false, 5, false));
        buttomLevelPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + levelDes[3] + "</font>"), false, 6, false));

        buttomLevelPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + getString(R.string.sys_cancel) + "</font>"));
        buttomLevelPopup.showPop(rootView);

    }

    //求情
    protected void showSelectDemand(View rootView) {
        if (buttomDemandPopup == null) {
            buttomDemandPopup = new IMBottomPopup(this, -1, -1, mSexPopupClickLis);
        } else {
            buttomDemandPopup.cleanAction();
        }
        // Values 7 to 10 map to demand types 2, 1, 3 and 6 in the listener.
        buttomDemandPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + demandDes[0] + "</font>"), false, 7, false));
        buttomDemandPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + demandDes[1] + "</font>"), false, 8, false));
        buttomDemandPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + demandDes[2] + "</font>"), false, 9, false));
        buttomDemandPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + demandDes[3] + "</font>"), false, 10, false));

        buttomDemandPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + getString(R.string.sys_cancel) + "</font>"));
        buttomDemandPopup.showPop(rootView);

    }

    IMBottomPopup.OnPopupItemOnClickListener mSexPopupClickLis = new IMBottomPopup.OnPopupItemOnClickListener() {

        @Override
        public void onPopupItemClick(IMActionPopupItem actionItem, int itemPosition) {
            switch (actionItem.mItemValue) {
                case 1:// 拍照
                    // The camera needs camera and storage permissions. The shot comes back as
                    // PhotoUtil.TAKE_PHOTO_REQUEST and is then sent to cropping.
                    AbPermission.requestPermission(ActAddCustomer.this, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            PhotoUtil.camera(ActAddCustomer.this);
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    break;
                case 2://  相册
                    // Album picking asks only for the storage permissions.
                    AbPermission.requestPermission(ActAddCustomer.this, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            PhotoSingleSelectActivity.startForResult(ActAddCustomer.this, 1, true);
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    break;
                case 3:
                    // The popup value minus 2 gives the level, for example 5 becomes level 3.
                    changeCustomerLevel(1);
                    break;
                case 4:
                    changeCustomerLevel(2);
                    break;
                case 5:
                    changeCustomerLevel(3);
                    break;
                case 6:
                    changeCustomerLevel(4);
                    break;
                case 7://买
                    // Only demand types 1, 2, 3 and 6 are ever set, and these are the types
                    // submitCustomer handles.
                    changeDemandView(2);
                    break;
                case 8://卖
                    changeDemandView(1);
                    break;
                case 9://租
                    changeDemandView(3);
                    break;
                case 10://租
                    changeDemandView(6);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Gender code sent on submit. It starts at 1, matching the man button that initHeadByEdit
     * checks first.
     */
    private int famale = 1;

    // 切换性别并刷新头像
    private void setRgSex(int famaleIndex) {
        // The head image source is the local file if one exists; otherwise, in edit mode, the
        // saved picUrl; otherwise "". The loader gets famale == 2 as its boolean.
        famale = famaleIndex;
        if (isEditHeadmodle()) {

            mKKGlideImageLoader.displayImageGlideHead(sdcardTempFile != null ? sdcardTempFile : TextUtils.isEmpty(getEditBrokerCustomerFormDTO().getPicUrl()) ? "" : getEditBrokerCustomerFormDTO().getPicUrl(), famale == 2, img_head_portrait);

        } else
            mKKGlideImageLoader.displayImageGlideHead(sdcardTempFile != null ? sdcardTempFile : "", famale == 2, img_head_portrait);

    }

    // 切换客户等级 num为 客户等级枚举值
    private void changeCustomerLevel(int num) {
        // num must be 1 to 4, because it indexes levelDes after subtracting 1.
        customerLevel = num;
        optv_rank.getRightTv().setText(levelDes[num - 1]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is handed to the sell holder first, when it exists, whatever its request
        // code.
        if (AbPreconditions.checkNotNullRetureBoolean(mCustomerSellHouseDemand))
            mCustomerSellHouseDemand.onActivityResult(requestCode, resultCode, data);

        if (ActivityForRequestCode.REQUEST_FROM_CONTACT == requestCode && ActivityForRequestCode.RESULT__FROM_CONTACT == resultCode) {

            // Keeps only digits from the contact number; for example "138-0013 8000" becomes
            // "13800138000". It goes into phone 1 with the cursor at the end, and the contact name
            // replaces the name field.
            String phoneNum = data.getStringExtra("phone").trim()
                    .replaceAll("[^0-9]+", "");
            StringBuffer phoneNumber = new StringBuffer(phoneNum);
            edtPhone1.setText(phoneNumber.toString());
            edtPhone1.setSelection(edtPhone1.getText().toString().trim()
                    .length());
            String name = data.getStringExtra("name");
            edtName.setText(name);

        } else if (resultCode == RESULT_OK) {

            String fileName;

            // A camera result is sent on to ClipImageActivity under request 100. If
            // PhotoUtil.fileName is null, a failure toast is shown instead.
            if (requestCode == PhotoUtil.TAKE_PHOTO_REQUEST) {

                fileName = PhotoUtil.fileName;

                if (fileName != null) {
                    Intent intent = new Intent(this, ClipImageActivity.class);
                    intent.putExtra("photoPath", fileName);
                    startActivityForResult(intent, 100);
                } else
                    AbToast.show(getString(R.string.sys_photograph_failed));
            } else if ((requestCode == 3 || requestCode == 1 || requestCode == 100) && data != null) {
                fileName = data.getStringExtra("photoPath");
                if (fileName == null)
                    fileName = data.getStringExtra("clip_result");
                if (fileName != null) {
                    sdcardTempFile = new File(fileName);
                    mKKGlideImageLoader.displayImageGlideHead(sdcardTempFile == null ? "" : sdcardTempFile, famale == 2, img_head_portrait);
                    // The upload finishes asynchronously, so a submit before it succeeds goes out
                    // without the new picUrl.
                    uploadPic();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //判断是否为编辑模式
    private boolean isEditHeadmodle() {
        // A missing isAddCustomer extra means add mode. Edit mode needs the extra set to false and
        // a non-null bean.
        return getIntent().getBooleanExtra("isAddCustomer", true) ? false : AbPreconditions
                .checkNotNullRetureBoolean(getEditBrokerCustomerFormDTO());
    }

    private BrokerCustomerFormVOBean getEditBrokerCustomerFormDTO() {
        // Null when the extra is absent. Each call reads the extra from the intent again.
        return (BrokerCustomerFormVOBean) getIntent().getSerializableExtra("BrokerCustomerFormDTOBean");
    }

    /**
     * 主方法
     */
    private void submitCustomer() {
        // Checks run in this order, and the first failure stops submission: an empty name; an
        // all-ASCII name shorter than 3 (for example "Al"); a name longer than 20; an empty phone
        // 1; then PhoneUtils.repeatPhone returning true.
        String name = edtName.getText().toString().trim();
        String phone1 = edtPhone1.getText().toString().trim();
        String phone2 = edtPhone2.getText().toString().trim();
        String phone3 = edtPhone3.getText().toString().trim();

        if (AbStringUtils.isEmpty(name)) {
            AbToast.show(R.string.tb_my_profile_input_hint_1);
            return;
        } else if (AbStringUtils.isAllWordAsicCode(name) && name.length() < 3) {
            AbToast.show(R.string.tb_customer_add_hint_1);
            return;
        } else if (name.length() > 20) {
            AbToast.show(R.string.tb_customer_add_hint_2);
            return;
        } else if (AbStringUtils.isEmpty(phone1)) {
            AbToast.show(R.string.tb_customer_add_hint_3);
            return;
        } else if (PhoneUtils.repeatPhone(this,phone1, phone2, phone3))
            return;

        List<PhonesBean> phones = new ArrayList<>();
        if (!TextUtils.isEmpty(phone1)) {
            // Each non-empty phone must pass the format check, and the number in the warning is
            // its row index. Saved phones are stored as the code without "+", a space, then the digits.
            if (!checkPhoneNumber(phone1, 1))
                return;
            else
                phones.add(new PhonesBean(replacePlusArea(phone1_tv.getText().toString()) + " " + phone1, 1));

        }
        // Phone 2 and phone 3 pass the same check in order, so an error reports the first bad row
        // only.
        if (!TextUtils.isEmpty(phone2)) {
            if (!checkPhoneNumber(phone2, 2))
                return;
            else
                phones.add(new PhonesBean(replacePlusArea(phone2_tv.getText().toString()) + " " + phone2, 2));

        }
        if (!TextUtils.isEmpty(phone3)) {
            if (!checkPhoneNumber(phone3, 3))
                return;
            else
                phones.add(new PhonesBean(replacePlusArea(phone3_tv.getText().toString()) + " " + phone3, 2));

        }
        // phones is not empty here, because phone 1 was already required.
        if (!AbPreconditions.checkNotEmptyList(phones))
            return;

        // In edit mode the saved phones are kept as they are, and only form entries past their
        // count are added. For example, 1 saved phone and 2 form numbers give saved[0] followed by
        // the form's second number. In add mode the result equals phones.
        List<PhonesBean> brokerCustomerPhone = new ArrayList<>();
        if (isEditHeadmodle() && AbPreconditions
                .checkNotEmptyList(getEditBrokerCustomerFormDTO().getBrokerCustomerPhone()))
            brokerCustomerPhone.addAll(getEditBrokerCustomerFormDTO().getBrokerCustomerPhone());
        if (brokerCustomerPhone.size() < phones.size())
            for (int i = brokerCustomerPhone.size(); i < phones.size(); i++) {
                brokerCustomerPhone.add(phones.get(i));
            }

        ///判断是新建的还是修改的

        BrokerCustomerFormVOBean mAddCustomerInfo;
        // Edit mode starts from a JSON round trip of the edited bean, so fields not set below keep
        // their saved values. If parsing yields null, it falls back to an empty bean.
        if(isEditHeadmodle()) {
            mAddCustomerInfo = AbJsonParseUtils.jsonToBean(AbJsonParseUtils.getJsonString(getEditBrokerCustomerFormDTO()),BrokerCustomerFormVOBean.class);
            if(!AbPreconditions.checkNotNullRetureBoolean(mAddCustomerInfo))
                mAddCustomerInfo = new BrokerCustomerFormVOBean();
        }
        else
            mAddCustomerInfo = new BrokerCustomerFormVOBean();

        mAddCustomerInfo.setSourceType("10");
        mAddCustomerInfo.setCustomerName(name);
        mAddCustomerInfo.setGender(famale);
        mAddCustomerInfo.setLevel(customerLevel);
        // picUrl is replaced only after a successful upload, so an edit without a new photo keeps
        // the saved URL.
        if (!TextUtils.isEmpty(urlPic))
            mAddCustomerInfo.setPicUrl(urlPic);
        mAddCustomerInfo.setBrokerCustomerPhone(brokerCustomerPhone);

        // Only add mode builds a demand. Edit sends the customer fields alone through
        // updataCustomer.
        if(!isEditHeadmodle()) {
            //生成Demand
            CustomerDemandFormVOBean customerDemandFormVOBean = null;
            // The buy form must pass check() and the sell form must return a non-null object. Any
            // other viewType leaves the demand null, which the null check below rejects.
            if (viewType == 2 || viewType == 3) {
                customerDemandFormVOBean = mCustomerBuyHouseDemand.getBrokerCustomer4AppFormVO();

                if(!mCustomerBuyHouseDemand.check())
                    return;

                customerDemandFormVOBean.setDemandType(viewType);
            } else if (viewType == 1 || viewType == 6) {
                customerDemandFormVOBean = mCustomerSellHouseDemand.getBrokerCustomer4AppFormVO();

                if (!AbPreconditions.checkNotNullRetureBoolean(customerDemandFormVOBean))
                    return;

                customerDemandFormVOBean.setDemandType(viewType);
            }
            if (!AbPreconditions.checkNotNullRetureBoolean(customerDemandFormVOBean))
                return;

            // The add request wraps the customer and the demand and repeats the demand type at the
            // top level.
            BrokerCustomerAppFormVO mAddCustomerAppParam = new BrokerCustomerAppFormVO();
            mAddCustomerAppParam.setBrokerCustomerFormVO(mAddCustomerInfo);
            mAddCustomerAppParam.setCustomerDemandFormVO(customerDemandFormVOBean);
            mAddCustomerAppParam.setDemandType(customerDemandFormVOBean.getDemandType());

            addCustomer(mAddCustomerAppParam);
        }
        else
            updataCustomer(mAddCustomerInfo);
    }

    /**
     * Removes spaces and "+" from a code label; for example "+86" becomes "86", used before the
     * space that separates code and digits.
     */
    private String replacePlusArea(String phone) {
        return phone.replace(" ", "").replace("+", "");
    }

    /**
     * 校验手机号码
     *
     * @param phone1
     * @param index
     * @return
     */
    private boolean checkPhoneNumber(String phone1, int index) {
        // An invalid number shows the hint formatted with the row index; for example index 2
        // refers to the second phone.
        if (!AbCheckLogin.checkPhone("", phone1)) {
            String strHint = BaseLibConfig.getString(R.string.tb_customer_phone_check_hint);
            AbToast.show(String.format(strHint, index));
            return false;
        }
        return true;
    }

    /**
     * Loads the regions of the user's city, converted to an int. Only add mode calls it, so the
     * buy holder exists when its area grid is refreshed.
     */
    private void getCityList(String sourceCityId) {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getRegionList(AbStringUtils.toInt(sourceCityId)), bindToLifecycleDestroy(), new NetSubscriber<List<RegionNameAndId>>() {
            @Override
            public void onNext(KKHttpResult<List<RegionNameAndId>> netResult) {
                list = netResult.getData();
                if (AbPreconditions.checkNotEmptyList(list)) {
                    //刷新区域列表
                    mCustomerBuyHouseDemand.refreshAreaGrid();
                }
            }
        });
    }

    /**
     * Requests dictionary keys 10, 12 and 13, the same keys the ExtDataGetImpl getters read.
     */
    private void getConfigList() {
        List<Integer> mParam = new ArrayList<>();
        mParam.add(10);
        mParam.add(12);
        mParam.add(13);

        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getConfigInfo(mParam), bindToLifecycleDestroy(), new NetSubscriber<Map<Integer, List<BrokerDictionaryBean>>>() {
            @Override
            public void onNext(KKHttpResult<Map<Integer, List<BrokerDictionaryBean>>> netResult) {
                // The buy holder is refreshed and the sell holder gets the provider only in add
                // mode. Both holders are created together in initData.
                mConfigInfo = netResult.getData();
                if (mConfigInfo != null) {
                    if (mCustomerBuyHouseDemand != null) {
                        mCustomerBuyHouseDemand.refreshUI();
                        mCustomerSellHouseDemand.setData(mExtDataGetImpl);
                    }
                }
            }
        });
    }

    // 添加客户
    private void addCustomer(BrokerCustomerAppFormVO mAddCustomerInfo) {
        // Disables submit while the request runs. commonCall turns it back on unless the activity
        // is finishing.
        tv_submit.setEnabled(false);
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().addCustomer(AbJsonParseUtils.getJsonString(mAddCustomerInfo)), bindToLifecycleDestroy(), new NetSubscriber<CustomerAddResultDTO>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<CustomerAddResultDTO> netResult) {
                if (AbPreconditions.checkNotNullRetureBoolean(netResult)) {

                    // In recommend flow, the caller gets a CustomerListItemBean with the new id,
                    // the name, gender from the radio group, and only phone 1, written as the code
                    // without "+", a space and the digits. Then the screen finishes.
                    if (fromType == FROM_RECOMMEND_CUSTOMER)//推荐
                    {
                        Intent intent = new Intent();
                        CustomerListItemBean customerInfo = new CustomerListItemBean();
                        customerInfo.setCustomerId(netResult.getData().getCustomerId());
                        customerInfo.setCustomerName(edtName.getText().toString());
                        customerInfo.setGender(rgSex
                                .getCheckedRadioButtonId() == R.id.btn_man ? 1 : 2);
                        List<PhonesBean> mPhonesBeen = new ArrayList<PhonesBean>();
                        mPhonesBeen.add(new PhonesBean(phone1_tv.getText().toString().trim().replace("+", "") + " " + edtPhone1.getText().toString(), 1));
                        customerInfo.setBrokerCustomerPhone(mPhonesBeen);
                        intent.putExtra("customerInfo", customerInfo);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {//添加客户
                        // Otherwise the screen signals the home fragment and the customer list,
                        // writes the new id into the request's customer bean and opens the success
                        // and detail page with the result and the request.
                        NewTopBrokerFragment.notifyChange(5005);
                        CustomerUtils.getInstance().refreshCustomerEvent();
                        //跳转详情
                        mAddCustomerInfo.getBrokerCustomerFormVO().setCustomerId(netResult.getData().getCustomerId());
                        AddCustomerSuccess.startCustomerDetailAct(ActAddCustomer.this, AbPreconditions.checkNotNullRetureBoolean(netResult.getData()) ? netResult.getData() : null, mAddCustomerInfo);
                    }
                }
            }

            @Override
            public void commonCall(Throwable objt) {
                super.commonCall(objt);
                if (!isFinishing())
                    tv_submit.setEnabled(true);
            }
        });

    }

    // 编辑客户
    private void updataCustomer(BrokerCustomerFormVOBean bean) {
        tv_submit.setEnabled(false);

        Gson gson = new Gson();
        // Sends the whole edited bean as Gson JSON. A true result shows success, notifies the
        // detail page by customer id and finishes. Otherwise it shows the server message, or a
        // default failure text when that is empty.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().updataCustomer(gson.toJson(bean)), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> netResult) {
                if (netResult.getData()) {
                    AbToast.show(R.string.modify_success);
                    // 通知变化
                    ActivityCustomerDetail.customerInfoChangeEvent(bean
                            .getCustomerId());
                    finish();
                } else {
                    AbToast.show(TextUtils.isEmpty(netResult.getMessage()) ? BaseLibConfig.getString(R.string.modify_failed)
                            : netResult.getMessage());
                }
            }

            @Override
            public void commonCall(Throwable objt) {
                super.commonCall(objt);
                // Same re-enable rule as in addCustomer.
                if (!isFinishing())
                    tv_submit.setEnabled(true);
            }
        });

    }
    /**
     * Uploads only when a picked file exists on disk. On success the returned data, cast to
     * String, becomes urlPic for the next submit; on error the error message is shown.
     */
    private void uploadPic() {
        if (AbPreconditions.checkNotNullRetureBoolean(sdcardTempFile) && sdcardTempFile.exists())
            UploadUtils.getInstance().upLoadCustomer(netWorkLoading, sdcardTempFile.getAbsolutePath(), new ACallBack() {
                @Override
                public void onSuccess() {
                    urlPic = (String) getData();
                    AbToast.show(R.string.tb_upload_header_success);
                }

                @Override
                public void onError(String errorMessage) {
                    AbToast.show(errorMessage);
                }
            });
    }
    @Override
    public boolean hideKeyboardWhenTouchNoEditText() {
        return true;
    }
}
