/*
 * Binds the users attached to a post, in one of two modes fixed at construction: a comma-separated
 * strip of names, or avatar heads with a badge. In name mode only the first five names are shown,
 * and a trailing ellipsis marks that more exist. Each visible name or avatar gets an
 * LvButtonListener holding that row's data and holder. The listener opens the broker detail
 * screen, animating from the avatar when the avatar was tapped.
 */
package com.kakao.club.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.club.vo.SimpleBrokerInfoVO;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.control.kkbase.activity.BaseKkActivity;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * 帖子围观头像适配器
 */
public class PraiseHeadAdapter extends AbstractAdapter<SimpleBrokerInfoVO> {

	/**
	 * Used for inflation, analytics and navigation. Avatar taps cast it to BaseKkActivity and name
	 * taps to Activity, so it must be such an activity.
	 */
	private Context context;
	private boolean isOnlyNameText;


	public PraiseHeadAdapter(Context context, Handler handler, boolean isOnlyNameText) {
		super(context, handler);
		this.context = context;
		this.handler = handler;
		this.isOnlyNameText = isOnlyNameText;
	}


	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_index_body_praise_head, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SimpleBrokerInfoVO data = getItem(position);

		if (isOnlyNameText) {
			viewHolder.rvHead.setVisibility(View.GONE);
			viewHolder.tvPraisePerson.setVisibility(View.VISIBLE);
			// With 7 names, positions 0–3 show "name,", position 4 shows "name..." and positions
			// 5–6 fall to the last branch and are hidden. With 3 names, positions 0–1 get commas
			// and position 2 is plain. A single name takes the first branch.
			if (position == 0 && getCount() == 1) {
				//只有一个人长度的情况
				viewHolder.tvPraisePerson.setText(data.getShowName());
			} else if (position < getCount() - 1 && position < 4) {
				//头5人还没到最后一个人
				viewHolder.tvPraisePerson.setText(data.getShowName() + ",");
			} else if (getCount() <= 5 && position == getCount() - 1) {
				//只有5个人以下时，最后一个人
				viewHolder.tvPraisePerson.setText(data.getShowName());
			} else if (getCount() > 5 && position == 4) {
				//总长度大于等于6时，第五个人
				viewHolder.tvPraisePerson.setText(data.getShowName() + "...");
			} else {
				// Names beyond the fifth are only hidden, so getCount still counts them and their
				// rows still exist.
				viewHolder.tvPraisePerson.setVisibility(View.GONE);
			}
			// The listener is attached even when the name was just hidden; a GONE view receives no
			// taps.
			viewHolder.tvPraisePerson.setOnClickListener(new LvButtonListener(data, viewHolder));
		} else {
			viewHolder.rvHead.setVisibility(View.VISIBLE);
			viewHolder.tvPraisePerson.setVisibility(View.GONE);
			ImageLoaderUtils.loadUserImage(data.headImageUrl, viewHolder.ivHead);

			// The kber badge wins over the star badge when both flags are set.
			if (data.isKber) {
				viewHolder.ivStar.setVisibility(View.VISIBLE);
				viewHolder.ivStar.setImageResource(R.drawable.ico_kber);
			} else if (data.isStar) {
				viewHolder.ivStar.setImageResource(R.drawable.ico_star);
				viewHolder.ivStar.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ivStar.setVisibility(View.GONE);
			}
			viewHolder.ivHead.setOnClickListener(new LvButtonListener(data, viewHolder));
		}

		return convertView;
	}


	class LvButtonListener implements View.OnClickListener {
		private SimpleBrokerInfoVO data;
		private ViewHolder viewHolder;


		LvButtonListener(SimpleBrokerInfoVO data, ViewHolder viewHolder) {
			this.data = data;
			this.viewHolder = viewHolder;
		}


		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// One listener class serves both modes, so it dispatches on the id of the view that
			// was tapped.
			switch (v.getId()) {
				case R.id.ivHead:
					MobclickAgent.onEvent(context, "A_CLUB_DZTX");
					// Logs the A_CLUB_DZTX event, then hands the avatar and badge views to
					// animateIntoBrokerDetail so the detail screen opens from this row's head.
					BrokerDetailActivity.animateIntoBrokerDetail((BaseKkActivity) context, data.brokerId, data.isStar, data.isKber, data.headImageUrl, viewHolder.ivHead, viewHolder.ivStar);
					break;
				case R.id.tvPraisePerson:
					BrokerDetailActivity.viewBrokerDetail((Activity) context, data.brokerId);
					break;
			}
		}
	}

	private static class ViewHolder {
		RelativeLayout rvHead;
		RoundStrokeImageView ivHead;
		ImageView ivStar;
		TextView tvPraisePerson;


		public ViewHolder(View view) {
			this.rvHead = (RelativeLayout) view.findViewById(R.id.rvHead);
			this.ivHead = (RoundStrokeImageView) view.findViewById(R.id.ivHead);
			this.ivStar = (ImageView) view.findViewById(R.id.ivStar);
			this.tvPraisePerson = (TextView) view.findViewById(R.id.tvPraisePerson);
		}
	}
}
