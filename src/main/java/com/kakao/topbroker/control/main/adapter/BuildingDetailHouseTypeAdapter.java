/*
 * Binds room-type beans to bordered cards that show the type name, the area with two decimals and
 * a unit, the room structure and a picture. Tapping a card opens the image pager with the
 * adapter's full data list and the index of the card that was tapped.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityImagePage;
import com.kakao.topbroker.bean.get.RoomTypesBean;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

import java.text.DecimalFormat;

public class BuildingDetailHouseTypeAdapter extends CommonRecyclerviewAdapter<RoomTypesBean> {

	public BuildingDetailHouseTypeAdapter(Context context) {
		super(context, R.layout.item_building_detail_house_type);
	}

	@Override
	protected void convert(ViewRecycleHolder viewHolder, RoomTypesBean item, int position) {
		// The position is copied to a final local so that the anonymous click listener can capture
		// it.
		final int p=position;
		// The pattern "0.00" always prints two decimals, so an area of 85.5 becomes "85.50".
		DecimalFormat df = new DecimalFormat("0.00");
		// A new white background with a one-unit split-line stroke is built for each bind by
		// getBackgroundDrawable.
		viewHolder.getView(R.id.rl_main).setBackgroundDrawable(getBackgroundDrawable());
		viewHolder.setText(R.id.tv_name,item.getTypeName());
		viewHolder.setText(R.id.tv_price,df.format(item.getArea())+mContext.getString(R.string.sys_area_unit_hk));
		viewHolder.setText(R.id.tv_room,item.getTypeStructure());
		ImageLoaderUtils.loadImage(item.getPicUrl(),( ImageView )viewHolder.getView( R.id.iv_pic));
		AbViewUtil.setOnclickLis(viewHolder.getView(R.id.rl_main), new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				// The click is reported to the GrowingIO agent before the pager opens.
				VdsAgent.onClick(this, v);
				// Passing the whole list together with the index lets the pager start at the
				// picture that was tapped.
				ActivityImagePage.Start(mContext,p,getDatas());
			}
		});

	}

	private Drawable getBackgroundDrawable() {
		return new AbDrawableUtil(mContext).setBackgroundColor(R.color.sys_white).setStroke(1,R.color.sys_line_split).build();
	}

}
