/*
 * Shows a fixed block of seven broker ranking rows, labelled NO.4 through NO.10. Rows take their
 * brokers from the list given at construction. A position beyond the list's size gets a grey
 * placeholder row with a count of zero and no click action. Each rank label is drawn twice, in an
 * upper and a lower text view, whose alphas crossfade with position so that the upper label fades
 * out and the lower one fades in down the block.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.club.vo.SimpleBrokerInfoVO;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.control.kkbase.activity.BaseKkActivity;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;

import java.util.ArrayList;
import java.util.List;

/***************************************************************************
 ** @Description   经纪人排名adapter
 **
 */
public class BrokerRankAdapter extends BaseAdapter{

    /**
     * The initial empty list is replaced by the constructor argument, which may be null; getItem
     * handles that case.
     */
    private List<SimpleBrokerInfoVO> groupRankBrokers = new ArrayList<>();
    private Context context;

    public BrokerRankAdapter(Context context, List<SimpleBrokerInfoVO> groupRankBrokers) {
        this.context = context;
        this.groupRankBrokers = groupRankBrokers;
    }

    @Override
    public Object getItem(int position) {
        // Guards against both a null list and a short list, because getCount always reports 7
        // whatever the list's size.
        if (groupRankBrokers != null && (position < groupRankBrokers.size())) {
            return groupRankBrokers.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_broker_rank, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SimpleBrokerInfoVO groupRankBroker = (SimpleBrokerInfoVO) getItem(position);
        if (groupRankBroker != null) {
            holder.tvName.setText(groupRankBroker.getShowName());
            // The colour is reset on every bind because the placeholder branch sets grey on views
            // that may be recycled here.
            holder.tvName.setTextColor(context.getResources().getColor(R.color.cl_333333));
            ImageLoaderUtils.loadUserImage(groupRankBroker.headImageUrl, holder.ivAvatar);
            holder.tvPostCount.setText(context.getString(R.string.interaction_this_week, groupRankBroker.interactionCount));
            holder.ivStar.setVisibility(groupRankBroker.isStar ? View.VISIBLE : View.GONE);

            // The listener is placed on the whole row. It captures this bind's broker and holder,
            // so a recycled row opens the broker it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    BrokerDetailActivity.animateIntoBrokerDetail((BaseKkActivity) context, groupRankBroker.brokerId,
                            groupRankBroker.isStar, groupRankBroker.headImageUrl, groupRankBroker.getShowName(), holder.ivAvatar, holder.tvName, holder.ivStar);
                }
            });
        } else {
            holder.tvName.setText(context.getString(R.string.name_placeholder));
            holder.tvName.setTextColor(context.getResources().getColor(R.color.cl_999999));
            holder.ivAvatar.setImageResource(R.drawable.avatar_default_big);
            holder.tvPostCount.setText(context.getString(R.string.interaction_this_week, 0));
            holder.ivStar.setVisibility(View.GONE);
            // The listener is removed so that a recycled row, now a placeholder, does not open the
            // broker it showed before.
            convertView.setOnClickListener(null);
        }

        setRankByIndex(holder, position);

        return convertView;
    }

    private void setRankByIndex(ViewHolder holder, int position) {
        // Position 0 shows NO.4 and position 6 shows NO.10.
        int rank = position + 4; // 从4开始排
        // Position 0 gives scale 0: the upper label is fully opaque and the lower one is
        // invisible. Position 6 gives 6/7, about 0.86, so the upper alpha is about 0.14 and the
        // lower about 0.86. Within seven rows the scale never reaches 1.
        float scale = position / 7f;
        String rankString = "NO." + rank;
        holder.tvRankUpper.setText(rankString);
        holder.tvRankUpper.setAlpha(1 - scale);

        holder.tvRankDowner.setText(rankString);
        holder.tvRankDowner.setAlpha(scale);
    }

    @Override
    public int getCount() {
        // The row count is fixed at seven whatever the list holds. Missing entries become
        // placeholder rows through getItem returning null.
        return 7;
    }

    private static class ViewHolder {
        public RoundStrokeImageView ivAvatar;
        public ImageView ivStar;
        public TextView tvName;
        public TextView tvPostCount;
        public TextView tvRankUpper;
        public TextView tvRankDowner;

        public ViewHolder(View view) {
            // A null view leaves every field null, and getView would then fail on first use.
            if (view == null) {
                return;
            }
            ivAvatar = (RoundStrokeImageView) view.findViewById(R.id.iv_avatar);
            ivStar = (ImageView) view.findViewById(R.id.iv_star);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPostCount = (TextView) view.findViewById(R.id.tv_post_count);
            tvRankUpper = (TextView) view.findViewById(R.id.tv_rank_upper);
            tvRankDowner = (TextView) view.findViewById(R.id.tv_rank_downer);
        }
    }
}
