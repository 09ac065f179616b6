/*
 * Shows replies to an article comment in one layout with avatar, name, emoticon-rendered text and
 * time. A delete button appears only on the current broker's own replies. Its clicks are forwarded
 * to the adapter listener together with the holder, so the owner can tell which reply to remove.
 */
package com.kakao.topbroker.control.article.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.emoticon.EmoticonUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleCommentReply;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class ReplyAdapter extends CommonRecyclerviewAdapter<ArticleCommentReply> {

	public ReplyAdapter(Context context) {
		super(context, R.layout.article_item_reply);
	}

	@Override
	protected void convert(final ViewRecycleHolder holder, ArticleCommentReply bean, int pos) {
		// The position is found by looking up the bean in the data list, and the bottom divider is
		// hidden only on the last item.
		if(getDatas().indexOf(bean) == (getItemCount() - 1)){
			holder.setVisible(R.id.line_bottom, false);
		}else{
			holder.setVisible(R.id.line_bottom, true);
		}
		AbImageDisplay.displayImageWithDefault((ImageView)holder.getView(R.id.img_head), bean.getBrokerAvatar(), R.drawable.avatar_default_big);
		holder.setText(R.id.tv_name, bean.getBrokerName());
		TextView textView = (TextView) holder.getView(R.id.tv_reply_content);
		textView.setText(EmoticonUtil.getFaceOnlyText(mContext, bean.getReplyContent()));
		AbDateUtil.setCommonTimeFormat((TextView) holder.getView(R.id.tv_time),  bean.getReplyTime());
		// The favour count is always hidden in this layout.
		holder.setVisible(R.id.tv_favour_num, false);
		// Both ids are compared as strings; the reply's numeric id is turned into text by
		// appending an empty string.
		holder.setVisible(R.id.tv_delete_comment, AbUserCenter.getBrokerID().equals(bean.getBrokerId() + ""));
		holder.getView(R.id.tv_delete_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// With no listener set the tap is ignored. Otherwise the listener gets the button
				// id and this row's holder.
				if(getAdapterListener() != null)
					getAdapterListener().onclick(R.id.tv_delete_comment, holder);
			}
		});
	}

}
