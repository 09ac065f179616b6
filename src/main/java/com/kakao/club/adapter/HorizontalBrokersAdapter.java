/*
 * Shows up to ten broker avatars with names in a RecyclerView, taken from a caller-supplied list.
 * When StringUtil.isListNoNull rejects the list, it shows one grey placeholder entry instead.
 * getItemCount and getItem use the same check, so position 0 of the placeholder maps to a null
 * item. Each holder sets its click listener once, and when the tapped entry is a real broker, the
 * listener opens the broker detail screen with that broker's data and the row's views.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.SimpleBrokerInfoVO;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.control.kkbase.activity.BaseKkActivity;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 横向话题成员头像列表
 */
public class HorizontalBrokersAdapter extends RecyclerView.Adapter<HorizontalBrokersAdapter.ViewHolder> {
    private Context context;
    /**
     * The empty list set here is replaced by the constructor argument.
     */
    private List<SimpleBrokerInfoVO> mBrokerList = new ArrayList<>();

    public HorizontalBrokersAdapter(Context context, List<SimpleBrokerInfoVO> brokerList) {
        this.context = context;
        this.mBrokerList = brokerList;
    }

    @Override
    public HorizontalBrokersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false applies the parent's layout params
        // without adding the view twice.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brokers, parent, false));
    }

    @Override
    public void onBindViewHolder(final HorizontalBrokersAdapter.ViewHolder holder, int position) {
        SimpleBrokerInfoVO brokerInfoVO = getItem(position);
        // A null item means the placeholder entry; the else branch shows the name_placeholder text
        // in grey, a default avatar and no star.
        if (brokerInfoVO != null) {
            SimpleBrokerInfoVO brokerInfo = getItem(position);
            holder.tvName.setText(brokerInfo.getShowName());
            // The colour is set on every bind because a recycled holder may have shown the grey
            // placeholder before.
            holder.tvName.setTextColor(context.getResources().getColor(R.color.cl_333333));
            ImageLoaderUtils.loadUserImage(brokerInfo.headImageUrl, holder.ivAvatar);
            //小明星标记
            holder.ivStar.setVisibility(brokerInfo.isStar ? View.VISIBLE : View.GONE);
        } else {
            holder.tvName.setText(context.getString(R.string.name_placeholder));
            holder.tvName.setTextColor(context.getResources().getColor(R.color.cl_999999));
            holder.ivAvatar.setImageResource(R.drawable.avatar_default_big);
            holder.ivStar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the count at ten and falls back to one entry when the list is rejected: 15 brokers
        // give 10, 3 give 3, and an empty list gives 1.
        return StringUtil.isListNoNull(mBrokerList) ? (mBrokerList.size() > 10 ? 10 : mBrokerList.size()) : 1;
    }

    public SimpleBrokerInfoVO getItem(int position) {
        // Uses the same list check as getItemCount, so the single placeholder position returns
        // null rather than indexing an empty list.
        return StringUtil.isListNoNull(mBrokerList) ? mBrokerList.get(position) : null;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        RoundStrokeImageView ivAvatar;
        ImageView ivStar;
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            ivAvatar = (RoundStrokeImageView) view.findViewById(R.id.iv_avatar);
            ivStar = (ImageView) view.findViewById(R.id.iv_star);
            tvName = (TextView) view.findViewById(R.id.tvName);
            // The listener is set once per holder and reads getAdapterPosition at tap time, so it
            // follows whatever item the holder is now bound to.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    SimpleBrokerInfoVO simpleBrokerInfoVO = getItem(getAdapterPosition());
                    // Taps on the placeholder entry do nothing.
                    if (simpleBrokerInfoVO != null) {
                        // Casts the adapter's context, so this adapter must be built with a
                        // BaseKkActivity context or a tap throws ClassCastException; it also
                        // passes the row's avatar, name and star views.
                        BrokerDetailActivity.animateIntoBrokerDetail((BaseKkActivity) context,
                                simpleBrokerInfoVO.brokerId,
                                simpleBrokerInfoVO.isStar,
                                simpleBrokerInfoVO.headImageUrl,
                                simpleBrokerInfoVO.getShowName(),
                                ivAvatar,
                                tvName,
                                ivStar);
                    }
                }
            });
        }
    }
}
