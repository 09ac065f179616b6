/*
 * Read-only description of a promotion attached to an article, exposed only through getters: name,
 * summary, images, a broker count with broker avatars, a value string, and the building type and
 * id it points to.
 */
package com.kakao.topbroker.bean.article;

import java.io.Serializable;
import java.util.List;

public class ArticlePromotion implements Serializable {
    private static final long serialVersionUID = 1L;

    private String promotionName;
    private String promotionSummary;
    private List<String> promotionImageUrls;
    /**
     * promotionBrokerCount is stored separately from promotionBrokerAvatars, and nothing here ties
     * them together, so the count need not equal the number of avatar URLs.
     */
    private int promotionBrokerCount;
    private int promotionBuildingType;
    private int promotionBuildingId;
    private String promotionValue;
    private List<String> promotionBrokerAvatars;

    public String getPromotionName() {
        return promotionName;
    }

    public String getPromotionSummary() {
        return promotionSummary;
    }

    public List<String> getPromotionImageUrls() {
        return promotionImageUrls;
    }

    public int getPromotionBrokerCount() {
        return promotionBrokerCount;
    }

    public int getPromotionBuildingType() {
        return promotionBuildingType;
    }

    public int getPromotionBuildingId() {
        return promotionBuildingId;
    }

    public String getPromotionValue() {
        return promotionValue;
    }

    public List<String> getPromotionBrokerAvatars() {
        return promotionBrokerAvatars;
    }
}
