/*
 * Adapter that binds each InviteAwardBag to a row showing its title and its amount, converted by
 * CooperationUtils.getDouble and String.valueOf.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.InviteAwardBag;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 邀请奖励红包弹窗：每个红包一行
 */
public class InviteAwardBagAdapter extends CommonRecyclerviewAdapter<InviteAwardBag> {

    public InviteAwardBagAdapter(Context context) {
        super(context, R.layout.item_invite_award_bag);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, InviteAwardBag bag, int position) {
        holder.setText(R.id.tv_title, bag.getTitle());
        // Java's default number form is used, so a double value of 5 shows as "5.0" rather than
        // "5" or "5.00".
        holder.setText(R.id.tv_amount, String.valueOf(CooperationUtils.getDouble(bag.getAmount())));
    }
}
