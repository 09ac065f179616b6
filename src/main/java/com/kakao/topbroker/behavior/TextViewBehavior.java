/*
 * Fades the background of a TextView inside a CoordinatorLayout as the user scrolls vertically.
 * The behavior accepts every nested scroll and adds each scroll's consumed vertical distance to a
 * running offset kept on the instance. That offset sets the background alpha: fully transparent at
 * zero or below, and fully opaque once it reaches the view's height.
 */
package com.kakao.topbroker.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class TextViewBehavior extends CoordinatorLayout.Behavior<TextView> {

    private static final String TAG = "ToolbarAlphaBehavior";
    private int offset = 0;
    private int startOffset = 0;
    private int endOffset = 0;
    private Context context;


    public TextViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, TextView child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // The bounds are reset on every call, so the opaque point follows the child's current
        // height.
        startOffset=0;
        endOffset=child.getHeight();

        //上滑，dy为正，下滑dy为负
        offset+=dyConsumed;

        if (offset<=startOffset) {
            child.getBackground().setAlpha(0);
        }else if (offset>startOffset&&offset<endOffset){
            // Example: with a height of 200 and an offset of 50, the alpha is round(50/200*255) =
            // round(63.75) = 64.
            int alpha=Math.round(1f*(offset-startOffset)/endOffset*255);
            child.getBackground().setAlpha(alpha);
        }else if (offset>=endOffset){
            child.getBackground().setAlpha(255);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, TextView child, View directTargetChild, View target, int axes) {
        // Accepting every axis means horizontal scrolls also reach onNestedScroll, but only
        // dyConsumed changes the offset.
        return true;
    }

}
