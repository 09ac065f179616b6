/*
 * Shows a full-screen guide overlay whose hint panel and line image are placed from the x and y
 * values carried in the launching intent. makeIntent packs those values. initData reads them back
 * and applies the margins in a posted runnable, after layout, when the panel's height is known.
 * Tapping the panel closes the overlay.
 */
package com.kakao.topbroker.control.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;

public class SettingGuideActivity extends CBaseActivity {
    private LinearLayout ll_guide;
    private ImageView img_line;
    /**
     * Screen coordinates from the intent; both default to 0 when the extras are absent.
     */
    private int x,y;

    public static final String FIRST_CHECK_SETTING="firstchecksetting1";

    /**
     * Callers launch this screen with the returned intent; x and y are stored under the keys
     * initData reads.
     */
    public static Intent makeIntent(Context context,int x,int y) {
        Intent it=new Intent(context,SettingGuideActivity.class);
        it.putExtra("x",x);
        it.putExtra("y",y);
        return it;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_setting_guide);
        // A touch outside the window does not close it; only a tap on the guide panel does.
        setFinishOnTouchOutside(false);

        Window window = getWindow();
        View viewRoot = window.getDecorView();
        // Clearing the decor padding and setting both dimensions to MATCH_PARENT makes the overlay
        // cover the whole screen.
        viewRoot.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    protected void initView() {
        ll_guide=findView(R.id.ll_guide);
        img_line=findView(R.id.img_line);
    }

    @Override
    protected void initData() {
        x=getIntent().getIntExtra("x",0);
        y=getIntent().getIntExtra("y",0);
        // Posting defers the work until after layout, so ll_guide.getHeight() is the measured
        // height and not 0.
        ll_guide.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires ll_guide's parent to be a RelativeLayout; any other parent
                // throws ClassCastException here.
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) ll_guide.getLayoutParams();
                params.rightMargin=x/2;
                // Puts the panel's bottom edge at y: with y=400 and a panel height of 120,
                // topMargin is 280; with x=200, rightMargin is 100.
                params.topMargin=y-ll_guide.getHeight();
                ll_guide.setLayoutParams(params);

                // The line image sits in a LinearLayout and gets the same x/2 right margin, so it
                // lines up under the panel.
                LinearLayout.LayoutParams lineParams= (LinearLayout.LayoutParams) img_line.getLayoutParams();
                lineParams.rightMargin=x/2;
                img_line.setLayoutParams(lineParams);
            }
        });
    }

    @Override
    protected void setListener() {
        setOnclickLis(ll_guide,this);
    }

    @Override
    public void widgetClick(View v) {
        if(v==ll_guide){
            finish();
        }
    }
}
