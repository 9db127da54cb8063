/* Stand-in for Google Play Billing (not served here): details of a product, computed from its id. */
package com.android.billingclient.api;

/** A product's id, type and display name. */
public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String name;

    ProductDetails(String productId, String productType, String name) {
        this.productId = productId;
        this.productType = productType;
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }
}
