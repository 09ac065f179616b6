/*
 * Builds and immediately shows small bottom-style dialogs from two inflated layouts, wiring their
 * buttons for copying text to the clipboard, caller-supplied actions, or opening the alias editor.
 * Every factory follows the same order: inflate the layout, create the dialog with the selector
 * style, show it, report the show to the VdsAgent instrumentation, then replace the window content
 * with the inflated view and attach click listeners. Each method returns the already-visible
 * dialog, so callers only keep the reference if they need to dismiss it later. Tapping the view
 * with id lv dismisses the dialog in every variant.
 */
package com.kakao.club.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActivityEditAlias;
import com.kakao.club.vo.broker.BrokerInfo;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.ToastUtils;

public class DialogUtil {
    /**
     * Shows a dialog whose copy button places copyText on the clipboard, toasts a confirmation and
     * closes the dialog, while the report button runs the caller's listener.
     */
    public static Dialog createCopyDialog(final Context context, final String copyText, View.OnClickListener onClickListener) {
        final RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mydialog, null);
        final Dialog dialog = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        // The dialog is shown before its content is replaced, because an AlertDialog installs its
        // own layout when first shown and would overwrite a view set earlier.
        dialog.show();
        VdsAgent.showDialog(dialog);
        dialog.getWindow().setContentView(view);
        // The shared layout offers delete and report rows; this variant hides delete and shows
        // report.
        view.findViewById(R.id.lvDelete).setVisibility(View.GONE);
        view.findViewById(R.id.lvReport).setVisibility(View.VISIBLE);

        view.findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Uses the clipboard service from the caller's context; setText replaces whatever
                // the clipboard held.
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(copyText);
                ToastUtils.showMessage(context, R.string.has_been_copied);
                dialog.dismiss();
            }
        });
        // The caller's listener is attached as-is, so it must dismiss the dialog itself if the
        // dialog should close after reporting.
        view.findViewById(R.id.tvReport).setOnClickListener(onClickListener);
        view.findViewById(R.id.lv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                    }
                });
        return dialog;
    }


    /**
     * Shows a single-action dialog: the copy row is relabelled with copyText and triggers the
     * caller's listener instead of copying anything.
     */
    public static Dialog createOneLineDialog(Context context, String copyText, View.OnClickListener onClickListener) {
        final RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mydialog, null);
        final Dialog dialog = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        dialog.show();
        VdsAgent.showDialog(dialog);
        // Content goes on the dialog rather than its window here, still after show() so the
        // builder's layout does not replace it.
        dialog.setContentView(view);
        view.findViewById(R.id.lvDelete).setVisibility(View.GONE);
        // Both extra rows are hidden, leaving tvCopy as the only action.
        view.findViewById(R.id.tvReport).setVisibility(View.GONE);
        TextView tvCopy = (TextView) (view.findViewById(R.id.tvCopy));
        tvCopy.setText(copyText);
        // No dismissal is added to this click, so the listener decides whether the dialog closes.
        tvCopy.setOnClickListener(onClickListener);
        view.findViewById(R.id.lv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                    }
                });
        return dialog;
    }

    /**
     * Offers an edit-remark action for a BrokerInfo; choosing it opens ActivityEditAlias for a
     * result and closes the dialog.
     */
    public static Dialog updateRemarkDialog(final Context context, final BrokerInfo data,final int position) {
        final RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.update_remark_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        dialog.show();
        VdsAgent.showDialog(dialog);
        dialog.getWindow().setContentView(view);
        view.findViewById(R.id.lv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                    }
                });
        view.findViewById(R.id.tvUpdateRemark)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The list position is passed along so the result can be matched back to
                        // the row that opened the dialog.
                        Intent intent = new Intent(context,ActivityEditAlias.class);
                        intent.putExtra("position",position);
                        intent.putExtra("targetBrokerId",data.getBrokerId());
                        // The name sent to the editor is the current alias when one exists,
                        // otherwise the plain name, so the editor starts from what the user sees.
                        if(StringUtil.isNull(data.getAliasName())) {
                            intent.putExtra("targetBrokerName", data.getName());
                        } else {
                            intent.putExtra("targetBrokerName", data.getAliasName());
                        }
                        // The context is cast to Activity, so this dialog must be created from an
                        // Activity; request code 1 identifies the result.
                        ActivityManagerUtils.getManager().goFoResult((Activity) context, intent, 1);
                        dialog.dismiss();
                    }
                });
        return dialog;
    }

    /**
     * Same flow as the BrokerInfo overload, for callers that hold the id, name and alias as
     * separate strings.
     */
    public static Dialog updateRemarkDialog(final Context context, final String id, final String name, final String aliasName, final int position) {
        final RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.update_remark_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        dialog.show();
        VdsAgent.showDialog(dialog);
        dialog.getWindow().setContentView(view);
        view.findViewById(R.id.lv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                    }
                });
        view.findViewById(R.id.tvUpdateRemark)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(context,ActivityEditAlias.class);
                        intent.putExtra("position",position);
                        intent.putExtra("targetBrokerId",id);
                        // Falls back to name when aliasName is null or blank as judged by
                        // StringUtil.isNull.
                        if(StringUtil.isNull(aliasName)) {
                            intent.putExtra("targetBrokerName", name);
                        } else {
                            intent.putExtra("targetBrokerName", aliasName);
                        }
                        ActivityManagerUtils.getManager().goFoResult((Activity) context, intent, 1);
                        dialog.dismiss();
                    }
                });
        return dialog;
    }
}
