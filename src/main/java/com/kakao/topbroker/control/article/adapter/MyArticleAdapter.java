/*
 * Binds article search results to one of three row layouts: a single image with an optional video
 * mark, three images, or no image. getType decides the layout for an item, and each delegate's
 * isForViewType compares against it, so exactly one delegate matches each item. Every convert
 * method first calls setCommonUI for the title, tag, time and visit count, then fills its own
 * image views.
 */
package com.kakao.topbroker.control.article.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.NewsSearchResult;
import com.kakao.topbroker.control.article.utils.ArticleMode;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class MyArticleAdapter extends MultiItemTypeRecyclerAdapter<NewsSearchResult> {

    private static final int TYPE_1 = 1;//一张图（包含视频）
    private static final int TYPE_2 = 2;//三张图
    private static final int TYPE_3 = 3;//处理没有图的情况

    public MyArticleAdapter(Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<NewsSearchResult>() {

            @Override
            public boolean isForViewType(NewsSearchResult item, int position) {
                // Matches only items that getType classifies as the single-image layout, which
                // includes video-mode items.
                return TYPE_1 == getType(item);
            }

            @Override
            public void convert(ViewRecycleHolder holder, NewsSearchResult bean, int position) {
                setCommonUI(holder, bean);
                // A mode-1 item can reach this layout with no image URLs; in that case the image
                // view is given an empty string instead of a URL.
                if (bean.getImageUrls() != null && bean.getImageUrls().size() > 0) {
                    AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), bean.getImageUrls().get(0));
                } else {
                    AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), "");
                }
                // The video mark is driven by the article mode, not by the image list.
                holder.setVisible(R.id.img_video, ArticleMode.hasVideo(bean.getArticleMode()));

            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_my_article_list_single;
            }
        });

        addItemViewDelegate(new ItemViewDelegate<NewsSearchResult>() {

            @Override
            public boolean isForViewType(NewsSearchResult item, int position) {
                return TYPE_2 == getType(item);
            }

            @Override
            public void convert(ViewRecycleHolder holder, NewsSearchResult bean, int position) {
                setCommonUI(holder, bean);
                // getType routes only items with at least three URLs here, so this check holds for
                // them. URLs beyond the third are not shown.
                if (bean.getImageUrls() != null && bean.getImageUrls().size() >= 3) {
                    AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), bean.getImageUrls().get(0));
                    AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic2), bean.getImageUrls().get(1));
                    AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic3), bean.getImageUrls().get(2));
                }
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_my_article_list_mul;
            }
        });

        addItemViewDelegate(new ItemViewDelegate<NewsSearchResult>() {
            @Override
            public boolean isForViewType(NewsSearchResult item, int position) {
                return TYPE_3 == getType(item);
            }

            @Override
            public void convert(ViewRecycleHolder holder, NewsSearchResult bean, int position) {
                // This layout has no image views, so only the common fields are set.
                setCommonUI(holder, bean);
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_my_article_list_not_pic;
            }
        });
    }

    /**
     * Mode 1 takes priority over the image count. Otherwise three or more URLs pick the
     * three-image layout, one or two pick the single-image layout, and a null or empty list picks
     * the no-image layout. For example, mode 0 with two URLs gives TYPE_1, and mode 0 with four
     * URLs gives TYPE_2. The bean must not be null here, since its mode is read without a check.
     */
    private int getType(NewsSearchResult bean) {
        if (bean.getArticleMode() == 1) {
            return TYPE_1;
        }
        if ((bean.getImageUrls()!= null) && (bean.getImageUrls().size() >= 3)) {
            return TYPE_2;
        }
        if ((bean.getImageUrls()!= null) && (bean.getImageUrls().size() !=0)) {
            return TYPE_1;
        }
        return TYPE_3;
    }

    /**
     * 设置1 2 3 都要设置的UI元素
     */
    private void setCommonUI(ViewRecycleHolder holder, NewsSearchResult bean) {
        if(bean!=null){
            holder.setText(R.id.tv_title, bean.getTitle());
            // Only the first column name is shown as the tag. With no names the tag is set GONE,
            // so a recycled row does not show a stale one.
            if(bean.getPublishColumnNames()!= null && bean.getPublishColumnNames().size()> 0){
                holder.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_tag, bean.getPublishColumnNames().get(0));
            }else{
                holder.getView(R.id.tv_tag).setVisibility(View.GONE);
            }
            // Time formatting is left to the date utility, which writes into the text view
            // directly.
            AbDateUtil.setHomeCommonTimeFormat((TextView) holder.getView(R.id.tv_time), bean.getPublishTime());
            holder.setText(R.id.tv_visit_num, String.format(mContext.getResources().getString(R.string.home_info_flow_visit_num), bean.getViewCount()));
        }

    }
}
