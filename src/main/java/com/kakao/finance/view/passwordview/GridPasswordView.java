/*
 * EditText for a six-digit numeric password that hides its real text and paints its own boxes and
 * dots. init fixes the input type, a six-character limit, a transparent text color and the paints,
 * and it attaches a watcher that reports each change, and each full entry, to the listener. onDraw
 * uses only the text length, so the digits themselves never reach the screen.
 */
package com.kakao.finance.view.passwordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 六位数字交易密码输入框：画成六个格子，每输入一位显示一个圆点
 */
public class GridPasswordView extends EditText {
    private static final int PASSWORD_LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        super(context);
        init();
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Replaces any filters set in XML. Input beyond six characters is dropped, so the text
        // length stays between 0 and 6.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.WHITE);
        // Transparent text keeps the digits hidden even if the base class were to draw them.
        setTextColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        dotPaint.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, changes are not reported.
                if (listener == null) {
                    return;
                }
                String value = s.toString();
                // Fires on every change, including clearPassword, which reports "".
                listener.onChanged(value);
                // Fires on each change that leaves exactly six characters. A seventh digit is
                // blocked by the filter, so it does not fire again until a digit is removed and
                // typed again.
                if (value.length() == PASSWORD_LENGTH) {
                    listener.onMaxLength(value);
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 输入框获得焦点并弹出数字键盘
     */
    public void forceInputViewGetFocus() {
        // Focusability is forced on first, because requestFocus fails on a view that cannot take
        // focus. SHOW_IMPLICIT is a soft request, so the system may still decline to show the
        // keyboard.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void clearPassword() {
        setText("");
    }

    /**
     * super.onDraw is not called, so the base text, hint and cursor are never drawn; only the grid
     * and the dots appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) PASSWORD_LENGTH;
        // Insetting the border by half the stroke width keeps its outer edge from being clipped at
        // the view bounds.
        float half = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        // Five dividers split the box into six cells, e.g. at 100, 200 and so on up to 500 for a
        // 600px-wide view.
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, getHeight(), borderPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        // The dot radius is an eighth of the smaller of cell width and height: a 600x100px view
        // gives 100px cells and 12.5px dots centered at x = 50, 150 and so on.
        float radius = Math.min(cell, getHeight()) / 8;
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, dotPaint);
        }
    }

    public interface OnPasswordChangedListener {
        /**
         * 每次输入或删除一位
         */
        void onChanged(String psw);

        /**
         * 输满六位
         */
        void onMaxLength(String psw);
    }
}
