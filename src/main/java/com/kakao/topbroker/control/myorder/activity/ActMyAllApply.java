/*
 * Shows the current user's applications in a tab strip over a view pager, plus a button that opens
 * an apply popup. The layout, pager adapter, tab styling and popup are all set up in initView.
 * setListener and initData then use tv_applybtn and mGoToApplyPop, so both need initView to have
 * run first. The pager starts with one offscreen page and is raised to six after a short delay. If
 * the activity is started with the WAITDONE extra set to "waitdone", the popup opens right away.
 */
package com.kakao.topbroker.control.myorder.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.myorder.adapter.MyApplyPagerAdapter;
import com.kakao.topbroker.support.pop.GoToApplyPop;
import com.dorvono.dorvono.component.hxthreadmanager.HXThreadPoolManager;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.telnono.main.baseplatform.view.manager.PagerSlidingTabStrip;

import java.util.concurrent.TimeUnit;

public class ActMyAllApply extends CBaseActivity
{
    private PagerSlidingTabStrip tabstrip;
    private ViewPager allBuildingViewPager;
    private TextView tv_applybtn;
    private GoToApplyPop mGoToApplyPop;
    /**
     * Used both as the intent extra key and as the value it must equal for the popup to open on
     * launch.
     */
    public static final String WAITDONE="waitdone";

    public void initHeaderBar()
    {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.tb_my_apply);
    }

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.act_myallapply);
    }

    @Override
    protected void setListener()
    {
        setOnclickLis(tv_applybtn, this);
    }

    @Override
    protected void initView()
    {
        allBuildingViewPager = findView(R.id.allBuildingViewPager);
        tabstrip = findView(R.id.tabstrip);
        tv_applybtn = findView(R.id.tv_applybtn);
        allBuildingViewPager.setAdapter(new MyApplyPagerAdapter(getSupportFragmentManager()));
        tabstrip.setViewPager(allBuildingViewPager);
        // Only neighbouring pages are built at first; the scheduled task below widens this once
        // the first page is up.
        allBuildingViewPager.setOffscreenPageLimit(1);
        tabstrip.setSelectedTextColor(getResources().getColor(R.color.color_0091e8));
        tabstrip.setTabBackground(R.drawable.transparent_drawable_noradius);
        tabstrip.setTextColor(getResources().getColor(R.color.gray_666));
        tabstrip.setTextSize(AbScreenUtil.dip2px(14));
        mGoToApplyPop = new GoToApplyPop(this);

        // Raise the offscreen page limit shortly after the first page is set up
        HXThreadPoolManager.getInstances().scheduleHandlerExecutor(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs 200 ms after scheduling, so up to six pages on each side of the current tab
                // are then kept alive instead of being rebuilt on swipe.
                allBuildingViewPager.setOffscreenPageLimit(6);
            }
        },200, TimeUnit.MILLISECONDS);

    }

    @Override
    protected void initData()
    {
        // The null check comes first, so a missing extra skips the popup and equals is never
        // called on null. Any value other than exactly "waitdone" also skips it.
        if (!AbStringUtils.isNull(getIntent().getStringExtra(WAITDONE))&&getIntent().getStringExtra(WAITDONE).equals(WAITDONE))
        {
            mGoToApplyPop.showPop(tv_applybtn);
        }

    }


    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId())
        {
            case R.id.tv_applybtn:
                // Opens the same popup, anchored the same way, as the launch path in initData.
                mGoToApplyPop.showPop(tv_applybtn);
                break;
        }
    }
}
