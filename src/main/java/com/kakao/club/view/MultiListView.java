/*
 * Subclass of ExpandedListView that adds no behavior; both constructors only pass through to it.
 */
package com.kakao.club.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 帖子里的评论列表：嵌在外层列表中，按全部内容测量高度（同 ExpandedListView）
 */
public class MultiListView extends ExpandedListView {

    public MultiListView(Context context) {
        super(context);
    }

    public MultiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
