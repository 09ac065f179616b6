/*
 * Renders a credit-score ranking where each row shows rank, avatar, name, score, like count and a
 * heart that toggles liking. setCompareData stores the whole result and passes its row list to
 * replaceAll. convert reads the stored result's threshold for every row, so setCompareData must
 * run before rows bind. Liking and unliking are abstract and left to a subclass.
 */
package com.kakao.topbroker.control.credit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.view.RoundImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerCreditCompareListBean;
import com.kakao.topbroker.bean.get.BrokerCreditCompareResultDTO;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.StringUtil;
import com.xg.photoselectlibrary.ImageUtil;

public abstract class CreditCompareAdapter extends CommonRecyclerviewAdapter<BrokerCreditCompareListBean> {

    /**
     * Read by convert for the threshold score; it is null until setCompareData runs.
     */
    private BrokerCreditCompareResultDTO mCompareData;

    private ImageUtil imageUtil ;

    public CreditCompareAdapter(Context context) {
        super(context, R.layout.credit_compare_item);
       imageUtil = new ImageUtil(context);
    }

    /**
     * 设置排行数据
     *
     * @param compareData
     */
    public void setCompareData(BrokerCreditCompareResultDTO compareData) {
        this.mCompareData = compareData;
        replaceAll(mCompareData.getBrokerCreditCompareList());
    }

    @Override
    protected void convert(ViewRecycleHolder holder, final BrokerCreditCompareListBean item, int position) {

        TextView tv_order = holder.getView(R.id.tv_order);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_like_num = holder.getView(R.id.tv_like_num);
        ImageView img_like = holder.getView(R.id.img_like);
        final TextView tv_credit_score = holder.getView(R.id.tv_credit_score);
        RoundImageView img_head = holder.getView(R.id.img_head);
        holder.getView(R.id.view_line).setVisibility(View.VISIBLE);

        tv_name.setText(item.getBrokerName());
        // Clearing the image when the URL is null keeps a recycled row from showing a previous
        // broker's avatar.
        if(!StringUtil.isNull(item.getAvatarUrl())){
            imageUtil.displayImage(item.getAvatarUrl(),img_head);
        } else {
            img_head.setImageDrawable(null);
        }
        // The rank text is the adapter position turned into a string, with no offset added.
        tv_order.setText(position + "");
        tv_credit_score.setText(item.getTotalScore() + "");
        //超过信用达标分数线
        if (item.getTotalScore() > mCompareData.getThresholdScore()) {
            tv_credit_score.setTextColor(Color.parseColor("#ff801a"));
        } else {
            tv_credit_score.setTextColor(Color.parseColor("#0091e8"));
        }
        tv_like_num.setText(item.getUpvotedCount() + "");
        // Only a value of 1 shows the red heart; any other value shows the grey one.
        if (item.getIsUpvotedByMe() == 1) {//已被点赞
            img_like.setImageResource(R.drawable.credit_red_heart);
        } else {
            img_like.setImageResource(R.drawable.credit_grey_heart);
        }

        // The listener is rebound on every convert so it acts on the item now in the row. The flag
        // is read at click time: 0 calls setLike, and any other value calls setCancelLike.
        img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (item.getIsUpvotedByMe() == 0) {//未被点赞
                    setLike(item);
                } else {//已被点赞 取消点赞
                    setCancelLike(item);
                }

            }
        });
    }


    /**
     * 点赞
     *
     * @param item
     */
    protected abstract void setLike(BrokerCreditCompareListBean item);

    /**
     * 取消点赞
     *
     * @param item
     */
    protected abstract void setCancelLike(BrokerCreditCompareListBean item);


}
