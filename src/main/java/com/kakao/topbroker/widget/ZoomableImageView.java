/*
 * Subclass of PhotoView that only forwards both constructors, so zoom and pan come from that
 * library unchanged.
 */
package com.kakao.topbroker.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * 可双指缩放的大图
 */
public class ZoomableImageView extends PhotoView {

    public ZoomableImageView(Context context) {
        super(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
