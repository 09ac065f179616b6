/*
 * ListView subclass that only forwards both constructors to ExpandedListView, so all measuring
 * comes from that class.
 */
package com.kakao.topbroker.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.kakao.club.view.ExpandedListView;

/**
 * 嵌在 ScrollView/列表项里的 ListView：按全部内容测量高度（同 ExpandedListView）
 */
public class MyListView extends ExpandedListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
