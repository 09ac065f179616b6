/*
 * Backs a grid of emoticon cells from a fixed list of Emoticon entries and reuses recycled cells
 * through a ViewHolder. Each cell shows one of three states: the delete icon, a blank slot when
 * the entry has no character, or a real emoticon whose image view is tagged with its entry.
 */
package com.common.support.view.inputview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.common.support.utils.emoticon.Emoticon;
import com.telsarel.broker.R;

import java.util.List;

public class EmoticonAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Emoticon> data;
	/**
	 * The count is taken once in the constructor, so later changes to the list do not change
	 * getCount until a new adapter is built.
	 */
	private int size = 0;

	public EmoticonAdapter(Context context, List<Emoticon> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.size = data.size();
	}

	@Override
	public int getCount() {
		return this.size;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Emoticon emoticon = data.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_face, null);
			holder.iv_face = (ImageView) convertView
					.findViewById(R.id.item_iv_face);
			// Keeps the layout's own background so emoticon cells can restore it after a recycled
			// cell was shown as delete or blank with no background.
			holder.bg = convertView.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clears any tag left from the entry this recycled view showed before; only the emoticon
		// branch sets it again.
		holder.iv_face.setTag(null);
		if (emoticon.getId() ==  R.drawable.face_del_icon) {
			convertView.setBackgroundDrawable(null);
			holder.iv_face.setImageResource(emoticon.getId());
		} else if (TextUtils.isEmpty(emoticon.getCharacter())) {
			convertView.setBackgroundDrawable(null);
			holder.iv_face.setImageDrawable(null);
		} else {
			convertView.setBackgroundDrawable(holder.bg);
			holder.iv_face.setTag(emoticon);
			holder.iv_face.setImageResource(emoticon.getId());
		}
		return convertView;
	}

	class ViewHolder {

		public ImageView   iv_face;

		public Drawable   bg;

	}
}
