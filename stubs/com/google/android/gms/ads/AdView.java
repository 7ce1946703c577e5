/* Stand-in for the Google Mobile Ads SDK (not served here): ads never fill. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner view that never receives an ad: loadAd reports the failure to its listener. */
public class AdView extends View {
    private AdListener adListener = new AdListener();

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        // Fails at once, inside this call, unlike the SDK, which reports later.
        adListener.onAdFailedToLoad(new LoadAdError("No fill"));
    }
}
