/*
 * Shows the avatar of each selected customer in a strip, using a single row layout for every item.
 * The avatar view receives the picture URL together with the name and gender.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.content.Context;

import com.common.support.view.HeadImageView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.BrokerCustomer;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class CustomerSelectHeadAdapter extends MultiItemTypeRecyclerAdapter<BrokerCustomer> {


    public CustomerSelectHeadAdapter(Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<BrokerCustomer>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_select_customer_head;
            }

            @Override
            public boolean isForViewType(BrokerCustomer item, int position) {
                // The only delegate, so it accepts every item.
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, BrokerCustomer brokerCustomer, int position) {
                HeadImageView headImageView= (HeadImageView) holder.getView(R.id.img_pic);
                // Name and gender are passed alongside the URL for the avatar view to use with the
                // picture.
                headImageView.setUrl(brokerCustomer.getPicUrl(),brokerCustomer.getCustomerName(),brokerCustomer.getGender());
            }
        });
    }
}
