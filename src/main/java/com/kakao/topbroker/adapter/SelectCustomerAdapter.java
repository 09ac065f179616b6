/*
 * Binds a list of customers that can be picked, built on the finance AbstractAdapter. Each row
 * shows a checked or unchecked icon from the item's isSelect flag. A self item shows its customer
 * name and phone. Any other item shows a formatted broker-and-customer name with a cooperation
 * label instead of the phone.
 */
package com.kakao.topbroker.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.finance.adapter.AbstractAdapter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.vo.DemandBuyItem;
import com.telnono.main.baseplatform.util.StringUtil;

public class SelectCustomerAdapter extends AbstractAdapter<DemandBuyItem> {

    public SelectCustomerAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent){
        ViewHolder holder ;
        // Views are looked up once for each new row and kept in the tag holder for reuse.
        if(null == convertView){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_customer_list,null);
            holder = new ViewHolder();
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTel = (TextView) convertView.findViewById(R.id.tv_tel);
            holder.tvCooperation = (TextView) convertView.findViewById(R.id.tv_cooperation);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        DemandBuyItem demandBuyItem = getList().get(position);

        // This adapter only reads isSelect to choose the icon.
        if(demandBuyItem.isSelect()) {
            holder.ivSelect.setImageResource(R.drawable.ico_yes);
        } else {
            holder.ivSelect.setImageResource(R.drawable.ico_on);
        }

        // Items not marked self hide the phone and show the cooperation label. Their name comes
        // from a format string filled with the broker name, then the customer name, each passed
        // through StringUtil.nullOrString.
        if(!demandBuyItem.isSelf()) {
            holder.tvTel.setVisibility(View.GONE);
            holder.tvCooperation.setVisibility(View.VISIBLE);
            holder.tvName.setText(String.format(context.getResources()
                            .getString(R.string.tb_arrangement_input_hint_6),
                    StringUtil.nullOrString(demandBuyItem.getBrokerName()),
                    StringUtil.nullOrString(demandBuyItem.getCustomerName())));
        } else {
            // Both branches set both visibilities, so a recycled row switches cleanly between the
            // self and cooperation forms.
            holder.tvName.setText(StringUtil.nullOrString(demandBuyItem.getCustomerName()));
            holder.tvTel.setVisibility(View.VISIBLE);
            holder.tvTel.setText(StringUtil.nullOrString(demandBuyItem.getPhone()));
            holder.tvCooperation.setVisibility(View.GONE);
        }

        return convertView ;
    }

    class ViewHolder {
        ImageView ivSelect;
        TextView tvName ;
        TextView tvTel ;
        TextView tvCooperation ;
        View line ;

    }

}
