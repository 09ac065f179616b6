/*
 * Dialog with a builder that inflates one of two layouts. The general layout has an optional
 * title, message, custom content view and up to two buttons; the loading layout has a tip. The
 * builder keeps the last dialog it made in a field, which button clicks pass to listeners and
 * which its dismiss method closes. showMessagerDialog and createTransferDialog return the same as
 * create, and createListDialog also allows closing by touching outside.
 */
package com.telnono.main.baseplatform.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telnono.main.baseplatform.R;

/**
 * 通用对话框：提示/确认、列表、加载中
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return the builder for chaining; nothing is inflated until a create method runs.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Holds the dialog from the latest create call; click handlers read it when the click
         * happens.
         */
        private CustomDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            // Resolves the string resource immediately, so the context must be usable at that
            // point.
            this.title = context.getString(title);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 标题、内容（消息或自定义 View）与按钮
         */
        public CustomDialog create() {
            dialog = new CustomDialog(context, R.style.CustomDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
            TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
            titleView.setText(title);
            // An empty or null title hides the view so no blank row remains; the message below is
            // handled the same way.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            TextView messageView = (TextView) layout.findViewById(R.id.dialog_message);
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            FrameLayout content = (FrameLayout) layout.findViewById(R.id.dialog_content);
            if (contentView != null) {
                // A view can have only one parent. Detaching it first avoids the
                // IllegalStateException addView would throw when create runs again with the same
                // view.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                content.addView(contentView);
            }
            bindButton((Button) layout.findViewById(R.id.dialog_button_positive), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            bindButton((Button) layout.findViewById(R.id.dialog_button_negative), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void bindButton(Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
            // A null text hides the button, but an empty string still shows it.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, closing the dialog is up to the listener; without one, the
                    // click just dismisses.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

        /**
         * 消息确认框
         */
        public CustomDialog showMessagerDialog() {
            return create();
        }

        /**
         * 转发/删除等操作的确认框
         */
        public CustomDialog createTransferDialog() {
            return create();
        }

        /**
         * 标题加列表（setContentView 给的列表），点外部可关闭
         */
        public CustomDialog createListDialog() {
            create();
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * 加载中，不可取消
         */
        public CustomDialog createLoadingDialog2(String msg) {
            // Uses the loading layout instead of create, so any title, message, buttons or content
            // view set on the builder are not shown.
            dialog = new CustomDialog(context, R.style.CustomDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.custom_loading_dialog, null);
            TextView tip = (TextView) layout.findViewById(R.id.dialog_loading_tip);
            tip.setText(msg);
            tip.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
            dialog.setContentView(layout);
            // The back key cannot close it, so the caller has to dismiss it.
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * 关闭最近创建的对话框
         */
        public void dismiss() {
            // Closes only the latest dialog and only while it is showing, so calling it twice or
            // before any create does nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
