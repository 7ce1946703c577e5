/*
 * Gives typed access to the four child views of the z_action_change_volume layout, whose root is a
 * LinearLayout. inflate builds the view tree, optionally adds it to a parent, and passes it to
 * bind. bind fetches the children in declaration order and throws on the first missing id, so a
 * returned binding always has every field set.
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

public final class ZActionChangeVolumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMinus;

  /**
   * Typed as plain View, so any widget carrying divider_volume satisfies the lookup.
   */
  @NonNull
  public final View dividerVolume;

  @NonNull
  public final Spinner spnVolume;

  @NonNull
  public final TextView tvChangeVolume;

  private ZActionChangeVolumeBinding(@NonNull LinearLayout rootView, @NonNull Button btnMinus,
      @NonNull View dividerVolume, @NonNull Spinner spnVolume, @NonNull TextView tvChangeVolume) {
    this.rootView = rootView;
    this.btnMinus = btnMinus;
    this.dividerVolume = dividerVolume;
    this.spnVolume = spnVolume;
    this.tvChangeVolume = tvChangeVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZActionChangeVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZActionChangeVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Params come from the parent, but attaching is left to the addView call below. A true
    // attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.z_action_change_volume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZActionChangeVolumeBinding bind(@NonNull View rootView) {
    // Records the id being looked up, so the error path after the block can name it.
    int id;
    // Leaving this block early means one lookup returned null; falling off the end never happens
    // because the last statement returns.
    missingId: {
      id = R.id.btn_minus;
      Button btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.divider_volume;
      View dividerVolume = ViewBindings.findChildViewById(rootView, id);
      if (dividerVolume == null) {
        break missingId;
      }

      id = R.id.spn_volume;
      Spinner spnVolume = ViewBindings.findChildViewById(rootView, id);
      if (spnVolume == null) {
        break missingId;
      }

      id = R.id.tv_change_volume;
      TextView tvChangeVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeVolume == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ZActionChangeVolumeBinding((LinearLayout) rootView, btnMinus, dividerVolume,
          spnVolume, tvChangeVolume);
    }
    // Reached only after a break; id then holds the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
