/*
 * Input filter that caps the field at mMax units, as counted by AbStringUtils.getWordLength. It
 * cuts an insertion down to the part that fits and tells an optional OverLimitWordCount whenever
 * input is cut or dropped.
 */
package com.dorvono.dorvono.component.wordfilter;

import android.text.InputFilter;
import android.text.Spanned;

import com.dorvono.dorvono.utils.AbStringUtils;

public class WordCountLimitFilter implements InputFilter {

	/** Maximum number of characters to allow in field */
    private final int mMax;
    
   /**
    * Optional listener, which may stay null; it is set by the second constructor or by the setter.
    */
   private OverLimitWordCount mOverLimitWordCount;
   
   
    
    public void setOverLimitWordCount(
			OverLimitWordCount mOverLimitWordCount) {
		this.mOverLimitWordCount = mOverLimitWordCount;
	}

    /**
     * Constructor.
     * 
     * @param max
     *            maximum number of characters to allow
     */
    public WordCountLimitFilter(int max) {
        mMax = max;
    }
    
    public WordCountLimitFilter(int max,OverLimitWordCount overLimitWordCount) {
        mMax = max;
        this.mOverLimitWordCount=overLimitWordCount;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    	 	int keep = 0;
        int replacedLength=AbStringUtils.getWordLength(dest.subSequence(dstart, dend).toString());
        int originalLength = AbStringUtils.getWordLength(dest.toString());
        int destLength=AbStringUtils.getWordLength(source.subSequence(start, end).toString());
        // keep is the room left once the replaced range is freed. With max 10, a current length of
        // 9 and nothing replaced, keep is 1.
        keep = mMax - (originalLength - replacedLength);

        if (keep <= 0) {//字符数已经超过,直接替换
        		if(mOverLimitWordCount != null){
        			mOverLimitWordCount.onHasOverLimitCount();
        		}
            return "";
        } else if (keep >= destLength) {
            return null; // keep original
        }
        // Adds up per-char lengths from AbStringUtils.getACharLength and stops at the first char
        // that would push the total past keep, so the kept prefix ends just before it.
        int i=start;
        int len=0;
        while(i<=end){
        		len+=AbStringUtils.getACharLength(source.charAt(i));
        		if(len>keep){
        			break;
        		}
        		i++;
        }
        // The callback fires on a cut as well as on a full drop, but not when the insertion fits.
        if(mOverLimitWordCount != null){
        		mOverLimitWordCount.onHasOverLimitCount();
		}
        return source.subSequence(start, i);
    }
}
