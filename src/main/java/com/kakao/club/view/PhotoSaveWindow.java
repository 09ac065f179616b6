/*
 * Shows a full-width popup window built from dialog_photo_save, with one action button and a
 * cancel button. The action button reports to the caller's listener, while cancel only dismisses.
 * A touch listener on the content root dismisses the popup when a touch is released above the top
 * of the inner pop_layout. The popup is focusable and has a translucent backdrop drawable.
 */
package com.kakao.club.view;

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
    private View mMenuView;
    private Button btn_pick_photo,btnCancel;

    public PhotoSaveWindow(Activity context, View.OnClickListener itemsOnClick) {
        // The constructor sets content, size and style; showing the popup is left to the caller.
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; it becomes the popup's content view below.
        mMenuView = inflater.inflate(R.layout.dialog_photo_save, null);
        btn_pick_photo = (Button) mMenuView
                .findViewById(R.id.btn_pick_photo);
        btnCancel = (Button) mMenuView
                .findViewById(R.id.btnCancel);

        // Cancel only dismisses; the caller's listener is not told.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PhotoSaveWindow.this.dismiss();
            }
        });

        // 设置按钮监听
        btn_pick_photo.setOnClickListener(itemsOnClick);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x55000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The top edge of pop_layout marks where the visible panel starts within the
                // content view.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a release above the panel dismisses. For example, with pop_layout's top
                    // at 300 and a release at y 120, the popup closes, while a release at y 450
                    // keeps it open.
                    if (y < height) {
                        PhotoSaveWindow.this.dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the content root, including
                // presses and moves that do not dismiss.
                return true;
            }
        });

    }
}
