/*
 * Shows one withdrawal record passed in the intent as the Serializable extra "transferOut": the
 * amount with a minus sign, the status name and the creation time. It makes no request, and a
 * missing extra leaves the text views as the layout defines them.
 */
package com.kakao.finance.activity;

import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.kakao.finance.vo.CashOutBean;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

/**
 * 提现（转出）详情：金额、状态、时间，数据由列表传入（transferOut）
 */
@Deprecated
public class OutDetailActivity extends CBaseActivity {

    private TextView tvMoney;
    private TextView tvStatus;
    private TextView tvTime;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_out_detail);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle(R.string.withdraw_detail_title);
    }

    @Override
    protected void initView() {
        tvMoney = findViewById(R.id.tv_out_money);
        tvStatus = findViewById(R.id.tv_out_status);
        tvTime = findViewById(R.id.tv_out_time);
    }

    @Override
    protected void initData() {
        CashOutBean bean = (CashOutBean) getIntent().getSerializableExtra("transferOut");
        if (bean != null) {
            // The minus sign is prepended as text to the value from the one-argument getDouble.
            tvMoney.setText("-" + CooperationUtils.getDouble(bean.getAmount()));
            tvStatus.setText(bean.getStatusName());
            tvTime.setText(bean.getCreateTime());
        }
    }

    /**
     * No listeners are set, because the screen only displays data.
     */
    @Override
    protected void setListener() {
    }
}
