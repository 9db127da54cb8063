/* Stand-in for Google Play Billing (not served here): receives the purchases owned. */
package com.android.billingclient.api;

import java.util.List;

/** Receives the purchases owned of one product type. */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
