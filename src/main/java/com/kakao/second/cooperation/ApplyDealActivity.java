/*
 * Screen where a broker applies to close a deal on a two-broker cooperation. startSelf passes the
 * cooperation detail under the "DETAILS" extra, and initData reads it back. refreshUI then fills
 * the house card and the customer card, or shows a toast and closes the screen if any part is
 * missing. initTextWatcher pre-fills the deal price and each side's commission and builds the
 * broker list that the transfer and loan pickers share. On confirm, verify parses and checks the
 * inputs, and operateCooperation posts them with the chosen broker ids, then closes the screen or
 * stays open depending on the result code.
 */
package com.kakao.second.cooperation;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.AbTypeUtils;
import com.common.support.utils.AbUserCenter;
import com.common.support.view.RoundImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.CooperationBrokerInfo;
import com.kakao.second.bean.CustomerSideDemandVO;
import com.kakao.second.bean.HouseSideDemandVO;
import com.kakao.second.bean.ShCooperationInfoVO;
import com.kakao.second.bean.ShCooperationProcessDetailVO;
import com.kakao.second.cooperation.utils.CooperationType;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.http.SecondApiManager;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.wordfilter.PriceFormatLimitFilter;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonModel;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description :申请成交
 */
public class ApplyDealActivity extends CBaseActivity {
    /**
     * Filled from the intent in initData; null if the extra is absent, which refreshUI turns into
     * the close-with-toast path.
     */
    ShCooperationProcessDetailVO detail;
    private TextView mTagHouseMyself;
    private TextView mTvHouseTag;
    private ImageView mImgHousePic;
    private TextView mTvHouseName;
    private LinearLayout mTvHouseInfo;
    private TextView mTvHousePrice;
    private TextView mTvHouseArea;
    private TextView mTvHouseFloor;
    private TextView mTvHouseRegion;
    private RelativeLayout mRlHouseBrokerInfo;
    private RoundImageView mImgHouseBrokerPic;
    private TextView mTvHouseBrokerName;
    private TextView mTvHouseBrokerCompany;
    private TextView mTagCustomerMyself;
    private TextView mTvCustomerName;
    private TextView mTvCustomerState;
    private TextView mTvCustomerMoneyContent;
    private TextView mTvCustomerMoneyTitle;
    private TextView mTvCustomerAreaContent;
    private TextView mTvCustomerRoomContent;
    private RelativeLayout mRlCustomerBrokerInfo;
    private RoundImageView mImgCustomerBrokerPic;
    private TextView mTvCustomerBrokerName;
    private TextView mTvCustomerBrokerCompany;
    private TextView mTvAllMoneyTitle;
    private TextView mTvAllMoneyUnit;
    private EditText mTvAllMoneyContent;
    private EditText mTvHouseBrokerageContent;
    private EditText mTvCustomerBrokerageContent;
    private RelativeLayout mRvTransfer;
    private TextView mTvTransferContent;
    private RelativeLayout mRvLoan;
    private TextView mTvLoanContent;
    private EditText mEditTextComment;
    private Button mBtnConfirm;


    /**
     * Cached from detail by refreshUI; the later UI code and initTextWatcher dereference all four
     * without further checks.
     */
    private CustomerSideDemandVO customerDetails;
    private HouseSideDemandVO houseDetails;
    private ShCooperationInfoVO cooperationInfo;
    private CooperationBrokerInfo cooperationBroker;
    /**
     * Derived from which side's broker id matches the current user; it decides which card hides
     * its broker block and shows the "myself" tag.
     */
    private int selfType;
    private int cooperationType;

