/*
 * Binds the activity_main_toolbar_bottom layout to typed fields. The DrawerLayout root serves as
 * both rootView and activityMain. The other five views are a banner container, a hint text, a
 * navigation view, an alarm RecyclerView and a toolbar. Calling inflate parses the layout and
 * forwards the root to bind. bind resolves each child by ID and then builds the instance through
 * the private constructor. A layout lacking any of those IDs makes bind throw instead of returning
 * a binding.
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
 * ViewBinding do layout {@code activity_main_toolbar_bottom}
 * (rootView = DrawerLayout).
 */
public final class ActivityMainToolbarBottomBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView, because bind casts the root once and passes it for both.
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
   * Private; bind is the only caller, and it passes arguments already checked for null.
   */
  private ActivityMainToolbarBottomBinding(@NonNull DrawerLayout rootView,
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
  public static ActivityMainToolbarBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainToolbarBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params; the root is added to parent below, if at all, so bind
    // always works on the layout root.
    View root = inflater.inflate(R.layout.activity_main_toolbar_bottom, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainToolbarBottomBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      // A root of another type fails here with ClassCastException, before any child lookup.
      DrawerLayout activityMain = (DrawerLayout) rootView;

      // Lookups run in a fixed order and stop at the first null: with nav_view present but
      // rv_alarms and toolbar absent, only rv_alarms is reported.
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

      // Reached only after all five lookups succeeded, so no field of the result is null.
      return new ActivityMainToolbarBottomBinding((DrawerLayout) rootView, activityMain,
          bannerBottomMain, hintText, navView, rvAlarms, toolbar);
    }
    // id is the ID whose lookup returned null, for example
    // br.com.dalvibex.alarmandpillreminder:id/hint_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
