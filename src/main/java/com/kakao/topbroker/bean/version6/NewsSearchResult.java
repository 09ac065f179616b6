/*
 * One news search hit, read through getters, plus a static helper that turns a list of hits into
 * ArticleItem objects.
 */
package com.kakao.topbroker.bean.version6;

import com.kakao.topbroker.bean.article.ArticleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsSearchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id is boxed and may be null, which getArticleList checks before copying it.
     */
    private Integer id;
    private List<String> imageUrls;
    private String title;
    private String publishTime;
    private int articleMode;
    private List<String> publishColumnNames;
    private String viewCount;

    public Integer getId() {
        return id;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getArticleMode() {
        return articleMode;
    }

    public List<String> getPublishColumnNames() {
        return publishColumnNames;
    }

    public String getViewCount() {
        return viewCount;
    }

    /**
     * 搜索结果转成文章列表用的 ArticleItem
     */
    public static List<ArticleItem> getArticleList(List<NewsSearchResult> results) {
        List<ArticleItem> items = new ArrayList<>();
        // A null input gives an empty, modifiable list, never null.
        if (results == null) {
            return items;
        }
        // One item per hit, in input order; a null element throws NullPointerException at getId.
        // For two hits where the second has a null id, two items come back and only the first gets
        // setArticleId.
        for (NewsSearchResult result : results) {
            ArticleItem item = new ArticleItem();
            if (result.getId() != null) {
                item.setArticleId(result.getId());
            }
            item.setArticleTitle(result.getTitle());
            // The image URL list is handed over as the same reference, not copied.
            item.setArticleImageUrls(result.getImageUrls());
            item.setArticleMode(result.getArticleMode());
            item.setArticleAddTime(result.getPublishTime());
            item.setViewAmount(result.getViewCount());
            items.add(item);
        }
        return items;
    }
}
