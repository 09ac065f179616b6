/*
 * Shows a bottom-anchored, full-width dialog from the dialog_photo layout, offering take-photo and
 * pick-photo buttons, optional record-video and pick-video rows, and a cancel button. Each of the
 * four constructors repeats the same setup: window animation, outside-touch and back cancelling,
 * binding the buttons, and routing every option to the single itemsOnClick listener, which must
 * tell options apart by the clicked view. Cancel dismisses first and then calls the optional
 * cancelListener. The longer constructors add flags that show the video rows or hide the photo
 * buttons. setVideoVisible can toggle the video rows later.
 */
package com.kakao.club.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telsarel.broker.R;

public class PhotoDialog extends Dialog {
    /**
     * Root of the inflated dialog_photo layout and the dialog's content view.
     */
    private View mMenuView;
    private Button btn_take_photo, btn_pick_photo ,btnCancel;
    private Button btn_record_video, btn_pick_video;
    /**
     * Containers of the video options. Only the constructors that take isHasVideo bind them, so in
     * the first two they stay null.
     */
    private LinearLayout llRecordVideo,llPickVideo;

    /**
     * Binds only the photo and cancel buttons. Cancel just dismisses, and the video views are
     * neither bound nor given a listener.
     */
    public PhotoDialog(Activity context, android.view.View.OnClickListener itemsOnClick) {
        super(context, R.style.CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The AnimBottom style drives the enter and exit animation of the window.
        this.getWindow().setWindowAnimations(R.style.AnimBottom);
        this.setCanceledOnTouchOutside(true); // 外面可关闭
        this.setCancelable(true); // 可取消

        // Inflated without a parent, then set as the content view at the end of the constructor.
        mMenuView = inflater.inflate(R.layout.dialog_photo, null);
        btn_take_photo = (Button) mMenuView
                .findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) mMenuView
                .findViewById(R.id.btn_pick_photo);
        btnCancel = (Button) mMenuView
                .findViewById(R.id.btnCancel);

        // Dismisses only; this overload has no caller cancel callback.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        // 设置按钮监听
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);
        // 设置弹出框的View
        this.setContentView(mMenuView);
    }

    /**
     * Same as the first constructor, plus a cancel callback that may be null.
     */
    public PhotoDialog(Activity context, android.view.View.OnClickListener itemsOnClick,
                                       android.view.View.OnClickListener cancelListener) {
        super(context, R.style.CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.getWindow().setWindowAnimations(R.style.AnimBottom);
        this.setCanceledOnTouchOutside(true); // 外面可关闭
        this.setCancelable(true); // 可取消

        mMenuView = inflater.inflate(R.layout.dialog_photo, null);
        btn_take_photo = (Button) mMenuView
                .findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) mMenuView
                .findViewById(R.id.btn_pick_photo);
        btnCancel = (Button) mMenuView
                .findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                // The dialog is dismissed before the callback runs, so the callback sees a closed
                // dialog.
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });

        // 设置按钮监听
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);
        // 设置弹出框的View
        this.setContentView(mMenuView);

    }

    /**
     * Adds binding of the video buttons and rows. isHasVideo shows both video rows when true and
     * removes them from layout (GONE) when false.
     */
    public PhotoDialog(Activity context, android.view.View.OnClickListener itemsOnClick,
                              android.view.View.OnClickListener cancelListener,boolean isHasVideo) {
        super(context, R.style.CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.getWindow().setWindowAnimations(R.style.AnimBottom);
        this.setCanceledOnTouchOutside(true); // 外面可关闭
        this.setCancelable(true); // 可取消

        mMenuView = inflater.inflate(R.layout.dialog_photo, null);
        btn_take_photo = (Button) mMenuView
                .findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) mMenuView
                .findViewById(R.id.btn_pick_photo);
        btn_record_video = (Button) mMenuView
                .findViewById(R.id.btn_record_video);
        btn_pick_video = (Button) mMenuView
                .findViewById(R.id.btn_pick_video);
        btnCancel = (Button) mMenuView
                .findViewById(R.id.btnCancel);
        llRecordVideo = (LinearLayout)mMenuView.findViewById(R.id.ll_record_video);
        llPickVideo = (LinearLayout)mMenuView.findViewById(R.id.ll_pick_video);
        if(isHasVideo){
            llRecordVideo.setVisibility(View.VISIBLE);
            llPickVideo.setVisibility(View.VISIBLE);
        }else{
            llRecordVideo.setVisibility(View.GONE);
            llPickVideo.setVisibility(View.GONE);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });

        // 设置按钮监听
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);
        // The record-video row container also gets itemsOnClick, so a tap on the row outside its
        // button reaches the listener with the row view as the argument. The pick-video row
        // container gets no listener.
        llRecordVideo.setOnClickListener(itemsOnClick);
        btn_record_video.setOnClickListener(itemsOnClick);
        btn_pick_video.setOnClickListener(itemsOnClick);
        btn_record_video.setOnClickListener(itemsOnClick);
        // 设置弹出框的View
        this.setContentView(mMenuView);

    }

    /**
     * Extends the previous overload. isOnlyVideo hides both photo buttons, leaving only the video
     * options and cancel. Passing isOnlyVideo true with isHasVideo false leaves just cancel
     * visible among the bound buttons.
     */
    public PhotoDialog(Activity context, android.view.View.OnClickListener itemsOnClick,
                       android.view.View.OnClickListener cancelListener, boolean isHasVideo, boolean isOnlyVideo) {
        super(context, R.style.CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.getWindow().setWindowAnimations(R.style.AnimBottom);
        this.setCanceledOnTouchOutside(true); // 外面可关闭
        this.setCancelable(true); // 可取消

        mMenuView = inflater.inflate(R.layout.dialog_photo, null);
        btn_take_photo = (Button) mMenuView
                .findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) mMenuView
                .findViewById(R.id.btn_pick_photo);
        btn_record_video = (Button) mMenuView
                .findViewById(R.id.btn_record_video);
        btn_pick_video = (Button) mMenuView
                .findViewById(R.id.btn_pick_video);
        btnCancel = (Button) mMenuView
                .findViewById(R.id.btnCancel);
        llRecordVideo = (LinearLayout)mMenuView.findViewById(R.id.ll_record_video);
        llPickVideo = (LinearLayout)mMenuView.findViewById(R.id.ll_pick_video);
        if(isHasVideo){
            llRecordVideo.setVisibility(View.VISIBLE);
            llPickVideo.setVisibility(View.VISIBLE);
        }else{
            llRecordVideo.setVisibility(View.GONE);
            llPickVideo.setVisibility(View.GONE);
        }
        // Photo buttons are explicitly set VISIBLE when the flag is false, so their shown state
        // does not depend on the layout default.
        if (isOnlyVideo){
            btn_take_photo.setVisibility(View.GONE);
            btn_pick_photo.setVisibility(View.GONE);
        }else{
            btn_take_photo.setVisibility(View.VISIBLE);
            btn_pick_photo.setVisibility(View.VISIBLE);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });

        // 设置按钮监听
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);
        llRecordVideo.setOnClickListener(itemsOnClick);
        btn_record_video.setOnClickListener(itemsOnClick);
        btn_pick_video.setOnClickListener(itemsOnClick);
        btn_record_video.setOnClickListener(itemsOnClick);
        // 设置弹出框的View
        this.setContentView(mMenuView);

    }

    /**
     * Dereferences the video row fields, so call it only on a dialog built with one of the two
     * constructors that take isHasVideo; otherwise those fields are null.
     */
    public void setVideoVisible(boolean isHasVideo){
        if(isHasVideo){
            llRecordVideo.setVisibility(View.VISIBLE);
            llPickVideo.setVisibility(View.VISIBLE);
        }else{
            llRecordVideo.setVisibility(View.GONE);
            llPickVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores the passed params and reapplies bottom gravity, full width and wrap-content height
     * on each attribute change, keeping the dialog pinned as a bottom sheet.
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.gravity = Gravity.BOTTOM; // 此处可以设置dialog显示的位置
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        super.onWindowAttributesChanged(attrs);
    }
}
