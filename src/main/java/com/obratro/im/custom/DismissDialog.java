/*
 * Shows a message and one confirm button in a dialog built from dialog_dismiss_broker. Text can be
 * set before or after the dialog is shown: the setters store it in fields, initView applies stored
 * values once the views exist, and later setter calls update the views directly. A confirm tap
 * goes to the DialogListener along with the dialog itself; the dialog does not dismiss itself, so
 * the listener has to.
 */
package com.obratro.im.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbStringUtils;

/**
 * Neither Back nor a tap outside can close this dialog. Only the confirm button reacts, and the
 * listener decides what happens next.
 */
public class DismissDialog extends Dialog implements View.OnClickListener {
    private DialogListener listener;
    private TextView textView, cofirmButton;
    /**
     * Kept so text given before onCreate is not lost; initView copies it into the view.
     */
    private String message;
    private String confirmButtonMessage;

    public DismissDialog(Context context, DialogListener listener) {
        super(context);
        this.listener = listener;
    }

    public DismissDialog(Context context, int themeResId, DialogListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    public void setTextView(String message) {
        this.message = AbStringUtils.nullOrString(message);
        // Before onCreate the view is still null, so only the stored field is set here.
        if (textView != null) {
            textView.setText(message);
        }
    }
    public void setConfirmText(String message) {
        this.confirmButtonMessage = AbStringUtils.nullOrString(message);
        if (cofirmButton != null) {
            cofirmButton.setText(confirmButtonMessage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dismiss_broker);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        textView = (TextView) findViewById(R.id.tv_message);
        if (message != null) {
            textView.setText(message);
        }
        cofirmButton = (TextView) findViewById(R.id.tv_confirm);
        if (confirmButtonMessage != null) {
            cofirmButton.setText(confirmButtonMessage);
        }
        cofirmButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to VdsAgent first, then hands it to the listener.
        VdsAgent.onClick(this, view);
        listener.onClick(this, view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the Back key so the dialog stays open; other keys keep their
            // default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface DialogListener {
        void onClick(DismissDialog dialog, View v);
    }
}
