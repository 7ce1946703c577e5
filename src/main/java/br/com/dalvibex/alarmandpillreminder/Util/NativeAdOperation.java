/*
 * Shows one native ad inside a given container and ties loading to the ad gate and billing state.
 * attach inflates a NativeAdView into the container unless BillOperations reports ads removed.
 * load waits on AdsInitializer.runWhenReady and requests the ad, then bind posts to the main
 * thread to fill the headline, body, call-to-action, icon and media views. When the media is
 * portrait and a portrait layout is set, the view is first swapped in place, and the media width
 * is fitted after measuring. All state lives in instance fields, so attach must run before load,
 * and destroy releases both the ad and the view.
 */
package br.com.dalvibex.alarmandpillreminder.Util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import br.com.dalvibex.alarmandpillreminder.R;
import br.com.dalvibex.alarmandpillreminder.Utilities;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesPlacement;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaContent;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

import java.util.Collections;

/**
 * Owns the native-ad view (inflation, layout swap, ad request and binding) for an Activity or a Fragment.
 * Each instance tracks its own ad/view so several slots and lifecycles are independent.
 */
public final class NativeAdOperation {

    /**
     * Caps the media width as a share of the parent's content width, and only for portrait media;
     * a 600 px row gives a 270 px cap.
     */
    private static final float MEDIA_MAX_WIDTH_RATIO = 0.45f;

    /**
     * Moves deferred loading, binding and hiding onto the main thread, where views are changed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set only in bind, when an ad is actually shown; destroy clears it.
     */
    private NativeAd nativeAd;
    /**
     * Stays null when attach was skipped, which makes load, bind and setAdVisible do nothing.
     */
    private NativeAdView nativeAdView;
    /**
     * Kept from attach so swapLayout can inflate the portrait layout later with the same inflater.
     */
    private LayoutInflater layoutInflater;
    private int portraitLayoutRes;
    private boolean hideOnClick;

    /** Hide the ad as soon as the user taps it. */
    public void setHideOnClick(boolean hideOnClick) {
        this.hideOnClick = hideOnClick;
    }

    /** Layout used instead of the default when the loaded media is portrait. 0 (default) keeps the default layout. */
    public void setPortraitLayout(int portraitLayoutRes) {
        this.portraitLayoutRes = portraitLayoutRes;
    }

