/*
 * Lists related video articles, each with a title, a preview image and a player mark. The entry
 * whose id matches the one last passed to setCurrentArticleId is highlighted. The highlight is
 * decided at bind time, so the current id is shared state that every convert call reads.
 */
package com.kakao.topbroker.control.article.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

public class RelativeVideoAdapter extends MultiItemTypeRecyclerAdapter<ArticleItem> {

    /**
     * Id of the article being watched; it stays 0 until setCurrentArticleId is called.
     */
    private int currentArticleId;

    public RelativeVideoAdapter(Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<ArticleItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_relative_video;
            }

            @Override
            public boolean isForViewType(ArticleItem item, int position) {
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, final ArticleItem bean, int pos) {
                TextView textView = (TextView) holder.getView(R.id.tv_title);
                TextView label = (TextView) holder.getView(R.id.txt_label);
                textView.setText(bean.getArticleTitle());
                // The matching row gets the orange title and a visible label. Every other row
                // resets both, which clears the highlight on recycled views.
                if(currentArticleId == bean.getArticleId()) {
                    // Colors are read through the constructor's context parameter, which the
                    // delegate captures.
                    textView.setTextColor(context.getResources().getColor(R.color.color_ff801a));
                    label.setVisibility(View.VISIBLE);
                }else {
                    textView.setTextColor(context.getResources().getColor(R.color.cl_333333));
                    label.setVisibility(View.GONE);
                }
                // Only the first preview URL is loaded, and only when the list is non-empty.
                if (bean.getArticleImageUrls() != null && bean.getArticleImageUrls().size() > 0)
                    ImageLoaderUtils.loadImage(bean.getArticleImageUrls().get(0), (ImageView) holder.getView(R.id.img_video_preview));
                // The player mark appears only when the video list is non-empty and its first
                // entry is non-null.
                if (bean
                        .getArticleVideos() != null && bean
                        .getArticleVideos().size() != 0 && bean
                        .getArticleVideos().get(0) != null){
                    holder.setVisible(R.id.img_player_tag, true);
                }else{
                    holder.setVisible(R.id.img_player_tag, false);
                }
            }
        });
    }

    /**
     * Only stores the id; rows already bound keep their look until they are bound again.
     */
    public void setCurrentArticleId(int currentArticleId) {
        this.currentArticleId = currentArticleId;
    }
}
