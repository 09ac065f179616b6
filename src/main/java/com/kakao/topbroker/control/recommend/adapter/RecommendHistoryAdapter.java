/*
 * Binds each order history bean into a row: customer name with gender, first visible phone,
 * building name and formatted update time, then a status area chosen by the last process code. The
 * status switch sets the text, its color, an optional icon and whether the right-hand area takes
 * clicks, and codes 11 and 81 also show the QR code block. Clicks on that area and on the whole
 * row both go to the adapter listener with the holder, told apart by the view id passed.
 */
package com.kakao.topbroker.control.recommend.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.OrderHistoryDetailBean;
import com.kakao.topbroker.support.utils.AbNameAndGenderUtils;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class RecommendHistoryAdapter extends CommonRecyclerviewAdapter<OrderHistoryDetailBean> {

    public RecommendHistoryAdapter(Context context) {
        super(context, R.layout.item_recommend_history);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, OrderHistoryDetailBean recommendHistoryDetailBean, int position) {

        AbNameAndGenderUtils.setTextViewCustomerName((TextView)holder.getView(R.id.tv_customer_name),recommendHistoryDetailBean.getCustomerName(),recommendHistoryDetailBean.getCustomerGender());
        // Reads the first phone entry; a missing or empty phone list leaves the field blank.
        holder.setText(R.id.tv_tel, recommendHistoryDetailBean.getBrokerCustomerPhone() == null || recommendHistoryDetailBean.getBrokerCustomerPhone().isEmpty()
                ? "" : AbStringUtils.nullOrString(recommendHistoryDetailBean.getBrokerCustomerPhone().get(0).getVisiablePhone()));
        holder.setText(R.id.tv_building_name, AbStringUtils.nullOrString(recommendHistoryDetailBean.getBuildingName()));

        holder.setText(R.id.tv_time, AbDateUtil.formatDateStr2DescNew(AbStringUtils.nullOrString(recommendHistoryDetailBean.getUpdateTime()), AbDateUtil.dateFormatYMDNew, AbDateUtil.dateFormatMDNew));

        // Hidden on every bind because holders are recycled. Only code 10 turns the icon back on,
        // so without this reset a row could keep the icon from an earlier code-10 item.
        holder.setVisible(R.id.iv_icon, false);
        // The QR code block shows only for codes 11 and 81, the two branches below that give the
        // right-hand area a click listener.
        holder.getView(R.id.ll_qrcode).setVisibility(recommendHistoryDetailBean.getLastProcessCode() == 11 || (recommendHistoryDetailBean.getLastProcessCode()) == 81 ? View.VISIBLE : View.GONE);

        // Each branch, default included, sets or clears the rl_right listener, so a recycled row
        // never keeps the listener of its previous item. Code 10 and the default branch also make
        // rl_right non-focusable.
        switch (recommendHistoryDetailBean.getLastProcessCode()) {
            case 10: //带定义
                holder.setVisible(R.id.iv_icon, true);
                holder.setBackgroundRes(R.id.iv_icon, R.drawable.ico_rtime);
                holder.setText(R.id.tv_operate_status, BaseLibConfig.getString(R.string.tb_defining));

                holder.setTextColor(R.id.tv_operate_status, mContext.getResources().getColor(R.color.sys_blue));
                AbViewUtil.setOnclickLis(holder.getView(R.id.rl_right), null);
                holder.getView(R.id.rl_right).setFocusable(false);
                break;
            case 11: //有效
                holder.setText(R.id.tv_operate_status, BaseLibConfig.getString(R.string.tb_valid));
                holder.setTextColor(R.id.tv_operate_status, mContext.getResources().getColor(R.color.sys_green));
                AbViewUtil.setOnclickLis(holder.getView(R.id.rl_right), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterListener() != null) {
                            getAdapterListener().onclick(R.id.rl_right, holder);
                        }
                    }
                });
                break;
            // Shows the bean's own process text instead of a string resource, but otherwise
            // matches code 11: green text and a clickable right-hand area.
            case 81:
                holder.setText(R.id.tv_operate_status, (recommendHistoryDetailBean.getLastProcessText()));
                holder.setTextColor(R.id.tv_operate_status, mContext.getResources().getColor(R.color.sys_green));
                AbViewUtil.setOnclickLis(holder.getView(R.id.rl_right), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterListener() != null) {
                            getAdapterListener().onclick(R.id.rl_right, holder);
                        }
                    }
                });
                break;
            // Any other code shows the bean's process text in grey and leaves the right-hand area
            // without a listener.
            default:
                holder.setText(R.id.tv_operate_status, (recommendHistoryDetailBean.getLastProcessText()));
                holder.setTextColor(R.id.tv_operate_status, mContext.getResources().getColor(R.color.sys_grey_2));
                holder.getView(R.id.rl_right).setFocusable(false);
                AbViewUtil.setOnclickLis(holder.getView(R.id.rl_right),null);
                break;
        }

        // Replaced on every bind, it reports the row view's own id, which keeps row clicks apart
        // from the R.id.rl_right clicks set above.
        AbViewUtil.setOnclickLis(holder.getConvertView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAdapterListener() != null) {
                    getAdapterListener().onclick(holder.getConvertView().getId(), holder);
                }
            }
        });
    }

}
