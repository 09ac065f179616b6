/*
 * Shows the static withdrawal-description layout under a header titled with the same string as the
 * withdraw screen's right header text. It registers no listeners and loads no data.
 */
package com.kakao.finance.activity;

import android.os.Message;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telnono.main.baseplatform.view.HeadBar;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.activity.BaseNewActivity;

public class WithdrawInfoActivity extends BaseNewActivity {
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_withdrawinfo);
	}

	@Override
	protected void initView() {
		headBar = (HeadBar) findViewById(R.id.title_head);
		headBar.setTitleTvString(R.string.wallet_withdraw_desc);
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Only reports the click to the analytics hook; no view is handled.
		VdsAgent.onClick(this, v);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

}
