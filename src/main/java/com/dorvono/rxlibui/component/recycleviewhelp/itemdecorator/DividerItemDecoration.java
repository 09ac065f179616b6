/*
 * Item decoration for linear lists that reserves gaps and paints solid bars: one above the first
 * item, one below each item except the last, and one below the last. Sizes come from Builder, and
 * getItemOffsets and onDraw apply the same rules by adapter position. The first position gets the
 * head bar, and the last position gets the tail bar in place of the middle one. getItemOffsets
 * switches to left/right offsets for horizontal LinearLayoutManager, while onDraw paints bars
 * above and below the children.
 */
package com.dorvono.rxlibui.component.recycleviewhelp.itemdecorator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖直列表分隔线：头部线、条目间线（可左右缩进）、尾部线；高度 < 0 表示不要这条线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    private static final int DEFAULT_COLOR = 0xFFE5E5E5;

    private final Paint mPaint = new Paint();
    private int headCut;
    private int tailCut;
    private int middleHeight;
    private int middleLeftMargin;
    private int middleRightMargin;
    private boolean showTopLine;
    private boolean showBottomLine;
    private DividerItemDecoration(Builder builder)
    {
        headCut = builder.headCut;
        tailCut = builder.tailCut;
        middleHeight = builder.middleHeight;
        // Negative margins are treated as zero. Heights keep their sign because a value below 0
        // means no bar.
        middleLeftMargin = Math.max(0, builder.middleLeftMargin);
        middleRightMargin = Math.max(0, builder.middleRightMargin);
        showTopLine = builder.showTopLine;
        showBottomLine = builder.showBottomLine;
        mPaint.setColor(builder.color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        boolean horizontal = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        // The head gap goes only before position 0, and only when it is enabled with a positive
        // height.
        int before = position == 0 && showTopLine && headCut > 0 ? headCut : 0;
        int after;
        // The last item gets the tail gap instead of the middle one. Example: head 10 shown,
        // middle 2, tail 5 shown, 3 items. Item 0 gets top 10 and bottom 2, item 1 gets bottom 2,
        // and item 2 gets bottom 5.
        if (position == count - 1)
        {
            after = showBottomLine && tailCut > 0 ? tailCut : 0;
        }
        else
        {
            after = Math.max(0, middleHeight);
        }
        // Horizontal linear layouts put the gaps on the left and right instead of the top and
        // bottom.
        if (horizontal)
        {
            outRect.set(before, 0, after, 0);
        }
        else
        {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);
            // Only children on screen are painted, each one by its adapter position, using the
            // same rules as the offsets.
            int position = parent.getChildAdapterPosition(child);
            if (position == 0 && showTopLine && headCut > 0)
            {
                c.drawRect(parent.getPaddingLeft(), child.getTop() - headCut, parent.getWidth() - parent.getPaddingRight(), child.getTop(), mPaint);
            }
            if (position == count - 1)
            {
                if (showBottomLine && tailCut > 0)
                {
                    c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + tailCut, mPaint);
                }
            }
            else if (middleHeight > 0)
            {
                // Middle bars are the only ones indented by the margins. Head and tail bars span
                // the full padded width.
                c.drawRect(parent.getPaddingLeft() + middleLeftMargin, child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight() - middleRightMargin, child.getBottom() + middleHeight, mPaint);
            }
        }
    }

    public static class Builder
    {
        /**
         * Builder defaults: no head or tail bar (-1), a 1px middle bar, both end bars enabled once
         * given a positive height, and a light gray color.
         */
        private int headCut = -1;
        private int tailCut = -1;
        private int middleHeight = 1;
        private int middleLeftMargin;
        private int middleRightMargin;
        private boolean showTopLine = true;
        private boolean showBottomLine = true;
        private int color = DEFAULT_COLOR;

        /**
         * The context is not used.
         */
        public Builder(Context context)
        {
        }

        public Builder setHeadCut(int headCut)
        {
            this.headCut = headCut;
            return this;
        }

        public Builder setTailCut(int tailCut)
        {
            this.tailCut = tailCut;
            return this;
        }

        public Builder setMiddleHeight(int middleHeight)
        {
            this.middleHeight = middleHeight;
            return this;
        }

        public Builder setMiddleLeftMargin(int middleLeftMargin)
        {
            this.middleLeftMargin = middleLeftMargin;
            return this;
        }

        public Builder setMiddleRightMargin(int middleRightMargin)
        {
            this.middleRightMargin = middleRightMargin;
            return this;
        }

        public Builder showTopLine(boolean showTopLine)
        {
            this.showTopLine = showTopLine;
            return this;
        }

        public Builder showBottomLine(boolean showBottomLine)
        {
            this.showBottomLine = showBottomLine;
            return this;
        }

        public DividerItemDecoration build()
        {
            return new DividerItemDecoration(this);
        }
    }
}
