/*
 * Renders a reply bubble for a phone-number request in the chat list. inflateContentView caches
 * the single text view, and bindContentView then fills it from the message's ext map, so it relies
 * on that lookup having run first. The extMsgType value picks between two fixed texts and colours,
 * one for an ask-phone message and one for a refuse-phone message.
 */
package com.obratro.im.custom.viewholder;

import android.widget.TextView;

import com.telsarel.broker.R;
import com.obratro.im.MessageSendHelper;
import com.obratro.im.utils.MapHelper;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.obratro.uikit.common.util.sys.ScreenUtil;
import com.obratro.uikit.session.viewholder.MsgViewHolderBase;

import java.util.Map;

public class PhoneNormalView extends MsgViewHolderBase {

    public PhoneNormalView(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Set by inflateContentView and reused on every bind of this holder.
     */
    TextView tv_msg;

    @Override
    protected void inflateContentView() {
        tv_msg=(TextView) findViewById(R.id.tv_msg);
    }

    @Override
    protected void bindContentView() {
        Map<String, Object> extJson=tiMessage.getExt();
        // 0 is the default passed to MapHelper.getInt, used when extMsgType can't be read; only
        // the two message-type constants below change the text.
        int msgType= MapHelper.getInt(extJson,"extMsgType",0);
        if (msgType==MessageSendHelper.KEY_MESSAGE_TYPE_ASK_PHONE){
            // Ask-phone: the text comes from a string resource and is drawn in white.
            tv_msg.setText(context.getString(R.string.im_helper_str_12));
            tv_msg.setTextColor(context.getResources().getColor(R.color.white));
        }else if (msgType==MessageSendHelper.KEY_MESSAGE_TYPE_REFUSE_PHONE){
            // Refuse-phone: the text is a fixed literal rather than a resource, drawn in the
            // system grey colour.
            tv_msg.setText("我再想想");
            tv_msg.setTextColor(context.getResources().getColor(R.color.sys_grey));
        }
    }

    /**
     * 方向
     */
    private void layoutDirection() {
        TextView textView=(TextView) findViewById(R.id.tv_msg);
        if (isReceivedMessage()){
            textView.setBackgroundResource(customLeftBackground());
            textView.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        }else {
            textView.setBackgroundResource(customRightBackground());
            textView.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
    }

    /**
     * 点击事件
     */
    @Override
    protected void onItemClick() {
        super.onItemClick();
    }

    /**
     * 内容布局 id
     * @return 内容布局id
     */
    @Override
    protected int getContentResId() {
        return R.layout.layout_normal_reply;
    }
}
