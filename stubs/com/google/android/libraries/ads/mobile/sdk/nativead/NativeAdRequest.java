/* Stand-in for the next-gen Google Mobile Ads SDK (not served here): native ads never fill. */
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesPlacement;

import java.util.List;

public class NativeAdRequest {
    private NativeAdRequest() {
    }

    public static class Builder {
        public Builder(String adUnitId, List<NativeAd.NativeAdType> types) {
        }

        public Builder setAdChoicesPlacement(AdChoicesPlacement placement) {
            return this;
        }

        public NativeAdRequest build() {
            return new NativeAdRequest();
        }
    }
}
