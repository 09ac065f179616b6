/*
 * Shows the result of a submitted complaint: the chosen reason label and the typed text arrive as
 * intent extras and are copied into two text views. The screen sets no listeners and ignores
 * events.
 */
package com.kakao.second.cooperation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

public class ComplaintFinishActivity extends CBaseActivity {
	private TextView mTvResult;
	private TextView mTvContent;
	private String result;
	private String otherResult;

	/**
	 * The keys "result" and "other_result" must match the ones initData reads; either value may be
	 * null.
	 */
	public static void startSelf(Context context, String result, String otherResult) {
		Intent intent = new Intent(context, ComplaintFinishActivity.class);
		intent.putExtra("result", result);
		intent.putExtra("other_result", otherResult);
		context.startActivity(intent);
	}

	@Override
	public void initHeaderBar() {
		headerBar = new HeaderBar(this)
				.setTitle(getString(R.string.complaint_finish_title_club))
				.setLineVisibility(View.VISIBLE);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_complaint_finish);
	}

	@Override
	protected void initView() {
		mTvResult = (TextView) findViewById(R.id.tv_result);
		mTvContent = (TextView) findViewById(R.id.tv_content);
	}

	@Override
	protected void initData() {
		result = getIntent().getStringExtra("result");
		otherResult = getIntent().getStringExtra("other_result");
		// A missing extra shows an empty string rather than null.
		mTvResult.setText(result == null ? "" : result);
		mTvContent.setText(otherResult == null ? "" : otherResult);
	}

	@Override
	protected void setListener() {
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		// Only reports the tap to the VdsAgent instrumentation, since no view here is given a
		// click listener.
		VdsAgent.onClick(this, view);
	}

	@Override
	public void onReceive(BaseResponse msg) {
	}
}
