/*
 * Shows a two-panel full-screen guide overlay the first time it is requested, and skips it while
 * the stored flag stays set. The static guide method reads and sets a boolean in shared
 * preferences before any instance exists. The activity then loads its layout and stretches its
 * window to fill the screen. A tap or Back on the first panel moves to the second panel, and a tap
 * on the second panel closes the guide.
 */
package com.kakao.topbroker.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.telnono.main.baseplatform.activity.BaseNewActivity;

public class ActivityGuideBuildingList extends BaseNewActivity {
    /**
     * Preference key for the shown flag; each guide activity here uses its own key, so each guide
     * is shown on its own schedule.
     */
    private static String guide = "guide_building_list";
    private LinearLayout ll_guide1;
    private LinearLayout ll_guide2;

    /**
     * The flag defaults to false when absent and is set to true right after startActivity, so it
     * counts as shown even if the user leaves early; later calls do nothing.
     */
    public static void guide(Activity context) {
        boolean isshow = AbSharedUtil.getBoolean(guide, false);
        if (!isshow) {
            context.startActivity(new Intent(context, ActivityGuideBuildingList.class));
            AbSharedUtil.putBoolean(guide, true);
        }
    }

    @Override
    protected void loadViewLayout() {
        // Touches outside the window do not close it, so the guide ends only through the panel
        // taps or Back.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activtity_guide_building_list);

        Window window = getWindow();
        // Clearing the decor padding and forcing MATCH_PARENT width and height make the window
        // cover the whole screen rather than a dialog-sized area.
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
        // Both panels route to onClick below; initView must already have assigned them, or these
        // calls throw NullPointerException.
        ll_guide1.setOnClickListener(this);
        ll_guide2.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        ll_guide1 = (LinearLayout) findViewById(R.id.ll_guide1);
        ll_guide2 = (LinearLayout) findViewById(R.id.ll_guide2);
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
        if (v.getId() == ll_guide1.getId()) {
            ll_guide1.setVisibility(View.INVISIBLE);
            ll_guide2.setVisibility(View.VISIBLE);
        } else if (v.getId() == ll_guide2.getId()) {
            ll_guide2.setVisibility(View.INVISIBLE);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only in the first-panel state does Back act like a tap and advance; in any other
            // state it closes the guide and consumes the key.
            if (ll_guide1.getVisibility() == View.VISIBLE && ll_guide2.getVisibility() == View.INVISIBLE) {
                ll_guide1.setVisibility(View.INVISIBLE);
                ll_guide2.setVisibility(View.VISIBLE);
                return false;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
