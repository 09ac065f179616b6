/*
 * Shows up to nine post images in a GridView, sizing cells by mode and image count and loading
 * them through Glide. A network GIF is loaded animated only when it is the post's single image;
 * otherwise it shows a still frame with a "GIF" badge. Each ImageVO's state field tracks the GIF
 * load: 2 shows the progress bar, a failed load sets 1, and a successful tap-triggered load sets
 * 0. Tapping an image either retries a single GIF in state 1 or opens ActivityBigPic and registers
 * the adapter on EventBus. The gridView is captured from the first getExView call, and the event
 * handler needs it to reach a cell.
 */
package com.kakao.club.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActivityBigPic;
import com.kakao.club.util.BitmapUtil;
import com.kakao.club.vo.ImageVO;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 帖子图片集适配器
 */
public class PostImageAdapter extends AbstractAdapter<ImageVO> {
	/**
	 * In list mode, cells are 27% of screenWidth. In detail mode they are half or a third of it.
	 */
	public static final int MODE_LIST = 0; // 小图模式
	public static final int MODE_DETAIL = 1; // 大图模式
	/**
	 * Starts as MODE_LIST (0) until setMode is called.
	 */
	private int mode;
	private Context context;
	private int screenWidth;
	private String postGid;
	/**
	 * Taken from the parent of the first bound cell. It stays null if that parent is not a
	 * GridView.
	 */
	private GridView gridView;

