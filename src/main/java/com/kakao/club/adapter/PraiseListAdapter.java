/*
 * Binds a full-row list of users on a post, showing name, avatar, badge, company and a level icon
 * set by PublicUtils.getLevel. Rows are recycled through a ViewHolder kept as the view's tag.
 * Name, avatar, badge state and company are reassigned on each bind, so a recycled row shows
 * nothing from its previous item. Each row's main area gets a listener that captures that row's
 * data and holder; a tap animates the avatar, name and badge into BrokerDetailActivity.
 */
package com.kakao.club.adapter;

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
import com.kakao.club.util.PublicUtils;
import com.kakao.club.vo.SimpleBrokerInfoVO;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.control.kkbase.activity.BaseKkActivity;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;

public class PraiseListAdapter extends AbstractAdapter<SimpleBrokerInfoVO> {

	/**
	 * Used to inflate rows and cast to BaseKkActivity when a row is tapped, so it must be that
	 * kind of activity.
	 */
	private Context context;


	public PraiseListAdapter(Context context, Handler handler) {
		super(context, handler);
		this.context = context;
		this.handler = handler;
	}


	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_index_body_praise_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SimpleBrokerInfoVO data = getItem(position);
		viewHolder.tvName.setText(data.getShowName());
		ImageLoaderUtils.loadUserImage(data.headImageUrl, viewHolder.ivHead);

		// The kber badge takes precedence over the star badge; with neither flag set, the badge
		// view is hidden so a recycled row drops its old badge.
		if (data.isKber) {
			viewHolder.ivStar.setVisibility(View.VISIBLE);
			viewHolder.ivStar.setImageResource(R.drawable.ico_kber);
		} else if (data.isStar) {
			viewHolder.ivStar.setVisibility(View.VISIBLE);
			viewHolder.ivStar.setImageResource(R.drawable.ico_star);
		} else {
			viewHolder.ivStar.setVisibility(View.GONE);
		}

		viewHolder.tvCommpany.setText(data.companyName);
		PublicUtils.getLevel(data.levelShow, viewHolder.ivLevel);
		// A new listener is created on each bind so a recycled row opens its current user, not the
		// one it was first inflated for.
		viewHolder.rvMain.setOnClickListener(new LvButtonListener(data, viewHolder));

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
			switch (v.getId()) {
				// Only rvMain is registered with this listener, so any other id falls through
				// without action.
				case R.id.rvMain:
					// Passes the row's avatar, name and badge views along with the user's data so
					// the detail screen can open from them.
					BrokerDetailActivity.animateIntoBrokerDetail((BaseKkActivity) context, data.brokerId, data.isStar,
							data.isKber, data.headImageUrl, data.getShowName(), viewHolder.ivHead, viewHolder.tvName, viewHolder.ivStar);
					break;

			}
		}
	}


	private static class ViewHolder {
		RoundStrokeImageView ivHead;
		ImageView ivStar;
		TextView tvName;
		ImageView ivLevel;
		TextView tvCommpany;
		RelativeLayout rvMain;


		public ViewHolder(View view) {
			this.ivHead = (RoundStrokeImageView) view.findViewById(R.id.ivHead);
			this.ivStar = (ImageView) view.findViewById(R.id.ivStar);
			this.tvName = (TextView) view.findViewById(R.id.tvName);
			this.ivLevel = (ImageView) view.findViewById(R.id.ivLevel);
			this.tvCommpany = (TextView) view.findViewById(R.id.tvCommpany);
			this.rvMain = (RelativeLayout) view.findViewById(R.id.rvMain);
		}
	}
}
