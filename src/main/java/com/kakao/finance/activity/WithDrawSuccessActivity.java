/*
 * Confirmation page shown after a withdrawal request is submitted. It sets a title, and its
 * complete button just finishes this screen. There is no data to load, and the message handler
 * handles nothing.
 */
package com.kakao.finance.activity;

import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.view.HeadBar;
import com.telsarel.broker.R;

/**
 * 提现申请提交成功，点完成回到钱包
 */
public class WithDrawSuccessActivity extends BaseNewActivity {

	private Button btn_complete;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_withdraw_success);
	}

	@Override
	protected void initView() {
		headBar = (HeadBar) findViewById(R.id.title_head);
		btn_complete = (Button) findViewById(R.id.btn_complete);
		headBar.setTitleTvString(getString(R.string.withdraw_withdraw));
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		btn_complete.setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false marks every message as not handled.
		return false;
	}

	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Only the complete button is registered in setListener, so this is the only branch.
		if (v.getId() == R.id.btn_complete) {
			finish();
		}
	}
}
