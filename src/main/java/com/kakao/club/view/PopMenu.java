/*
 * Shows a fixed-width dropdown popup that lists string resource ids as text rows and can mark one
 * row with a red dot. The constructor inflates the layout, connects the inner adapter to the list
 * and passes row clicks to the caller's listener. The adapter reads the shared itemList and
 * needPos fields, so setNeedPos must refresh it after changing the marker. showAsDropDown places
 * the popup using offsets taken from dimension resources.
 */
package com.kakao.club.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telsarel.broker.R;

public class PopMenu extends PopupWindow{

    private PopAdapter popAdapter;
    /**
     * Each entry is a string resource id, since getView passes it to getString when the row is
     * bound.
     */
    private int[] itemList;
    private Context context;
    private ListView listView;
    /**
     * The value -2 matches no row position, so no dot shows until setNeedPos is called; any value
     * outside 0 to length-1 also hides every dot.
     */
    private int needPos = -2;//紅點的位置
    public PopMenu(Context context, @NonNull int[] list, AdapterView.OnItemClickListener onItemClickListener){
        super(context.getResources().getDimensionPixelSize(R.dimen.popmenu_platform_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        itemList = list;
        View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
        setContentView(view);
        listView = view.findViewById(R.id.listView);
        popAdapter = new PopAdapter();
        listView.setAdapter(popAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void setNeedPos(int pos){
        needPos = pos;
        // Rebinds the visible rows so the dot moves at once; for example, setNeedPos(1) shows it
        // only on the second row.
        popAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Both offsets are pixel sizes read from dimension resources and are measured from the
        // anchor's bottom-left corner.
        int xoff = context.getResources().getDimensionPixelSize(R.dimen.popmenu_platform_xoff);
        int yoff = context.getResources().getDimensionPixelSize(R.dimen.popmenu_platform_yoff);
        // After the window is shown, the same anchor and offsets are also passed to VdsAgent.
        super.showAsDropDown(anchor, xoff, yoff); VdsAgent.showAsDropDown(this,anchor,xoff,yoff);
        // These flags are set after the window is shown, so update() is needed to apply them to
        // the live window.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }


    private final class PopAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return itemList.length;
        }

        @Override
        public Integer getItem(int position) {
            return itemList[position];
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // A row is inflated only when the list has none to reuse; reused rows carry their
                // ViewHolder in the tag, which skips repeated findViewById calls.
                convertView = LayoutInflater.from(context).inflate(R.layout.pomenu_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvTitle.setText(context.getString(getItem(position)));
            // Visibility is set on every bind, in both directions, because a recycled row may
            // still show the dot from its previous position.
            viewHolder.ivRedPoint.setVisibility(position == needPos ? View.VISIBLE : View.GONE);

            return convertView;
        }

        private final class ViewHolder {
            TextView tvTitle;
            ImageView ivRedPoint;

            public ViewHolder(View convertView) {
                tvTitle = convertView.findViewById(R.id.txt_title);
                ivRedPoint = convertView.findViewById(R.id.ivRedpoint);
            }

        }

    }
}
