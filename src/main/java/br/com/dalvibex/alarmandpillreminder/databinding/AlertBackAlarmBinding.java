/*
 * Binds the alert_back_alarm layout: a LinearLayout root holding three buttons, a divider view, an
 * inner RelativeLayout and a title text. inflate creates the tree and defers to bind. bind checks
 * the six IDs in declaration order and stops at the first absent one. A returned binding therefore
 * always holds all six views, and the exception reports only one missing ID even when several are
 * absent.
 */
package br.com.dalvibex.alarmandpillreminder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.dalvibex.alarmandpillreminder.R;

public final class AlertBackAlarmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final RelativeLayout rLayoutMain;

  @NonNull
  public final TextView titleAlertBackAlarm;

  private AlertBackAlarmBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnNegative, @NonNull Button btnPositive, @NonNull View divider1,
      @NonNull RelativeLayout rLayoutMain, @NonNull TextView titleAlertBackAlarm) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.divider1 = divider1;
    this.rLayoutMain = rLayoutMain;
    this.titleAlertBackAlarm = titleAlertBackAlarm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBackAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent-derived layout parameters, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertBackAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater never adds the view itself. The addView below does the
    // attaching, and a null parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.alert_back_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertBackAlarmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these checks decides which ID is reported. With both btn_cancel and
      // btn_positive missing, the break happens at btn_cancel, so that name is the one in the
      // message.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_negative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.r_layout_main;
      RelativeLayout rLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (rLayoutMain == null) {
        break missingId;
      }

      id = R.id.title_alert_back_alarm;
      TextView titleAlertBackAlarm = ViewBindings.findChildViewById(rootView, id);
      if (titleAlertBackAlarm == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all six lookups, so a wrong root type only surfaces once
      // every child has been found.
      return new AlertBackAlarmBinding((LinearLayout) rootView, btnCancel, btnNegative, btnPositive,
          divider1, rLayoutMain, titleAlertBackAlarm);
    }
    // id still holds the ID that was set just before the failed lookup, and that ID is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
