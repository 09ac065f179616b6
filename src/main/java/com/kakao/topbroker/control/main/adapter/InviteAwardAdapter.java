/*
 * Adapter that binds each InviteAwardInfo.RewardDetail to a row showing its title, its creation
 * time and its amount. The amount is passed through CooperationUtils.getDouble and then
 * String.valueOf.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.InviteAwardInfo;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 邀请奖励明细
 */
public class InviteAwardAdapter extends CommonRecyclerviewAdapter<InviteAwardInfo.RewardDetail> {

    public InviteAwardAdapter(Context context) {
        super(context, R.layout.item_invite_award);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, InviteAwardInfo.RewardDetail detail, int position) {
        holder.setText(R.id.tv_title, detail.getTitle());
        holder.setText(R.id.tv_time, detail.getCreateTime());
        // Printed in Java's default number form, with no fixed decimals: a double value of 5 shows
        // as "5.0" and 12.5 as "12.5".
        holder.setText(R.id.tv_amount, String.valueOf(CooperationUtils.getDouble(detail.getAmount())));
    }
}