    public void setAdVisible(boolean visible) {
        if (nativeAdView != null) {
            nativeAdView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Activity convenience: inflates into {@code containerId} and loads in one call. */
    public void show(BillOperations billOperations, Activity activity, @IdRes int containerId, String adUnitId, @LayoutRes int layoutRes) {
        // A missing container gives null here, and attach then returns without inflating.
        ViewGroup container = activity.findViewById(containerId);
        attach(billOperations, activity.getLayoutInflater(), container, layoutRes);
        // The load is posted rather than run inline, so it starts after the caller's current
        // main-thread work finishes.
        loadAfterCreate(adUnitId);
    }

    /** Posts the load to the main thread so it runs after the current creation work. */
    public void loadAfterCreate(String adUnitId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                load(adUnitId);
            }
        });
    }

    /** Inflates and attaches the ad view; skipped once ads were removed or when there is no container. */
    public void attach(BillOperations billOperations, LayoutInflater inflater, ViewGroup container, @LayoutRes int layoutRes) {
        // An early return leaves both the container and nativeAdView untouched.
        if (billOperations.wasAdRemoved() || container == null) return;
        container.setVisibility(View.VISIBLE);
        layoutInflater = inflater;
        // attachToRoot is false, so the inflated root comes back for the cast and is added on the
        // next line; the layout root must be a NativeAdView or the cast throws.
        nativeAdView = (NativeAdView) inflater.inflate(layoutRes, container, false);
        container.addView(nativeAdView);
    }

    public void load(String adUnitId) {
        // The SDK initialises off the main thread (AdsInitializer); load only if this ad
        // view is still attached by the time ads are ready.
        AdsInitializer.runWhenReady(new Runnable() {
            @Override
            public void run() {
                // Checked when the gate opens, not when load is called, so a view that was removed
                // or destroyed in the meantime cancels the request.
                if (nativeAdView == null || nativeAdView.getParent() == null) return;
                requestAd(adUnitId);
            }
        });
    }

    private void requestAd(String adUnitId) {
        // Requests only the NATIVE ad type, with the AdChoices icon in the top-right corner.
        NativeAdRequest request = new NativeAdRequest.Builder(adUnitId, Collections.singletonList(NativeAd.NativeAdType.NATIVE))
                .setAdChoicesPlacement(AdChoicesPlacement.TOP_RIGHT)
                .build();
        NativeAdLoader.load(request, new NativeAdLoaderCallback() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd ad) {
                // No thread is assumed for this callback; bind posts to the main thread itself.
                bind(ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                // A failure is only logged; the inflated view stays in its container with no ad
                // bound.
                Utilities.log(error);
            }
        });
    }

    private void bind(NativeAd ad) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // If the view is gone by the time binding runs, the ad is destroyed at once
                // instead of being kept.
                if (nativeAdView == null || nativeAdView.getParent() == null) { ad.destroy(); return; }
                nativeAd = ad;

                float aspect = aspectRatioOf(ad);
                // Portrait means an aspect strictly between 0 and 1, and 0 means there is no
                // media. Example: 0.56 with a portrait layout set swaps layouts, while 1.0 or 1.78
                // keeps the default.
                boolean portrait = portraitLayoutRes != 0 && aspect > 0f && aspect < 1f;
                // The swap happens before any lookup below, so every view is found in the new
                // layout.
                if (portrait) swapLayout(portraitLayoutRes);

                ad.setAdEventCallback(new NativeAdEventCallback() {
                    @Override
                    public void onAdClicked() {
                        // hideOnClick is read when the click happens, so a later setHideOnClick
                        // still applies to this ad.
                        if (hideOnClick) hideAfterClick();
                    }
                });

                // These IDs must exist in both the default and portrait layouts; a missing one
                // makes findViewById return null and the setText call throw.
                TextView headlineView = nativeAdView.findViewById(R.id.apr_native_headline);
                headlineView.setText(ad.getHeadline());
                nativeAdView.setHeadlineView(headlineView);

                TextView bodyView = nativeAdView.findViewById(R.id.apr_native_body);
                bodyView.setText(ad.getBody());
                nativeAdView.setBodyView(bodyView);

                Button ctaView = nativeAdView.findViewById(R.id.apr_native_cta);
                ctaView.setText(ad.getCallToAction());
                nativeAdView.setCallToActionView(ctaView);

                ImageView iconView = nativeAdView.findViewById(R.id.apr_native_icon);
                // The icon is optional: without one the icon view is hidden but still registered.
                if (ad.getIcon() == null) {
                    iconView.setVisibility(View.GONE);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageDrawable(ad.getIcon().getDrawable());
                }
                nativeAdView.setIconView(iconView);

                MediaView mediaView = nativeAdView.findViewById(R.id.apr_native_media);
                nativeAdView.registerNativeAd(ad, mediaView);

                // Portrait media gets its view width fitted to the row.
                if (portrait) fitMediaWidth(mediaView, aspect);
            }
        });
    }

    // 0 when the ad has no media content.
    private static float aspectRatioOf(NativeAd ad) {
        // Portrait detection relies on this ratio being width over height, so values below 1 are
        // taller than wide.
        MediaContent media = ad.getMediaContent();
        return media == null ? 0f : media.getAspectRatio();
    }

    private void swapLayout(int layoutRes) {
        // Needs nativeAdView to have a parent; bind calls this only after checking that it does.
        ViewGroup parent = (ViewGroup) nativeAdView.getParent();
        int index = parent.indexOfChild(nativeAdView);
        NativeAdView oldView = nativeAdView;
        // The new view is inflated unattached and inserted at the old index, so the ad keeps its
        // place among the container's children. The old view is destroyed only after it has been
        // removed.
        nativeAdView = (NativeAdView) layoutInflater.inflate(layoutRes, parent, false);
        parent.removeView(oldView);
        parent.addView(nativeAdView, index);
        oldView.destroy();
    }

    // Resizes the media view's width from a pre-draw listener, once both the parent row
    // and the media view have been measured.
    private void fitMediaWidth(final MediaView mediaView, final float aspectRatio) {
        mediaView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewGroup parent = (ViewGroup) mediaView.getParent();
                if (parent == null) return true; // no parent yet — try again on the next pass
                int maxWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                int height = mediaView.getHeight();
                // A width or height of 0 means layout has not measured the views yet, so the
                // listener stays and this frame draws unchanged.
                if (maxWidth <= 0 || height <= 0) return true;
                // The listener removes itself before any resize, so it adjusts the width at most
                // once.
                mediaView.getViewTreeObserver().removeOnPreDrawListener(this);
                int minWidth = mediaView.getResources().getDimensionPixelSize(R.dimen.native_ad_media_min_size);
                // Width follows the aspect ratio at the current height, capped at a share of the row...
                int width = Math.round(Math.min(height * aspectRatio, maxWidth * MEDIA_MAX_WIDTH_RATIO));
                // ...but no narrower than the minimum media size...
                width = Math.max(width, minWidth);
                // ...and never wider than the row.
                width = Math.min(width, maxWidth);
                // Returning true lets the frame draw unchanged when there is nothing to resize.
                if (width <= 0 || width == mediaView.getWidth()) return true;
                ViewGroup.LayoutParams params = mediaView.getLayoutParams();
                params.width = width;
                mediaView.setLayoutParams(params);
                // Returning false cancels this frame, so the next frame draws with the new width.
                return false;
            }
        });
    }

    private void hideAfterClick() {
        // Posted so the visibility change runs on the main thread, whatever thread the click
        // callback arrives on.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setAdVisible(false);
            }
        });
    }

    /** Releases the ad and its view. Safe to call multiple times. */
    public void destroy() {
        // Each field is nulled after its destroy call, so a second call finds nothing to release.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        // With nativeAdView null, any pending load or bind callback returns early, and bind
        // destroys the ad it received.
        if (nativeAdView != null) {
            nativeAdView.destroy();
            nativeAdView = null;
        }
    }
}
