/*
 * First of two screens for adding a home-purchase coupon for a customer. start writes the customer
 * id, name, chat id and phone as extras, and initData reads them back. The community is chosen on
 * ActivitySearchVillage and returned to onActivityResult under request code 201, which fills its
 * name and id. The next button checks the six inputs in screen order and scales area and price
 * into integers on an AddCouponParam. It then hands the param, with the price and chat details, to
 * AddCouponSecondActivity.
 */
package com.kakao.topbroker.activity.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.VillageBean;
import com.kakao.second.house.ActivitySearchVillage;
import com.kakao.topbroker.R;
import com.kakao.topbroker.utils.DecimalTextWatcher;
import com.kakao.topbroker.vo.AddCouponParam;
import com.kakao.topbroker.widget.LastInputEditText;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.XiaoGuanButton;

/**
 * 添加买房优惠券 界面一
 */

public class AddCouponFirstActivity extends CBaseActivity {

    private static String HX_ID = "hx_id";
    private static String PHONE_NUM = "phone_num";
    /**
     * Public keys, so callers building their own intent use the names initData reads. The chat id
     * instead uses the literal "nimId" in both start and initData.
     */
    public static String CUSTOMER_ID = "customer_id";
    public static String CUSTOMER_NAME = "customer_name";
    private TextView tv_customer_name;
    private RelativeLayout rl_choose_community;
    private TextView tv_choose_community;
    private LastInputEditText et_building_name;
    private LastInputEditText et_unit_name;
    private LastInputEditText et_room_num;
    private LastInputEditText et_area;
    private LastInputEditText et_total_price;
    private XiaoGuanButton btn_next;
    private int customerId;
    private String customerName;
    private String nimId;
    private String phoneNum;
    private String communityName;
    /**
     * Stays 0 until a community is picked. It is sent both as the coupon's building id and as the
     * second screen's building id.
     */
    private int communityid;
    /**
     * context is cast to Activity, so passing a non-Activity context throws ClassCastException.
     */
    public static void start(Context context,int customerId,String customerName,String nimId,String phoneNum) {
        Intent intent = new Intent();
        intent.setClass(context, AddCouponFirstActivity.class);
        intent.putExtra(CUSTOMER_ID,customerId);
        intent.putExtra(CUSTOMER_NAME,customerName);
        intent.putExtra("nimId",nimId);
        intent.putExtra(PHONE_NUM,phoneNum);
        ActivityManagerUtils.getManager().goTo((Activity) context, intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_add_coupon_first);
    }

    @Override
    protected void initView() {
        tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
        rl_choose_community = (RelativeLayout) findViewById(R.id.rl_choose_community);
        tv_choose_community = (TextView) findViewById(R.id.tv_choose_community);
        et_building_name = (LastInputEditText) findViewById(R.id.et_building_name);
        et_unit_name = (LastInputEditText) findViewById(R.id.et_unit_name);
        et_room_num = (LastInputEditText) findViewById(R.id.et_room_num);
        et_area = (LastInputEditText) findViewById(R.id.et_area);
        // Area and total price get the same watcher, with arguments 2 and 9999.99f. onClick later
        // parses both with Double.parseDouble, which throws NumberFormatException on text it
        // cannot read.
        et_area.addTextChangedListener(new DecimalTextWatcher(mContext, et_area, 2, 9999.99f));
        et_total_price = (LastInputEditText) findViewById(R.id.et_total_price);
        et_total_price.addTextChangedListener(new DecimalTextWatcher(mContext, et_total_price, 2, 9999.99f));
        btn_next = (XiaoGuanButton) findViewById(R.id.btn_next);
    }

    @Override
    protected void initData() {
        // Reads the extras written by start, with customerId defaulting to 0. It writes to
        // tv_customer_name, so initView must have run first.
        customerName = getIntent().getStringExtra(CUSTOMER_NAME);
        customerId = getIntent().getIntExtra(CUSTOMER_ID,0);
        nimId = getIntent().getStringExtra("nimId");
        phoneNum = getIntent().getStringExtra(PHONE_NUM);
        tv_customer_name.setText(StringUtil.getContentByField(customerName));
    }

