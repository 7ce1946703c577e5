/*
 * Gives typed access to the activity_main layout. Its DrawerLayout root is exposed both by getRoot
 * and by activityMain. Its five children are a bottom banner container, a hint text, a navigation
 * view, an alarm RecyclerView and a toolbar. inflate parses the layout and hands the root to bind.
 * bind casts the root, looks up the other five views by ID, and builds the binding through the
 * private constructor only if all are found.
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
 * ViewBinding do layout {@code activity_main}.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView, since bind sets both from the one cast root.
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
   * Private: instances come only from bind, after its null checks.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout activityMain,
      @NonNull RelativeLayout bannerBottomMain, @NonNull TextView hintText,
      @NonNull NavigationView navView, @NonNull RecyclerView rvAlarms, @NonNull Toolbar toolbar) {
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
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind always receives the layout root; parent, when given,
    // only supplies layout params, and attaching is done below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a DrawerLayout throws
      // ClassCastException before the missing-view check can run.
      DrawerLayout activityMain = (DrawerLayout) rootView;

      // Lookups stop at the first null in this order: if both hint_text and toolbar are absent,
      // only hint_text is reported.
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

      // Reached only when all five lookups returned non-null.
      return new ActivityMainBinding((DrawerLayout) rootView, activityMain, bannerBottomMain,
          hintText, navView, rvAlarms, toolbar);
    }
    // id names the lookup that returned null, for example
    // br.com.dalvibex.alarmandpillreminder:id/rv_alarms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
