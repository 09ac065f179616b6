/*
 * Loading dialog that touching outside does not dismiss; setMessage stores text, and onCreate,
 * after inflating load_dialog, puts that text into the msg view.
 */
package com.telnono.main.baseplatform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.telnono.main.baseplatform.R;

public class LoadDialog extends AlertDialog {

	Context mContext;

	public LoadDialog(Context context) {
		super(context, R.style.loaddialog);
		mContext = context;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_dialog);
		msg_text = (TextView) this.findViewById(R.id.msg);
		if (tips != null) {
			msg_text.setText(tips);
		}

	}

	TextView msg_text;

	/**
	 * Takes effect only if called before the dialog is first created, since only onCreate reads
	 * tips.
	 */
	public void setMessage(String msg) {
		this.tips = msg;
	}

	private String tips;

}
