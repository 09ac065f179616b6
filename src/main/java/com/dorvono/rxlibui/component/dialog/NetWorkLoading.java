/*
 * A reference-counted loading dialog shared by the overlapping requests of one screen. Each
 * showDialog raises the count, each dismissDialog lowers it, and the dialog closes when the count
 * reaches zero. The dialog is built on the first show. A back-press cancel resets the count, so
 * the dismisses still outstanding cannot reopen or strand it. The fields are not synchronized and
 * the dialog is touched directly, so calls belong on the main thread.
 */
package com.dorvono.rxlibui.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telnono.main.baseplatform.R;

/**
 * 请求进行中的加载框。每次 showDialog 计一个请求，dismissDialog 减一个，
 * 全部结束才关闭；dismissDialog(true) 立即关闭并清零
 */
public class NetWorkLoading {

    private final Context context;
    private Dialog dialog;
    private TextView tvMessage;
    private int requestCount;
    private boolean cancelOk = true;

    /**
     * 只保存上下文，加载框在第一次显示时才创建（页面字段初始化时即可 new）
     */
    public NetWorkLoading(Context context) {
        this.context = context;
    }

    /**
     * 显示加载框，message 为空时只显示进度圈
     */
    public Dialog showDialog(String message) {
        // The request is counted even when the activity is finishing and nothing is shown. A
        // matching dismissDialog still brings the count back to zero.
        requestCount++;
        if (dialog == null) {
            dialog = new Dialog(context, R.style.BaseLoadingDialog);
            dialog.setContentView(R.layout.base_dialog_network_loading);
            dialog.setCanceledOnTouchOutside(false);
            tvMessage = dialog.findViewById(R.id.tv_loading_message);
            // 用户按返回键取消后，之前的请求不再等待
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    requestCount = 0;
                }
            });
        }
        // Reapplied on every show, so a setCancelOk made before the dialog existed still takes
        // effect.
        dialog.setCancelable(cancelOk);
        setTipTextView(message);
        // A second request while the dialog is visible only updates the text. Showing is skipped
        // for a finishing or destroyed activity, so no window is attached to a screen that is
        // going away.
        if (!dialog.isShowing() && !isContextFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 更新正在显示的文字（如进度）
     */
    public void setTipTextView(String message) {
        if (tvMessage != null) {
            tvMessage.setText(message);
            tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 是否允许按返回键取消加载框（默认允许）
     */
    public void setCancelOk(boolean cancelOk) {
        this.cancelOk = cancelOk;
        if (dialog != null) {
            dialog.setCancelable(cancelOk);
        }
    }

    /**
     * 显示默认文字的加载框
     */
    public void show() {
        showDialog(context.getString(R.string.base_loading));
    }

    /**
     * 一个请求结束；所有请求都结束时关闭
     */
    public void dismissDialog() {
        if (requestCount > 0) {
            // The guard keeps the count from going below zero. After two shows and three dismisses
            // the count is 0, and the dialog closed on the second dismiss.
            requestCount--;
        }
        if (requestCount == 0) {
            close();
        }
    }

    /**
     * force 为 true 时不管还有几个请求，立即关闭
     */
    public void dismissDialog(boolean force) {
        if (force) {
            requestCount = 0;
            close();
        } else {
            dismissDialog();
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void close() {
        // Skipped for a destroyed activity, whose window is already gone.
        if (isDialogShowing() && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
            dialog.dismiss();
        }
    }

    private boolean isContextFinishing() {
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
