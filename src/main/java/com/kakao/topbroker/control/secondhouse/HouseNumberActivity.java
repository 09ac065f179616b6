/*
 * Edits a building, unit and room number. launch passes the current values as extras, and initData
 * prefills three length-limited form fields from them. The next button returns all three values
 * with RESULT_OK, but only when none is empty. Because the result goes through
 * fragment.startActivityForResult, the caller's fragment receives it in onActivityResult; the
 * activity argument only supplies the Intent's context.
 */
package com.kakao.topbroker.control.secondhouse;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.view.CustomizeFormView;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

/**
 * 编辑房屋号码
 */

public class HouseNumberActivity extends CBaseActivity {

    /**
     * These keys serve both for the input extras and for the result intent, so the caller reads
     * results with the same constants.
     */
    public static final String BUILDING_NUM = "buildingNum";
    public static final String UNIT_NUM = "unitNum";
    public static final String ROOM_NUM = "roomNum";

    /**
     * Read into isSecond in initData, defaulting to false when the caller omits it.
     */
    public static final String IS_SECOND = "isSecond";


    private boolean isSecond;

    /**
     * fragment must be non-null, because it starts the activity and receives the result under
     * requestCode.
     */
    public static void launch(Activity activity, Fragment fragment, int requestCode, String buildingNum, String unitNum, String roomNum, boolean isSecond) {
        Intent intent = new Intent(activity, HouseNumberActivity.class);
        intent.putExtra(BUILDING_NUM, buildingNum);
        intent.putExtra(UNIT_NUM, unitNum);
        intent.putExtra(ROOM_NUM, roomNum);
        intent.putExtra(ROOM_NUM, roomNum);
        intent.putExtra(IS_SECOND, isSecond);
        fragment.startActivityForResult(intent, requestCode);
    }


    private CustomizeFormView mFormBuildingNum;
    private CustomizeFormView mFormUnitNumber;
    private CustomizeFormView mFormHouseNumber;

    private TextView mTvNext;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_house_number);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this, false);
        headerBar.setLineVisibility(View.GONE)
                .setStatusBarTrans(true);
    }

    @Override
    protected void initView() {
        mFormBuildingNum = (CustomizeFormView) findViewById(R.id.form_building_num);
        mFormUnitNumber = (CustomizeFormView) findViewById(R.id.form_unit_number);
        mFormHouseNumber = (CustomizeFormView) findViewById(R.id.form_house_number);

        mTvNext = (TextView) findViewById(R.id.tv_next);

    }

    @Override
    protected void initData() {
        String buildingNum = getIntent().getStringExtra(BUILDING_NUM);
        String unitNum = getIntent().getStringExtra(UNIT_NUM);
        String roomNum = getIntent().getStringExtra(ROOM_NUM);
        isSecond = getIntent().getBooleanExtra(IS_SECOND, false);

        // setFilters replaces the whole filter array of each EditText with this single length
        // filter.
        mFormBuildingNum.getEdtContent().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});//限制5个字符
        mFormUnitNumber.getEdtContent().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});//限制3个字符
        mFormHouseNumber.getEdtContent().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});//限制5个字符

        // The fields are prefilled with the incoming values, which may be null if the caller
        // passed none.
        mFormBuildingNum.setText(buildingNum);
        mFormUnitNumber.setText(unitNum);
        mFormHouseNumber.setText(roomNum);
        // Only the building field gets its cursor moved to the end of the text.
        mFormBuildingNum.getEdtContent().setSelection(mFormBuildingNum.getEdtContent().getText().length());


    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                String buildingNum = mFormBuildingNum.getEdtContent().getText().toString();
                String unitNum = mFormUnitNumber.getEdtContent().getText().toString();
                String roomNum = mFormHouseNumber.getEdtContent().getText().toString();
                // The fields are checked in order: building, then unit, then room. The first empty
                // one shows its toast and stops, so one tap shows at most one message.
                if (TextUtils.isEmpty(buildingNum)) {
                    AbToast.show(R.string.txt_second_house_toast_19);
                    return;
                }
                if (TextUtils.isEmpty(unitNum)) {
                    AbToast.show(R.string.txt_second_house_toast_20);
                    return;
                }
                if (TextUtils.isEmpty(roomNum)) {
                    AbToast.show(R.string.txt_second_house_toast_21);
                    return;
                }

                // The edited values are returned under the same keys used for input.
                Intent intent = new Intent();
                intent.putExtra(BUILDING_NUM, buildingNum);
                intent.putExtra(UNIT_NUM, unitNum);
                intent.putExtra(ROOM_NUM, roomNum);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });
    }
}
