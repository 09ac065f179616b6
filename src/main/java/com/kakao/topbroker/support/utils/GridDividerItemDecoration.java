/*
 * Adds right and bottom gaps to each grid cell and draws the divider drawables into them, skipping
 * cells on the last row or column. Both getItemOffsets and onDraw locate a cell from its adapter
 * position, taking position % spanCount as its column and position / spanCount as its row, which
 * matches the layout only when each item takes one span. For horizontal grids the two roles swap,
 * so row dividers and column dividers still follow the screen axes.
 */
package com.kakao.topbroker.support.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格分割线：行之间画横线，列之间画竖线，最后一行和最后一列不画
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private Drawable horizontalDivider;
    private Drawable verticalDivider;

    /**
     * @param orientation 网格方向 {@link GridLayoutManager#VERTICAL} / {@link GridLayoutManager#HORIZONTAL}
     */
    public GridDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
    }

    /**
     * 行与行之间的横线
     */
    public void setHorizontalDivider(Drawable horizontalDivider) {
        this.horizontalDivider = horizontalDivider;
    }

    /**
     * 列与列之间的竖线
     */
    public void setVerticalDivider(Drawable verticalDivider) {
        this.verticalDivider = verticalDivider;
    }

    /**
     * Any layout manager that is not a grid is treated as a single span, which puts every cell in
     * the last column.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean isLastRow(int position, int spanCount, int count) {
        // Rows is the ceiling of count / spanCount: 7 items in 3 spans give 3 rows, so position 6
        // is in the last row and positions 3 to 5 are not.
        int rows = (count + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        return position % spanCount == spanCount - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Views being removed or not yet bound report a position of -1 and get no added offsets.
        if (position < 0) {
            return;
        }
        int spanCount = getSpanCount(parent);
        boolean lastRow = isLastRow(position, spanCount, count);
        boolean lastColumn = isLastColumn(position, spanCount);
        if (orientation == GridLayoutManager.HORIZONTAL) {
            // 横向网格：span 是行
            boolean t = lastRow;
            lastRow = lastColumn;
            lastColumn = t;
        }
        int right = lastColumn || verticalDivider == null ? 0 : verticalDivider.getIntrinsicWidth();
        int bottom = lastRow || horizontalDivider == null ? 0 : horizontalDivider.getIntrinsicHeight();
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a fixed size,
        // such as a plain colour, so the offset is clamped to 0.
        outRect.set(0, 0, Math.max(right, 0), Math.max(bottom, 0));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);
            int spanCount = getSpanCount(parent);
            int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
            boolean horizontal = orientation == GridLayoutManager.HORIZONTAL;
            // Same swap as in getItemOffsets: in a horizontal grid the span axis is vertical.
            boolean lastRow = horizontal ? isLastColumn(position, spanCount) : isLastRow(position, spanCount, count);
            boolean lastColumn = horizontal ? isLastRow(position, spanCount, count) : isLastColumn(position, spanCount);
            if (horizontalDivider != null && !lastRow) {
                // Here a size of -1 is raised to 1 px, so a drawable without a fixed size is still
                // drawn as a one-pixel line.
                int h = Math.max(horizontalDivider.getIntrinsicHeight(), 1);
                // The line starts below the child's bottom margin, inside the gap reserved in
                // getItemOffsets, and spans only this child's width.
                int top = child.getBottom() + params.bottomMargin;
                horizontalDivider.setBounds(child.getLeft(), top, child.getRight(), top + h);
                horizontalDivider.draw(c);
            }
            if (verticalDivider != null && !lastColumn) {
                int w = Math.max(verticalDivider.getIntrinsicWidth(), 1);
                int left = child.getRight() + params.rightMargin;
                verticalDivider.setBounds(left, child.getTop(), left + w, child.getBottom());
                verticalDivider.draw(c);
            }
        }
    }
}
