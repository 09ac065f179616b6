/*
 * Drives a list of channel rows from which one channel is picked. In the default mode a tap stores
 * the row's position in selectedPosition and redraws the list, so only that row gets the chosen
 * background and theme colour; callers read the result with getSelectedPosition. After
 * setSelectedDisableOther, rows are made non-clickable and only the row whose columnId equals the
 * given id is drawn as chosen, or row 0 when the id is null or empty. Drawing that row also writes
 * its position into selectedPosition.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.Channel;
import com.telsarel.broker.R;

import java.util.List;

public class ChannelSelectAdapter extends BaseAdapter {


    /**
     * Mode 0 lets the user change the selection by tapping; mode 1 fixes the selection and greys
     * out every other row.
     */
    private static final int MODE_ENABLE = 0;
    private static final int MODE_DISABLE = 1;

    /**
     * Starts in the tappable mode; setSelectedDisableOther switches it, and nothing in this class
     * switches it back.
     */
    private int mode = MODE_ENABLE;
    /**
     * Defaults to 0, so the first row is drawn as chosen before any tap.
     */
    private int selectedPosition = 0;//当前选中的项
    private Context context;
    private List<Channel> channels;//数据集
    /**
     * Compared with Channel.columnId only while mode is MODE_DISABLE.
     */
    private String selectedChannelId;

    public ChannelSelectAdapter(Context context, List<Channel> channels) {
        this.context = context;
        this.channels = channels;
    }

    /**
     * Locks the list to the given channel id and redraws so every row picks up the disabled
     * styling.
     */
    public void setSelectedDisableOther(String channelId) {
        mode = MODE_DISABLE;
        this.selectedChannelId = channelId;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Channel getItem(int position) {
        // Returns null for a null list; an index outside a non-null list is passed on to List.get.
        return channels == null ? null : channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.channel_select_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // When the item is null, the recycled or new view is returned as it is, without rebinding
        // text or style.
        final Channel channel = getItem(position);
        if (channel == null) {
            return view;
        }
        //设置类型的名称
        holder.tvName.setText(channel.title);
        if (mode == MODE_ENABLE) {
            // Only the stored position gets the chosen style; every other row is reset, because
            // recycled views may still carry the chosen look.
            if (selectedPosition == position) {
                holder.tvName.setBackgroundResource(R.drawable.channel_select_item_bg_chosen);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.global_theme_color));
            } else {
                holder.tvName.setBackgroundResource(R.drawable.channel_select_item_bg);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.cl_333333));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Redrawing the whole list is what clears the chosen style from the previously
                    // selected row.
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
        } else {
            // The && checks bind tighter than ||, so with id "" only row 0 matches, and with id
            // "12" only a row whose columnId is "12" matches.
            if (StringUtil.isNullOrEmpty(selectedChannelId) && position == 0
                    || selectedChannelId != null && selectedChannelId.equals(channel.columnId)) {
                // 没有指定频道时选中第一项
                selectedPosition = position;
                holder.tvName.setBackgroundResource(R.drawable.channel_select_item_bg_chosen);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.global_theme_color));
            } else {
                holder.tvName.setBackgroundResource(R.drawable.channel_select_item_bg_disable);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.cl_b3b3b3));
            }
            // Stops taps in this mode, even on a recycled view that got a click listener earlier.
            view.setClickable(false);
        }

        return view;
    }

    /**
     * Caches the row's TextView so it is looked up once per inflated view; with a null view tvName
     * stays null.
     */
    private class ViewHolder {
        TextView tvName;

        public ViewHolder(View convertView) {
            if (convertView != null) {
                tvName = (TextView) convertView.findViewById(R.id.text_item);
            }
        }
    }

}
