/*
 * Confirms a submitted visit booking. start passes an EstateConsultBean as a serializable extra
 * and opens the screen for a result. initView shows the customer's name, the booking status, a
 * phone and the remark from that bean. The header's complete button returns RESULT_OK to the
 * caller and closes the screen.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.ActivityForResultCode;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.EstateConsultBean;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;

public class EstateAddVisitSuccess extends CBaseActivity {

    public static void start(Context context, EstateConsultBean bean) {
        Intent intent = new Intent(context, EstateAddVisitSuccess.class);
        intent.putExtra("param", bean);
        // context must be an Activity because of the cast. The result comes back under request
        // code REQUEST_FROM_ADD_ESTATE_VISIT_SUCCESS.
        KJActivityManager.create().goFoResult((Activity) context, intent, ActivityForResultCode.REQUEST_FROM_ADD_ESTATE_VISIT_SUCCESS);
    }

    @Override
    public void initHeaderBar() {
        // The right header text is the complete button and the only way this screen reports a
        // result itself.
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.estate_tourism_visit_order_title)
                .setRightText(R.string.sys_complete)
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // An empty intent with RESULT_OK tells the caller, which waits on
                        // REQUEST_FROM_ADD_ESTATE_VISIT_SUCCESS, that the user finished here.
                        setResult(Activity.RESULT_OK,new Intent());
                        finish();
                    }
                });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_estate_add_visit_success);
    }

    @Override
    protected void initView() {
        // When the bean is missing, every text view keeps what the layout gives it.
        EstateConsultBean bean = (EstateConsultBean) getIntent().getSerializableExtra("param");
        TextView       tv_status         = (TextView) findView(R.id.tv_status);
        TextView       tv_customer_name  = (TextView) findView(R.id.tv_customer_name);
        TextView       tv_customer_phone = (TextView) findView(R.id.tv_customer_phone);
        TextView       tv_remark         = (TextView) findView(R.id.tv_remark);
        if (AbPreconditions.checkNotNullRetureBoolean(bean)){
            tv_customer_name.setText(bean.getCustomerName());
            // The bean's status flag picks the subscribe success or failure text.
            tv_status.setText(bean.isStatus() ? R.string.tb_subscribe_success : R.string.tb_subscribe_failed);
            if (AbPreconditions.checkNotEmptyList(bean.getCustomerPhones())) {
                // Only the first phone is shown.
                tv_customer_phone.setText(bean.getCustomerPhones().get(0).getPhone());
            }
            tv_remark.setText(bean.getRemark());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }
}
