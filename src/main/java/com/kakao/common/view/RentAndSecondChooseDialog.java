/*
 * Bottom-anchored dialog offering two choices, second-hand house or rent. Both buttons share the
 * caller's listener, which tells them apart by view id, and cancel just closes the dialog.
 */
package com.kakao.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.telsarel.broker.R;

/**
 * 选择录入二手房（btn_second_house）还是租房（btn_rent），点击交给调用方
 */
public class RentAndSecondChooseDialog extends Dialog {

    public RentAndSecondChooseDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_rent_second_choose);
        // The dialog doesn't dismiss itself on these two clicks, so the listener must call dismiss
        // if it should close.
        findViewById(R.id.btn_second_house).setOnClickListener(listener);
        findViewById(R.id.btn_rent).setOnClickListener(listener);
        findViewById(R.id.btn_choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
