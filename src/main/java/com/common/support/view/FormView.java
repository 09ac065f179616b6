/*
 * Compound field that inflates a title and an EditText into itself and sets them from the FormView
 * styleable attributes: fv_title, fv_hint and fv_canEdit, which defaults to editable. Callers read
 * the trimmed text, set text or toggle editing; the raw EditText is also exposed.
 */
package com.common.support.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarel.broker.R;

/**
 * 表单中的一项：标题加输入框，可设为只读
 */
public class FormView extends LinearLayout {
    private final EditText edtContent;

    public FormView(Context context) {
        // With null attributes the styled lookup yields defaults: no title, no hint, and an
        // editable field.
        this(context, null);
    }

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true adds the layout's views as children of this vertical LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.common_form_view, this, true);
        TextView tvTitle = (TextView) findViewById(R.id.tv_form_title);
        edtContent = (EditText) findViewById(R.id.edt_form_content);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FormView);
        tvTitle.setText(a.getString(R.styleable.FormView_fv_title));
        edtContent.setHint(a.getString(R.styleable.FormView_fv_hint));
        setCanEdit(a.getBoolean(R.styleable.FormView_fv_canEdit, true));
        // Recycled only after all three values are read.
        a.recycle();
    }

    public EditText getEdtContent() {
        return edtContent;
    }

    public String getContent() {
        return edtContent.getText().toString().trim();
    }

    public void setContent(String content) {
        edtContent.setText(content);
    }

    /**
     * 只读时不能聚焦输入
     */
    public void setCanEdit(boolean canEdit) {
        // In read-only mode the text still shows and setContent still changes it; only focus and
        // the cursor are turned off.
        edtContent.setFocusable(canEdit);
        edtContent.setFocusableInTouchMode(canEdit);
        edtContent.setCursorVisible(canEdit);
    }
}
