/*
 * Binds article items to a single card layout with a picture, an optional video mark, a title, a
 * comment count and a view count. Each bind also sets the picture container's width from the
 * screen width, so the size follows the device rather than the layout file.
 */
package com.kakao.topbroker.control.article.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

@Deprecated
public class TopCollegeAdapter extends MultiItemTypeRecyclerAdapter<ArticleItem> {

	public TopCollegeAdapter(Context context) {
		super(context);
		addItemViewDelegate(new ItemViewDelegate<ArticleItem>() {

			@Override
			public boolean isForViewType(ArticleItem item, int position) {
				return true;
			}

			@Override
			public void convert(ViewRecycleHolder holder, final ArticleItem bean, int pos) {
				// The picture and the video mark are both filled by the article utility from the
				// same bean.
				ArticleUtils.setVideoImg((ImageView) holder.getView(R.id.img_pic), (ImageView) holder.getView(R.id.img_video), bean);
				holder.setText(R.id.tv_title, bean.getArticleTitle());

				// Both counts are turned into strings before being formatted into their resource
				// texts.
				holder.setText(R.id.tv_comment_num, String.format(mContext.getResources().getString(R.string.article_comment_num), bean.getCommentAmount() + ""));
				holder.setText(R.id.tv_read_num, String.format(mContext.getResources().getString(R.string.article_browse_num), bean.getViewAmount() + ""));

				View rl_img = holder.getView(R.id.rl_img);
				ViewGroup.LayoutParams params = rl_img.getLayoutParams();
				// The width is changed only when the container already has layout params. It is
				// half of the screen width less 45dp, truncated, so 1080 px with 135 px of margin
				// gives 945 / 2 = 472.
				if(params != null){
					int width = (AbScreenUtil.getScreenWidth() - AbScreenUtil.dip2px(45)) / 2;
					params.width = width;
					rl_img.setLayoutParams(params);
				}
			}

			@Override
			public int getItemViewLayoutId() {
				return R.layout.article_item_top_college_selestion;
			}
		});
	}

}
