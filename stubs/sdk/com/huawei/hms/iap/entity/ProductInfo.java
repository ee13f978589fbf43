/* Stand-in for the Huawei HMS in-app purchases SDK (not served here): a product of the store. */
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private final String productId;
    private final String price;
    private final String subFreeTrialPeriod;

    public ProductInfo(String productId, String price, String subFreeTrialPeriod) {
        this.productId = productId;
        this.price = price;
        this.subFreeTrialPeriod = subFreeTrialPeriod;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getSubFreeTrialPeriod() {
        return subFreeTrialPeriod;
    }
}
