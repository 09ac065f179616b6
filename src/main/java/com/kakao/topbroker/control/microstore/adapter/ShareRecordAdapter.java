/*
 * Lists past house shares as collapsible rows, each with the house name, its visitor count and a
 * nested SharePathAdapter list showing the share chain. Whether a row is open is stored on its
 * CustomerHouseShare bean, so the state follows the data instead of the recycled view. Tapping a
 * row header flips that flag and rebinds every row.
 */
package com.kakao.topbroker.control.microstore.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerHouseShare;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

@Deprecated
public class ShareRecordAdapter extends CommonRecyclerviewAdapter<CustomerHouseShare> {

    public ShareRecordAdapter(Context context) {
        super(context, R.layout.item_share_record);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, final CustomerHouseShare customerHouseShare, int position) {
        holder.setText(R.id.tv_building_name, customerHouseShare.getHouseName());
        if (customerHouseShare.getHouseShareVisitUserDTOList() != null) {
            // The count is the size of the visitor list; a null list shows empty text rather than
            // 0.
            holder.setText(R.id.tv_num, customerHouseShare.getHouseShareVisitUserDTOList().size() + "");
        } else {
            holder.setText(R.id.tv_num, "");

        }
        ImageView imgArrow = (ImageView) holder.getView(R.id.img_arrow);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
        View line = holder.getView(R.id.line);
        // A new nested adapter and layout are built on every bind, so the inner list always
        // reflects the bean currently bound to the holder.
        final CommonRecyclerviewAdapter<CustomerHouseShare.HouseShareVisitUser> adapter = new SharePathAdapter(mContext);
        new RecyclerBuild(recyclerView).setLinerLayout(true).bindAdapter(adapter, true);

        // Collapsed rows hide the nested list with GONE, so it takes no height, while the divider
        // becomes INVISIBLE and keeps its space.
        if (customerHouseShare.isOpen()) {
            imgArrow.setImageResource(R.drawable.ico_visit_up);
            recyclerView.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            imgArrow.setImageResource(R.drawable.ico_visit_down);
            recyclerView.setVisibility(View.GONE);
            line.setVisibility(View.INVISIBLE);
        }
        adapter.replaceAll(customerHouseShare.getHouseShareVisitUserDTOList());

        holder.getView(R.id.rl_head).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Flips the flag on the bean captured at bind time, then rebinds all rows so the
                // arrow, nested list and divider pick up the new state.
                customerHouseShare.setOpen(!customerHouseShare.isOpen());
                notifyDataSetChanged();
            }
        });
    }

}
