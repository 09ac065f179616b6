/*
 * Shows visitor customers in a search result list and highlights the current search key in each
 * nickname and in the joined list of visit types. The key is stored in the adapter and read on
 * every bind, so after setKey the rows only change once they are redrawn.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.orderdetail.WeixinCustomerDetailDTOListBean;
import com.kakao.topbroker.control.main.utils.TextHighLight;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class VisitorCustomerListAdapter extends CommonRecyclerviewAdapter<WeixinCustomerDetailDTOListBean>{

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public VisitorCustomerListAdapter(Context context) {
        super(context, R.layout.item_visitor_customer_list);
    }

    @Override
    protected void convert(ViewRecycleHolder viewHolder, WeixinCustomerDetailDTOListBean item, int position) {
        // Falls back to the male people icon as the default image for the head.
        AbImageDisplay.displayImageWithDefault((ImageView) viewHolder.getView(R.id.img_head), item.getHeadImgUrl(), R.drawable.ico_people_male);

        TextView tvName = (TextView) viewHolder.getView(R.id.tv_name);
        TextView tvTime = (TextView) viewHolder.getView(R.id.tv_time);
        TextView tvTag = (TextView) viewHolder.getView(R.id.tv_tag);

        String showName = item.getNickName();
        tvName.setText(TextHighLight.matcherSearchContent(showName,key));

        // AbDateUtil writes the formatted update time straight into the view instead of returning
        // text.
        AbDateUtil.setHomeCommonTimeFormat(tvTime, item.getUpdateTime());
        if(item.getVisitTypes() != null && item.getVisitTypes().size() > 0) {
            // Visit types are joined with spaces before highlighting, and the prefix is inserted
            // afterwards, so the prefix itself is never matched against the key; ["A","B"] shows
            // as the prefix followed by "A B".
            android.text.SpannableStringBuilder stringBuilder = TextHighLight.matcherSearchContent(AbStringUtils.listToStr(item.getVisitTypes(), " "), key);
            stringBuilder.insert(0, "访问：");
            tvTag.setText(stringBuilder);
            tvTag.setVisibility(View.VISIBLE);
        }else{
            // Visibility is set in both branches because holders are recycled; GONE also lets the
            // layout close the gap.
            tvTag.setVisibility(View.GONE);
        }
    }
}
