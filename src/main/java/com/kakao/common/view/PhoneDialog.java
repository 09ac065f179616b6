/*
 * Bottom dialog with three number buttons and a cancel button. The caller's listener handles the
 * number buttons and can find the index in each button's tag. setPhones maps PhonesBean entries to
 * their visible numbers and passes them to setPhoneByString, which fills or hides each button.
 */
package com.kakao.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.kakao.topbroker.bean.get.PhonesBean;
import com.telsarel.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选号码拨打：最多三个号码按钮（btn_phone_1~3，tag 为号码下标 "0"~"2"），点击交给调用方
 */
public class PhoneDialog extends Dialog {
    private final Button[] buttons = new Button[3];

    public PhoneDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_phone);
        int[] ids = {R.id.btn_phone_1, R.id.btn_phone_2, R.id.btn_phone_3};
        for (int i = 0; i < ids.length; i++) {
            buttons[i] = (Button) findViewById(ids[i]);
            // Tags are Strings, so a listener must compare or parse text rather than cast the tag
            // to Integer.
            buttons[i].setTag(String.valueOf(i));
            // One listener serves all three buttons. The dialog does not dismiss itself after a
            // number click.
            buttons[i].setOnClickListener(listener);
        }
        findViewById(R.id.btn_phone_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            // When there is no window, the dialog keeps its default gravity.
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * 客户的号码（显示脱敏后的号码）
     */
    public void setPhones(List<PhonesBean> phones) {
        List<String> list = new ArrayList<>();
        if (phones != null) {
            for (PhonesBean phone : phones) {
                // Uses the masked number from getVisiablePhone and keeps the order of phones.
                list.add(phone.getVisiablePhone());
            }
        }
        setPhoneByString(list);
    }

    /**
     * 前三个号码显示为按钮，其余按钮隐藏
     */
    public void setPhoneByString(List<String> phones) {
        for (int i = 0; i < buttons.length; i++) {
            // A null, empty or short list hides the unused buttons and blanks their text: two
            // numbers show buttons 0 and 1 and hide button 2. Numbers after the third are dropped.
            boolean has = phones != null && i < phones.size();
            buttons[i].setVisibility(has ? View.VISIBLE : View.GONE);
            buttons[i].setText(has ? phones.get(i) : "");
        }
    }
}
