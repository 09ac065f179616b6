/*
 * Handles the cooperation-info step of the second-hand listing flow by hosting a
 * SecondHouseCooperationFragment. Next verifies the fragment, saves it and then submits the
 * listing through SecondHouseUtils.addHouse. The fragment is also saved on every pause so edits
 * survive leaving the screen. The screen closes when the event with code 60001 arrives.
 */
package com.kakao.topbroker.control.secondhouse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.secondhouse.fragment.SecondHouseCooperationFragment;
import com.kakao.topbroker.control.secondhouse.utils.SecondHouseUtils;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

/**
 *  描述：房源合作信息
 */
public class SecondHouseCooperationActivity extends CBaseActivity
{
    private SecondHouseCooperationFragment secondHouseCooperationFragment;
    /**
     * The Next button; its clicks are handled in onClick.
     */
    private TextView mTvNext;

    public static void launch(Activity activity, int requestCode)
    {
        Intent intent = new Intent(activity, SecondHouseCooperationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initHeaderBar()
    {
        headerBar = new HeaderBar(this);
        headerBar.setLineVisibility(View.GONE)
                .setStatusBarTrans(true)
                .setNavigationAsBackButton();
    }

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.act_second_house_cooperation);
    }

    @Override
    protected void initView()
    {
        mTvNext = (TextView) findViewById(R.id.tv_next);
        // The fragment is created once and swapped into fragment_content, and the field keeps it
        // for verify and save.
        secondHouseCooperationFragment = SecondHouseCooperationFragment.getInstance(false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content,
                        secondHouseCooperationFragment).commit();

    }

    @Override
    public void onReceive(BaseResponse response)
    {
        super.onReceive(response);
        // Any other event code is handled by the base class alone.
        if (response != null )
        {
            // 房源发布成功的事件
            if(response.getWhat() == 60001)
            {
                finish();
            }
        }
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void setListener()
    {
        mTvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v == mTvNext)
        {
            // The screen only submits once verify(true) passes.
            if (secondHouseCooperationFragment != null && secondHouseCooperationFragment.verify(true))
            {
                // save runs first, so the fragment's values are written before addHouse is called.
                secondHouseCooperationFragment.save();
                SecondHouseUtils.getInstance().addHouse(this, netWorkLoading);
            }
        }
    }

    @Override
    public void onPause()
    {
        // Saving before super.onPause keeps the fragment's edits whenever the screen is left or
        // covered.
        if (secondHouseCooperationFragment != null)
        {
            secondHouseCooperationFragment.save();
        }
        super.onPause();
    }

}
