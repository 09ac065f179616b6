/*
 * Draws each income-total entry as a horizontal bar, sized by its profit relative to the largest
 * profit in the list, with the date and formatted amount on it. The bar and a trailing TextView
 * split the row by layout weight, and the first row gets its own background color.
 */
package com.kakao.finance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.finance.util.StrUtil;
import com.kakao.finance.vo.IncomeAddInfo;
import com.telsarel.broker.R;

import java.util.List;

@Deprecated
public class IncomeAddAdapter extends AbstractAdapter<IncomeAddInfo.IncomeAddData> {
    public IncomeAddAdapter(Context mContext, Handler mHandler) {
        super(mContext, mHandler);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_income_add, parent, false);
            holder.left_rl = (RelativeLayout) convertView.findViewById(R.id.left_rl);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.number_tv = (TextView) convertView.findViewById(R.id.number_tv);
            holder.right_tv = (TextView) convertView.findViewById(R.id.right_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convertView.getWidth();


        // This is recomputed for every row bound, scanning the whole list each time.
        double max = getMaxNum(getList());
        IncomeAddInfo.IncomeAddData info = getItem(position);
        if (info != null) {
            double num = info.getAllProfitsMoney();
            // A non-positive maximum gives width 0, which the 0.5 floor below then raises.
            float width = max > 0 ? (float) (num / max) : 0f;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.left_rl
                    .getLayoutParams();
            // bar weight is at least 0.5
            params.weight = 0.5f > width ? 0.5f : width;

            holder.left_rl.setLayoutParams(params);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder.right_tv
                    .getLayoutParams();
            // The right side takes the remainder, so the two weights sum to 1. With a max of 200,
            // a profit of 180 gives 0.9 and 0.1, while a profit of 50 gives 0.25, which is raised
            // to 0.5 and 0.5.
            params2.weight = 1 - params.weight;
            holder.right_tv.setLayoutParams(params2);
            // Position 0 gets #ff5353 and every other row gets #b6b6b6.
            if (position == 0) {
                holder.left_rl.setBackgroundColor(Color
                        .parseColor("#ff5353"));
            } else {
                holder.left_rl.setBackgroundColor(Color
                        .parseColor("#b6b6b6"));
            }
            holder.time_tv.setText(info.getProfitsDate());
            holder.number_tv.setText("" + StrUtil.formatMoney(num));
        }

        return convertView;
    }

    /**
     * Because it starts from 0, an empty list or one with only negative profits returns 0.
     */
    private double getMaxNum(List<IncomeAddInfo.IncomeAddData> list) {
        double max = 0;
        for (int i = 0; i < list.size(); i++) {
            double temp = list.get(i).getAllProfitsMoney();
            max = temp > max ? temp : max;
        }
        return max;
    }

    class ViewHolder {
        RelativeLayout left_rl;
        TextView time_tv, number_tv, right_tv;

    }
}
