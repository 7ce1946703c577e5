/*
 * Holds typed references to the views of the activity_alert layout, so callers can reach them
 * without repeated lookups. Either inflate overload parses the layout and passes the root to bind.
 * bind finds each child by ID and only then calls the private constructor. bind can also wrap a
 * tree that was inflated elsewhere. All fields are final and set once, and if any listed ID is
 * absent, bind throws rather than returning a partial binding.
 */
package br.com.dalvibex.alarmandpillreminder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.dalvibex.alarmandpillreminder.R;

/**
 * ViewBinding do layout {@code activity_alert}.
 */
public final class ActivityAlertBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; rlAlert refers to this same object because
   * bind passes the one cast view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAdiarAlert;

  @NonNull
  public final Button btnCancelAdiar;

  @NonNull
  public final Button btnMuteAlert;

  @NonNull
  public final Button btnPlus10;

  @NonNull
  public final Button btnStopAlert;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivNotes;

  @NonNull
  public final ImageView ivRemoveAds;

  @NonNull
  public final LinearLayout llAdiar;

  @NonNull
  public final LinearLayout llBtnStop;

  @NonNull
  public final LinearLayout llDelay;

  /**
   * Not a looked-up child: bind sets it to the root view itself by cast, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlAlert;

  @NonNull
  public final RelativeLayout rlBannerTop;

  @NonNull
  public final TextView tvAdiarTimer;

  @NonNull
  public final TextView tvAlertExecution;

  @NonNull
  public final TextView tvAlertHour;

  @NonNull
  public final TextView tvAlertName;

  @NonNull
  public final TextView tvAlertNow;

  @NonNull
  public final TextView tvDelayMoment;

  /**
   * Private, so instances come only through bind, which has already null-checked every argument.
   * The parameter order must match the argument order in bind's return statement: many parameters
   * share a type, so a swapped pair would still compile but bind the wrong views.
   */
  private ActivityAlertBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAdiarAlert,
      @NonNull Button btnCancelAdiar, @NonNull Button btnMuteAlert, @NonNull Button btnPlus10,
      @NonNull Button btnStopAlert, @NonNull ImageView ivMore, @NonNull ImageView ivNotes,
      @NonNull ImageView ivRemoveAds, @NonNull LinearLayout llAdiar,
      @NonNull LinearLayout llBtnStop, @NonNull LinearLayout llDelay,
      @NonNull RelativeLayout rlAlert, @NonNull RelativeLayout rlBannerTop,
      @NonNull TextView tvAdiarTimer, @NonNull TextView tvAlertExecution,
      @NonNull TextView tvAlertHour, @NonNull TextView tvAlertName, @NonNull TextView tvAlertNow,
      @NonNull TextView tvDelayMoment) {
    this.rootView = rootView;
    this.btnAdiarAlert = btnAdiarAlert;
    this.btnCancelAdiar = btnCancelAdiar;
    this.btnMuteAlert = btnMuteAlert;
    this.btnPlus10 = btnPlus10;
    this.btnStopAlert = btnStopAlert;
    this.ivMore = ivMore;
    this.ivNotes = ivNotes;
    this.ivRemoveAds = ivRemoveAds;
    this.llAdiar = llAdiar;
    this.llBtnStop = llBtnStop;
    this.llDelay = llDelay;
    this.rlAlert = rlAlert;
    this.rlBannerTop = rlBannerTop;
    this.tvAdiarTimer = tvAdiarTimer;
    this.tvAlertExecution = tvAlertExecution;
    this.tvAlertHour = tvAlertHour;
    this.tvAlertName = tvAlertName;
    this.tvAlertNow = tvAlertNow;
    this.tvDelayMoment = tvDelayMoment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached; the caller must attach it, for example through setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. parent is passed only so the
    // inflater can build layout params suited to it. Attaching is done below, so bind receives the
    // layout root in both cases.
    View root = inflater.inflate(R.layout.activity_alert, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the listed IDs and whose root is a RelativeLayout. A root
   * of another type fails with ClassCastException at the casts, not with the missing-view message.
   */
  @NonNull
  public static ActivityAlertBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by ID.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code after it; only the
    // return inside the block avoids the throw. Lookups run in field-name order, so if both
    // iv_notes and tv_alert_name are absent, the message names iv_notes.
    missingId: {
      id = R.id.btn_adiar_alert;
      Button btnAdiarAlert = ViewBindings.findChildViewById(rootView, id);
      if (btnAdiarAlert == null) {
        break missingId;
      }

      id = R.id.btn_cancel_adiar;
      Button btnCancelAdiar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelAdiar == null) {
        break missingId;
      }

      id = R.id.btn_mute_alert;
      Button btnMuteAlert = ViewBindings.findChildViewById(rootView, id);
      if (btnMuteAlert == null) {
        break missingId;
      }

      id = R.id.btn_plus_10;
      Button btnPlus10 = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus10 == null) {
        break missingId;
      }

      id = R.id.btn_stop_alert;
      Button btnStopAlert = ViewBindings.findChildViewById(rootView, id);
      if (btnStopAlert == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_notes;
      ImageView ivNotes = ViewBindings.findChildViewById(rootView, id);
      if (ivNotes == null) {
        break missingId;
      }

      id = R.id.iv_remove_ads;
      ImageView ivRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveAds == null) {
        break missingId;
      }

      id = R.id.ll_adiar;
      LinearLayout llAdiar = ViewBindings.findChildViewById(rootView, id);
      if (llAdiar == null) {
        break missingId;
      }

      id = R.id.ll_btn_stop;
      LinearLayout llBtnStop = ViewBindings.findChildViewById(rootView, id);
      if (llBtnStop == null) {
        break missingId;
      }

      id = R.id.ll_delay;
      LinearLayout llDelay = ViewBindings.findChildViewById(rootView, id);
      if (llDelay == null) {
        break missingId;
      }

      // The root is cast rather than searched for. With a root of another type, this line throws
      // ClassCastException after the first eleven lookups have succeeded.
      RelativeLayout rlAlert = (RelativeLayout) rootView;

      id = R.id.rl_banner_top;
      RelativeLayout rlBannerTop = ViewBindings.findChildViewById(rootView, id);
      if (rlBannerTop == null) {
        break missingId;
      }

      id = R.id.tv_adiar_timer;
      TextView tvAdiarTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvAdiarTimer == null) {
        break missingId;
      }

      id = R.id.tv_alert_execution;
      TextView tvAlertExecution = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertExecution == null) {
        break missingId;
      }

      id = R.id.tv_alert_hour;
      TextView tvAlertHour = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertHour == null) {
        break missingId;
      }

      id = R.id.tv_alert_name;
      TextView tvAlertName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertName == null) {
        break missingId;
      }

      id = R.id.tv_alert_now;
      TextView tvAlertNow = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertNow == null) {
        break missingId;
      }

      id = R.id.tv_delay_moment;
      TextView tvDelayMoment = ViewBindings.findChildViewById(rootView, id);
      if (tvDelayMoment == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null, which is what makes the @NonNull
      // field annotations hold.
      return new ActivityAlertBinding((RelativeLayout) rootView, btnAdiarAlert, btnCancelAdiar,
          btnMuteAlert, btnPlus10, btnStopAlert, ivMore, ivNotes, ivRemoveAds, llAdiar, llBtnStop,
          llDelay, rlAlert, rlBannerTop, tvAdiarTimer, tvAlertExecution, tvAlertHour, tvAlertName,
          tvAlertNow, tvDelayMoment);
    }
    // getResourceName gives the form package:type/entry, for example
    // br.com.dalvibex.alarmandpillreminder:id/tv_alert_name, and that text ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout and binding that are out of step fail here, at bind time, instead of with a null
    // field at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
