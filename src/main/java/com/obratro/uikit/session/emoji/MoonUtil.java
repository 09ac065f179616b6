/*
 * Sets a TextView's text to the emoticon-rendered form of a string via
 * EmoticonUtil.getFaceOnlyText. A null value renders as empty text, and align is not read.
 */
package com.obratro.uikit.session.emoji;

import android.content.Context;
import android.widget.TextView;

import com.common.support.utils.emoticon.EmoticonUtil;

/**
 * 消息文字里的表情码（如 [微笑]）显示成表情图
 */
public class MoonUtil {

    /**
     * @param align 表情对齐方式（保留参数，表情与文字底部对齐）
     */
    public static void identifyFaceExpression(Context context, TextView textView, String value, int align) {
        textView.setText(EmoticonUtil.getFaceOnlyText(context, value == null ? "" : value));
    }
}
