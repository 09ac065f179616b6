/*
 * Marked deprecated. Shows every article in one layout. ArticleUtils.setVideoImg sets the
 * background image and play icon, the title goes into the building-name field, and the summary,
 * view count and comment count are filled in.
 */
package com.kakao.topbroker.control.article.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

@Deprecated
public class HomeNewProductAdapter extends MultiItemTypeRecyclerAdapter<ArticleItem> {

    public HomeNewProductAdapter(Context context){
        super(context);

        addItemViewDelegate(new ItemViewDelegate<ArticleItem>(){
            @Override
            public int getItemViewLayoutId() {
                return R.layout.article_item_new_product_up_frame;
            }

            @Override
            public boolean isForViewType(ArticleItem item, int position) {
                // Accepting every item makes this delegate the only layout the adapter ever uses.
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, ArticleItem item, int gpsition) {
                // setVideoImg receives both the background view and the play-icon view together
                // with the item. Showing the picture and the video marker is left to that helper.
                ArticleUtils.setVideoImg((ImageView) holder.getView(R.id.img_bg_image),(ImageView) holder.getView(R.id.img_play_video),item);
                holder.setText(R.id.txt_building_name,item.getArticleTitle());
                holder.setText(R.id.txt_article_content,item.getArticleSummary());
                // The counts become text before they are formatted into the localized browse and
                // comment strings.
                holder.setText(R.id.txt_read_number,String.format(mContext.getResources().getString(R.string.article_browse_num),item.getViewAmount()+""));
                holder.setText(R.id.txt_comment_number,String.format(mContext.getResources().getString(R.string.article_comment_num),item.getCommentAmount()+""));
            }
        });
    }
}
