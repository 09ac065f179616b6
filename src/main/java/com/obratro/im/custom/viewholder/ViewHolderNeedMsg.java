/*
 * Renders a demand-application message. The message body becomes the header text. The
 * demandTextInfo value in the ext map is a JSON list of single-entry maps, and each entry becomes
 * one key/value row inflated into rl_need_detail. getMapNeed does the parsing and returns null
 * when the value is missing or isn't a string.
 */
package com.obratro.im.custom.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telsarel.broker.R;
import com.obratro.im.utils.JsonParseUtils;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.obratro.uikit.session.viewholder.MsgViewHolderBase;

import java.util.List;
import java.util.Map;

/**
 * 需求申请消息
 */
public class ViewHolderNeedMsg extends MsgViewHolderBase {

    LinearLayout rl_need_detail;
    TextView txt_apply_type;


    public ViewHolderNeedMsg(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        rl_need_detail = (LinearLayout) findViewById(R.id.rl_need_detail);
        txt_apply_type = (TextView) findViewById(R.id.txt_apply_type);
    }


    @Override
    protected void bindContentView() {
        List<Map<String, String>> listNeed = getMapNeed();
        txt_apply_type.setText(tiMessage.getBody());
        // Rows from an earlier bind of this reused holder are removed before the null check. A
        // null list therefore leaves the container empty.
        rl_need_detail.removeAllViews();
        if (listNeed == null)
            return;

        for (Map<String, String> map : listNeed) {
            View viewLine = View.inflate(context, R.layout.layout_need_line, null);
            TextView tv_key = (TextView) viewLine.findViewById(R.id.tv_key);
            TextView tv_value = (TextView) viewLine.findViewById(R.id.tv_value);
            // Each map is expected to hold one entry, and only its first key in iteration order is
            // shown. Example: [{"Area":"North"},{"Budget":"1M"}] gives two rows, Area/North and
            // Budget/1M.
            String key = (String) map.keySet().toArray()[0];
            tv_key.setText(key);
            tv_value.setText(map.get(key));
            rl_need_detail.addView(viewLine);
        }

    }


    @Override
    protected void onItemClick() {
        super.onItemClick();

    }

    private List<Map<String, String>> getMapNeed() {
        Map<String, Object> map = tiMessage.getExt();
        if (map == null || map.get("demandTextInfo") == null)
            return null;
        // A value of any other type gives null, the same as a missing value.
        if (map.get("demandTextInfo") instanceof String) {
            return JsonParseUtils.jsonToBean((String) map.get("demandTextInfo"), new TypeToken<List<Map<String, String>>>() {
            }.getType());
        }
        return null;
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_im_need;
    }


    @Override
    protected int leftBackground() {
        // Received messages use a left bubble without margin. rightBackground isn't overridden, so
        // the base class's value applies.
        return R.drawable.bg_msg_left_no_margin;
    }
}
