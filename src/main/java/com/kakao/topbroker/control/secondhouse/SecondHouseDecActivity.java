/*
 * Handles the selling-point step of the second-hand listing flow. A text form is filled from the
 * shared SecondHouseItem, and its text is written back on every pause and on Next. Next needs
 * non-empty text. It then returns RESULT_OK, finishes and opens the photo and video step with
 * request code 1. The screen also closes when the event with code 60001 arrives.
 */
package com.kakao.topbroker.control.secondhouse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.kakao.common.view.CustomizeFormView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.control.secondhouse.utils.SecondHouseUtils;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

/**
 *  描述：房源卖点
 */
public class SecondHouseDecActivity extends CBaseActivity
{
    /**
     * The text form whose content becomes the item's sell point.
     */
    private CustomizeFormView mFormDec;
    private TextView mTvNext;

    public static void launch(Activity activity, int requestCode)
    {
        Intent intent = new Intent(activity, SecondHouseDecActivity.class);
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
        setContentView(R.layout.act_second_house_dec);
    }

    @Override
    protected void initView()
    {
        mFormDec = (CustomizeFormView) findViewById(R.id.form_dec);
        mTvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initData()
    {
        SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();
        if(secondHouseItem != null)
        {
            // The selection is set after the text, so the cursor lands at the end. For example, a
            // 12-character sell point puts it at 12. When the sell point is null, the selection
            // step is skipped.
            mFormDec.setText(secondHouseItem.getSellPoint());
            if(secondHouseItem.getSellPoint() != null)
            {
                mFormDec.getEdtContent().setSelection(secondHouseItem.getSellPoint().length());
            }
        }
    }

    @Override
    protected void setListener()
    {
        mTvNext.setOnClickListener(this);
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
                // Closing on this event removes this step from the back stack once publishing is
                // done.
                finish();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v == mTvNext)
        {
            // The check is on raw length, so text made only of spaces passes.
            if(mFormDec.getEdtContent().getText().length() <= 0)
            {
                AbToast.show(R.string.txt_second_house_toast_7);
            }
            else
            {
                // The order is save, set result, finish, then launch the photo and video step.
                save();
                setResult(RESULT_OK);
                finish();
                SecondSelectPicVideoActivity.launch(this, 1);
            }
        }
    }

    @Override
    protected void onPause()
    {
        // Saving on each pause keeps typed text in the shared item even when the user leaves with
        // back.
        save();
        super.onPause();
    }

    /**
     * Copies the form's current text into the shared item. When there is no item, nothing is
     * written, and the result is still true.
     */
    private boolean save()
    {
        SecondHouseItem secondHouseItem = SecondHouseUtils.getInstance().getSecondHouseItem();
            if (secondHouseItem != null)
            {
                secondHouseItem.setSellPoint(mFormDec.getEdtContent().getText().toString());
            }
        return true;
    }

}
