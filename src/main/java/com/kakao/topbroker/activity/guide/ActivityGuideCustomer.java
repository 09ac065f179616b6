/*
 * Shows a one-time guide overlay whose tip panel is placed vertically against a screen point
 * supplied by the caller. guide() passes the point as intent extras and sets the shown flag.
 * initView reads the point back, hides the panel and waits for the first layout pass, when the
 * panel's height is known. changeLayout then moves the panel so that its bottom sits at the given
 * y and makes it visible. A tap on the panel closes the guide.
 */
package com.kakao.topbroker.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbKJLoger;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.util.ScreenUtil;

public class ActivityGuideCustomer extends BaseNewActivity {
    private static String guide = "guide_customer";
    private LinearLayout ll_guide;
    /**
     * Anchor point in screen pixels; centerX is read from the intent, but only centerY takes part
     * in placing the panel.
     */
    private int centerX;
    private int centerY;

    /**
     * Same first-run check as the other guides, keyed by "guide_customer"; the flag is set as soon
     * as the activity is started.
     */
    public static void guide(Activity context, int x, int y) {
        boolean isshow = AbSharedUtil.getBoolean(guide, false);
        if (!isshow) {
            Intent intent = new Intent(context, ActivityGuideCustomer.class);
            intent.putExtra("centerX", x);
            intent.putExtra("centerY", y);
            context.startActivity(intent);
            AbSharedUtil.putBoolean(guide, true);
        }
    }


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activtity_guide_customer);
        setFinishOnTouchOutside(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public void changeLayout() {

        // The top margin is the anchor y minus the panel height minus the status bar height,
        // because y is a screen coordinate and the margin is measured below the status bar. For
        // example, 800 − 200 − 60 gives 540, which puts the panel's bottom at 800 on screen.
        int margin_top = centerY - ll_guide.getHeight() - getStatusHeight();
        AbKJLoger.debug("location", "ll-height=" + ll_guide.getHeight());
        AbKJLoger.debug("location", "marginTop=" + margin_top);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_guide.getLayoutParams();
        // The right margin is 40 dp converted to pixels; the left and bottom margins are zero.
        lp.setMargins(0, margin_top, ScreenUtil.dip2px(40), 0);
        ll_guide.setLayoutParams(lp);
        ll_guide.setVisibility(View.VISIBLE);


        // tv_test's window position is only logged; nothing else reads it.
        TextView textView = (TextView) findViewById(R.id.tv_test);

        int[] location = new int[2];
        textView.getLocationInWindow(location); //获取在当前窗口内的绝对坐标

        AbKJLoger.debug("location", "test x=" + location[0]);
        AbKJLoger.debug("location", "test y=" + location[1]);
    }

    /**
     * The top of the window's visible display frame is the height the status bar takes above the
     * window.
     */
    public int getStatusHeight() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        AbKJLoger.debug("location", "status height=" + frame.top);
        return frame.top;
    }


    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        ll_guide.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Both default to 0 when the extras are absent; a y of 0 then gives a negative margin,
        // such as 0 − 200 − 60 = −260.
        centerX = getIntent().getIntExtra("centerX", 0);
        centerY = getIntent().getIntExtra("centerY", 0);

        ll_guide = (LinearLayout) findViewById(R.id.ll_guide);
        // INVISIBLE rather than GONE, so the panel is still measured in the layout pass while it
        // stays hidden at its default position.
        ll_guide.setVisibility(View.INVISIBLE);

        // The listener removes itself before calling changeLayout, because setLayoutParams there
        // starts another layout pass that would otherwise run it again.
        ll_guide.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_guide.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                changeLayout();
            }
        });


    }

    @Override
    protected void initData() {

    }

    @Override
    public void onReceive(BaseResponse response) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.ll_guide) {
            ll_guide.setVisibility(View.GONE);
            finish();
        }
    }
}
