/*
 * Fires a link only when the finger lifts before the system long-press timeout, leaving longer
 * presses to the TextView. ACTION_DOWN records the time and highlights the link under the finger.
 * ACTION_UP clicks that link or not, and clears the highlight either way. getInstance hands out
 * one shared instance, so downTime holds the latest down event on any TextView that uses it.
 */
package com.telnono.main.baseplatform.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 链接点击，但按住超过长按时长后松手不算点击（留给 TextView 的长按，如复制）
 */
public class LongClickLinkMovementMethod extends LinkMovementMethod {
    private static LongClickLinkMovementMethod sInstance;
    private long downTime;

    public static LongClickLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LongClickLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = event.getEventTime();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Turns the touch point into text-layout coordinates by removing the padding and
            // adding the scroll position.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            // Character offset under the finger. Any ClickableSpan covering it counts as a hit,
            // and only the first one found is used.
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // Example: with a 500 ms timeout, a 300 ms tap calls onClick; a 700 ms press
                    // only clears the highlight.
                    if (event.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()) {
                        links[0].onClick(widget);
                    }
                    Selection.removeSelection(buffer);
                } else {
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                }
                // Returns true so the superclass does not also handle a touch that landed on a
                // link.
                return true;
            }
            // A touch outside any link clears an old highlight before the default handling runs.
            Selection.removeSelection(buffer);
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
