/*
 * Binds one demand line inside a received-order row. The demand type decides the label color and
 * whether the arrow shows. The order status decides the state tag. The order time string is cut
 * down to month, day, hour and minute. Because rows are recycled, each branch sets visibility
 * explicitly so a reused view does not keep another demand's arrow or tag.
 */
package com.kakao.topbroker.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.vo.KberReceivedOrdersBean;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.StringUtil;

public class KberReceivedOrdersContentAdapter extends AbstractAdapter<KberReceivedOrdersBean.DemandListBean>{
    public KberReceivedOrdersContentAdapter(Context context,Handler handler) {
        super(context, handler);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        KberReceivedOrdersBean.DemandListBean demandBean = getItem(position);

        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kber_receiverd_orders_content, null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every type shows the same description text; the type only picks the color and the arrow.
        // Only types 1 and 2 show the arrow, matching the types KberReceivedOrdersAdapter opens on
        // tap. Unknown types use the same color as type 2 but without the arrow.
        switch (demandBean.getType()) {
            case 1:
                viewHolder.tvType.setText(StringUtil.nullOrString(demandBean.getTypeDesc()));
                viewHolder.tvType.setTextColor(context.getResources().getColor(R.color.color_f64c48));
                viewHolder.ivGoto.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.tvType.setText(StringUtil.nullOrString(demandBean.getTypeDesc()));
                viewHolder.tvType.setTextColor(context.getResources().getColor(R.color.color_0091e8));
                viewHolder.ivGoto.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewHolder.tvType.setText(StringUtil.nullOrString(demandBean.getTypeDesc()));
                viewHolder.tvType.setTextColor(context.getResources().getColor(R.color.color_74c348));
                viewHolder.ivGoto.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.tvType.setText(StringUtil.nullOrString(demandBean.getTypeDesc()));
                viewHolder.tvType.setTextColor(context.getResources().getColor(R.color.color_6795f3));
                viewHolder.ivGoto.setVisibility(View.GONE);
                break;
            case 5:
                viewHolder.tvType.setText(StringUtil.nullOrString(demandBean.getTypeDesc()));
                viewHolder.tvType.setTextColor(context.getResources().getColor(R.color.color_23bebe));
                viewHolder.ivGoto.setVisibility(View.GONE);
                break;
            case 6:
                viewHolder.tvType.setText(StringUtil.nullOrString(demandBean.getTypeDesc()));
                viewHolder.tvType.setTextColor(context.getResources().getColor(R.color.color_ff960d));
                viewHolder.ivGoto.setVisibility(View.GONE);
                break;
            default:
                viewHolder.tvType.setText(StringUtil.nullOrString(demandBean.getTypeDesc()));
                viewHolder.tvType.setTextColor(context.getResources().getColor(R.color.color_0091e8));
                viewHolder.ivGoto.setVisibility(View.GONE);
                break;
        }

        // Statuses 1 to 4 hide the state tag, 5 shows the dealt text and 6 shows the closed text.
        // Values outside 1 to 6 change nothing here.
        switch (demandBean.getOrderStatus()){
            case 1:
                viewHolder.tvState.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.tvState.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.tvState.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.tvState.setVisibility(View.GONE);
                break;
            case 5:
                viewHolder.tvState.setVisibility(View.VISIBLE);
                viewHolder.tvState.setText(R.string.tb_dealt);
                break;
            case 6:
                viewHolder.tvState.setVisibility(View.VISIBLE);
                viewHolder.tvState.setText(R.string.sys_closed);
                break;
        }

        // "yyyy-MM-dd HH:mm..." 显示为 "MM/dd HH:mm"，格式不对时不显示
        try {
            // Takes the second and third date parts and the first two time parts. A null time, a
            // missing space or too few parts throws, is swallowed, and leaves tvTime empty.
            String[] dateTimes = demandBean.getOrderTime().split(" ");
            String[] date = dateTimes[0].split("-");
            String[] time = dateTimes[1].split(":");
            // Keeps month/day and hour:minute; the year and any seconds are dropped.
            viewHolder.tvTime.setText(date[1] + "/" + date[2] + " " + time[0] + ":" + time[1]);
        }catch (Exception ex){
            // The field is cleared rather than left alone, so a reused view does not show the
            // previous demand's time.
            viewHolder.tvTime.setText("");
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tvType;
        TextView tvTime;
        TextView tvState;
        ImageView ivGoto;

        ViewHolder(View view) {
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvState = (TextView) view.findViewById(R.id.tv_state);
            ivGoto = (ImageView) view.findViewById(R.id.iv_goto);
        }
    }
}
