/*
 * Shows a message with two buttons; the layout and views are created in onCreate, and every click
 * on either button is passed, together with the dialog, to the TraderErrorListener given at
 * construction, which tells the buttons apart by the View and can dismiss the dialog itself.
 * setData reads the view fields, so it works only after onCreate has run, for example after
 * show().
 */
package com.kakao.finance.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telsarel.broker.R;

public class DialogTraderError extends Dialog implements View.OnClickListener {

	private Context context;
	private TraderErrorListener listener;
	/**
	 * Public and null until initView() runs, so callers may restyle the buttons only after the
	 * dialog is created.
	 */
	public  Button bt_left;
	public Button bt_right;
	public TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_traderpwd_error);
		initView();
	}

	private void initView() {
		bt_left =  (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_content = (TextView) findViewById(R.id.tv_content);

		bt_left.setOnClickListener(this);
		bt_right.setOnClickListener(this);

	}

	/**
	 * theme is the style resource handed to Dialog; the views are not built here but in onCreate.
	 */
	public DialogTraderError(Context context, int theme, TraderErrorListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * Any null argument is passed straight to setText; calling this before onCreate throws because
	 * the views are still null.
	 */
	public void setData(String content,String btnLeftText,String btnRightText)
	{
		tv_content.setText(content);
		bt_right.setText(btnRightText);
		bt_left.setText(btnLeftText);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The listener is not null-checked, so a dialog built with a null listener throws on any
		// button click.
		listener.onClick(this, v);
	}
	
	public interface TraderErrorListener {
		public void onClick(DialogTraderError dialog, View view);
	}

}
