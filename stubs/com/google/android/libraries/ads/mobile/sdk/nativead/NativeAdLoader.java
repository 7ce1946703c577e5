/* Stand-in for the next-gen Google Mobile Ads SDK (not served here): native ads never fill. */
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public class NativeAdLoader {
    public static void load(NativeAdRequest request, NativeAdLoaderCallback callback) {
        // Fails synchronously, unlike the SDK's asynchronous load.
        callback.onAdFailedToLoad(new LoadAdError("No fill"));
    }
}
