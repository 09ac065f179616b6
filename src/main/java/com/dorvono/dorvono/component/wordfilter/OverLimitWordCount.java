/*
 * WordCountLimitFilter calls this when input is cut or dropped at its limit.
 */
package com.dorvono.dorvono.component.wordfilter;

public interface OverLimitWordCount {
	/**
	 * 超过字符限制数
	 */
	public void onHasOverLimitCount();
}
