/*
 * Binds each ClubgroupVO from the inherited item list into a reused row. The row shows the group
 * image, title, description and member count, plus either a join button or an already-joined
 * label. Taps on the row body and on the join button both go through LvButtonListener, which
 * passes the position and the tapped view id to the inherited onClickCallBack. A join tap switches
 * the row to its joined look at once, but getExView sets that look again from the item's joined
 * flag on every bind.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.vo.group.ClubgroupVO;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;

/**
 * 圈子列表适配器
 *
 */
public class GroupListAdapter extends AbstractAdapter<ClubgroupVO> {
    /**
     * Keeps its own copy of the context, used for inflating rows and formatting strings; the
     * handler is also stored on the field named handler.
     */
    public GroupListAdapter(Context context, Handler handler) {
        super(context, handler);
        this.context = context;
        this.handler = handler;
    }

    private Context context;

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is built and stored in the tag only when a row is first inflated; a recycled
        // row gets its holder back from the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_body_long_talk_sort, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClubgroupVO clubgroupVO = getItem(position);

        // Loads through the application context, so the request is not tied to the hosting
        // screen's lifecycle; de_pic shows while loading and on failure.
        Glide.with(AppProfile.getContext()).asBitmap().load(clubgroupVO.backgroundImage).error(R.drawable.de_pic).
                placeholder(R.drawable.de_pic).fitCenter().into(holder.ivHead);
        holder.tvName.setText(clubgroupVO.title);
        holder.tvRemark.setText(clubgroupVO.describe);
        // brokerCount is passed as the format argument of circle_friend_count.
        holder.tvParticipatorCount.setText(context.getString(R.string.circle_friend_count, clubgroupVO.brokerCount));
        // New listeners are created on every bind so that a recycled row reports the position it
        // now shows, not the one it was first built for.
        holder.rvMain.setOnClickListener(new LvButtonListener(position, holder));
        holder.rlJoin.setOnClickListener(new LvButtonListener(position, holder));
        // The join button and the joined label are set as opposites: joined true hides rl_join and
        // shows tv_already_join, and false does the reverse.
        holder.rlJoin.setVisibility(clubgroupVO.joined ? View.GONE : View.VISIBLE);
        holder.tvAlreadyJoin.setVisibility(clubgroupVO.joined ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Dispatches by view id, so one class serves both the row body and the join button.
     */
    class LvButtonListener implements View.OnClickListener {
        private ViewHolder viewHolder;
        private int position;
        private ClubgroupVO data;

        LvButtonListener(int position, ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
            this.position = position;
            this.data = getItem(position);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.rvMain:
                    if (onClickCallBack != null) {
                        onClickCallBack.onClickCallBack(position,R.id.rvMain);
                    }
                    break;

                // The row switches to its joined look only when a callback is registered; without
                // one, the tap changes nothing on screen.
                case R.id.rl_join:
                    if (onClickCallBack != null) {
                        viewHolder.rlJoin.setVisibility(View.GONE);
                        viewHolder.tvAlreadyJoin.setVisibility(View.VISIBLE);
                        onClickCallBack.onClickCallBack(position, R.id.rl_join);
                    }
                    break;
            }
        }
    }

    private static class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvRemark;
        RelativeLayout rvMain;
        RelativeLayout rlJoin;
        TextView tvAlreadyJoin;
        //参与人数
        TextView tvParticipatorCount;

        public ViewHolder(View convertView) {
            ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            tvName = (TextView) convertView.findViewById(R.id.tvName);
            tvRemark = (TextView) convertView.findViewById(R.id.tvRemark);
            rvMain = (RelativeLayout) convertView.findViewById(R.id.rvMain);
            rlJoin = (RelativeLayout) convertView.findViewById(R.id.rl_join);
            tvAlreadyJoin = (TextView) convertView.findViewById(R.id.tv_already_join);
            tvParticipatorCount = (TextView) convertView.findViewById(R.id.tvParticipatorCount);
        }
    }
}
