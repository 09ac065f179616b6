/*
 * Binds each cooperation scan record into an item_visitqrcode row. The row shows a fixed status
 * caption, the house-side broker's name and phone, the village name and the request time. The QR
 * code area is always shown and opens CooperationQrCodeActivity for that record. A tap anywhere
 * else on the row is forwarded to the adapter listener, if one is set.
 */
package com.kakao.topbroker.control.myorder.adapter;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.ShCooperationSeeScan;
import com.kakao.second.cooperation.CooperationQrCodeActivity;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class SecondVisitQRCodeAdapter extends CommonRecyclerviewAdapter<ShCooperationSeeScan> {

    public SecondVisitQRCodeAdapter(Context context) {
        super(context, R.layout.item_visitqrcode);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, final ShCooperationSeeScan bean, final int pos) {

        // Every row shows the same caption, taken from a string resource rather than from the
        // bean.
        holder.setText(R.id.tv_building_statedes,mContext.getString(R.string.assistant_cooperation_scan_state));
        holder.setText(R.id.tv_customer_name, AbStringUtils.nullOrString(bean.getHouseSideBrokerName()));
        holder.setText(R.id.tv_tel, AbStringUtils.nullOrString(bean.getHouseSideBrokerPhone()));
        holder.setText(R.id.tv_building_name, AbStringUtils.nullOrString(bean.getHouseSideVillageName()));
        // The request time is formatted with the pattern month-day hour:minute.
        holder.setText(R.id.tv_time, AbDateUtil.formatDateStr2Desc(AbStringUtils.nullOrString(bean.getSeeRequestTime()),"MM-dd HH:mm"));
        holder.getView(R.id.ll_qrcode).setVisibility(View.VISIBLE);
        holder.getView(R.id.ll_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the broker name, broker id and cooperation id captured from this row's
                // bean when it was bound.
                CooperationQrCodeActivity.startSelf(mContext,bean.getHouseSideBrokerName(),bean.getHouseSideBrokerId(),bean.getCooperationId());
            }
        });
        AbViewUtil.setOnclickLis(holder.getConvertView(), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener is optional; without one, a row tap is only reported to GrowingIO.
                if (getAdapterListener() != null) {
                    // Passes the row view's own id together with the holder.
                    getAdapterListener().onclick(holder.getConvertView().getId(), holder);
                }
            }
        });
    }
}
