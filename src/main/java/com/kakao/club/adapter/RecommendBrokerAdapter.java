/*
 * Binds recommended-broker cards in a RecyclerView, each showing avatar, badge, name and
 * description. Tapping the whole card opens that broker's detail screen. The add button shows
 * either a grey, non-clickable followed state or a follow action that reports the broker id to the
 * ClickListener given at construction. The adapter never changes isFollowed itself, so the button
 * only changes after the item changes and is bound again.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.club.vo.broker.BrokerRecommendVO;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.control.kkbase.activity.BaseKkActivity;
import com.telnono.main.baseplatform.util.ScreenUtil;

import java.util.List;

public class RecommendBrokerAdapter extends CommonRecyclerviewAdapter<BrokerRecommendVO> {

    /**
     * May be null; taps on follow are then ignored.
     */
    private ClickListener clickListener;

    public RecommendBrokerAdapter(Context mContext, int layoutId, List<BrokerRecommendVO> datas, ClickListener clickListener) {
        super(mContext, layoutId, datas);
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(ViewRecycleHolder holder, final BrokerRecommendVO item, int position) {
        AbImageDisplay.display((ImageView) holder.getView(R.id.img_head), item.getRecommendBrokerImage());
        // The kber badge wins over the star badge; with neither flag set, img_vip is hidden so
        // recycled holders lose a stale badge.
        if (item.isKber()) {
            holder.setImageResource(R.id.img_vip, R.drawable.ico_kber);
            holder.setVisible(R.id.img_vip, true);
        } else if (item.isStar()) {
            holder.setImageResource(R.id.img_vip, R.drawable.ico_star);
            holder.setVisible(R.id.img_vip, true);
        } else {
            holder.setVisible(R.id.img_vip, false);
        }
        holder.setText(R.id.tv_name, item.getRecommendBrokerName());
        holder.setText(R.id.tv_info, item.getRecommendDesc());
        TextView tv = holder.getView(R.id.tv_add);

        // Captured as a final long so both listeners use this item's id. It is turned into a
        // String for viewBrokerDetail, so id 42 is passed as "42".
        final long id = item.getRecommendBrokerId();
        AbViewUtil.setOnclickLis(holder.getView(R.id.card_view), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // mContext is cast to BaseKkActivity, so the adapter needs that activity as its
                // context.
                BrokerDetailActivity.viewBrokerDetail((BaseKkActivity) mContext, String.valueOf(id));
            }
        });
        if (item.isFollowed()) {
            tv.setBackgroundResource(R.drawable.club_my_concern);
            tv.setText(R.string.club_broker_detail_already_attention);
            // A listener set on an earlier bind may still be attached, but with clickable false a
            // tap on the button does not trigger it.
            tv.setClickable(false);
            holder.setTextColorRes(R.id.tv_add, R.color.cl_999999);
        } else {
            tv.setBackgroundResource(R.drawable.club_my_fans);
            tv.setText(R.string.club_follow);
            tv.setClickable(true);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (clickListener != null) {
                        clickListener.onClick(id);
                    }
                }
            });
            holder.setTextColorRes(R.id.tv_add, R.color.cl_ffffff);
        }

        CardView cardView = holder.getView(R.id.card_view);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cardView.getLayoutParams();
        // The first card gets a 10dp left margin and every card an 8dp right margin, so the row
        // starts 10dp in and cards sit 8dp apart. Both branches set both margins because holders
        // are recycled across positions.
        if (position == 0) {
            layoutParams.leftMargin = ScreenUtil.dip2px(10);
            layoutParams.rightMargin = ScreenUtil.dip2px(8);
        } else {
            layoutParams.leftMargin = ScreenUtil.dip2px(0);
            layoutParams.rightMargin = ScreenUtil.dip2px(8);
        }
        // Re-assigning the params applies the margins changed on the existing object.
        cardView.setLayoutParams(layoutParams);

    }

    /**
     * Callback for the follow button; receives the recommended broker's id.
     */
    public interface ClickListener {
        void onClick(long id);
    }

}
