/*
 * Builds a dialog pinned to the bottom of the screen that fills the width, sizes to its content,
 * slides in with the AnimBottom animation, and closes on back or on a touch outside. One
 * constructor takes any layout and wires only its cancel button. The other inflates a fixed layout
 * and also hands a second button to the caller's listener. Window placement is applied again in
 * onWindowAttributesChanged whenever the window's attributes change.
 */
package com.kakao.topbroker.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.LayoutRes;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;

public class BottomDialog extends Dialog {

    private View mMenuView;
    private Button btnCancel;
    private Button btn_cancle_demand;

    /**
     * The layout must contain a Button with id btnCancel, or setting its listener throws a
     * NullPointerException. Inflating with a null parent drops the root's XML layout params, so
     * sizing comes from the window settings.
     */
    public BottomDialog(Activity context, @LayoutRes int layoutId) {
        super(context, R.style.CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.getWindow().setWindowAnimations(R.style.AnimBottom);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        mMenuView = inflater.inflate(layoutId, null);
        btnCancel = (Button) mMenuView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        setContentView(mMenuView);
    }

    /**
     * The caller's listener goes on btn_cancle_demand as given, so that button does not dismiss
     * the dialog unless the listener does; only btnCancel closes it here.
     */
    public BottomDialog(Activity context, final android.view.View.OnClickListener itemsOnClick) {
        super(context, R.style.CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.getWindow().setWindowAnimations(R.style.AnimBottom);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        mMenuView = inflater.inflate(R.layout.dialog_bottom, null);
        btn_cancle_demand = (Button) mMenuView.findViewById(R.id.btn_cancle_demand);
        btnCancel = (Button) mMenuView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        btn_cancle_demand.setOnClickListener(itemsOnClick);
        setContentView(mMenuView);
    }

    /**
     * Exposes the inflated root so callers can find and bind other views in the layout.
     */
    public View getmMenuView() {
        return mMenuView;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        WindowManager.LayoutParams params2 = this.getWindow().getAttributes();
        params2.gravity = Gravity.BOTTOM;
        params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        super.onWindowAttributesChanged(params2);
    }
}
