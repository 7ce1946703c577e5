/*
 * Gives typed access to the ten views of the activity_backup layout: two buttons, two check boxes,
 * a divider, a progress bar and four text views. Either inflate overload inflates the layout and
 * passes the root to bind. bind looks up every child by ID and builds the binding through the
 * private constructor. bind can also wrap a tree inflated elsewhere, as long as that tree contains
 * all ten IDs and its root is a ScrollView.
 */
package br.com.dalvibex.alarmandpillreminder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.dalvibex.alarmandpillreminder.R;

/**
 * ViewBinding do layout {@code activity_backup} — botões de backup/
 * restore, CheckBoxes de opções, status e progress.
 *
 * Retorna {@link ScrollView} como root.
 */
public final class ActivityBackupBinding implements ViewBinding {
  /**
   * No public field refers to the root; getRoot is the only way to reach it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnBackup;

  @NonNull
  public final Button btnRestore;

  @NonNull
  public final CheckBox cbOnlyActive;

  @NonNull
  public final CheckBox cbOverwrite;

  /**
   * Typed as a plain View, so the lookup accepts whatever view class carries the divider1 ID.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final ProgressBar pbRestoring;

  @NonNull
  public final TextView tvBackup;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvRestoreHelp;

  @NonNull
  public final TextView tvRestoring;

  /**
   * Stores arguments as given; bind has already checked each one for null before calling.
   */
  private ActivityBackupBinding(@NonNull ScrollView rootView, @NonNull Button btnBackup,
      @NonNull Button btnRestore, @NonNull CheckBox cbOnlyActive, @NonNull CheckBox cbOverwrite,
      @NonNull View divider1, @NonNull ProgressBar pbRestoring, @NonNull TextView tvBackup,
      @NonNull TextView tvRestore, @NonNull TextView tvRestoreHelp, @NonNull TextView tvRestoring) {
    this.rootView = rootView;
    this.btnBackup = btnBackup;
    this.btnRestore = btnRestore;
    this.cbOnlyActive = cbOnlyActive;
    this.cbOverwrite = cbOverwrite;
    this.divider1 = divider1;
    this.pbRestoring = pbRestoring;
    this.tvBackup = tvBackup;
    this.tvRestore = tvRestore;
    this.tvRestoreHelp = tvRestoreHelp;
    this.tvRestoring = tvRestoring;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no layout params from a parent; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that parent
    // without adding it; the addView call below does the attaching.
    View root = inflater.inflate(R.layout.activity_backup, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a ScrollView passes every lookup and then fails with ClassCastException at
   * the return, not with the missing-view message.
   */
  @NonNull
  public static ActivityBackupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by ID.
    int id;
    // Lookups stop at the first null, in field-name order: with cb_overwrite and tv_backup both
    // missing, only cb_overwrite is reported.
    missingId: {
      id = R.id.btn_backup;
      Button btnBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnBackup == null) {
        break missingId;
      }

      id = R.id.btn_restore;
      Button btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.cb_only_active;
      CheckBox cbOnlyActive = ViewBindings.findChildViewById(rootView, id);
      if (cbOnlyActive == null) {
        break missingId;
      }

      id = R.id.cb_overwrite;
      CheckBox cbOverwrite = ViewBindings.findChildViewById(rootView, id);
      if (cbOverwrite == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.pb_restoring;
      ProgressBar pbRestoring = ViewBindings.findChildViewById(rootView, id);
      if (pbRestoring == null) {
        break missingId;
      }

      id = R.id.tv_backup;
      TextView tvBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvBackup == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tv_restore_help;
      TextView tvRestoreHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreHelp == null) {
        break missingId;
      }

      id = R.id.tv_restoring;
      TextView tvRestoring = ViewBindings.findChildViewById(rootView, id);
      if (tvRestoring == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded, so every field passed to the constructor is
      // non-null.
      return new ActivityBackupBinding((ScrollView) rootView, btnBackup, btnRestore, cbOnlyActive,
          cbOverwrite, divider1, pbRestoring, tvBackup, tvRestore, tvRestoreHelp, tvRestoring);
    }
    // id is the last ID assigned before the break, i.e. the one whose lookup returned null, for
    // example br.com.dalvibex.alarmandpillreminder:id/tv_restoring.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps every public field of a returned binding non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
