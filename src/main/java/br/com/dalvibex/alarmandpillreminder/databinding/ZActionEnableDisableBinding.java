/*
 * Gives typed access to a button, a divider, a spinner and a text view inside the
 * z_action_enable_disable layout. inflate builds the tree, optionally adds it to a parent, then
 * calls bind. bind resolves each child by id and fails fast with a NullPointerException naming the
 * first absent one.
 */
package br.com.dalvibex.alarmandpillreminder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.dalvibex.alarmandpillreminder.R;

public final class ZActionEnableDisableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMinus;

  /**
   * Declared as View, so the divider's concrete widget type does not matter to the lookup.
   */
  @NonNull
  public final View dividerEnable;

  @NonNull
  public final Spinner spnEnable;

  @NonNull
  public final TextView tvText;

  private ZActionEnableDisableBinding(@NonNull LinearLayout rootView, @NonNull Button btnMinus,
      @NonNull View dividerEnable, @NonNull Spinner spnEnable, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.btnMinus = btnMinus;
    this.dividerEnable = dividerEnable;
    this.spnEnable = spnEnable;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZActionEnableDisableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZActionEnableDisableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attachToRoot is false and attaching is done manually. A null
    // parent with attachToParent true therefore throws.
    View root = inflater.inflate(R.layout.z_action_enable_disable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZActionEnableDisableBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup skips the constructor and lands on the throw with id still set.
    missingId: {
      // btn_minus also appears in the volume layout. Each bind searches only below its own root,
      // so the shared id does not clash.
      id = R.id.btn_minus;
      Button btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.divider_enable;
      View dividerEnable = ViewBindings.findChildViewById(rootView, id);
      if (dividerEnable == null) {
        break missingId;
      }

      id = R.id.spn_enable;
      Spinner spnEnable = ViewBindings.findChildViewById(rootView, id);
      if (spnEnable == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // ClassCastException results if the root view is not a LinearLayout.
      return new ZActionEnableDisableBinding((LinearLayout) rootView, btnMinus, dividerEnable,
          spnEnable, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
