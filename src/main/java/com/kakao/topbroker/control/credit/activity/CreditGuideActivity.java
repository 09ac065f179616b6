/*
 * Shows a full-window guide overlay whose hint block is positioned from a point passed in through
 * the intent, and closes when the hint is tapped. makeIntent packs the x and y values; initData
 * reads them and, once layout is done, moves the hint block and its pointer line.
 */
package com.kakao.topbroker.control.credit.activity;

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

/**
 * 诚信PK引导页
 */

public class CreditGuideActivity extends CBaseActivity {
    public static final String FIRST_CHECK_CREDIT = "firstcheckcredit";
    private LinearLayout ll_guide;
    private ImageView img_line;

    /**
     * Coordinates read from the intent extras; each defaults to 0 when absent.
     */
    private int x;
    private int y;

    public static Intent makeIntent(Context ctx, int x, int y) {
        Intent intent = new Intent(ctx,CreditGuideActivity.class);
        intent.putExtra("x",x);
        intent.putExtra("y",y);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_credit_guide);
        // Touches outside the window do not close the guide, so it closes only through the hint
        // tap handled below.
        setFinishOnTouchOutside(false);
        Window window = this.getWindow();
        View view = window.getDecorView();
        // Removing decor padding and stretching the window to full width and height lets the
        // overlay cover the whole screen.
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    protected void initView() {
        ll_guide = (LinearLayout)findView(R.id.ll_guide);
        img_line = (ImageView)findView(R.id.img_line);
    }

    @Override
    protected void initData() {
        x = getIntent().getIntExtra("x",0);
        y = getIntent().getIntExtra("y",0);

        // Posted so ll_guide has a measured height when the margins are computed.
        ll_guide.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_guide.getLayoutParams();
                // The hint is shifted right by half of x; for x = 400 its left margin is 200.
                lp.leftMargin = x/2;
                // Places the hint's bottom edge at y; with y = 800 and a 200 px tall hint the top
                // margin is 600.
                lp.topMargin = y-ll_guide.getHeight();
                ll_guide.setLayoutParams(lp);

                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) img_line.getLayoutParams();
                // The pointer line is offset by the same half of x inside the hint block.
                lp2.leftMargin = x/2;
                img_line.setLayoutParams(lp2);
            }
        });
    }

    @Override
    protected void setListener() {
        setOnclickLis(ll_guide,this);
    }

    @Override
    public void widgetClick(View v) {
        if(v == ll_guide){
            finish();
        }
    }
}
