/*
 * Marked deprecated. Shows a headline list in which position 0 uses a large layout with title,
 * view count, comment count and first image. Every later position uses a title-only layout. The
 * delegate is chosen by position alone, not by item contents.
 */
package com.kakao.topbroker.control.article.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.List;

@Deprecated
public class HomeHeadLineAdapter extends MultiItemTypeRecyclerAdapter<ArticleItem> {

    public HomeHeadLineAdapter(Context context){
        super(context);

        addItemViewDelegate(new ItemViewDelegate<ArticleItem>(){
            @Override
            public int getItemViewLayoutId() {
                return R.layout.article_item_head_line_adapter_type_1;
            }

            @Override
            public boolean isForViewType(ArticleItem item, int position) {
                // Position 0 matches here and every position above 0 matches the second delegate,
                // so each row has exactly one layout.
                return position == 0;
            }

            @Override
            public void convert(ViewRecycleHolder holder, ArticleItem item, int gpsition) {
                holder.setText(R.id.txt_article_title,item.getArticleTitle());
                // The counts are appended to an empty string, so they enter the format call as
                // text rather than as numbers.
                holder.setText(R.id.txt_read_number, String.format(mContext.getResources().getString(R.string.article_browse_num),item.getViewAmount()+""));
                holder.setText(R.id.txt_comment_number,String.format(mContext.getResources().getString(R.string.article_comment_num),item.getCommentAmount()+""));
                // getImgUrl turns a missing or empty URL list into an empty string before display.
                AbImageDisplay.display((ImageView) holder.getView(R.id.img_article), getImgUrl(item.getArticleImageUrls()));
            }
        });

        addItemViewDelegate(new ItemViewDelegate<ArticleItem>(){
            @Override
            public int getItemViewLayoutId() {
                return R.layout.article_item_head_line_adapter_type_2;
            }

            @Override
            public boolean isForViewType(ArticleItem item, int position) {
                return  position > 0;
            }

            @Override
            public void convert(ViewRecycleHolder holder, ArticleItem item, int gpsition) {
                holder.setText(R.id.txt_article_item_title,item.getArticleTitle());
            }
        });
    }

    /**
     * Returns "" for a null or empty list; otherwise it returns the first URL and ignores the
     * rest.
     */
    private String getImgUrl(List<String> urls){
        if(urls == null || urls.size() == 0){
            return "";
        }else{
            return urls.get(0);
        }
    }

    /**
     * Replaces the whole data set through replaceAll rather than appending.
     */
    public void refresh(List<ArticleItem> articleItems){
        replaceAll(articleItems);
    }
}
