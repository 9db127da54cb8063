/* Stand-in for Google Play Billing (not served here): receives looked-up product details. */
package com.android.billingclient.api;

import java.util.List;

/** Receives looked-up product details. */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
