/*
 * Binds wallet income and expense records to rows, showing the title, a shortened time and a
 * signed amount, where type "1" counts as incoming and any other type as outgoing. One shared
 * click listener reads the record back from the row's tag and opens its detail screen.
 */
package com.kakao.finance.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kakao.common.xRecycleView.CommonAdapter;
import com.kakao.common.xRecycleView.ViewHolder;
import com.kakao.finance.activity.InOutDetailActivity;
import com.kakao.finance.vo.WalletInOut;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbDateUtil;

public class InOutAdapter extends CommonAdapter<WalletInOut> {
    public InOutAdapter(Context context) {
        super(context, R.layout.item_in_out);
    }

    @Override
    public void convert(ViewHolder holder, WalletInOut walletInOut) {
        holder.setText(R.id.tv_title, walletInOut.getTitle());
        holder.setText(R.id.tv_time, AbDateUtil.getStringByFormat(walletInOut.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
        holder.setText(R.id.tv_money, getMoney(walletInOut));
        holder.setTextColor(R.id.tv_money, mContext.getResources().getColor("1".equals(walletInOut.getType()) ? R.color.sys_yellow : R.color.sys_grey));

        //交易详情
        View ll_content = holder.getView(R.id.ll_content);
        ll_content.setOnClickListener(onClickListener);
        // The tag is rewritten on every bind, so a recycled view always points at the record it
        // currently shows.
        ll_content.setTag(walletInOut);
    }

    private String getMoney(WalletInOut walletInOut) {
        // For example, type "1" with an amount read as 12.5 gives "+ 12.50", and any other type
        // gives "- 12.50".
        return (walletInOut.getType().equals("1") ? "+ " : "- ") + String.format("%.2f", CooperationUtils.getDouble(walletInOut.getAmount()));
    }

    private View.OnClickListener onClickListener = view -> {
        VdsAgent.lambdaOnClick(view);
        if (view.getTag() != null && view.getTag() instanceof WalletInOut) {
            WalletInOut walletInOut = (WalletInOut) view.getTag();
            // The cast requires the adapter to have been built with an Activity context.
            InOutDetailActivity.launch((Activity) mContext, walletInOut.getId(), walletInOut.getType());
        }
    };
}
