/*
 * Bottom-anchored dialog with take-photo, pick-photo and cancel buttons. Both photo buttons call
 * the listener passed by the caller. Cancel reports the click to VdsAgent and then dismisses.
 * onWindowAttributesChanged keeps the window at the bottom, full width and content height.
 */
package com.kakao.second.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telsarel.broker.R;

public class PhotoDialog extends Dialog {

    private Button btnCancel;
    private Button btn_pick_photo;
    private Button btn_take_photo;
    private View mMenuView;


    public PhotoDialog(Activity context, View.OnClickListener itemsOnClick) {
        // The dialog window gets the CustomDialog theme, and AnimBottom is set as its enter and
        // exit animation.
        super(context, R.style.CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Window window =getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        // A touch outside the dialog or the back key closes it without calling either photo
        // listener.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        mMenuView = inflater.inflate(R.layout.dialog_photo, null);
        btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
        btnCancel = (Button) mMenuView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);
        // The buttons are looked up and wired on the inflated view before it becomes the content,
        // so they are ready when the dialog is shown.
        setContentView(mMenuView);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {

        // The passed params are ignored. On every attribute change the window is forced to the
        // bottom, full width and content height.
        Window window =getWindow();
        WindowManager.LayoutParams windowattr = window.getAttributes();
        windowattr.gravity = Gravity.BOTTOM;
        windowattr.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowattr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window's own attributes are passed up in place of params so that the forced values
        // take effect.
        super.onWindowAttributesChanged(windowattr);
    }
}
