/*
 * Binds recommendation results into rows: building name, or for recommend type 3 the customer name
 * and phone, a message or error text, an add-to-collection entry, and a status label set by the
 * last process code. Rows with code 10 show a live countdown instead of fixed status text. Each
 * countdown is a TimeRunnable posted on the shared timeHandler and stored as a tag on its
 * tv_status view. A later bind of that view cancels it through the tag, and destroyHandler cancels
 * every countdown at once.
 */
package com.kakao.topbroker.control.recommend.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.RecommendedBuildingInfo;
import com.kakao.topbroker.entity.TimeEntity;
import com.kakao.topbroker.support.help.TimeRunnable;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.StringUtil;

public class RecommendedBuildingListAdapter extends CommonRecyclerviewAdapter<RecommendedBuildingInfo> {

    /**
     * Fixed at construction. The value 3 switches the title to customer name and phone and hides
     * the collection entry.
     */
    private int recommendType;

    public RecommendedBuildingListAdapter(Context context, int recommendType) {
        super(context, R.layout.item_recommended_building);
        this.recommendType = recommendType;
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, RecommendedBuildingInfo dataBean, int position) {

        // Only the first row gets the rounded-top background and rebuilt layout params. The name
        // sits left of the status with a left margin of 15 dp less 13 px converted to dp, and the
        // status is aligned to the name's top at the right edge.
        if (position == 0) {
            holder.getConvertView().setBackgroundResource(R.drawable.img_round_corner_up);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.leftMargin = AbScreenUtil.dip2px(15 - AbScreenUtil.px2dip(13));
            layoutParams1.topMargin = AbScreenUtil.dip2px(15);
            layoutParams1.rightMargin = AbScreenUtil.dip2px(10);
            layoutParams1.addRule(RelativeLayout.LEFT_OF, R.id.tv_status);

            holder.getView(R.id.tv_building_name).setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_building_name);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams2.rightMargin = AbScreenUtil.dip2px(15 - AbScreenUtil.px2dip(13));
            holder.getView(R.id.tv_status).setLayoutParams(layoutParams2);
        }

