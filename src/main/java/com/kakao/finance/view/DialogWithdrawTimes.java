/*
 * Shows a dialog whose only control is a close button, inflated in onCreate; clicks on it are
 * forwarded with the dialog to the WithDrawDialogListener supplied to the constructor, which
 * decides whether to dismiss it or act further.
 */
package com.kakao.finance.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telsarel.broker.R;

public class DialogWithdrawTimes extends Dialog implements View.OnClickListener {

	private Context context;
	private WithDrawDialogListener listener;
	private Button bt_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_withdraw_times);
		initView();
	}

	private void initView() {
		// The button exists only after onCreate, so nothing may touch bt_close earlier.
		bt_close = (Button) findViewById(R.id.bt_close);;

		bt_close.setOnClickListener(this);

	}

	public DialogWithdrawTimes(Context context, int theme, WithDrawDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}


	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// VdsAgent receives the click first, then the listener; a null listener makes every click
		// throw.
		listener.onClick(this, v);
	}

	public interface  WithDrawDialogListener {
		public void onClick(DialogWithdrawTimes dialog, View view);
	}

}
