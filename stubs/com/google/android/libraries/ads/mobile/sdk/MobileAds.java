/* Stand-in for the next-gen Google Mobile Ads SDK (not served here): native ads never fill. */
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;

public class MobileAds {
    /**
     * Does nothing, unlike the SDK, which starts up.
     */
    public static void initialize(Context context, InitializationConfig config) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
