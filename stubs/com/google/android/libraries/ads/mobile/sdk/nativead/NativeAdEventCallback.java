/* Stand-in for the next-gen Google Mobile Ads SDK (not served here): native ads never fill. */
package com.google.android.libraries.ads.mobile.sdk.nativead;

public interface NativeAdEventCallback {
    void onAdClicked();
}
