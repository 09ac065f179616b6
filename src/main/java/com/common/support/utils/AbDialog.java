/*
 * Static helpers that build and show a MaterialDialog with a message and one or two buttons,
 * optionally with a title, and report clicks to a DialogCallback. Each helper creates a new dialog
 * per call and wires button listeners that dismiss it. Those listeners pass 1 for the confirm
 * button and 2 for the cancel button, matching DialogCallback.ok and cancel. Whether a touch
 * outside the dialog closes it differs per helper, and a close by outside touch calls no callback.
 */
package com.common.support.utils;

import android.content.Context;
import android.view.View;

import com.telsarel.broker.R;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;

public class AbDialog {

    /**
     * Click contract: onclick receives ok (1) or cancel (2); the helpers pass these as literals,
     * so editing the constants would not change what callers receive.
     */
    public interface DialogCallback{
          int ok = 1;   // 点击了确定按钮
          int cancel = 2;   // 点击了取消按钮
        void onclick(int whichBtn);
    }

    /**
     * Information dialog with a single confirm button and no callback; touching outside also
     * closes it.
     */
    public static void showConfirmMdDialog(Context context, String message) {
        // Declared final so the anonymous click listener can capture it and dismiss this same
        // dialog instance.
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle(R.string.sys_tips)
                .setMessage(message)
                .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * Like the two-argument overload, but it notifies the callback, and touching outside does not
     * close the dialog.
     */
    public static void showConfirmMdDialog(Context context, String message, final DialogCallback dialogCallback) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle(R.string.sys_tips)
                .setMessage(message)
                .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismiss runs before the callback, so the dialog is already closing when
                        // the callback executes.
                        mMaterialDialog.dismiss();
                        if (dialogCallback != null) {
                            dialogCallback.onclick(1);
                        }
                    }
                })
                .setCanceledOnTouchOutside(false)
                .show();
    }

    /**
     * Confirm/cancel dialog with the sys_tips title; touching outside closes it without calling
     * the callback, so callers can't count on receiving 1 or 2.
     */
    public static void showConfirmAndCancelMdDialog(Context context, String message, final DialogCallback dialogCallback) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle(R.string.sys_tips)
                .setMessage(message)
                .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        if (dialogCallback != null) {
                            dialogCallback.onclick(1);
                        }
                    }
                }).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                if (dialogCallback != null) {
                    dialogCallback.onclick(2);
                }
            }
        }).setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * Resource-id variant: all four ints go to the dialog's resource-id overloads, so callers
     * choose the title, message and both button labels from resources.
     */
    public static void showConfirmAndCancelMdDialog(Context context, int titleId, int contentId, int okId, int cancelId, final DialogCallback dialogCallback) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog
                .setTitle(titleId)
                .setMessage(contentId)
                .setPositiveButton(okId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        if (dialogCallback != null) {
                            dialogCallback.onclick(1);
                        }
                    }
                }).setNegativeButton(cancelId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                if (dialogCallback != null) {
                    dialogCallback.onclick(2);
                }
            }
        }).setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * No-title information dialog whose message and button label come from resource ids.
     */
    public static void showConfirmMdDialogNoTitle(Context context, int msgId, int okId) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setMessage(msgId)
                .setPositiveButton(okId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * Callback variant with outside touches disabled; unlike the other helpers, the callback runs
     * before dismiss, so the dialog is still showing while it executes.
     */
    public static void showConfirmMdDialogNoTitleWithCallBack(Context context, int msgId, int okId, final DialogCallback dialogCallback) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setMessage(msgId)
                .setPositiveButton(okId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogCallback != null) {
                            dialogCallback.onclick(1);
                            mMaterialDialog.dismiss();
                        }
                    }
                })
                .setCanceledOnTouchOutside(false)
                .show();
    }

    /**
     * Confirm/cancel without a title, using the default affirm and cancel labels; same click codes
     * and outside-touch behavior as showConfirmAndCancelMdDialog.
     */
    public static void showConfirmAndCancelMdDialogNoTitle(Context context, String message, final DialogCallback dialogCallback) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog
                .setMessage(message)
                .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        if (dialogCallback != null) {
                            dialogCallback.onclick(1);
                        }
                    }
                }).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                if (dialogCallback != null) {
                    dialogCallback.onclick(2);
                }
            }
        }).setCanceledOnTouchOutside(true)
                .show();
    }
}
