/*
 * Shared base for the house-card chat messages. It looks up the card's views once. Its
 * bindContentView picks the bubble background by message direction and attaches the long-click
 * listener. Subclasses call it through super before they fill the house fields. append builds the
 * description line by joining pieces with one space. rightBackground and leftBackground return 0,
 * and the bubble background is set on rlBg itself instead.
 */
package com.obratro.im.custom.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsarel.broker.R;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.obratro.uikit.session.viewholder.MsgViewHolderBase;

public abstract class ViewCommonHouse extends MsgViewHolderBase {
    protected RelativeLayout rlBg;
    protected TextView tvTitle;
    protected ImageView ivHouseImage;
    protected TextView tvHousePrice;
    protected TextView tvHouseDescribe;
    protected TextView tvHouseTag;

    public ViewCommonHouse(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivHouseImage = (ImageView) findViewById(R.id.iv_logo);
        tvHousePrice = (TextView) findViewById(R.id.tv_price);
        tvHouseDescribe = (TextView) findViewById(R.id.tv_dec);
        tvHouseTag = (TextView) findViewById(R.id.tv_house_tag);
    }

    @Override
    protected void bindContentView() {
        // Received messages get the left bubble, and sent ones get the white right bubble.
        if (isReceivedMessage()){
            rlBg.setBackgroundResource(R.drawable.bg_msg_left);
        } else {
            rlBg.setBackgroundResource(R.drawable.bg_msg_right_white);
        }
        // Long-press on the card goes to the base holder's longClickListener.
        rlBg.setOnLongClickListener(longClickListener);
    }

    /**
     * 拼接文字，如果为空，则不拼接,将拼接后字符串返回
     * @param old
     * @param newStr
     * @return
     */
    protected String append(String old, String newStr) {
        // TextUtils.isEmpty treats null as empty. Example: append("A", "B") gives "A B",
        // append("", "B") gives "B", and append("A", null) gives "A". When old is empty, newStr is
        // returned as is, even if it is also empty or null.
        if (TextUtils.isEmpty(old)) {
            return newStr;
        } else if (TextUtils.isEmpty(newStr)) {
            return old;
        } else {
            return old + " " + newStr;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_custom_common_house;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }


}
