/* Stand-in for Google Play Billing (not served here): a purchase recorded by a test through PlayStoreStandIn. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** A purchase of one product. */
public final class Purchase {
    private final String productId;
    private final String productType;
    private final String purchaseToken;
    private boolean acknowledged;

    Purchase(String productId, String productType, String purchaseToken, boolean acknowledged) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    /** Always {@link PurchaseState#PURCHASED}: only completed purchases are recorded. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    String getProductType() {
        return productType;
    }

    void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    /** A copy, so callers hold a snapshot as the real client hands out. */
    Purchase copy() {
        return new Purchase(productId, productType, purchaseToken, acknowledged);
    }

    /** Purchase states. */
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
