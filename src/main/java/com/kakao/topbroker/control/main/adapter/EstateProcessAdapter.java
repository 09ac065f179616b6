/*
 * Lists referral process steps, each row showing a step's subtitle and message with an icon picked
 * by the row's position rather than by the bean. Indexes 1 to 4 get the apply, visit, deal and
 * commission icons, while index 0 and anything past 4 fall back to the query icon, so the list
 * order must match that step order.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.EstateInfoFlowBean;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class EstateProcessAdapter extends MultiItemTypeRecyclerAdapter<EstateInfoFlowBean.ContentBean> {

    public EstateProcessAdapter(final Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<EstateInfoFlowBean.ContentBean>() {

            @Override
            public boolean isForViewType(EstateInfoFlowBean.ContentBean bean, int position) {
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, EstateInfoFlowBean.ContentBean bean, int position) {
                holder.setText(R.id.tv_title, bean.getSubTitle());
                holder.setText(R.id.tv_content, bean.getMessage());
                // The connecting line is hidden on the last row only, so a 5-step list shows lines
                // after steps 0 to 3 and none after step 4.
                holder.setVisible(R.id.tv_line, position != getItemCount() - 1 );
                switch (position) {
                    case 1:
                        holder.setImageDrawable(R.id.iv_img, context.getResources().getDrawable(R.drawable.estate_refer_apply));
                        break;
                    case 2:
                        holder.setImageDrawable(R.id.iv_img, context.getResources().getDrawable(R.drawable.estate_refer_visit));
                        break;
                    case 3:
                        holder.setImageDrawable(R.id.iv_img, context.getResources().getDrawable(R.drawable.estate_refer_deal));
                        break;
                    case 4:
                        holder.setImageDrawable(R.id.iv_img, context.getResources().getDrawable(R.drawable.estate_refer_commision));
                        break;
                    // Case 0 shares the default branch, so with 7 rows, indexes 5 and 6 also get
                    // the query icon.
                    case 0:
                    default:
                        holder.setImageDrawable(R.id.iv_img, context.getResources().getDrawable(R.drawable.estate_refer_query));
                }

            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.estate_flow_refer_layout;
            }
        });
    }
}
