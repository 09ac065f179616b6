// Stand-in for NewbieGuide (com.app.hubert.guide, JitPack only, not served):
// an area of the screen left undimmed.
package com.app.hubert.guide.model;

import android.graphics.RectF;

public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE
    }

    public final RectF rect;
    public final Shape shape;

    HighLight(RectF rect, Shape shape) {
        this.rect = rect;
        this.shape = shape;
    }
}
