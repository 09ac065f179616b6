/*
 * Second coupon screen: shows the computed amounts and submits the coupon. initData reads the
 * building id, scaled price, AddCouponParam and chat details written by start, then calls
 * countCoupon at once. countCoupon asks the server for the customer and voucher amounts and fills
 * the two labels. Submitting sends the param built on the first screen. A positive returned id
 * triggers a coupon-list refresh broadcast, an order message to the chat id and a jump into that
 * chat. Both requests pass bindToLifecycleDestroy and netWorkLoading to their subscription.
 */
package com.kakao.topbroker.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.http.apiInterface.KberApiManager;
import com.kakao.topbroker.vo.AddCouponParam;
import com.kakao.topbroker.vo.CountCouponParam;
import com.kakao.topbroker.vo.CouponAmountBean;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.view.XiaoGuanButton;
import com.obratro.im.MessageSendHelper;
import com.obratro.im.activity.IMActivity;
import com.obratro.im.bean.OrderInfo;

/**
 * 添加买房优惠券 界面二
 */

public class AddCouponSecondActivity extends CBaseActivity {

    private static String HX_ID = "hx_id";
    private static String PHONE_NUM = "phone_num";
    /**
     * Extra keys shared by start and initData; the chat id uses the literal "nimId" in both.
     */
    private static String BUILDING_ID = "building_id";
    private static String HOUSE_PRICE = "house_price";
    private static String ADD_COUPON_PARAM = "add_coupon_param";
    private TextView tv_customer_amount;
    private TextView tv_agent_amount;
    private XiaoGuanButton btn_submit;


    /**
     * Built on the first screen and passed through unchanged to the add request.
     */
    private AddCouponParam addCouponParam;
    private String nimId;
    private String phoneNum;
    private int buildingId;
    /**
     * Price as scaled on the first screen (entered value times 10000), or 0 if the extra is
     * missing.
     */
    private int housePrice;
    /**
     * Takes an Activity directly, so unlike the first screen no cast is needed before goTo.
     */
    public static void start(Activity activity, int buildingId, int housePrice, AddCouponParam addCouponParam,String nimId,String phoneNum) {
        Intent intent = new Intent();
        intent.setClass(activity, AddCouponSecondActivity.class);
        intent.putExtra(BUILDING_ID,buildingId);
        intent.putExtra(HOUSE_PRICE,housePrice);
        intent.putExtra(ADD_COUPON_PARAM,addCouponParam);
        intent.putExtra("nimId",nimId);
        intent.putExtra(PHONE_NUM,phoneNum);
        ActivityManagerUtils.getManager().goTo(activity, intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_add_coupon_second);
    }

    @Override
    protected void initView() {
        tv_customer_amount = (TextView) findViewById(R.id.tv_customer_amount);
        tv_agent_amount = (TextView) findViewById(R.id.tv_agent_amount);
        btn_submit = (XiaoGuanButton) findViewById(R.id.btn_submit);
    }

    @Override
    public void initHeaderBar() {
        super.initHeaderBar();
        headerBar = new HeaderBar(this);
        headerBar.setTitle(getResources().getString(R.string.coupon_add));
    }

    @Override
    protected void initData() {
        buildingId = getIntent().getIntExtra(BUILDING_ID,0);
        housePrice = getIntent().getIntExtra(HOUSE_PRICE,0);
        // The param was put as a Serializable, so it is read back with getSerializableExtra and
        // cast.
        addCouponParam = (AddCouponParam) getIntent().getSerializableExtra(ADD_COUPON_PARAM);
        nimId = getIntent().getStringExtra("nimId");
        phoneNum = getIntent().getStringExtra(PHONE_NUM);
        // The amount request starts as soon as the extras are read, before any user action.
        countCoupon();
    }

    @Override
    protected void setListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                addCoupon();
            }
        });
    }

    /**
     * 计算优惠券金额
     */
    private void countCoupon() {
        CountCouponParam countCouponParam = new CountCouponParam();
        countCouponParam.setBuildingId(buildingId);
        countCouponParam.setHousePrice(housePrice);
        // Both amounts come from one response. A null data field or any error shows the same
        // coupon_toast_count message and leaves the labels unchanged.
        AbRxJavaUtils.toSubscribe(KberApiManager.getInstance().countCoupon(countCouponParam),bindToLifecycleDestroy(),new NetSubscriber<CouponAmountBean>(netWorkLoading){
            @Override
            public void onNext(KKHttpResult<CouponAmountBean> result) {
                if (result.getData() != null) {
                    // Each amount is formatted through the coupon_amount_icon string: the customer
                    // amount goes to the first label and the voucher amount to the second.
                    tv_customer_amount.setText(String.format(getString(R.string.coupon_amount_icon),(result.getData().getCustomerAmount())/1));
                    tv_agent_amount.setText(String.format(getString(R.string.coupon_amount_icon),(result.getData().getVoucherAmount())/1));

                } else {
                    AbToast.show(getString(R.string.coupon_toast_count));
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base subscriber's error handling runs before the extra toast.
                super.onError(e);
                AbToast.show(getString(R.string.coupon_toast_count));
            }
        });
    }

    /**
     * 添加优惠券
     */
    private void addCoupon() {
        // Without a param from the first screen, pressing submit does nothing.
        if (addCouponParam == null) return;
        AbRxJavaUtils.toSubscribe(KberApiManager.getInstance().addCoupon(addCouponParam),bindToLifecycleDestroy(),new NetSubscriber<Integer>(netWorkLoading){
            @Override
            public void onNext(KKHttpResult<Integer> result) {
                // A positive id means the coupon was added. A null, zero or negative id gives no
                // feedback here, and errors are left to the base NetSubscriber.
                if (result.getData() != null && result.getData() > 0) {

                    //广播 10094 事件
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.setCmd(ITranCode.ACT_NOTICE_KBER_REFRESH_COUPON_LIST);
                    TViewWatcher.newInstance().notifyAll(baseResponse);

                    //发送优惠券相关消息
                    OrderInfo orderInfo = new OrderInfo();
                    // The new coupon id becomes the message's order id, sent with a fixed order
                    // type of 2 and status of 1.
                    orderInfo.setOrderId(result.getData());
                    orderInfo.setOrderType(2);
                    orderInfo.setOrderStatus(1);
                    // The message goes to nimId. That same chat is opened next with the customer
                    // id and phone carried over from the first screen.
                    MessageSendHelper.sendOrderMessage(nimId,orderInfo);

                    //跳转聊天详情
                    IMActivity.launch(mContext,nimId,addCouponParam.getCustomerUserId(),phoneNum,"",0);
                }
            }
        });
    }

}
