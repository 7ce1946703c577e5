/*
 * Holds typed references to the views of the alarm screen layout, so callers reach each widget
 * through a field instead of looking it up by id. A caller gets an instance from inflate, which
 * inflates R.layout.activity_alarm and passes the root to bind, or calls bind directly on a root
 * it already inflated. bind resolves every required id under the root in a fixed order and only
 * then hands all results to the private constructor, so an instance exists only when every field
 * is non-null. If any lookup fails, no instance is built and a NullPointerException names the
 * first absent id.
 */
package br.com.dalvibex.alarmandpillreminder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.dalvibex.alarmandpillreminder.R;

/**
 * Implements ViewBinding so getRoot can hand back the view to attach to the screen; the class is
 * final with a private constructor, so bind is the only way an instance is created.
 */
public final class ActivityAlarmBinding implements ViewBinding {
  /**
   * The root passed to bind and returned by getRoot; it is the same object as activityAlarm,
   * because bind supplies the root for both parameters.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root view itself rather than a child: bind casts the root instead of searching for it,
   * since the child search does not examine the view it starts from.
   */
  @NonNull
  public final RelativeLayout activityAlarm;

  @NonNull
  public final RelativeLayout bannerBottomAlarm;

  @NonNull
  public final Button btnAddAction;

  @NonNull
  public final Button btnAddTime;

  @NonNull
  public final Button btnDtBegin;

  @NonNull
  public final Button btnDtEnd;

  @NonNull
  public final Button btnHora;

  @NonNull
  public final ImageView btnInfoPersistNotification;

  @NonNull
  public final ImageView btnMic;

  @NonNull
  public final ImageView btnMusic;

  @NonNull
  public final Button btnRingtone;

  @NonNull
  public final ImageView btnSpeak;

  /**
   * Declared as a Switch even though its name suggests a CheckBox, so the layout element with id
   * cb_active must be a Switch or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final Switch cbActive;

  @NonNull
  public final CheckBox cbHoliday;

  @NonNull
  public final CheckBox cbPersistNotification;

  @NonNull
  public final CheckBox cbPlayRingtone;

  @NonNull
  public final CheckBox cbTts;

  @NonNull
  public final CheckBox cbVibrate;

  /**
   * The five dividers are plain View fields, yet bind treats each as required: removing any of
   * them from the layout makes bind throw.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final EditText etFinalizarNRepeticoes;

  @NonNull
  public final EditText etNotes;

  @NonNull
  public final EditText etRepCada;

  @NonNull
  public final EditText etRepMinute;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ImageView ivBtnHoliday;

  @NonNull
  public final ImageView ivEtMic;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final LinearLayout llAdvanced;

  @NonNull
  public final LinearLayout llAdvancedInside;

  @NonNull
  public final LinearLayout llAlertAndNotification;

  @NonNull
  public final LinearLayout llBtnDtHr;

  @NonNull
  public final LinearLayout llEtTitle;

  /**
   * Bound to the resource id ll_et_title_, so a search for a resource named after this field will
   * not find it.
   */
  @NonNull
  public final LinearLayout llEtTitle1;

  @NonNull
  public final LinearLayout llFinalizar;

  @NonNull
  public final LinearLayout llHoliday;

  @NonNull
  public final LinearLayout llNotification;

  @NonNull
  public final LinearLayout llRepMonth;

  @NonNull
  public final LinearLayout llRepSemana;

  @NonNull
  public final LinearLayout llSpeak;

  @NonNull
  public final LinearLayout llSwitchActions;

  @NonNull
  public final LinearLayout llTipoRep;

  @NonNull
  public final LinearLayout llTipoRepet;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * Bound to the resource id ll_type_end1_2, whose spelling differs from this field name.
   */
  @NonNull
  public final LinearLayout llTypeEnd12;

  @NonNull
  public final RelativeLayout rlFinalizar;

