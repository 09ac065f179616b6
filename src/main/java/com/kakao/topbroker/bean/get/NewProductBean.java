/*
 * Read-only holder for a product's name, remark, deal count and picture URL; with no setters, each
 * field keeps the value it had when the instance was filled.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class NewProductBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String productName;
    private String productRemark;
    private int dealCount;
    private String productPicUrl;

    public String getProductName() {
        return productName;
    }

    public String getProductRemark() {
        return productRemark;
    }

    public int getDealCount() {
        return dealCount;
    }

    public String getProductPicUrl() {
        return productPicUrl;
    }
}
