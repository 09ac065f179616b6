// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview, JitPack only, not served): a tap on the view.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
