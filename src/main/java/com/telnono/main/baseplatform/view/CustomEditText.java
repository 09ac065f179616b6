/*
 * Forwards each finished text change to an EditCallBack, passing the editor itself along with the
 * text. The watcher is attached once, in the two-argument constructor. The callback can be set or
 * replaced at any time, and the watcher skips it while it is null.
 */
package com.telnono.main.baseplatform.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入后把自己和内容交给 EditCallBack（列表中多个输入框共用一个回调时按 tag 区分）
 */
public class CustomEditText extends AppCompatEditText {
    private EditCallBack editCallBack;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        // Passes the platform editTextStyle attribute explicitly, so the view gets the normal
        // edit-text styling even when created from code with null attrs.
        super(context, attrs, android.R.attr.editTextStyle);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editCallBack != null) {
                    // Passes this view along with the text, so one callback shared by several
                    // fields can tell which field changed.
                    editCallBack.afterTextChanged(CustomEditText.this, s);
                }
            }
        });
    }

    public void setEditCallBack(EditCallBack editCallBack) {
        this.editCallBack = editCallBack;
    }
}
