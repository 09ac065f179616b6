/*
 * A chainable wrapper around a plain Dialog built from a fixed layout, with a title, a message or
 * custom content, and positive and negative buttons. The constructor looks up each view once, and
 * each setter updates a view and makes it visible. Parts that are never set keep the visibility
 * the layout gives them. Button listeners are passed straight through, so a click closes the
 * dialog only if the listener calls dismiss.
 */
package com.dorvono.rxlibui.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.telnono.main.baseplatform.R;

/**
 * 提示对话框：标题、内容（文字或自定义 View）、确定/取消按钮，设置方法可链式调用。
 * 按钮的监听由调用方处理，需要关闭时自行 dismiss
 */
public class MaterialDialog {

    private final Dialog dialog;
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final FrameLayout flContent;
    private final View llButtons;
    private final Button btnPositive;
    private final Button btnNegative;

    public MaterialDialog(Context context) {
        // The view lookups must come after setContentView, because findViewById searches the
        // content set here.
        dialog = new Dialog(context, R.style.BaseMaterialDialog);
        dialog.setContentView(R.layout.base_dialog_material);
        tvTitle = dialog.findViewById(R.id.tv_material_title);
        tvMessage = dialog.findViewById(R.id.tv_material_message);
        flContent = dialog.findViewById(R.id.fl_material_content);
        llButtons = dialog.findViewById(R.id.ll_material_buttons);
        btnPositive = dialog.findViewById(R.id.btn_material_positive);
        btnNegative = dialog.findViewById(R.id.btn_material_negative);
    }

    public MaterialDialog setTitle(@StringRes int title) {
        return setTitle(dialog.getContext().getString(title));
    }

    public MaterialDialog setTitle(CharSequence title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setMessage(@StringRes int message) {
        return setMessage(dialog.getContext().getString(message));
    }

    public MaterialDialog setMessage(CharSequence message) {
        tvMessage.setText(message);
        // Calling this after setContentView makes the message visible again, alongside the custom
        // view.
        tvMessage.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Gives direct access for styling, such as gravity or links, that the setters do not cover.
     */
    public TextView getMessageView() {
        return tvMessage;
    }

    /**
     * 用自定义 View 代替文字内容
     */
    public MaterialDialog setContentView(View view) {
        // Clearing first keeps only the latest custom view. The message view is hidden rather than
        // cleared, so its text stays.
        flContent.removeAllViews();
        flContent.addView(view);
        tvMessage.setVisibility(View.GONE);
        return this;
    }

    public MaterialDialog setPositiveButton(@StringRes int text, View.OnClickListener listener) {
        return setPositiveButton(dialog.getContext().getString(text), listener);
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(btnPositive, text, listener);
    }

    public MaterialDialog setNegativeButton(@StringRes int text, View.OnClickListener listener) {
        return setNegativeButton(dialog.getContext().getString(text), listener);
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(btnNegative, text, listener);
    }

    private MaterialDialog setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        // Passing null removes any earlier listener but still shows the button.
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 是否显示按钮栏
     */
    public MaterialDialog showButton(boolean show) {
        // Toggles the whole button row, separately from each button's own visibility.
        llButtons.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The isShowing guard makes a second dismiss, or a dismiss before show, do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
