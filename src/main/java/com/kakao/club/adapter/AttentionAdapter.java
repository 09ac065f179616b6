/*
 * Lists brokers with a display name (the alias when present, else the name), avatar, star badge,
 * store, level, and a mark shown when the follow goes both ways. A first-letter header is shown on
 * a row only when that row is the first index in the list passed to setList whose name starts with
 * the same letter. That list must therefore be set before binding and must match the adapter's
 * items in order. A tap sends the position to onClickCallBack when the adapter is in at mode and a
 * callback exists; otherwise it opens the broker detail screen with a shared-view transition. A
 * long press opens a remark dialog.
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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.club.util.DialogUtil;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.broker.BrokerInfo;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.control.kkbase.activity.BaseKkActivity;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;

import java.util.List;

public class AttentionAdapter extends AbstractAdapter<BrokerInfo> {
    private Context context;
    /**
     * Used only for the header lookup in getPositionForSection. It stays null until setList is
     * called, and it must be set before any row is bound.
     */
    private List<BrokerInfo> list;
    /**
     * When true, a row tap is reported through onClickCallBack instead of opening the broker
     * detail screen.
     */
    private boolean isAt;

    public AttentionAdapter(Context context, Handler handler, boolean isAt) {
        super(context, handler);
        this.context = context;
        this.handler = handler;
        this.isAt = isAt;
    }

    public void setList(List<BrokerInfo> list) {
        this.list = list;
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_body_attention, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final BrokerInfo data = getItem(position);

        // This alias-or-name rule must stay the same as the one in getPositionForSection, or
        // headers will land on the wrong rows.
        String name;
        if (StringUtil.isNull(data.getAliasName()))
            name = data.getName();
        else
            name = data.getAliasName();
        viewHolder.tvName.setText(name);

        ImageLoaderUtils.loadUserImage(data.getImage(), viewHolder.ivHead);
        // Only a star status of exactly 1 shows the star badge; every other value hides it.
        if (data.getStarStatus() == 1) {
            viewHolder.ivStar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivStar.setVisibility(View.GONE);
        }
        viewHolder.tvCompany.setText(data.getStoreName());
        PublicUtils.getLevel(data.getLevelShow(), viewHolder.ivLevel);
        // 两人互相关注
        if (data.isFollowed() && data.isFollowedMe()) {
            viewHolder.ivAttention.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivAttention.setVisibility(View.GONE);
        }
        // 设置首字母标签
        int section = getPositionForSection(StringUtil.getFirstChar(name).charAt(0));
        // A lookup result of -1, meaning no match, never equals a real position, so the header
        // stays hidden.
        if (position == section) {
            viewHolder.tvSider.setVisibility(View.VISIBLE);
            viewHolder.tvSider.setText(StringUtil.getFirstChar(name));
        } else {
            viewHolder.tvSider.setVisibility(View.GONE);
        }
        viewHolder.rvMain.setOnClickListener(new LvButtonListener(data, position, viewHolder));
        // Returning true consumes the long press, so the click listener set above does not also
        // run.
        viewHolder.rvMain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //设置备注
                DialogUtil.updateRemarkDialog(context, data, position);
                // Returning true consumes the long press, so on release the click listener
                // does not run.
                return true;
            }
        });
        return convertView;
    }

    /**
     * 根据首字母的Char ascii值获取其第一次出现的位置
     */
    public int getPositionForSection(int section) {
        // This is a linear scan that runs once per bound row, so the cost grows with list size on
        // every bind.
        for (int i = 0; i < list.size(); i++) {
            // 名字
            String name;
            if (StringUtil.isNull(list.get(i).getAliasName())) {
                name = list.get(i).getName();
            } else {
                name = list.get(i).getAliasName();
            }
            // Each list name's letter is uppercased before comparing, so a section only matches
            // when it is passed as an uppercase character.
            String sortStr = StringUtil.getFirstChar(name).toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        // Returns -1 for an empty list or when no name starts with the given letter.
        return -1;
    }

    class LvButtonListener implements View.OnClickListener {
        private BrokerInfo data;
        private int position;
        private ViewHolder viewHolder;

        LvButtonListener(BrokerInfo data, int position, ViewHolder viewHolder) {
            this.data = data;
            this.position = position;
            this.viewHolder = viewHolder;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            v.getId();
            // The tap is reported only in at mode with a callback set. In at mode with no
            // callback, it falls through to opening the detail screen.
            if (isAt && onClickCallBack != null) {
                onClickCallBack.onClickCallBack(position, R.id.rvMain);
            } else {
                // The cast requires the adapter's context to be a BaseKkActivity. The avatar, name
                // and star views are passed in as the shared views for the transition.
                BrokerDetailActivity.animateIntoBrokerDetail((BaseKkActivity) context, data.getBrokerId(), data.isStar(), data.getImage(), data.getShowName(), viewHolder.ivHead, viewHolder.tvName, viewHolder.ivStar);
            }
        }
    }

    private static class ViewHolder {
        RelativeLayout rvMain;
        RoundStrokeImageView ivHead;
        ImageView ivStar;
        TextView tvName;
        ImageView ivLevel;
        TextView tvCompany;
        ImageView ivAttention;
        TextView tvSider;

        public ViewHolder(View view) {
            ivHead = (RoundStrokeImageView) view.findViewById(R.id.ivHead);
            ivStar = (ImageView) view.findViewById(R.id.ivStar);
            tvName = (TextView) view.findViewById(R.id.tvName);
            ivLevel = (ImageView) view.findViewById(R.id.ivLevel);
            tvCompany = (TextView) view.findViewById(R.id.tvCommpany);
            ivAttention = (ImageView) view.findViewById(R.id.ivAttention);
            tvSider = (TextView) view.findViewById(R.id.tvSider);
            rvMain = (RelativeLayout) view.findViewById(R.id.rvMain);
        }
    }
}
