/*
 * Lists store brokers with a name, a phone number, role badges and an avatar, and groups them
 * visually into store owners, managers and ordinary brokers. Group boundaries come from scanning
 * the whole data set for the first row of each kind, so the spacing only looks right when rows
 * arrive already ordered by group. The options icon shows only when the logged-in user from
 * AbUserCenter has role 2 or 3, is not the row's broker, and the row is not a store owner. Tapping
 * the icon forwards the view id and holder to the adapter listener.
 */
package com.kakao.topbroker.control.storemanager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.storemanager.StoreBroker;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 门店经纪人管理适配器
 */
public class BrokerManagerAdapter extends CommonRecyclerviewAdapter<StoreBroker> {

    public BrokerManagerAdapter(Context context) {
        super(context, R.layout.item_broker_manager);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, StoreBroker broker, int position) {
        holder.setText(R.id.tv_name, broker.getBrokerName());
        holder.setText(R.id.tv_phone, broker.getPhone());
        holder.setVisible(R.id.tv_manager,broker.isManager());
        holder.setVisible(R.id.tv_shop_owner,broker.isStoreOwner());

        BrokerDetailBean bean = AbUserCenter.getUser();
        // If no user is logged in, the icon stays hidden.
        if(bean != null && bean.getBrokerId() != broker.getBrokerId()
                && !broker.isStoreOwner()
                && (bean.getBrokerRole() == 3 || bean.getBrokerRole() == 2)
        )
            holder.setVisible(R.id.img_option,true);
        else
            holder.setVisible(R.id.img_option,false);

        AbImageDisplay.displayImageWithDefault((ImageView) holder.getView(R.id.img_pic), broker.getPicUrl(), R.drawable.default_male);

        // A spacer appears above the first row of each group except at position 0. For rows
        // [owner, manager, manager, broker], spacers show at positions 1 and 3.
        holder.setVisible(R.id.empty,position == 0 || !isFirst(position) ? false : true);
        // The divider is hidden on the row just before a group start, so the spacer separates the
        // groups instead. In the example above, rows 0 and 2 hide their line. A missing group
        // returns -1, which gives -2, and this matches no position.
        holder.setVisible(R.id.line,!isLast(position));

        holder.setOnClickListener(R.id.img_option, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clicks are dropped when no adapter listener is set.
                if (getAdapterListener() != null)
                    getAdapterListener().onclick(R.id.img_option, holder);
            }
        });
    }

    /**
     * Each call rescans the full list three times, so the cost of binding a row grows with the
     * list size.
     */
    private boolean isFirst(int position){
        if(position == getFirstShopOwner() || position == getFirstManager() || position == getFirstNormalBroker())
            return true;
        return false;
    }

    private boolean isLast(int position){
        if (position == getFirstShopOwner() - 1 || position == getFirstManager() - 1 || position == getFirstNormalBroker() - 1)
            return true;
        return false;
    }

    private int getFirstShopOwner(){
        for(int i=0;i<getItemCount();i++){
            StoreBroker temp = getItem(i);
            if(temp.isStoreOwner())
                return i;
        }
        return -1;
    }

    private int getFirstManager(){
        for(int i=0;i<getItemCount();i++){
            StoreBroker temp = getItem(i);
            if(temp.isManager())
                return i;
        }
        return -1;
    }

    /**
     * A broker counts as ordinary only when it is neither owner nor manager. A row flagged as both
     * owner and manager can start both of the first two groups.
     */
    private int getFirstNormalBroker(){
        for(int i=0;i<getItemCount();i++){
            StoreBroker temp = getItem(i);
            if(!temp.isStoreOwner() && !temp.isManager())
                return i;
        }
        return -1;
    }
}
