package com.kakao.topbroker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class BrowserSwipeRefreshLayout  extends SwipeRefreshLayout {

    public BrowserSwipeRefreshLayout(Context context) {
        super(context);
    }

    public BrowserSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null by default, which leaves SwipeRefreshLayout's own check in effect.
     */
    private CanChildScrollUpCallback canChildScrollUpCallback;

    /**
     * Uses the callback's answer when one is set, otherwise the default logic.
     */
    @Override
    public boolean canChildScrollUp() {
        // A callback fully replaces the built-in check. Returning false lets the refresh gesture
        // start even when the child is not at its top.
        if (canChildScrollUpCallback != null) {
            return canChildScrollUpCallback.canSwipeRefreshChildScrollUp();
        }
        return super.canChildScrollUp();
    }

    /**
     * Classes that wish to override SwipeRefreshLayout's
     * {@link #canChildScrollUp()} method should implement this interface.
     */
    public interface CanChildScrollUpCallback {
        /**
         * Callback that should be implemented by general purpose views to
         * tell SwipeRefreshLayout that they can or can not scroll.
         */
        boolean canSwipeRefreshChildScrollUp();
    }

    /**
     * Set a callback to override {@link SwipeRefreshLayout#canChildScrollUp()}
     * method. Non-null callback will return the value provided by the
     * callback and ignore all internal logic.
     * @param callback Callback that should be called when
     * canChildScrollUp() is called.
     */
    public void setCanChildScrollUpCallback(CanChildScrollUpCallback callback) {
        // Passing null restores the default behaviour.
        canChildScrollUpCallback = callback;
    }

}
