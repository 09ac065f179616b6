/*
 * Renders broker rows in a RecyclerView follow list: the name (alias first), store, avatar, a
 * follow button, an optional new-fan tag and a kber or star badge. The follow button is disabled
 * and grey for brokers already followed, with mutual-follow text when they also follow back.
 * Otherwise it is enabled and a tap only passes the broker's id to the ClickListener given at
 * construction; the adapter changes no state itself. The type given at construction controls
 * whether the new-fan tag can appear.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.vo.broker.BrokerVO;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class ConcernBrokerAdapter extends CommonRecyclerviewAdapter<BrokerVO> {

    /**
     * May be null, in which case follow taps do nothing.
     */
    private ClickListener clickListener;

    public interface ClickListener {
        void onClick(long brokerId);
    }

    /**
     * Only the value 0 enables the new-fan tag; the second constructor leaves -1, so that tag
     * never shows.
     */
    private int type = -1;

    public ConcernBrokerAdapter(Context context, int layoutId, int type, ClickListener clickListener) {
        super(context, layoutId);
        this.type = type;
        this.clickListener = clickListener;
    }

    public ConcernBrokerAdapter(Context context, int layoutId, ClickListener clickListener) {
        super(context, layoutId);
        this.clickListener = clickListener;
        this.type = -1;

    }

    @Override
    protected void convert(ViewRecycleHolder holder, final BrokerVO brokerVO, int position) {
        // An empty or null alias falls back to the broker's real name.
        if (TextUtils.isEmpty(brokerVO.getAliasName())) {
            holder.setText(R.id.tv_name, brokerVO.getName());
        } else {
            holder.setText(R.id.tv_name, brokerVO.getAliasName());
        }
        holder.setText(R.id.tv_address, brokerVO.getStoreName());
        AbImageDisplay.display((ImageView) holder.getView(R.id.img_head), brokerVO.getImage());
        final TextView tvConcern = (TextView) holder.getView(R.id.tv_concern);
        // A followed broker gets a disabled button, so it cannot be followed again from this row.
        if (brokerVO.isFollowed()) {
            tvConcern.setBackgroundResource(R.drawable.club_my_concern);
            tvConcern.setEnabled(false);
            // Mutual-follow text is chosen when the broker also follows the current user;
            // otherwise the plain already-following text is shown.
            if (brokerVO.isFollowedMe()) {
                tvConcern.setText(R.string.mutual_concern);
            } else {
                tvConcern.setText(R.string.club_broker_detail_already_attention);
            }
            holder.setTextColorRes(R.id.tv_concern, R.color.cl_999999);
        } else {
            tvConcern.setBackgroundResource(R.drawable.club_my_fans);
            tvConcern.setText(R.string.focus_on_TA);
            tvConcern.setEnabled(true);
            tvConcern.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (clickListener != null) {
                        // Only the id is reported; the caller has to update the BrokerVO and
                        // refresh the list for the button to change.
                        clickListener.onClick(brokerVO.getBrokerId());
                    }
                }
            });
            holder.setTextColorRes(R.id.tv_concern, R.color.cl_ffffff);
        }
        // 仅在 type 为 0 时，对关注了我但我未关注的经纪人显示新粉丝标记
        if (type == 0 && brokerVO.isFollowedMe() && !brokerVO.isFollowed()) {
            holder.setVisible(R.id.tv_new_fan, true);
        } else {
            holder.setVisible(R.id.tv_new_fan, false);
        }
        // The kber badge takes precedence over the star badge, and the badge view is hidden when
        // neither applies.
        if (brokerVO.isKber()) {
            holder.setImageResource(R.id.img_star, R.drawable.ico_kber);
            holder.setVisible(R.id.img_star, true);
        } else {
            if (brokerVO.isStar()) {
                holder.setImageResource(R.id.img_star, R.drawable.ico_star);
                holder.setVisible(R.id.img_star, true);
            } else {
                holder.setVisible(R.id.img_star, false);
            }
        }
    }
}
