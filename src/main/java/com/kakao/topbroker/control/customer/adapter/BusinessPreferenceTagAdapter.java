/*
 * Shows business preference tags in a RecyclerView, one tag per BusinessPreferenceBean, with each
 * label shortened and styled by the bean's select flag. Tapping a row flips the flag on the bean
 * itself and redraws the whole list, so the selection is held in the adapter's data beans.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BusinessPreferenceBean;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class BusinessPreferenceTagAdapter extends CommonRecyclerviewAdapter<BusinessPreferenceBean> {

    public BusinessPreferenceTagAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, final BusinessPreferenceBean businessPreferenceBean, int position) {
        // 设置各种状态
        String name = businessPreferenceBean.getBusinessName();
        // A name longer than four characters keeps its first four and gets "..." appended, so a
        // six-character name shows four characters plus the ellipsis.
        holder.setText(R.id.tv_tag, name.length() > 4 ? name.substring(0, 4) + "..." : name);
        setTagStatus((TextView) holder.getView(R.id.tv_tag), businessPreferenceBean.isSelect());

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Toggles the bean captured when this row was bound; notifyDataSetChanged then
                // rebinds every row, and setTagStatus repaints the tag from the new flag.
                businessPreferenceBean.setSelect(!businessPreferenceBean.isSelect());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置标签样式
     */
    private void setTagStatus(TextView textView, boolean select) {
        // Each branch sets both background and text color, so a recycled view never keeps the
        // previous row's look.
        if (select) {
            textView.setBackgroundResource(R.drawable.bg_preference_tag);
            textView.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
        } else {
            textView.setBackgroundResource(R.drawable.bg_preference_tag_normal);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_follow_building_choose));
        }
    }
}
