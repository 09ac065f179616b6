/*
 * Describes one article: title, summary, body, images, videos, counters, topic and type data,
 * joint labels, an advertisement, source and disclaimer text. Some fields have setters and the
 * rest only getters. Callers can update the ones with setters in place, such as the collected
 * flag, comment count and view amount, while the rest keep the values the instance was built or
 * restored with. hasVideo derives a flag from the video list.
 */
package com.kakao.topbroker.bean.article;

import com.kakao.topbroker.bean.app.Advertisement;
import com.kakao.topbroker.bean.get.LabelBean;

import java.io.Serializable;
import java.util.List;

public class ArticleItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int articleId;
    /**
     * isCollected is an int flag, not a boolean, and defaults to 0 on a fresh instance.
     */
    private int isCollected;
    private String articleSummary;
    private String forwardShareUrl;
    private String articleTitle;
    /**
     * The image, video, promotion and label lists can be null. Among the shown methods only
     * hasVideo checks for that, so other readers must check before iterating.
     */
    private List<String> articleImageUrls;
    private List<ArticleVideo> articleVideos;
    private int articleMode;
    private String articleBody;
    private int commentAmount;
    /**
     * viewAmount, shareNum and visitors are strings, unlike the int commentAmount, so they cannot
     * be incremented without parsing.
     */
    private String viewAmount;
    private List<ArticlePromotion> promotions;
    private int articleTopicId;
    private int articleType;
    private int articleCommentStatus;
    private String articleH5Url;
    private String articleTopicTitle;
    private String articleTypeName;
    private int articleRecommendStatus;
    private List<LabelBean> jointLabelBean;
    private Advertisement jointAdvertisement;
    private int redBagStatus;
    private String recommendTags;
    private String authorName;
    private String articleAddTime;
    /**
     * sort has no setter and defaults to 0 when never populated.
     */
    private int sort;
    private String shareNum;
    private String visitors;
    private String articleSourceSite;
    private String disclaimerContent;
    private int articleSourceType;

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public String getArticleSummary() {
        return articleSummary;
    }

    public void setArticleSummary(String articleSummary) {
        this.articleSummary = articleSummary;
    }

    public String getForwardShareUrl() {
        return forwardShareUrl;
    }

    public void setForwardShareUrl(String forwardShareUrl) {
        this.forwardShareUrl = forwardShareUrl;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public List<String> getArticleImageUrls() {
        return articleImageUrls;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list change this article's images
     * too.
     */
    public void setArticleImageUrls(List<String> articleImageUrls) {
        this.articleImageUrls = articleImageUrls;
    }

    public List<ArticleVideo> getArticleVideos() {
        return articleVideos;
    }

    public void setArticleVideos(List<ArticleVideo> articleVideos) {
        this.articleVideos = articleVideos;
    }

    public int getArticleMode() {
        return articleMode;
    }

    public void setArticleMode(int articleMode) {
        this.articleMode = articleMode;
    }

    /**
     * articleBody has no setter, so it keeps whatever value the instance was built or restored
     * with.
     */
    public String getArticleBody() {
        return articleBody;
    }

    public int getCommentAmount() {
        return commentAmount;
    }

    public void setCommentAmount(int commentAmount) {
        this.commentAmount = commentAmount;
    }

    public String getViewAmount() {
        return viewAmount;
    }

    public void setViewAmount(String viewAmount) {
        this.viewAmount = viewAmount;
    }

    public List<ArticlePromotion> getPromotions() {
        return promotions;
    }

    public int getArticleTopicId() {
        return articleTopicId;
    }

    public int getArticleType() {
        return articleType;
    }

    public int getArticleCommentStatus() {
        return articleCommentStatus;
    }

    public String getArticleH5Url() {
        return articleH5Url;
    }

    public void setArticleH5Url(String articleH5Url) {
        this.articleH5Url = articleH5Url;
    }

    public String getArticleTopicTitle() {
        return articleTopicTitle;
    }

    public String getArticleTypeName() {
        return articleTypeName;
    }

    public int getArticleRecommendStatus() {
        return articleRecommendStatus;
    }

    public void setArticleRecommendStatus(int articleRecommendStatus) {
        this.articleRecommendStatus = articleRecommendStatus;
    }

    public List<LabelBean> getJointLabelBean() {
        return jointLabelBean;
    }

    public void setJointLabelBean(List<LabelBean> jointLabelBean) {
        this.jointLabelBean = jointLabelBean;
    }

    public Advertisement getJointAdvertisement() {
        return jointAdvertisement;
    }

    /**
     * Stores the advertisement by reference, so changes made to that object later are visible
     * through this article.
     */
    public void setJointAdvertisement(Advertisement jointAdvertisement) {
        this.jointAdvertisement = jointAdvertisement;
    }

    public int getRedBagStatus() {
        return redBagStatus;
    }

    public String getRecommendTags() {
        return recommendTags;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getArticleAddTime() {
        return articleAddTime;
    }

    public void setArticleAddTime(String articleAddTime) {
        this.articleAddTime = articleAddTime;
    }

    public int getSort() {
        return sort;
    }

    public String getShareNum() {
        return shareNum;
    }

    public String getVisitors() {
        return visitors;
    }

    public String getArticleSourceSite() {
        return articleSourceSite;
    }

    public String getDisclaimerContent() {
        return disclaimerContent;
    }

    public int getArticleSourceType() {
        return articleSourceType;
    }

    /**
     * Returns true only when articleVideos is non-null and holds at least one entry. For example,
     * null gives false, an empty list gives false, and a one-element list gives true.
     */
    public boolean hasVideo() {
        return articleVideos != null && !articleVideos.isEmpty();
    }
}
