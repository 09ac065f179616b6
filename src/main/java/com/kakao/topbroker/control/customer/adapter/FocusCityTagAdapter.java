/*
 * Shows followed cities as tags, shortening long names and styling selected ones differently.
 * While collapsed, the list reports at most nine items. The caller checks needCollapse to decide
 * whether a toggle is needed and calls setHideList to switch states.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.content.Context;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.FocusCityBean;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 关注城市Adapter
 */
public class FocusCityTagAdapter extends CommonRecyclerviewAdapter<FocusCityBean> {

    /**
     * The list starts collapsed.
     */
    private boolean hideList=true;
    /**
     * Maximum number of tags reported while collapsed.
     */
    private int limitShowCount=9;

    public FocusCityTagAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }


    @Override
    protected void convert(ViewRecycleHolder holder, FocusCityBean data, int position) {
        String cityName=data.getCityName();
        // Names over four characters are cut to four plus "...", e.g. a five-character name
        // becomes its first four characters followed by "..."; four or fewer stay unchanged.
        if(cityName.length()>4){
            cityName=cityName.substring(0,4)+"...";
        }
        holder.setText(R.id.tv_tag,cityName);

        setTagStatus((TextView) holder.getView(R.id.tv_tag), data.isSelect());
    }

    private void setTagStatus(TextView tvTag, boolean isSelect) {
        if (isSelect) {
            tvTag.setBackgroundResource(R.drawable.bg_preference_tag);
            tvTag.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
        } else {
            tvTag.setBackgroundResource(R.drawable.bg_preference_tag_normal);
            tvTag.setTextColor(mContext.getResources().getColor(R.color.color_follow_building_choose));
        }
    }

    @Override
    public int getItemCount() {
        // E.g. 12 cities give 9 while hidden and 12 when expanded; 5 cities give 5 either way.
        if(super.getItemCount()>limitShowCount&&hideList) return limitShowCount;
        return super.getItemCount();
    }

    /**
     * Uses the full data count, so the answer does not depend on the current hide state.
     */
    public boolean needCollapse(){
        return super.getItemCount()>limitShowCount;
    }

    public boolean isHideList() {
        return hideList;
    }

    public void setHideList(boolean hideList) {
        this.hideList = hideList;
        // Notifies so the RecyclerView asks getItemCount again and shows or drops the extra tags.
        notifyDataSetChanged();
    }
}
