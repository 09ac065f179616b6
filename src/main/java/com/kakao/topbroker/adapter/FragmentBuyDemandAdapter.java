/*
 * Binds each DemandBuyItem to a recycled list row, one inflated layout per row whose ViewHolder is
 * cached in the row's tag. Each row shows the broker's name and company, the customer's name, the
 * house type with an area range, the living situation and an expected price range in units of ten
 * thousand. A coloured status label appears only when the row's broker is not the logged-in user.
 * getBackDrawble builds a rounded rectangle filled with a colour resource.
 */
package com.kakao.topbroker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.support.utils.UserCache;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.vo.AddHouseInfo;
import com.kakao.topbroker.R;
import com.kakao.topbroker.vo.DemandBuyItem;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

public class FragmentBuyDemandAdapter extends AbstractAdapter<DemandBuyItem> {
    private Context context;

    public FragmentBuyDemandAdapter(Context context, Handler handler) {
        super(context, handler);
        this.context = context;
        this.handler = handler;
    }


    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and its views looked up only the first time; after that the recycled
        // view hands back the holder stored in its tag, so each bind only resets text and
        // visibility.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_body_my_buy_demand, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DemandBuyItem item = getItem(position);

        holder.tvName.setText(item.getBrokerName());
        holder.tvCommpany.setText(item.getBrokerCompanyName());
        holder.tv_customer_name.setText(item.getCustomerName());
        holder.tv_customer_need.setText(String.format(context.getString(R.string.activity_demand_customer_need), item.getHouseType(), item.getStartArea() + "", item.getStartArea() + ""));

        // Both arguments here are the start area, and "m²" is passed as the unit. When the helper
        // returns the localized "unlimited" string, the area label is put in front of it so the
        // row does not show a bare "unlimited".
        String strWithMinAndMax = CooperationUtils.getStrWithMinAndMax(item.getStartArea(), item.getStartArea(), false, "m²");
        if (strWithMinAndMax.equals(BaseLibConfig.getString(R.string.sys_unlimited))) {
            strWithMinAndMax = BaseLibConfig.getString(R.string.sys_area) + strWithMinAndMax;
        }
        // This replaces the formatted text set a few lines above, so what stays on screen is the
        // house type, a slash, and the area string built above.
        holder.tv_customer_need.setText(item.getHouseType() + "/" + strWithMinAndMax);
        holder.tv_customer_room.setText(item.getStcwy());

        // Quotes are divided by 10000.0 so the range is expressed in ten-thousand units. For
        // example, a start quote of 1500000 and an end quote of 3000000 become 150.0 and 300.0
        // before the unit string is added.
        String strWithMinAndMax1 = CooperationUtils.getStrWithMinAndMax(item.getStartQuote() / 10000.0, item.getEndQuote() / 10000.0, false, BaseLibConfig.getString(R.string.sys_price_unit_w));
        if (strWithMinAndMax1.equals(BaseLibConfig.getString(R.string.sys_unlimited))) {
            strWithMinAndMax1 = BaseLibConfig.getString(R.string.assistant_buy_house_price) + strWithMinAndMax1;
        }
        holder.tv_price.setText(strWithMinAndMax1);
        // The status label appears only on demands from other brokers. For the current user's own
        // demands it is hidden.
        if (item.getBrokerId() != UserCache.getInstance().getUser().getKid()) {
            // Status 4 shows "closed" in grey, status 2 shows the dealt text in orange, and any
            // other value shows the in-progress text in green.
            if (item.getCooperationStatus() == 4) {
                holder.tv_state.setText(R.string.sys_closed);
                holder.tv_state.setTextColor(context.getResources().getColor(R.color.cl_999999));
            } else if (item.getCooperationStatus() == 2) {
                // 已成交
                holder.tv_state.setText(R.string.tb_dealt);
                holder.tv_state.setTextColor(context.getResources().getColor(R.color.cl_ff801a));
            } else {
                holder.tv_state.setText(R.string.tb_demand_state_doing);
                holder.tv_state.setTextColor(context.getResources().getColor(R.color.cl_74c348));
            }
            // Visibility is set in both branches because a recycled row may still have the label
            // hidden from an earlier item.
            holder.tv_state.setVisibility(View.VISIBLE);
        } else {
            holder.tv_state.setVisibility(View.GONE);
        }

        ImageLoaderUtils.loadImage(item.getImgUrl(), holder.ivHead);

        return convertView;
    }

    /**
     * Keeps the AddHouseInfo and row position passed at construction, so a click can be tied back
     * to its record.
     */
    class LvButtonListener implements View.OnClickListener {

        private AddHouseInfo data;
        private int position;

        LvButtonListener(AddHouseInfo data, int position) {
            this.data = data;
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            switch (view.getId()) {
                case R.id.lv_main:

                    break;
            }
        }
    }

    /**
     * The colour argument is a colour resource id, resolved through the context, not a packed
     * colour value. Each call returns a new rectangle drawable with a 6-pixel corner radius, so no
     * drawable is shared between views.
     */
    public Drawable getBackDrawble(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(6);
        gradientDrawable.setColor(context.getResources().getColor(color));
        return gradientDrawable;

    }

    /**
     * Caches the child views of one inflated row, so rebinding a recycled row skips the
     * findViewById lookups.
     */
    private static class ViewHolder {
        ImageView ivHead, ivLevel;
        TextView tvName;
        // 经纪人公司
        TextView tvCommpany;
        // 需求状态
        TextView tv_state;
        // 客户名
        TextView tv_customer_name;
        // 客户需求
        TextView tv_customer_need;
        // 居住状况
        TextView tv_customer_room;
        LinearLayout lvMain;
        // 总价预期
        TextView tv_price;


        public ViewHolder(View view) {
            ivHead = (ImageView) view.findViewById(R.id.ivHead);
            ivLevel = (ImageView) view.findViewById(R.id.ivLevel);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvCommpany = (TextView) view.findViewById(R.id.tvCommpany);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            tv_customer_name = (TextView) view.findViewById(R.id.tv_customer_name);
            tv_customer_need = (TextView) view.findViewById(R.id.tv_customer_need);
            tv_customer_room = (TextView) view.findViewById(R.id.tv_customer_room);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
        }
    }
}
