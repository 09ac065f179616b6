/*
 * Binds matched buildings into rows showing a photo, name, average price and commission. One image
 * loader is created per adapter and reused for every row's photo.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.KKGlideImageLoader;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.demand.CustomerPurchaseDemandDTO;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 匹配到的房源Adapter
 */
public class MatchHousesourceAdapter extends
		CommonRecyclerviewAdapter<CustomerPurchaseDemandDTO> {

	private KKGlideImageLoader mKKGlideImageLoader;

	public MatchHousesourceAdapter(Context context) {
		super(context, R.layout.item_match_housesource);
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException.
		mKKGlideImageLoader = new KKGlideImageLoader((Activity) context);
	
	}

	@Override
	protected void convert(ViewRecycleHolder holder, CustomerPurchaseDemandDTO data, int position) {
		ImageView ivPhoto = (ImageView) holder.getView(R.id.iv_photo);
		TextView tvName = (TextView) holder.getView(R.id.tv_villageName);
		TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
		TextView tvCommission = (TextView) holder.getView(R.id.tv_commission);

		tvName.setText(data.getBuildingName());
		// The price string resource is used as a format pattern, with the average price as its
		// argument.
		tvPrice.setText(String.format(BaseLibConfig.getString(R.string.price_building), data.getBuildingAvgPrice()));
		tvCommission.setText(data.getBuildingCommission());

		// A null or empty picture path is replaced with the literal "error", so the loader never
		// receives null or an empty string.
		mKKGlideImageLoader.displayImageGlideBuild(TextUtils.isEmpty(data.getBuildingPic())?"error":data.getBuildingPic(),ivPhoto);
	}

}
