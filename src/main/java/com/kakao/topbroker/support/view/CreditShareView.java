/*
 * Compound view whose only work is inflating its card layout into itself from both constructors;
 * it keeps no state and has no setters of its own.
 */
package com.kakao.topbroker.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.kakao.topbroker.R;

/**
 * 信用分享卡片：分数环、头像、姓名、等级和评估时间，背景为所选主题；整张截图后分享
 */
public class CreditShareView extends RelativeLayout {

    public CreditShareView(Context context) {
        this(context, null);
    }

    public CreditShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_credit_share, this);
    }
}
