/*
 * Toggles a delete icon and an optional companion view after each edit: both show while the
 * watched field has text, and hide when it is empty unless an optional second EditText still holds
 * text.
 */
package com.kakao.topbroker.support.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 根据输入内容显示或隐藏删除按钮等视图
 */
public class PhoneTextWatcher implements TextWatcher {

    /**
     * Any of the three views may be null; each use is null-checked, so the shorter constructors
     * simply leave the missing ones out.
     */
    private EditText otherEdit;
    private ImageView imgDelete;
    private View otherView;

    public PhoneTextWatcher(ImageView imgDelete) {
        this.imgDelete = imgDelete;
    }

    public PhoneTextWatcher(ImageView imgDelete, View otherView) {
        this.imgDelete = imgDelete;
        this.otherView = otherView;
    }

    public PhoneTextWatcher(ImageView imgDelete, View otherView, EditText otherEdit) {
        this.imgDelete = imgDelete;
        this.otherView = otherView;
        this.otherEdit = otherEdit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            if (null != imgDelete) imgDelete.setVisibility(View.VISIBLE);
            if (null != otherView) otherView.setVisibility(View.VISIBLE);
        } else {
            if (null != imgDelete) imgDelete.setVisibility(View.GONE);
            if (null != otherView) otherView.setVisibility(View.GONE);
            // When the watched field is cleared but otherEdit still has text, e.g. "" here and
            // "86" there, both views are shown again right after being hidden.
            if (null != otherEdit) {
                String otherCode = otherEdit.getText().toString();
                if (otherCode.length() > 0) {
                    if (null != otherView) otherView.setVisibility(View.VISIBLE);
                    if (null != imgDelete) imgDelete.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
