/*
 * Renders a plain text chat bubble. Each bind styles the bubble by direction, colors the text, and
 * fills it with the message's display text, with face expressions and clickable links. Taps and
 * long presses on the text go to the base holder's item click and long-click listener.
 */
package com.obratro.im.custom.viewholder;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telsarel.broker.R;
import com.obratro.im.TIClientHelper;
import com.obratro.im.utils.MapHelper;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.obratro.uikit.common.util.sys.ScreenUtil;
import com.obratro.uikit.session.emoji.MoonUtil;
import com.obratro.uikit.session.viewholder.MsgViewHolderBase;

/**
 * 文本消息布局
 */
public class ViewHolderText extends MsgViewHolderBase {

    /**
     * Found once in inflateContentView and reused for every message this holder binds.
     */
    protected TextView bodyTextView;

    public ViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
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
        layoutDirection();
        // Received messages get black text and sent messages white; this is set on every bind
        // because the holder is reused.
        bodyTextView.setTextColor(isReceivedMessage() ? Color.BLACK : Color.WHITE);
        bodyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to the analytics hook before handing it to the base holder's
                // item click.
                VdsAgent.onClick(this, view);
                onItemClick();
            }
        });
        MoonUtil.identifyFaceExpression(TIClientHelper.getAppContext(), bodyTextView, getDisplayText(), 0);
        // Without this movement method, link spans in the text are drawn but do not react to taps.
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTextView.setOnLongClickListener(longClickListener);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    /**
     * Swaps the bubble background and padding by direction. The wider 15dp side is on the left for
     * received messages and on the right for sent ones; top and bottom are 8dp either way.
     */
    private void layoutDirection() {
        TextView bodyText = findViewById(R.id.nim_message_item_text_body);
        if (isReceivedMessage()) {
            bodyText.setBackgroundResource(customLeftBackground());
            bodyText.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        } else {
            bodyText.setBackgroundResource(customRightBackground());
            bodyText.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
    }


    /**
     * Reads displayText from the message's remote extension, with an empty string as the fallback
     * passed to the helper.
     */
    protected String getDisplayText() {
        return MapHelper.getString(tiMessage.getNativeMessage().getRemoteExtension(), "displayText","");
    }

}
