/*
 * Shows a centred tip row for a demand message. bindContentView hides the row unless the ext map
 * holds a demandInfo JSON that parses to a DemandInfo. It then picks one of hint1, hint2 or hint3
 * by localDemandType. Where the share phrase occurs in the chosen text, that part is coloured
 * blue. isMiddleItem returning true and both background methods returning 0 tell the base holder
 * how to place and frame the row.
 */
package com.obratro.im.custom.viewholder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.telnono.main.baseplatform.util.JsonParseUtils;
import com.obratro.im.bean.DemandInfo;
import com.obratro.im.utils.MapHelper;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.obratro.uikit.session.viewholder.MsgViewHolderBase;

import java.util.Map;

public class ViewHolderDemandTip extends MsgViewHolderBase {

    private TextView txtTip;

    public ViewHolderDemandTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        txtTip = (TextView) findViewById(R.id.txt_tip);
    }

    @Override
    protected void bindContentView() {

        Map<String,Object> map = tiMessage.getExt();
        // If the ext map or its demandInfo key is missing, the row is hidden, and the early return
        // skips all text setup.
        if (map == null || !map.containsKey("demandInfo")){
            txtTip.setVisibility(View.GONE);
            return;
        }
        String demandInfo = MapHelper.getString(map, "demandInfo", "");
        // The parsed object is only checked for null, and none of its fields are read. When
        // parsing yields null, the row is hidden.
        DemandInfo demandInfoData = JsonParseUtils.jsonToBean(demandInfo,new TypeToken<DemandInfo>(){}.getType());
        if (demandInfoData == null){
            txtTip.setVisibility(View.GONE);
            return;
        }

        String share = BaseLibConfig.getString(R.string.improve_the_demand_table);
        String hint1 = BaseLibConfig.getString(R.string.improve_the_demand_table_hint1);
        String hint2 = BaseLibConfig.getString(R.string.improve_the_demand_table_hint1);
        String hint3 = BaseLibConfig.getString(R.string.improve_the_demand_table_hint1);

        // A localDemandType of 2 selects hint2 and 3 selects hint3. Any other value, including the
        // default 0, keeps hint1.
        int tradeType = MapHelper.getInt(map, "localDemandType", 0);
        String text = hint1;
        if (tradeType == 2){
            text = hint2;
        } else if (tradeType == 3){
            text = hint3;
        }
        SpannableString span = new SpannableString(text);
        // indexOf returns -1 when the share phrase isn't in the text, and then no colour is
        // applied. Example: if share is 4 characters long and starts at index 5, characters 5 to 8
        // are coloured, because the end index 9 is exclusive.
        int start = text.indexOf(share);
        if (start >= 0){
            span.setSpan(new ForegroundColorSpan(Color.argb(255, 0, 147, 232)), start, start + share.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        txtTip.setText(span);
        // LinkMovementMethod lets clickable spans in the text receive taps. The span set above
        // only changes colour.
        txtTip.setMovementMethod(LinkMovementMethod.getInstance());
        // Visibility is set back to VISIBLE here because an earlier bind of this reused holder may
        // have hidden the row.
        txtTip.setVisibility(View.VISIBLE);


    }

    @Override
    protected int getContentResId() {
        return R.layout.im_custome_demand_tip;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    private interface TradeType{
        /*** 出售方 */
        int SALE_HOUSE = 1;
        /*** 求租方 */
        int RENT_HOUSE = 2;
        /*** 求购方 */
        int BUY = 3;
        /*** 出租方 */
        int RENT = 4;
    }

    public interface SeekType{
        /*** 附近 */
        int NEARBY = 1;
        /*** 小区 */
        int VILLAGE = 2;
        /*** 区域 */
        int AREA = 3;
    }
}
