/*
 * Stops a price field from starting with a decimal point. beforeTextChanged records the text
 * before each edit. afterTextChanged puts that text back if the edit made the field begin with "."
 * when it did not before.
 */
package com.dorvono.dorvono.component.textwatch;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class PriceTextWatch implements TextWatcher{

	private EditText priceEt;//设置价格的EditText
	private String beforeEditStr;//修改前的字符串
	
	public PriceTextWatch(EditText et){
		priceEt=et;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		beforeEditStr=String.valueOf(s);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		if(s.toString().startsWith(".")){
			// An empty earlier value is not restored, so a "." typed into an empty field is left
			// in place.
			if(!TextUtils.isEmpty(beforeEditStr) && ! beforeEditStr.startsWith(".")){
				if(priceEt!=null){
					priceEt.setText(beforeEditStr);
				}
			}
		}
	}

}
