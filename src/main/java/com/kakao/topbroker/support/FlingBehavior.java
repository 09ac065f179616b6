/*
 * AppBarLayout behavior that takes the fling direction from the latest nested pre-scroll instead
 * of from the fling velocity's sign. For negative-velocity flings from a RecyclerView, it reports
 * the fling as consumed once the first laid-out child's adapter position is above 3, so the app
 * bar does not react while the list is far from its top.
 */
package com.kakao.topbroker.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class FlingBehavior extends AppBarLayout.Behavior {

    /**
     * The threshold of how many child views are in the top after which we want
     * to cancel the fling in order to prevent the list scrolling back to top
     */
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    private boolean isPositive;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(final CoordinatorLayout coordinatorLayout, final AppBarLayout child,
                                 final View target, final float velocityX, final float velocityY, final boolean consumed) {
        float v = velocityY;
        // Forces the sign to match the last dy, so a velocity of 1200 after dy -5 becomes -1200. A
        // dy of 0 counts as negative.
        if ((v > 0 && !isPositive) || (v < 0 && isPositive)) {
            v = v * -1;
        }
        if (target instanceof RecyclerView && v < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // If the first child is at adapter position 5, that is above 3, so consumed is passed
            // as true.
            return super.onNestedFling(coordinatorLayout, child, target, velocityX, v, childAdapterPosition > TOP_CHILD_FLING_THRESHOLD);

        } else {
            return super.onNestedFling(coordinatorLayout, child, target, velocityX, v, consumed);
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy,
                                  int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Remembered for the next onNestedFling, which depends on a pre-scroll having come first.
        isPositive = dy > 0;
    }
}