  @NonNull
  public final RelativeLayout rlInsideEnd;

  /**
   * A LinearLayout despite its prefix; the declared field type, not the name, is what the view in
   * the layout must match.
   */
  @NonNull
  public final LinearLayout rlPersistNotification;

  @NonNull
  public final RelativeLayout rlRepCada;

  @NonNull
  public final Spinner spnFinalizarTipo;

  @NonNull
  public final Spinner spnTipoRep;

  @NonNull
  public final Spinner spnTypeAlert;

  @NonNull
  public final Spinner spnTypeAlertIc;

  @NonNull
  public final Spinner spnTypeMonth;

  @NonNull
  public final ScrollView svAlarm;

  /**
   * A RelativeLayout container rather than a Switch, so it has no checked state of its own despite
   * its prefix.
   */
  @NonNull
  public final RelativeLayout swtAlertAndNotification;

  @NonNull
  public final Switch swtFinalizar;

  @NonNull
  public final Switch swtRepetir;

  @NonNull
  public final Switch swtSmartActions;

  @NonNull
  public final TextView tvAlertAndNotification;

  @NonNull
  public final TextView tvBtnHora;

  @NonNull
  public final TextView tvDtInsertInfo;

  @NonNull
  public final TextView tvFinalizar;

  @NonNull
  public final TextView tvMinute;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvMonthDesc;

  @NonNull
  public final TextView tvNotes;

  @NonNull
  public final TextView tvPersistent;

  @NonNull
  public final TextView tvRecording;

  @NonNull
  public final TextView tvRepCada;

