/*
 * Runs a four-step first-run guide whose panels are placed from a list of pixel offsets supplied
 * by the caller. guide() passes the list under "position" and sets the "guide_scan" flag. initData
 * uses entries 0 and 1 as the top margins of the second and third panels. The last panel is placed
 * from entries 2 and 3 only when it is about to be shown. Taps move from ll_guide to ll_guide1,
 * ll_guide2 and ll_guide3, each hiding the current panel and showing the next, and the last tap
 * closes the activity.
 */
package com.kakao.topbroker.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbKJLoger;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityGuideScan extends BaseNewActivity {
    private LinearLayout ll_guide;
    private LinearLayout ll_guide1;
    private LinearLayout ll_guide2;
    private LinearLayout ll_guide3;
    /**
     * Offsets read in initData: index 0 and 1 are top margins, index 2 is ll_guide3's right margin
     * and index 3 its anchor y.
     */
    private List<Integer> list;
    /**
     * Public, unlike the other guides' keys, so other classes can read or reset this flag.
     */
    public static final String guide = "guide_scan";

    /**
     * The flag is set whether or not the list is null; a null list only skips the positioning.
     */
    public static void guide(Activity context, ArrayList<Integer> list) {
        boolean isshow = AbSharedUtil.getBoolean(guide, false);
        if (!isshow) {
            Intent intent = new Intent(context, ActivityGuideScan.class);
            intent.putIntegerArrayListExtra("position", list);
            context.startActivity(intent);
            AbSharedUtil.putBoolean(guide, true);
        }
    }


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activtity_guide_scan);
        setFinishOnTouchOutside(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        ll_guide.setOnClickListener(this);
        ll_guide1.setOnClickListener(this);
        ll_guide2.setOnClickListener(this);
        ll_guide3.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        ll_guide = (LinearLayout) findViewById(R.id.ll_guide);
        ll_guide1 = (LinearLayout) findViewById(R.id.ll_guide1);
        ll_guide2 = (LinearLayout) findViewById(R.id.ll_guide2);
        ll_guide3 = (LinearLayout) findViewById(R.id.ll_guide3);
    }

    @Override
    protected void initData() {
        list = getIntent().getIntegerArrayListExtra("position");
        // When the list passes the not-empty check, the margins are applied before the panels
        // become visible, so they never show at their default positions.
        if (AbPreconditions.checkNotEmptyList(list)) {
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) ll_guide1.getLayoutParams();
            // ll_guide1 gets a 15 dp left margin with its top from entry 0; ll_guide2 below gets a
            // 15 dp right margin with its top from entry 1.
            lp1.setMargins(ScreenUtil.dip2px(15), list.get(0), 0, 0);
            ll_guide1.setLayoutParams(lp1);

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) ll_guide2.getLayoutParams();
            lp2.setMargins(0, list.get(1), ScreenUtil.dip2px(15), 0);
            ll_guide2.setLayoutParams(lp2);
        }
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
            ll_guide1.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.ll_guide1) {
            ll_guide1.setVisibility(View.GONE);
            ll_guide2.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.ll_guide2) {
            ll_guide2.setVisibility(View.GONE);

            // Same anchoring as the customer guide: the bottom of ll_guide3 goes to list.get(3).
            // For example, 900 − 150 height − 60 status bar gives 690. Without a fourth entry
            // in the list, ll_guide3 stays at its layout position.
            if (list != null && list.size() > 3) {
                int margin_top = list.get(3) - ll_guide3.getHeight() - getStatusHeight();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_guide3.getLayoutParams();
                // The right margin is entry 2, used as raw pixels with no dp conversion.
                lp.setMargins(0, margin_top, list.get(2), 0);
                ll_guide3.setLayoutParams(lp);
            }

            // Shown whether or not it was repositioned.
            ll_guide3.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.ll_guide3) {
            ll_guide3.setVisibility(View.GONE);
            finish();
        }
    }

    /**
     * Same measure as the customer guide: the top of the visible display frame gives the status
     * bar height.
     */
    public int getStatusHeight() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        AbKJLoger.debug("location", "status height=" + frame.top);
        return frame.top;
    }
}