    /**
     * Both stay 0 until the matching picker returns a parseable id, and operateCooperation sends
     * them as they are.
     */
    private long loanBrokerId;
    private long transferBrokerId;


    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setTitle(getString(R.string.tb_deal_apply))
                .setLineVisibility(View.VISIBLE);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_assistant_apply_deal);
    }

    @Override
    protected void initView() {
        mTagHouseMyself = (TextView) findViewById(R.id.tag_house_myself);
        mTvHouseTag = (TextView) findViewById(R.id.tv_house_tag);
        mImgHousePic = (ImageView) findViewById(R.id.img_house_pic);
        mTvHouseName = (TextView) findViewById(R.id.tv_house_name);
        mTvHouseInfo = (LinearLayout) findViewById(R.id.tv_house_info);
        mTvHousePrice = (TextView) findViewById(R.id.tv_house_price);
        mTvHouseArea = (TextView) findViewById(R.id.tv_house_area);
        mTvHouseFloor = (TextView) findViewById(R.id.tv_house_floor);
        mTvHouseRegion = (TextView) findViewById(R.id.tv_house_region);
        mRlHouseBrokerInfo = (RelativeLayout) findViewById(R.id.rl_house_broker_info);
        mImgHouseBrokerPic = (RoundImageView) findViewById(R.id.img_house_broker_pic);
        mTvHouseBrokerName = (TextView) findViewById(R.id.tv_house_broker_name);
        mTvHouseBrokerCompany = (TextView) findViewById(R.id.tv_house_broker_company);
        mTagCustomerMyself = (TextView) findViewById(R.id.tag_customer_myself);
        mTvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        mTvCustomerState = (TextView) findViewById(R.id.tv_customer_state);
        mTvCustomerMoneyContent = (TextView) findViewById(R.id.tv_customer_money_content);
        mTvCustomerMoneyTitle = (TextView) findViewById(R.id.tv_customer_money_title);
        mTvCustomerAreaContent = (TextView) findViewById(R.id.tv_customer_area_content);
        mTvCustomerRoomContent = (TextView) findViewById(R.id.tv_customer_room_content);
        mRlCustomerBrokerInfo = (RelativeLayout) findViewById(R.id.rl_customer_broker_info);
        mImgCustomerBrokerPic = (RoundImageView) findViewById(R.id.img_customer_broker_pic);
        mTvCustomerBrokerName = (TextView) findViewById(R.id.tv_customer_broker_name);
        mTvCustomerBrokerCompany = (TextView) findViewById(R.id.tv_customer_broker_company);
        mTvAllMoneyTitle = (TextView) findViewById(R.id.tv_all_money_title);
        mTvAllMoneyUnit = (TextView) findViewById(R.id.tv_all_money_unit);
        mTvAllMoneyContent = (EditText) findViewById(R.id.tv_all_money_content);
        mTvHouseBrokerageContent = (EditText) findViewById(R.id.tv_house_brokerage_content);
        mTvCustomerBrokerageContent = (EditText) findViewById(R.id.tv_customer_brokerage_content);
        mRvTransfer = (RelativeLayout) findViewById(R.id.rv_transfer);
        mTvTransferContent = (TextView) findViewById(R.id.tv_transfer_content);
        mRvLoan = (RelativeLayout) findViewById(R.id.rv_loan);
        mTvLoanContent = (TextView) findViewById(R.id.tv_loan_content);
        mEditTextComment = (EditText) findViewById(R.id.editText_comment);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);

    }

    @Override
    protected void initData() {
        // initView must already have run, because refreshUI writes into the views it looks up.
        detail = (ShCooperationProcessDetailVO) getIntent().getSerializableExtra("DETAILS");

        refreshUI();
    }

    @Override
    protected void setListener() {
        mRvLoan.setOnClickListener(this);
        mRvTransfer.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    /**
     * Copies the four parts out of detail, bails out if any is null, then sets the rent or sale
     * labels, the house card, the customer card, and the editable amounts via initTextWatcher.
     */
    private void refreshUI() {
        if (detail != null) {
            customerDetails = detail.getCustomerSideDemandInfo();
            houseDetails = detail.getHouseSideDemandInfo();
            cooperationInfo = detail.getCooperationInfo();
            cooperationBroker = detail.getCooperationBrokerInfo();
        }
        // finish() only schedules closing, so the return is what stops the rest of the method from
        // dereferencing the null parts.
        if (cooperationInfo == null || houseDetails == null || customerDetails == null || cooperationBroker == null) {
            AbToast.show(getString(R.string.assistant_toast_1));
            finish();
            return;
        }

        selfType = CooperationUtils.getSelfType(cooperationInfo.getHouseSideBrokerId(),
                cooperationInfo.getCustomerSideBrokerId());

        cooperationType = cooperationInfo.getType();

        // Must run after the null check above, since it reads cooperationInfo and
        // cooperationBroker directly.
        initTextWatcher();

        if (CooperationUtils.isRent(cooperationType)) {
            mTvCustomerMoneyTitle.setText(R.string.rent_unit);
            mTvAllMoneyTitle.setText(R.string.assistant_cooperation_title_16);
            mTvAllMoneyUnit.setText(R.string.sec_price_rental);
            mTvHouseTag.setText(getString(R.string.assistant_tag_2));
            mTvHouseTag.setBackgroundResource(R.drawable.assistant_tag_cooperation_2);
            mTvCustomerState.setText(R.string.tb_rent_in);
        } else {
            mTvCustomerMoneyTitle.setText(R.string.tb_amount_unit);
            mTvAllMoneyTitle.setText(R.string.tb_deal_amount);
            mTvAllMoneyUnit.setText(R.string.sec_price_unit_wy);
            mTvHouseTag.setText(getString(R.string.assistant_tag_1));
            mTvHouseTag.setBackgroundResource(R.drawable.assistant_tag_cooperation_1);
            mTvCustomerState.setText(R.string.tb_buy_1);

        }

        //房源相关
        mTvHouseName.setText(houseDetails.getVillageName());
        mTvHouseRegion.setText(houseDetails.getRegionName());

        AbImageDisplay.display(mImgHousePic, houseDetails.getPicUrl());
        mTvHouseArea.setText(CooperationUtils.getAreaStrWithUnit(houseDetails.getArea()));
        mTvHouseFloor.setText(AbTypeUtils.newInstance().getValue(houseDetails.getRoom(), 50));
        mTvHousePrice.setText(CooperationUtils.getPriceStrWithUnit(cooperationType, houseDetails.getPrice()));

        // When the current user is the house-side broker, that card shows the "myself" tag instead
        // of a broker block.
        if (selfType == CooperationType.SIDE_TYPE_HOUSE) {
            mRlHouseBrokerInfo.setVisibility(View.GONE);
            mTagHouseMyself.setVisibility(View.VISIBLE);
        } else {
            mRlHouseBrokerInfo.setVisibility(View.VISIBLE);
            mTagHouseMyself.setVisibility(View.GONE);
            // Both broker blocks are filled from the same cooperationBroker; only one is visible,
            // because the other side is the current user.
            ImageLoaderUtils.loadImageDefault(cooperationBroker.getPicUrl(), mImgHouseBrokerPic, R.drawable.default_male);
            mTvHouseBrokerName.setText(cooperationBroker.getBrokerName());
            mTvHouseBrokerCompany.setText(cooperationBroker.getCompanyName());
        }

        //客源相关
        double areaMin = CooperationUtils.getDouble(customerDetails.getAreaMin());
        // For sale types the price range is divided by 10000 and formatted with the false flag,
        // e.g. 2,000,000 to 3,000,000 is passed as 200 and 300; other types pass the raw range
        // with the true flag.
        double areaMax = CooperationUtils.getDouble(customerDetails.getAreaMax());
        double priceMin = CooperationUtils.getDouble(customerDetails.getPriceMin());
        double priceMax = CooperationUtils.getDouble(customerDetails.getPriceMax());
        mTvCustomerName.setText(customerDetails.getCustomerName());
        if (CooperationUtils.isSell(cooperationType)) {//购
            mTvCustomerMoneyContent.setText(CooperationUtils.getStrWithMinAndMax(priceMin / 10000, priceMax / 10000, false, ""));
        } else {
            mTvCustomerMoneyContent.setText(CooperationUtils.getStrWithMinAndMax(priceMin, priceMax, true, ""));
        }
        mTvCustomerAreaContent.setText(CooperationUtils.getStrWithMinAndMax(areaMin, areaMax, true, ""));
        String room = AbTypeUtils.newInstance().getValue(customerDetails.getRoom(), 50);
        // An empty room value is shown as the "unlimited" string rather than left blank.
        mTvCustomerRoomContent.setText(TextUtils.isEmpty(room) ? getString(R.string.sys_unlimited) : room);
        if (selfType == CooperationType.SIDE_TYPE_CUSTOMER) {
            mRlCustomerBrokerInfo.setVisibility(View.GONE);
            mTagCustomerMyself.setVisibility(View.VISIBLE);
        } else {
            mRlCustomerBrokerInfo.setVisibility(View.VISIBLE);
            mTagCustomerMyself.setVisibility(View.GONE);
            ImageLoaderUtils.loadImageDefault(cooperationBroker.getPicUrl(), mImgCustomerBrokerPic, R.drawable.default_male);
            mTvCustomerBrokerName.setText(cooperationBroker.getBrokerName());
            mTvCustomerBrokerCompany.setText(cooperationBroker.getCompanyName());
        }

    }

    /**
     * Puts details into the intent under "DETAILS", the same key initData reads; the object must
     * be Serializable for getSerializableExtra to return it.
     */
    public static void startSelf(Context context, ShCooperationProcessDetailVO details) {
        Intent intent = new Intent(context, ApplyDealActivity.class);
        intent.putExtra("DETAILS", details);
        context.startActivity(intent);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        // Base click handling runs first, then the id selects confirm, the transfer picker, or the
        // loan picker.
        switch (view.getId()) {
            case R.id.btn_confirm: {
                verify();
                break;
            }
            case R.id.rv_transfer: {
                AbPickerUtils.showCommonPicker(this,
                        mTvTransferContent,
                        new AbPickerUtils.PickCallback() {
                            @Override
                            public void doWork(TextView data) {
                                try {
                                    // Parses the tag that the picker leaves on the TextView; a
                                    // non-numeric tag only logs, so transferBrokerId keeps its
                                    // previous value.
                                    transferBrokerId = Integer.parseInt((String) data.getTag());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, brokerModels);
                break;
            }
            case R.id.rv_loan: {
                AbPickerUtils.showCommonPicker(this,
                        mTvLoanContent,
                        new AbPickerUtils.PickCallback() {
                            @Override
                            public void doWork(TextView data) {
                                try {
                                    // Same as the transfer picker, but it stores loanBrokerId;
                                    // both pickers offer the same two-entry brokerModels list.
                                    loanBrokerId = Integer.parseInt((String) data.getTag());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, brokerModels);
                break;
            }
        }

    }

    /**
     * Sets the input filters, pre-fills the three amount fields from the cooperation record, and
     * rebuilds the picker list. setFilters replaces any filters already on each field, so calling
     * this again does not stack them.
     */
    private void initTextWatcher() {
        if (CooperationUtils.isSell(cooperationType)) {
            mTvAllMoneyContent.setFilters(new InputFilter[]{new PriceFormatLimitFilter(9, 2)});
            mTvHouseBrokerageContent.setFilters(new InputFilter[]{new PriceFormatLimitFilter(9)});
            mTvCustomerBrokerageContent.setFilters(new InputFilter[]{new PriceFormatLimitFilter(9)});
        } else {
            mTvAllMoneyContent.setFilters(new InputFilter[]{new PriceFormatLimitFilter(6, 2)});
            mTvHouseBrokerageContent.setFilters(new InputFilter[]{new PriceFormatLimitFilter(6)});
            mTvCustomerBrokerageContent.setFilters(new InputFilter[]{new PriceFormatLimitFilter(6)});
        }
        // commissionRate is divided by 100, so a stored 2 becomes 0.02.
        double price = CooperationUtils.getDouble(detail.getCooperationInfo().getPrice());
        double commissionRate = CooperationUtils.getDouble(detail.getCooperationInfo().getCommissionRate()) / 100;
        if (CooperationUtils.isRent(cooperationType)) {
            mTvAllMoneyContent.setText(CooperationUtils.getDoubleStr(detail.getCooperationInfo().getPrice()));
        } else {
            // Non-rent prices are shown divided by 10000, so a stored 1,500,000 appears as 150;
            // verify scales the typed figure back up.
            mTvAllMoneyContent.setText(CooperationUtils.getDoubleStr(detail.getCooperationInfo().getPrice() / 10000));
        }
        double totalCommission = price * commissionRate;
        // Each side gets scale × total / 10, rounded. Example: price 1,000,000 and rate 2 give a
        // total of 20,000; a house scale of 6 gives 6 × 20000 / 10 = 12,000.
        mTvHouseBrokerageContent.setText("" + Math.round((double) cooperationInfo.getHouseSideScale() * totalCommission / 10.0));
        mTvCustomerBrokerageContent.setText("" + Math.round(totalCommission * (double) cooperationInfo.getCustomerSideScale() / 10.0));

        // Cleared first so a repeated call does not duplicate entries. The current user comes
        // first and the cooperating broker second, with their ids as the model values.
        brokerModels.clear();
        brokerModels.add(new CommonModel(AbUserCenter.getUser().getBrokerName(), AbUserCenter.getBrokerID()));
        brokerModels.add(new CommonModel(cooperationBroker.getBrokerName(), cooperationBroker.getBrokerId() + ""));
    }

    /**
     * Initialized at construction, so it exists before initTextWatcher fills it.
     */
    List<CommonModel> brokerModels = new ArrayList<>();

    /**
     * Rejects any of the three amounts longer than 12 characters or unparsable, scales the deal
     * price, rejects negatives, warns on high commission ratios, then submits the commissions
     * rounded to whole numbers.
     */
    private void verify() {

        // Checked before parsing, so an over-long entry gets its own toast, not the parse-error
        // toast.
        if (mTvAllMoneyContent.getText().toString().length() > 12 ||
                mTvHouseBrokerageContent.getText().toString().length() > 12 ||
                mTvCustomerBrokerageContent.getText().toString().length() > 12
        ) {
            AbToast.show(R.string.assistant_toast_9);
            return;
        }


        double dealPrice;
        double houseSideCommission;
        double customerSideCommission;
        try {
            // An empty field throws NumberFormatException here, so blank amounts end in the
            // assistant_toast_10 message.
            dealPrice = Double.parseDouble(mTvAllMoneyContent.getText().toString());
            houseSideCommission = Double.parseDouble(mTvHouseBrokerageContent.getText().toString());
            customerSideCommission = Double.parseDouble(mTvCustomerBrokerageContent.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AbToast.show(R.string.assistant_toast_10);
            return;
        }

        // Any cooperationType other than 0 multiplies the typed figure by 10000, e.g. 150 becomes
        // 1,500,000.
        if (cooperationType != 0) {
            dealPrice = dealPrice * 10000;
        }
        // Zero passes these checks; only strictly negative amounts are refused.
        if (dealPrice < 0) {
            AbToast.show(R.string.assistant_toast_2);
            return;
        }
        if (houseSideCommission < 0) {
            AbToast.show(R.string.assistant_toast_3);
            return;
        }

        if (customerSideCommission < 0) {
            AbToast.show(R.string.assistant_toast_4);
            return;
        }

        // These two ratio checks only show a toast and do not return, so the request is still
        // sent. Example: commissions 12000 + 12000 on 40,000 give 0.6 > 0.5. With a deal price of
        // 0, a positive sum gives Infinity, which triggers the toast, while 0/0 gives NaN, which
        // does not.
        if (cooperationType == 1 && (houseSideCommission + customerSideCommission) / dealPrice > 0.5) {
            AbToast.show(R.string.assistant_toast_7);
        }

        // For type 0 the limit is 2, so commissions may total up to twice the deal price without a
        // warning.
        if (cooperationType == 0 && (houseSideCommission + customerSideCommission) / dealPrice > 2) {
            AbToast.show(R.string.assistant_toast_6);
        }

        // The commissions are rounded here, while the deal price stays a double until
        // operateCooperation rounds it.
        operateCooperation(dealPrice, Math.round(houseSideCommission), Math.round(customerSideCommission));
    }

    /**
     * Builds the request map and sends it through SecondApiManager, tied to the activity lifecycle
     * and the loading view.
     */
    private void operateCooperation(double dealPrice, long houseSideCommission, long customerSideCommission) {
        Map<String, Object> params = new HashMap<>();
        params.put("cooperationId", detail.getCooperationInfo().getCooperationId());
        params.put("operationType", CooperationType.STATE_DEAL);
        // Every amount is sent multiplied by 1000. Example: a deal price of 1,500,000 becomes
        // 1,500,000,000, and commissions 12,000 + 12,000 give a total of 24,000,000.
        params.put("dealPrice", Math.round(dealPrice * 1000));
        params.put("dealResultCommission", (houseSideCommission + customerSideCommission) * 1000);
        params.put("dealHouseSideCommission", houseSideCommission * 1000);
        params.put("dealCustomerSideCommission", customerSideCommission * 1000);
        // The key is spelled "loadBrokerId" but carries loanBrokerId; 0 is sent if no loan broker
        // was picked.
        params.put("loadBrokerId", loanBrokerId);
        params.put("transferOwnershipBrokerId", transferBrokerId);
        params.put("operationComment", mEditTextComment.getText().toString());

        // bindToLifecycleDestroy ties the subscription to the activity's destroy, so onNext is not
        // expected after the screen is gone.
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().operateCooperation(params), bindToLifecycleDestroy(), new NetSubscriber<Object>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Object> data) {
                if (data != null) {
                    // Code 0 posts event 40001 so listeners can refresh, then closes the screen. A
                    // null result or any other code does nothing here.
                    if (data.getCode() == 0) {
                        BaseResponse eventBusObj = new BaseResponse();
                        eventBusObj.setWhat(40001);
                        EventBus.getDefault().post(eventBusObj);
                        finish();
                    } else if (data.getCode() == 1011) {
                        BaseResponse eventBusObj = new BaseResponse();
                        eventBusObj.setWhat(40001);
                        EventBus.getDefault().post(eventBusObj);
                        AbToast.show(R.string.assistant_toast_tips_10);
                    }
                }
            }
        });
    }

}
