/*
 * Stand-in for Google Play Billing (not served here). It answers that nothing was bought and
 * refuses every purchase flow; only a test's own call to setPurchasedForTest marks a product bought.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class BillingClient {
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    private static final Set<String> purchasedProducts = new HashSet<>();

    public interface PurchaseListener {
        void onPurchaseResult(int responseCode, String productId);
    }

    public static BillingClient newInstance(Context context) {
        return new BillingClient();
    }

    public boolean isPurchased(String productId) {
        return purchasedProducts.contains(productId);
    }

    public void launchBillingFlow(Activity activity, String productId, PurchaseListener listener) {
        // Calls the listener at once with BILLING_UNAVAILABLE and shows nothing, unlike Play
        // Billing, which opens the purchase screen.
        listener.onPurchaseResult(BILLING_UNAVAILABLE, productId);
    }

    /** For tests only: records productId as bought (null clears every purchase). */
    public static void setPurchasedForTest(String productId) {
        if (productId == null) {
            purchasedProducts.clear();
        } else {
            purchasedProducts.add(productId);
        }
    }
}
