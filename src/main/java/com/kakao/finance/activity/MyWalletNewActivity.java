/*
 * Wallet home screen. It loads the income and pay totals from walletTotal and shows the balance
 * (income minus pay) and both totals to two decimals. It also opens the withdraw screen or the
 * income and expense list. initData loads once, and onResume reloads only when the static isChange
 * flag has been set elsewhere, clearing the flag first. The withdraw screen receives the raw
 * balance as the long extra "money".
 */
package com.kakao.finance.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.finance.http.FinanceApiImpl;
import com.kakao.finance.util.FActivityManager;
import com.kakao.finance.vo.WalletTotal;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;

/**
 * 我的钱包：余额（累计收入减累计支出）、提现、收支明细
 */
public class MyWalletNewActivity extends CBaseActivity {

    /**
     * 提现成功后置为 true，回到钱包时重新加载余额
     */
    public static boolean isChange = false;

    private TextView tvBalance;
    private TextView tvIncome;
    private TextView tvOut;
    /**
     * 余额，单位同接口（千分之一元）
     */
    private long balance;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_wallet);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle(R.string.wallet_title);
    }

    @Override
    protected void initView() {
        tvBalance = findViewById(R.id.tv_wallet_balance);
        tvIncome = findViewById(R.id.tv_wallet_income);
        tvOut = findViewById(R.id.tv_wallet_out);
    }

    @Override
    protected void initData() {
        // A flag left set from earlier is cleared, since this call already loads fresh totals.
        isChange = false;
        getWalletTotal();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_wallet_withdraw).setOnClickListener(this);
        findViewById(R.id.rl_wallet_detail).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isChange) {
            // The flag is cleared before the request, so one change causes one reload.
            isChange = false;
            getWalletTotal();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.btn_wallet_withdraw) {
            Intent intent = new Intent(this, WithdrawActivity.class);
            // The balance is passed in the API's raw unit, not as the formatted text. It stays 0
            // until the totals have loaded.
            intent.putExtra("money", balance);
            FActivityManager.getManager().goTo(this, intent);
        } else if (v.getId() == R.id.rl_wallet_detail) {
            openInOutList();
        }
    }

    /**
     * 收支明细
     */
    protected void openInOutList() {
        InOutListActivity.launch(this);
    }

    private void getWalletTotal() {
        // The API interface is called directly with the common transform, and
        // bindToLifecycleDestroy ties the request to this screen's lifetime.
        BaseBrokerApiManager.getInstance().create(FinanceApiImpl.class).walletTotal()
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WalletTotal>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<WalletTotal> result) {
                        // A missing result or payload returns early and leaves the previous values
                        // on screen.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        WalletTotal data = result.getData();
                        // For example, income 150000 and pay 50000 give a balance of 100000, still
                        // in the API unit. getDouble with 3 then converts each value before %.2f
                        // rounds it to two decimals.
                        balance = data.getIncomeTotal() - data.getPayTotal();
                        tvBalance.setText(String.format("%.2f", CooperationUtils.getDouble(balance, 3)));
                        tvIncome.setText(String.format("%.2f", CooperationUtils.getDouble(data.getIncomeTotal(), 3)));
                        tvOut.setText(String.format("%.2f", CooperationUtils.getDouble(data.getPayTotal(), 3)));
                    }
                });
    }
}
