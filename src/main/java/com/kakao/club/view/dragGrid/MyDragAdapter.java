/*
 * Backs a draggable grid of channel titles with the caller's own ArrayList and reorders that same
 * list in place on each exchange. The drag framework calls exchange while an item is dragged and
 * setShowDropItem to say whether the drop slot shows its item. getView blanks the title at the
 * latest drop position once while that item is hidden. isListChanged reports whether any exchange
 * has happened.
 */
package com.kakao.club.view.dragGrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.support.view.DragAdapter;
import com.kakao.club.vo.Channel;
import com.telsarel.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理的可拖动网格：直接调整传入的频道列表，拖动过就记为已变动
 */
public class MyDragAdapter extends DragAdapter {

    private final Context context;
    private final ArrayList<Channel> channels;
    /**
     * Sticky: set by exchange and never reset afterwards.
     */
    private boolean isListChanged = false;
    private boolean isItemShow = false;
    /**
     * One-shot flag, set by exchange and cleared by the next getView that blanks the hold
     * position.
     */
    private boolean isChanged = false;
    private int holdPosition;

    public MyDragAdapter(Context context, ArrayList<Channel> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Channel getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
        TextView itemText = (TextView) view.findViewById(R.id.text_item);
        // The lock icon is hidden for every channel.
        view.findViewById(R.id.iv_lock).setVisibility(View.GONE);
        // 拖动落点在拖动副本飞行时先留空
        if (isChanged && position == holdPosition && !isItemShow) {
            // Clearing isChanged here means only the first matching getView after an exchange
            // shows the blank slot.
            itemText.setText("");
            isChanged = false;
        } else {
            itemText.setText(getItem(position).title);
        }
        return view;
    }

    @Override
    public void exchange(int startPosition, int endPosition) {
        holdPosition = endPosition;
        // Example: [A, B, C, D] with exchange(0, 2) removes A to get [B, C, D], then inserts it at
        // 2, giving [B, C, A, D].
        channels.add(endPosition, channels.remove(startPosition));
        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();
    }

    @Override
    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

    @Override
    public void beforeCreateBitmap(ViewGroup dragview) {
    }

    @Override
    public List<Integer> getLockNumber() {
        // An empty list means no position is locked.
        return new ArrayList<>();
    }

    public boolean isListChanged() {
        return isListChanged;
    }
}
