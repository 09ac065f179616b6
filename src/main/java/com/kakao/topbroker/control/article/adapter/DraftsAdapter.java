/*
 * Lists draft articles using one of three layouts, picked by getType from the number of image
 * URLs: exactly one, two or more, or none. All three delegates call setCommonUI for the title,
 * publish time and selection marker. The edit state is a select-mode flag plus a selection list
 * that is created lazily. clickSelect toggles an item in that list. Neither setter here redraws
 * rows, so a marker changes only when its row is bound again.
 */
package com.kakao.topbroker.control.article.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.NewsSearchResult;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

public class DraftsAdapter extends MultiItemTypeRecyclerAdapter<NewsSearchResult> {

    private static final int TYPE_1 = 1;// 单图
    private static final int TYPE_2 = TYPE_1 + 1;// 多图
    private static final int TYPE_3 = TYPE_2 + 1;// 无图

    private boolean selectMode = false;// 编辑模式
    /**
     * Stays null until the first clickSelect. Until then getSelectList returns null.
     */
    private List<NewsSearchResult> selectList;

    public DraftsAdapter(Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<NewsSearchResult>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_article_drafts_single;
            }

            @Override
            public boolean isForViewType(NewsSearchResult item, int position) {
                // getType maps each item to exactly one type, so exactly one of the three
                // delegates claims any item.
                return TYPE_1 == getType(item);
            }

            @Override
            public void convert(ViewRecycleHolder holder, NewsSearchResult article, int gpsition) {
                setCommonUI(holder, article);
                // An empty string is passed when no URL exists, so the view is still updated and
                // does not keep a recycled row's picture.
                if (article.getImageUrls() != null && article.getImageUrls().size() > 0)
                    AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), article.getImageUrls().get(0));
                else
                    AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), "");
            }
        });

        addItemViewDelegate(new ItemViewDelegate<NewsSearchResult>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_article_drafts_mul;
            }

            @Override
            public boolean isForViewType(NewsSearchResult item, int position) {
                return TYPE_2 == getType(item);
            }

            @Override
            public void convert(ViewRecycleHolder holder, NewsSearchResult article, int gpsition) {
                setCommonUI(holder, article);

                // The first two slots are filled from URLs 0 and 1. The third slot shows only with
                // three or more URLs. Otherwise it is INVISIBLE, which keeps its space in the
                // layout. Two URLs leave slot 3 hidden, and four URLs show only the first three.
                if (article.getImageUrls() != null && article.getImageUrls().size() >= 2) {
                    AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), article.getImageUrls().get(0));
                    AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic2), article.getImageUrls().get(1));
                    if (article.getImageUrls().size() >= 3) {
                        holder.getView(R.id.img_pic3).setVisibility(View.VISIBLE);
                        AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic3), article.getImageUrls().get(2));
                    } else {
                        holder.getView(R.id.img_pic3).setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        addItemViewDelegate(new ItemViewDelegate<NewsSearchResult>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_article_drafts;
            }

            @Override
            public boolean isForViewType(NewsSearchResult item, int position) {
                return TYPE_3 == getType(item);
            }

            @Override
            public void convert(ViewRecycleHolder holder, NewsSearchResult article, int gpsition) {
                setCommonUI(holder, article);
            }
        });
    }

    /**
     * A null or empty URL list gives TYPE_3, exactly one URL gives TYPE_1, and two or more give
     * TYPE_2.
     */
    private int getType(NewsSearchResult articleItem) {
        if (articleItem.getImageUrls() != null && articleItem.getImageUrls().size() == 1)
            return TYPE_1;
        if (articleItem.getImageUrls() != null && articleItem.getImageUrls().size() >= 2)
            return TYPE_2;

        return TYPE_3;
    }

    /**
     * For a null article the row keeps whatever its views held from the previous bind.
     */
    private void setCommonUI(ViewRecycleHolder holder, NewsSearchResult article) {
        if (article != null) {
            ImageView imgSelect = holder.getView(R.id.img_select);
            TextView txtTitle = holder.getView(R.id.tv_title);
            TextView txtTime = holder.getView(R.id.tv_time);
            if (selectMode) {
                imgSelect.setVisibility(View.VISIBLE);
                // Membership is checked with NewsSearchResult.equals, so an equal but different
                // instance also shows as selected.
                if (selectList != null && selectList.contains(article)) {
                    imgSelect.setImageResource(R.drawable.btn_selected);
                } else {
                    imgSelect.setImageResource(R.drawable.btn_select_cancel);
                }

            } else {
                imgSelect.setVisibility(View.GONE);
            }

            txtTitle.setText(article.getTitle());
            AbDateUtil.setCommonTimeFormat((TextView) holder.getView(R.id.tv_time), article.getPublishTime());
        }

    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Toggles membership using equals. A second call with an equal item removes it, so two taps on
     * the same draft leave it unselected.
     */
    public void clickSelect(NewsSearchResult item) {
        if (selectList == null) {
            selectList = new ArrayList<>();
        }

        if (selectList.contains(item)) {
            selectList.remove(item);
        } else {
            selectList.add(item);
        }
    }

    /**
     * Empties the list but keeps the same instance. A list that was never created stays null.
     */
    public void clearSelect() {
        if (selectList != null)
            selectList.clear();
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes to it change the selection
     * state directly.
     */
    public List<NewsSearchResult> getSelectList() {
        return selectList;
    }
}
