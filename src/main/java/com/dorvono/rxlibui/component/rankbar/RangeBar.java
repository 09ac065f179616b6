/*
 * Draws a horizontal track with mTickCount evenly spaced stops and two thumbs that snap to stops,
 * with the left index never greater than the right. xOf and indexAt convert between tick index and
 * pixel x, and both use the same inset of padding plus thumb radius. A press picks one thumb, and
 * only that thumb moves until release. Both touch and setThumbIndices repaint the bar and report
 * the index pair to the listener.
 */
package com.dorvono.rxlibui.component.rankbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorvono.dorvono.utils.AbScreenUtil;
import com.telnono.main.baseplatform.R;

/**
 * 区间滑块：tickCount 个刻度，左右两个滑块各停在一个刻度上（左 ≤ 右），变化时回调两端刻度
 */
public class RangeBar extends View
{
    private static final int COLOR_BAR = 0xFFE5E5E5;
    private static final int COLOR_CONNECT = 0xFFFF6A00;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTickCount;
    private int mLeftIndex;
    private int mRightIndex;
    /**
     * Chosen on ACTION_DOWN and read on each later MOVE or UP, so the same thumb is dragged for
     * the whole gesture.
     */
    private boolean mDraggingLeft;
    private OnRangeBarChangeListener mListener;
    private final float mThumbRadius = AbScreenUtil.dip2px(12);

    public RangeBar(Context context)
    {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeBar);
        // There are always at least two ticks, so the divisor tickCount - 1 in xOf and indexAt is
        // never zero. The default is 5.
        mTickCount = Math.max(2, a.getInteger(R.styleable.RangeBar_tickCount, 5));
        a.recycle();
        // The thumbs start at both ends of the range.
        mRightIndex = mTickCount - 1;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener)
    {
        mListener = listener;
    }

    /** 设定两端刻度（夹到范围内，左不超过右）并回调 */
    public void setThumbIndices(int leftThumbIndex, int rightThumbIndex)
    {
        // Out-of-range values are clamped and a reversed pair is swapped. With 5 ticks, (7, -2)
        // becomes (4, 0) and is stored as left 0, right 4. The listener fires even when nothing
        // changed.
        int left = clamp(leftThumbIndex);
        int right = clamp(rightThumbIndex);
        mLeftIndex = Math.min(left, right);
        mRightIndex = Math.max(left, right);
        invalidate();
        notifyListener();
    }

    private int clamp(int index)
    {
        return Math.max(0, Math.min(index, mTickCount - 1));
    }

    private void notifyListener()
    {
        if (mListener != null)
        {
            mListener.onIndexChangeListener(this, mLeftIndex, mRightIndex);
        }
    }

    private float xOf(int index)
    {
        float start = getPaddingLeft() + mThumbRadius;
        float end = getWidth() - getPaddingRight() - mThumbRadius;
        // Example: width 300px, no padding, radius 36px, 5 ticks. Then start is 36 and end is 264,
        // so index 2 gives 36 + 228 * 2 / 4 = 150.
        return start + (end - start) * index / (mTickCount - 1);
    }

    private int indexAt(float x)
    {
        float start = getPaddingLeft() + mThumbRadius;
        float end = getWidth() - getPaddingRight() - mThumbRadius;
        // When there is no room between the insets (the view is narrower than a thumb), every
        // touch maps to tick 0 instead of dividing by a zero or negative span.
        if (end <= start)
        {
            return 0;
        }
        // Rounds to the nearest tick. With the numbers above, x = 100 gives 64 / 228 * 4 ≈ 1.12,
        // so tick 1.
        return clamp(Math.round((x - start) / (end - start) * (mTickCount - 1)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Width follows the parent's spec. Height asks for one thumb diameter plus vertical
        // padding, which resolveSize may reduce under an exact or at-most spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mThumbRadius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float cy = getHeight() / 2f;
        mPaint.setStrokeWidth(AbScreenUtil.dip2px(2));
        mPaint.setColor(COLOR_BAR);
        // The gray full track is drawn first, then the orange span between the thumbs over it,
        // then the thumbs on top.
        canvas.drawLine(xOf(0), cy, xOf(mTickCount - 1), cy, mPaint);
        mPaint.setColor(COLOR_CONNECT);
        canvas.drawLine(xOf(mLeftIndex), cy, xOf(mRightIndex), cy, mPaint);
        for (int index : new int[]{mLeftIndex, mRightIndex})
        {
            mPaint.setColor(COLOR_THUMB);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(xOf(index), cy, mThumbRadius, mPaint);
            mPaint.setColor(COLOR_CONNECT);
            // The same circle is drawn again as an orange ring using the 2dp stroke width set
            // above. Style goes back to FILL for the next thumb.
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(xOf(index), cy, mThumbRadius, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A disabled bar returns false, leaving the event to other views.
        if (!isEnabled())
        {
            return false;
        }
        int index = indexAt(event.getX());
        switch (event.getActionMasked())
        {
            // Ties go to the left thumb, except when both thumbs sit on the same tick and the
            // press is to its right. Then the right thumb is taken, so stacked thumbs can be
            // pulled apart in either direction.
            case MotionEvent.ACTION_DOWN:
                // 拖离手指较近的滑块
                mDraggingLeft = Math.abs(event.getX() - xOf(mLeftIndex)) <= Math.abs(event.getX() - xOf(mRightIndex))
                        && !(mLeftIndex == mRightIndex && event.getX() > xOf(mRightIndex));
                // Keeps a scrolling parent from taking over the gesture while a thumb is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The dragged thumb follows the finger but cannot pass the other one. Dragging the
                // left thumb to tick 4 while the right one is at 2 leaves left at 2.
                int left = mDraggingLeft ? Math.min(index, mRightIndex) : mLeftIndex;
                int right = mDraggingLeft ? mRightIndex : Math.max(index, mLeftIndex);
                // Redraws and calls back only when a thumb actually moved to another tick.
                if (left != mLeftIndex || right != mRightIndex)
                {
                    mLeftIndex = left;
                    mRightIndex = right;
                    invalidate();
                    notifyListener();
                }
                return true;
            // Other actions, such as cancel, go to the default View handling.
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnRangeBarChangeListener
    {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }
}
