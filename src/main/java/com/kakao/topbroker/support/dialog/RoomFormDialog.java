/*
 * Collects a building number, unit number and room number in three text fields and hands them to a
 * RoomFormDialogListener. Each field gets a special-character filter and a length limit of 10.
 * Cancel and confirm both report to the same listener method with the clicked view, the raw field
 * texts (possibly empty) and the dialog itself. The dialog never dismisses itself here, so closing
 * it is up to the listener. The fields exist only after onCreate, which runs on the first show(),
 * so setHouseText belongs after show().
 */
package com.kakao.topbroker.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.component.wordfilter.SpecialLetterLimitFilter;
import com.dorvono.dorvono.component.wordfilter.StringLengthLimit;
import com.dorvono.dorvono.utils.AbSUtil;

public class RoomFormDialog extends Dialog implements View.OnClickListener
{
    public EditText buildingNo;//栋座号
    private EditText buildingUnit;//单元号
    private EditText room;//房号
    private Button cancel;
    private Button confirm;
    private Context context;
    /**
     * Required: onClick calls it without a null check on every button press.
     */
    private RoomFormDialogListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roomdialog);

        initView();
    }


    private void initView()
    {
        buildingNo = (EditText) findViewById(R.id.etx_roomdialog_bulidingno);
        buildingUnit = (EditText) findViewById(R.id.etx_roomdialog_buildingunit);
        room = (EditText) findViewById(R.id.etx_roomdialog_room);
        buildingNo.setFilters(new InputFilter[]{new SpecialLetterLimitFilter(),new StringLengthLimit(10)});
        buildingUnit.setFilters(new InputFilter[]{new SpecialLetterLimitFilter(),new StringLengthLimit(10)});
        room.setFilters(new InputFilter[]{new SpecialLetterLimitFilter(),new StringLengthLimit(10)});
        cancel = (Button) findViewById(R.id.btn_roomdialog_cancel);
        confirm = (Button) findViewById(R.id.btn_roomdialog_confirm);
        setCancelable(true);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    public RoomFormDialog(Context context, int theme
            , RoomFormDialogListener listener)
    {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        String bulidingno = buildingNo.getText().toString();
        String unitno = buildingUnit.getText().toString();
        String roomno = room.getText().toString();
        // The keyboard is hidden before the listener runs, whichever button was pressed.
        AbSUtil.dismissKeyboardAttachDialog(this);
        listener.onClick(this, v, bulidingno,unitno,roomno);
    }

    @Override
    public void show()
    {
        // super.show() triggers onCreate on first display, so buildingNo exists before it takes
        // focus and the keyboard opens.
        super.show();
        VdsAgent.showDialog((Dialog) this);
        buildingNo.setFocusable(true);
        buildingNo.setFocusableInTouchMode(true);
        buildingNo.requestFocus();
        AbSUtil.showKeyboardAttachDialog(this);
    }

    /**
     * 设置值
     *
     * @param buildingNoText
     * @param buildingUnitText
     * @param roomText
     */
    public void setHouseText(String buildingNoText, String buildingUnitText, String roomText)
    {
        // A null or empty value leaves that field's current text; a non-empty one replaces it and
        // puts the cursor at its end, so "12" puts the cursor at index 2.
        if (!TextUtils.isEmpty(buildingNoText))
        {
            buildingNo.setText(buildingNoText);
            buildingNo.setSelection(buildingNoText.length());
        }

        if (!TextUtils.isEmpty(buildingUnitText))
        {
            buildingUnit.setText(buildingUnitText);
            buildingUnit.setSelection(buildingUnitText.length());
        }

        if (!TextUtils.isEmpty(roomText))
        {
            room.setText(roomText);
            room.setSelection(roomText.length());
        }
    }

    public interface RoomFormDialogListener
    {
        /**
         * v tells cancel from confirm; the three strings are the field contents as typed, after
         * the input filters.
         */
        void onClick(RoomFormDialog dialog, View v, String building,String buildingUnit,String room);
    }

}
