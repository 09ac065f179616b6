/*
 * Lays out a post's images, at most nine, one per item at the full given screen width. Each item's
 * height follows the image's own width-to-height ratio but never drops below 100dp.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.club.vo.ImageVO;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

/**
 * 官方话题详情 ---
 * 描述：官方帖子详情带高度图片集适配器
 */
public class PostDetailImageAdapter extends AbstractAdapter<ImageVO> {
	int screenWidth;
	private Context context;

	public PostDetailImageAdapter(Context context, Handler handler, int screenWidth) {
		super(context, handler);
		this.context = context;
		this.screenWidth = screenWidth;
	}

	@Override
	public int getCount() {
		// Caps the visible items at nine, whatever the list holds.
		if (super.getCount() > 9) {
			return 9;
		}
		return super.getCount();
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		final ImageVO cBean = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.talk_pic_item_system, null);
			viewHolder = new ViewHolder(convertView);
			viewHolder.talk_pic_iv = (ImageView) convertView.findViewById(R.id.talk_pic_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ViewGroup.LayoutParams layoutParam = viewHolder.talk_pic_iv.getLayoutParams();
		//设置指定的宽度和高度
		int height = (int) (100 * context.getResources().getDisplayMetrics().density);
		// The height is scaled from the image ratio. For example, a 1200x600 image at screenWidth
		// 1080 has ratio 2.0, giving 540.
		int realHeight = (int) (screenWidth / ( ((float) cBean.width) / cBean.height ));
		// At density 3 the floor is 300px, so 540 is kept. A 3000x500 image would give 180 and be
		// raised to 300.
		height = (height < realHeight) ? realHeight : height;
		layoutParam.height = height;
		layoutParam.width = screenWidth;
		viewHolder.talk_pic_iv.setLayoutParams(layoutParam);
		// The default picture shows as the background while the image loads.
		viewHolder.talk_pic_iv.setBackgroundResource(R.drawable.de_pic);

		ImageLoaderUtils.loadImageDefault(cBean.imageUrl, viewHolder.talk_pic_iv, R.drawable.de_pic);

		return convertView;
	}


	class ViewHolder {
		ImageView talk_pic_iv;

		public ViewHolder(View convertView) {
			talk_pic_iv = (ImageView) convertView.findViewById(R.id.talk_pic_iv);
		}
	}
}