        // The phone span runs from name length + 1 to the end of the text. For example, name "Ann"
        // with phone "010-1234" gives "Ann 010-1234" with the span from 4 to 12. An empty phone
        // list gives a zero-length span at the end of the text.
        if (recommendType == 3) {
            String phone = dataBean.getBrokerCustomerPhone() == null || dataBean.getBrokerCustomerPhone().isEmpty() ? "" : AbStringUtils.nullOrString(dataBean.getBrokerCustomerPhone().get(0).getVisiablePhone());
            SpannableStringBuilder builder = new SpannableStringBuilder(AbStringUtils.nullOrString(dataBean.getCustomerName()) + " " + phone);
            builder.setSpan(new AbsoluteSizeSpan(AbScreenUtil.dip2px(14)), AbStringUtils.nullOrString(dataBean.getCustomerName()).length() + 1, AbStringUtils.nullOrString(dataBean.getCustomerName()).length() + 1 + phone.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.sys_grey_2)), AbStringUtils.nullOrString(dataBean.getCustomerName()).length() + 1, AbStringUtils.nullOrString(dataBean.getCustomerName()).length() + 1 + phone.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) holder.getView(R.id.tv_building_name)).setText(builder);
        } else {
            holder.setText(R.id.tv_building_name, StringUtil.getContentByField(dataBean.getBuildingName()));
        }

        // This is only the first choice for the message. Codes 90 and 91 and the default branch
        // below overwrite tv_message again.
        if (dataBean.isSuccess()) {
            holder.setText(R.id.tv_message, StringUtil.getContentByField(dataBean.getMessage()));
        } else {
            holder.setText(R.id.tv_message, StringUtil.getContentByField(dataBean.getErrorDesc()));
        }

        // The collection entry is hidden for recommend type 3 and for items already collected.
        // Otherwise it is shown with a click that reports R.id.ll_add_collection and the holder.
        if (recommendType == 3) {
            holder.setVisible(R.id.ll_add_collection, false);
        } else {
            if (dataBean.isCollection()) {
                holder.setVisible(R.id.ll_add_collection, false);
            } else {
                holder.setVisible(R.id.ll_add_collection, true);
                holder.setImageDrawable(R.id.iv_add_collection, mContext.getResources().getDrawable(R.drawable.linq_select));
                AbViewUtil.setOnclickLis(holder.getView(R.id.ll_add_collection), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterListener() != null) {
                            getAdapterListener().onclick(R.id.ll_add_collection, holder);
                        }
                    }
                });
            }
        }

        // A recycled tv_status may still carry the countdown of the item it showed before. Its
        // callbacks are removed so it stops writing into this row. This must run before the
        // switch, because code 10 attaches a new countdown under the same tag key.
        Object oldCountdown = holder.getView(R.id.tv_status).getTag(R.id.tv_status);
        if (oldCountdown instanceof Runnable) {
            timeHandler.removeCallbacks((Runnable) oldCountdown);
            holder.getView(R.id.tv_status).setTag(R.id.tv_status, null);
        }

        switch (dataBean.getLastProcessCode()) {
            case 23:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
                holder.setText(R.id.tv_status, AbStringUtils.nullOrString(dataBean.getLastProcessText()));
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.sys_grey_2));
                break;
            case 14:
                holder.setText(R.id.tv_status, AbStringUtils.nullOrString(dataBean.getLastProcessText()));
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.sys_green));
                break;
            // The countdown callback writes the status text. Only the color is set directly here.
            case 10: //带定义
                countDown((TextView) holder.getView(R.id.tv_status), AbStringUtils.nullOrString(dataBean.getLastProcessText()), position);
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.sys_blue));
                break;
            case 11: //有效
                holder.setText(R.id.tv_status, AbStringUtils.nullOrString(dataBean.getLastProcessText()));
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.sys_green));
                break;
            // For these codes the message is forced to the bean's message, even when the success
            // check above chose the error description.
            case 91:
            case 90:
                holder.setText(R.id.tv_status, AbStringUtils.nullOrString(dataBean.getLastProcessText()));
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.sys_blue));
                holder.setText(R.id.tv_message, StringUtil.getContentByField(dataBean.getMessage()));
                break;
            // Unlisted codes show a fixed failure string together with the error description.
            default:
                holder.setText(R.id.tv_status, BaseLibConfig.getString(R.string.tb_recommend_customer_failed));
                holder.setText(R.id.tv_message, StringUtil.getContentByField(dataBean.getErrorDesc()));
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.sys_grey_2));
                break;
        }
    }


    /**
     * Created on the thread that builds the adapter and shared by all rows. This single handler
     * lets destroyHandler cancel every countdown in one call.
     */
    Handler timeHandler = new Handler();

    /**
     * The seconds left are the deadline minus the server time, not the device clock, divided by
     * 1000. For example, a deadline of 10:05:00 against a server time of 10:00:00 gives 300000 ms,
     * so 300 s. Both strings are parsed with the pattern yyyy-MM-dd HH:mm:ss.
     */
    private void countDown(TextView tv_countdown, String statusStr, int position) {
        int leftSecond = (int) ((AbDateUtil.getDateByFormat(getDatas().get(position).getDetermineDeadline(), "yyyy-MM-dd HH:mm:ss").getTime() - AbDateUtil.getDateByFormat(getDatas().get(position).getServerTime(), "yyyy-MM-dd HH:mm:ss").getTime()) / 1000);
        // Each tick's content is appended to the status text after a space.
        TimeRunnable timeRunnable = new TimeRunnable(new TimeEntity(leftSecond), timeHandler, new TimeRunnable.TimeCallback() {
            @Override
            public void timeChange(int l, String content) {
                tv_countdown.setText(statusStr + " " + content);
            }
        });

        // Stored under R.id.tv_status so the next bind of this view can find and cancel the
        // countdown.
        tv_countdown.setTag(R.id.tv_status, timeRunnable);

        // The first run is posted one second after binding.
        timeHandler.postDelayed(timeRunnable, 1000);
    }


    /**
     * Removes every pending callback and message on timeHandler, which stops all row countdowns.
     * Posted runnables hold their TextView until removed.
     */
    public void destroyHandler(){
        timeHandler.removeCallbacksAndMessages(null);
    }
}