  /**
   * Called only from bind after every lookup succeeded, so each argument is already non-null; it
   * stores the references without further checks. Arguments are matched by position, and many
   * share a type (five Views, over a dozen LinearLayouts), so swapping two of them in the call in
   * bind would still compile and quietly bind the wrong view to a field.
   */
  private ActivityAlarmBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout activityAlarm,
      @NonNull RelativeLayout bannerBottomAlarm, @NonNull Button btnAddAction,
      @NonNull Button btnAddTime, @NonNull Button btnDtBegin, @NonNull Button btnDtEnd,
      @NonNull Button btnHora, @NonNull ImageView btnInfoPersistNotification,
      @NonNull ImageView btnMic, @NonNull ImageView btnMusic, @NonNull Button btnRingtone,
      @NonNull ImageView btnSpeak, @NonNull Switch cbActive, @NonNull CheckBox cbHoliday,
      @NonNull CheckBox cbPersistNotification, @NonNull CheckBox cbPlayRingtone,
      @NonNull CheckBox cbTts, @NonNull CheckBox cbVibrate, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull View divider4, @NonNull View divider5,
      @NonNull EditText etFinalizarNRepeticoes, @NonNull EditText etNotes,
      @NonNull EditText etRepCada, @NonNull EditText etRepMinute, @NonNull EditText etTitle,
      @NonNull ImageView ivBtnHoliday, @NonNull ImageView ivEtMic, @NonNull ImageView ivExpand,
      @NonNull LinearLayout llAdvanced, @NonNull LinearLayout llAdvancedInside,
      @NonNull LinearLayout llAlertAndNotification, @NonNull LinearLayout llBtnDtHr,
      @NonNull LinearLayout llEtTitle, @NonNull LinearLayout llEtTitle1,
      @NonNull LinearLayout llFinalizar, @NonNull LinearLayout llHoliday,
      @NonNull LinearLayout llNotification, @NonNull LinearLayout llRepMonth,
      @NonNull LinearLayout llRepSemana, @NonNull LinearLayout llSpeak,
      @NonNull LinearLayout llSwitchActions, @NonNull LinearLayout llTipoRep,
      @NonNull LinearLayout llTipoRepet, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout llTypeEnd12, @NonNull RelativeLayout rlFinalizar,
      @NonNull RelativeLayout rlInsideEnd, @NonNull LinearLayout rlPersistNotification,
      @NonNull RelativeLayout rlRepCada, @NonNull Spinner spnFinalizarTipo,
      @NonNull Spinner spnTipoRep, @NonNull Spinner spnTypeAlert,
      @NonNull Spinner spnTypeAlertIc, @NonNull Spinner spnTypeMonth, @NonNull ScrollView svAlarm,
      @NonNull RelativeLayout swtAlertAndNotification, @NonNull Switch swtFinalizar,
      @NonNull Switch swtRepetir, @NonNull Switch swtSmartActions,
      @NonNull TextView tvAlertAndNotification, @NonNull TextView tvBtnHora,
      @NonNull TextView tvDtInsertInfo, @NonNull TextView tvFinalizar,
      @NonNull TextView tvMinute, @NonNull TextView tvMonth, @NonNull TextView tvMonthDesc,
      @NonNull TextView tvNotes, @NonNull TextView tvPersistent, @NonNull TextView tvRecording,
      @NonNull TextView tvRepCada) {
    // rootView and activityAlarm receive the same object here, so either field can be used to
    // reach the root layout.
    this.rootView = rootView;
    this.activityAlarm = activityAlarm;
    this.bannerBottomAlarm = bannerBottomAlarm;
    this.btnAddAction = btnAddAction;
    this.btnAddTime = btnAddTime;
    this.btnDtBegin = btnDtBegin;
    this.btnDtEnd = btnDtEnd;
    this.btnHora = btnHora;
    this.btnInfoPersistNotification = btnInfoPersistNotification;
    this.btnMic = btnMic;
    this.btnMusic = btnMusic;
    this.btnRingtone = btnRingtone;
    this.btnSpeak = btnSpeak;
    this.cbActive = cbActive;
    this.cbHoliday = cbHoliday;
    this.cbPersistNotification = cbPersistNotification;
    this.cbPlayRingtone = cbPlayRingtone;
    this.cbTts = cbTts;
    this.cbVibrate = cbVibrate;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.etFinalizarNRepeticoes = etFinalizarNRepeticoes;
    this.etNotes = etNotes;
    this.etRepCada = etRepCada;
    this.etRepMinute = etRepMinute;
    this.etTitle = etTitle;
    this.ivBtnHoliday = ivBtnHoliday;
    this.ivEtMic = ivEtMic;
    this.ivExpand = ivExpand;
    this.llAdvanced = llAdvanced;
    this.llAdvancedInside = llAdvancedInside;
    this.llAlertAndNotification = llAlertAndNotification;
    this.llBtnDtHr = llBtnDtHr;
    this.llEtTitle = llEtTitle;
    this.llEtTitle1 = llEtTitle1;
    this.llFinalizar = llFinalizar;
    this.llHoliday = llHoliday;
    this.llNotification = llNotification;
    this.llRepMonth = llRepMonth;
    this.llRepSemana = llRepSemana;
    this.llSpeak = llSpeak;
    this.llSwitchActions = llSwitchActions;
    this.llTipoRep = llTipoRep;
    this.llTipoRepet = llTipoRepet;
    this.llTitle = llTitle;
    this.llTypeEnd12 = llTypeEnd12;
    this.rlFinalizar = rlFinalizar;
    this.rlInsideEnd = rlInsideEnd;
    this.rlPersistNotification = rlPersistNotification;
    this.rlRepCada = rlRepCada;
    this.spnFinalizarTipo = spnFinalizarTipo;
    this.spnTipoRep = spnTipoRep;
    this.spnTypeAlert = spnTypeAlert;
    this.spnTypeAlertIc = spnTypeAlertIc;
    this.spnTypeMonth = spnTypeMonth;
    this.svAlarm = svAlarm;
    this.swtAlertAndNotification = swtAlertAndNotification;
    this.swtFinalizar = swtFinalizar;
    this.swtRepetir = swtRepetir;
    this.swtSmartActions = swtSmartActions;
    this.tvAlertAndNotification = tvAlertAndNotification;
    this.tvBtnHora = tvBtnHora;
    this.tvDtInsertInfo = tvDtInsertInfo;
    this.tvFinalizar = tvFinalizar;
    this.tvMinute = tvMinute;
    this.tvMonth = tvMonth;
    this.tvMonthDesc = tvMonthDesc;
    this.tvNotes = tvNotes;
    this.tvPersistent = tvPersistent;
    this.tvRecording = tvRecording;
    this.tvRepCada = tvRepCada;
  }

  /**
   * Declared with a RelativeLayout return type instead of View, which the interface allows, so
   * callers can use RelativeLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes from the XML have no parent to
   * produce layout params and are not applied until the root is added somewhere.
   */
  @NonNull
  public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it
   * directly; when false, parent is used only to build the root's layout params.
   */
  @NonNull
  public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment: with true the inflater would return the parent rather
    // than the inflated root, and bind would then cast and search the parent instead of the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_alarm, parent, false);
    if (attachToParent) {
      // Attaches by hand after inflation, using the layout params the inflater derived from
      // parent; this runs before bind, so if bind then throws, the root is already a child of
      // parent.
      parent.addView(root);
    }
    // Binding the new root gives the same result as a caller calling bind itself on a root
    // inflated from this layout.
    return bind(root);
  }

  /**
   * Works on any root inflated from this layout, not only one from inflate. The root must be a
   * RelativeLayout, or the first cast throws a ClassCastException before any id is checked.
   */
  @NonNull
  public static ActivityAlarmBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed; only the failure path after the block reads it.
    int id;
    // Every failed check breaks out of this block and skips the return at its end. Falling past
    // the block therefore means some lookup returned null, and the code after it always throws.
    missingId: {
      // The root is cast rather than searched for, because findChildViewById only looks at
      // descendants and would never return the root itself.
      RelativeLayout activityAlarm = (RelativeLayout) rootView;

      // id is set before each lookup so that a failure reports the right view; a new lookup added
      // without updating id first would report the previous id instead.
      id = R.id.banner_bottom_alarm;
      // findChildViewById searches the root's descendants at any depth and returns null when no
      // descendant has the id. Its result is cast to the local's type at assignment, so a view of
      // the wrong class throws ClassCastException here rather than yielding null.
      RelativeLayout bannerBottomAlarm = ViewBindings.findChildViewById(rootView, id);
      if (bannerBottomAlarm == null) {
        break missingId;
      }

      id = R.id.btn_add_action;
      Button btnAddAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAction == null) {
        break missingId;
      }

      id = R.id.btn_add_time;
      Button btnAddTime = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTime == null) {
        break missingId;
      }

      id = R.id.btn_dt_begin;
      Button btnDtBegin = ViewBindings.findChildViewById(rootView, id);
      if (btnDtBegin == null) {
        break missingId;
      }

      id = R.id.btn_dt_end;
      Button btnDtEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnDtEnd == null) {
        break missingId;
      }

      id = R.id.btn_hora;
      Button btnHora = ViewBindings.findChildViewById(rootView, id);
      if (btnHora == null) {
        break missingId;
      }

      id = R.id.btn_info_persist_notification;
      ImageView btnInfoPersistNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnInfoPersistNotification == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first failure. If the layout lacked both
      // btn_mic and btn_music, this check fails first, the message names btn_mic, and btn_music is
      // never looked up.
      id = R.id.btn_mic;
      ImageView btnMic = ViewBindings.findChildViewById(rootView, id);
      if (btnMic == null) {
        break missingId;
      }

      id = R.id.btn_music;
      ImageView btnMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnMusic == null) {
        break missingId;
      }

      id = R.id.btn_ringtone;
      Button btnRingtone = ViewBindings.findChildViewById(rootView, id);
      if (btnRingtone == null) {
        break missingId;
      }

      id = R.id.btn_speak;
      ImageView btnSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeak == null) {
        break missingId;
      }

      // The element with this id must be a Switch, matching the field type, even though the other
      // cb_ ids here are read as CheckBox.
      id = R.id.cb_active;
      Switch cbActive = ViewBindings.findChildViewById(rootView, id);
      if (cbActive == null) {
        break missingId;
      }

      id = R.id.cb_holiday;
      CheckBox cbHoliday = ViewBindings.findChildViewById(rootView, id);
      if (cbHoliday == null) {
        break missingId;
      }

      id = R.id.cb_persist_notification;
      CheckBox cbPersistNotification = ViewBindings.findChildViewById(rootView, id);
      if (cbPersistNotification == null) {
        break missingId;
      }

      id = R.id.cb_play_ringtone;
      CheckBox cbPlayRingtone = ViewBindings.findChildViewById(rootView, id);
      if (cbPlayRingtone == null) {
        break missingId;
      }

      id = R.id.cb_tts;
      CheckBox cbTts = ViewBindings.findChildViewById(rootView, id);
      if (cbTts == null) {
        break missingId;
      }

      id = R.id.cb_vibrate;
      CheckBox cbVibrate = ViewBindings.findChildViewById(rootView, id);
      if (cbVibrate == null) {
        break missingId;
      }

      // Dividers are checked like every other view, so a layout that drops one of them fails here
      // even though they carry no input.
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.et_finalizar_n_repeticoes;
      EditText etFinalizarNRepeticoes = ViewBindings.findChildViewById(rootView, id);
      if (etFinalizarNRepeticoes == null) {
        break missingId;
      }

      id = R.id.et_notes;
      EditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.et_rep_cada;
      EditText etRepCada = ViewBindings.findChildViewById(rootView, id);
      if (etRepCada == null) {
        break missingId;
      }

      id = R.id.et_rep_minute;
      EditText etRepMinute = ViewBindings.findChildViewById(rootView, id);
      if (etRepMinute == null) {
        break missingId;
      }

      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.iv_btn_holiday;
      ImageView ivBtnHoliday = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnHoliday == null) {
        break missingId;
      }

      id = R.id.iv_et_mic;
      ImageView ivEtMic = ViewBindings.findChildViewById(rootView, id);
      if (ivEtMic == null) {
        break missingId;
      }

      id = R.id.iv_expand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ll_advanced;
      LinearLayout llAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (llAdvanced == null) {
        break missingId;
      }

      id = R.id.ll_advanced_inside;
      LinearLayout llAdvancedInside = ViewBindings.findChildViewById(rootView, id);
      if (llAdvancedInside == null) {
        break missingId;
      }

      id = R.id.ll_alert_and_notification;
      LinearLayout llAlertAndNotification = ViewBindings.findChildViewById(rootView, id);
      if (llAlertAndNotification == null) {
        break missingId;
      }

      id = R.id.ll_btn_dt_hr;
      LinearLayout llBtnDtHr = ViewBindings.findChildViewById(rootView, id);
      if (llBtnDtHr == null) {
        break missingId;
      }

      id = R.id.ll_et_title;
      LinearLayout llEtTitle = ViewBindings.findChildViewById(rootView, id);
      if (llEtTitle == null) {
        break missingId;
      }

      // The trailing underscore in this resource id is what the field llEtTitle1 is bound to;
      // ll_et_title above is a separate view.
      id = R.id.ll_et_title_;
      LinearLayout llEtTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (llEtTitle1 == null) {
        break missingId;
      }

      id = R.id.ll_finalizar;
      LinearLayout llFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (llFinalizar == null) {
        break missingId;
      }

      id = R.id.ll_holiday;
      LinearLayout llHoliday = ViewBindings.findChildViewById(rootView, id);
      if (llHoliday == null) {
        break missingId;
      }

      id = R.id.ll_notification;
      LinearLayout llNotification = ViewBindings.findChildViewById(rootView, id);
      if (llNotification == null) {
        break missingId;
      }

      id = R.id.ll_rep_month;
      LinearLayout llRepMonth = ViewBindings.findChildViewById(rootView, id);
      if (llRepMonth == null) {
        break missingId;
      }

      id = R.id.ll_rep_semana;
      LinearLayout llRepSemana = ViewBindings.findChildViewById(rootView, id);
      if (llRepSemana == null) {
        break missingId;
      }

      id = R.id.ll_speak;
      LinearLayout llSpeak = ViewBindings.findChildViewById(rootView, id);
      if (llSpeak == null) {
        break missingId;
      }

      id = R.id.ll_switch_actions;
      LinearLayout llSwitchActions = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchActions == null) {
        break missingId;
      }

      id = R.id.ll_tipo_rep;
      LinearLayout llTipoRep = ViewBindings.findChildViewById(rootView, id);
      if (llTipoRep == null) {
        break missingId;
      }

      id = R.id.ll_tipo_repet;
      LinearLayout llTipoRepet = ViewBindings.findChildViewById(rootView, id);
      if (llTipoRepet == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      // The resource id ll_type_end1_2 feeds the field llTypeEnd12; renaming either the id or the
      // field means updating this pair together.
      id = R.id.ll_type_end1_2;
      LinearLayout llTypeEnd12 = ViewBindings.findChildViewById(rootView, id);
      if (llTypeEnd12 == null) {
        break missingId;
      }

      id = R.id.rl_finalizar;
      RelativeLayout rlFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (rlFinalizar == null) {
        break missingId;
      }

      id = R.id.rl_inside_end;
      RelativeLayout rlInsideEnd = ViewBindings.findChildViewById(rootView, id);
      if (rlInsideEnd == null) {
        break missingId;
      }

      // The view with id rl_persist_notification is read as a LinearLayout, so changing it to a
      // RelativeLayout in the layout would make this assignment throw.
      id = R.id.rl_persist_notification;
      LinearLayout rlPersistNotification = ViewBindings.findChildViewById(rootView, id);
      if (rlPersistNotification == null) {
        break missingId;
      }

      id = R.id.rl_rep_cada;
      RelativeLayout rlRepCada = ViewBindings.findChildViewById(rootView, id);
      if (rlRepCada == null) {
        break missingId;
      }

      id = R.id.spn_finalizar_tipo;
      Spinner spnFinalizarTipo = ViewBindings.findChildViewById(rootView, id);
      if (spnFinalizarTipo == null) {
        break missingId;
      }

      id = R.id.spn_tipo_rep;
      Spinner spnTipoRep = ViewBindings.findChildViewById(rootView, id);
      if (spnTipoRep == null) {
        break missingId;
      }

      id = R.id.spn_type_alert;
      Spinner spnTypeAlert = ViewBindings.findChildViewById(rootView, id);
      if (spnTypeAlert == null) {
        break missingId;
      }

      id = R.id.spn_type_alert_ic;
      Spinner spnTypeAlertIc = ViewBindings.findChildViewById(rootView, id);
      if (spnTypeAlertIc == null) {
        break missingId;
      }

      id = R.id.spn_type_month;
      Spinner spnTypeMonth = ViewBindings.findChildViewById(rootView, id);
      if (spnTypeMonth == null) {
        break missingId;
      }

      // The scroll container is looked up like any child, so bind relies on it being below the
      // root and not being the root itself.
      id = R.id.sv_alarm;
      ScrollView svAlarm = ViewBindings.findChildViewById(rootView, id);
      if (svAlarm == null) {
        break missingId;
      }

      // This id names a RelativeLayout container; the switch-like controls are bound separately as
      // swtFinalizar, swtRepetir and swtSmartActions.
      id = R.id.swt_alert_and_notification;
      RelativeLayout swtAlertAndNotification = ViewBindings.findChildViewById(rootView, id);
      if (swtAlertAndNotification == null) {
        break missingId;
      }

      id = R.id.swt_finalizar;
      Switch swtFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (swtFinalizar == null) {
        break missingId;
      }

      id = R.id.swt_repetir;
      Switch swtRepetir = ViewBindings.findChildViewById(rootView, id);
      if (swtRepetir == null) {
        break missingId;
      }

      id = R.id.swt_smart_actions;
      Switch swtSmartActions = ViewBindings.findChildViewById(rootView, id);
      if (swtSmartActions == null) {
        break missingId;
      }

      id = R.id.tv_alert_and_notification;
      TextView tvAlertAndNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertAndNotification == null) {
        break missingId;
      }

      id = R.id.tv_btn_hora;
      TextView tvBtnHora = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnHora == null) {
        break missingId;
      }

      id = R.id.tv_dt_insert_info;
      TextView tvDtInsertInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDtInsertInfo == null) {
        break missingId;
      }

      id = R.id.tv_finalizar;
      TextView tvFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (tvFinalizar == null) {
        break missingId;
      }

      id = R.id.tv_minute;
      TextView tvMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_month_desc;
      TextView tvMonthDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthDesc == null) {
        break missingId;
      }

      id = R.id.tv_notes;
      TextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      id = R.id.tv_persistent;
      TextView tvPersistent = ViewBindings.findChildViewById(rootView, id);
      if (tvPersistent == null) {
        break missingId;
      }

      id = R.id.tv_recording;
      TextView tvRecording = ViewBindings.findChildViewById(rootView, id);
      if (tvRecording == null) {
        break missingId;
      }

      // Last lookup; once it passes, every local holds a non-null view of the declared type and
      // control falls through to the constructor call.
      id = R.id.tv_rep_cada;
      TextView tvRepCada = ViewBindings.findChildViewById(rootView, id);
      if (tvRepCada == null) {
        break missingId;
      }

      // Reached only when all checks passed. The root is cast again for the rootView parameter;
      // that cast cannot fail here, since the same cast already succeeded at the start of the
      // block.
      return new ActivityAlarmBinding((RelativeLayout) rootView, activityAlarm, bannerBottomAlarm,
          btnAddAction, btnAddTime, btnDtBegin, btnDtEnd, btnHora, btnInfoPersistNotification,
          btnMic, btnMusic, btnRingtone, btnSpeak, cbActive, cbHoliday, cbPersistNotification,
          cbPlayRingtone, cbTts, cbVibrate, divider1, divider2, divider3, divider4, divider5,
          etFinalizarNRepeticoes, etNotes, etRepCada, etRepMinute, etTitle, ivBtnHoliday, ivEtMic,
          ivExpand, llAdvanced, llAdvancedInside, llAlertAndNotification, llBtnDtHr, llEtTitle,
          llEtTitle1, llFinalizar, llHoliday, llNotification, llRepMonth, llRepSemana, llSpeak,
          llSwitchActions, llTipoRep, llTipoRepet, llTitle, llTypeEnd12, rlFinalizar, rlInsideEnd,
          rlPersistNotification, rlRepCada, spnFinalizarTipo, spnTipoRep, spnTypeAlert,
          spnTypeAlertIc, spnTypeMonth, svAlarm, swtAlertAndNotification, swtFinalizar, swtRepetir,
          swtSmartActions, tvAlertAndNotification, tvBtnHora, tvDtInsertInfo, tvFinalizar,
          tvMinute, tvMonth, tvMonthDesc, tvNotes, tvPersistent, tvRecording, tvRepCada);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so a failure on
    // btn_mic reports a name ending in id/btn_mic instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked exception, so callers need no try block; binding fails at once rather
    // than leaving a null field to fail later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
