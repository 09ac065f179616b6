/*
 * Shows each customer label as one row with the label name, its member count in parentheses, and
 * the members' names joined into one line. A single item delegate handles every row, because
 * isForViewType always returns true, and it builds the row from the label and its customer list.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.content.Context;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.BrokerCustomer;
import com.kakao.topbroker.bean.version6.BrokerCustomerLabel;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class TagMangerAdapter extends MultiItemTypeRecyclerAdapter<BrokerCustomerLabel> {
    public TagMangerAdapter(Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<BrokerCustomerLabel>() {
            @Override
            public void convert(ViewRecycleHolder viewHolder, BrokerCustomerLabel brokerCustomerLabel, int position) {
                StringBuilder builder = new StringBuilder();

                if(brokerCustomerLabel.getBrokerCustomerV6DTOList() != null && brokerCustomerLabel.getBrokerCustomerV6DTOList().size() > 0){
                    for(BrokerCustomer brokerCustomer : brokerCustomerLabel.getBrokerCustomerV6DTOList()){
                        // A full-width comma is put before every name, and the first one is
                        // removed below; members A and B build "，A，B", which becomes "A，B".
                        builder.append("，").append(brokerCustomer.getCustomerName());
                    }
                    // The title shows the member count, for example "label(2)" for two customers.
                    viewHolder.setText(R.id.tv_tag_name, brokerCustomerLabel.getLabelName() + "(" + brokerCustomerLabel.getBrokerCustomerV6DTOList().size() + ")");
                    // replaceFirst removes the leading comma, which is the first one in the
                    // string, so commas inside names are kept.
                    viewHolder.setText(R.id.tv_customer_list, builder.toString().trim().replaceFirst("，", ""));
                }else{
                    // A null list and an empty list both show a count of zero, with fixed
                    // placeholder text in place of the names.
                    viewHolder.setText(R.id.tv_tag_name, brokerCustomerLabel.getLabelName() + "(" + 0 + ")");
                    viewHolder.setText(R.id.tv_customer_list, "还未添加成员");
                }
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_tag_manager_customer;
            }

            @Override
            public boolean isForViewType(BrokerCustomerLabel brokerCustomerLabel, int position) {
                return true;
            }
        });
    }
}
