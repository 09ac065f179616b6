/*
 * Fills ListView rows for viewing arrangements using a view holder. The first call for a row
 * inflates look_arrange_item and stores its child views in a ViewHolder tag, and later calls reuse
 * them. Each row shows a time, a title, an address, a state label and a new/second-hand type
 * badge, or hides the badge for quick-applied items.
 */
package com.kakao.topbroker.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.vo.BuyArrangementItem;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.StringUtil;

public class BuyLookArrangeAdapter extends AbstractAdapter<BuyArrangementItem>{
    private String key;
    public BuyLookArrangeAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call, but it is replaced by the cached one whenever
        // convertView is reused.
        ViewHolder holder=new ViewHolder();
        if (convertView==null) {
            // Inflating with a null parent means the attributes on the item's root view that
            // depend on a parent (its layout_* values) are not applied.
            convertView= LayoutInflater.from(context).inflate(R.layout.look_arrange_item, null);
            holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_building_name= (TextView) convertView.findViewById(R.id.tv_building_name);
            holder.tv_building_type= (TextView) convertView.findViewById(R.id.tv_building_type);
            holder.tv_location= (TextView) convertView.findViewById(R.id.tv_location);
            holder.tv_state= (TextView) convertView.findViewById(R.id.tv_state);
            holder.line=convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        BuyArrangementItem item=getItem(position);
        holder.tv_time.setText(StringUtil.nullOrString(item.getGuideTime()));

        // Quick-applied items show the guide title instead of the house name, and lower down they
        // hide the type badge.
        if (item.isQuickApplied()) {
            holder.tv_building_name.setText(StringUtil.nullOrString(item.getGuideTitle()));
        }else{
            holder.tv_building_name.setText(StringUtil.nullOrString(item.getHouseName()));
        }
        holder.tv_location.setText(StringUtil.nullOrString(item.getHouseAddr()));
        // Only guideState 1 shows the state label; every other value hides it.
        if (item.getGuideState()==1) {
            holder.tv_state.setVisibility(View.VISIBLE);
        }else{
            holder.tv_state.setVisibility(View.GONE);
        }

        if (item.isQuickApplied()) {
            holder.tv_building_type.setVisibility(View.GONE);
        }else{
            // houseType 1 gets the blue new-house badge, and any other value, 0 included, gets the
            // green second-hand badge; each branch sets the text, colour and background together.
            if (item.getHouseType()==1) {
                holder.tv_building_type.setText(context.getResources().getText(R.string.new_house));
                holder.tv_building_type.setTextColor(context.getResources().getColor(R.color.color_0091e8));
                holder.tv_building_type.setBackgroundResource(R.drawable.bg_rectangle_blue);
            }else{
                holder.tv_building_type.setText(context.getResources().getText(R.string.activity_demand_second_house));
                holder.tv_building_type.setTextColor(context.getResources().getColor(R.color.color_74c348));
                holder.tv_building_type.setBackgroundResource(R.drawable.bg_rectangle_green);
            }
        }

        return convertView;
    }

    public static class ViewHolder{
        TextView tv_time;
        TextView tv_building_name;
        TextView tv_building_type;
        TextView tv_location;
        TextView tv_state;
        View line;
    }
}
