/*
 * ImageSpan that centres its drawable on the middle of the text's ascent-to-descent box. getSize
 * widens the line metrics so a tall drawable fits around that centre. draw translates the canvas
 * so the drawable's midpoint sits on it.
 */
package com.common.support.utils.emoticon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中的图片
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * With ascent -20 and descent 5, fontHeight is 25 and centerY is -8. A 40-pixel drawable then
     * pushes ascent to -28 and descent to 12. The returned width is the right edge of the
     * drawable's bounds.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = pfm.ascent + fontHeight / 2;
            fm.ascent = Math.min(pfm.ascent, centerY - drHeight / 2);
            fm.descent = Math.max(pfm.descent, centerY + drHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline. With ascent -20, descent 5 and a bounds bottom of 40, the drawable's
        // top lands at y - 7 - 20 = y - 27.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
