/*
 * Binds a mixed feed of articles, recommendation strips and advertisements into five layouts
 * chosen by getType. The article layouts share setCommonUI, which draws the title with an optional
 * inline badge, the tag and author line, the time and the read count, and in a ranked column also
 * the rank and the share panel. Recommendation rows nest a horizontal ArticleRecommendAdapter that
 * is reused across binds. Taps on article and advertisement rows go through one shared listener,
 * which reads the bound item from the view's tag. It sends advertisements to their landing page,
 * and it opens articles while remembering the chosen one in selectArticleItem. Callers set
 * showTopTag and isRecommendColumn, and a change affects only rows bound after it.
 */
package com.kakao.topbroker.control.article.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.StringUtil;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.Advertisement;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.kakao.topbroker.control.article.utils.ArticleMode;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.utils.ShareHouseUtils;
import com.kakao.topbroker.control.rn.activity.ArticleRecommendColumnActivity;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.rxlibui.component.dialog.NetWorkLoading;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class ArticleListAdapter2 extends MultiItemTypeRecyclerAdapter<ArticleItem> {
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;
    private static final int TYPE_5 = 5;// 广告
    /**
     * Largest number of labels a recommendation row shows before it reveals the more link.
     */
    private static final int MAX_RECOMMEND = 6;
    /**
     * When true, articles whose recommend status is 2 get the front-tag badge drawn before the
     * title.
     */
    private boolean showTopTag;
    /**
     * When true, articles with a positive sort value show their rank and the share panel.
     */
    private boolean isRecommendColumn;


    /**
     * Last article opened from a row tap. Callers read or reset it through the getter and setter.
     */
    private ArticleItem selectArticleItem;


    public ArticleListAdapter2(Context context) {
        super(context);

        // Single-picture layout, used both for video items and for items with one or two pictures.
        addItemViewDelegate(new ItemViewDelegate<ArticleItem>(){

            @Override
            public boolean isForViewType(ArticleItem articleItem, int position) {
                return TYPE_1 == getType(articleItem);
            }

            @Override
            public void convert(ViewRecycleHolder holder, final ArticleItem articleItem, final int position) {
                setCommonUI(holder, articleItem);

                if(articleItem.getArticleImageUrls() != null && articleItem.getArticleImageUrls().size() > 0){
                    AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), articleItem.getArticleImageUrls().get(0));
                }else{
                    // An empty URL is passed when there is no picture, which happens for a video
                    // item with no image URLs.
                    AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), "");
                }

                // The play icon follows ArticleMode.hasVideo on the article mode. This is a
                // separate check from the hasVideo call that getType uses.
                holder.setVisible(R.id.img_video, ArticleMode.hasVideo(articleItem.getArticleMode()));
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_article_list_single;
            }
        });

        addItemViewDelegate(new ItemViewDelegate<ArticleItem>(){
            @Override
            public boolean isForViewType(ArticleItem articleItem, int position) {
                return TYPE_2 == getType(articleItem);
            }

            @Override
            public void convert(ViewRecycleHolder holder, final ArticleItem articleItem, final int position) {
                setCommonUI(holder, articleItem);
                // Guards against fewer than three URLs, although getType picks TYPE_2 only when
                // there are at least three.
                if(articleItem.getArticleImageUrls() == null || articleItem.getArticleImageUrls().size() < 3){
                    return;
                }
                AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), articleItem.getArticleImageUrls().get(0));
                AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic2), articleItem.getArticleImageUrls().get(1));
                AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic3), articleItem.getArticleImageUrls().get(2));
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_article_list_mul;
            }
        });
        addItemViewDelegate(new ItemViewDelegate<ArticleItem>(){
            @Override
            public boolean isForViewType(ArticleItem articleItem, int position) {
                return TYPE_3 == getType(articleItem);
            }

            @Override
            public void convert(ViewRecycleHolder holder, final ArticleItem articleItem, final int position) {
                setCommonUI(holder, articleItem);
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_article_list_not_pic;
            }
        });

        addItemViewDelegate(new ItemViewDelegate<ArticleItem>() {
            @Override
            public boolean isForViewType(ArticleItem articleItem, int position) {
                return TYPE_4 == getType(articleItem);
            }

            @Override
            public void convert(ViewRecycleHolder holder, final ArticleItem articleItem, final int position) {
                // The nested list keeps its adapter across binds. A recycled row reuses its
                // existing ArticleRecommendAdapter, and only a fresh row gets a new one with a
                // horizontal layout manager.
                RecyclerView recyclerView = holder.getView(R.id.recycle_view);
                ArticleRecommendAdapter adapter;
                if(recyclerView.getAdapter() != null){
                    adapter = (ArticleRecommendAdapter) recyclerView.getAdapter();
                }else{
                    adapter = new ArticleRecommendAdapter(context);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(adapter);
                }
                // Up to MAX_RECOMMEND labels are shown in full with the more link hidden, and
                // longer lists are cut. For example, eight labels show the first six and reveal
                // the more link, which opens the recommend column screen. getType picks this
                // layout only for a non-empty label list, so the null case does not arise through
                // it.
                if(articleItem.getJointLabelBean() == null || articleItem.getJointLabelBean().size() <= MAX_RECOMMEND){
                    adapter.replaceAll(articleItem.getJointLabelBean());
                    holder.setVisible(R.id.tv_more, false);
                }else{
                    adapter.replaceAll(articleItem.getJointLabelBean().subList(0, MAX_RECOMMEND));
                    holder.setVisible(R.id.tv_more, true);
                    holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            ArticleRecommendColumnActivity.launch((Activity) mContext);
                        }
                    });
                }
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_article_list_recommend;
            }
        });

        addItemViewDelegate(new ItemViewDelegate<ArticleItem>(){
            @Override
            public boolean isForViewType(ArticleItem articleItem, int position) {
                return TYPE_5 == getType(articleItem);
            }

            @Override
            public void convert(ViewRecycleHolder holder, final ArticleItem articleItem, final int position) {

                // Advertisement rows return early when the ad is missing, although getType chooses
                // this layout only when it is present.
                if (articleItem.getJointAdvertisement() == null) return;

                holder.setText(R.id.tv_title, articleItem.getJointAdvertisement().getAdvertisementName());
                AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), articleItem.getJointAdvertisement().getPicUrl());
                // The row carries its item as a tag so the shared onClickListener can tell the ad
                // from an article.
                holder.setOnClickListener(R.id.rl_content, onClickListener);
                holder.getView(R.id.rl_content).setTag(articleItem);

            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.home_info_flow_item_advertising;
            }
        });
    }

    /**
     * Order matters: an advertisement beats everything, then a non-empty label list, then video.
     * For example, an item with a video and four pictures gets TYPE_1, the single-picture layout,
     * because video is checked before the picture count; without the video it would get TYPE_2.
     * One or two pictures also give TYPE_1, and no pictures give TYPE_3.
     */
    private int getType(ArticleItem articleItem){
        if(articleItem.getJointAdvertisement() != null){
            return TYPE_5;
        }
        if (articleItem.getJointLabelBean() != null && articleItem.getJointLabelBean().size() > 0) {
            return TYPE_4;
        }

        if(articleItem.hasVideo()){
            return TYPE_1;
        }

        if(articleItem.getArticleImageUrls() != null && articleItem.getArticleImageUrls().size() >= 3){
            return TYPE_2;
        }
        if (articleItem.getArticleImageUrls() != null && articleItem.getArticleImageUrls().size() != 0) {
            return TYPE_1;
        }
        return TYPE_3;
    }

    private void setCommonUI(final ViewRecycleHolder holder, final ArticleItem articleItem) {
        // A null item leaves the holder untouched.
        if(articleItem == null){
            return;
        }

        // Both badge branches prefix the title with two spaces and replace the first space with an
        // image of the tag layout, leaving the second space as a gap before the text. The front
        // tag needs showTopTag, recommend status 2 and a non-empty title. Otherwise a red-bag
        // status of 1 uses the red-bag tag.
        if(showTopTag && articleItem.getArticleRecommendStatus() == 2 && !TextUtils.isEmpty(articleItem.getArticleTitle())){
            SpannableString spanName = new SpannableString("  " + articleItem.getArticleTitle());
            View view = View.inflate(mContext, R.layout.tag_home_front, null);
            // UNSPECIFIED specs let the inflated tag take its natural size. Laying it out at that
            // size comes before the drawing cache can render it into a bitmap.
            int width = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            view.measure(width, height);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            // If no bitmap is produced, the title still gets the two leading spaces but no badge.
            if (null != bitmap) {
                Drawable drawable = new BitmapDrawable(bitmap);
                // The bounds use the laid-out size, so the span takes exactly the tag's width and
                // height, aligned on the baseline.
                drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
                spanName.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            TextView textView = holder.getView(R.id.tv_title);
            textView.setText(spanName);
        }else if(articleItem.getRedBagStatus() == 1){
            SpannableString spanName = new SpannableString("  " + articleItem.getArticleTitle());
            View view = View.inflate(mContext, R.layout.tag_red_bag, null);
            int width = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            view.measure(width, height);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            if (null != bitmap) {
                Drawable drawable = new BitmapDrawable(bitmap);
                drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
                spanName.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            TextView textView = holder.getView(R.id.tv_title);
            textView.setText(spanName);
        }else{
            holder.setText(R.id.tv_title, articleItem.getArticleTitle());
        }

        // Tag and author form one line. Without tags, the tag view hides and the author shows only
        // if present. With tags, the author gets a leading dot, so tags T and author A read T·A.
        // With tags but no author, the author view stays visible with empty text.
        if (TextUtils.isEmpty(articleItem.getRecommendTags())){
            holder.setText(R.id.tv_tag, "");
            holder.setVisible(R.id.tv_tag, false);
            if (TextUtils.isEmpty(articleItem.getAuthorName())){
                holder.setText(R.id.tv_author, "");
                holder.setVisible(R.id.tv_author, false);
            }else {
                holder.setText(R.id.tv_author, articleItem.getAuthorName());
                holder.setVisible(R.id.tv_author,true);
            }
        }else {
            holder.setText(R.id.tv_tag, articleItem.getRecommendTags());
            holder.setVisible(R.id.tv_tag,true);
            if (TextUtils.isEmpty(articleItem.getAuthorName())){
                holder.setText(R.id.tv_author, "");
                holder.setVisible(R.id.tv_author, true);
            }else {
                holder.setText(R.id.tv_author, "·" +articleItem.getAuthorName());
                holder.setVisible(R.id.tv_author,true);
            }
        }
        AbDateUtil.setHomeCommonTimeFormat((TextView) holder.getView(R.id.tv_time),articleItem.getArticleAddTime());
        holder.setText(R.id.tv_visit_num, String.format(mContext.getResources().getString(R.string.home_info_flow_read_num), articleItem.getViewAmount()));

        // The rank panel shows only in a ranked column and only for a positive sort value; for
        // example, sort 2 gives 第2名 on the second-place colour. Other rows hide the panel, which
        // recycled holders need.
        if(isRecommendColumn && articleItem.getSort() > 0){
            holder.setVisible(R.id.ll_share_content, true);
            holder.setText(R.id.tv_rank, "第" + articleItem.getSort() + "名");
            holder.setText(R.id.tv_share_num, String.format(mContext.getResources().getString(R.string.home_info_flow_share_num), articleItem.getShareNum()));
            holder.setText(R.id.tv_visitor_num, String.format(mContext.getResources().getString(R.string.home_info_flow_visitor_num), articleItem.getVisitors()));
            TextView textRank = holder.getView(R.id.tv_rank);
            textRank.setBackground(getBackGround(articleItem.getSort()));
            holder.setOnClickListener(R.id.tv_share, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Opens the multi-platform share for this article as an INFORMATION item, with
                    // a NetWorkLoading built on the context.
                    ShareHouseUtils.shareWithMulPlat((Activity)mContext, new NetWorkLoading(mContext),
                            articleItem.getArticleId(), MicroStoreHouseType.INFORMATION.getValue(), null);
                }
            });
        }else{
            holder.setVisible(R.id.ll_share_content, false);
        }
        // The whole row carries its item as a tag and uses the shared listener. A layout without
        // rl_content gets no tap handling.
        View view = holder.getView(R.id.rl_content);
        if(view != null){
            view.setTag(articleItem);
            holder.setOnClickListener(R.id.rl_content, onClickListener);
        }
    }

    /**
     * Shared by every article and advertisement row. It ignores views without an ArticleItem tag
     * and contexts that are not an Activity. Advertisements go to their landing page, with the
     * name and URL passed through StringUtil.getNotNullString. Any other item is recorded in
     * selectArticleItem and then opened by its id and web URL.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (v.getTag() == null || !(v.getTag() instanceof ArticleItem)) {
                return;
            }

            ArticleItem bean = (ArticleItem) v.getTag();
            if (bean == null || mContext == null || !(mContext instanceof Activity)) {
                return;
            }


            if(bean.getJointAdvertisement() != null){
                Advertisement advertisement = bean.getJointAdvertisement();
                LandingPageUtils.advForward(mContext, StringUtil.getNotNullString(advertisement.getAdvertisementName()),
                        StringUtil.getNotNullString(advertisement.getJumpUrl()),
                        advertisement.getJumpType());
            }else{
                selectArticleItem = bean;
                ArticleUtils.launchArticle(mContext, bean.getArticleId(), bean.getArticleH5Url());
            }
        }
    };

    /**
     * Colours the rank badge by place: 1, 2 and 3 each get their own colour, and every other value
     * keeps the default. All of them are drawn with shape 0 and corner radii 9.
     */
    private GradientDrawable getBackGround(int status) {
        String textColor = "#d3a35c";
        switch (status){
            case 1:
                textColor = "#f64c48";
                break;
            case 2:
                textColor = "#ff801a";
                break;
            case 3:
                textColor = "#eb9d08";
                break;
        }
        return new AbDrawableUtil(mContext).setShape(0)
                .setCornerRadii(9)
                .setBackgroundColor(textColor).build();
    }

    /**
     * Takes effect only for rows bound afterwards, because the adapter does not refresh itself
     * here.
     */
    public void setShowTopTag(boolean showTopTag){
        this.showTopTag = showTopTag;
    }
    public void setRecommendColumn(boolean recommendColumn) {
        isRecommendColumn = recommendColumn;
    }

    public ArticleItem getSelectArticleItem() {
        return selectArticleItem;
    }

    public void setSelectArticleItem(ArticleItem selectArticleItem) {
        this.selectArticleItem = selectArticleItem;
    }
}
