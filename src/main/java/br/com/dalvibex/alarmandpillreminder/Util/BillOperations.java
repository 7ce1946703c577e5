/*
 * Wraps a BillingClient for the single premium product. wasAdRemoved asks the client whether
 * PRODUCT_ID is purchased. The constructor, when asked, and every successful purchase record the
 * product in the PRODUCT preference. premiumOptions shows owners a plain confirmation and everyone
 * else an offer whose buy button launches the billing flow. One static dialog reference is shared
 * by all instances, so opening the dialog from any of them first dismisses the previous one.
 */
package br.com.dalvibex.alarmandpillreminder.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import br.com.dalvibex.alarmandpillreminder.BaseActivity;
import br.com.dalvibex.alarmandpillreminder.R;

import com.android.billingclient.api.BillingClient;

/**
 * The premium purchase, which removes the ads and unlocks the premium features. Only the billing
 * service says whether it was bought.
 */
public class BillOperations {
    public static final String PRODUCT_ID = "premium";
    public static final String prefProduct = "PRODUCT";
    private static AlertDialog alertDialog;

    private final Context context;
    private final Activity activity;
    private final SharedPreferences pref;
    private final BillingClient billingClient;

    /**
     * With refreshPurchase, the product bought (if any) is written to the PRODUCT preference that
     * support reports read.
     */
    public BillOperations(Context context, Activity activity, SharedPreferences pref, boolean refreshPurchase) {
        this.context = context;
        this.activity = activity;
        this.pref = pref;
        this.billingClient = BillingClient.newInstance(context);
        if (refreshPurchase) {
            // When the product is not reported as bought, an empty string overwrites any earlier
            // value.
            pref.edit().putString(prefProduct, wasAdRemoved() ? PRODUCT_ID : "").apply();
        }
    }

    public boolean wasAdRemoved() {
        return billingClient.isPurchased(PRODUCT_ID);
    }

    public static boolean wasAdRemoved(Context context, SharedPreferences pref) {
        return BillingClient.newInstance(context).isPurchased(PRODUCT_ID);
    }

    /**
     * The premium dialog: what premium gives, and the purchase.
     */
    public void premiumOptions() {
        dismissAlert();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.premium_title);
        if (wasAdRemoved()) {
            builder.setMessage(R.string.premium_active).setPositiveButton(R.string.ok, null);
        } else {
            builder.setMessage(R.string.premium_message)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.premium_buy, (dialog, which) ->
                            billingClient.launchBillingFlow(activity, PRODUCT_ID, (responseCode, productId) -> {
                                // Only OK stores the product id from the callback and confirms
                                // premium. Every other response code just shows the not-available
                                // toast.
                                if (responseCode == BillingClient.OK) {
                                    pref.edit().putString(prefProduct, productId).apply();
                                    Toast.makeText(context, R.string.premium_active, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context, R.string.premium_not_available, Toast.LENGTH_LONG).show();
                                }
                            }));
        }
        // Stored in the static field so that the next premiumOptions or dismissAlert call can
        // close it.
        alertDialog = builder.show();
    }

    public static void dismissAlert() {
        // The helper's return value replaces the field.
        alertDialog = BaseActivity.dismissAlert(alertDialog);
    }
}
