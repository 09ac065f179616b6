/*
 * Popup with one action button wired to the caller's listener and a cancel button that reports to
 * VdsAgent and dismisses. It spans the full width at content height and slides in with AnimBottom.
 * A release above the pop_layout view also dismisses it, so the visible area above the panel acts
 * as a close target.
 */
package com.kakao.second.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telsarel.broker.R;

public class PhotoSaveWindow extends PopupWindow {
    private Button btnCancel;
    private Button btn_pick_photo;

    private View mMenuView;

    public PhotoSaveWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_photo_save, null);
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
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input, including back, while it is shown.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // ARGB black with alpha 0x55, about one third opaque, drawn behind the content.
        ColorDrawable dw = new ColorDrawable(0x55000000);
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {//触摸popup上方区域，关闭当前popup
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Compares the touch y inside mMenuView with pop_layout's top; with a top of 300,
                // a release at y 120 dismisses and one at y 450 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch on mMenuView is consumed, whether or not it dismissed the popup.
                return true;
            }
        });

    }

}
