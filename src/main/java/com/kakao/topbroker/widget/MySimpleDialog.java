/*
 * A confirm dialog with a message and two buttons. Message, gravity and button labels set before
 * onCreate are kept in fields and applied in initview; set afterwards, they go straight to the
 * views as well. Both buttons send their clicks to the listener, which then owns dismissing, while
 * with no listener any click just closes the dialog.
 */
package com.kakao.topbroker.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.telnono.main.baseplatform.util.StringUtil;

public class MySimpleDialog extends Dialog implements View.OnClickListener {

	private TextView textView;
	private Button confirmButton, cancelButton;
	private String message = "";
	/**
	 * Stays null until setComfirmText is called, so the layout's own label is kept.
	 */
	private String confirmButtonMessage;
	private String cancelButtonMessage;
	private MySimpleDialogListener listener;
	/**
	 * Defaults to centred text until setTextGravity changes it.
	 */
	private int gravity = Gravity.CENTER;

	public MySimpleDialog(Context context, int theme,
			MySimpleDialogListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	public MySimpleDialog(Context context, MySimpleDialogListener listener) {
		super(context);
		this.listener = listener;
	}

	public void setText(String message) {
		this.message = StringUtil.nullOrString(message);
		if (textView != null) {
			textView.setText(this.message);
		}
	}

	public void setTextGravity(int gravity) {
		this.gravity = gravity;
		if (textView != null) {
			textView.setGravity(this.gravity);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysimpledialog_layout);
		initview();
	}

	private void initview() {
		textView = (TextView) findViewById(R.id.tv_content);
		if (message != null) {
			textView.setText(message);
			// Gravity is applied together with the message, so a value stored before creation
			// takes effect here.
			textView.setGravity(gravity);
		}
		confirmButton = (Button) findViewById(R.id.dialog_button_ok);
		if (confirmButtonMessage != null) {
			confirmButton.setText(confirmButtonMessage);
		}
		cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
		if (cancelButtonMessage != null) {
			cancelButton.setText(cancelButtonMessage);
		}
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public void setComfirmText(String confirmButtonMessage) {
		this.confirmButtonMessage = StringUtil.nullOrString(confirmButtonMessage);
		if (confirmButton != null) {
			confirmButton.setText(this.confirmButtonMessage);
		}
	}

	public void setCancelText(String cancelButtonMessage) {
		this.cancelButtonMessage = StringUtil.nullOrString(cancelButtonMessage);
		if (cancelButton != null) {
			cancelButton.setText(this.cancelButtonMessage);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// A listener must tell dialog_button_ok from dialog_button_cancel by id and call dismiss()
		// itself, since nothing here closes the dialog when a listener exists.
		if (listener != null) {
			listener.onClick(this, v);
		} else {
			this.dismiss();
		}
	}

	public interface MySimpleDialogListener {
		void onClick(MySimpleDialog dialog, View v);
	}
}
