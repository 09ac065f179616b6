/*
 * Renders one row per condition group, each with a label and a nested three-column grid backed by
 * its own ConditionAdapter, so several groups can be edited in one list. Each nested grid toggles
 * its group's pending ids through clickPosition and displays that group's list.
 */
package com.kakao.topbroker.support.condition;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class MulConditionAdapter extends CommonRecyclerviewAdapter<MulConditionBean> {

    public MulConditionAdapter(Context context) {
        super(context, R.layout.item_tag_select_more_parent);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, final MulConditionBean item, int position) {
        ((TextView) holder.getView(R.id.tv_label)).setText(item.getGroupName());
        RecyclerView view = (RecyclerView) holder.getView(R.id.recycler_view);
        // A new inner adapter and layout are built on every bind, so the selection lives only in
        // the MulConditionBean. A notifyDataSetChanged on this adapter rebuilds every grid from
        // the beans.
        final ConditionAdapter conditionAdapter = new ConditionAdapter(mContext);

        new RecyclerBuild(view).setGridLayout(3).bindAdapter(conditionAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        // Only the inner grid is refreshed, and the outer row is not rebound on a
                        // click.
                        conditionAdapter.setSelects(item.clickPosition(position));
                        conditionAdapter.notifyDataSetChanged();
                    }
                });
        // The selection goes in before the items, so the inner grid draws with the group's current
        // pending ids.
        conditionAdapter.setSelects(item.getSelected());
        conditionAdapter.replaceAll(item.getConditionBeans());
    }
}