    @Override
    public void initHeaderBar() {
        super.initHeaderBar();
        // The header set up by super.initHeaderBar is replaced by a new one that carries the
        // coupon title.
        headerBar = new HeaderBar(this);
        headerBar.setTitle(getResources().getString(R.string.coupon_add));
    }

    @Override
    protected void setListener() {
        rl_choose_community.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO SDK before the screen handles it.
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.rl_choose_community:
                Intent intent = new Intent(this, ActivitySearchVillage.class);
                // 传递搜索框默认内容
                if (tv_choose_community.getText().length() > 0) {
                    intent.putExtra("queryString",
                            tv_choose_community.getText().toString());
                }

                // The picker is told not to offer adding a new community. Its result returns under
                // 201, which onActivityResult matches.
                intent.putExtra(ActivitySearchVillage.IS_SHOW_ADD_VILLAGE, false);
                startActivityForResult(intent, 201);

                break;
            case R.id.btn_next:
                // Checks stop at the first empty field, in the order community, building, unit,
                // room, area, price. Each shows its own hint and leaves the screen open.
                if (tv_choose_community.getText().equals("")) {
                    ToastUtils.showMessage(this, R.string.tb_activity_add_earnest_money_hint_1);
                    return;
                }
                if (et_building_name.getText().toString().equals("")) {
                    ToastUtils.showMessage(this, R.string.tb_activity_add_earnest_money_hint_2);
                    return;
                }
                if (et_unit_name.getText().toString().equals("")) {
                    ToastUtils.showMessage(this, R.string.tb_activity_add_earnest_money_hint_3);
                    return;
                }
                if (et_room_num.getText().toString().equals("")) {
                    ToastUtils.showMessage(this, R.string.tb_activity_add_earnest_money_hint_4);
                    return;
                }
                if (et_area.getText().toString().equals("")) {
                    ToastUtils.showMessage(this, R.string.tb_activity_add_earnest_money_hint_5);
                    return;
                }
                if (et_total_price.getText().toString().equals("")) {
                    ToastUtils.showMessage(this, R.string.tb_activity_add_earnest_money_hint_6);
                    return;
                }
                // Text fields are trimmed here, but the checks above test untrimmed text, so a
                // field holding only spaces passes and is stored empty.
                AddCouponParam addCouponParam = new AddCouponParam();
                addCouponParam.setCustomerUserId(customerId);
                addCouponParam.setBuildingId(communityid);
                addCouponParam.setBuildingNo(et_building_name.getText().toString().trim());
                addCouponParam.setHouseUnit(et_unit_name.getText().toString().trim());
                addCouponParam.setHouseNo(et_room_num.getText().toString().trim());
                // Area is scaled by 100 and rounded to the nearest whole number, e.g. "89.5" becomes
                // 8950.
                addCouponParam.setHouseArea((int) Math.round(Double.parseDouble(et_area.getText().toString().trim())*100));
                // Price is scaled by 10000 and rounded, for example "120.5" becomes 1205000.
                addCouponParam.setHousePrice((int) Math.round(Double.parseDouble(et_total_price.getText().toString().trim())*10000));
                // The same scaled price is computed again and passed on its own. The second screen
                // therefore gets it both inside the param and as the price for its amount request.
                AddCouponSecondActivity.start(this,communityid, (int) Math.round(Double.parseDouble(et_total_price.getText().toString().trim())*10000),addCouponParam,nimId,phoneNum);
                break;
            default:
                break;
        }
    }

    /**
     * Left empty: this screen does nothing with broadcast responses.
     */
    @Override
    public void onReceive(BaseResponse response) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker results are ignored, keeping any community chosen earlier.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 201:
                // The picker returns a VillageBean under VillageInfo. Its project name is shown,
                // and its project id becomes communityid.
                VillageBean community = (VillageBean) data
                        .getSerializableExtra("VillageInfo");
                communityName = community.getProjectName();
                tv_choose_community.setText(communityName);
                communityid = community.getProjectId();
                break;
        }
    }

}
