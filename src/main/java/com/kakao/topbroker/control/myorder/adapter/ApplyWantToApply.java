/*
 * Binds each apply record to a row of item_order_myapply, filling in the customer name cut to five
 * characters, the customer's first visible phone, the building name cut to eleven characters, the
 * process name and the update time formatted with the pattern yyyy-MM-dd. When key holds text,
 * convert colors the matching prefix of either the shown name or the shown phone. The name is
 * checked first, so at most one of the two views is colored per row.
 */
package com.kakao.topbroker.control.myorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.ResultApplyItemsBean;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.StringUtil;

public class ApplyWantToApply  extends CommonRecyclerviewAdapter<ResultApplyItemsBean> {

    /**
     * Search text for highlighting; while StringUtil.isNull reports it as empty, rows are bound
     * with plain text only.
     */
    private String key;

    public ApplyWantToApply(Context context ) {
        super(context, R.layout.item_order_myapply);

    }

    @Override
    protected void convert(ViewRecycleHolder holder, final ResultApplyItemsBean entity, int position) {

        TextView name = (TextView)holder.getView(R.id.name);
        TextView phone = (TextView)holder.getView(R.id.phone);
        TextView bulidingName = (TextView)holder.getView(R.id.bulidngName);
        TextView time = (TextView)holder.getView(R.id.time);
        TextView state = (TextView)holder.getView(R.id.state);

        // The cut name is both displayed and used for matching, so a highlight can only fall on
        // characters that are actually on screen.
        String subName = StringUtil.subMyString(entity.getCustomerName(),5);

        name.setText(subName);

        String strPhone = "";
        // Only the first phone in the list is shown; when checkNotEmptyList rejects the list, the
        // phone stays "" and the phone highlight below cannot match a non-empty key.
        if (AbPreconditions.checkNotEmptyList(entity.getBrokerCustomerPhone())) {
            strPhone = entity.getBrokerCustomerPhone().get(0).getVisiablePhone();
        }
        phone.setText(strPhone);

        if (!StringUtil.isNull(key)) {
            // Two tests are needed: the cut key against the cut name matches what is visible, and
            // the full key against the full name stops a long key from matching on its first five
            // characters alone.
            if (subName.startsWith(StringUtil.subMyString(key, 5)) && entity.getCustomerName().startsWith(key)) {
                SpannableStringBuilder style = new SpannableStringBuilder(subName);
                // Since startsWith passed, k is 0 here, so the span covers the leading characters
                // of the shown name.
                int k = subName.indexOf(StringUtil.subMyString(key, 5));
                if (k >= 0){
                    style.setSpan(new ForegroundColorSpan(Color.argb(255, 0, 170, 255)), k, k + StringUtil.subMyString(key, 5).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                name.setText(style);
            }else if (strPhone.startsWith(key)){
                SpannableStringBuilder style = new SpannableStringBuilder(strPhone);
                int k = strPhone.indexOf(key);
                if (k >= 0){
                    style.setSpan(new ForegroundColorSpan(Color.argb(255, 0, 170, 255)), k, k + key.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                phone.setText(style);
            }
        }

        // The building name is cut to eleven characters to fit the row.
        bulidingName.setText(StringUtil.subMyString(entity.getBuildingName(),11));

        state.setText(entity.getProcessName());

        AbDateUtil.formatDateStr2Desc(entity.getUpdateTime(),"yyyy-MM-dd");

        // The formatted update time is written to the time view.
        time.setText(AbDateUtil.formatDateStr2Desc(entity.getUpdateTime(),"yyyy-MM-dd"));

    }

}
