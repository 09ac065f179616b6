/*
 * Binds each ApplyVO to a row of item_order_myapply, showing the shortened customer name, the
 * first visible phone, the shortened building name, the apply type name and the formatted update
 * time. A search key set from outside colors the matching prefix of the name or the phone. Audit
 * status decides which status image appears and the color of the state text. Every status branch
 * sets all of these views, because recycled holders keep whatever the previous item left in them.
 */
package com.kakao.topbroker.control.myorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.ApplyVO;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.LocaleUtils;

public class MyallApplyAdapter extends CommonRecyclerviewAdapter<ApplyVO> {

    /**
     * Search text for highlighting; stays null until setKey is called, and rows have no highlight
     * while it is empty.
     */
    private String key;

    public MyallApplyAdapter(Context context ) {
        super(context, R.layout.item_order_myapply);

    }

    /**
     * Only stores the key and does not call notifyDataSetChanged, so rows already on screen change
     * only when they are bound again.
     */
    public void setKey(String key) {
        this.key = key;
    }



    @Override
    protected void convert(ViewRecycleHolder holder, final ApplyVO entity, int position) {

        TextView name = (TextView)holder.getView(R.id.name);
        TextView phone = (TextView)holder.getView(R.id.phone);
        TextView bulidingName = (TextView)holder.getView(R.id.bulidngName);
        TextView time = (TextView)holder.getView(R.id.time);
        TextView state = (TextView)holder.getView(R.id.state);
        ImageView isPass = (ImageView) holder.getView(R.id.isPass);
        ImageView waiting = (ImageView) holder.getView(R.id.iv_waiting);

        // The name is cut to five characters with AbStringUtils, and the highlight checks use this
        // cut form.
        String subName = AbStringUtils.subMyString(entity.getCustomerName(),5);

        name.setText(subName);

        String strPhone = "";
        // Only the first phone is used; if the list is rejected as empty, strPhone stays "" and no
        // phone highlight can happen.
        if (AbPreconditions.checkNotEmptyList(entity.getBrokerCustomerPhone())) {
            strPhone = entity.getBrokerCustomerPhone().get(0).getVisiablePhone();
        }
        phone.setText(strPhone);

        if (!AbStringUtils.isNull(key)) {
            // The cut key must prefix the cut name and the full key must prefix the full name; the
            // second test stops a key longer than the visible part from matching on its first
            // characters alone.
            if (subName.startsWith(AbStringUtils.subMyString(key, 5)) && entity.getCustomerName().startsWith(key)) {
                SpannableStringBuilder style = new SpannableStringBuilder(subName);
                // With the prefix test passed, k is 0, so the color covers the start of the shown
                // name up to the cut key's length.
                int k = subName.indexOf(AbStringUtils.subMyString(key, 5));
                if (k >= 0){
                    style.setSpan(new ForegroundColorSpan(Color.argb(255, 0, 170, 255)), k, k + AbStringUtils.subMyString(key, 5).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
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

        // The building name is cut to eleven characters.
        bulidingName.setText(AbStringUtils.subMyString(entity.getBuildingName(),11));

        state.setText(entity.getApplyTypeName());

        LocaleUtils.getCurrentTime(entity.getUpdateTime(),"yyyy-MM-dd");

        time.setText(LocaleUtils.getCurrentTime(entity.getUpdateTime(),"yyyy-MM-dd"));
        // Status 0 shows only the waiting image and colors the state text cl_0091e8; statuses 1
        // and 2 both show isPass and differ only in the drawable, pass or fail; all other values
        // use gray_999.
        if(entity.getAuditStatus()==0){//待审核
            isPass.setVisibility(View.GONE);
            waiting.setVisibility(View.VISIBLE);
            state.setTextColor(BaseLibConfig.getContext().getResources().getColor(R.color.cl_0091e8));
        }else if(entity.getAuditStatus()==1){//已通过
            isPass.setVisibility(View.VISIBLE);
            waiting.setVisibility(View.GONE);
            state.setTextColor(BaseLibConfig.getContext().getResources().getColor(R.color.gray_999));
            isPass.setBackgroundResource(R.drawable.pass);
        }else if(entity.getAuditStatus()==2){//未通过

            isPass.setVisibility(View.VISIBLE);
            waiting.setVisibility(View.GONE);
            state.setTextColor(BaseLibConfig.getContext().getResources().getColor(R.color.gray_999));
            isPass.setBackgroundResource(R.drawable.fail);
        }else if(entity.getAuditStatus()==3){
            waiting.setVisibility(View.GONE);
            isPass.setVisibility(View.GONE);
            state.setTextColor(BaseLibConfig.getContext().getResources().getColor(R.color.gray_999));
        }else{
            waiting.setVisibility(View.GONE);
            isPass.setVisibility(View.GONE);
            state.setTextColor(BaseLibConfig.getContext().getResources().getColor(R.color.gray_999));
        }


    }



}
