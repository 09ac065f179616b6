/*
 * Renders one visitor inside a share record's nested list: the avatar, then a single span line
 * made of the nickname, the time of the first visit detail and the stay time of that detail. Both
 * helpers read only the first entry of the visit-detail list and return an empty string when the
 * list is null or empty, so such a visitor shows just the nickname and a trailing space.
 */
package com.kakao.topbroker.control.microstore.adapter;

import android.content.Context;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.common.support.view.RoundImageView;
import com.kakao.common.utils.SpanUtils;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.HouseShareVisitorList;
import com.kakao.topbroker.control.microstore.utils.TimeUtils;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class WechatRecordListItemAdapter extends CommonRecyclerviewAdapter<HouseShareVisitorList>{
    public WechatRecordListItemAdapter(Context context) {
        super(context, R.layout.item_home_micro_store_share_secondary);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, HouseShareVisitorList visitorList, int position) {
        RoundImageView imgHead = holder.getView(R.id.img_head);
        TextView tvDec = holder.getView(R.id.tv_dec);

        AbImageDisplay.displayImage(visitorList.getHeadImgUrl(), imgHead);
        // For example, a nickname "A" whose first detail was created today at 14:05 gives "A 14:05
        // " followed by "停留" and the stay text from TimeUtils.secondToTime.
        tvDec.setText(new SpanUtils().append(visitorList.getNickName() + " ")
                .append(getTime(visitorList))
                .append(getSecond(visitorList))
                .create());
    }

    /**
     * Only the detail at index 0 is used, and its visit time is in seconds as passed to
     * TimeUtils.secondToTime.
     */
    private String getSecond(HouseShareVisitorList visitorList) {
        if (visitorList.getHouseShareVisitDetailDTOS() != null && visitorList.getHouseShareVisitDetailDTOS().size() > 0){
            return "停留" + TimeUtils.secondToTime(visitorList.getHouseShareVisitDetailDTOS().get(0).getVisitTime());
        }
        return "";
    }

    /**
     * The trailing space in each returned string separates the time from the stay text that
     * follows it.
     */
    private String getTime(HouseShareVisitorList visitorList) {
        if (visitorList.getHouseShareVisitDetailDTOS() != null && visitorList.getHouseShareVisitDetailDTOS().size() > 0){
            String createTime = visitorList.getHouseShareVisitDetailDTOS().get(0).getCreateTime();
            // The creation time must match "yyyy-MM-dd HH:mm:ss". A visit from today shows only
            // the hour and minute, and an older visit uses AbDateUtil.dateFormatMDNew.
            if (AbDateUtil.isToday(AbDateUtil.getDateByFormat(createTime, "yyyy-MM-dd HH:mm:ss"))){
                return AbDateUtil.getStringByFormat(createTime, "yyyy-MM-dd HH:mm:ss", "HH:mm") + " ";
            }else {
                return AbDateUtil.getStringByFormat(createTime, "yyyy-MM-dd HH:mm:ss", AbDateUtil.dateFormatMDNew) + " ";
            }
        }
        return "";
    }
}
