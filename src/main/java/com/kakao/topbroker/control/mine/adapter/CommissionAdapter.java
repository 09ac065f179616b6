/*
 * Binds each CommissionAchievementBean into one list row, filling customer name and phone,
 * building and room, the add time as month-day, and the formatted brokerage. The done flag chooses
 * between hiding the row's DotView and filling it with the status list, the current status and the
 * finished brokerage. The divider under the row is full width only for the last data item and
 * inset 15dp for every other row.
 */
package com.kakao.topbroker.control.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.support.view.DotView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CommissionAchievementBean;
import com.dorvono.dorvono.utils.AbNumberUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStdDateUtils;
import com.dorvono.dorvono.utils.LocaleUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.Date;

public class CommissionAdapter extends CommonRecyclerviewAdapter<CommissionAchievementBean> {

    /**
     * Read on every bind; setDone only stores it, so rows already on screen keep their old dot
     * state until they are bound again.
     */
    private boolean done ;

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public CommissionAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, CommissionAchievementBean mBean, int position) {
        holder.setText(R.id.tv_name, mBean.getCustomerName());
        holder.setText(R.id.tv_phone, mBean.getCustomerPhone());
        holder.setText(R.id.tv_building_name, mBean.getBuildingName());
        holder.setText(R.id.tv_building_unit, mBean.getRoom());
        holder.setText(R.id.tv_time,  LocaleUtils.getCurrentTime(mBean.getAddTime(),"MM-dd") );
        DotView dotView = (DotView) holder.getView(R.id.dot_view);

        // Done rows hide the progress dots; otherwise the dot view gets every status, the bean's
        // current status and the finished brokerage as a currency string.
        if (done) {
            dotView.setVisibility(View.GONE);
        }else {
            dotView.setVisibility(View.VISIBLE);
            dotView.setListStr(mBean.getStatusAll(),mBean.getStatus(), AbNumberUtils.getCurrencyString( mBean.getFinishedBrokerage()));
        }


        holder.setText(R.id.tv_commission_value, AbNumberUtils.getCurrencyString( mBean.getBrokerage()));

        TextView lineview = (TextView) holder.getView(R.id.tv_line);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineview.getLayoutParams();
        // position counts the list's header rows too, so the last row is found by its bean.
        if (mBean == getDatas().get(getItemCount() - 1)) {
            params.leftMargin = 0;
        } else {
            // Every other row keeps a 15dp left inset, converted to pixels for the current screen
            // density.
            params.leftMargin = AbScreenUtil.dip2px(15);
        }
        lineview.setLayoutParams(params);
    }
    /**
     * Returns "" for a null or empty input; otherwise it parses the string and reformats it with
     * the MM-dd pattern.
     */
    public String getTime(String time) {

        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = AbStdDateUtils.parseStringToDate(time);
        return AbStdDateUtils.getParseDateToStr(date, "MM-dd");
    }

}
