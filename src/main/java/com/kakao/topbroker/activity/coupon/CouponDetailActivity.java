/*
 * Shows one coupon's details, taken either from a CouponInfoBean passed in the launching Intent or
 * from a server lookup by order id. The base activity's hooks build the screen in order:
 * loadViewLayout inflates the layout into rootViw, initView finds the widgets inside it, and
 * initData picks the data source. Both sources end in setData. It writes the customer, amount and
 * house fields. Based on the voucher status, it shows or hides the apply-time, order-number,
 * create-time and pay-time rows and their divider lines.
 */
package com.kakao.topbroker.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.http.apiInterface.KberApiManager;
import com.kakao.topbroker.vo.CouponInfoBean;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;

/**
 * 优惠券详细情况
 */
public class CouponDetailActivity extends CBaseActivity {

    /**
     * Intent extra key for the whole coupon bean handed over by the first start overload. initData
     * reads it only when no order id extra is present.
     */
    private static String COUPON_INFO = "coupon_info";

    /**
     * Intent extra key for the order id. If this extra is present, initData fetches the coupon
     * from the server instead of reading a bean.
     */
    private static String ORDER_ID = "order_id";

    private TextView tv_customer_name;
    private TextView tv_order_status;
    private TextView tv_customer_amount;
    private TextView tv_agent_fee;
    private TextView tv_apply_time;
    private TextView tv_order_no;
    private TextView tv_create_time;
    private TextView tv_pay_time;
    private TextView tv_building_name;
    private TextView tv_building_area;
    private TextView tv_total_price;
    private RelativeLayout rl_apply_time;
    private RelativeLayout rl_order_no;
    private RelativeLayout rl_create_time;
    private RelativeLayout rl_pay_time;
    private View line_order_no;
    private View line_create_time;
    /**
     * The inflated root is kept so initView can look up every widget inside it. loadViewLayout
     * must set it before initView runs.
     */
    private View rootViw;

    private CouponInfoBean couponInfoBean;

    private int orderId;

