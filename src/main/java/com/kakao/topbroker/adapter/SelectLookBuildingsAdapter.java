/*
 * Binds a list of buildings that can be picked. Each row shows a checked or unchecked icon from
 * the item's isSelected field, plus its name and address labels.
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
import com.kakao.topbroker.bean.version6.GuideHouseInfoBean;
import com.telnono.main.baseplatform.util.StringUtil;

public class SelectLookBuildingsAdapter extends AbstractAdapter<GuideHouseInfoBean> {
    public SelectLookBuildingsAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected View getExView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder ;
        // New rows look up their views once and store them in the tag holder; recycled rows reuse
        // that holder.
        if(null == view){
            view = LayoutInflater.from(context).inflate(R.layout.item_select_look_building,null);
            holder = new ViewHolder();
            holder.ivSelect = (ImageView) view.findViewById(R.id.iv_select);
            holder.tvBuildingName = (TextView) view.findViewById(R.id.tv_building_name);
            holder.tvAddr = (TextView) view.findViewById(R.id.tv_address);
            holder.line = view.findViewById(R.id.line);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        GuideHouseInfoBean houseInfoBean = getItem(position);
        // The icon is set in both branches so that a reused row never keeps the previous
        // building's mark.
        if(houseInfoBean.isSelected) {
            holder.ivSelect.setImageResource(R.drawable.ico_yes);
        } else {
            holder.ivSelect.setImageResource(R.drawable.ico_no);
        }
        // Both labels are passed through StringUtil.nullOrString before they are displayed.
        holder.tvBuildingName.setText(StringUtil.nullOrString(houseInfoBean.houseNameLabel));
        holder.tvAddr.setText(StringUtil.nullOrString(houseInfoBean.houseInfoLabel));

        return view ;
    }

    class ViewHolder {
        ImageView ivSelect;
        TextView tvBuildingName ;
        TextView tvAddr ;
        View line ;

    }
}
