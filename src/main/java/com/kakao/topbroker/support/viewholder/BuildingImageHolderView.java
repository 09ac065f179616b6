/*
 * Banner page holder that inflates an image layout and, on each UpdateUI call, loads the
 * advertisement's picture URL into its ImageView. createView must run first, because UpdateUI uses
 * the ImageView it stores.
 */
package com.kakao.topbroker.support.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.banner.holder.Holder;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.AdvertisementBean;

/**
 * 楼栋广告图片
 */

public class BuildingImageHolderView implements Holder<AdvertisementBean>{
	private ImageView imageView;
	private Context mContext;
	@Override
	public View createView(Context context) {
		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.adv_image,
				null);
		imageView = (ImageView) view.findViewById(R.id.icon);
		return view;
	}

	@Override
	public void UpdateUI(Context context, int position, final AdvertisementBean bean){
		AbImageDisplay.displayImage(bean.getPicUrl(), imageView);

		// A new listener replaces the old one on every update; it only forwards the tap to the
		// GrowingIO tracker.
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
			}
		});
	}
}
