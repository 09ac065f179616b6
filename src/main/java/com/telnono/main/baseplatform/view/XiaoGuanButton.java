/*
 * Button that sets its own background drawable and white text in the constructor. These calls run
 * after the superclass has applied the XML attributes, so they win over any background or
 * textColor given there.
 */
package com.telnono.main.baseplatform.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.telnono.main.baseplatform.R;

/**
 * 主题色按钮，不可用时变灰
 */
public class XiaoGuanButton extends AppCompatButton {

    public XiaoGuanButton(Context context) {
        this(context, null);
    }

    public XiaoGuanButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.xg_button_bg);
        setTextColor(0xffffffff);
    }
}
