/*
 * Binds article topics to one row layout in a RecyclerView. Each row shows the topic's first
 * image, its title, its article count and its view count, each count filled into a format string
 * resource. Every item takes the same single delegate, and the binding keeps no state between
 * rows.
 */
package com.kakao.topbroker.control.article.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleTopic;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * <p>话题列表适配器
 */

public class TopCollegeThemeAdapter extends MultiItemTypeRecyclerAdapter<ArticleTopic> {

    public TopCollegeThemeAdapter(Context context) {
        super(context);
        // The delegate accepts every topic, so every row uses the theme layout.
        addItemViewDelegate(new ItemViewDelegate<ArticleTopic>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.article_item_top_college_theme;
            }

            @Override
            public boolean isForViewType(ArticleTopic item, int position) {
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, ArticleTopic articleTopic, int position) {
                // Falls back to an empty string when the image list is null or empty; otherwise
                // only the first url is displayed.
                AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), articleTopic.getTopicImageUrls()!=null&&articleTopic.getTopicImageUrls().size()>0?articleTopic.getTopicImageUrls().get(0):"");
                holder.setText(R.id.tv_title, articleTopic.getTopicTitle());
                // Both counts are turned into Strings by concatenating an empty string before they
                // fill their format resources.
                holder.setText(R.id.tv_video_num, String.format(mContext.getResources().getString(R.string.article_theme_num), articleTopic.getTopicArticleAmount() + ""));
                holder.setText(R.id.tv_theme_view_num, String.format(mContext.getResources().getString(R.string.article_browse_num), articleTopic.getTopicViewAmount() + ""));
            }
        });
    }
}
