/*
 * Input filter that caps the field at mMax chars and cuts an insertion down to the chars that
 * still fit.
 */
package com.dorvono.dorvono.component.wordfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 用于限制输入字符长度
 */
public class StringLengthLimit implements InputFilter {

	/** Maximum number of characters to allow in field */
    private final int mMax;

    /**
     * Constructor.
     * 
     * @param max
     *            maximum number of characters to allow
     */
    public StringLengthLimit(int max) {
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    	 	int keep = 0;
        int replacedLength=getLength(dest.subSequence(dstart, dend).toString());
        int originalLength = getLength(dest.toString());
        int destLength=getLength(source.subSequence(start, end).toString());
        // keep is the room left once the replaced range is freed. With max 5, dest "abcd", nothing
        // selected and "xyz" pasted, keep is 1 and only "x" is inserted.
        keep = mMax - (originalLength - replacedLength);

        // With no room left, the whole insertion is dropped. A non-positive mMax therefore blocks
        // all input.
        if (keep <= 0) {
            return "";
        } else if (keep >= destLength) {
            return null; // keep original
        }
        return source.subSequence(start, start + keep);
    }
    private int getLength(String str){
    		if(TextUtils.isEmpty(str)){
    			return 0;
    		}
    		return str.length();
    }
}
