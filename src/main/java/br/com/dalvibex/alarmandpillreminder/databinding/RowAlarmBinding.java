/*
 * Holds typed references to the views of the row_alarm layout. Both inflate overloads end in bind.
 * The two-argument inflate can add the new view to a parent. bind looks up each required child by
 * id in a fixed order and stops at the first one that is absent, throwing a NullPointerException
 * that names that resource. The root LinearLayout is exposed twice, through getRoot and through
 * llRowMain, because the root itself is what carries that id.
 */
package br.com.dalvibex.alarmandpillreminder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.dalvibex.alarmandpillreminder.R;

public final class RowAlarmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHoliday;

  @NonNull
  public final LinearLayout llLegend;

  @NonNull
  public final LinearLayout llNext;

  @NonNull
  public final LinearLayout llRowAlarm;

  /**
   * The same object as rootView: bind casts the root itself instead of searching for a child.
   */
  @NonNull
  public final LinearLayout llRowMain;

  @NonNull
  public final RelativeLayout rlLine2;

  @NonNull
  public final Switch swtAtivo;

  @NonNull
  public final TextView tvEmoji;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvRepetitions;

  @NonNull
  public final TextView tvTitle;

  private RowAlarmBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHoliday,
      @NonNull LinearLayout llLegend, @NonNull LinearLayout llNext, @NonNull LinearLayout llRowAlarm,
      @NonNull LinearLayout llRowMain, @NonNull RelativeLayout rlLine2, @NonNull Switch swtAtivo,
      @NonNull TextView tvEmoji, @NonNull TextView tvHour, @NonNull TextView tvNext,
      @NonNull TextView tvRepetitions, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivHoliday = ivHoliday;
    this.llLegend = llLegend;
    this.llNext = llNext;
    this.llRowAlarm = llRowAlarm;
    this.llRowMain = llRowMain;
    this.rlLine2 = rlLine2;
    this.swtAtivo = swtAtivo;
    this.tvEmoji = tvEmoji;
    this.tvHour = tvHour;
    this.tvNext = tvNext;
    this.tvRepetitions = tvRepetitions;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any container, and the
    // view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attachToRoot
    // is false. Attaching happens only through the explicit addView below, so passing true with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.row_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAlarmBinding bind(@NonNull View rootView) {
    // Keeps the id of the most recent lookup, so the code after the labelled block can report
    // which view was missing.
    int id;
    // Every failed lookup breaks out of this block to the throw below; reaching the return means
    // all eleven children were found.
    missingId: {
      id = R.id.iv_holiday;
      ImageView ivHoliday = ViewBindings.findChildViewById(rootView, id);
      if (ivHoliday == null) {
        break missingId;
      }

      id = R.id.ll_legend;
      LinearLayout llLegend = ViewBindings.findChildViewById(rootView, id);
      if (llLegend == null) {
        break missingId;
      }

      id = R.id.ll_next;
      LinearLayout llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      id = R.id.ll_row_alarm;
      LinearLayout llRowAlarm = ViewBindings.findChildViewById(rootView, id);
      if (llRowAlarm == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      LinearLayout llRowMain = (LinearLayout) rootView;

      id = R.id.rl_line_2;
      RelativeLayout rlLine2 = ViewBindings.findChildViewById(rootView, id);
      if (rlLine2 == null) {
        break missingId;
      }

      id = R.id.swt_ativo;
      Switch swtAtivo = ViewBindings.findChildViewById(rootView, id);
      if (swtAtivo == null) {
        break missingId;
      }

      id = R.id.tv_emoji;
      TextView tvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvEmoji == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_repetitions;
      TextView tvRepetitions = ViewBindings.findChildViewById(rootView, id);
      if (tvRepetitions == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new RowAlarmBinding((LinearLayout) rootView, ivHoliday, llLegend, llNext, llRowAlarm,
          llRowMain, rlLine2, swtAtivo, tvEmoji, tvHour, tvNext, tvRepetitions, tvTitle);
    }
    // getResourceName turns the numeric id back into its package:type/name form, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
