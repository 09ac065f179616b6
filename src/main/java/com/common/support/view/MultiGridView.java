/*
 * Adds only pass-through constructors; all measuring and grid behaviour comes from the
 * baseplatform MultiGridView it extends.
 */
package com.common.support.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在列表中、显示全部行的九宫格，同 com.telnono.main.baseplatform.view.MultiGridView
 */
public class MultiGridView extends com.telnono.main.baseplatform.view.MultiGridView {

    public MultiGridView(Context context) {
        super(context);
    }

    public MultiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
