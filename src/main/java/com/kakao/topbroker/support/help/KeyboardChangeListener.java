/*
 * Detects the soft keyboard on each global layout pass by comparing the window's visible bottom
 * with the root view height. It notifies the listener only when the shown/hidden state flips.
 */
package com.kakao.topbroker.support.help;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 通过内容区可见高度的变化判断软键盘的弹出和收起
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * 可见区域比屏幕少于这个比例时认为键盘弹出
     */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    private final View contentView;
    private KeyBoardListener keyBoardListener;
    private boolean showing;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            // Creating the object is enough to start listening; if the content view is missing,
            // nothing is registered and onGlobalLayout never runs.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = contentView.getRootView().getHeight();
        int keyboardHeight = screenHeight - rect.bottom;
        // With a 1920 px root, the keyboard counts as shown once the hidden strip exceeds 288 px.
        boolean show = keyboardHeight > screenHeight * KEYBOARD_MIN_RATIO;
        // Layout passes that leave the state unchanged are ignored; the reported height is 0 when
        // hidden.
        if (show != showing) {
            showing = show;
            if (keyBoardListener != null) {
                keyBoardListener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
