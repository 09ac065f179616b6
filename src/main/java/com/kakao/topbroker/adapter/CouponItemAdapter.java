/*
 * Binds coupon records into RecyclerView rows: customer name, a status label from the voucher
 * status string, a building address built from four parts, the application time and the amount.
 * Each row also gets a white rounded card background with a grey border. A click anywhere on the
 * row goes to the adapter listener, if one is set, with the row view's id and its holder.
 */
package com.kakao.topbroker.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.vo.CouponInfoBean;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class CouponItemAdapter extends CommonRecyclerviewAdapter<CouponInfoBean> {

    public CouponItemAdapter(Context context) {
        super(context, R.layout.item_coupon_adapter);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, CouponInfoBean bean, int pos) {
        holder.setText(R.id.tv_customer_name, AbStringUtils.nullOrString(bean.getCustomerUserName()));

        String status = AbStringUtils.nullOrString(bean.getVoucherStatus());

        // Only these five status strings set a status label in tv_status. Any other status clears
        // it, so a recycled row does not keep its previous text.
        if (status.equals("customer_confirm")) {
            holder.setText((R.id.tv_status), mContext.getResources().getString(R.string.tb_earnest_money_order_state_not_confirm));
        } else if (status.equals("customer_pay")) {
            holder.setText((R.id.tv_status), mContext.getResources().getString(R.string.tb_earnest_money_order_state_not_pay));
        } else if (status.equals("finished")) {
            holder.setText(R.id.tv_status, mContext.getResources().getString(R.string.coupon_finished));
        } else if (status.equals("closed")) {
            holder.setText(R.id.tv_status, mContext.getResources().getString(R.string.coupon_closed));
        } else if (status.equals("process")) {
            holder.setText(R.id.tv_status, mContext.getResources().getString(R.string.coupon_handling));
        } else {
            holder.setText(R.id.tv_status, "");
        }

        TextView tv_building = (TextView) holder.getView(R.id.tv_building_name);

        // tb_building_format receives four strings in this order: building name, building number,
        // unit, house number.
        tv_building.setText(String.format(mContext.getString(R.string.tb_building_format),
                AbStringUtils.nullOrString(bean.getBuildingName()), AbStringUtils.nullOrString(bean.getBuildingNo()),
                AbStringUtils.nullOrString(bean.getHouseUnit()), AbStringUtils.nullOrString(bean.getHouseNo())));

        holder.setText(R.id.tv_apply_time, AbStringUtils.nullOrString(bean.getCreateTime()));

        TextView tv_amount = (TextView) holder.getView(R.id.tv_amount);
        // Dividing by 1.0 passes the amount to the format as a double whatever the getter's
        // numeric type; for example, 500 becomes 500.0.
        tv_amount.setText(String.format(mContext.getString(R.string.coupon_yuan), bean.getCustomerAmount() / 1.0));


        // A new drawable is built on every bind, with a stroke of 1 and a corner radius of 4; the
        // colours are given as resource ids.
        GradientDrawable bg = new AbDrawableUtil(mContext).setShape(GradientDrawable.RECTANGLE)
                .setBackgroundColor(R.color.white)
                .setStroke(1, R.color.cl_cecece)
                .setCornerRadii(4).build();
        holder.getConvertView().setBackgroundDrawable(bg);
        // The listener is set again on every bind, so it uses the holder of the current binding;
        // holder is final so that the inner class can capture it.
        AbViewUtil.setOnclickLis(holder.getConvertView(), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (getAdapterListener() != null) {
                    // The first argument is the row view's id, not the item's position; a listener
                    // that needs the item must get it through the holder.
                    getAdapterListener().onclick(holder.getConvertView().getId(), holder);
                }
            }
        });

    }
}
