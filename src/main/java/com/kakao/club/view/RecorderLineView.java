/*
 * Draws recording segments as a row of horizontal bars, each as long as its share of maxLength,
 * with a gap of lineSpace between bars. A caller adds a zero-length bar with addLineItem when a
 * segment starts, feeds its growing duration to refreshUi, and can drop it with removeLastItem.
 * refreshUi and removeLastItem redraw the view; addLineItem does not. A translucent background
 * shows only while at least one segment exists.
 */
package com.kakao.club.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbScreenUtil;

import java.util.ArrayList;

/**
 * 分段录音时长进度线
 */

public class RecorderLineView extends View {

    //线与线之间的距离
    private int lineSpace = AbScreenUtil.dip2px(2);
    /**
     * Holds segment durations in order; the last entry is the segment currently being updated.
     */
    private ArrayList<Integer> mList = new ArrayList<>();
    /**
     * setMaxLength keeps this at 1 or more, so getItemPx never divides by zero.
     */
    private int maxLength = 1;

    private Paint paintProgress = new Paint();


    public RecorderLineView(Context context) {
        this(context, null);
    }

    public RecorderLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecorderLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paintProgress.setColor(getResources().getColor(R.color.sys_blue));
        paintProgress.setStrokeWidth(AbScreenUtil.dip2px(6));
        paintProgress.setAntiAlias(true);

    }

    public void setPaintColor(int color) {
        paintProgress.setColor(color);
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);


        if (isEmpty()) {
            canvas.drawColor(Color.TRANSPARENT);
        } else {
            canvas.drawColor(getResources().getColor(R.color.transparent_alpha40));
        }

        int startX = 0;


        for (int i = 0; i < mList.size(); i++) {
            int px = getItemPx(mList.get(i));
            // Bars are drawn at y = 0, so the 6dp stroke is centred on the top edge and about half
            // its width falls above the view.
            canvas.drawLine(startX, 0, startX + px, 0, paintProgress);
            startX = startX + px + lineSpace;
        }
    }

    public void setMaxLength(int length) {

        maxLength = Math.max(1, length);
    }

    public void addLineItem() {
        // No redraw happens here; the new bar has zero length until refreshUi sets a duration.
        mList.add(0);
    }

    /**
     * 刷新ui
     */
    public void refreshUi(int index, int duration) {
        // Replaces the last entry rather than adding to it, so duration must be that segment's
        // total so far; an empty list leaves everything unchanged.
        if (AbPreconditions.checkNotEmptyList(mList)) {
            mList.remove(mList.size() - 1);
            mList.add(duration);

            invalidate();

        }
    }


    /**
     * view 占比
     */
    private int getItemPx(int duration) {

        // 1.0 forces floating-point division. The width is UI_WIDTH minus one gap per bar after
        // the first: with UI_WIDTH 1080, three bars and a 4px gap, 1072px remain, so 15000 of
        // maxLength 60000 gives (int)(0.25 * 1072) = 268px.
        return (int) (1.0 * duration / maxLength * (BaseLibConfig.UI_WIDTH - lineSpace * Math.max(mList.size() - 1, 0)));
    }


    /**
     * 删除list最后一个item
     */
    public void removeLastItem() {
        if (AbPreconditions.checkNotEmptyList(mList)) {
            mList.remove(mList.size() - 1);

            invalidate();
        }
    }

    public void endRecoderUi(int duration) {

        // Stores the final duration in the last segment, then sums every segment to log the total
        // recorded time.
        refreshUi(0, duration);

        int hasUsedTime = 0;
        for (int i = 0; i < mList.size(); i++) {
            hasUsedTime = hasUsedTime + mList.get(i);
        }

        Log.d("hasUsedTime--view", String.valueOf(hasUsedTime));
    }


    public boolean isEmpty() {
        return mList == null || mList.size() == 0;
    }
}
