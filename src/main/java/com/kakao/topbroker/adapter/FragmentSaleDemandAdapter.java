/*
 * Binds the houses matched to one sale demand into recycled list rows. The styling depends on two
 * things: each DemandItem's house type (1 is a new house, other values use the second-hand
 * layout), and the demand status of the shared DemandDetailItem. That status decides whether a row
 * gets a read-only label (tv_state) or a tappable button (tv_state_button). The detail comes from
 * the constructor or setDetail and must be non-null before any row is bound, because getExView
 * reads it unchecked. Button clicks, row clicks and row long-presses are all sent to the inherited
 * onClickCallBack as a row position plus a view id.
 */
package com.kakao.topbroker.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.vo.DemandDetailItem;
import com.kakao.topbroker.vo.DemandItem;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

public class FragmentSaleDemandAdapter extends AbstractAdapter<DemandItem> {
    private Context context;

    /**
     * One detail object is shared by every row and read again on each bind to choose the label or
     * button layout.
     */
    private DemandDetailItem detail;

    public FragmentSaleDemandAdapter(Context context, Handler handler, DemandDetailItem detail) {
        super(context, handler);
        this.context = context;
        this.handler = handler;
        this.detail = detail;
    }

    /**
     * Rows already on screen keep their old layout until getExView runs for them again.
     */
    public void setDetail(DemandDetailItem detail) {
        this.detail = detail;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_body_sale_demand, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DemandItem item = getItem(position);
        // 房屋类型 1-新房 2-二手房
        if (item.getHouseType() == 1) {
            // Every field touched in one house-type branch is also set in the other, including
            // text size, colour and visibility. This matters because a recycled row may have been
            // styled for the other type.
            holder.iv_house_tag.setText(context.getString(R.string.new_house));
            holder.iv_house_tag.setBackgroundColor(context.getResources().getColor(R.color.blue1));
            holder.tv_sub_title.setTextColor(context.getResources().getColor(R.color.blue1));
            holder.tv_sub_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            holder.tv_sub_title.setText(item.getCommission());
            holder.tv_commission_hint.setVisibility(View.VISIBLE);
            holder.tv_area_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            holder.tv_area_price.setTextColor(context.getResources().getColor(R.color.cl_999999));
            holder.tv_area_price.setText(item.getPrice() + "");

        } else {
            // For second-hand houses, the area and the sale amount share one line. For example, an
            // area of 89 and a sale amount of 150 give "89", the area unit, "/150" and then the
            // ten-thousand price unit.
            holder.iv_house_tag.setText(context.getString(R.string.activity_demand_second_house));
            holder.iv_house_tag.setBackgroundColor(context.getResources().getColor(R.color.cl_74c348));
            holder.tv_sub_title.setTextColor(context.getResources().getColor(R.color.cl_666666));
            holder.tv_sub_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            holder.tv_sub_title.setText(item.getStcwy());
            holder.tv_commission_hint.setVisibility(View.GONE);
            holder.tv_area_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            holder.tv_area_price.setTextColor(context.getResources().getColor(R.color.cl_ff801a));
            holder.tv_area_price.setText(item.getArea() + BaseLibConfig.getString(R.string.sys_area_unit) + "/" + item.getSaleAmount() + BaseLibConfig.getString(R.string.sys_price_unit_w));
        }

        holder.tv_title.setText(item.getHouseName());


        // 是否有意向 1-有 2-无
        if (item.getIsLike() == 1) {
            // 有意向
            holder.tv_has_intention.setText(context.getString(R.string.activity_demand_has_intention));
        } else if (item.getIsLike() == 2) {
            // 无意向
            holder.tv_has_intention.setText(context.getString(R.string.activity_demand_has_no_intention));
        } else {
            // Any intention value other than 1 or 2 clears the text, so a recycled row does not
            // keep the previous item's intention text.
            holder.tv_has_intention.setText("");
        }

        // 不是进行中
        if (detail.getDemandStatus() != 1) {
            // When the demand is not in progress, the button is always hidden and only the
            // read-only label can appear.
            holder.tv_state_button.setVisibility(View.GONE);
            // 二手房
            if (item.getHouseType() == 2) {
                // For second-hand houses, status 2 shows in orange and status 4 in grey, in both
                // cases with the server-provided status name. Every other status hides the label.
                if (item.getHouseStatus() == 2) {
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.cl_ff801a));
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.tv_state.setText(item.getHouseStatusName());
                }
                else if (item.getHouseStatus() == 4) {
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.cl_999999));
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.tv_state.setText(item.getHouseStatusName());
                } else {
                    holder.tv_state.setVisibility(View.GONE);
                }

            }
            // 新房
            else if (item.getHouseType() == 1) {
                // -1之外全部显示
                if (item.getHouseStatus() != -1) {
                    // The label's original colour from the layout is restored, since a recycled
                    // view may still carry a second-hand row's colour.
                    holder.tv_state.setTextColor(holder.tv_state_default_colors);
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.tv_state.setText(item.getHouseStatusName());
                } else {
                    holder.tv_state.setVisibility(View.GONE);
                }
            } else {
                // A house type that is neither 1 nor 2 shows no state at all while the demand is
                // closed.
                holder.tv_state.setVisibility(View.GONE);
            }
        } else {

            // 二手房
            if (item.getHouseType() == 2) {
                // 是我的房源
                if (item.getIsMyHouse() == 1) {
                    holder.tv_state_button.setVisibility(View.GONE);
                    holder.tv_state.setVisibility(View.GONE);
                }
                // 别人的房源
                else {
                    // For another broker's second-hand house, order status 0 shows a blue button
                    // with the order status name. Any other order status shows the same name as a
                    // plain label instead.
                    if (item.getOrderStatus() == 0) {
                        holder.tv_state_button.setBackgroundDrawable(getBackDrawble(R.color.cl_0091e8));
                        holder.tv_state_button.setText(item.getOrderStatusName());
                        holder.tv_state_button.setVisibility(View.VISIBLE);
                        holder.tv_state.setVisibility(View.GONE);
                    }
                    else {
                        holder.tv_state_button.setVisibility(View.GONE);
                        holder.tv_state.setVisibility(View.VISIBLE);
                        holder.tv_state.setText(item.getOrderStatusName());
                    }
                }
            }
            // 新房
            else {
                // -1时显示按钮
                if (item.getHouseStatus() == -1) {
                    holder.tv_state_button.setBackgroundDrawable(getBackDrawble(R.color.cl_0091e8));
                    holder.tv_state_button.setVisibility(View.VISIBLE);
                    holder.tv_state.setVisibility(View.GONE);
                    holder.tv_state_button.setText(item.getHouseStatusName());
                } else {
                    holder.tv_state_button.setVisibility(View.GONE);
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.tv_state.setText(item.getHouseStatusName());
                }
            }
        }

        ImageLoaderUtils.loadImage(item.getImageUrl(), holder.iv_house_pic);

        // New listeners are made on each bind so they capture the current position. A recycled
        // view then reports the row it now shows, not the row it was built for.
        holder.tv_state_button.setOnClickListener(new LvButtonListener(item, position));
        holder.rl_main.setOnClickListener(new LvButtonListener(item, position));
        // Returning true from the long-press handler consumes the event, so the row's click
        // listener does not also fire after a long press.
        holder.rl_main.setOnLongClickListener(new LvLongButtonListener(item, position));

        return convertView;
    }

    class LvButtonListener implements View.OnClickListener {

        private DemandItem data;
        private int position;

        LvButtonListener(DemandItem data, int position) {
            this.data = data;
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Clicks are dropped when no callback is registered. Otherwise the clicked view's id
            // tells the receiver whether the button or the row was tapped.
            if (onClickCallBack != null) {
                onClickCallBack.onClickCallBack(position, view.getId());
            }
        }
    }

    class LvLongButtonListener implements View.OnLongClickListener {

        private DemandItem data;
        private int position;

        LvLongButtonListener(DemandItem data, int position) {
            this.data = data;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            if (onClickCallBack != null) {
                // The long press reports the picture's id rather than the row's id, so the
                // receiver can tell it apart from a plain row click, which reports rl_main.
                onClickCallBack.onClickCallBack(position, R.id.iv_house_pic);
            }
            return true;
        }
    }

    /**
     * Used for the in-progress button background, with the colour given as a resource id. Each
     * call builds a fresh rectangle with a 6-pixel corner radius, so rows never share a drawable.
     */
    public Drawable getBackDrawble(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(6);
        gradientDrawable.setColor(context.getResources().getColor(color));
        return gradientDrawable;

    }

    /**
     * Holds the child views of one inflated row, together with the label's original text colours.
     */
    public class ViewHolder {
        public TextView tv_has_intention;
        RelativeLayout rl_main;
        ImageView iv_house_pic;
        TextView iv_house_tag;
        TextView tv_title;
        TextView tv_sub_title;
        TextView tv_commission_hint;
        TextView tv_area_price;
        TextView tv_state_button;
        TextView tv_state;
        ColorStateList tv_state_default_colors;


        public ViewHolder(View view) {
            rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
            iv_house_pic = (ImageView) view.findViewById(R.id.iv_house_pic);
            iv_house_tag = (TextView) view.findViewById(R.id.iv_house_tag);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);
            tv_commission_hint = (TextView) view.findViewById(R.id.tv_commission_hint);
            tv_area_price = (TextView) view.findViewById(R.id.tv_area_price);
            tv_state_button = (TextView) view.findViewById(R.id.tv_state_button);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            tv_has_intention = (TextView) view.findViewById(R.id.tv_has_intention);
            // Read once here, before any bind has recoloured the label. Read later, it would
            // return some earlier row's colour instead of the layout's.
            tv_state_default_colors = tv_state.getTextColors();
        }
    }
}
