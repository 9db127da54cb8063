/* Stand-in for Google Play Billing (not served here): the purchases the stand-in store knows, which only a test records. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Test hook: the purchases the stand-in Play Store knows. It starts empty, so the app answers
 * unpaid; a test records a purchase here to act as a paid user. Nothing in the app calls this.
 */
public final class PlayStoreStandIn {
    private static final List<Purchase> PURCHASES = new ArrayList<>();
    private static int nextToken = 1;

    private PlayStoreStandIn() {
    }

    /** Records a completed, unacknowledged in-app purchase of productId with a new token. */
    public static synchronized void recordPurchase(String productId) {
        PURCHASES.add(new Purchase(productId, BillingClient.ProductType.INAPP,
                "standin-purchase-token-" + nextToken++, false));
    }

    /** Forgets every recorded purchase. */
    public static synchronized void clear() {
        PURCHASES.clear();
    }

    /** Snapshots of the recorded purchases of this product type. */
    static synchronized List<Purchase> purchasesOf(String productType) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : PURCHASES) {
            if (purchase.getProductType().equals(productType)) {
                result.add(purchase.copy());
            }
        }
        return result;
    }

    /** Marks the purchase with this token acknowledged; false when there is none. */
    static synchronized boolean acknowledge(String purchaseToken) {
        for (Purchase purchase : PURCHASES) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                purchase.setAcknowledged(true);
                return true;
            }
        }
        return false;
    }
}
