/* Stand-in for the next-gen Google Mobile Ads SDK (not served here): native ads never fill. */
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.graphics.drawable.Drawable;

public interface NativeAd {
    enum NativeAdType { NATIVE }

    interface Image {
        Drawable getDrawable();
    }

    void destroy();

    void setAdEventCallback(NativeAdEventCallback callback);

    String getHeadline();

    String getBody();

    String getCallToAction();

    Image getIcon();

    MediaContent getMediaContent();
}
