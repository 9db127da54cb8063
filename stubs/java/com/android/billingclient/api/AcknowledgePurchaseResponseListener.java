/* Stand-in for Google Play Billing (not served here): told when a purchase is acknowledged. */
package com.android.billingclient.api;

/** Told when a purchase is acknowledged. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
