/*
 * Receives the mode that matched and the exact matched text when a link is tapped.
 */
package com.common.support.autoLinkTextView;

/**
 * 点击识别出的链接
 */
public interface AutoLinkOnClickListener {
    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
