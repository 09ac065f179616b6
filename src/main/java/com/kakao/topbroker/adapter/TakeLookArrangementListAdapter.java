/*
 * Binds viewing-arrangement rows in a list adapter and reuses each row's views through a
 * ViewHolder cached in the row's tag. getExView reformats the guide time and shows either the user
 * name with a cooperation marker or the phone and name. It then shows a "looked" marker only when
 * guideState is 1.
 */
package com.kakao.topbroker.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.vo.TakeLookArrangementListItem;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.util.TimeUtils;

/***
 * 带看列表
 *
 */

public class TakeLookArrangementListAdapter extends AbstractAdapter<TakeLookArrangementListItem> {

	public TakeLookArrangementListAdapter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its views are looked up once, then cached in the tag; recycled
		// rows skip the lookups and read the cached holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_take_look_arrangement, null);
			viewHolder = new ViewHolder();
			viewHolder.tvDateTime = (TextView) convertView.findViewById(R.id.tv_datetime);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvTel = (TextView) convertView.findViewById(R.id.tv_tel);
			viewHolder.tvIsCooperation = (TextView) convertView.findViewById(R.id.tv_is_cooperation);
			viewHolder.tvIsLooked = (TextView) convertView.findViewById(R.id.tv_is_looked);
			viewHolder.line = convertView.findViewById(R.id.item_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TakeLookArrangementListItem data = getItem(position);
		// Converts the guide-time string from one TimeUtils pattern to the other for display.
		viewHolder.tvDateTime.setText(TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat2, data.getGuideTime()));
		// Both branches set the phone and cooperation visibility explicitly, because a recycled
		// row may still show the other case's state.
		if (data.isUserIsCooperation()) {
			viewHolder.tvTel.setVisibility(View.GONE);
			viewHolder.tvIsCooperation.setVisibility(View.VISIBLE);
			viewHolder.tvName.setText(data.getUserName());
		} else {
			viewHolder.tvTel.setVisibility(View.VISIBLE);
			viewHolder.tvIsCooperation.setVisibility(View.GONE);
			viewHolder.tvTel.setText(StringUtil.nullOrString(data.getPhone()));
			viewHolder.tvName.setText(StringUtil.nullOrString(data.getUserName()));
		}

		// A guideState of 1 shows the looked marker, and every other value hides it.
		if (data.getGuideState() == 1) {
			viewHolder.tvIsLooked.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvIsLooked.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvDateTime;
		TextView tvName;
		TextView tvTel;
		TextView tvIsCooperation;
		TextView tvIsLooked;
		View line;
	}
}
