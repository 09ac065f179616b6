/*
 * Renders any message that has no dedicated view holder as text. bindContentView colours the body,
 * sets it through MoonUtil, and makes links clickable and long-pressable. isMiddleItem overrides
 * the base class test so that tip and system messages are treated as middle items.
 */
package com.obratro.uikit.session.viewholder;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.obratro.im.msg.TIMsgType;
import com.obratro.uikit.R;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.obratro.uikit.session.emoji.MoonUtil;

/**
 * 没有自定义 ViewHolder 的消息：显示消息文字（表情转成图），提示类消息居中
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    private TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        // Middle items and received messages use the received text colour. Only messages this side
        // sent, which are not tips, get white text.
        bodyTextView.setTextColor(isMiddleItem() || isReceivedMessage()
                ? context.getResources().getColor(R.color.im_text_received) : context.getResources().getColor(R.color.white));
        MoonUtil.identifyFaceExpression(context, bodyTextView, tiMessage.getBody(), 0);
        // LinkMovementMethod lets taps on link spans in the text reach their click handlers.
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The long press on the text goes to the base class listener, so the text view does not
        // swallow it.
        bodyTextView.setOnLongClickListener(longClickListener);
    }

    @Override
    protected boolean isMiddleItem() {
        // Only the TIP and SYSTEM types count as middle items; every other type keeps the sent or
        // received layout.
        return tiMessage.getMsgType() == TIMsgType.TIP || tiMessage.getMsgType() == TIMsgType.SYSTEM;
    }
}
