/*
 * Binds article rows in a RecyclerView, choosing one of four layouts per item: a video layout, a
 * three-picture layout, a one-picture layout or a text-only layout. Each registered delegate asks
 * getType for the item's layout number, fills its own pictures, and then calls refreshCommonUI for
 * the title, the read and comment counts and the corner badge. The mode and isShare values fixed
 * at construction decide which badge refreshCommonUI shows. The share button opens the article's
 * share flow from the adapter's context, which must be an Activity.
 */
package com.kakao.topbroker.control.article.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.kakao.topbroker.control.article.ArticleStatus;
import com.kakao.topbroker.control.article.ArticleType;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ArticleListAdapter extends MultiItemTypeRecyclerAdapter<ArticleItem> {
    private static final int TYPE_1 = 1;
    /**
     * Set once in the constructor. When true and the list is not in ARTICLE_COLLECT mode, each row
     * shows the share button instead of the top tag.
     */
    private boolean isShare;
    /**
     * One of the ArticleListMode values. Only ARTICLE_COLLECT changes the rows, making them show
     * the article type name; COLLEGE_COLLECT behaves like DEFAULT here.
     */
    private int mode;
    public static final int DEFAULT = 0;
    public static final int ARTICLE_COLLECT = 1;
    public static final int COLLEGE_COLLECT = 2;

    /**
     * Lets lint check that callers pass only DEFAULT, ARTICLE_COLLECT or COLLEGE_COLLECT as the
     * mode. The annotation is dropped after compiling.
     */
    @IntDef(value = {DEFAULT, ARTICLE_COLLECT, COLLEGE_COLLECT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ArticleListMode{}

    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;


    /**
     * Registers one delegate per layout number. Each delegate claims an item only when getType
     * returns its own number, and getType returns exactly one of the four, so exactly one delegate
     * matches any item.
     */
    public ArticleListAdapter(Context context,
                              @ArticleListMode int mode,
                              boolean isShare) {
        super(context);
        this.mode = mode;
        this.isShare = isShare;

        addItemViewDelegate(new ItemViewDelegate<ArticleItem>(){

            @Override
            public boolean isForViewType(ArticleItem articleItem, int position) {
                return TYPE_1 == getType(articleItem);
            }

            @Override
            public void convert(ViewRecycleHolder holder, final ArticleItem articleItem, final int position) {
                // Indexes 0 to 2 exist because getType picks TYPE_1 only when the item has at
                // least three image URLs.
                AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic1), articleItem.getArticleImageUrls().get(0));
                AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic2), articleItem.getArticleImageUrls().get(1));
                AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic3), articleItem.getArticleImageUrls().get(2));
                refreshCommonUI(holder, articleItem, position);
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.article_item_list_type1;
            }
        });

        addItemViewDelegate(new ItemViewDelegate<ArticleItem>(){
            @Override
            public boolean isForViewType(ArticleItem articleItem, int position) {
                return TYPE_2 == getType(articleItem);
            }

            @Override
            public void convert(ViewRecycleHolder holder, final ArticleItem articleItem, final int position) {
                // getType picks TYPE_2 only when at least one image URL exists, so index 0 is
                // present.
                AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic1), articleItem.getArticleImageUrls().get(0));
                refreshCommonUI(holder, articleItem, position);
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.article_item_list_type2;
            }
        });
        addItemViewDelegate(new ItemViewDelegate<ArticleItem>(){
            @Override
            public boolean isForViewType(ArticleItem articleItem, int position) {
                return TYPE_3 == getType(articleItem);
            }

            @Override
            public void convert(ViewRecycleHolder holder, final ArticleItem articleItem, final int position) {
                refreshCommonUI(holder, articleItem, position);
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.article_item_list_type3;
            }
        });

        addItemViewDelegate(new ItemViewDelegate<ArticleItem>(){
            @Override
            public boolean isForViewType(ArticleItem articleItem, int position) {
                return TYPE_4 == getType(articleItem);
            }

            @Override
            public void convert(ViewRecycleHolder holder, final ArticleItem articleItem, final int position) {
                // Video rows pass the cover and play-icon views to ArticleUtils.setVideoImg
                // together with the whole item, instead of reading the image URL list here.
                ArticleUtils.setVideoImg((ImageView)holder.getView(R.id.img_pic1), (ImageView) holder.getView(R.id.img_video), articleItem);
                refreshCommonUI(holder, articleItem, position);
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.article_item_list_type4;
            }
        });
    }

    /**
     * Decides the layout. Video always wins. Otherwise three or more pictures give TYPE_1 unless
     * the item is a TOP_COLLEGE article, one or more give TYPE_2, and none gives TYPE_3. For
     * example, a TOP_COLLEGE item with four pictures and no video falls through to TYPE_2 and
     * shows only its first picture.
     */
    private int getType(ArticleItem articleItem){
        if(articleItem.hasVideo()){
            return TYPE_4;
        }
        int size = getPicNum(articleItem);

        if(size >= 3 && articleItem.getArticleType() != ArticleType.TOP_COLLEGE.getValue()){
            return TYPE_1 ;
        }

        if(size > 0){
            return TYPE_2;
        }
        return TYPE_3;
    }

    /**
     * Counts image URLs, treating a null item or a null URL list as zero pictures.
     */
    private int getPicNum(ArticleItem articleItem) {
        int size = 0;
        if(articleItem != null && articleItem.getArticleImageUrls() != null){
          size = articleItem.getArticleImageUrls().size();
        }
        return size;
    }

    /**
     * Fills the fields every layout shares. Holders are recycled, so each badge is first hidden
     * and then at most one is shown again.
     */
    private void refreshCommonUI(ViewRecycleHolder holder, final ArticleItem articleItem, int position) {

        holder.setText(R.id.tv_title, articleItem.getArticleTitle());

        // The counts are appended to an empty string so the format string receives text, not a
        // number.
        holder.setText(R.id.tv_read_num, String.format(mContext.getResources().getString(R.string.article_browse_num),  articleItem.getViewAmount() + ""));
        holder.setText(R.id.tv_comment_num, String.format(mContext.getResources().getString(R.string.article_comment_num),  articleItem.getCommentAmount() + ""));

        TextView tvShare = holder.getView(R.id.tv_share);
        TextView tvType = holder.getView(R.id.tv_type);
        TextView tvTopTag = holder.getView(R.id.tv_top_tag);

        tvShare.setVisibility(View.GONE);
        tvType.setVisibility(View.GONE);
        tvTopTag.setVisibility(View.GONE);

        // Badges are exclusive, in this order: the type name in ARTICLE_COLLECT mode, else the
        // share button when isShare is set, else the top tag for a stuck article. The top tag
        // appears only when that article sits at position 0.
        if(isShowType()){
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(articleItem.getArticleTypeName());
        }else if(isShowShare()){
            tvShare.setVisibility(View.VISIBLE);
        }else if(articleItem.getArticleRecommendStatus() == ArticleStatus.STICK.getValue() && position == 0){
            tvTopTag.setVisibility(View.VISIBLE);
        }

        // The listener is attached even when the share button is hidden. On a click it reports to
        // VdsAgent first and then shares through the context cast to Activity.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ArticleUtils.shareArticle((Activity)mContext, articleItem);
            }
        });
    }


    private boolean isShowShare() {
        return isShare;
    }

    private boolean isShowType(){
        return mode == ArticleListAdapter.ARTICLE_COLLECT;
    }
}
