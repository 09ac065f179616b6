/*
 * Switches between two modes keyed on firstChar. A null firstChar means a loaded image drawn by
 * the round superclass; a non-null string means a coloured circle with that text, drawn in onDraw.
 * setUrl picks the mode and invalidates so onDraw repaints.
 */
package com.common.support.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.telnono.main.baseplatform.util.ImageLoaderUtils;

/**
 * 客户头像：有图片地址时显示图片，否则在按性别着色的圆上显示姓名的第一个字
 */
public class HeadImageView extends RoundImageView {
    /** 性别：1 男，2 女 */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    /**
     * Null in image mode. In letter mode it can be "" for a blank name, which draws only the
     * circle.
     */
    private String firstChar;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HeadImageView(Context context) {
        this(context, null);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUrl(String url, String name, int gender) {
        if (!TextUtils.isEmpty(url)) {
            firstChar = null;
            ImageLoaderUtils.loadUserImage(url, this);
        } else {
            // Trimming first means " 王" gives "王", and a name of only spaces gives "".
            firstChar = TextUtils.isEmpty(name) ? "" : name.trim().substring(0, Math.min(1, name.trim().length()));
            // Any gender other than 1 or 2 gets the grey.
            bgPaint.setColor(gender == GENDER_MALE ? 0xff5290ff : gender == GENDER_FEMALE ? 0xffff7a9c : 0xffb0bec5);
            // Clears a previously loaded image so the superclass holds no stale picture.
            setImageDrawable(null);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (firstChar == null) {
            super.onDraw(canvas);
            return;
        }
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, bgPaint);
        // Text size equals the radius: an 80 by 80 view gets a circle of radius 40 and 40-pixel
        // text.
        textPaint.setTextSize(r);
        // Moves the baseline so the middle of the glyph box sits on the vertical centre.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(firstChar, getWidth() / 2f, y, textPaint);
    }
}
