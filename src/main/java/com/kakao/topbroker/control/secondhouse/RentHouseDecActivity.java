/*
 * Edits the rent listing's description. The text is kept in the houseDesc of the shared
 * RentHouseItem from RentHouseUtils, not in this activity. initData prefills the field from that
 * item, and save writes it back on next and on every pause. Next requires non-empty text, sets
 * RESULT_OK, finishes, and opens RentSelectPicVideoActivity. Receiving event 60003 also closes the
 * screen.
 */
package com.kakao.topbroker.control.secondhouse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.view.CustomizeFormView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.control.secondhouse.utils.RentHouseUtils;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

/**
 * 编辑房源描述
 */

public class RentHouseDecActivity extends CBaseActivity {


    public static void launch(Activity activity, int requestCode ) {
        Intent intent = new Intent(activity, RentHouseDecActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private TextView mTvNext;
    private CustomizeFormView mFormDec;


    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setLineVisibility(View.GONE)
                .setStatusBarTrans(true)
                .setNavigationAsBackButton();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_rent_house_dec);
    }

    @Override
    protected void initView() {
        mFormDec = (CustomizeFormView) findViewById(R.id.form_dec);
        mTvNext = (TextView) findViewById(R.id.tv_next);

    }

    @Override
    protected void initData() {

        RentHouseItem item = RentHouseUtils.getInstance().getRentHouseItem();
        // With no shared item there is nothing to prefill, and the field starts empty.
        if(item != null){
            mFormDec.setText(item.getHouseDesc());
            // The cursor is placed after the prefilled text.
            mFormDec.getEdtContent().setSelection(mFormDec.getEdtContent().getText().length());
        }


    }



    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(this);

    }

    @Override
    public void onReceive(BaseResponse message) {
        super.onReceive(message);

        // 房源添加成功后关闭
        if (null != message && message.getWhat() == 60003) {
            finish();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);

        if (v == mTvNext) {
            // The length check counts whitespace, so a single space is accepted.
            if(mFormDec.getEdtContent().getText().length() <= 0){
                AbToast.show(R.string.txt_second_house_toast_7);
                return;
            }
            // The text is written into the shared item before the next screen is opened, so that
            // screen works on the updated item.
            save();
            setResult(RESULT_OK);
            finish();
            // The picture/video step is opened with request code 1.
            RentSelectPicVideoActivity.launch(this,1);


        }
    }

    @Override
    protected void onPause() {
        // Saving on pause keeps the text even when the user leaves by back without tapping next.
        save();
        super.onPause();

    }

    /**
     * Copies the field's current text into the shared item when it exists; returns true in every
     * case.
     */
    private boolean save() {
        RentHouseItem item = RentHouseUtils.getInstance().getRentHouseItem();
        if(item != null){
            item.setHouseDesc(mFormDec.getEdtContent().getText().toString());
        }
        return true;
    }

}
