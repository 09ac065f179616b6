/*
 * Callback that receives an edited EditText and its text after a change.
 */
package com.telnono.main.baseplatform.view;

import android.text.Editable;
import android.widget.EditText;

public interface EditCallBack {
	public void afterTextChanged(EditText et, Editable s);
}
