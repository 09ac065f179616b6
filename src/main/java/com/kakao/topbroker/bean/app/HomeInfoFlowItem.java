/*
 * Models one entry of the home information flow, which is a building, an article or a community
 * according to displayType, and carries labels, counts and links for each kind. The nested
 * InfoFlowType enum maps the three kinds to the codes 1, 2 and 3. The static getArticleItem uses
 * those codes to turn a list of entries into ArticleItem objects, keeping their order and dropping
 * entries it cannot classify. Counts such as hitCount and the house counts are strings, while the
 * two increase rates are doubles.
 */
package com.kakao.topbroker.bean.app;

import com.kakao.topbroker.bean.article.ArticleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeInfoFlowItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> logoPictures;
    private int articleMode;
    private String regionLabel;
    private String priceLabel;
    private String dynamicLabel;
    private int displayType;
    private int articleRecommendStatus;
    private String title;
    private String tagName;
    private String upDateNew;
    private String hitCount;
    private String sellStatusName;
    private String description;
    private String dynamicTypeName;
    private String avgPriceLabel;
    private String secondHouseCount;
    private String rentHouseCount;
    private int avgPriceLabelStatus;
    private double secondCountIncrease;
    private double rentCountIncrease;
    private int articleId;
    private String articleH5Url;
    private String url;

    public List<String> getLogoPictures() {
        return logoPictures;
    }

    public int getArticleMode() {
        return articleMode;
    }

    public String getRegionLabel() {
        return regionLabel;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public String getDynamicLabel() {
        return dynamicLabel;
    }

    public int getDisplayType() {
        return displayType;
    }

    public int getArticleRecommendStatus() {
        return articleRecommendStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getTagName() {
        return tagName;
    }

    public String getUpDateNew() {
        return upDateNew;
    }

    public String getHitCount() {
        return hitCount;
    }

    public String getSellStatusName() {
        return sellStatusName;
    }

    public String getDescription() {
        return description;
    }

    public String getDynamicTypeName() {
        return dynamicTypeName;
    }

    public String getAvgPriceLabel() {
        return avgPriceLabel;
    }

    public String getSecondHouseCount() {
        return secondHouseCount;
    }

    public String getRentHouseCount() {
        return rentHouseCount;
    }

    public int getAvgPriceLabelStatus() {
        return avgPriceLabelStatus;
    }

    public double getSecondCountIncrease() {
        return secondCountIncrease;
    }

    public double getRentCountIncrease() {
        return rentCountIncrease;
    }

    public int getArticleId() {
        return articleId;
    }

    public String getArticleH5Url() {
        return articleH5Url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 信息流条目的展示类型，与 displayType 比较
     */
    public enum InfoFlowType {
        Build(1),//楼盘
        Article(2),//文章
        Community(3);//小区

        /**
         * The code compared with displayType; changing a value here changes which entries
         * getArticleItem keeps and which it treats as articles.
         */
        private final int value;

        InfoFlowType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 信息流条目转成文章列表用的 ArticleItem：文章打开文章页，楼盘、小区打开各自的 url（同 LandingPageUtils.infoForward）
     */
    public static List<ArticleItem> getArticleItem(List<HomeInfoFlowItem> items) {
        // A new list is returned on every call, never null, so callers need no null check.
        List<ArticleItem> result = new ArrayList<>();
        // A null input gives an empty list instead of an exception.
        if (items == null) {
            return result;
        }
        for (HomeInfoFlowItem item : items) {
            // Skips null items and any displayType outside Build..Community, i.e. outside 1..3;
            // the check relies on the three codes being contiguous. For example, types 0 and 4 are
            // dropped, while 1, 2 and 3 all pass.
            if (item == null || item.getDisplayType() < InfoFlowType.Build.getValue()
                    || item.getDisplayType() > InfoFlowType.Community.getValue()) {
                continue;
            }
            // Only code 2 counts as an article; codes 1 and 3 take their link from the url field
            // instead.
            boolean isArticle = item.getDisplayType() == InfoFlowType.Article.getValue();
            ArticleItem article = new ArticleItem();
            // Only id, title, pictures, mode, link, recommend status and hit count are copied;
            // labels, prices, house counts and increase rates do not reach the ArticleItem.
            article.setArticleId(item.getArticleId());
            article.setArticleTitle(item.getTitle());
            article.setArticleImageUrls(item.getLogoPictures());
            article.setArticleMode(item.getArticleMode());
            // For example, an entry with displayType 3 gets its link from getUrl(), while one with
            // displayType 2 gets it from getArticleH5Url().
            article.setArticleH5Url(isArticle ? item.getArticleH5Url() : item.getUrl());
            article.setArticleRecommendStatus(item.getArticleRecommendStatus());
            article.setViewAmount(item.getHitCount());
            result.add(article);
        }
        return result;
    }
}
