/*
 * Renders the user's saved items, choosing the card look from Collection.getType. Topics get a
 * picture card, system notices and similar items get a picture card with a label, types 30 and 40
 * get a house card, and other posts get a picture card or plain text. Each bind first hides every
 * optional section and then shows only what that item needs, so recycled rows do not keep another
 * item's layout. Taps open topic detail or post detail for result with request code 1. Long
 * presses go to the itemLongClickListener set through setListener.
 */
package com.kakao.club.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActivityPostDetail;
import com.kakao.club.activity.ActivityTopicDetail;
import com.kakao.club.util.FaceConversionUtil;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.vo.Collection;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.util.TimeUtils;

/**
 * 我的收藏适配器
 */
public class MyCollectionAdapter extends AbstractAdapter<Collection> {

	public MyCollectionAdapter(Context context, Handler handler) {
		super(context, handler);
	}

	/**
	 * ViewHolder class.
	 */
	private class ViewHolder {

		ImageView ivAvatar; // 用户头像
		ImageView ivStarBroker; // 经纪人状况显示
		TextView tvName; // 用户名
		TextView tvTime; // 发布时间

		RelativeLayout rlPicPost; // 带图文的帖子
		TextView tvTextOnly; // 仅文字帖子
		TextView tvPicPostContent; // 带图文帖子的描述内容
		ImageView ivMainPic; // 主图片
		TextView tvPicCount; // 图片数量
		TextView tvCollectionType; // 收藏类型

		TextView tvHouseText; // 房源文字
		LinearLayout lvMainHouse; // 房源布局显示
		TextView tv_villageName;// 小区名
		TextView tv_type;// 出售 出租 购房 租房
		TextView tvHouseInfo;// 房源信息（4室1厅 2 铺 地址小区 ）
		

		/**
		 * Leaves every field null when given no view; getExView only passes it a freshly inflated
		 * row.
		 */
		public ViewHolder(View view) {
			if (view == null)
				return;
			ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
			ivStarBroker = (ImageView) view.findViewById(R.id.iv_starbroker);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			// 文本帖子
			tvTextOnly = (TextView) view.findViewById(R.id.tv_text_only);
			// 带图文
			rlPicPost = (RelativeLayout) view
					.findViewById(R.id.rl_post_with_pic);
			
			lvMainHouse = (LinearLayout) view.findViewById(R.id.lvMainHouse);
			tv_villageName = (TextView) view.findViewById(R.id.tv_villageName);
			tv_type = (TextView) view.findViewById(R.id.tv_type);
			tvHouseInfo = (TextView) view.findViewById(R.id.tv_house_info);
			tvHouseText = (TextView) view.findViewById(R.id.tv_house_post_content);
			ivMainPic = (ImageView) view.findViewById(R.id.iv_main_pic);
			tvPicPostContent = (TextView) view.findViewById(R.id.tv_sub_text);
			tvPicCount = (TextView) view.findViewById(R.id.tv_pic_count);
			tvCollectionType = (TextView) view
					.findViewById(R.id.tv_collection_type);
		}

	}

	@Override
	protected View getExView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated with a null root, so the row's top-level layout attributes are not resolved
			// against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_club_collection, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row carries the holder that was set as its tag when it was inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Collection collection = getItem(position);

		// 初始化布局
		viewHolder.lvMainHouse.setVisibility(View.GONE);
		viewHolder.tvTextOnly.setVisibility(View.GONE);
		viewHolder.rlPicPost.setVisibility(View.GONE);
		viewHolder.tvPicCount.setVisibility(View.GONE);
		viewHolder.tvHouseText.setVisibility(View.GONE);
		viewHolder.tvCollectionType.setVisibility(View.GONE);

