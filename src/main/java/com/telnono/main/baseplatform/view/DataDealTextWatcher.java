/*
 * Limits how many digits an EditText accepts after the decimal point: each change checks the
 * trimmed text and, when the fraction is too long, drops the last character.
 */
package com.telnono.main.baseplatform.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DataDealTextWatcher implements TextWatcher {


    private EditText et;
    int temp;  //当前输入内容长度
    private int maxDecimalDigits;   //最大的小数位数

    public DataDealTextWatcher(EditText editText, int max) {
        et = editText;
        maxDecimalDigits = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,   //s为变化的内容
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,  //s为变化的内容
                              int count) {
        temp = s.toString().trim().length();
        if (s.toString().trim().contains(".")) {
            // Splitting on a literal dot gives one part for "3." and three for "1.2.3", so only
            // text with exactly one dot and digits after it is checked.
            String[] t = s.toString().trim().split("[.]");
            if (t.length == 2) {
                if (t[1].length() > maxDecimalDigits) {//小数位数超出时去掉最后输入的字符
                    // setText calls this method again; with maxDecimalDigits 2, "3.145" becomes
                    // "3.14", which then passes.
                    et.setText(s.toString().substring(0, s.length() - 1));
                    et.setSelection(et.getText().toString().toString().length());//光标在最后
                    return;
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
