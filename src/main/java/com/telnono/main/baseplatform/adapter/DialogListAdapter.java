/*
 * List adapter that shows each String item as the text of one listview_common row, using the usual
 * view-holder recycling. An orientation type of 1, fixed in the constructor, centers the text in
 * every row.
 */
package com.telnono.main.baseplatform.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnono.main.baseplatform.R;

public class DialogListAdapter extends AbstractAdapter<String> {
    /**
     * 0 keeps the layout's own gravity, and 1 centers the row text.
     */
    private int mOritentionType = 0;

    public DialogListAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public DialogListAdapter(Context context, Handler handler, int mOritentionType) {
        super(context, handler);
        this.mOritentionType = mOritentionType;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows are inflated and their holder is stored in the tag. Recycled rows reuse that
        // holder instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_common, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String name = getItem(position);
        holder.tv_buildingName.setText(name);
        // Gravity is never reset, but the type is fixed for each adapter, so recycled rows already
        // carry the same setting.
        if (mOritentionType == 1) {
            holder.tv_buildingName.setGravity(Gravity.CENTER);
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView tv_buildingName;
        RelativeLayout wrap_layout;

        public ViewHolder(View view) {
            tv_buildingName = (TextView) view.findViewById(R.id.tv_building);
            wrap_layout = (RelativeLayout) view.findViewById(R.id.wrap_layout);
        }
    }
}
