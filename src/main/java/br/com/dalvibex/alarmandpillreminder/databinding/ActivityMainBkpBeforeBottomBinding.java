/*
 * Binds the activity_main_bkp_before_bottom layout. Its DrawerLayout root is kept both as rootView
 * and as activityMain. Its five children, found by ID, are a bottom banner container, a hint text,
 * a navigation view, an alarm list and a toolbar. The inflate overloads parse that layout and pass
 * its root to bind. bind checks every child for null and only then calls the private constructor.
 * It looks up the same IDs, in the same order, as ActivityMainBinding.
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

import com.google.android.material.navigation.NavigationView;

/**
 * ViewBinding do layout {@code activity_main_bkp_before_bottom}.
 * Mesma estrutura do {@link ActivityMainToolbarBottomBinding}.
 */
public final class ActivityMainBkpBeforeBottomBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Refers to the root itself; bind assigns it from the cast root, not from a lookup.
   */
  @NonNull
  public final DrawerLayout activityMain;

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

  /**
   * Private, so a binding exists only after bind has found every view.
   */
  private ActivityMainBkpBeforeBottomBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout activityMain, @NonNull RelativeLayout bannerBottomMain,
      @NonNull TextView hintText, @NonNull NavigationView navView, @NonNull RecyclerView rvAlarms,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityMain = activityMain;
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
  public static ActivityMainBkpBeforeBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no container layout params; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBkpBeforeBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only shapes the root's layout params, and
    // attachment happens below, so bind always gets the layout root.
    View root = inflater.inflate(R.layout.activity_main_bkp_before_bottom, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere, provided its root is a DrawerLayout and it contains all
   * five child IDs.
   */
  @NonNull
  public static ActivityMainBkpBeforeBottomBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      // Cast first, so a root of the wrong type throws ClassCastException before any ID is
      // checked.
      DrawerLayout activityMain = (DrawerLayout) rootView;

      // Each failed lookup leaves id set to the missing ID: if banner_bottom_main is absent, the
      // later IDs are never checked and banner_bottom_main is reported.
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

      // Reached only when every lookup returned a view.
      return new ActivityMainBkpBeforeBottomBinding((DrawerLayout) rootView, activityMain,
          bannerBottomMain, hintText, navView, rvAlarms, toolbar);
    }
    // id still holds the ID that failed, for example
    // br.com.dalvibex.alarmandpillreminder:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
