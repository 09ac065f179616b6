/*
 * Renders system post records as rows showing a time, the post title with a colored category label
 * in front, and a thumbnail, and opens the matching screen when a row is tapped. getExView reuses
 * rows through a ViewHolder kept in each view's tag and maps the record's postType to a label
 * string and color resource. It also binds a LvButtonListener that carries the row's record. On
 * tap, the listener opens a topic detail screen, a web page or a post detail screen, casting the
 * context to Activity for each launch, so the adapter must be created with an Activity context.
 */
package com.kakao.club.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActivityPostDetail;
import com.kakao.club.activity.ActivityTopicDetail;
import com.kakao.club.enums.PostType;
import com.kakao.club.util.FaceConversionUtil;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.post.SimplePostRecordInfoVO;
import com.kakao.topbroker.activity.ActivityWebView;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.UrlSecurityUtil;

/**
 * 系统消息 adapter
 */
public class OfficialPostAdapter extends AbstractAdapter<SimplePostRecordInfoVO> {
	/**
	 * Kept for inflating rows, resolving label strings and launching the detail screens.
	 */
	private Context context;

	public OfficialPostAdapter(Context context, Handler handler) {
		super(context, handler);
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated only when there is no recycled view; a recycled view already carries its
			// ViewHolder in its tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_index_body_system_detail, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SimplePostRecordInfoVO itemData = getItem(position);
		holder.tvTime.setText(itemData.createTime);
		// The empty title and zero color stay when postType matches no case below; the title is
		// then shown without a label.
		String title = "";
		int colorId = 0;
		// Headline and plain variants of a type share one label and color, e.g. both
		// SYSTEM_HEADLINE_INFO and SYSTEM_INFO get club_system_message.
		switch (itemData.postType) {
			case PostType.SYSTEM_TOPIC:
				title = context.getString(R.string.club_system_talk);
				colorId = R.color.club_system_talk_cl;
				break;
			case PostType.SYSTEM_HEADLINE_BULLETIN:
			case PostType.SYSTEM_BULLETIN:
				title = context.getString(R.string.club_system_notice);
				colorId = R.color.club_system_notice_cl;
				break;
			case PostType.SYSTEM_HEADLINE_ACTIVITY:
			case PostType.SYSTEM_ACTIVITY:
				title = context.getString(R.string.club_system_activity);
				colorId = R.color.club_system_activity_cl;
				break;
			case PostType.SYSTEM_HEADLINE_INFO:
			case PostType.SYSTEM_INFO:
				title = context.getString(R.string.club_system_message);
				colorId = R.color.club_system_message_cl;
				break;
			case PostType.SYSTEM_HEADLINE_HOTBLOCK:
			case PostType.SYSTEM_HOTBLOCK:
				title = context.getString(R.string.club_system_hothouse);
				colorId = R.color.club_system_hothouse_cl;
				break;
		}

		if (StringUtil.isNull(title)) {
			holder.tvContent.setText(itemData.title);
		} else {
			// The label, a space and the post title are joined, e.g. label "A" and title "B" give
			// "A B". The joined text, the label and colorId go to FaceConversionUtil, and its
			// result becomes the row text.
			holder.tvContent.setText(FaceConversionUtil.getFirstStrChangeColor(context, title + " " + itemData.title, title, colorId, 0));
		}
		// Only the first image's thumbnail is shown. When there is none, the drawable is cleared
		// so a recycled row does not keep an earlier post's picture.
		if (StringUtil.isListNoNull(itemData.imageList) && itemData.imageList.get(0).thumbImageUrl != null) {
			ImageLoaderUtils.loadImageDefault(itemData.imageList.get(0).thumbImageUrl, holder.ivSystemImg, R.drawable.de_pic);
		} else {
			holder.ivSystemImg.setImageDrawable(null);
			holder.ivSystemImg.setBackgroundResource(R.drawable.de_pic);
		}

		// A new listener is set on every bind, so a recycled row opens the record it now shows.
		holder.rvMain.setOnClickListener(new LvButtonListener(itemData, position));
		return convertView;
	}

	/**
	 * Captures the record bound to a row, so a tap acts on that record rather than on whatever the
	 * row shows later.
	 */
	class LvButtonListener implements View.OnClickListener {
		private SimplePostRecordInfoVO data;
		private int position;

		LvButtonListener(SimplePostRecordInfoVO data, int position) {
			this.data = data;
			this.position = position;
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Only taps on rvMain are handled; any other view id does nothing.
			switch (v.getId()) {
				case R.id.rvMain:
					int postType = data.postType;
					switch (postType) {
						//普通话题
						case PostType.SYSTEM_TOPIC: {
							Intent intent = new Intent(context, ActivityTopicDetail.class);
							intent.putExtra("isTopic", true);
							intent.putExtra("title", data.title);
							// The post's postGid is sent to the topic screen under the "talkType"
							// key.
							intent.putExtra("talkType", data.postGid);
							((Activity)context).startActivityForResult(intent, 1);
						}
						break;
						//帖子
						case PostType.SYSTEM_HEADLINE_BULLETIN:
						case PostType.SYSTEM_HEADLINE_HOTBLOCK:
						case PostType.SYSTEM_HEADLINE_INFO:
						case PostType.SYSTEM_HEADLINE_ACTIVITY:
						case PostType.SYSTEM_BULLETIN:
						case PostType.SYSTEM_HOTBLOCK:
						case PostType.SYSTEM_INFO:
						case PostType.SYSTEM_ACTIVITY:
							// Records with noticePattern 3 open contentUrl in a web view. The
							// other listed types open the post detail screen. Each launch uses
							// request code 1.
							if (data.noticePattern == 3) {
								String url = data.contentUrl;
								if(!url.startsWith("http://") && !url.startsWith("https://")){
									url = "http://" + url;
								}
								ActivityWebView.start((Activity)context,UrlSecurityUtil.getSafeAkUrl(url),"");
							} else {
								Intent item = new Intent(context, ActivityPostDetail.class);
								item.putExtra("id", data.postGid);
								// The detail screen is given -1 as its position.
								item.putExtra("position", -1);
								((Activity)context).startActivityForResult(item, 1);
							}
						break;
					}
					break;
			}
		}
	}

	private static class ViewHolder {
		ImageView ivSystemImg;
		TextView tvContent;
		TextView tvTime;
		RelativeLayout rvMain;

		public ViewHolder(View convertView) {
			ivSystemImg = (ImageView) convertView.findViewById(R.id.ivSystemImg);
			tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			rvMain = (RelativeLayout) convertView.findViewById(R.id.rvMain);
		}
	}
}