		// Time is set for every type; the topic branch later sets the same value again.
		viewHolder.tvTime.setText(PublicUtils.getPostTimeString(collection.getTime(), TimeUtils.dateFormat));
		// System and broker topics share one card. The star badge is hidden, and an empty name
		// falls back to the app name and launcher icon.
		if (collection.getType() == PublicUtils.COLLECT_SYSTEM_TOPIC
				|| collection.getType() == PublicUtils.COLLECT_BROKER_TOPIC) {
			// 话题布局

			viewHolder.ivStarBroker.setVisibility(View.GONE);

			viewHolder.rlPicPost.setVisibility(View.VISIBLE);
			viewHolder.tvCollectionType.setVisibility(View.VISIBLE);
			if (StringUtil.isNullOrEmpty(collection.getName())) {
				viewHolder.tvName.setText(R.string.sys_app_name);
				viewHolder.ivAvatar.setImageResource(R.drawable.ic_launcher);
			} else {
				viewHolder.tvName.setText(collection.getName());
				ImageLoaderUtils.loadUserImage(collection.getAvatarUrl(),viewHolder.ivAvatar );
			}

			viewHolder.tvTime.setText(PublicUtils.getPostTimeString(collection.getTime(), TimeUtils.dateFormat));
			viewHolder.tvPicPostContent.setVisibility(View.VISIBLE);
			viewHolder.tvPicPostContent.setText(FaceConversionUtil
					.getFaceOnlyText(context, collection.getSubTitle()));

			// Glide loads the main picture as a bitmap through the application context, showing
			// xg_default while loading and on failure. A null URL is turned into a non-null string
			// first.
			Glide.with(AppProfile.getContext()).asBitmap()
					.load(StringUtil.getNotNullString(collection.getMainPicUrl()))
					.placeholder(R.drawable.xg_default).error(R.drawable.xg_default).fitCenter()
					.into(viewHolder.ivMainPic);

			// The label shows the system talk string for both topic types.
			viewHolder.tvCollectionType.setText(context
					.getString(R.string.club_system_talk));

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Opens topic detail with the subtitle, stripped of its surrounding # by
					// getTopicName, and passes the common id as talkType. Context is cast to
					// Activity here, so taps need the adapter built with an Activity.
					Intent buildDetail = new Intent(context,
							ActivityTopicDetail.class);
					buildDetail.putExtra("isTopic", true);
					buildDetail.putExtra("title",
							getTopicName(collection.getSubTitle()));
					buildDetail.putExtra("talkType", collection.getCommonId());
					ActivityManagerUtils.getManager().goFoResult((Activity) context, buildDetail, 1);
				}
			});
		} else {

			// 头像
			ImageLoaderUtils.loadUserImage(collection.getAvatarUrl(),
					viewHolder.ivAvatar );
			// 用户名
			viewHolder.tvName.setText(collection.getName());
			// 经纪人状况
			if (collection.getIsStarBroker() == 2) {
				// 官方经纪人
				viewHolder.ivStarBroker.setVisibility(View.VISIBLE);
				viewHolder.ivStarBroker.setImageResource(R.drawable.ico_kber);
			} else if (collection.getIsStarBroker() == 1) {
				// 热门经纪人
				viewHolder.ivStarBroker.setVisibility(View.VISIBLE);
				viewHolder.ivStarBroker.setImageResource(R.drawable.ico_star);
			} else {
				// 普通用户
				viewHolder.ivStarBroker.setVisibility(View.GONE);
			}
			// Items that are not topics split three ways by type.
			int type = collection.getType();
			if (type == PublicUtils.COLLECT_SYSTEM_NOTICE
					|| type == PublicUtils.COLLECT_SYSTEM_HOTHOUSE
					|| type == PublicUtils.COLLECT_SYSTEM_MESSAGE
					|| type == PublicUtils.COLLECT_SYSTEM_ACTIVITY) {

				// 带图文的帖子布局
				viewHolder.rlPicPost.setVisibility(View.VISIBLE);
				viewHolder.tvPicPostContent.setVisibility(View.VISIBLE);
				viewHolder.tvPicPostContent.setText(FaceConversionUtil
						.getFaceOnlyText(context, collection.getSubTitle()));
				viewHolder.tvCollectionType.setVisibility(View.VISIBLE);
				// For these system items, getContent fills the type label rather than a picture
				// count.
				viewHolder.tvCollectionType.setText(collection.getContent());

				ImageLoaderUtils.loadImage(collection.getMainPicUrl(), viewHolder.ivMainPic);
				
				// The avatar is requested again with Glide, using a launcher icon placeholder. An
				// empty URL shows the launcher icon instead.
				if (!StringUtil.isNullOrEmpty(collection.getAvatarUrl())) {
					Glide.with(AppProfile.getContext()).load(collection.getAvatarUrl())
							.placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(viewHolder.ivAvatar);
				} else {
					viewHolder.ivAvatar.setImageResource(R.drawable.ic_launcher);
				}
			}else
			if (type == 40 || // 房源布局
					type == 30) {
				// Types 40 and 30 are drawn as a house card by initHouseView.
				initHouseView(collection, viewHolder);

			} else {
				// Other posts use the picture card when a main picture URL exists and plain text
				// otherwise. The description line hides when the subtitle is empty.
				if (!StringUtil.isNullOrEmpty(collection.getMainPicUrl())) {
					// 含有图片布局
					viewHolder.rlPicPost.setVisibility(View.VISIBLE);
					viewHolder.tvPicPostContent.setVisibility(!StringUtil
							.isNullOrEmpty(collection.getSubTitle()) ? View.VISIBLE
							: View.GONE);
					viewHolder.tvPicPostContent.setText(FaceConversionUtil
							.getFaceOnlyText(context, collection.getSubTitle()));
					// 主图片
					ImageLoaderUtils.loadImage(collection.getMainPicUrl(),
							viewHolder.ivMainPic);
					// 图片数量
					viewHolder.tvPicCount.setVisibility(View.VISIBLE);
					// In this branch getContent is shown as the picture count.
					viewHolder.tvPicCount.setText(collection.getContent());
				} else {

					viewHolder.tvTextOnly.setVisibility(View.VISIBLE);
					viewHolder
							.tvTextOnly.setText(FaceConversionUtil
									.getFaceOnlyText(context, collection.getSubTitle()));

				}
			}

			// Every item that is not a topic, including house cards, opens post detail by its
			// topic id.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					Intent i = new Intent(context, ActivityPostDetail.class);
					try {
						i.putExtra("id", collection.getTopicId());

						ActivityManagerUtils.getManager().goFoResult((Activity) context, i, 1);
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			});
		}
		// Returning true consumes the long press, so no tap follows it. Nothing happens when no
		// listener is set.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(listener!=null)
					listener.onItemLongClick(position);
				return true;
			}
		}); 
		return convertView;
	}

	/**
	 * Optional and set by the host; it is checked for null on each long press.
	 */
	private itemLongClickListener listener;
	public void setListener(itemLongClickListener listener){
		this.listener=listener;
	}

	/**
	 * 去掉标签 # 号
	 */
	private String getTopicName(String title) {
		// Strips one # from each end only when the title is longer than two characters and both
		// ends are #. For example, "#sale#" gives "sale", while "##" or "#x" come back unchanged.
		// A null title comes back through getNotNullString.
		if (!StringUtil.isNullOrEmpty(title) && title.length() > 2
				&& title.startsWith("#") && title.endsWith("#")) {
			return title.substring(1, title.length() - 1);
		}
		return StringUtil.getNotNullString(title);
	}

	/**
	 * For COLLECT_CUSTOMER items, house type 0 means buy and any other value means rent. For all
	 * other items, 0 means sale and any other value means lease. Each case has its own label and
	 * background colour.
	 */
	private void initHouseView(Collection collection, ViewHolder holder) {
		
		if (collection.getType() == PublicUtils.COLLECT_CUSTOMER) {
			// 求购/求租
			if (collection.getHouseType() == 0) {
				holder.tv_type.setText(context.getString(R.string.club_home_buy));
				holder.tv_type.setBackgroundColor(context.getResources()
						.getColor(R.color.bg_buy_cl));
			} else {
				holder.tv_type.setText(context.getString(R.string.club_home_apply));
				holder.tv_type.setBackgroundColor(context.getResources()
						.getColor(R.color.bg_rent_cl));
			}
		} else {
			// 出售/出租
			if (collection.getHouseType() == 0) {
				holder.tv_type.setText(context.getString(R.string.club_home_sale));
				holder.tv_type.setBackgroundColor(context.getResources()
						.getColor(R.color.bg_salehouse_cl));
			} else {
				holder.tv_type.setText(context.getString(R.string.club_home_lend));
				holder.tv_type.setBackgroundColor(context.getResources()
						.getColor(R.color.bg_renthouse_cl));
			}
		}

		// The subtitle fills the village name and the content fills the house info line.
		holder.tv_villageName.setText(collection.getSubTitle());
		holder.tvHouseInfo.setText(collection.getContent());
		holder.lvMainHouse.setVisibility(View.VISIBLE);
		// The text under the house card appears only when a title exists. Otherwise it is hidden,
		// so a recycled row drops old text.
		if (!StringUtil.isNullOrEmpty(collection.getTitle())) {
			holder.tvHouseText.setVisibility(View.VISIBLE);
			holder.tvHouseText.setText(FaceConversionUtil
					.getFaceOnlyText(context, collection.getTitle()));
		} else {
			holder.tvHouseText.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Receives the adapter position of the row that was long-pressed.
	 */
	public interface itemLongClickListener{
		void onItemLongClick(int position);
	}
}
