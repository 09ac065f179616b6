/*
 * Draws one line of centred text on a solid rectangle filling its bounds. The Builder holds text
 * colour and font size. buildRect fixes these together with the text and background colour into a
 * new drawable. The intrinsic size is derived from the text paint, so a view with wrap_content
 * gets room for the text.
 */
package com.telnono.main.baseplatform.picture.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 画着一行文字的矩形图片：TextDrawable.builder().beginConfig().textColor(..).fontSize(..).endConfig().buildRect(text, 背景色)
 */
public class TextDrawable extends Drawable {
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint();

    private TextDrawable(Builder builder, String text, int color) {
        // Null text is kept as an empty string, so drawing and measuring never see null.
        this.text = text == null ? "" : text;
        // The builder's values are copied here. Changing the builder afterwards does not affect
        // drawables already built.
        textPaint.setColor(builder.textColor);
        textPaint.setTextSize(builder.fontSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bgPaint.setColor(color);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.drawRect(r, bgPaint);
        // The baseline is shifted so the glyphs sit vertically centred. If ascent is -30 and
        // descent is 8, the sum halved is -11, so the baseline goes 11 px below the centre.
        float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, r.exactCenterX(), y, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The width is the text width plus one font size, so half a font size of padding on each
        // side. Text 72 px wide at the default size of 36 gives 108.
        return (int) (textPaint.measureText(text) + textPaint.getTextSize());
    }

    @Override
    public int getIntrinsicHeight() {
        // The height is twice the font size, so 72 at the default size of 36.
        return (int) (textPaint.getTextSize() * 2);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        bgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The colour filter only reaches the text paint; the background keeps its colour.
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        /**
         * Default text colour is opaque white (ARGB) and the default font size is 36 px.
         */
        private int textColor = 0xffffffff;
        private int fontSize = 36;

        public Builder beginConfig() {
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder fontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
