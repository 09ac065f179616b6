/*
 * Binds order history entries into item_visitqrcode rows. Each row shows the last process text,
 * the customer name, the first listed phone, the building name and the update time. The last
 * process code drives the rest of the row: code 10 sets one icon. Codes 11 and 81 set a QR icon
 * and show a QR area, whose tap reaches the adapter listener as ll_qrcode. Other codes show no
 * icon. A tap on the whole row reaches the same listener with the row view's id.
 */
package com.kakao.topbroker.control.myorder.adapter;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.OrderHistoryDetailBean;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * @描述 行动轨迹
 */
public class VisitQrcodeAdapter extends CommonRecyclerviewAdapter<OrderHistoryDetailBean> {

    public VisitQrcodeAdapter(Context context) {
        super(context, R.layout.item_visitqrcode);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, final OrderHistoryDetailBean bean, final int pos) {

        holder.setText(R.id.tv_building_statedes, AbStringUtils.nullOrString(bean.getLastProcessText()));
        holder.setText(R.id.tv_customer_name, AbStringUtils.nullOrString(bean.getCustomerName()));
        // Reads the first entry of the customer phone list, so that list must be non-null and
        // non-empty for every bound bean.
        holder.setText(R.id.tv_tel, AbStringUtils.nullOrString(bean.getBrokerCustomerPhone().get(0).getVisiablePhone()));
        holder.setText(R.id.tv_building_name, AbStringUtils.nullOrString(bean.getBuildingName()));
        holder.setText(R.id.tv_time, AbDateUtil.formatDateStr2Desc(AbStringUtils.nullOrString(bean.getUpdateTime()), "MM-dd HH:mm"));
        // Only codes 11 and 81 show the QR area; every other code hides it.
        holder.getView(R.id.ll_qrcode).setVisibility((bean.getLastProcessCode() == 11 ||
                bean.getLastProcessCode() == 81) ? View.VISIBLE : View.GONE);
        // Clears the icon first, so a recycled row whose new code matches no case does not keep
        // the previous row's icon.
        holder.getView(R.id.iv_icon).setBackgroundResource(0);
        switch (bean.getLastProcessCode()) {
            case 10:
                holder.setBackgroundRes(R.id.iv_icon, R.drawable.ico_rtime);
                break;
            case 11:
            case 81:
                // The QR listener reports ll_qrcode as the id, which lets the receiver tell a QR
                // tap apart from a tap on the whole row.
                holder.setBackgroundRes(R.id.iv_icon, R.drawable.ico_erweima);
                //二维码按钮点击
                AbViewUtil.setOnclickLis(holder.getView(R.id.ll_qrcode), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (getAdapterListener() != null) {
                            getAdapterListener().onclick(R.id.ll_qrcode, holder);
                        }
                    }
                });
                break;
            // Codes 23 and 72, like any code not listed, leave the icon cleared.
            case 23:
            case 72:
                break;
        }


        //item点击事件
        AbViewUtil.setOnclickLis(holder.getConvertView(), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The row listener is optional; when it is present, it receives the row view's id
                // together with the holder.
                if (getAdapterListener() != null) {
                    getAdapterListener().onclick(holder.getConvertView().getId(), holder);
                }
            }
        });
    }
}
