/*
 * Renders a house-viewing appointment card. bindContentView parses the "seeHouseInfo" JSON from
 * the ext map, splits the viewing time into a date line, an hour-and-minute line and a weekday,
 * shows the house name, and sets the bubble by message direction. A time that fails to parse only
 * blanks the three time fields. A missing key or null bean hides the whole card.
 */
package com.obratro.im.custom.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.utils.StdDateUtils;
import com.google.gson.reflect.TypeToken;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.util.JsonParseUtils;
import com.obratro.im.bean.SeeHouseInfo;
import com.obratro.im.utils.MapHelper;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.obratro.uikit.session.viewholder.MsgViewHolderBase;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

public class ViewHolderSeeHouse extends MsgViewHolderBase {
    private RelativeLayout rlBg;
    private View viewLine;
    private RelativeLayout rlApplyDetail;
    private TextView tvKberTitle;
    private LinearLayout lyTime;
    private TextView tvKberSeehouseWeek;
    private TextView tvKberSeehouseHour;
    private TextView tvKberSeehouseDay;
    private TextView tvKberSeehouseName;

    public ViewHolderSeeHouse(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Looks up every view of the card. The bind step uses only the bubble and the four time and
     * name texts.
     */
    @Override
    protected void inflateContentView() {
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        tvKberTitle = (TextView) findViewById(R.id.tv_kber_title);
        viewLine = findViewById(R.id.view_line);
        rlApplyDetail = (RelativeLayout) findViewById(R.id.rl_apply_detail);
        lyTime = (LinearLayout) findViewById(R.id.ly_time);
        tvKberSeehouseWeek = (TextView) findViewById(R.id.tv_kber_seehouse_week);
        tvKberSeehouseHour = (TextView) findViewById(R.id.tv_kber_seehouse_hour);
        tvKberSeehouseDay = (TextView) findViewById(R.id.tv_kber_seehouse_day);
        tvKberSeehouseName = (TextView) findViewById(R.id.tv_kber_seehouse_name);
    }

    @Override
    protected void bindContentView() {
        Map<String, Object> map = tiMessage.getExt();
        if (map != null && map.containsKey("seeHouseInfo")) {
            String jsonStr = MapHelper.getString(map, "seeHouseInfo", "");
            final SeeHouseInfo seeHouseInfo = JsonParseUtils.jsonToBean(jsonStr, new TypeToken<SeeHouseInfo>() {
            }.getType());
            if (seeHouseInfo != null) {

                try {
                    // getDate turns the seeTime value into a Date and may throw ParseException.
                    // Everything that depends on the parsed date sits inside this try block.
                    Date date = StdDateUtils.getDate(seeHouseInfo.getSeeTime());
                    tvKberSeehouseDay.setText(StdDateUtils.getParseDateToStr(date, "yyyy\u5e74MM\u6708dd\u65e5"));
                    // The HH:mm pattern gives a 24-hour time, so a viewing at 2:05 in the
                    // afternoon shows "14:05".
                    tvKberSeehouseHour.setText(StdDateUtils.getParseDateToStr(date, "HH:mm"));
                    tvKberSeehouseWeek.setText(StdDateUtils.getWeekDayCN(date));
                    tvKberSeehouseName.setText(seeHouseInfo.getHouseName());
                } catch (ParseException e) {
                    e.printStackTrace();
                    tvKberSeehouseDay.setText("");
                    tvKberSeehouseHour.setText("");
                    tvKberSeehouseWeek.setText("");
                    tvKberSeehouseName.setText(seeHouseInfo.getHouseName());
                }

                // Both drawables are chosen here by direction, because leftBackground and
                // rightBackground return 0.
                if (isReceivedMessage()) {
                    rlBg.setBackgroundResource(R.drawable.bg_msg_left);
                } else {
                    rlBg.setBackgroundResource(R.drawable.bg_msg_right_white);
                }
                rlBg.setVisibility(View.VISIBLE);
                // Reuses the base class's long-click handler for this card.
                rlBg.setOnLongClickListener(longClickListener);
                return;
            }
        }
        // Hides the card when no usable data was found, which also covers a recycled holder.
        rlBg.setVisibility(View.GONE);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_custom_view_see_house;
    }
}
