/*
 * Shows a two-button confirm dialog whose message and button labels can be set before or after it
 * is shown. Each setter stores its value in a field and also pushes it to the view once that view
 * exists. onCreate inflates the layout and initview copies the stored values in, so calls made
 * before show() are kept. Both buttons send their clicks to one DialogClickListener.
 */
package com.dorvono.rxlibui.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telnono.main.baseplatform.R;

public class DefaultDialog extends Dialog implements  android.view.View.OnClickListener{

    private int dialog_type = 1;

    /**
     * Called on every button click without a null check, so it must be non-null before either
     * button is clicked.
     */
    private DialogClickListener listener;
    private Button confirmButton;
    private Button cancelButton;
    private TextView textView;
    /**
     * Starts empty, and setText turns null into an empty string.
     */
    private String message = "";
    /**
     * Stays null until setComfirmText runs; while null, initview leaves the layout's own label in
     * place. The same holds for the cancel label.
     */
    private String confirmButtonMessage;
    private String cancelButtonMessage;
    private int gravity = Gravity.CENTER;

    public DefaultDialog(Context context, int theme, DialogClickListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    public DefaultDialog(Context context, DialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setText(String msg) {
        message = TextUtils.isEmpty(msg) ? "" : msg;
        if (textView != null) {
            textView.setText(message);
        }
    }

    public void setTextGravity(int gravity) {
        this.gravity = gravity;
        if (textView != null) {
            textView.setGravity(gravity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_default_ios);
        initview();
    }

    /**
     * The views found here are what the setters test for null, so until this runs the setters only
     * update the fields.
     */
    private void initview() {
        textView = this.findViewById(R.id.tv_content);
        if (null != message) {
            textView.setText(message);
            textView.setGravity(gravity);
        }
        this.confirmButton = this.findViewById(R.id.dialog_button_ok);
        if (confirmButtonMessage != null) {
            confirmButton.setText(confirmButtonMessage);
        }
        this.cancelButton = this.findViewById(R.id.dialog_button_cancel);
        if (cancelButtonMessage != null) {
            cancelButton.setText(cancelButtonMessage);
        }
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    public void setComfirmText(String msg) {
        // Null and empty both become "", which blanks the label rather than restoring the layout's
        // default.
        confirmButtonMessage = TextUtils.isEmpty(msg) ? "" : msg;
        if (null != confirmButton) {
            confirmButton.setText(confirmButtonMessage);
        }
    }

    public void setCancelText(String msg) {
        cancelButtonMessage = TextUtils.isEmpty(msg) ? "" : msg;
        if (null != cancelButton) {
            cancelButton.setText(cancelButtonMessage);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The dialog does not dismiss itself; the listener gets the dialog and the clicked view
        // and can tell the two buttons apart by the view's id.
        listener.onClick(this, v);
    }

    public interface DialogClickListener {
        public void onClick(DefaultDialog dialog, View view);
    }
}