    /**
     * Puts the full bean into the Intent, so the detail screen can render it without a network
     * call.
     */
    public static void start(Activity activity, CouponInfoBean coupon){
        Intent intent = new Intent(activity, CouponDetailActivity.class);
        intent.putExtra(COUPON_INFO, coupon);
        ActivityManagerUtils.getManager().goTo(activity, intent);
    }
    /**
     * Passes only the order id, so the screen loads the coupon itself through getCouponDetail.
     */
    public static void start(Activity activity, int orderId){
        Intent intent = new Intent(activity, CouponDetailActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        ActivityManagerUtils.getManager().goTo(activity, intent);
    }

    @Override
    protected void loadViewLayout() {
        // Inflating by hand instead of passing a layout id to setContentView keeps a reference to
        // the root for the lookups in initView.
        rootViw = LayoutInflater.from(this).inflate(R.layout.activity_coupon_detail, null);
        setContentView(rootViw);
    }

    @Override
    protected void initView() {
        tv_customer_name = AbViewUtil.findView(rootViw, R.id.tv_customer_name);
        tv_order_status = AbViewUtil.findView(rootViw, R.id.tv_order_status);
        tv_customer_amount = AbViewUtil.findView(rootViw, R.id.tv_customer_amount);
        tv_agent_fee = AbViewUtil.findView(rootViw, R.id.tv_agent_fee);
        tv_apply_time = AbViewUtil.findView(rootViw, R.id.tv_apply_time);
        tv_order_no = AbViewUtil.findView(rootViw, R.id.tv_order_no);
        tv_create_time = AbViewUtil.findView(rootViw, R.id.tv_create_time);
        tv_pay_time = AbViewUtil.findView(rootViw, R.id.tv_pay_time);
        tv_building_name = AbViewUtil.findView(rootViw, R.id.tv_building_name);
        tv_building_area = AbViewUtil.findView(rootViw, R.id.tv_building_area);
        tv_total_price = AbViewUtil.findView(rootViw, R.id.tv_total_price);

        rl_apply_time = AbViewUtil.findView(rootViw, R.id.rl_apply_time);
        rl_order_no = AbViewUtil.findView(rootViw, R.id.rl_order_no);
        rl_create_time = AbViewUtil.findView(rootViw, R.id.rl_create_time);
        rl_pay_time = AbViewUtil.findView(rootViw, R.id.rl_pay_time);
        line_order_no = AbViewUtil.findView(rootViw, R.id.line_order_no);
        line_create_time = AbViewUtil.findView(rootViw, R.id.line_create_time);
    }

    @Override
    public void initHeaderBar() {
        super.initHeaderBar();
        headerBar = new HeaderBar(this);
        headerBar.setTitle(getString(R.string.coupon_title_detail));
    }

    @Override
    protected void initData() {
        // The order id extra wins when both extras are present. The 0 fallback is never used
        // because the extra is known to exist here.
        if(getIntent().hasExtra(ORDER_ID)){
            orderId = getIntent().getIntExtra(ORDER_ID, 0);

            getCouponDetail(orderId);

        } else {
            // The bean is read back as a Serializable extra, so this cast needs the object written
            // by the first start overload.
            couponInfoBean = (CouponInfoBean) getIntent().getSerializableExtra(COUPON_INFO);

            setData(couponInfoBean);
        }

    }

    @Override
    protected void setListener() {

    }

    /**
     * Fills every field from one bean. It runs either directly from initData or from the network
     * callback, so it may only touch views already found in initView.
     */
    private void setData(CouponInfoBean couponInfoBean) {
        tv_customer_name.setText(AbStringUtils.nullOrString(couponInfoBean.getCustomerUserName()));
        // Dividing by 1.00 turns the amount into a double before formatting, so an amount of 250
        // is formatted as the floating value 250.0.
        tv_customer_amount.setText(String.format(getString(R.string.coupon_yuan), couponInfoBean.getCustomerAmount()/1.00));
        tv_agent_fee.setText(String.format(getString(R.string.coupon_yuan), couponInfoBean.getVoucherAmount()/1.00));
        // Each known status sets the status text, the four optional rows and the two divider lines
        // together. A status other than the five below leaves all of these untouched, while the
        // house fields after the chain are still filled.
        String status = couponInfoBean.getVoucherStatus();
        // Only this state shows the apply time, which comes from the coupon's create time. No
        // order rows are shown yet.
        if (status.equals("customer_confirm")) {
            tv_order_status.setText(mContext.getResources().getString(R.string.tb_earnest_money_order_state_not_confirm));
            rl_apply_time.setVisibility(View.VISIBLE);
            rl_create_time.setVisibility(View.GONE);
            rl_order_no.setVisibility(View.GONE);
            rl_pay_time.setVisibility(View.GONE);

            line_create_time.setVisibility(View.GONE);
            line_order_no.setVisibility(View.GONE);

            tv_apply_time.setText(AbStringUtils.nullOrString(couponInfoBean.getCreateTime()));
        }else if(status.equals("customer_pay")){
            tv_order_status.setText(mContext.getResources().getString(R.string.tb_earnest_money_order_state_not_pay));
            rl_apply_time.setVisibility(View.GONE);
            rl_create_time.setVisibility(View.VISIBLE);
            rl_order_no.setVisibility(View.VISIBLE);
            rl_pay_time.setVisibility(View.GONE);

            line_create_time.setVisibility(View.GONE);
            line_order_no.setVisibility(View.VISIBLE);

            tv_create_time.setText(AbStringUtils.nullOrString(couponInfoBean.getOrderCreateTime()));
            // Concatenating with an empty string makes a String, so setText never receives a
            // number it could treat as a resource id.
            tv_order_no.setText(couponInfoBean.getOrderNo() + "");
        }else if (status.equals("finished")) {
            tv_order_status.setText(mContext.getResources().getString(R.string.coupon_finished));
            rl_apply_time.setVisibility(View.GONE);
            rl_create_time.setVisibility(View.VISIBLE);
            rl_order_no.setVisibility(View.VISIBLE);
            rl_pay_time.setVisibility(View.VISIBLE);

            line_create_time.setVisibility(View.VISIBLE);
            line_order_no.setVisibility(View.VISIBLE);

            tv_create_time.setText(AbStringUtils.nullOrString(couponInfoBean.getOrderCreateTime()));
            tv_order_no.setText(couponInfoBean.getOrderNo() + "");
            tv_pay_time.setText(AbStringUtils.nullOrString(couponInfoBean.getPayDateTime()));
        }else if (status.equals("closed")) {
            tv_order_status.setText(mContext.getResources().getString(R.string.coupon_closed));
            rl_apply_time.setVisibility(View.GONE);
            rl_create_time.setVisibility(View.VISIBLE);
            rl_order_no.setVisibility(View.VISIBLE);
            rl_pay_time.setVisibility(View.GONE);

            line_create_time.setVisibility(View.GONE);
            line_order_no.setVisibility(View.VISIBLE);

            tv_create_time.setText(AbStringUtils.nullOrString(couponInfoBean.getOrderCreateTime()));
            tv_order_no.setText(couponInfoBean.getOrderNo() + "");
        }else if (status.equals("process")) {// 还在处理当中
            tv_order_status.setText(mContext.getResources().getString(R.string.coupon_handling));
            rl_apply_time.setVisibility(View.GONE);
            rl_create_time.setVisibility(View.VISIBLE);
            rl_order_no.setVisibility(View.VISIBLE);
            rl_pay_time.setVisibility(View.GONE);

            line_create_time.setVisibility(View.GONE);
            line_order_no.setVisibility(View.VISIBLE);

            tv_create_time.setText(AbStringUtils.nullOrString(couponInfoBean.getOrderCreateTime()));
            tv_order_no.setText(couponInfoBean.getOrderNo() + "");
        }
        // Building name, building number, unit and house number are passed to the building format
        // string in that order.
        tv_building_name.setText(String.format(getString(R.string.tb_building_format), couponInfoBean.getBuildingName(),
                couponInfoBean.getBuildingNo(), couponInfoBean.getHouseUnit(), couponInfoBean.getHouseNo()));
        // The stored area is divided by 100 before formatting, so 8950 is shown as 89.5.
        tv_building_area.setText(String.format(getString(R.string.coupon_area_unit), couponInfoBean.getHouseArea()/100.0));
        // The price is divided by 10,000 before formatting, so 1500000 becomes 150.0 in the unit
        // the string names.
        tv_total_price.setText(String.format(getString(R.string.coupon_total_price_unit),  couponInfoBean.getHousePrice()/10000.00));
    }


    /**
     * Fetches the coupon by order id while showing the loading view, bound to the activity's
     * destroy lifecycle. If the response or its data is null, nothing is rendered; otherwise
     * setData fills the screen.
     */
    private void getCouponDetail(int orderId){
        AbRxJavaUtils.toSubscribe(KberApiManager.getInstance().getCouponDetail(orderId), bindToLifecycleDestroy(), new NetSubscriber<CouponInfoBean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<CouponInfoBean> response) {
                if(response!=null&&response.getData()!=null){
                    setData(response.getData());
                }
            }
        });

    }

}
