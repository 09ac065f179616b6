/*
 * A one-button tip dialog that shows a message. setText stores the text in a field and also
 * applies it to the view if the view already exists; initview applies the stored text when
 * onCreate runs, so setText works before or after show(). Tapping the confirm view notifies the
 * optional listener and then closes the dialog.
 */
package com.kakao.topbroker.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.telnono.main.baseplatform.util.StringUtil;

public class FreeBrokerTipDialog extends Dialog implements View.OnClickListener {

	private TextView textView;
	private String message = "";
	/**
	 * Stays null when built with the one- or two-argument constructors; onClick checks for that.
	 */
	private FreeBrokerDialogListener mListener;

	public FreeBrokerTipDialog(Context context) {
		super(context);
	}

	public FreeBrokerTipDialog(Context context, int theme) {
		super(context, theme);
	}

	public FreeBrokerTipDialog(Context context, int theme,
			FreeBrokerDialogListener listener) {
		super(context, theme);
		this.mListener = listener;
	}

	public void setText(String message) {
		this.message = StringUtil.nullOrString(message);
		if (textView != null) {
			textView.setText(this.message);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.free_broker_checktip_dialog);
		initview();
	}

	private void initview() {
		textView = (TextView) this.findViewById(R.id.tipText);
		if (message != null) {
			textView.setText(message);
		}
		TextView sureButton = (TextView) findViewById(R.id.sure);
		sureButton.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Only the confirm view registers this class as its listener, so this id check is the path
		// every handled click takes.
		if (v.getId() == R.id.sure) {
			if (mListener != null) {
				mListener.onClick(this, v);
			}
			// Runs whether or not a listener exists, so confirming always closes the dialog, even
			// after the listener has acted.
			dismiss();
		}
	}

	public interface FreeBrokerDialogListener {
		void onClick(FreeBrokerTipDialog dialog, View v);
	}
}
