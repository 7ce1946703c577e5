/* Stand-in for the next-gen Google Mobile Ads SDK (not served here): native ads never fill. */
package com.google.android.libraries.ads.mobile.sdk.common;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError: " + message;
    }
}
