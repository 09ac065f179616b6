/*
 * Backs a draggable grid of tabs held in the list passed to the constructor, and reorders, adds
 * and removes items in that same list. getView renders each tab, disabling locked ones and showing
 * their lock icon. It also blanks a cell in three cases: the drop target right after a move, the
 * last cell while isVisible is false, and the cell marked for removal. Moves, additions and
 * removals set isListChanged, which tells callers whether the list was edited. getLockNumber gives
 * the drag grid the indices of locked tabs.
 */
package com.kakao.topbroker.support.dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.view.DragAdapter;
import com.kakao.topbroker.R;

import java.util.ArrayList;
import java.util.List;

public class TabManagerAdapter extends DragAdapter
{

    private TextView item_text;
    private ImageView iv_lock;
    public ArrayList<TabManagerItem> tabManagerItems;
    /**
     * -1 means no cell is marked; setRemove marks a cell and remove() deletes it and resets this
     * value.
     */
    public int remove_position = -1;// 删除的position
    boolean isVisible = true;
    private Context context;
    /**
     * Set by the drag grid through setShowDropItem; while false, the drop target after a move is
     * drawn blank.
     */
    private boolean isItemShow = false;
    private int holdPosition;//停止拖动的des位置
    private boolean isChanged = false;
    private boolean isListChanged = false;
    private static final String TAG = "TabManagerAdapter";

    public TabManagerAdapter(Context context, ArrayList<TabManagerItem> tabManagerItems)
    {
        this.context = context;
        this.tabManagerItems = tabManagerItems;
    }

    @Override
    public int getCount()
    {
        return tabManagerItems == null ? 0 : tabManagerItems.size();
    }

    @Override
    public TabManagerItem getItem(int position)
    {
        if (tabManagerItems == null || tabManagerItems.size() == 0) return null;
        else
            return tabManagerItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A new view is inflated on every call, ignoring convertView, and the item_text and
        // iv_lock fields hold only the latest row's views.
        View view = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
        item_text = (TextView) view.findViewById(R.id.text_item);
        iv_lock = (ImageView) view.findViewById(R.id.iv_lock);
        TabManagerItem channel = getItem(position);
        item_text.setText(channel.getTitle());
        if (channel.isLock())
        {
            item_text.setEnabled(false);
            iv_lock.setVisibility(View.VISIBLE);
        }
        else
        {
            item_text.setEnabled(true);
            iv_lock.setVisibility(View.GONE);
        }
        // One-shot: after a move, the first render of holdPosition while the dropped item is
        // hidden draws it blank and selected, then clears isChanged.
        if (isChanged && (position == holdPosition) && !isItemShow)
        {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
            isChanged = false;
        }
        if (!isVisible && (position == -1 + tabManagerItems.size()))
        {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
        }
        if (remove_position == position)
        {
            item_text.setText("");
        }
        return view;
    }

    /**
     * 添加频道
     */
    public void addItem(TabManagerItem channel)
    {
        tabManagerItems.add(channel);
        isListChanged = true;
        notifyDataSetChanged();
    }

    @Override
    public void exchange(int dragPostion, int dropPostion)
    {
        holdPosition = dropPostion;
        TabManagerItem dragItemId = getItem(dragPostion);
        Log.d(TAG, "startPostion=" + dragPostion + ";endPosition="
                + dropPostion);
        // Moving down from 1 to 3 in [A,B,C,D] inserts at 4, giving [A,B,C,D,B], and then removing
        // index 1 gives [A,C,D,B].
        if (dragPostion < dropPostion)
        {
            tabManagerItems.add(dropPostion + 1, dragItemId);
            tabManagerItems.remove(dragPostion);
        }
        else
        {
            // Moving up from 3 to 1 inserts at 1, giving [A,D,B,C,D]; the original D now sits one
            // index further on, so index 4 is removed, giving [A,D,B,C].
            tabManagerItems.add(dropPostion, dragItemId);
            tabManagerItems.remove(dragPostion + 1);
        }
        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 获取频道列表
     */
    public ArrayList<TabManagerItem> getTabManagerItems()
    {
        // Returns the live list the adapter edits, the same instance given to the constructor or
        // setListDate.
        return tabManagerItems;
    }

    public void setRemove(int position)
    {
        remove_position = position;
        notifyDataSetChanged();
    }


    /**
     * Needs a prior setRemove with a valid index; with remove_position still -1, ArrayList.remove
     * throws.
     */
    public void remove()
    {
        tabManagerItems.remove(remove_position);
        remove_position = -1;
        isListChanged = true;
        notifyDataSetChanged();
    }

    public void setListDate(ArrayList<TabManagerItem> tabManagerItems)
    {
        // Swaps the list without calling notifyDataSetChanged or setting isListChanged.
        this.tabManagerItems = tabManagerItems;
    }

    public boolean isVisible()
    {
        return isVisible;
    }

    public void setVisible(boolean visible)
    {
        isVisible = visible;
    }

    public boolean isListChanged()
    {
        return isListChanged;
    }

    @Override
    public void setShowDropItem(boolean show)
    {
        isItemShow = show;
    }

    @Override
    public List<Integer> getLockNumber()
    {
        // Locked items at 0 and 2 of four give [0, 2]; a null or empty list gives an empty result.
        List<Integer> lockNumberList = new ArrayList<>();
        if (tabManagerItems == null || tabManagerItems.size() == 0) return lockNumberList;
        for (int i = 0; i < tabManagerItems.size(); i++)
        {
            if (tabManagerItems.get(i).isLock()) lockNumberList.add(i);
        }
        return lockNumberList;
    }

    @Override
    public void beforeCreateBitmap(ViewGroup animationLayout)
    {

    }
}
