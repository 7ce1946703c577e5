/*
 * Inflates or wraps the activity_main_24_07_2025 view tree and holds typed references to its
 * DrawerLayout root and six required descendants. Both inflate overloads end in bind. bind looks
 * up each descendant by ID in a fixed order, then either returns a fully populated binding or
 * throws, so no public field is null on an instance. The fields are final and set only by the
 * private constructor, so callers can read the views but cannot replace them.
 */
package br.com.dalvibex.alarmandpillreminder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.dalvibex.alarmandpillreminder.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMain24072025Binding implements ViewBinding {
  /**
   * Holds the same DrawerLayout object as activityMain, and getRoot returns this reference.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout activityMain;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RelativeLayout bannerBottomMain;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RecyclerView rvAlarms;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMain24072025Binding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout activityMain, @NonNull AppBarLayout appBarLayout,
      @NonNull RelativeLayout bannerBottomMain, @NonNull TextView hintText,
      @NonNull NavigationView navView, @NonNull RecyclerView rvAlarms, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.appBarLayout = appBarLayout;
    this.bannerBottomMain = bannerBottomMain;
    this.hintText = hintText;
    this.navView = navView;
    this.rvAlarms = rvAlarms;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMain24072025Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build the root's layout parameters from, and
    // nothing gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMain24072025Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, because the inflater is never allowed to
    // attach. Attaching happens below and needs a non-null parent when attachToParent is true,
    // otherwise addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_main_24_07_2025, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMain24072025Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is the drawer itself, so it is cast rather than searched for. A root of any other
      // type throws ClassCastException here, before any child lookup runs.
      DrawerLayout activityMain = (DrawerLayout) rootView;

      // Each step stores its ID in id before the lookup, so a break leaves id naming the first
      // absent view. For example, if app_bar_layout is found but banner_bottom_main is not, the
      // message names banner_bottom_main and the later IDs are never checked.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner_bottom_main;
      RelativeLayout bannerBottomMain = ViewBindings.findChildViewById(rootView, id);
      if (bannerBottomMain == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.navView;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.rv_alarms;
      RecyclerView rvAlarms = ViewBindings.findChildViewById(rootView, id);
      if (rvAlarms == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMain24072025Binding((DrawerLayout) rootView, activityMain, appBarLayout,
          bannerBottomMain, hintText, navView, rvAlarms, toolbar);
    }
    // Turns the numeric ID into its full resource name, so the message identifies the missing view
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
