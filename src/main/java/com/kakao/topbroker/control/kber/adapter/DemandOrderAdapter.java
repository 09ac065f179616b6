/*
 * Adapter for KberOrderItem rows. It fills a title and three block name/unit pairs. In the time
 * slot it shows either a countdown text built from the invalid time (status 1) or the consumer's
 * nickname. It keeps a map from each bound time TextView to its item, so refreshTime can rewrite
 * those texts in place without rebinding rows. clearTime drops all tracking.
 */
package com.kakao.topbroker.control.kber.adapter;

import android.content.Context;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.KberOrderItem;
import com.dorvono.dorvono.utils.AbStdDateUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 客必应需求单：待接单（状态 1）显示接单倒计时，其余显示客户昵称
 */
public class DemandOrderAdapter extends CommonRecyclerviewAdapter<KberOrderItem> {

    /** 已绑定的倒计时控件和它显示的单子，refreshTime 原地刷新 */
    private Map<TextView, KberOrderItem> textMap = new HashMap<>();

    public DemandOrderAdapter(Context context) {
        super(context, R.layout.item_todo_kber);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, KberOrderItem item, int position) {
        holder.setText(R.id.tv_title, item.getPrefTypeLabel());
        holder.setText(R.id.tv_block_1, item.getFirstBlockName());
        holder.setText(R.id.tv_block_title_1, item.getFirstBlockUnit());
        holder.setText(R.id.tv_block_2, item.getSecondBlockName());
        holder.setText(R.id.tv_block_title_2, item.getSecondBlokcUnit());
        holder.setText(R.id.tv_block_3, item.getThirdBlockName());
        holder.setText(R.id.tv_block_title_3, item.getThirdBlockUnit());
        TextView tvTime = holder.getView(R.id.tv_time);
        // Status 1 registers the view. A recycled view that now shows another status must be
        // unregistered, or refreshTime would overwrite the nickname with the old item's countdown.
        if (item.getOrderStatus() == 1) {
            tvTime.setText("接单 " + AbStdDateUtils.getRecTime(item.getInvalidTime()));
            // The map is keyed by view. When a recycled TextView is bound to a new status-1 item,
            // put replaces its old item instead of adding a second entry.
            textMap.put(tvTime, item);
        } else {
            tvTime.setText(item.getConsumerNickName());
            textMap.remove(tvTime);
        }
    }

    /**
     * 刷新待接单的倒计时；单子已不在列表或已接单的控件不再跟踪
     */
    public void refreshTime() {
        // An explicit iterator lets entries be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<TextView, KberOrderItem>> iterator = textMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<TextView, KberOrderItem> next = iterator.next();
            KberOrderItem item = next.getValue();
            // An entry is kept only while its item is still in the adapter's data (checked with
            // contains, so by the item's equals) and still has status 1; any other entry is
            // dropped.
            if (getDatas().contains(item) && item.getOrderStatus() == 1) {
                next.getKey().setText("接单 " + AbStdDateUtils.getRecTime(item.getInvalidTime()));
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Stops tracking every view without changing their texts; convert registers views again when
     * they are next bound to a status-1 item.
     */
    public void clearTime() {
        textMap.clear();
    }
}
