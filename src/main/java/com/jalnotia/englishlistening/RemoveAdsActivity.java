/*
 * Connects a billing client on create and, once setup succeeds, queries the user's in-app
 * purchases so that an earlier remove-ads purchase is restored without buying again. The buy
 * button looks up the remove_ads product and launches the Play purchase flow, whose outcome comes
 * back in onPurchasesUpdated. Both paths end in handlePurchases, which acts on the first purchased
 * remove-ads item: it acknowledges it, sets pro in ReferenceControl and finishes. Any failure on
 * the buy path shows the same not-completed toast, and onDestroy ends the connection.
 */
package com.jalnotia.englishlistening;

import android.app.Activity;
import android.os.Bundle;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.jalnotia.englishstory.R;

import mivavo.lib.common.UtilMyToast;
import mivavo.lib.controler.ReferenceControl;

import java.util.Collections;
import java.util.List;

/**
 * The premium offer: one in-app purchase through Google Play Billing removes all ads. Only a
 * completed purchase, or one that the billing client already holds, turns pro on.
 */
public class RemoveAdsActivity extends Activity implements PurchasesUpdatedListener {
    /**
     * Used both as the product to query and as the id to look for in returned purchases, so it
     * must equal the in-app product id set up in Google Play.
     */
    public static final String PRODUCT_ID_REMOVE_ADS = "remove_ads";

    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);
        findViewById(R.id.btn_buy).setOnClickListener(v -> buy());
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());

        // enablePendingPurchases lets purchases in the pending state reach the listener;
        // handlePurchases passes over them until their state is PURCHASED.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup triggers the restore; after a failed setup or a
                // disconnect the client is not ready, and buy() then shows the not-completed
                // toast.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    restorePurchase();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void restorePurchase() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build();
        // Only a successful query is looked at; on a failure the screen stays open and nothing is
        // shown.
        billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                handlePurchases(purchases);
            }
        });
    }

    /**
     * Gives up with a toast while the connection started in onCreate is not, or no longer, ready.
     */
    private void buy() {
        if (!billingClient.isReady()) {
            UtilMyToast.showMyMessage(this, getString(R.string.purchase_not_completed));
            return;
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(PRODUCT_ID_REMOVE_ADS)
                        .setProductType(BillingClient.ProductType.INAPP).build()))
                .build();
        billingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            // An empty list means no product matched PRODUCT_ID_REMOVE_ADS; both this and a failed
            // query end with the toast and no purchase flow.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
                UtilMyToast.showMyMessage(this, getString(R.string.purchase_not_completed));
                return;
            }
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetailsList.get(0)).build()))
                    .build();
            // The single product found is offered; the purchase result arrives later in
            // onPurchasesUpdated, not in this callback.
            billingClient.launchBillingFlow(this, flowParams);
        });
    }

    /**
     * Cancelled, failed and pending results, and an OK result with no purchased remove-ads item,
     * all fall through to the not-completed toast; only handlePurchases returning true skips it.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null && handlePurchases(purchases)) {
            return;
        }
        UtilMyToast.showMyMessage(this, getString(R.string.purchase_not_completed));
    }

    /**
     * A purchased remove-ads product turns pro on, thanks the user and closes; returns false when
     * there is none.
     */
    private boolean handlePurchases(List<Purchase> purchases) {
        // Returns at the first matching purchase, so a repeated entry is never acknowledged or
        // thanked twice.
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(PRODUCT_ID_REMOVE_ADS)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Google Play refunds a purchase that is not acknowledged.
                if (!purchase.isAcknowledged()) {
                    // Pro is turned on right after this call, without waiting for its result,
                    // which the empty callback receives.
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), billingResult -> {
                    });
                }
                // ReferenceControl writes with commit(), so screens resumed after finish() read
                // the new value.
                ReferenceControl.setProActive(this, true);
                UtilMyToast.showMyMessage(this, getString(R.string.thanks_premium));
                finish();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Ends the connection opened in onCreate.
        billingClient.endConnection();
        super.onDestroy();
    }
}
