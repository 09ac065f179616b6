/*
 * Lists customers for a search and marks the current keyword in blue inside each row's
 * name-with-gender text and first visible phone. setKeyWord stores the keyword and rebinds every
 * row. convert fills the row, setName builds the name text, and setBlueText applies the highlight.
 * Row clicks go to the adapter listener with the holder.
 */
package com.kakao.topbroker.control.recommend.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.KKGlideImageLoader;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.support.utils.AbNameAndGenderUtils;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class SearchCustomerAdapter extends CommonRecyclerviewAdapter<CustomerListItemBean> {

    /**
     * Null or empty means no highlighting. Changing it through setKeyWord rebinds all rows.
     */
    private String keyWord;
    public void setKeyWord(String keyWord){
        this.keyWord = keyWord;
        notifyDataSetChanged();
    }

    public SearchCustomerAdapter(Context context) {
        super(context, R.layout.item_choose_customer);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, CustomerListItemBean dataBean, int position) {
        TextView tv_customer_name = (TextView) holder.getView(R.id.tv_customer_name);
        TextView tv_phone = (TextView) holder.getView(R.id.tv_phone);

        // These are reset on every bind so recycled rows look the same.
        holder.setVisible(R.id.line, true);
        holder.setVisible(R.id.tv_classify, false);
        // The name is shown only when it is non-empty, and it is shown with gender text from the
        // helper.
        setName(dataBean, tv_customer_name);

        // A missing or empty phone list clears the phone view, so a recycled row never shows the
        // previous customer's number.
        if (AbPreconditions.checkNotEmptyList(dataBean.getBrokerCustomerPhone())) {
            setBlueText(dataBean.getBrokerCustomerPhone().get(0).getVisiablePhone(),keyWord,tv_phone);
        }else{
            tv_phone.setText("");
        }

        // A null picture URL is passed on as a string through nullOrString, together with whether
        // gender equals 2.
        new KKGlideImageLoader(mContext).displayImageGlideHead(AbStringUtils.nullOrString(dataBean.getPicUrl()), dataBean.getGender() == 2, ((ImageView) holder.getView(R.id.img_pic)));

        AbViewUtil.setOnclickLis(holder.getConvertView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAdapterListener() != null) {
                    getAdapterListener().onclick(holder.getConvertView().getId(), holder);
                }
            }
        });
    }

    /**
     * The keyword is searched in the helper's combined name-and-gender string, so a match can fall
     * in the added gender text as well.
     */
    private void setName(CustomerListItemBean dataBean, TextView tv_customer_name) {
        if (!TextUtils.isEmpty(dataBean.getCustomerName())) {
            setBlueText(AbNameAndGenderUtils.getCustomerGenderStr(dataBean.getCustomerName(), dataBean.getGender()),keyWord,tv_customer_name);
        }else{
            tv_customer_name.setText("");
        }
    }


    /**
     * Only the first match is colored, and the search is case-sensitive through indexOf. For
     * example, text "010-5555-1234" with keyword "1234" gives start 9 and colors indices 9 to 13.
     * With no match, or an empty keyword or text, the plain text is set.
     */
    private void setBlueText(String text, String keyword, TextView tv_name){
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(text)) {
            tv_name.setText(text);
            return;
        }
        int start = text.indexOf(keyword);
        if (start >= 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(BaseLibConfig.getContext().getResources().getColor(R.color.sys_blue));
            builder.setSpan(blueSpan, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_name.setText(builder);
        }else{
            tv_name.setText(text);
        }
    }



}
