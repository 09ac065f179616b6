/*
 * A ViewGroup that creates one child per adapter item, lays the children out left to right and
 * wraps to a new line when the next one would pass the right padding. It observes the adapter and
 * rebuilds every child on each data change, which also resets the selection from the adapter's
 * initial picks. mSelected is the only source of each child's selected state. A click updates it,
 * refreshes all children, then calls the click listener and then the select listener.
 */
package com.dorvono.dorvono.component.flowlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签：子 View 由 ListAdapter 生成，一行放不下换行；可设为不选、单选、多选
 */
public class FlowTagLayout extends ViewGroup
{
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter mAdapter;
    /**
     * Any data change triggers a full rebuild, so children are never reused or updated in place.
     */
    private final DataSetObserver mObserver = new DataSetObserver()
    {
        @Override
        public void onChanged()
        {
            reloadData();
        }
    };
    /**
     * Read during reloadData and on each click; changing it does not rebuild, so set it before
     * setAdapter for the initial selections to follow it.
     */
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    private int mMaxSelect;
    /**
     * Selected adapter positions, which match child indexes because one child is added per item in
     * adapter order.
     */
    private final List<Integer> mSelected = new ArrayList<>();
    private OnTagClickListener mOnTagClickListener;
    private OnTagSelectListener mOnTagSelectListener;

    public FlowTagLayout(Context context)
    {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setTagCheckedMode(int tagMode)
    {
        mTagCheckMode = tagMode;
    }

    /** 多选时最多选几个，0 不限 */
    public void setMaxSelect(int maxSelect)
    {
        mMaxSelect = maxSelect;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener)
    {
        mOnTagClickListener = onTagClickListener;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener)
    {
        mOnTagSelectListener = onTagSelectListener;
    }

    public void setAdapter(ListAdapter adapter)
    {
        if (mAdapter != null)
        {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null)
        {
            adapter.registerDataSetObserver(mObserver);
        }
        reloadData();
    }

    /** 按适配器重建全部标签，选中状态取自 OnInitSelectedPosition */
    private void reloadData()
    {
        removeAllViews();
        mSelected.clear();
        if (mAdapter == null)
        {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++)
        {
            final int position = i;
            final View child = mAdapter.getView(i, null, this);
            boolean selected = mTagCheckMode != FLOW_TAG_CHECKED_NONE && mAdapter instanceof OnInitSelectedPosition
                    && ((OnInitSelectedPosition) mAdapter).isSelectedPosition(i);
            // In single mode only the first position the adapter reports as selected is kept; e.g.
            // picks at 1 and 4 select just 1.
            if (selected && (mTagCheckMode == FLOW_TAG_CHECKED_MULTI || mSelected.isEmpty()))
            {
                mSelected.add(i);
            }
            child.setSelected(mSelected.contains(i));
            LayoutParams lp = child.getLayoutParams();
            // Each child gets MarginLayoutParams copied from whatever params it carries, because
            // measuring and layout cast to MarginLayoutParams.
            addView(child, lp instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) lp)
                    : lp != null ? new MarginLayoutParams(lp) : generateDefaultLayoutParams());
            child.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onTagClick(child, position);
                }
            });
        }
    }

    private void onTagClick(View child, int position)
    {
        if (!isEnabled())
        {
            return;
        }
        // Single mode: clicking the selected tag deselects it, and clicking another tag moves the
        // selection to it.
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE)
        {
            boolean wasSelected = mSelected.contains(position);
            mSelected.clear();
            if (!wasSelected)
            {
                mSelected.add(position);
            }
        }
        else if (mTagCheckMode == FLOW_TAG_CHECKED_MULTI)
        {
            if (mSelected.contains(position))
            {
                // Removes by value; remove(int) would remove by index instead.
                mSelected.remove(Integer.valueOf(position));
            }
            else if (mMaxSelect <= 0 || mSelected.size() < mMaxSelect)
            {
                // Reached only below the cap; e.g. with a cap of 3 and 3 selected, a fourth click
                // does nothing, yet both listeners still fire.
                mSelected.add(position);
                // Sorting keeps the list ascending, as the select listener expects.
                java.util.Collections.sort(mSelected);
            }
        }
        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).setSelected(mSelected.contains(i));
        }
        if (mOnTagClickListener != null)
        {
            mOnTagClickListener.onItemClick(this, child, position);
        }
        if (mTagCheckMode != FLOW_TAG_CHECKED_NONE && mOnTagSelectListener != null)
        {
            // Listeners get a copy, so keeping or changing it does not affect the layout's
            // selection.
            mOnTagSelectListener.onItemSelect(this, new ArrayList<>(mSelected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means no wrapping; otherwise the usable width excludes horizontal
        // padding.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
            {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth + w > maxWidth && lineWidth > 0)
            {
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;
        // Width is the widest line plus padding unless the spec is EXACTLY; height is the summed
        // line heights plus padding, limited by the spec through resolveSize.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight(),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
            {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Uses the same wrap rule as onMeasure, so the lines match the measured height.
            if (x + w > maxRight && x > getPaddingLeft())
            {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p)
    {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams()
    {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p)
    {
        // Rejecting other params makes addView convert them, which keeps the casts in measure and
        // layout valid.
        return p instanceof MarginLayoutParams;
    }
}
