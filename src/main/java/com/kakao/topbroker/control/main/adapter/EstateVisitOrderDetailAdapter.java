/*
 * Shows a timeline of order or visit detail records, each row with a heading, a description that
 * is hidden when empty, and a formatted creation time. The integer set through setType decides
 * which fields of DetailItemBean fill the row and which colour table tints the heading. Below 89
 * it uses the status name and code with AbQrcodeVisitTools colours, exactly 89 uses the consult
 * table, and above 89 uses the reception table. convert reads the type on every bind and it
 * defaults to 0, so setType should be called before rows are bound.
 */
package com.kakao.topbroker.control.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.orderdetail.DetailItemBean;
import com.kakao.topbroker.support.utils.AbQrcodeVisitTools;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.LocaleUtils;

/**
 * 楼盘淘客  认知订单和接待访问
 */
public class EstateVisitOrderDetailAdapter extends CommonRecyclerviewAdapter<DetailItemBean> {
    private Activity activity;
    private int type;

    public EstateVisitOrderDetailAdapter(Context context) {
        super(context, R.layout.item_estate_visit_order_layout);
        // The context must be an Activity or this cast throws ClassCastException; it is used only
        // for resource lookups.
        activity = (Activity) context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(ViewRecycleHolder holder, DetailItemBean itemBean, int position) {
        TextView tvTopicName = (TextView) holder.getView(R.id.tv_topic_name);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvDescription = (TextView) holder.getView(R.id.tv_description);
        View rlDesView = holder.getView(R.id.rl_desview);

        if (type < 89) {
            setTopText(tvTopicName, itemBean.getStatusName(), itemBean.getStatusCode());
            tvDescription.setText(itemBean.getInfo());
            rlDesView.setVisibility(TextUtils.isEmpty(itemBean.getInfo())? View.GONE: View.VISIBLE);
        }else {
            tvTopicName.setText(itemBean.getStatusDesc());
            tvDescription.setText(itemBean.getRemark());
            rlDesView.setVisibility(TextUtils.isEmpty(itemBean.getRemark())? View.GONE: View.VISIBLE);
            if (type == 89){
                tvTopicName.setTextColor(activity.getResources().getColor(getConsultColor(itemBean.getStatus())));
            }else {
                tvTopicName.setTextColor(activity.getResources().getColor(getReceptionColor(itemBean.getStatus())));
            }
        }

        // LinkMovementMethod lets links inside the description text be clicked rather than shown
        // as plain text.
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        // If parsing or formatting the creation time throws, the stack trace is printed and the
        // time view keeps its old text, which on a recycled row is the previous item's time.
        try {
            tvTime.setText(LocaleUtils.getCurrentTime(itemBean.getCreateTime(), "yyyy/MM/dd HH:mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTopText(TextView textView, String text, int code) {
        textView.setText(text);
        // The colour resource comes from AbQrcodeVisitTools for the given status code, with -1 as
        // its second argument.
        textView.setTextColor(activity.getResources().getColor(AbQrcodeVisitTools.getOperationCodeColor(code, -1)));
    }

    private int getConsultColor(int status) {
        switch (status) {
            case 1:
                return R.color.sys_green;
            case 2:
                return R.color.sys_blue;
            case 3:
                return R.color.sys_green;
            default:
                return R.color.sys_grey_2;
        }
    }

    /**
     * Status 1 and 3 map to green, 4 to blue and 7 to orange; any other status, for example 2,
     * falls back to grey.
     */
    private int getReceptionColor(int status) {
        switch (status) {
            case 1:
                return R.color.sys_green;
            case 3:
                return R.color.sys_green;
            case 4:
                return R.color.sys_blue;
            case 7:
                return R.color.sys_orange;
            default:
                return R.color.sys_grey_2;
        }
    }
}
