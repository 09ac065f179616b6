/*
 * Lists the members of a label, one row per customer, showing the customer's name and a head
 * image. A single delegate claims every row, and each row is built from its BrokerCustomer alone.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.content.Context;
import android.widget.TextView;

import com.common.support.view.HeadImageView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.BrokerCustomer;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class TagMangerMembersAdapter  extends MultiItemTypeRecyclerAdapter<BrokerCustomer> {
    public TagMangerMembersAdapter(Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<BrokerCustomer>() {
            @Override
            public void convert(ViewRecycleHolder viewHolder, BrokerCustomer brokerCustomer, int i) {
                // The casts expect the ids in item_tag_manager_edit_members, returned below, to be
                // a HeadImageView and a TextView.
                HeadImageView headImageView = (HeadImageView)viewHolder.getView(R.id.img_pic);
                TextView tvCustomerName = (TextView)viewHolder.getView(R.id.tv_customer_name);
                tvCustomerName.setText(brokerCustomer.getCustomerName());
                // The head image gets the picture URL, the customer name and the gender together.
                headImageView.setUrl(brokerCustomer.getPicUrl(), brokerCustomer.getCustomerName(), brokerCustomer.getGender());
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_tag_manager_edit_members;
            }

            @Override
            public boolean isForViewType(BrokerCustomer brokerCustomer, int i) {
                // Always true, so every member row uses this one layout.
                return true;
            }
        });
    }
}
