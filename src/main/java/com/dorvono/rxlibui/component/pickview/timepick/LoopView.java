/*
 * Draws a vertical wheel of strings with the selected row centred between two divider lines, and
 * lets the user drag it to change the selection. A drag builds up a pixel offset. Each time that
 * offset passes half a row it becomes a whole-row step of mSelected. On release the offset snaps
 * back to zero and the listener gets the index. Row height comes from the paint's text size, so
 * setTextSize drives both measuring and drawing. setDataList and setInitPosition change the
 * selection without a callback.
 */
package com.dorvono.rxlibui.component.pickview.timepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：中间一行为选中项，上下拖动切换，松手后回调 LoopScrollListener
 */
public class LoopView extends View
{
    /**
     * Rows that fit in the measured height; onDraw paints one extra row above and one below so
     * that rows sliding in mid-drag are visible.
     */
    private static final int VISIBLE_COUNT = 5;
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFFAFAFAF;
    private static final int COLOR_LINE = 0xFFE5E5E5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mDataList = new ArrayList<>();
    private int mSelected;
    /**
     * Drag distance in pixels not yet turned into a selection step; it is brought back within half
     * a row whenever a step in that direction is possible, and reset to 0 on release.
     */
    private float mOffset;
    private float mLastY;
    private LoopScrollListener mLoopListener;

    public LoopView(Context context)
    {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTextSize(16);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 文字大小（sp） */
    public void setTextSize(int sizeSp)
    {
        if (sizeSp > 0)
        {
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics()));
            requestLayout();
            invalidate();
        }
    }

    public void setLoopListener(LoopScrollListener loopListener)
    {
        mLoopListener = loopListener;
    }

    public void setDataList(List<String> dataList)
    {
        mDataList = dataList == null ? new ArrayList<String>() : dataList;
        mSelected = clamp(mSelected);
        invalidate();
    }

    /** 设定选中项，不回调 */
    public void setInitPosition(int position)
    {
        mSelected = clamp(position);
        mOffset = 0;
        invalidate();
    }

    /**
     * Keeps a position inside the list: size 10 and position 12 gives 9, and position -3 gives 0.
     * An empty list gives 0, and onDraw and the release callback both skip that case.
     */
    private int clamp(int position)
    {
        return Math.max(0, Math.min(position, mDataList.size() - 1));
    }

    private float itemHeight()
    {
        // Row height is 2.2 times the text size: 48 px text gives 105.6 px rows, so onMeasure asks
        // for 528 px (five rows).
        return mPaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int height = (int) (itemHeight() * VISIBLE_COUNT);
        // Width follows the parent's spec; the height asks for five rows, but resolveSize lets an
        // exact spec or a smaller at-most limit win.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // Offset from a row's centre to the text baseline, so the glyphs sit vertically centred on
        // y.
        float baseline = -(mPaint.ascent() + mPaint.descent()) / 2f;
        // With VISIBLE_COUNT 5 this walks i from -3 to 3; rows outside the list are skipped.
        for (int i = -VISIBLE_COUNT / 2 - 1; i <= VISIBLE_COUNT / 2 + 1; i++)
        {
            int index = mSelected + i;
            if (index < 0 || index >= mDataList.size())
            {
                continue;
            }
            float y = centerY + i * itemHeight + mOffset;
            mPaint.setColor(i == 0 ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawText(mDataList.get(index), getWidth() / 2f, y + baseline, mPaint);
        }
        mPaint.setColor(COLOR_LINE);
        // The divider lines sit half a row above and below the centre and frame the selected row;
        // they do not move with mOffset.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float itemHeight = itemHeight();
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Keeps parents such as scroll views from taking the gesture away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // 下拉到上一项、上推到下一项，到头为止
                while (mOffset > itemHeight / 2 && mSelected > 0)
                {
                    // Example: row height 100 and offset 70 step to the previous item and leave
                    // the offset at -30. At the first or last item the loop stops, and the offset
                    // keeps growing until release.
                    mSelected--;
                    mOffset -= itemHeight;
                }
                while (mOffset < -itemHeight / 2 && mSelected < mDataList.size() - 1)
                {
                    mSelected++;
                    mOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drawn position snaps to the current row. The listener fires on every
                // release, even when the selection did not change, but never for an empty list.
                mOffset = 0;
                invalidate();
                if (mLoopListener != null && !mDataList.isEmpty())
                {
                    mLoopListener.onItemSelect(mSelected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
