/*
 * A dialog with a title, a text input and cancel/OK buttons, whose layout is built in onCreate.
 * Both buttons send their clicks to the one listener given at construction, which tells them apart
 * by view id and decides whether to dismiss. Views are looked up only once the dialog is created.
 * Before that, setTitle does nothing, while getEditText and setInputLimited would hit a null
 * field, so they belong after show().
 */
package com.kakao.topbroker.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.telnono.main.baseplatform.util.StringUtil;

public class EditTextDialog extends Dialog implements View.OnClickListener {
	private TextView tv_title;
	private EditText et_input;
	private Button dialog_button_cancel;
	private Button dialog_button_ok;

	/**
	 * Used without a null check in onClick, so it must be non-null or any button click throws.
	 */
	private EditTextDialogListener listener;

	public EditTextDialog(Context context, EditTextDialogListener listener) {
		super(context);
		this.listener = listener;
	}

	public EditTextDialog(Context context, int theme,
			EditTextDialogListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_edittext);
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_input = (EditText) findViewById(R.id.et_input);
		dialog_button_cancel = (Button) findViewById(R.id.dialog_button_cancel);
		dialog_button_ok = (Button) findViewById(R.id.dialog_button_ok);
		dialog_button_cancel.setOnClickListener(this);
		dialog_button_ok.setOnClickListener(this);
	}

	public void setTitle(String title) {
		if (tv_title != null) {
			tv_title.setText(StringUtil.getContentByField(title));
		}
	}

	public String getEditText() {
		// Trimmed before returning, so "  abc " gives "abc" and whitespace-only input gives "".
		return et_input.getText().toString().trim();
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		// Reports the click to the GrowingIO tracking agent before the listener runs.
		VdsAgent.onClick(this, view);
		// Nothing is dismissed here; the listener must call dismiss() itself.
		listener.onClick(this, view);
	}

	/**
	 * 输入的长度限制
	 */
	public void setInputLimited(int maxLength) {
		// A zero or negative length leaves the current filters as they are; otherwise setFilters
		// replaces every filter already on the field with this single length cap.
		if (maxLength > 0) {
			et_input.setFilters(new InputFilter[] {
					new InputFilter.LengthFilter(maxLength) });
		}
	}

	public interface EditTextDialogListener {
		void onClick(EditTextDialog dialog, View v);
	}
}
