/* Stand-in for Google Play Billing (not served here): details of a product, computed from its id. */
package com.android.billingclient.api;

/** A product's id and type, as the query asked for it. */
public final class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    public String toString() {
        return "ProductDetails(" + productId + ", " + productType + ")";
    }
}