	public String getPostGid() {
		return postGid;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void registerEventBus() {
		// greenrobot EventBus throws when an object registers twice, so registration is skipped if
		// it is already active.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void unregisterEventBus() {
		EventBus.getDefault().unregister(this);
	}

	public PostImageAdapter(Context context, int screenWidth, String postGid) {
		super(context);
		this.context = context;
		this.screenWidth = screenWidth;
		this.postGid = postGid;
	}

	/**
	 * Runs on the main thread. Command 511 ends the subscription. Command 508 reloads the image at
	 * the index carried in getWhat().
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void EventBus(BaseResponse response) {
		if (response.getCmd() == 511) {
			unregisterEventBus();
		} else if (response.getCmd() == 508) {
			int whichPhoto = response.getWhat();
			if (whichPhoto >= 0 && whichPhoto <= PostImageAdapter.this.getCount() && gridView != null) {
				// Takes the ViewHolder from the tag of either the visible cell or a freshly built
				// one.
				loadImage((ViewHolder) getImageViewByPosition(whichPhoto).getTag(), whichPhoto, true);
			}
		}
	}


	@Override
	public int getCount() {
		// Caps the grid at nine cells. viewPostImage still passes every URL from getList.
		if (super.getCount() > 9) {
			return 9;
		}
		return super.getCount();
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (gridView == null) {
			if (parent instanceof GridView) {
				gridView = (GridView) parent;
			}

		}
		final ImageVO photo = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.talk_pic_item, null);
			viewHolder = new ViewHolder(convertView);
			viewHolder.talk_pic_iv = (ImageView) convertView.findViewById(R.id.talk_pic_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ViewGroup.LayoutParams layoutParam = viewHolder.talk_pic_iv.getLayoutParams();
		viewHolder.talk_pic_iv.setLayoutParams(layoutParam);

		// Hides the badge before loadImage, which shows it again only for GIFs, so a recycled cell
		// does not keep it.
		viewHolder.tvOutShow.setVisibility(View.GONE);
		// The progress bar is shown only while this image's GIF load is in progress (state 2).
		viewHolder.pbGifLoading.setVisibility(photo.state == 2 ? View.VISIBLE : View.GONE);

		if (MODE_DETAIL == mode) {
			if (getCount() == 1) {
				// A single image is sized by BitmapUtil from its width, height and the screen
				// width. BitmapUtil also receives the badge view.
				BitmapUtil.showOnePhotoImageView(context, viewHolder.talk_pic_iv, viewHolder.tvOutShow, photo.width, photo.height, screenWidth);
			} else {
				// At screenWidth 1080, two or four images get 540px squares and other counts get
				// 360px. In list mode, cells are (int)(1080*0.27) = 291px.
				if (getCount() == 2 || getCount() == 4) {
					layoutParam.width = screenWidth / 2;
					layoutParam.height = screenWidth / 2;
				} else {
					layoutParam.width = screenWidth / 3;
					layoutParam.height = screenWidth / 3;
				}
			}
			viewHolder.talk_pic_iv.setBackgroundResource(0);
		} else {
			if (getCount() == 1) {
				BitmapUtil.showOnePhotoImageView(context, viewHolder.talk_pic_iv, viewHolder.tvOutShow, photo.width, photo.height, screenWidth);
			} else {
				layoutParam.width = (int) (screenWidth * .27f);
				layoutParam.height = (int) (screenWidth * .27f);
			}

		}
		// Grid cells are cropped to fill the square. A single image keeps whatever scale
		// BitmapUtil sets.
		if (getCount() != 1) {
			viewHolder.talk_pic_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		loadImage(viewHolder, position, false);


		ViewHolder finalViewHolder = viewHolder;
		viewHolder.talk_pic_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// A single image in state 1 reloads its full imageUrl, keeping the current still
				// as placeholder and error. Success sets state 0 and hides the badge; failure sets
				// state 1 again. Any other tap opens the big-picture screen.
				if (photo.state == 1 && getCount() == 1) {
					photo.state = 2;
					finalViewHolder.pbGifLoading.setVisibility(View.VISIBLE);
					Drawable drawable = finalViewHolder.talk_pic_iv.getDrawable();
					Glide.with(AppProfile.getContext())
							.load(photo.imageUrl)
							.placeholder(drawable)
							.error(drawable)
							.listener(new RequestListener<Drawable>() {
								@Override
								public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
									finalViewHolder.pbGifLoading.setVisibility(View.GONE);
									photo.state = 1;
									return false;
								}
								@Override
								public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
									finalViewHolder.tvOutShow.setVisibility(View.GONE);
									finalViewHolder.pbGifLoading.setVisibility(View.GONE);
									photo.state = 0;
									return false;
								}
							})
							.diskCacheStrategy(DiskCacheStrategy.DATA)
							.fitCenter().into(finalViewHolder.talk_pic_iv);
				} else {
					viewPostImage(position);
				}
			}
		});
		return convertView;
	}

	private void loadImage(ViewHolder viewHolder, int position, boolean isReloaded) {
		// 网络 GIF 且图片集数量只有一张时,尝试获取原图
		ImageVO photo = getItem(position);
		// Both thumbImageUrl and imageUrl are read without null checks, so every ImageVO must have
		// both set.
		String thumbImg = photo.thumbImageUrl;
		// Local file thumbnails are loaded directly. A local .gif is decoded with asBitmap, which
		// shows a still frame, and gets the badge.
		if (thumbImg.startsWith("file://")) {
			if (thumbImg.endsWith(".gif")) {
				viewHolder.tvOutShow.setText("GIF");
				viewHolder.tvOutShow.setVisibility(View.VISIBLE);
				Glide.with(AppProfile.getContext())
						.asBitmap()
						.load(thumbImg)
						.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
						.placeholder(R.drawable.de_pic)
						.error(R.drawable.de_pic)
						.fitCenter()
						.into(viewHolder.talk_pic_iv);
			} else {
				Glide.with(AppProfile.getContext())
						.asBitmap()
						.load(thumbImg)
						.placeholder(R.drawable.de_pic)
						.error(R.drawable.de_pic)
						.fitCenter()
						.into(viewHolder.talk_pic_iv);
			}
		} else if (photo.imageUrl.endsWith(".gif")) {
			// A network GIF that is already marked failed, or shown among several images, gets its
			// thumbnail as a still with the badge.
			if (photo.state == 1 || getCount() != 1) {
				viewHolder.tvOutShow.setText("GIF");
				viewHolder.tvOutShow.setVisibility(View.VISIBLE);
				Glide.with(AppProfile.getContext())
						.asBitmap()
						.load(thumbImg)
						.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
						.placeholder(R.drawable.de_pic)
						.error(R.drawable.de_pic)
						.fitCenter()
						.into(viewHolder.talk_pic_iv);
			} else {
				// Otherwise the full GIF is loaded, with the thumbnail as the error fallback. A
				// failure marks state 1 and shows the badge, so later binds use the still.
				Glide.with(AppProfile.getContext())
						.load(photo.imageUrl)
						.placeholder(R.drawable.de_pic)
						.error(Glide.with(AppProfile.getContext()).load(thumbImg))
						.listener(new RequestListener<Drawable>() {
							@Override
							public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
								viewHolder.tvOutShow.setText("GIF");
								viewHolder.tvOutShow.setVisibility(View.VISIBLE);
								viewHolder.pbGifLoading.setVisibility(View.GONE);
								photo.state = 1;
								return false;
							}

							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								viewHolder.pbGifLoading.setVisibility(View.GONE);
								return false;
							}
						})
						.diskCacheStrategy(DiskCacheStrategy.DATA)
						.fitCenter()
						.into(viewHolder.talk_pic_iv);
			}
		} else {
			// Other network images load the original at full size, falling back to the thumbnail
			// if that load fails.
			Glide.with(AppProfile.getContext())
					.asBitmap()
					.load(photo.imageUrl)
					.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
					.placeholder(R.drawable.de_pic)
					.error(Glide.with(AppProfile.getContext()).asBitmap().load(thumbImg))
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.fitCenter()
					.into(viewHolder.talk_pic_iv);
		}
	}

	/**
	 * Passes every image URL, the tapped index and postGid to the big-picture screen. The adapter
	 * registers first, so 508 and 511 events sent while that screen is open reach it.
	 */
	private void viewPostImage(int position) {
		Intent intent = new Intent(context, ActivityBigPic.class);
		ArrayList<String> list = new ArrayList<>();
		for (ImageVO image : getList()) {
			list.add(image.imageUrl);
		}
		intent.putStringArrayListExtra("imgsUrl", list);
		intent.putExtra("whichPhoto", position);
		intent.putExtra("postId", postGid);
		registerEventBus();
		ActivityManagerUtils.getManager().goTo((Activity) context, intent);
	}

	private View getImageViewByPosition(int which) {
		// Visible positions run from the first visible one for childCount cells. For example,
		// first 3 with 4 children covers 3 to 6, and position 5 maps to child 2.
		int firstPosition = gridView.getFirstVisiblePosition();
		int lastPosition = firstPosition + gridView.getChildCount();
		if (which >= firstPosition && which < lastPosition) {
			return gridView.getChildAt(which - firstPosition);
		} else {
			// Outside the visible range, a new view is bound with no convertView, and it is not
			// attached to the grid.
			return getView(which, null, gridView);
		}
	}

	class ViewHolder {
		ImageView talk_pic_iv;
		TextView tvOutShow;
		ProgressBar pbGifLoading;

		public ViewHolder(View convertView) {
			talk_pic_iv = (ImageView) convertView.findViewById(R.id.talk_pic_iv);
			tvOutShow = (TextView) convertView.findViewById(R.id.tvOutShow);
			pbGifLoading = (ProgressBar) convertView.findViewById(R.id.pbGifLoading);
		}
	}
}
