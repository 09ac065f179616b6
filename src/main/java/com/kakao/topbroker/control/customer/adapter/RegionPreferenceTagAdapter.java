/*
 * Shows region preference beans as tappable tags in a RecyclerView. Tapping a tag flips the select
 * flag on its own bean and redraws the whole list, so selection state lives in the data items and
 * not in the adapter. While hideList is true and there are more than limitShowCount items, the
 * list is collapsed to the first nine. Callers use needCollapse to decide whether a toggle is
 * needed and setHideList to expand or collapse it, which redraws at once.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.RegionPreferenceBean;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class RegionPreferenceTagAdapter extends CommonRecyclerviewAdapter<RegionPreferenceBean> {

    private boolean hideList = true;
    private int limitShowCount = 9;
    public RegionPreferenceTagAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewRecycleHolder viewHolder, final RegionPreferenceBean regionPreferenceBean, int position) {
        String name = regionPreferenceBean.getRegionName();
        // Names longer than four characters keep their first four characters plus "...", so a
        // six-character name shows four characters then the ellipsis.
        if(name.length() > 4){
            name = name.substring(0,4) + "...";
        }
        viewHolder.setText(R.id.tv_tag, name);

        setTagStatus((TextView) viewHolder.getView(R.id.tv_tag), regionPreferenceBean.isSelect());
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The flag is flipped on the bean itself and the whole list is redrawn, so the
                // next bind recolours this tag through setTagStatus.
                regionPreferenceBean.setSelect(!regionPreferenceBean.isSelect());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置标签状态
     *
     * @param textView
     * @param selectd
     */
    private void setTagStatus(TextView textView, boolean selectd) {
        if (selectd) {
            textView.setBackgroundResource(R.drawable.bg_preference_tag);
            textView.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
        } else {
            textView.setBackgroundResource(R.drawable.bg_preference_tag_normal);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_follow_building_choose));
        }
    }

    @Override
    public int getItemCount() {
        // With 12 items and hideList true this returns 9, and after setHideList(false) it returns
        // 12; lists of 9 or fewer items are never cut.
        if(super.getItemCount() > limitShowCount && hideList){
            return limitShowCount;
        }else{
            return super.getItemCount();
        }
    }

    /**
     * Uses the full count from super, not the collapsed count, so it stays true while the list is
     * collapsed.
     */
    public boolean needCollapse(){
        if(super.getItemCount() > limitShowCount )
            return true;
        else
            return false;
    }

    public boolean isHideList() {
        return hideList;
    }

    public void setHideList(boolean hideList) {
        this.hideList = hideList;
        notifyDataSetChanged();
    }
}
