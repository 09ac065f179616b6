/*
 * Shows a reply that carries a phone number. bindContentView reads the "responsePhoneInfo" JSON
 * from the message ext map, fills a fixed confirmation text and the number, and makes the contact
 * view open the dialer with that number. The number text and the contact click handler are cleared
 * first, so a reused holder bound to a message without valid data shows no number and dials
 * nothing.
 */
package com.obratro.im.custom.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.telnono.main.baseplatform.util.JsonParseUtils;
import com.obratro.im.bean.ResponsePhoneInfo;
import com.obratro.im.utils.MapHelper;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.obratro.uikit.session.viewholder.MsgViewHolderBase;

import java.util.Map;

public class ViewHolderPhone extends MsgViewHolderBase {

    private TextView tvContent, tvContact,tv_phone;
    private LinearLayout rlBg;

    public ViewHolderPhone(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        rlBg = (LinearLayout) findViewById(R.id.rl_bg);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContact = (TextView) findViewById(R.id.tv_contact);

        tv_phone = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    protected void bindContentView() {
        Map<String, Object> map = tiMessage.getExt();
        // These resets must run before parsing so that an earlier binding of this recycled holder
        // cannot leak through when the key is absent or the JSON fails to parse.
        tv_phone.setText("");
        tvContact.setOnClickListener(null);
        if (map != null && map.containsKey("responsePhoneInfo")) {
            String jsonStr = MapHelper.getString(map, "responsePhoneInfo", "");
            final ResponsePhoneInfo responsePhoneInfo = JsonParseUtils.jsonToBean(jsonStr, new TypeToken<ResponsePhoneInfo>() {
            }.getType());
            if (responsePhoneInfo != null) {
                tvContent.setText("已同意你的请求");
                tv_phone.setText(responsePhoneInfo.getPhone());
                AbViewUtil.setOnclickLis(tvContact, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in
                        // rather than placing the call. For example, phone "12345" becomes
                        // "tel:12345".
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + responsePhoneInfo.getPhone()));
                        context.startActivity(intent);
                    }
                });
            }

        }
    }

    @Override
    protected int leftBackground() {
        // Received messages use the no-margin left bubble, and sent ones get no background from
        // this holder.
        return R.drawable.bg_msg_left_no_margin;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_custom_view_phone;
    }
}
