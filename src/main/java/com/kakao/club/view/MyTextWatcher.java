package com.kakao.club.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * description: EditText输入监听
 */
public class MyTextWatcher implements TextWatcher {

    /**
     * Formats phone input as 3-4-4 groups separated by spaces. For example, 13812345678 becomes
     * "138 1234 5678": a space is inserted at index 3, then another at index 8.
     */
    private EditText et;
    private TextView deletePhone;

    public MyTextWatcher(EditText et) {
        this.et = et;
    }

    public MyTextWatcher(EditText et, TextView deletePhone) {
        this.et = et;
        this.deletePhone = deletePhone;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is shown only while the field is non-empty.
        if (deletePhone != null) {
            if (s.length() == 0) {
                deletePhone.setVisibility(View.GONE);
            } else {
                deletePhone.setVisibility(View.VISIBLE);
            }
        }
        String string = s.toString();
        // 字符长度
        int length = string.length();
        // 手机号码第4位和第9位处理分隔空格
        if (length == 4) {
            String string4 = string.substring(3);
            if (string4.equals(new String(" "))) {
                string = string.substring(0, 3);
                // setText re-enters this watcher with the new text. The cursor is always moved to
                // the end.
                et.setText(string);
                et.setSelection(string.length());
            } else {
                string = string.substring(0, 3) + " " + string.substring(3);
                et.setText(string);
                et.setSelection(string.length());
            }
        }
        if (length >= 5) {
            // 如果前4位中没有空格，则格式化手机号码
            if (!string.substring(0, 4).contains(" ")) {
                if (length >= 8) {
                    string = new StringBuffer(string.replaceAll(" ", "")).insert(3, " ").insert(8, " ").toString();
                } else {
                    string = new StringBuffer(string.replaceFirst(" ", "")).insert(3, " ").toString();
                }
                et.setText(string);
                et.setSelection(string.length());
            }
            // The same rule applies at the second separator, e.g. "138 12345" becomes "138 1234
            // 5".
            if (length == 9) {
                String string9 = string.substring(8);
                if (string9.equals(new String(" "))) {
                    string = string.substring(0, 8);
                    et.setText(string);
                    et.setSelection(string.length());
                } else {
                    string = string.substring(0, 8) + " " + string.substring(8);
                    et.setText(string);
                    et.setSelection(string.length());
                }
            }
            // A middle group of 5 or more characters means text was inserted mid-number. All
            // spaces are stripped and the 3-4-4 spacing is rebuilt.
            if (length >= 10 && string.indexOf(" ") != string.lastIndexOf(" ")
                    && string.substring(string.indexOf(" ") + 1, string.lastIndexOf(" ")).length() >= 5) {
                string = new StringBuffer(string.replaceAll(" ", "")).insert(3, " ").insert(8, " ").toString();
                et.setText(string);
                et.setSelection(string.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
