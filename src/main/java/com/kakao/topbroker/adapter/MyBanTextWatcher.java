/*
 * Keeps a button's enabled state and background in step with a text field. Any text enables the
 * button with the submit background, and empty text disables it with the ban background.
 */
package com.kakao.topbroker.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.kakao.topbroker.R;

public class MyBanTextWatcher implements TextWatcher {

    private Button view ;
    private Context context ;

    public MyBanTextWatcher(Button view,Context context){
        this.view = view ;
        this.context = context ;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 这里是输入之前

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 这里是输入之后
        if(null == view || null == context){
            return ;
        }
        if(s.length() > 0){
            view.setEnabled(true);
            view.setBackgroundResource(R.drawable.btn_submit_bg);
            view.setTextColor(context.getResources().getColor(R.color.tb_white));
        }else{
            view.setEnabled(false);
            view.setBackgroundResource(R.drawable.btn_ban_bg);
            // The text stays white in both states; only the background and the enabled flag show
            // the difference.
            view.setTextColor(context.getResources().getColor(R.color.tb_white));
        }
    }

}
