/*
 * Input filter that caps the field by its byte length in the platform default charset, not by char
 * count, and cuts an insertion down to the bytes that still fit.
 */
package com.dorvono.dorvono.component.wordfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 用于限制输入byte字符的长度
 */
public class ByteLengthFilter implements InputFilter {

	/** Maximum number of bytes to allow in field */
	private final int mMax;

	/**
	 * Constructor.
	 * 
	 * @param max
	 *            maximum number of bytes to allow
	 */
	public ByteLengthFilter(int max) {
		mMax = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		int keep = 0;
		int replacedLength = getLength(dest.subSequence(dstart, dend)
				.toString());
		int originalLength = getLength(dest.toString());
		int destLength = getLength(source.subSequence(start, end).toString());
		// keep is the byte room left once the replaced range is freed. For example, max 10 with a
		// field of 8 bytes, 2 of them being replaced, gives keep 4.
		keep = mMax - (originalLength - replacedLength);

		if (keep <= 0) {
			return "";
		} else if (keep >= destLength) {
			// keep original
			return null;
		}
		int i = start;
		int len = 0;
		// Walks the insertion one code point at a time, taking a high surrogate together with the
		// next char so a pair stays whole. It stops before the first code point that would exceed
		// keep.
		while (i < end) {
			int n = Character.isHighSurrogate(source.charAt(i)) && i + 1 < end ? 2 : 1;
			len += source.subSequence(i, i + n).toString().getBytes().length;
			if (len > keep) {
				break;
			}
			i += n;
		}
		return source.subSequence(start, i);
	}

	private int getLength(String str) {
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		return str.getBytes().length;
	}
}
