/*
 * Lists map points of interest (Baidu map PoiInfo) for choosing a location, and marks the row
 * whose name equals the pos string given to the constructor. Each row shows the place name, shows
 * the address only when there is one, and always hides the add icon.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;

/**
 * 位置列表适配器
 * Location item adapter
 */
public class LocationSelectAdapter extends AbstractAdapter<PoiInfo> {

	/**
	 * Name of the chosen place, fixed at construction. Rows compare PoiInfo.name to it with
	 * equals, so the match is exact and case-sensitive.
	 */
	private String pos;

	public LocationSelectAdapter(Context context, Handler handler, String pos) {
		super(context, handler);
		this.pos = pos;
	}

	private static class ViewHolder {
		TextView addressNameTv; // 地点名称
		TextView detailAddressTv; // 详细地址
		ImageView icoAddPoiIv; // 添加按钮
		ImageView icoSelectedIv;// 选中标记
	}


	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_location_select,
					parent, false);
		}
		// The holder is created when the tag is missing, not only when a view is inflated, so any
		// untagged view passed in also gets one.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			viewHolder.addressNameTv = (TextView) convertView
					.findViewById(R.id.addressNameTv);
			viewHolder.detailAddressTv = (TextView) convertView
					.findViewById(R.id.detailAddressTv);
			viewHolder.icoAddPoiIv = (ImageView) convertView
					.findViewById(R.id.ico_item_loc_add);
			viewHolder.icoSelectedIv = (ImageView) convertView
					.findViewById(R.id.ico_item_loc_selected);
			convertView.setTag(viewHolder);
		}

		PoiInfo info = getItem(position);
		// Both visibility cases are set on every bind, because a recycled row could still carry
		// the mark from another place.
		if (info.name.equals(pos)) 
			viewHolder.icoSelectedIv.setVisibility(View.VISIBLE);
		else
			viewHolder.icoSelectedIv.setVisibility(View.GONE);
		
		viewHolder.icoAddPoiIv.setVisibility(View.GONE); 
		viewHolder.addressNameTv.setText(info.name);

		// The address line collapses when the address is null or empty, leaving only the name.
		if (!TextUtils.isEmpty(info.address)) {
			viewHolder.detailAddressTv.setVisibility(View.VISIBLE);
			viewHolder.detailAddressTv.setText(info.address);
		} else {
			viewHolder.detailAddressTv.setVisibility(View.GONE);
		}

		return convertView;
	}

}
