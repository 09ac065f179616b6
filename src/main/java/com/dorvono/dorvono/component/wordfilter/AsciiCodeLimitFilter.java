/*
 * Input filter that accepts an insertion only when every inserted char is at most 127; otherwise
 * it drops the whole insertion.
 */
package com.dorvono.dorvono.component.wordfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 限制字符只能为ASCII字符
 */
public class AsciiCodeLimitFilter implements InputFilter {
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// null keeps the source as typed. An empty source, as on deletion, counts as non-ASCII and
		// becomes "", which still lets the deletion happen.
		if(isStringAsciiCode(source.subSequence(start, end).toString())){
			return null;
		}else{
			return "";
		}
	}
	private boolean isStringAsciiCode(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Only values 0 to 127 are ASCII.
			if (chars[i] > 127) {
				return false;
			}
		}
		return true;
	}
}
