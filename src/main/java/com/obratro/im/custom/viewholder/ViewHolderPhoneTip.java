/*
 * Shows a centred tip for a message whose ext map holds "responsePhoneInfo". The refusal text from
 * the parsed bean goes into the tip and is made tappable. The tip is hidden when the key is
 * missing or the JSON does not parse.
 */
package com.obratro.im.custom.viewholder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.util.JsonParseUtils;
import com.obratro.im.bean.ResponsePhoneInfo;
import com.obratro.im.utils.MapHelper;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.obratro.uikit.session.viewholder.MsgViewHolderBase;

import java.util.Map;

public class ViewHolderPhoneTip extends MsgViewHolderBase {

    private TextView txtTip;

    public ViewHolderPhoneTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        txtTip = (TextView) findViewById(R.id.txt_tip);
    }

    @Override
    protected void bindContentView() {
        Map<String, Object> map = tiMessage.getExt();
        if (map != null && map.containsKey("responsePhoneInfo")) {
            String jsonStr = MapHelper.getString(map, "responsePhoneInfo", "");
            final ResponsePhoneInfo responsePhoneInfo = JsonParseUtils.jsonToBean(jsonStr, new TypeToken<ResponsePhoneInfo>() {
            }.getType());
            if (responsePhoneInfo != null) {
                txtTip.setText(responsePhoneInfo.getRefuseStr());
                // LinkMovementMethod lets any link spans in the refusal text react to taps. Plain
                // text looks the same either way.
                txtTip.setMovementMethod(LinkMovementMethod.getInstance());
                txtTip.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached only when there is no key or no bean, so a reused holder does not show an
        // earlier refusal text.
        txtTip.setVisibility(View.GONE);

    }

    @Override
    protected int getContentResId() {
        return R.layout.im_custome_demand_tip;
    }

    @Override
    protected boolean isMiddleItem() {
        // Tells the base class to lay this message out as a middle item rather than as a left or
        // right bubble.
        return true;
    }


    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
