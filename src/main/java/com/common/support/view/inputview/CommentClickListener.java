/*
 * Callbacks from the comment window for emoticon taps, extra buttons and send; returning true from
 * the first two skips the window's own handling.
 */
package com.common.support.view.inputview;

import android.view.View;

import com.common.support.utils.emoticon.Emoticon;

public interface CommentClickListener {
    boolean onEmoticonItemClick(Emoticon emoticon);

    boolean onOtherBtn(View view);

    boolean onSend(String str);
}
