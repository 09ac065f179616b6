// Stand-in for NewbieGuide (com.app.hubert.guide, JitPack only, not served):
// shows the pages as a dimmed layer over the activity, with the highlights cut out; counts the showings per label.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private final SharedPreferences prefs;
    private GuideLayout current;

    Controller(Builder builder) {
        this.builder = builder;
        this.prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    void show() {
        int shown = prefs.getInt(builder.label, 0);
        if (builder.guidePages.isEmpty() || (!builder.alwaysShow && shown >= builder.showCounts)) {
            return;
        }
        prefs.edit().putInt(builder.label, shown + 1).apply();
        showPage(0);
    }

    public void showPage(int position) {
        if (position < 0 || position >= builder.guidePages.size()) {
            throw new IllegalArgumentException("The Guide page position is out of range. current:" + position
                    + ", range: [ 0, " + builder.guidePages.size() + " )");
        }
        remove();
        Activity activity = builder.activity;
        GuidePage page = builder.guidePages.get(position);
        current = new GuideLayout(activity, page);
        if (page.getLayoutResId() != 0) {
            View view = LayoutInflater.from(activity).inflate(page.getLayoutResId(), current, false);
            current.addView(view);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(current,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (current != null && current.getParent() != null) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }

    @SuppressLint("ViewConstructor")
    private class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.parseColor("#b2000000"));
            int[] location = new int[2];
            getLocationInWindow(location);
            for (HighLight light : page.getHighLights()) {
                float left = light.rect.left - location[0];
                float top = light.rect.top - location[1];
                float right = light.rect.right - location[0];
                float bottom = light.rect.bottom - location[1];
                if (light.shape == HighLight.Shape.CIRCLE) {
                    canvas.drawCircle((left + right) / 2, (top + bottom) / 2,
                            Math.max(right - left, bottom - top) / 2, clear);
                } else {
                    canvas.drawRect(left, top, right, bottom, clear);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A tap removes the whole guide here, so later pages are never shown. NewbieGuide
            // moves on to the next page instead, and removes the guide only after the last one.
            if (event.getAction() == MotionEvent.ACTION_UP && page.isEverywhereCancelable()) {
                remove();
            }
            return true;
        }
    }
}
