/*
 * Lists five banks; tapping one returns the bank's display name under "bank" and a short code
 * under "code" to the caller with result code 4099, then closes the screen.
 */
package com.kakao.finance.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telnono.main.baseplatform.view.HeadBar;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.activity.BaseNewActivity;

/**
 * 选择银行
 */
public class BankChooseActivity extends BaseNewActivity{

	/**
	 * One row per bank, each wired to onClick in setListener.
	 */
	private LinearLayout icbc_ll,abc_ll,bc_ll,ccb_ll,cmbc_ll;
	private Button enter;


	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_bank);
	}

	@Override
	protected void initView() {
		headBar = (HeadBar) findViewById(R.id.title_head);
		icbc_ll = (LinearLayout) findViewById(R.id.icbc_ll);
		abc_ll = (LinearLayout) findViewById(R.id.abc_ll);
		bc_ll = (LinearLayout) findViewById(R.id.bc_ll);
		ccb_ll = (LinearLayout) findViewById(R.id.ccb_ll);
		cmbc_ll = (LinearLayout) findViewById(R.id.cmbc_ll);
		headBar.setTitleTvString(getString(R.string.select_an_account_bank));
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		icbc_ll.setOnClickListener(this);
		abc_ll.setOnClickListener(this);
		ccb_ll.setOnClickListener(this);
		bc_ll.setOnClickListener(this);
		cmbc_ll.setOnClickListener(this);
	}
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The mapping is icbc_ll to ICBC, abc_ll to ABC, bc_ll to BC, cmbc_ll to CMB and ccb_ll to
		// CBC. The display name comes from string resources, so it follows the app's locale.
		Intent intent = new Intent();
		if (v.getId() == R.id.icbc_ll) {
			intent.putExtra("bank", getString(R.string.bank_ICBC));
			intent.putExtra("code", "ICBC");
		}else if (v.getId() == R.id.abc_ll) {
			intent.putExtra("bank", getString(R.string.bank_abc));//农业
			intent.putExtra("code", "ABC");
		}else if (v.getId() == R.id.bc_ll) {
			intent.putExtra("bank", getString(R.string.bank_bc));
			intent.putExtra("code", "BC");
		}else if (v.getId() == R.id.cmbc_ll) {
			intent.putExtra("bank", getString(R.string.bank_cmb));
			intent.putExtra("code", "CMB");
		}else if (v.getId() == R.id.ccb_ll) {
			intent.putExtra("bank", getString(R.string.bank_cbc));
			intent.putExtra("code", "CBC");
		}
		// The result is set and the screen finished after each click, so only one choice is ever
		// returned per visit.
		setResult(4099,intent);
		finish();
		
	}
	

}
