/*
 * Keeps an EditText to decimal input from within onTextChanged. It cuts fraction digits beyond
 * digit, turns a lone "." into "0.", and drops a leading zero that is not followed by a point.
 * When max is set, it restores the previous text and shows a toast if the value goes above max.
 * Each setText here calls this watcher again with the changed text, and pre records the text after
 * every pass.
 */
package com.kakao.topbroker.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.kakao.topbroker.R;
import com.dorvono.dorvono.utils.AbToast;

public class DecimalTextWatcher implements TextWatcher {

	private EditText editText;
	private Context context;
	private int digit;
	/**
	 * -1 means no maximum; only the four-argument constructor sets it.
	 */
	private float max = -1;
	private String pre;

	public DecimalTextWatcher(Context context, EditText editText, int digit) {
		this.context = context;
		this.editText = editText;
		this.digit = digit;
	}

	public DecimalTextWatcher(Context context, EditText editText, int digit,float max) {
		this.context = context;
		this.editText = editText;
		this.digit = digit;
		this.max = max;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.toString().contains(".")) {
            // last counts the digits after the point: "12.345" with digit 2 gives 3, so the text
            // is cut to "12.34".
            int last = s.length() - (s.toString().indexOf(".") + 1);
            if (last > digit) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + digit + 1);
				// This setText starts a nested pass of this watcher on the shortened text, and
				// that pass runs the remaining checks.
				editText.setText(s);
				editText.setSelection(s.length());
            }
        }
		if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
			editText.setText(s);
			editText.setSelection(2);
        }

        // "05" is cut to "0", while "0.5" is kept because its second character is the point.
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
				editText.setText(s.subSequence(0, 1));
				editText.setSelection(1);
                return;
            }
        }

		if (max!=-1){
			String str=editText.getText().toString();
			float value=max;
			if(!TextUtils.isEmpty(str)){
				// Reads the field rather than s, so the value checked is whatever any earlier
				// setText left; an empty field falls back to max and passes the check.
				value=Float.valueOf(str);
			}

			if (this.max < value) {
				// 超过最大值时恢复为上一次的输入
				String previous = pre == null ? "" : pre;
				editText.setText(previous);
				editText.setSelection(previous.length());
				AbToast.show(context.getString(R.string.coupon_tip_max_value) + max);
			}
		}
		// Runs after any nested pass as well, so the last write leaves the field's final text
		// here.
		pre = editText.getText().toString();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
