/*
 * Shows adapter-supplied tags in a single row, left to right with a fixed gap, and hides any tag
 * that does not fit instead of wrapping. setAdapter registers an observer and builds one child per
 * adapter item; each data change removes and rebuilds all children. onMeasure sizes the row, then
 * onLayout places or hides each child.
 */
package com.dorvono.dorvono.component.flowlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.dorvono.dorvono.utils.AbScreenUtil;

/**
 * 显示标签,当行满时,隐藏
 */
public class LineTagContainer extends ViewGroup {

    private ListAdapter mAdapter;
    private DataChangeObserver mObserver;
    /**
     * Gap in pixels added after every placed tag, converted from 5 dp when the view is created.
     */
    private int mSpace = AbScreenUtil.dip2px(5.0F);

    public LineTagContainer( Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams( AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure( int widthMeasureSpec,  int heightMeasureSpec) {
        // Desired width is 0, so under a wrap_content (AT_MOST) spec the width resolves to 0; only
        // an exact spec gives the row room.
        int tempWidth = resolveSize(0, widthMeasureSpec);
        int tempHeight = 0;
        int paddingLeft = getPaddingLeft(); // 判断每个对象空出左内边距
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            final LayoutParams layoutParams = child.getLayoutParams();
            int childWidthMeasureSpec = getChildMeasureSpec(
                    widthMeasureSpec, paddingLeft + paddingRight, layoutParams.width);
            int childHeightMeasureSpec = getChildMeasureSpec(
                    heightMeasureSpec, paddingTop + paddingBottom, layoutParams.height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            // Overwritten on each pass, so the height is the last child's height plus vertical
            // padding: a 24px child with 4px top and bottom gives 32, and with no children it
            // stays 0.
            tempHeight = child.getMeasuredHeight() + paddingTop + paddingBottom;
        }
        setMeasuredDimension(tempWidth, tempHeight);
    }

    @Override
    protected void onLayout( boolean changed,  int l,  int t,  int r,  int b) {
        int width = r - l;
        int currentW = getPaddingLeft();
        int currentH = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            // Each child must be a RelativeLayout or this cast throws; drawLayout adds adapter
            // views cast the same way.
            RelativeLayout child = (RelativeLayout) this.getChildAt(i);
            final LayoutParams layoutParams = child
                    .getLayoutParams();
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // The gap counts even after the last tag. With width 300, gap 10 and tags 120,
                // 150, 40, the running sums are 130 and 290, which fit, then 340, which does not,
                // so the third tag is hidden. The loop keeps going, so a later narrower tag can
                // still fit. A hidden tag is skipped on later passes until the views are rebuilt.
                if (currentW + childWidth + mSpace > width) {// 当前行放不下时隐藏，不换行
                    child.setVisibility(View.GONE);
                } else {
                    child.layout(currentW, currentH, currentW + childWidth,
                            currentH + childHeight);
                    currentW += (childWidth + mSpace);
                }
            }
        }
    }

    public void setAdapter(BaseAdapter adapter) {//通过baseAdapter来显示标签
        // Unregisters from the previous adapter first so that it no longer triggers rebuilds; a
        // null argument only detaches and leaves the current children in place.
        if (mAdapter != null && mObserver != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter = null;
        }

        if (adapter != null) {
            mAdapter = adapter;

            if (mObserver == null) {
                mObserver = new DataChangeObserver();
            }

            mAdapter.registerDataSetObserver(mObserver);

            drawLayout();
        }
    }

    private void drawLayout() {
        if (mAdapter == null) {
            return;
        }

        // Rebuilds from scratch: getView is passed no view to reuse.
        removeAllViews();

        for (int i = 0; i < mAdapter.getCount(); i++) {
            addView((RelativeLayout) mAdapter.getView(i, null, null));
        }
    }

    class DataChangeObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            drawLayout();
        }
    }
}
