/*
 * Binds the native_ad_exit layout, whose root is a NativeAdView from the imported ads library. The
 * root holds badge, body and headline texts, a call-to-action button, an icon image and a
 * MediaView. inflate builds the tree and calls bind. bind looks up the six apr_native_* IDs in a
 * fixed order and returns a binding only if all six are present, otherwise it throws naming the
 * first missing one. The other two native ad bindings use the same IDs and steps and differ only
 * in the layout they inflate.
 */
package br.com.dalvibex.alarmandpillreminder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.dalvibex.alarmandpillreminder.R;

import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public final class NativeAdExitBinding implements ViewBinding {
  /**
   * The NativeAdView that every looked-up view sits beneath, and the view getRoot returns.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView aprNativeBadge;

  @NonNull
  public final TextView aprNativeBody;

  @NonNull
  public final Button aprNativeCta;

  @NonNull
  public final TextView aprNativeHeadline;

  @NonNull
  public final ImageView aprNativeIcon;

  @NonNull
  public final MediaView aprNativeMedia;

  private NativeAdExitBinding(@NonNull NativeAdView rootView, @NonNull TextView aprNativeBadge,
      @NonNull TextView aprNativeBody, @NonNull Button aprNativeCta,
      @NonNull TextView aprNativeHeadline, @NonNull ImageView aprNativeIcon,
      @NonNull MediaView aprNativeMedia) {
    this.rootView = rootView;
    this.aprNativeBadge = aprNativeBadge;
    this.aprNativeBody = aprNativeBody;
    this.aprNativeCta = aprNativeCta;
    this.aprNativeHeadline = aprNativeHeadline;
    this.aprNativeIcon = aprNativeIcon;
    this.aprNativeMedia = aprNativeMedia;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdExitBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters. Attaching happens separately below, and
    // a null parent with attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.native_ad_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdExitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these lookups fixes which ID is reported. If both apr_native_badge and
      // apr_native_media are missing, the break happens at the badge, so only the badge ID appears
      // in the message.
      id = R.id.apr_native_badge;
      TextView aprNativeBadge = ViewBindings.findChildViewById(rootView, id);
      if (aprNativeBadge == null) {
        break missingId;
      }

      id = R.id.apr_native_body;
      TextView aprNativeBody = ViewBindings.findChildViewById(rootView, id);
      if (aprNativeBody == null) {
        break missingId;
      }

      id = R.id.apr_native_cta;
      Button aprNativeCta = ViewBindings.findChildViewById(rootView, id);
      if (aprNativeCta == null) {
        break missingId;
      }

      id = R.id.apr_native_headline;
      TextView aprNativeHeadline = ViewBindings.findChildViewById(rootView, id);
      if (aprNativeHeadline == null) {
        break missingId;
      }

      id = R.id.apr_native_icon;
      ImageView aprNativeIcon = ViewBindings.findChildViewById(rootView, id);
      if (aprNativeIcon == null) {
        break missingId;
      }

      id = R.id.apr_native_media;
      MediaView aprNativeMedia = ViewBindings.findChildViewById(rootView, id);
      if (aprNativeMedia == null) {
        break missingId;
      }

      // The cast to NativeAdView comes after all lookups. A root of another type with all six
      // children present throws ClassCastException here instead of the missing-view error.
      return new NativeAdExitBinding((NativeAdView) rootView, aprNativeBadge, aprNativeBody,
          aprNativeCta, aprNativeHeadline, aprNativeIcon, aprNativeMedia);
    }
    // id still holds the ID assigned just before the failed lookup, and that ID is converted to
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
