/*
 * Input filter that rejects an insertion holding any ASCII char other than a letter, a digit or a
 * space. Chars from 128 up pass unchecked.
 */
package com.dorvono.dorvono.component.wordfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 限制只能有中文或者英文或者数字(本限制器已经限制空格键，不能再写空格键的限制，不然空格键永远被拒绝)
 */
public class SpecialLetterLimitFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Text inserted at the very start that begins with a space is trimmed at both ends before
		// checking, so " a1" at position 0 becomes "a1".
		if(dstart==0&&String.valueOf(source).startsWith(" ")){
			return isSpecialCode(String.valueOf(source).trim())?"":String.valueOf(source).trim();
		}else if(isSpecialCode(source.subSequence(start, end).toString())){
			return "";
		}else{
			return null;
		}
	}

	private boolean isSpecialCode(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (isSpecialCode(chars[i])) {
				return true;
			}
		}
		return false;
	}

	private boolean isSpecialCode(char c) {
		if(c==' '){
			return false;
		}else if(c<128){//ASCII的判断
			// 65 to 90, 97 to 122 and 48 to 57 are A–Z, a–z and 0–9; everything else in ASCII
			// except space is rejected.
			return !(64<c && c<91 || 96<c && c<123 || 47<c && c<58);
		}
		return false;
	}
}
