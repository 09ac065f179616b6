/*
 * Renders rows of AddHouseInfo in a list where the user picks either a house listing or a customer
 * request, with one shared tradeType deciding both the row layout and which fields are filled.
 * setTradeType sets that type for the rows bound after it. getExView inflates one of two layouts
 * from it and stamps each ViewHolder with the type it was built for, so a recycled row from
 * another type is thrown away. Taps and long presses are not handled here; they are forwarded to
 * the inherited onClickCallBack with the row position and a view id, and the host tells them apart
 * by that id.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.BaseNumberUtils;
import com.kakao.second.enums.TradeType;
import com.kakao.second.vo.AddHouseInfo;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.StringUtil;

public class HouseSelectAdapter extends AbstractAdapter<AddHouseInfo>
{
    /**
     * Used to inflate rows and to read the area and price unit strings.
     */
    private Context context;

    public HouseSelectAdapter(Context context, Handler handler)
    {
        super(context, handler);
        this.context = context;
        // Stores the handler in the inherited field as well as passing it to super.
        this.handler = handler;
    }

    /**
     * Shared by every row and read on each bind. Rows already on screen keep their content until
     * the list binds them again.
     */
    private int tradeType;

    /**
     * Does not redraw anything by itself. Rows pick up the new value the next time getExView binds
     * them.
     */
    public void setTradeType(int tradeType)
    {
        this.tradeType = tradeType;
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView != null)
        {
            holder = (ViewHolder) convertView.getTag();
            // A recycled view built under a different trade type may have the wrong layout, so it
            // is dropped and a fresh one is inflated below. For example, a row cached under
            // SALE_HOUSE and reused after a switch to BUY is rebuilt with the customer layout.
            // Switching between SALE_HOUSE and RENT_HOUSE also re-inflates, even though both use
            // the same layout.
            if (holder.type != tradeType)
            {
                convertView = null;
            }
        }
        if (convertView == null)
        {
            // 1、2 为房源布局，其余为客源布局
            if (tradeType == TradeType.SALE_HOUSE || tradeType == TradeType.RENT_HOUSE)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_index_house_select_main, parent, false);
            }
            else
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_index_house_select_customer, parent, false);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final AddHouseInfo house = getItem(position);
        // The property type name is set for every trade type, before the switch.
        holder.tv_propertyTypeName.setText(house.getPropertyTypeName());
        switch (tradeType)
        {
            case TradeType.SALE_HOUSE:
                holder.tv_villageName.setText(house.getVillageName());
                // Area is formatted by bigDecimalZero with 0 as its second argument and has the
                // area unit appended. The amount is shown bare because its unit goes into the
                // separate price_unio view.
                holder.tv_rentArea.setText(BaseNumberUtils.bigDecimalZero(house.getCoveredArea(), 0) + context.getString(R.string.sys_area_unit));
                holder.tv_rentAmount.setText(BaseNumberUtils.bigDecimalZero(house.getSaleAmount(), 0) + "");
                holder.price_unio.setText(context.getString(R.string.sys_price_unit_w));
                holder.tv_roomFullName.setText(house.getRoomFullName());
                holder.tv_STCWY.setText(house.getSTCWY());
                // The key badge is hidden when the house has no key, because a recycled row may
                // still show it from a previous item.
                if (house.isHasKey())
                {
                    holder.tv_haskey.setVisibility(View.VISIBLE);
                    holder.tv_haskey.setText(R.string.club_key);
                }
                else
                {
                    holder.tv_haskey.setVisibility(View.GONE);
                }
                break;

            // Same as the sale branch, except that the amount comes from getRentAmount and
            // price_unio shows the rental unit.
            case TradeType.RENT_HOUSE:
                holder.tv_villageName.setText(house.getVillageName());
                holder.tv_rentArea.setText(BaseNumberUtils.bigDecimalZero(house.getCoveredArea(), 0) + context.getString(R.string.sys_area_unit));
                holder.tv_rentAmount.setText(BaseNumberUtils.bigDecimalZero(house.getRentAmount(), 0) + "");
                holder.price_unio.setText(context.getString(R.string.sys_price_rental));
                holder.tv_roomFullName.setText(house.getRoomFullName());
                holder.tv_STCWY.setText(house.getSTCWY());
                if (house.isHasKey())
                {
                    holder.tv_haskey.setVisibility(View.VISIBLE);
                    holder.tv_haskey.setText(R.string.club_key);
                }
                else
                {
                    holder.tv_haskey.setVisibility(View.GONE);
                }
                break;

            case TradeType.BUY:
                // Customer rows put the owner's name in the village name view and the sex name in
                // parentheses beside it.
                holder.tv_villageName.setText(house.getOwnerName());
                holder.tv_custom_unio.setText("(" + house.getOwnerSexName() + ")");
                // The phone is cleared when empty rather than left alone, so a recycled row does
                // not keep the previous customer's number.
                if (!StringUtil.isNull(house.getOwnerPhone()))
                {
                    holder.tv_custom_phone.setText(house.getOwnerPhone());
                }
                else
                {
                    holder.tv_custom_phone.setText("");
                }
                // Area and quote are ranges from start to end values, formatted by
                // endRangeViewActionNew with the given unit. The buy quote uses the sale price
                // unit.
                holder.tv_rentArea.setText(BaseNumberUtils.endRangeViewActionNew(context, house.getStartArea(), house.getEndArea(), context.getString(R.string.sys_area_unit)));
                holder.tv_rentAmount.setText(BaseNumberUtils.endRangeViewActionNew(context, house.getStartQuote(), house.getEndQuote(), context.getString(R.string.sys_price_unit_w)));
                // For customers, tv_roomFullName carries the STCWY text instead of a room name.
                holder.tv_roomFullName.setText(house.getSTCWY());
                break;
            // Mirrors BUY, except that the quote range uses the rental unit.
            case TradeType.RENT:
                holder.tv_villageName.setText(house.getOwnerName());
                holder.tv_custom_unio.setText("(" + house.getOwnerSexName() + ")");
                if (!StringUtil.isNull(house.getOwnerPhone()))
                {
                    holder.tv_custom_phone.setText(house.getOwnerPhone());
                }
                else
                {
                    holder.tv_custom_phone.setText("");
                }
                holder.tv_rentArea.setText(BaseNumberUtils.endRangeViewActionNew(context, house.getStartArea(), house.getEndArea(), context.getString(R.string.sys_area_unit)));
                holder.tv_rentAmount.setText(BaseNumberUtils.endRangeViewActionNew(context, house.getStartQuote(), house.getEndQuote(), context.getString(R.string.sys_price_rental)));
                holder.tv_roomFullName.setText(house.getSTCWY());
                break;

            // Any other trade type reaches here with the customer layout chosen above. It fills
            // that layout with house fields and appends the price unit directly to the amount.
            default:
                holder.tv_villageName.setText(house.getVillageName());
                holder.tv_rentArea.setText(BaseNumberUtils.bigDecimalZero(house.getCoveredArea(), 0) + context.getString(R.string.sys_area_unit));
                holder.tv_rentAmount.setText(BaseNumberUtils.bigDecimalZero(house.getSaleAmount(), 0) + context.getString(R.string.sys_price_unit_w));
                holder.tv_roomFullName.setText(house.getRoomFullName());
                break;
        }

        // Records the trade type this layout was built for, so the recycling check at the top can
        // compare against it.
        holder.type = tradeType;
        // A long press reports R.id.tv_villageName as the id, which sets it apart from a tap
        // reporting R.id.lvMain. Returning false leaves the event unconsumed, so Android may also
        // deliver a click when the finger lifts.
        holder.lvMain.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (onClickCallBack != null)
                    onClickCallBack.onClickCallBack(position, R.id.tv_villageName);
                return false;
            }
        });
        // A new listener is created on every bind and captures the current item and position, so a
        // recycled row reports its present position.
        holder.lvMain.setOnClickListener(new LvButtonListener(house, position));

        return convertView;
    }

    /**
     * Holds the view lookups for one inflated row. Ids absent from the inflated layout come back
     * null from findViewById.
     */
    private static class ViewHolder
    {
        TextView tv_roomFullName;
        TextView tv_propertyTypeName;
        TextView tv_rentArea;
        TextView tv_rentAmount;
        TextView tv_matchNum;
        RelativeLayout lvMain;
        TextView tv_villageName;
        TextView tv_haskey;
        TextView tv_custom_phone;
        TextView tv_custom_unio;
        TextView price_unio;
        TextView tv_STCWY;
        
        // 布局对应的交易类型
        int type;

        /**
         * Runs once per inflated row, so getExView never repeats these lookups while recycling.
         */
        public ViewHolder(View convertView)
        {
            tv_roomFullName = (TextView) convertView.findViewById(R.id.tv_roomFullName);
            tv_propertyTypeName = (TextView) convertView.findViewById(R.id.tv_propertyTypeName);
            tv_rentArea = (TextView) convertView.findViewById(R.id.tv_rentArea);
            tv_STCWY = (TextView) convertView.findViewById(R.id.tv_STCWY);
            tv_rentAmount = (TextView) convertView.findViewById(R.id.tv_rentAmount);
            tv_matchNum = (TextView) convertView.findViewById(R.id.tv_matchNum);
            lvMain = (RelativeLayout) convertView.findViewById(R.id.lvMain);
            tv_villageName = (TextView) convertView.findViewById(R.id.tv_villageName);
            tv_custom_phone = (TextView) convertView.findViewById(R.id.tv_custom_phone);
            tv_haskey = (TextView) convertView.findViewById(R.id.tv_haskey);
            tv_custom_unio = (TextView) convertView.findViewById(R.id.tv_custom_unio);
            price_unio = (TextView) convertView.findViewById(R.id.price_unio);
        }
    }

    /**
     * An inner, non-static class, so it reads the adapter's onClickCallBack at tap time rather
     * than when it was created.
     */
    class LvButtonListener implements View.OnClickListener
    {
        private AddHouseInfo data;
        private int position;

        LvButtonListener(AddHouseInfo data, int pos)
        {
            this.data = data;
            this.position = pos;
        }

        @Override
        @Instrumented
        public void onClick(View v)
        {
            // Reports the tap to the analytics agent before handling it.
            VdsAgent.onClick(this, v);
            int viewId = v.getId();
            // Forwards only taps on lvMain, and only when a callback is registered.
            if (viewId == R.id.lvMain && onClickCallBack != null)
                onClickCallBack.onClickCallBack(position, viewId);
        }

    }
}
