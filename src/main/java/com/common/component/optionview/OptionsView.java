/*
 * Form row that inflates its layout into itself, then applies the XML attributes. These set the
 * texts and hint, an optional top label and far-right text that stay hidden when unset, a toggle
 * hidden by default, an arrow shown by default, and an image shown only when one is given. Getters
 * expose the child views so callers can change them directly. The setters cover editability,
 * length limit, click handling and the enabled state of the right-hand part.
 */
package com.common.component.optionview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telsarel.broker.R;

/**
 * 表单的一行：左边标题（可带上方小标题），右边输入框/文字、最右文字、开关、图片和箭头
 */
public class OptionsView extends LinearLayout {
    private TextView leftTv;
    private TextView leftTopTv;
    private LinearLayout rightTvParent;
    private EditText rightTv;
    private TextView rightMostTv;
    private ToggleButton rightTb;
    private ImageView rightImgView;
    private ImageView rightArrow;

    public OptionsView(Context context) {
        this(context, null);
    }

    public OptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true places the layout's views under this LinearLayout, so the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.common_options_view, this, true);
        leftTv = (TextView) findViewById(R.id.ov_left_tv);
        leftTopTv = (TextView) findViewById(R.id.ov_left_top_tv);
        rightTvParent = (LinearLayout) findViewById(R.id.ov_right_parent);
        rightTv = (EditText) findViewById(R.id.ov_right_tv);
        rightMostTv = (TextView) findViewById(R.id.ov_right_most_tv);
        rightTb = (ToggleButton) findViewById(R.id.ov_right_tb);
        rightImgView = (ImageView) findViewById(R.id.ov_right_img);
        rightArrow = (ImageView) findViewById(R.id.ov_right_arrow);

        // attrs is null when the view is built from code; every attribute then takes the default
        // used in the calls below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OptionsView);
        leftTv.setText(a.getString(R.styleable.OptionsView_ov_leftText));
        setTextOrGone(leftTopTv, a.getString(R.styleable.OptionsView_ov_leftTopText));
        rightTv.setText(a.getString(R.styleable.OptionsView_ov_rightText));
        rightTv.setHint(a.getString(R.styleable.OptionsView_ov_rightHint));
        setTextOrGone(rightMostTv, a.getString(R.styleable.OptionsView_ov_rightMostText));
        // Defaults to not editable, so the right text acts as a label unless ov_rightEditable is
        // true.
        setRightTextEdit(a.getBoolean(R.styleable.OptionsView_ov_rightEditable, false));
        rightTb.setVisibility(a.getBoolean(R.styleable.OptionsView_ov_showToggle, false) ? VISIBLE : GONE);
        rightArrow.setVisibility(a.getBoolean(R.styleable.OptionsView_ov_showArrow, true) ? VISIBLE : GONE);
        // 0 means no image attribute was given; the image view then keeps the visibility set in
        // the layout.
        int img = a.getResourceId(R.styleable.OptionsView_ov_rightImage, 0);
        if (img != 0) {
            rightImgView.setImageResource(img);
            rightImgView.setVisibility(VISIBLE);
        }
        // A TypedArray must be recycled once its values have been read.
        a.recycle();
    }

    private static void setTextOrGone(TextView tv, String text) {
        tv.setText(text);
        // Only null hides the view; an empty string still shows it.
        tv.setVisibility(text == null ? GONE : VISIBLE);
    }

    /**
     * 上方小标题；由代码设字时也要显示
     */
    public TextView getLeftTopTv() {
        // Forced visible because the constructor hides this label when ov_leftTopText was not set.
        leftTopTv.setVisibility(VISIBLE);
        return leftTopTv;
    }

    public EditText getRightTv() {
        return rightTv;
    }

    public TextView getRightMostTv() {
        return rightMostTv;
    }

    public LinearLayout getRightTvParent() {
        return rightTvParent;
    }

    public ToggleButton getRightTb() {
        return rightTb;
    }

    public ImageView getRightArrow() {
        return rightArrow;
    }

    public ImageView getRightImgView() {
        return rightImgView;
    }

    public String getRightText() {
        return rightTv.getText().toString();
    }

    public void setRightText(String text) {
        rightTv.setText(text);
    }

    public void setRightArrowVisibility(int visibility) {
        rightArrow.setVisibility(visibility);
    }

    /**
     * 右边输入框最多 length 个字
     */
    public void setRightTextLength(int length) {
        // Replaces any filters already on the EditText; for example, length 11 stops input after
        // 11 characters.
        rightTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * 右边能否输入；不能输入时点击交给整行
     */
    public void setRightTextEdit(boolean editable) {
        // All four flags change together. When editable is false, the EditText takes no focus,
        // shows no cursor and is not clickable, so taps can reach the row.
        rightTv.setFocusable(editable);
        rightTv.setFocusableInTouchMode(editable);
        rightTv.setClickable(editable);
        rightTv.setCursorVisible(editable);
    }

    /**
     * 点击右边区域（文字不可输入时）
     */
    public void setRightTextLis(View.OnClickListener listener) {
        rightTvParent.setOnClickListener(listener);
        // Checked at call time, so setRightTextEdit(false) must come first for the field itself to
        // get the listener. Otherwise a focusable field keeps its own touch handling and only the
        // parent gets the listener.
        if (!rightTv.isFocusable()) {
            rightTv.setOnClickListener(listener);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        rightTv.setEnabled(enabled);
        rightTvParent.setEnabled(enabled);
        rightTb.setEnabled(enabled);
    }
}
