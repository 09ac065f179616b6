/*
 * Shows the result of a failed scan. initView replaces the hint with the optional "errorStr" extra
 * when one is present, and the confirm button only finishes the activity.
 */
package com.kakao.topbroker.control.scan;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

public class ActivityScanFail extends CBaseActivity {

	private Button btn_confirm;
	private TextView tv_error_hint;
	
	@Override
	public void initHeaderBar() {
		super.initHeaderBar();
		headerBar = new HeaderBar(this).setTitle(R.string.scan_result).
				setLineVisibility(View.VISIBLE);
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		// Only forwards the click to the tracking agent; the confirm button has its own listener.
		VdsAgent.onClick(this, v);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_scan_fali);
	}

	@Override
	protected void initView() {
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		tv_error_hint = (TextView) findViewById(R.id.tv_error_hint);
		
		String errorStr = getIntent().getStringExtra("errorStr");
		// Without the extra, the layout's own hint text stays. That is the case when
		// ActivityScan.fail() opens this screen.
		if(errorStr != null){
			tv_error_hint.setText(errorStr);
		}
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onReceive(BaseResponse message) {
	}

	@Override
	protected void setListener() {
		
	}
}
