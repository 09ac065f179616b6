/*
 * Binds a list of strings to single-TextView rows inflated from item_listview_filter, reusing
 * recycled rows through a ViewHolder kept in each row's tag.
 */
package com.kakao.finance.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsarel.broker.R;

public class FilterPopAdapter extends AbstractAdapter<String> {
    public FilterPopAdapter(Context mContext, Handler mHandler) {
        super(mContext, mHandler);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the layout attributes declared on the row's root view are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_filter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Concatenating with an empty string turns a null item into the text "null" instead of
        // throwing.
        String bean = getItem(position) + "";
        holder.type_tv.setText(bean);

        return convertView;
    }

    public static class ViewHolder {
        TextView type_tv;

        public ViewHolder(View view) {
            type_tv = (TextView) view.findViewById(R.id.type_tv);
        }
    }
}
