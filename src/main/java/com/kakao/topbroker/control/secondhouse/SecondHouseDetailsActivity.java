/*
 * Handles the basic-info step of the second-hand listing flow by hosting a
 * SecondHouseDetailsFragment. Next saves the fragment and opens the cooperation step with
 * REQUEST_NEXT. If that step returns RESULT_OK, this screen passes RESULT_OK to its own caller and
 * finishes. It also finishes on the event with code 60001 and saves the fragment on every pause.
 */
package com.kakao.topbroker.control.secondhouse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.secondhouse.fragment.SecondHouseDetailsFragment;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

/**
 *  描述：房源基本信息
 */
public class SecondHouseDetailsActivity extends CBaseActivity
{
    private SecondHouseDetailsFragment secondHouseDetailsFragment;
    private TextView mTvNext;
    /**
     * Request code for the cooperation step; onActivityResult checks it before passing the result
     * on.
     */
    public static final int REQUEST_NEXT = 1;

    public static void launch(Activity activity, int requestCode)
    {
        Intent intent = new Intent(activity, SecondHouseDetailsActivity.class);
        activity.startActivityForResult(intent,requestCode);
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
        setContentView(R.layout.act_second_house_details);
    }


    @Override
    protected void initView()
    {
        mTvNext = (TextView) findViewById(R.id.tv_next);
        // The fragment is created once and swapped into fragment_content, and the field keeps it
        // for save.
        secondHouseDetailsFragment = SecondHouseDetailsFragment.getInstance(false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content,
                        secondHouseDetailsFragment).commit();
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
            // There is no verify here before moving on. The cooperation step runs its own verify
            // before submitting.
            if (secondHouseDetailsFragment != null)
            {
                secondHouseDetailsFragment.save();
                SecondHouseCooperationActivity.launch(this, REQUEST_NEXT);
            }
        }
    }

    @Override
    public void onReceive(BaseResponse response)
    {
        super.onReceive(response);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves this screen open.
        if(requestCode == REQUEST_NEXT && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onPause()
    {
        if (secondHouseDetailsFragment != null)
        {
            // Saving before super.onPause keeps the fragment's edits when this screen is covered
            // by the next step or left.
            secondHouseDetailsFragment.save();
        }
        super.onPause();
    }

}
