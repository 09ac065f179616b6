/*
 * Shows the detail of one salary income entry. initData reads a serialized IncomeBean from the
 * "transferInfo" extra and, when one is present, refresh copies its title, amount, time and id
 * into the views bound in initView. getIncomeDetail can load the same bean from the finance API by
 * id and also renders it through refresh. The activity registers with FActivityManager when its
 * data is set up and unregisters in onDestroy. Clicks on the out_money_rl view open
 * WithdrawActivity through that manager.
 */
package com.kakao.finance.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.finance.http.FinanceApi;
import com.kakao.finance.util.FActivityManager;
import com.kakao.finance.vo.IncomeBean;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;

/**
 * 工资收益详情
 *
 */
public class IncomeDetailActivity extends CBaseActivity {


    private TextView customer_tv_name, customer_tv_building;
    private Button enter;
    private RelativeLayout roomno_rl, price_rl, out_money_rl;
    private TextView customer_tv_room, customer_tv_price, title_tv_prize, withdraw_tv_time, withdraw_tv_log, step2_desc_tv, step2_title_tv, step1_title_tv, step1_desc_tv, money_tv;
    private ImageView step2_iv;
    private LinearLayout ll_status_line;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_income_detail);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.Income_details);
    }

    @Override
    protected void initView() {
        // refresh writes into these views, so initView must run before initData calls it.
        money_tv = findViewById(R.id.text_money);
        title_tv_prize = findViewById(R.id.title_tv_prize);
        withdraw_tv_time = findViewById(R.id.withdraw_tv_time);
        withdraw_tv_log = findViewById(R.id.withdraw_tv_log);
        customer_tv_name = findViewById(R.id.customer_tv_name);
        customer_tv_building = findViewById(R.id.customer_tv_building);

    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // Without the extra, or with a null bean, the views keep the text from the layout.
        if (intent.hasExtra("transferInfo")) {
            IncomeBean transferInfo = (IncomeBean) intent.getSerializableExtra("transferInfo");
            if (transferInfo != null)
                refresh(transferInfo);
        }
        // Registration happens whether or not an entry was passed. It is undone in onDestroy.
        FActivityManager.getManager().addActivity(this);
    }

    @Override
    protected void setListener() {
    }

    private void refresh(IncomeBean incomeBean){
        title_tv_prize.setText(incomeBean.getTitle());
        // The amount is joined to "+" as the number converts to text, without the two-decimal
        // format used elsewhere.
        money_tv.setText("+"+ CooperationUtils.getDouble(incomeBean.getAmount()));
        withdraw_tv_time.setText(incomeBean.getCreateTime());
        // The numeric income id is shown in the record-number row.
        withdraw_tv_log.setText(String.valueOf(incomeBean.getIncomeId()));
        customer_tv_name.setText(incomeBean.getTitle());
        // No building is known for an income entry, so a dash placeholder is shown.
        customer_tv_building.setText("- -");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FActivityManager.getManager().removeActivity(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        if (v.getId() == R.id.out_money_rl) {
            FActivityManager.getManager().goTo(this, WithdrawActivity.class);
        }
    }

    /**
     * This loads an entry by id through NetSubscriber with netWorkLoading, tied to the destroy
     * lifecycle. A reply with null data leaves the views unchanged.
     */
    private void getIncomeDetail(int transferId) {
        AbRxJavaUtils.toSubscribe(FinanceApi.getInstance().getIncomeDetail(transferId),
                bindToLifecycleDestroy(),new NetSubscriber<IncomeBean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<IncomeBean> incomeDetail) {
                if (incomeDetail.getData() != null) {
                    IncomeBean incomeBean=incomeDetail.getData();
                    refresh(incomeBean);
                }
            }

            @Override
            public void onError(Throwable t) {
                // Errors are handled entirely by NetSubscriber's default behaviour.
                super.onError(t);
            }
        });
    }



}
