/*
 * Edits a single alarm: onCreate binds the form, loads the alarm with its extra execution times,
 * recorded or imported audios and smart actions through DatabaseManager, and copies them into
 * widgets. The form state lives in shared fields (hour, minute, dateIni, dateEnd, listExecutions,
 * audioList, actionList, toggleButtonList), which getAlarm turns back into a fresh Alarm whenever
 * a preview, comparison or save is needed. executions() expands that state into concrete calendar
 * entries for the schedule preview. saveAlarm validates, writes the alarm and replaces its child
 * rows, then hands the alarm to AlarmDefinitions and showNotifBefore. The static members
 * deleteAlarm, notifyBefore, showNotifBefore and getNextOrLastExecMessage need only a Context, so
 * they can be called without this screen. Order matters in onCreate: views are bound first, the
 * weekday toggles exist before setViewsById checks them, and the date pickers are built after
 * dateIni and dateEnd are loaded.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import br.com.dalvibex.alarmandpillreminder.Util.AdOperation;
import br.com.dalvibex.alarmandpillreminder.Util.BillOperations;
import br.com.dalvibex.alarmandpillreminder.Util.RedefineAllAlarms;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Action;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Audio;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Execution;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Holiday;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class AlarmActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {
    /**
     * Set in onCreate from getSupportFragmentManager and used by timePicker to show the main time
     * dialog. Because it is static, it holds the manager of the most recently created instance.
     */
    static FragmentManager fm;
    /**
     * Intent extra key. notifyBefore puts true under it in the notification's content intent, and
     * onCreate reads it to open the next-execution dialog at once.
     */
    private static final String SHOW_NEXT = "SHOW_NEXT";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: OPEN_MP3 for
     * the audio file picker, and recCodNote and recCodTitle for speech recognition into the notes
     * or the title. The ringtone picker uses the literal 5 instead.
     */
    private static final int OPEN_MP3 = 13;
    private static final int recCodNote = 123;
    private static final int recCodTitle = 124;
    /**
     * Positions of the repetition-type spinner, compared with spnTypeRep.getSelectedItemPosition()
     * in executions, numPickRep and visibilityDefinitions. They must follow the order of that
     * spinner's entries.
     */
    public static final int REP_HORA = 0;
    public static final int REP_DIA = 1;
    public static final int REP_SEMANA = 2;
    public static final int REP_MES = 3;
    public static final int REP_ANO = 4;
    /**
     * Positions of the finalization-type spinner: end after a number of days, after a number of
     * executions, or on the date held in dateEnd.
     */
    public static final int endDia = 0;
    public static final int endExec = 1;
    public static final int endOnDay = 2;
    public static final int REP_MINUTE = 5;
    /**
     * Tag of the per-alarm "notify before" notification. Each one uses the alarm id as its
     * notification id, and the group summary uses id -1 under the same tag.
     */
    public static final String TAG_NOTIFICATION_BEFORE = "notification_before";
    /**
     * Default for the show_notif_before preference, which showNotifBefore parses to an int. The
     * value 0 turns the notice off, 7 shows it whenever a next execution exists, and any other
     * value is a number of hours before the execution.
     */
    public static final String NOTIFICATION_BEFORE_DEFAULT = "3";
    public static final String GROUP_NOTIFICATION_BEFORE = "group_notification_before";
    Button btnDtBegin,btnDtEnd, btnHora, btnAddTime, btnRingTone, btnAddAction;
    CheckBox cbVibrate, cbTTS, cbPersistNotification, cbPlayRingtone, cbPlayOnHoliday;
    TextView tvNotes, tvDtInsert, tvPersistent, tvMinute;
    /**
     * Time of day of the alarm's main execution. onCreate replaces the 8:00 default with the next
     * whole minute, and setViewsById replaces it with the stored alarm's values.
     */
    public int hour=8, minute=0;
    List<Execution> listExecutions = new ArrayList<>();
    /**
     * dateIni holds the begin date. getAlarm and the begin picker overwrite its hour and minute
     * from hour and minute, so only its date part is edited on its own. dateEnd is read only for
     * the end-on-date finalization.
     */
    Calendar dateInsert=Calendar.getInstance(), dateIni=Calendar.getInstance(), dateEnd=Calendar.getInstance();
    RelativeLayout rlFinalizar, swtAlertAndNotification, rlRepCada, rlAlarmActivity;
    LinearLayout llAdvanced, llTipoRep, llTypeEnd1_2, llRepSem, llBtnDtHr, llAlertAndNotification,
            llRepMonth;
    ScrollView svALarm;
    ImageView ivExpand, btnMusic, btnMic, ivEtMic, ivBtnHoliday;
    Alarm alarm;
    TextToSpeech tts;
    Switch cbActive,swtRepetir,swtFinalizar, swtSmartActions;
    Spinner spnTypeRep, spnTypeEnd, spnTypeAlert, spnTypeAlertIC, spnTypeMonth;
    EditText etTitle, etRepCada, etFinalizarNRep, etNotes, etRepMinute;
    TextView tvMonthDesc;
    float tbAlphaUncheck = 0.4f;
    float tbAlphaChecked = 1.0f;
    Uri chosenRingtone, notificationRingtone;
    Utilities util;
    ImageView btnSpeak, btnInfoPersistNotification;
    LinearLayout llSpeak;
    /**
     * isInsert selects insert or update in saveAlarm. isDefaultAlarm means the screen edits the
     * template alarm, which skips the next/active checks on save. bTtsEnabled follows the
     * text-to-speech engine's init result. bAskBackPress is cleared after a save or delete, so
     * onBackPressed leaves without the unsaved-changes dialog.
     */
    boolean isInsert, isDefaultAlarm = false, bTtsEnabled=true, bAskBackPress=true;
    DatePickerDialog dtPickerBegin, dtPickerEnd;
    Handler handler;
    SharedPreferences pref;
    /**
     * Seek bar ticks per second of audio. A tick lasts 1000/10 = 100 ms, so a 4,350 ms clip gets a
     * max of 43, and tick 20 means 2,000 ms into the clip.
     */
    int conversionFactor=10;
    /**
     * position is the next tick the progress runnable writes. handlerId is the audio id whose
     * progress messages are queued (0 for none) and doubles as the Message.what used to cancel
     * them. audioIds is the counter that gives each mini player its id and view tags.
     */
    int position=0, handlerId=0,positionMilliSeconds=0, audioIds, positionSeconds=0, positionSecondsOld=-1;
    /**
     * Full path of the file being recorded. btnMicDown sets it, and btnMicUp and inflateMiniPlayer
     * read it.
     */
    String audioFileName;
    private FirebaseAnalytics mFirebaseAnalytics;
    private MediaRecorder recorder = null;
    boolean isRecording = false;
    MediaPlayer mPlayer;
    AdOperation adOperation;
    BillOperations billOperations;
    List<Audio> audioList = new ArrayList<>();
    /**
     * Paths of audios removed from the form. Their files are deleted only when the alarm is saved
     * or the user leaves, and only if audioIsUsed reports no remaining use.
     */
    List<String> deleteAudioList = new ArrayList<>();
    boolean changedAudios;   // indicates if there were any changes to the list of audios, to ask the user if he wants to save
    long micStart=0, micEnd=0; // used for calculate microphone record time
    TextView recording; // warns the user when it starts and stops recording
    Animation animation; // microphone animation while recording
    boolean bAlertAndNotification = false;
    /**
     * The seven weekday toggles, in Sunday-to-Saturday creation order whatever the display order.
     * Each id is the matching Calendar.DAY_OF_WEEK constant.
     */
    List<ToggleButton> toggleButtonList = new ArrayList<>();
    List<Action> actionList = new ArrayList<>();
    /**
     * Counters that only grow. actionId tags each action row's views and llExecIds gives each
     * extra-time row its view id, so ids stay unique after rows are removed.
     */
    int actionId=0, llExecIds =0;

    /**
     * Offers the action types as a list. A choice calls the matching builder with a null action,
     * which creates a new one with default content. This happens only after
     * isAllowed(R.string.smart_action_allow) lets the feature through.
     */
    private void addAction(){
        List<String> actList = new ArrayList<>();
        actList.add(getString(R.string.change_ring_volume));
        actList.add(getString(R.string.change_media_volume));
        actList.add(getString(R.string.enable_disable_bluetooth));

        String[] array_group = new String[actList.size()];
        actList.toArray( array_group );

        AlertDialog.Builder alert = new AlertDialog.Builder(AlarmActivity.this);

        alert.setTitle(R.string.choose_the_action);
        alert.setItems(array_group, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // isAllowed may show the premium/rewarded-video dialog and return false. In that
                // case the pick is dropped, and the user has to choose again afterwards.
                if (isAllowed(R.string.smart_action_allow)) {
                    switch (which){
                        case 0:
                            addActionChangeVolume(null, "RING_VOLUME");
                            break;
                        case 1:
                            addActionChangeVolume(null, "MEDIA_VOLUME");
                            break;
                        case 2:
                            addActionEnableDisable(null, "BLUETOOTH");
                            break;
                        case 3:
                            addActionEnableDisable(null, "WIFI");
                            break;
                        case 4:
                            addActionEnableDisable(null, "MOBILE_DATA");
                            break;
                    }
                }
            }
        });

        alert.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) { }
                });

        AlertDialog dlg = alert.create();
        dlg.show();
    }

    /**
     * Adds one on/off action row under llAdvanced. With a null action, a new one is created for
     * the current alarm with content ENABLE and appended to actionList. A loaded action keeps its
     * content but gets a fresh id and view. The fresh actionId is put on the delete button and the
     * spinner as a tag, and both listeners use it to find the action again.
     */
    private void addActionEnableDisable(Action action, String type) {
        LayoutInflater inflater = getLayoutInflater() ;
        View actionView = inflater.inflate(R.layout.z_action_enable_disable, null) ;

        actionId++;

        Button btnDel = (Button) actionView.findViewById(R.id.btn_minus);
        btnDel.setTag(actionId);
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is found by id rather than by a captured position, because removing
                // earlier rows shifts later positions in actionList.
                int nPosActionList = Action.searchId((int)view.getTag(), actionList);
                Action action = actionList.get(nPosActionList);
                llAdvanced.removeView(action.getView());
                actionList.remove(nPosActionList);
            }
        });

        TextView tvText = (TextView) actionView.findViewById(R.id.tv_text);
        switch (type){
            case "BLUETOOTH":
                tvText.setText(R.string.bluetooth);
                break;
            case "WIFI":
                tvText.setText(R.string.wifi);
                break;
            case "MOBILE_DATA":
                tvText.setText(R.string.mobile_data);
                break;
        }

        Spinner spnEnabled = (Spinner) actionView.findViewById(R.id.spn_enable);
        spnEnabled.setTag(actionId);
        spnEnabled.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                int nPosActionList = Action.searchId((int)adapterView.getTag(), actionList);
                Action action = actionList.get(nPosActionList);
                // Spinner position 0 stores ENABLE; any other position stores DISABLE.
                if (i==0)
                    action.setContent("ENABLE");
                else
                    action.setContent("DISABLE");

                actionList.set(nPosActionList, action);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        boolean bAddToList = false;
        if (action == null) {
            bAddToList = true;
            action = new Action();
            action.setAction(type);
            action.setContent("ENABLE");
            action.setAlarm(alarm);
        }
        // Overwriting the id of a loaded action keeps it equal to the tags set above.
        action.setId(actionId);
        action.setView(actionView);
        if (action.getContent().equals("ENABLE"))
            spnEnabled.setSelection(0);
        else
            spnEnabled.setSelection(1);

        // Loaded actions are already in actionList, passed in by setActionList, so only new ones
        // are appended.
        if (bAddToList)
            actionList.add(action);

        llAdvanced.addView(actionView);
    }

    /**
     * Adds one volume action row. The content is a percentage stored as text: spinner position i
     * is saved as i*10 in float form, so position 7 becomes "70.0". A new action starts at "100".
     * Tags and lookup work as in addActionEnableDisable.
     */
    private void addActionChangeVolume(Action action, String type){
        LayoutInflater inflater = getLayoutInflater() ;
        View actionView = inflater.inflate(R.layout.z_action_change_volume, null) ;

        actionId++;

        Button btnDel = (Button) actionView.findViewById(R.id.btn_minus);
        btnDel.setTag(actionId);
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int nPosActionList = Action.searchId((int)view.getTag(), actionList);
                Action action = actionList.get(nPosActionList);
                llAdvanced.removeView(action.getView());
                actionList.remove(nPosActionList);
            }
        });

        TextView tvText = (TextView) actionView.findViewById(R.id.tv_change_volume);
        if (type.equals("RING_VOLUME")) {
            tvText.setText(R.string.ring_volume);
        } else {
            tvText.setText(R.string.midia_volume);
        }

        Spinner spnVolume = (Spinner) actionView.findViewById(R.id.spn_volume);
        spnVolume.setTag(actionId);
        spnVolume.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                    int nPosActionList = Action.searchId((int)adapterView.getTag(), actionList);
                    Action action = actionList.get(nPosActionList);

                    action.setContent(String.valueOf((float) i * 10));

                    actionList.set(nPosActionList, action);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        boolean bAddToList = false;
        if (action == null) {
            bAddToList = true;
            action = new Action();
            action.setAction(type);
            action.setContent("100");
            action.setAlarm(alarm);
        }
        action.setId(actionId);
        action.setView(actionView);
        // Turns stored content back into a spinner position by dropping ".0" and dividing by ten.
        // "70.0" becomes 70 and then position 7, and the default "100" becomes position 10.
        spnVolume.setSelection(Integer.parseInt(action.getContent().replace(".0", "")) / 10);

        if (bAddToList)
            actionList.add(action);

        llAdvanced.addView(actionView);
    }

    /**
     * Builds the date, time and remove buttons for one extra execution row. All three carry the
     * row id, which Execution.searchId maps back to the entry in listExecutions. Their weights 5,
     * 3 and 1 fill the weight sum of 9 set in newLLExecution.
     */
    private Button[] addBtnDtHr(int id, Calendar cal) {
        LinearLayout.LayoutParams paramsDate = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 5);

        LinearLayout.LayoutParams paramsTime = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 3);

        LinearLayout.LayoutParams paramsRemove = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        Button btnDt = new Button(this);
        btnDt.setLayoutParams(paramsDate);
        btnDt.setId(id);
        btnDt.setAllCaps(false);
        btnDt.setTextSize(17);

        // A date pick replaces only the year, month and day of the execution, keeping its time of
        // day. It then refreshes the monthly description that lists execution days.
        btnDt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int nPosListExec = Execution.searchId(v.getId(), listExecutions);
                final Calendar calDate = Calendar.getInstance();
                calDate.setTimeInMillis(listExecutions.get(nPosListExec).getTimeInMillis());
                DatePickerDialog datePicker = new DatePickerDialog(AlarmActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month,
                                                  int dayOfMonth) {
                                calDate.set(year, month, dayOfMonth);
                                btnDt.setText(Utilities.
                                        dateFormatterVw(AlarmActivity.this).format(calDate.getTime()));
                                if (nPosListExec >= 0)
                                    listExecutions.get(nPosListExec).setTimeInMillis(calDate.getTimeInMillis());
                                setTextTVMonthDesc();
                            }

                        }, calDate.get(Calendar.YEAR), calDate.get(Calendar.MONTH),
                        calDate.get(Calendar.DAY_OF_MONTH));

                // The week_start_in preference maps "0" to Sunday, "1" to Saturday and "2" to
                // Monday as the first column. setFirstDayOfWeek needs API 21, so older versions
                // keep the platform default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String sWeekStart = pref.getString("week_start_in", "0");
                    switch (sWeekStart) {
                        case "0":
                            datePicker.getDatePicker().setFirstDayOfWeek(Calendar.SUNDAY);
                            break;
                        case "1":
                            datePicker.getDatePicker().setFirstDayOfWeek(Calendar.SATURDAY);
                            break;
                        case "2":
                            datePicker.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
                            break;
                    }
                }

                // The Today button keeps the execution's time of day and moves it to today's date.
                datePicker.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.today), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar calendar = Calendar.getInstance();
                        int anoHoje = calendar.get(Calendar.YEAR);
                        int mesHoje = calendar.get(Calendar.MONTH);
                        int diaHoje = calendar.get(Calendar.DAY_OF_MONTH);

                        calendar.setTimeInMillis(listExecutions.get(nPosListExec).getTimeInMillis());
                        calendar.set(anoHoje, mesHoje, diaHoje);

                        btnDt.setText(Utilities.dateFormatterVw(AlarmActivity.this)
                                .format(calendar.getTime()));

                        listExecutions.get(nPosListExec).setTimeInMillis(calendar.getTimeInMillis());
                    }
                });

                datePicker.show();
            }
        });

        // A long press does the same as the dialog's Today button, without opening the picker.
        btnDt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int nPosListExec = Execution.searchId(view.getId(), listExecutions);
                Calendar calendar = Calendar.getInstance();
                int anoHoje = calendar.get(Calendar.YEAR);
                int mesHoje = calendar.get(Calendar.MONTH);
                int diaHoje = calendar.get(Calendar.DAY_OF_MONTH);

                calendar.setTimeInMillis(listExecutions.get(nPosListExec).getTimeInMillis());
                calendar.set(anoHoje, mesHoje, diaHoje);

                btnDt.setText(Utilities.dateFormatterVw(AlarmActivity.this).format(calendar.getTime()));

                listExecutions.get(nPosListExec).setTimeInMillis(calendar.getTimeInMillis());

                return true;
            }
        });

        Button btnHr = new Button(this);
        btnHr.setLayoutParams(paramsTime);
        btnHr.setId(id);
        btnHr.setTextSize(17);

        // The time dialog is seeded with this execution's time. It receives the button, the
        // calendar and the list position, so the chosen time can be applied to this row. When no
        // execution matches, the current time is shown.
        btnHr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerFragment timePickerFragment = new TimePickerFragment();

                Calendar calendar = Calendar.getInstance();
                int nPosListExec = Execution.searchId(view.getId(), listExecutions);
                if (nPosListExec >= 0)
                    calendar.setTimeInMillis(listExecutions.get(nPosListExec).getTimeInMillis());

                timePickerFragment.setBtnHora(btnHr);
                int hora = calendar.get(Calendar.HOUR_OF_DAY);
                int minuto = calendar.get(Calendar.MINUTE);
                timePickerFragment.setHourAndMinute(hora, minuto);

                timePickerFragment.isAlertActivity = false;
                timePickerFragment.setContext(AlarmActivity.this);
                timePickerFragment.setCalendar(calendar);
                timePickerFragment.setAlarmActivity(AlarmActivity.this);
                timePickerFragment.setnPosListExec(nPosListExec);
                timePickerFragment.show(getSupportFragmentManager(), "timePicker");
            }
        });

        Button btnRemove = new Button(this);
        btnRemove.setLayoutParams(paramsRemove);
        btnRemove.setText("-");
        btnRemove.setId(id);
        btnRemove.setTextSize(17);
        // Removes the row view and its execution, then refreshes the monthly description. A
        // missing id leaves everything as is.
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int nPosListExec = Execution.searchId(view.getId(), listExecutions);
                if (nPosListExec >= 0) {
                    llBtnDtHr.removeView(listExecutions.get(nPosListExec).getLlExecution());
                    listExecutions.remove(nPosListExec);
                    setTextTVMonthDesc();
                }
            }
        });

        btnDt.setText(Utilities.dateFormatterVw(AlarmActivity.this).format(cal.getTime()));
        btnHr.setText(Utilities.formatedHour(cal, AlarmActivity.this));

        return new Button[]{btnDt, btnHr, btnRemove};
    }

    /**
     * Asked on save when the alarm has a next execution but is switched off. Item 0 is a plain
     * message line, so the loop styles only items 1 to 3. Item 1 saves the alarm activated and
     * item 2 saves it inactive; the message line and cancel do nothing.
     */
    private void alertNoActive() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        CharSequence[] options = new CharSequence[4];
        options[0] = getString(R.string.str_no_active);
        options[1] = getString(R.string.str_activate_and_save);
        options[2] = getString(R.string.str_no_activate_and_save);
        options[3] = getString(R.string.cancel);

        for (int i = 1; i < options.length; i++){
            String optt = "<font color=\"#73B3AD\"><b>" + options[i].toString().toUpperCase();
            optt += "</b></font>";
            // Html.fromHtml takes a flags argument from API 24; older versions use the
            // one-argument form.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                options[i] =  Html.fromHtml(optt, Html.FROM_HTML_MODE_LEGACY);
            } else{
                options[i] =  Html.fromHtml(optt);
            }
        }

        alert.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1)
                    saveAlarm(false, true);
                else if (which == 2)
                    saveAlarm(false);
            }
        });

        AlertDialog dlg = alert.create();
        dlg.show();
    }

    /**
     * OK saves with bShowErrors false, so saveAlarm switches the alarm off instead of asking
     * again.
     */
    private void alertNoNext() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage(R.string.str_no_next);

        alert.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        saveAlarm(false);
                    }
                });

        alert.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        AlertDialog dlg = alert.create();
        dlg.show();
    }

    private void alertSpeakAndNoName() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage(getString(R.string.alert_speak_no_name));
        alert.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        AlertDialog dlg = alert.create();
        dlg.show();
    }

    /**
     * Shows an explanation only when RECORD_AUDIO is not granted. OK then requests it with request
     * code 1 on API 23 and later, where runtime permissions exist.
     */
    public static void checkForPermissionRecordAudio(final Activity context) {

        boolean bAudioPer = ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;

        if (bAudioPer) {
            androidx.appcompat.app.AlertDialog.Builder alertBuilder =
                    new androidx.appcompat.app.AlertDialog.Builder(context);
            alertBuilder.setTitle(R.string.alert_record_audio);
            String messageContent = context.getString(R.string.alert_rec_audio_msg);
            final String [] permissions;
            if (bAudioPer) {
                permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            } else {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            if (bAudioPer) {
                messageContent += "\n" + context.getString(R.string.alert_rec_audio_msg_mic);
            }
            alertBuilder.setMessage(messageContent);
            alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(context, permissions, 1);
                    }
                }
            });
            alertBuilder.show();
        }
    }

    private void deleteAlarm() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        final Context context =this;

        alert.setTitle(getString(R.string.delTitle));
        alert.setMessage(getString(R.string.delTitle));

        alert.setPositiveButton(getString(R.string.del_confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The static overload does the work. On success the unsaved-changes
                        // question is skipped and the screen closes.
                        if (deleteAlarm(alarm, context, audioList)) {
                            Toast.makeText(AlarmActivity.this, R.string.alarm_delete_success,
                                    Toast.LENGTH_SHORT).show();
                            bAskBackPress = false; //don't ask if wants to exit without saving
                            onBackPressed();
                        } else {
                            Toast.makeText(AlarmActivity.this, R.string.alarm_delete_error,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        alert.setNegativeButton(getString(R.string.del_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        AlertDialog dlg = alert.create();
        dlg.show();
    }

    /**
     * Deletes an alarm and what hangs on it. The alarm is marked inactive and passed to
     * AlarmDefinitions.defineAlarm before its row is deleted. Only when DatabaseManager reports
     * success are its notifications cancelled and its audio files considered for removal.
     * Otherwise it returns false and leaves notifications and files untouched.
     */
    public static boolean deleteAlarm(Alarm alarm, Context context, List<Audio> audioList) {
        boolean bSuccess=false;
        alarm.setActive(false);
        AlarmDefinitions.defineAlarm(alarm, context, null);
        DatabaseManager.init(context);

        if (DatabaseManager.getInstance().deleteAlarm(alarm)) {
            bSuccess = true;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);

            // Both notifications shown for this alarm are cancelled by tag and alarm id: the alert
            // itself and the notice before execution.
            notificationManager.cancel("ALERT_NOTIFICATION", alarm.getId());
            notificationManager.cancel(TAG_NOTIFICATION_BEFORE, alarm.getId());

            // Grouped notifications exist from API 24. The before-notice summary (id -1) is
            // cancelled only when doesNotHasNotificationBefore() returns true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                RedefineAllAlarms.cancelSummNotification(notificationManager);
                if (DatabaseManager.getInstance().doesNotHasNotificationBefore()) {
                    notificationManager.cancel(TAG_NOTIFICATION_BEFORE, -1);
                }
            }

            // A file is deleted only when its path is non-empty, audioIsUsed(alarm id, name)
            // returns false and the file exists.
            for (Audio audio : audioList) {
                if (!audio.getAudioName().isEmpty()) {
                    if (!DatabaseManager.getInstance().audioIsUsed(alarm.getId(),
                            audio.getAudioName())) {
                        File audioFile = new File(audio.getAudioName());
                        if (audioFile.exists()) {
                            audioFile.delete();
                        }
                    }
                }
            }
        }

        return bSuccess;
    }

    /**
     * Binds every view to its field and registers listeners, so it must run before anything reads
     * these fields. It also writes the default begin date, the default time text and the
     * insert-date line.
     */
    private void findViewsById() {
        etTitle = (EditText) findViewById(R.id.et_title);
        etNotes = (EditText) findViewById(R.id.et_notes);
        spnTypeAlertIC = (Spinner) findViewById(R.id.spn_type_alert_ic);
        tvNotes = (TextView) findViewById(R.id.tv_notes);
        tvMonthDesc = (TextView) findViewById(R.id.tv_month_desc);
        tvPersistent = (TextView) findViewById(R.id.tv_persistent);
        tvNotes.setOnClickListener(this);
        cbActive = (Switch) findViewById(R.id.cb_active);
        cbVibrate = (CheckBox) findViewById(R.id.cb_vibrate);
        cbTTS = (CheckBox) findViewById(R.id.cb_tts);

        cbPersistNotification = (CheckBox) findViewById(R.id.cb_persist_notification);
        cbPlayRingtone = (CheckBox) findViewById(R.id.cb_play_ringtone);
        // Both checkboxes are checked before any listener is attached, so these defaults do not
        // run onCheckedChanged.
        cbPlayRingtone.setChecked(true);
        cbPlayRingtone.setOnCheckedChangeListener(this);
        cbPlayOnHoliday = (CheckBox) findViewById(R.id.cb_holiday);
        cbPlayOnHoliday.setChecked(true);

        btnSpeak = (ImageView) findViewById(R.id.btn_speak);
        btnSpeak.setOnClickListener(this);
        ivEtMic = (ImageView) findViewById(R.id.iv_et_mic);
        ivEtMic.setOnClickListener(this);

        ivBtnHoliday = (ImageView) findViewById(R.id.iv_btn_holiday);
        ivBtnHoliday.setOnClickListener(this);

        btnAddTime = (Button) findViewById(R.id.btn_add_time);
        btnAddTime.setOnClickListener(this);
        btnMic = (ImageView)findViewById(R.id.btn_mic);
        btnMusic = (ImageView)findViewById(R.id.btn_music);
        btnInfoPersistNotification = (ImageView) findViewById(R.id.btn_info_persist_notification);
        recording = (TextView)findViewById(R.id.tv_recording);
        recording.setVisibility(View.GONE);
        llSpeak = (LinearLayout)findViewById(R.id.ll_speak);
        btnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMP3();
            }
        });
        btnInfoPersistNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.showAlert(AlarmActivity.this, AlarmActivity.this, 0,
                        R.string.persist_notification_info);
            }
        });
        svALarm = (ScrollView) findViewById(R.id.sv_alarm);
        btnMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    isRecording = false;
                    stopsRecord();
                } else {
                    isRecording = true;
                    startRecord();
                }
            }
        });
        cbActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(v);
            }
        });
        cbTTS.setOnCheckedChangeListener(this);
        cbPersistNotification.setOnCheckedChangeListener(this);
        tts = setTTs();
        tvDtInsert = (TextView) findViewById(R.id.tv_dt_insert_info);
        etFinalizarNRep = (EditText) findViewById(R.id.et_finalizar_n_repeticoes);
        // InputFilterMinMax limits typed values: 1 to 1000 repetitions to finish, and 0 to 1000
        // for the repeat interval.
        etFinalizarNRep.setFilters(new InputFilter[]{new InputFilterMinMax("1", "1000")});
        etFinalizarNRep.setOnClickListener(this);
        etRepMinute = (EditText) findViewById(R.id.et_rep_minute);
        etRepMinute.setOnClickListener(this);
        tvMinute = (TextView) findViewById(R.id.tv_minute);
        etRepCada = (EditText) findViewById(R.id.et_rep_cada);
        etRepCada.setFilters(new InputFilter[]{new InputFilterMinMax("0", "1000")});
        etRepCada.setOnClickListener(this);
        btnHora = (Button) findViewById(R.id.btn_hora);
        btnDtBegin = (Button) findViewById(R.id.btn_dt_begin);
        btnDtEnd = (Button) findViewById(R.id.btn_dt_end);
        btnRingTone = (Button) findViewById(R.id.btn_ringtone);
        swtRepetir = (Switch) findViewById(R.id.swt_repetir);
        swtFinalizar = (Switch) findViewById(R.id.swt_finalizar);
        swtAlertAndNotification = (RelativeLayout) findViewById(R.id.swt_alert_and_notification);
        ivExpand = (ImageView) findViewById(R.id.iv_expand);
        swtSmartActions = (Switch) findViewById(R.id.swt_smart_actions);
        llAdvanced = (LinearLayout) findViewById(R.id.ll_advanced_inside);
        btnAddAction = (Button) findViewById(R.id.btn_add_action);
        rlFinalizar = (RelativeLayout) findViewById(R.id.rl_finalizar);
        rlAlarmActivity = (RelativeLayout) findViewById(R.id.activity_alarm);
        llTipoRep = (LinearLayout) findViewById(R.id.ll_tipo_rep);
        llRepMonth = (LinearLayout) findViewById(R.id.ll_rep_month);
        llAlertAndNotification = (LinearLayout) findViewById(R.id.ll_alert_and_notification);
        spnTypeRep = (Spinner) findViewById(R.id.spn_tipo_rep);
        spnTypeEnd = (Spinner) findViewById(R.id.spn_finalizar_tipo);
        spnTypeAlert = (Spinner) findViewById(R.id.spn_type_alert);
        spnTypeMonth = (Spinner) findViewById(R.id.spn_type_month);

        spnTypeRep.setOnTouchListener(this);
        spnTypeEnd.setOnTouchListener(this);
        spnTypeAlert.setOnTouchListener(this);
        spnTypeMonth.setOnTouchListener(this);
        spnTypeAlertIC.setOnTouchListener(this);

        rlRepCada = (RelativeLayout) findViewById(R.id.rl_rep_cada);
        llRepSem = (LinearLayout) findViewById(R.id.ll_rep_semana);
        llTypeEnd1_2 = (LinearLayout) findViewById(R.id.ll_type_end1_2);
        llBtnDtHr = (LinearLayout) findViewById(R.id.ll_btn_dt_hr);

        spnTypeRep.setOnItemSelectedListener(this);
        spnTypeMonth.setOnItemSelectedListener(this);
        spnTypeEnd.setOnItemSelectedListener(this);
        spnTypeAlert.setOnItemSelectedListener(this);
        spnTypeAlertIC.setOnItemSelectedListener(this);

        swtRepetir.setOnCheckedChangeListener(this);
        swtFinalizar.setOnCheckedChangeListener(this);
        swtAlertAndNotification.setOnClickListener(this);
        swtSmartActions.setOnCheckedChangeListener(this);

        btnHora.setOnClickListener(this);
        btnHora.setText(Utilities.formatedHour(hour, minute, this));
        btnDtEnd.setOnClickListener(this);
        btnRingTone.setOnClickListener(this);
        btnDtBegin.setOnClickListener(this);
        btnDtBegin.setText(Utilities.sDtDoDia(this));
        btnAddAction.setOnClickListener(this);

        // A long press on the begin date jumps to today, keeping dateIni's time of day.
        // dtPickerBegin is created later in setDateTimerPicker, which onCreate runs before the
        // user can press.
        btnDtBegin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Calendar calendar = Calendar.getInstance();
                int anoHoje = calendar.get(Calendar.YEAR);
                int mesHoje = calendar.get(Calendar.MONTH);
                int diaHoje = calendar.get(Calendar.DAY_OF_MONTH);
                dateIni.set(anoHoje, mesHoje, diaHoje);
                btnDtBegin.setText(Utilities.dateFormatterVw(AlarmActivity.this).format(calendar.getTime()));
                dtPickerBegin.updateDate(anoHoje, mesHoje, diaHoje);
                setTextTVMonthDesc();
                return true;
            }
        });

        setTextTvDtInsert();
    }

    /**
     * Snapshots the form into a new Alarm with no id, used for save, preview and the
     * unsaved-changes check. As a side effect, dateIni gets the current hour and minute with zero
     * seconds and milliseconds.
     */
    private Alarm getAlarm() {
        String intervalRepWeek = "";
        // The weekday set is the ids of the checked toggles joined in list order: Monday (2) and
        // Friday (6) give "26".
        for (ToggleButton tb : toggleButtonList) {
            if (tb.isChecked())
                intervalRepWeek += String.valueOf(tb.getId());
        }
        // Empty fields fall back to an interval of 1, 0 extra minutes and 1 repetition to finish.
        int nRepCada=0, nRepMinute=0, nRepFinaliza=0;
        nRepCada = !etRepCada.getText().toString().equals("") ? Integer.
                parseInt(etRepCada.getText().toString()) : 1;
        nRepMinute = !etRepMinute.getText().toString().equals("") ? Integer.
                parseInt(etRepMinute.getText().toString()) : 0;
        nRepFinaliza = !etFinalizarNRep.getText().toString().equals("") ? Integer.
                parseInt(etFinalizarNRep.getText().toString()) : 1;

        dateIni.set(Calendar.HOUR_OF_DAY, hour);
        dateIni.set(Calendar.MINUTE, minute);
        dateIni.set(Calendar.SECOND, 0);
        dateIni.set(Calendar.MILLISECOND, 0);

        String sChosenRingtone = "";
        String sNotificationRingtone = "";
        if (chosenRingtone != null)
            sChosenRingtone = chosenRingtone.toString();
        if (notificationRingtone != null)
            sNotificationRingtone = notificationRingtone.toString();

        Alarm alarm = new Alarm();
        alarm.setActive(cbActive.isChecked());
        alarm.setDtBegin(dateIni.getTime());
        alarm.setDtFinalize(dateEnd.getTime());
        alarm.setDtInsert(dateInsert.getTime());
        alarm.setFinalize(swtFinalizar.isChecked());
        alarm.setHour(hour);
        alarm.setIntervalRepWeek(intervalRepWeek);
        alarm.setMinute(minute);
        alarm.setName(etTitle.getText().toString());
        alarm.setNotes(etNotes.getText().toString());
        alarm.setnRepFinalize(nRepFinaliza);
        alarm.setRepeate(swtRepetir.isChecked());
        alarm.setRingTone(sChosenRingtone);
        alarm.setTypeFinalization(spnTypeEnd.getSelectedItemPosition());
        alarm.setTypeRepetition(spnTypeRep.getSelectedItemPosition());
        alarm.setVibrate(cbVibrate.isChecked());
        alarm.setIntervalRepCada(nRepCada);
        alarm.setIntervalRepMinute(nRepMinute);
        alarm.setSpeak(cbTTS.isChecked());
        alarm.setTypeAlert(spnTypeAlert.getSelectedItemPosition());
        alarm.setNotificationURI(sNotificationRingtone);
        alarm.setPersistNotification(cbPersistNotification.isChecked());
        alarm.setPlayRingtone(cbPlayRingtone.isChecked());
        alarm.setTypeMonth(spnTypeMonth.getSelectedItemPosition());
        alarm.setPlayOnHoliday(cbPlayOnHoliday.isChecked());

        return alarm;
    }

    /**
     * Asks for any audio file, using the document picker on API 19 and later. The chosen Uri comes
     * back to onActivityResult under OPEN_MP3.
     */
    private void getMP3() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("audio/*");
        startActivityForResult(intent, OPEN_MP3);
    }

    /**
     * Builds a relative-time text between two calendars for a toast. When the first argument is
     * after the second, it uses next_exec_message2 and the span from the second to the first.
     * Otherwise it uses last_exec_message2, the span from the first to the second, and time_ago
     * unless the span is under a minute. saveAlarm passes the next or last execution first and now
     * second. Only non-zero years, months, days, hours and minutes are added, each through a
     * plurals resource. Seconds are dropped, so a shorter span gets less_than_1_minute.
     */
    public static String getNextOrLastExecMessage(Calendar calNow, Calendar calNext,
                                                  Context context) {
        String msgExec;
        Period period;

        if (calNow.after(calNext)) {
            msgExec = context.getString(R.string.next_exec_message2);

            // For example, from 08:00 to 10:30 the next day the period is 1 day, 2 hours and 30
            // minutes, which gives three plural parts.
            period = new Period(new DateTime(calNext.getTime()),
                    new DateTime(calNow.getTime()), PeriodType.yearMonthDayTime());

            Resources res = context.getResources();
            if (period.getYears() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.anos,
                        period.getYears(), period.getYears());
            if (period.getMonths() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.meses,
                        period.getMonths(), period.getMonths());
            if (period.getDays() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.dias,
                        period.getDays(), period.getDays());
            if (period.getHours() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.horas,
                        period.getHours(), period.getHours());
            if (period.getMinutes() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.minuto,
                        period.getMinutes(), period.getMinutes());
            if (period.getYears() == 0 && period.getMonths() == 0 && period.getDays() == 0 && period.getHours() == 0 && period.getMinutes() == 0){
                msgExec += " " + context.getString(R.string.less_than_1_minute);
            }
        } else {
            msgExec = context.getString(R.string.last_exec_message2);

            period = new Period(new DateTime(calNow.getTime()),
                    new DateTime(calNext.getTime()), PeriodType.yearMonthDayTime());

            Resources res = context.getResources();
            if (period.getYears() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.anos,
                        period.getYears(), period.getYears());
            if (period.getMonths() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.meses,
                        period.getMonths(), period.getMonths());
            if (period.getDays() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.dias,
                        period.getDays(), period.getDays());
            if (period.getHours() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.horas,
                        period.getHours(), period.getHours());
            if (period.getMinutes() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.minuto,
                        period.getMinutes(), period.getMinutes());
            if (period.getYears() == 0 && period.getMonths() == 0 && period.getDays() == 0 && period.getHours() == 0 && period.getMinutes() == 0){
                msgExec += " " + context.getString(R.string.less_than_1_minute);
            } else {
                msgExec += context.getString(R.string.time_ago);
            }
        }
        return msgExec;
    }

    /**
     * Get the display name of a file by its URI.
     *
     * @param contentUri Uri Object
     * @return the display name (".mp3" appended when missing), an empty string when the file is
     * not an MPEG audio, or the URI path when the URI cannot be queried
     */
    private String getRealPathFromURI(Uri contentUri) {
        // Looks up the display name through the provider. The cursor is null when the Uri cannot
        // be queried, and then the raw Uri path is returned instead.
        String fileNamePath = "";
        String [] projection = {MediaStore.Images.Media.DISPLAY_NAME};

        Cursor cursor = getContentResolver().query(contentUri, projection, null, null, null);
        if (cursor == null) {
            fileNamePath = contentUri.getPath();

        } else {
            cursor.moveToFirst();
            String document_id = cursor.getString(cursor.getColumnIndex(
                    projection[0]));
            String mime = getContentResolver().getType(contentUri).toLowerCase();
            // An MPEG name without ".mp3" gets it appended, so "Song" becomes "Song.mp3". The
            // empty name given to other types is what copyFileFromUri rejects.
            if (mime.contains("mpeg")) {
                if (!document_id.contains(".mp3"))
                    document_id += ".mp3";
            } else {
                document_id = "";  //forçar a não cópia de qualquer coisa que não seja mp3
            }
            fileNamePath =  document_id;
            cursor.close();
        }

        return fileNamePath;
   }

    /**
     * @param totalTime duration in milliseconds, used when the audio file cannot be read
     * @param miniPlayerObsolete audio to show, or null for the file just recorded
     * @return the audio bound to its new mini player
     */
    private Audio inflateMiniPlayer(int totalTime, Audio miniPlayerObsolete) {
        // A null audio is the clip just recorded: it takes audioFileName and the measured
        // totalTime. A stored or imported audio gets its duration from a throwaway MediaPlayer,
        // released at once, so mPlayer is null afterwards. If the file cannot be read, totalTime
        // keeps the value passed in.
        if (miniPlayerObsolete == null) {
            miniPlayerObsolete = new Audio();
            miniPlayerObsolete.setAudioName(audioFileName);
        } else {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            } else {
                mPlayer.release();
                mPlayer = new MediaPlayer();
            }
            try {
                mPlayer.setDataSource(miniPlayerObsolete.getAudioName());
                mPlayer.prepare();
                totalTime = mPlayer.getDuration();
                mPlayer.release();
                mPlayer = null;
            } catch (IOException e) {
                e.printStackTrace();
                mPlayer.release();
                mPlayer = null;
            }
        }
        // A missing file still gets a player row. Further down, its controls are disabled and a
        // not-found note is added.
        miniPlayerObsolete.fileExits = (new File(miniPlayerObsolete.getAudioName())).exists();
        LayoutInflater inflater = getLayoutInflater();
        View miniPlayer = inflater.inflate(R.layout.mini_player, null);
        // The new audioIds value becomes this audio's id and the tag of the checkbox, menu icon,
        // seek bar and play button. Every listener below resolves its Audio through Audio.searchId
        // with that tag.
        audioIds++;
        Utilities util = new Utilities();
        TextView tvDuration = (TextView) miniPlayer.findViewById(R.id.tv_duration);
        tvDuration.setText(Utilities.milliSecToFormatMinuteSecond(totalTime));
        TextView tvDescription = (TextView) miniPlayer.findViewById(R.id.tv_description);
        tvDescription.setText(miniPlayerObsolete.getAudioName().substring(
                miniPlayerObsolete.getAudioName().lastIndexOf("/") + 1));
        SeekBar sbAudioProgress = (SeekBar) miniPlayer.findViewById(R.id.seekBar);
        ImageView ivPlayPause = (ImageView) miniPlayer.findViewById(R.id.iv_play_pause);
        CheckBox rbAudioSelected = (CheckBox) miniPlayer.findViewById(R.id.rb_audio_selected);
        rbAudioSelected.setChecked(miniPlayerObsolete.isSelected());
        rbAudioSelected.setTag(audioIds);
        // Makes the selection exclusive. Checking one audio unchecks all the others and the
        // play-ringtone box. Unchecking it rechecks the ringtone box unless speech is on.
        rbAudioSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean b) {
                // A null tag marks a change made by code. Before unchecking another audio the tag
                // is cleared, so that change does not run this handler again, and the id is put
                // back afterwards.
                if (checkBox.getTag() != null) {
                    changedAudios = true;
                    if (b) {
                        cbPlayRingtone.setChecked(false);
                    } else {
                        if (!b && !cbTTS.isChecked())
                            cbPlayRingtone.setChecked(true);
                    }
                    int nSelectedAudio = Audio.searchId((int)checkBox.getTag(), audioList);
                    Audio audio = audioList.get(nSelectedAudio);
                    audio.setSelected(b);
                    for (Audio audioFor : audioList) {
                        if (audioFor.getAudioId() != audio.getAudioId()) {
                            audioFor.setSelected(false);
                            audioFor.getRbAudioSel().setTag(null);
                            audioFor.getRbAudioSel().setChecked(false);
                            audioFor.getRbAudioSel().setTag(audioFor.getAudioId());
                        }
                    }
                }
            }
        });

        ImageView ivMoreAction = (ImageView) miniPlayer.findViewById(R.id.iv_more_audio_action);
        ivMoreAction.setTag(audioIds);
        // Opens the per-audio menu. Delete, info and share come from one of two menus, chosen by
        // whether the file exists.
        ivMoreAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int audioIdsView = (int)view.getTag();
                final int nPosAudioList = Audio.searchId((int)view.getTag(), audioList);
                final Audio audio = audioList.get(nPosAudioList);

                PopupMenu popupMenu = new PopupMenu(AlarmActivity.this, view);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.mn_delete:
                                Utilities.showAlert(AlarmActivity.this, "",
                                        getString(R.string.confirm_delete_audio),
                                        getString(R.string.confirm), getString(R.string.cancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                                // The position was resolved when the menu opened.
                                                // Here the removal is only recorded in
                                                // deleteAudioList; the file is removed later, on
                                                // save or on leaving.
                                                llSpeak.removeView(audioList.get(nPosAudioList).getMiniPlayer());
                                                deleteAudioList.add(audioList.get(nPosAudioList).getAudioName());
                                                audioList.remove(nPosAudioList);
                                                changedAudios = true;

                                                // If this audio's progress ticker is running, its
                                                // messages are cancelled and the shared player is
                                                // released.
                                                if (handlerId > 0 && handlerId == audioIdsView) {
                                                    handler.removeMessages(handlerId);
                                                    handlerId = 0;
                                                    if (mPlayer != null)
                                                        mPlayer.release();
                                                }

                                            }
                                        }, null);
                                break;
                            case R.id.mn_info:
                                Utilities.showAlert(AlarmActivity.this, "",
                                        getString(R.string.file_not_found_msg),
                                        getString(R.string.ok), null, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) { }
                                        }, null);
                                break;
                            case R.id.mn_share:
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                File file = new File(audio.getAudioName());
                                // Files are shared through the app's FileProvider authority, and
                                // the grant flags let the receiving app open the content Uri.
                                Uri uri = FileProvider.getUriForFile(AlarmActivity.this,
                                        "br.com.dalvibex.alarmandpillreminder.fileprovider", file);
                                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                String text = "";
                                int nPos = audio.getAudioName().lastIndexOf("/");
                                if (nPos > -1)
                                    text = audio.getAudioName().substring(nPos+1);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                                sendIntent.setType("audio/*");
                                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                startActivity(Intent.createChooser(sendIntent, getString(R.string.str_share_tit)));
                                break;
                        }
                        return false;
                    }
                });

                MenuInflater menuInflaterB = popupMenu.getMenuInflater();
                if (audio.fileExits)
                    menuInflaterB.inflate(R.menu.menu_more_audio, popupMenu.getMenu());
                else
                    menuInflaterB.inflate(R.menu.menu_more_audio_no_file, popupMenu.getMenu());

                popupMenu.show();
            }
        });

        // Converts the duration to 100 ms ticks: 4,350 ms / 100 = 43.
        sbAudioProgress.setMax(totalTime/ (1000/ conversionFactor));
        sbAudioProgress.setTag(audioIds);
        sbAudioProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The duration label shows the elapsed time at the current tick, so tick 20 shows
            // 2,000 ms formatted by milliSecToFormatMinuteSecond.
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Audio audio = audioList.get(Audio.searchId((int)seekBar.getTag(), audioList));
                        audio.getTvDuration().setText(Utilities.milliSecToFormatMinuteSecond(audio.getSbProgress().getProgress() * (1000 / conversionFactor)));
            }

            // Dragging pauses playback and its ticker, so the ticker does not move the thumb while
            // the user drags it.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Audio audio = audioList.get(Audio.searchId((int)seekBar.getTag(), audioList));
                if (audio.isPlaying()) {
                    if (audio.getAudioId() == handlerId)
                        handler.removeMessages(handlerId);
                    audio.getIvPlayPause().setImageResource(util.getDrawable(R.attr.play_icon_24dp, AlarmActivity.this));
                    if (mPlayer != null)
                        mPlayer.pause();
                }
            }

            // On release, playback resumes at tick × 100 ms and the ticker restarts from the thumb
            // position.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Audio audio = audioList.get(Audio.searchId((int)seekBar.getTag(), audioList));
                if (audio.isPlaying()) {
                    if (mPlayer != null) {
                        mPlayer.seekTo(audio.getSbProgress().getProgress() * (1000 / conversionFactor));
                        mPlayer.start();
                        audio.getIvPlayPause().setImageResource(util.getDrawable(R.attr.pause_icon_24dp, AlarmActivity.this));
                        setHandler(audio);
                    }
                }
            }

        });
        ivPlayPause.setTag(audioIds);
        // One shared MediaPlayer serves all rows. Pressing play on another row first stops the
        // ticker of the row that was playing. The pressed row then either pauses, or gets a new
        // player and starts from its seek bar position.
        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int nThisId = ((int)view.getTag());
                Audio audio = audioList.get(Audio.searchId((int)view.getTag(), audioList));
                ImageView ivPlayPause = (ImageView) view;
                if (nThisId != handlerId && handlerId > 0) {
                    Audio audioFor = audioList.get(Audio.searchId(handlerId, audioList));
                    if (audioFor.isPlaying()) {
                        handler.removeMessages(handlerId);
                        audioFor.setPlaying(false);
                        audioFor.getIvPlayPause().setImageResource(util.getDrawable(R.attr.play_icon_24dp, AlarmActivity.this));
                    }
                }
                if (mPlayer == null)
                    mPlayer = new MediaPlayer();

                if (audio.isPlaying()) {
                    mPlayer.pause();
                    handler.removeMessages(handlerId);
                    ivPlayPause.setImageResource(util.getDrawable(R.attr.play_icon_24dp, AlarmActivity.this));
                    audio.setPlaying(false);
                } else {
                    mPlayer.release();
                    mPlayer = new MediaPlayer();
                    startPlaying(audio, ivPlayPause);
                }
            }
        });
        // Without the file, the row can only be deleted or inspected through the menu.
        if (!miniPlayerObsolete.fileExits) {
            ivPlayPause.setEnabled(false);
            sbAudioProgress.setEnabled(false);
            rbAudioSelected.setEnabled(false);
            tvDescription.setText(tvDescription.getText() + "\n" + getString(R.string.file_not_found));
        }
        miniPlayerObsolete.setAudioId(audioIds);
        miniPlayerObsolete.setMiniPlayer(miniPlayer);
        miniPlayerObsolete.setIvPlayPause(ivPlayPause);
        miniPlayerObsolete.setSbProgress(sbAudioProgress);
        miniPlayerObsolete.setPlaying(false);
        miniPlayerObsolete.setTvDuration(tvDuration);
        miniPlayerObsolete.setRbAudioSel(rbAudioSelected);
        return miniPlayerObsolete;
    }

    /**
     * Previews the schedule in a dialog. The main series from the begin date and one series per
     * extra execution time are generated into one list and sorted. Past entries are grey, and
     * tapping an entry toasts how far it is from now.
     */
    private void listExecutions() {
        int nLoops = 1;
        List<Calendar> listCalendar = executions();
        // nLoops counts series: 1 for the main start plus one per extra time.
        if (listExecutions != null){
            for (Execution execution : listExecutions){
                nLoops++;
                listCalendar = executions(execution.getTimeInMillis(), listCalendar);
            }
        }
        // Sorting merges the separate series into one chronological list.
        Collections.sort(listCalendar);

        final Calendar calendar = Calendar.getInstance();
        String msg = "";
        int nLen = listCalendar.size();
        boolean isInfinity = false;
        // An open-ended repetition stops at 100 entries per series, so a total of exactly
        // nLoops*100 means the list was cut, and an extra last row shows that cap. With a start
        // and two extra times, 300 entries give a 301-row dialog.
        if (swtRepetir.isChecked() && !swtFinalizar.isChecked() && listCalendar.size() == nLoops * 100) {
            nLen++;
            isInfinity = true;
        }

        CharSequence[] dialogList = new CharSequence[nLen];
        int i = 0;
        final List<Calendar> execListFinal = listCalendar;
        for (Calendar cal : listCalendar) {
            msg = "";
            // Entries before now are wrapped in a grey font tag.
            if (cal.before(calendar)) {
                msg += "<font color=\"Gray\">";
            }
            msg += String.valueOf(i + 1) + " || ";
            msg += Utilities.dateFormatterVw(AlarmActivity.this).format(cal.getTime());
            msg += " || ";
            msg += Utilities.formatedHour(cal.get(Calendar.HOUR_OF_DAY),
                    cal.get(Calendar.MINUTE), AlarmActivity.this);
            if (cal.before(calendar)) {
                msg += "</font>";
            }
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                dialogList[i] =  Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY);
            } else{
                dialogList[i] =  Html.fromHtml(msg);
            }
            i++;
        }
        // The format receives the cap as text, e.g. "300".
        if (isInfinity) {
            dialogList[i] = getString(R.string.exec_list_msg_final);
            dialogList[i] = String.format(String.valueOf(dialogList[i]), String.valueOf(nLoops * 100));
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.alert_tit_exec_list);
        alert.setIcon(util.getDrawable(R.attr.ic_list_36, this));
        if (listCalendar.isEmpty()) {
            alert.setMessage(R.string.alert_msg_exec_list);
        } else {
            // Rows map to execListFinal by index. The extra cap row has no calendar, and the catch
            // covers a tap on it.
            alert.setItems(dialogList, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        String msg = getNextOrLastExecMessage(
                                execListFinal.get(whichButton), calendar, AlarmActivity.this);
                        Toast.makeText(AlarmActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        alert.setNeutralButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        AlertDialog dlg = alert.create();
        // The dialog's list view exists only when items were set, so the divider is styled only
        // then.
        if (!listCalendar.isEmpty()) {
            dlg.getListView().setDivider(new ColorDrawable(Color.BLACK));
            dlg.getListView().setDividerHeight(1);
        }
        dlg.show();
    }

    /**
     * Builds the horizontal row for one extra execution and records it in listExecutions. A new
     * execution with no time copies the last extra execution. When there is none, it takes the
     * begin date at hour:minute with zero seconds.
     */
    private LinearLayout newLLExecution(int nViewId, Execution execution, int nPosListExec) {
        LinearLayout.LayoutParams lpExecution = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        boolean bInsert = false;
        if (execution == null) {
            bInsert = true;
            execution = new Execution();
        }

        execution.setId(nViewId);
        execution.setLlExecution(new LinearLayout(this));
        execution.getLlExecution().setId(nViewId);
        execution.getLlExecution().setOrientation(LinearLayout.HORIZONTAL);
        execution.getLlExecution().setWeightSum(9);
        execution.getLlExecution().setLayoutParams(lpExecution);

        Calendar calendar = Calendar.getInstance();
        if (execution.getTimeInMillis() > 0) {
            calendar.setTimeInMillis(execution.getTimeInMillis());
        } else {
            if (listExecutions.isEmpty()) {
                calendar.setTime(dateIni.getTime());
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
            } else {
                calendar.setTimeInMillis(listExecutions.get(listExecutions.size() - 1).getTimeInMillis());
            }
        }

        execution.setTimeInMillis(calendar.getTimeInMillis());
        execution.setBtnExecution(addBtnDtHr(nViewId, calendar));
        execution.getLlExecution().addView(execution.getBtnExecution()[0]);
        execution.getLlExecution().addView(execution.getBtnExecution()[1]);
        execution.getLlExecution().addView(execution.getBtnExecution()[2]);

        // A new execution is appended. A loaded one replaces its entry at nPosListExec when that
        // position is above 0.
        if (bInsert)
            listExecutions.add(execution);
        else if (nPosListExec > 0)
            listExecutions.set(nPosListExec, execution);

        return  execution.getLlExecution();
    }

    /**
     *  Show option to remind the alarm before its expiry
     * @param alarm alarm
     */
    public static void notifyBefore(Alarm alarm, Context context) {
        // Posts the notice that an alarm's next execution is coming, with actions to dismiss or
        // anticipate it. It then records on the alarm that the notice is showing.
        NotificationManager alarmNotification = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;

        // Channels exist from API 26; this one is low importance and silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("notify_before",
                    context.getString(R.string.notification_before), importance);
            mChannel.setDescription(context.getString(R.string.notification_before_desc));
            mChannel.setSound(null, null);
            alarmNotification.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,
                "notify_before");
        mBuilder.setSmallIcon(R.drawable.ic_alarm_white_36dp);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        mBuilder.setAutoCancel(false);

        // The text is the next execution time, the alarm's emoji and its name.
        String sTitle = Utilities.formatedHour(alarm.getNextExecution(), context) + " - "
                + Alarm.getEmoji(alarm);
        String sText = sTitle + alarm.getName();

        mBuilder.setContentTitle(context.getString(R.string.ac_next));
        mBuilder.setContentText(sText);

        // Tapping opens this screen for the alarm with SHOW_NEXT, so onCreate shows the
        // next-execution dialog at once. The back stack is rebuilt from the parent chain.
        Intent resultIntent = new Intent(context, AlarmActivity.class);
        resultIntent.putExtra("id_alarm", alarm.getId());
        resultIntent.putExtra("newAlarm", false);
        resultIntent.putExtra(SHOW_NEXT, true);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        // Using the alarm id as the request code keeps the pending intents of different alarms
        // apart.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(alarm.getId(),
                Utilities.getPendingIntentFlag());
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setOngoing(false);
        mBuilder.setSound(null);
        mBuilder.setGroup(GROUP_NOTIFICATION_BEFORE);

        // Dismiss and anticipate go to separate receivers, each given the alarm id and the next
        // execution time in milliseconds. Their different target classes keep the two pending
        // intents distinct even though they share the request code.
        Intent intentDismiss = new Intent(context, NotificationDismissNextReceiver.class);
        intentDismiss.putExtra("id_alarm", alarm.getId());
        intentDismiss.putExtra("NEXT_EXECUTION", alarm.getNextExecution().getTimeInMillis());
        PendingIntent pendingDismiss = PendingIntent.getBroadcast(context, alarm.getId(), intentDismiss, Utilities.getPendingIntentFlag());
        mBuilder.addAction(R.drawable.ic_cancel_white_36dp,
                        context.getString(R.string.dispatch_next), pendingDismiss);

        Intent intentAnticipate = new Intent(context, NotificationAnticipateReceiver.class);
        intentAnticipate.putExtra("id_alarm", alarm.getId());
        intentAnticipate.putExtra("ANTICIPATE", alarm.getNextExecution().getTimeInMillis());
        PendingIntent pendingAnticipate = PendingIntent.getBroadcast(context, alarm.getId(), intentAnticipate, Utilities.getPendingIntentFlag());
        mBuilder.addAction(R.drawable.ic_alarm_white_36dp,
                context.getString(R.string.anticipate), pendingAnticipate);

        notification = mBuilder.build();
        alarmNotification.notify(TAG_NOTIFICATION_BEFORE, alarm.getId(), notification);

        // From API 24 notices are grouped, and the summary under id -1 shows the latest text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(context,
                    "notify_before")
                    .setContentTitle(context.getString(R.string.ac_next))
                    .setContentText(sText)
                    .setSmallIcon(R.drawable.ic_alarm_white_36dp)
                    .setGroup(GROUP_NOTIFICATION_BEFORE)
                    .setGroupSummary(true)
                    .setAutoCancel(true);
            Notification summ = summaryBuilder.build();
            alarmNotification.notify(TAG_NOTIFICATION_BEFORE, -1, summ);
        }

        // Set and stored after posting. showNotifBefore resets it to false first.
        alarm.setShowingNotificationBefore(true);
        DatabaseManager.init(context);
        DatabaseManager.getInstance().updateAlarm(alarm);
    }

    /**
     * Number picker for the finalization count. Days and repetitions both allow 1 to 500, and
     * end-on-date has no count.
     */
    private void numPickEnd() {
        switch (spnTypeEnd.getSelectedItemPosition()) {
            case endDia:
                numberPick(getString(R.string.num_days), etFinalizarNRep, 1, 500);
                break;
            case endExec:
                numberPick(getString(R.string.num_repetitions), etFinalizarNRep, 1, 500);
                break;
        }
    }

    /**
     * Picks the repeat interval for the selected type, or with bMinute the extra minutes of an
     * hourly repeat (0 to 59). Hours go up to 168, days to 90, months to 48 and years to 10;
     * weekly repetition has no interval.
     */
    private void numPickRep(Boolean bMinute) {
        switch (spnTypeRep.getSelectedItemPosition()) {
            case REP_HORA:
                if (bMinute)
                    numberPick(getString(R.string.minute), etRepMinute, 0, 59);
                else
                    numberPick(getString(R.string.how_many_hour), etRepCada, 0, 168);
                break;
            case REP_DIA:
                numberPick(getString(R.string.how_many_day), etRepCada, 1, 90);
                break;
            case REP_MES:
                numberPick(getString(R.string.how_many_month), etRepCada, 1, 48);
                break;
            case REP_ANO:
                numberPick(getString(R.string.how_many_year), etRepCada, 1, 10);
                break;
        }
    }

    /**
     * Shows a NumberPicker between min and max, seeded from etNum and falling back to 1 when the
     * text is not a number. OK writes the choice back.
     */
    private void numberPick(String title, final EditText etNum, int min, int max) {
        LinearLayout linearLayout = new LinearLayout(this);
        final NumberPicker numberPicker = new NumberPicker(this);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(numberPicker);
        numberPicker.setId(R.id.numb_pick_id);
        numberPicker.setMinValue(min);
        numberPicker.setMaxValue(max);
        try {
            numberPicker.setValue(Integer.parseInt(etNum.getText().toString()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            numberPicker.setValue(1);
        }
        numberPicker.setWrapSelectorWheel(false);
        ViewGroup.LayoutParams layoutParams = numberPicker.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        numberPicker.setLayoutParams(layoutParams);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setView(linearLayout);
        alert.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // After writing, a combined interval of 0 hours and 0 minutes becomes 1
                        // minute, so OK does not leave a zero step.
                        etNum.setText(String.valueOf(numberPicker.getValue()));
                        if (Integer.parseInt(etRepCada.getText().toString()) == 0 && Integer.parseInt(etRepMinute.getText().toString()) == 0)
                            etRepMinute.setText(String.valueOf(1));
                    }
                });

        alert.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        alert.create().show();
    }

    /**
     * Hour-and-minute picker that writes "HH:MM" into etNum. Existing text is parsed only when it
     * is exactly five characters; otherwise 01:00 is shown.
     */
    private void numberPickHour(String title, final EditText etNum) {
        LinearLayout linearLayout = new LinearLayout(this);
        final NumberPicker numberPickerHour = new NumberPicker(this);
        final NumberPicker numberPickerMinute = new NumberPicker(this);
        TextView tvDdoisPontos = new TextView(this);
        int nHour=1, nMinute=0;
        String strHourMinute = etNum.getText().toString();
        if (strHourMinute.trim().length() == 5){
            try {
                nHour = Integer.parseInt(strHourMinute.substring(0,2));
                nMinute = Integer.parseInt(strHourMinute.substring(3,5));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        tvDdoisPontos.setText(":");
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(numberPickerHour);
        linearLayout.addView(tvDdoisPontos);
        linearLayout.addView(numberPickerMinute);
        numberPickerHour.setId(R.id.numb_pick_id);
        numberPickerHour.setMinValue(0);
        numberPickerHour.setMaxValue(23);
        numberPickerHour.setValue(nHour);
        numberPickerHour.setWrapSelectorWheel(false);
        ViewGroup.LayoutParams layoutParams = numberPickerHour.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        numberPickerHour.setLayoutParams(layoutParams);

        numberPickerMinute.setId(R.id.numb_pick2_id);
        numberPickerMinute.setMinValue(0);
        numberPickerMinute.setMaxValue(59);
        numberPickerMinute.setValue(nMinute);
        numberPickerMinute.setWrapSelectorWheel(false);
        ViewGroup.LayoutParams layoutParams2 = numberPickerMinute.getLayoutParams();
        layoutParams2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        numberPickerMinute.setLayoutParams(layoutParams2);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setView(linearLayout);
        alert.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Prefixing "00" and keeping the last two characters pads to two digits: 7
                        // gives "007" and then "07".
                        String sHora = "00" + String.valueOf(numberPickerHour.getValue());
                        String sMinuto = "00" + String.valueOf(numberPickerMinute.getValue());
                        sHora = sHora.substring(sHora.length()-2);
                        sMinuto = sMinuto.substring(sMinuto.length()-2);
                        etNum.setText(sHora + ":" + sMinuto);
                    }
                });

        alert.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        alert.create().show();
    }

    /**
     * Adds a row for an execution (null for a new one) with a fresh view id, then refreshes the
     * monthly description.
     */
    private void plusExecution(Execution execution, int nPos){
        llExecIds++;
        System.out.println(llExecIds);
        llBtnDtHr.addView(newLLExecution(llExecIds , execution, nPos));
        setTextTVMonthDesc();
    }

    private void saveAlarm(boolean bShowErrors) {
        saveAlarm(bShowErrors, false);
    }

    /**
     * Validates and stores the form. With bShowErrors, it stops with a question dialog for a
     * missing next execution or an inactive alarm. Without it, those cases are resolved silently,
     * and bActiveAndSave chooses whether to activate. On success, the alarm and its child lists
     * are written, the alarm is scheduled and the screen closes.
     */
    private void saveAlarm(boolean bShowErrors, boolean bActiveAndSave) {
        Alarm newAlarm = getAlarm();
        boolean success=false;
        Calendar calendar = Calendar.getInstance();

        // && binds tighter than ||. A notification-only alert with an external notification sound,
        // or a combined alert with an external ringtone, needs storage read permission.
        if (newAlarm.getTypeAlert() == Alarm.alertNotify &&
                newAlarm.getNotificationURI().toLowerCase().contains("external") ||
            newAlarm.getTypeAlert() == Alarm.alertNotifyAndAlarm &&
                newAlarm.getRingTone().toLowerCase().contains("external")) {

            // Without permission, the request is started and nothing is saved; the user saves
            // again after granting.
            if (ContextCompat.checkSelfPermission(AlarmActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                MainActivity.checkForPermission(this);
            } else {
                success = true;
            }
        } else { //ringtone interno ou sem ringtone
            success = true;
        }

        if (success) {
            // The next execution is computed from now, over the form's values and extra times.
            newAlarm.setNextOrLastExec(true, calendar, AlarmActivity.this, listExecutions);

            // A speaking alarm needs a title to speak, so saving stops with an explanation.
            if (newAlarm.isSpeak() && newAlarm.getName().isEmpty()) {
                alertSpeakAndNoName();
                return;
            }

            // The template alarm has no time of its own, so it skips the next/active checks.
            if (!isDefaultAlarm) {
                if (newAlarm.getNextExecution() == null) {
                    if (bShowErrors) {
                        alertNoNext();
                        return;
                    }
                    cbActive.setChecked(false);
                    newAlarm.setActive(false);
                } else if (!newAlarm.isActive()) {
                    if (bShowErrors) {
                        alertNoActive();
                        return;
                    }
                    if (bActiveAndSave) {
                        cbActive.setChecked(true);
                        newAlarm.setActive(true);
                    } else {
                        cbActive.setChecked(false);
                        newAlarm.setActive(false);
                    }
                }
            }
        }

        if (success) {
            DatabaseManager.init(this);

            // Keeps dtBegin the earliest time. An extra execution earlier than the begin swaps
            // values with it, and the begin hour and minute follow. A begin of 10:00 with an extra
            // 08:00 becomes a begin of 08:00 and an extra 10:00. Each comparison uses the already
            // updated begin.
            if (listExecutions != null && !listExecutions.isEmpty()) { //caso a primeira data seja anterior ao inicio, colocar o inicio no momento da primeira execução da lista de execuções
                for (Execution execution : listExecutions) {
                    if (execution.getTimeInMillis() < newAlarm.getDtBegin().getTime()) {
                        long tmp = newAlarm.getDtBegin().getTime();
                        newAlarm.setDtBegin(new Date(execution.getTimeInMillis()));
                        newAlarm.setHour(newAlarm.getDtBegin().getHours());
                        newAlarm.setMinute(newAlarm.getDtBegin().getMinutes());
                        execution.setTimeInMillis(tmp);
                    }
                }
            }
            // Recomputed after the swap, since the begin may have moved.
            newAlarm.setNextOrLastExec(false, null, this, listExecutions);

            // The toast names the next execution, else the last one, else a plain success text. It
            // is shown only for an active alarm.
            String msgExec = "";
            if (newAlarm.getNextExecution() != null) {
                msgExec = getString(R.string.ac_next) + "\n";
                msgExec += getNextOrLastExecMessage(newAlarm.getNextExecution(), calendar, this);
            } else if (newAlarm.getLastExecution() != null) {
                msgExec = getString(R.string.ac_last) + "\n";
                msgExec += getNextOrLastExecMessage(newAlarm.getLastExecution(), calendar, this);
            } else {
                msgExec = getString(R.string.alarm_save_success);
            }

            // A new alarm is inserted first because the child rows need its id. Executions, audios
            // and actions are then pointed at it and inserted.
            if (isInsert) {
                if (DatabaseManager.getInstance().insertAlarm(newAlarm)) {

                    for (int i = 0; i < listExecutions.size(); i++) { //necessário Id do alarme para inserir no banco
                        listExecutions.get(i).setAlarm(newAlarm);
                    }
                    for (int i = 0; i < actionList.size(); i++) {
                        actionList.get(i).setAlarm(newAlarm);
                    }
                    for (int i = 0; i < audioList.size(); i++) {
                        audioList.get(i).setAlarm(newAlarm);
                    }
                    // Pending audio deletions are carried out for files that audioIsUsed reports
                    // as unused.
                    for (String fileName : deleteAudioList) {
                        if (!DatabaseManager.getInstance().audioIsUsed(newAlarm.getId(), fileName)) {
                            File fileToDelete = new File(fileName);
                            if (fileToDelete.exists())
                                fileToDelete.delete();
                        }
                    }
                    DatabaseManager.getInstance().insertAllExecution(listExecutions);
                    DatabaseManager.getInstance().insertAllAudio(audioList);
                    DatabaseManager.getInstance().insertAllAction(actionList);

                    // Scheduling and the notice before execution use the same now as the
                    // computation above.
                    AlarmDefinitions.defineAlarm(newAlarm, AlarmActivity.this, calendar);

                    alarm = newAlarm;
                    if (alarm.isActive()) {
                        Toast.makeText(this, msgExec, Toast.LENGTH_LONG).show();
                    }
                    showNotifBefore(alarm, pref, calendar, listExecutions, AlarmActivity.this, null);
                    bAskBackPress = false;
                    onBackPressed();
                } else {
                    Toast.makeText(this, R.string.alarm_save_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                // An update keeps the stored id and archived flag. Child rows are replaced
                // wholesale: the stored ones are deleted and the form's lists inserted.
                newAlarm.setId(alarm.getId());
                newAlarm.setArchived(alarm.isArchived());

                for (int i = 0; i < listExecutions.size(); i++) { //necessário Id do alarme para atualizar o banco
                    listExecutions.get(i).setAlarm(newAlarm);
                }
                for (int i = 0; i < actionList.size(); i++) { //necessário Id do alarme para atualizar o banco
                    actionList.get(i).setAlarm(newAlarm);
                }
                for (int i = 0; i < audioList.size(); i++) { //necessário Id do alarme para atualizar o banco
                    audioList.get(i).setAlarm(newAlarm);
                }

                if (DatabaseManager.getInstance().updateAlarm(newAlarm)) {

                    DatabaseManager.getInstance().deleteAllExecution(newAlarm.getId());
                    DatabaseManager.getInstance().insertAllExecution(listExecutions);
                    DatabaseManager.getInstance().deleteAllAudio(newAlarm.getId());
                    DatabaseManager.getInstance().insertAllAudio(audioList);

                    DatabaseManager.getInstance().deleteAllAction(newAlarm.getId());
                    DatabaseManager.getInstance().insertAllAction(actionList);
                    // The alarm's dispensed records are cleared along with the children.
                    DatabaseManager.getInstance().deleteAllDispensed(newAlarm.getId());
                    for (String fileName : deleteAudioList) {
                        if (!DatabaseManager.getInstance().audioIsUsed(newAlarm.getId(), fileName)) {
                            File fileToDelete = new File(fileName);
                            if (fileToDelete.exists())
                                fileToDelete.delete();
                        }
                    }
                    AlarmDefinitions.defineAlarm(newAlarm, AlarmActivity.this, calendar);
                    // Archived is cleared after updateAlarm; showNotifBefore below passes the same
                    // object to updateAlarm again.
                    if (newAlarm.isActive() && newAlarm.getNextExecution() != null) {
                        newAlarm.setArchived(false);
                    }

                    alarm = newAlarm;
                    if (alarm.isActive()) {
                        Toast.makeText(this, msgExec, Toast.LENGTH_LONG).show();
                    }
                    showNotifBefore(alarm, pref, calendar, listExecutions, AlarmActivity.this, null);
                    bAskBackPress = false;
                    onBackPressed();
                } else {
                    Toast.makeText(this, R.string.alarm_save_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Recreates a row for each loaded action. Types other than the five listed get no row.
     */
    private void setActionList(List<Action> listAction){
        for (Action action : listAction){  //reconfigurar ações
            String type = action.getAction();
            if (type.equals("RING_VOLUME") || type.equals("MEDIA_VOLUME")) {
                addActionChangeVolume(action, type);
            } else if (type.equals("BLUETOOTH") || type.equals("WIFI")
                    || type.equals("MOBILE_DATA")) {
                addActionEnableDisable(action, type);
            }
        }
    }

    /**
     * Binds each loaded audio to a new mini player and shows it, replacing the list entry in place
     * with the returned object. mPlayer is reset first when there is anything to show.
     */
    private void setAudioList(List<Audio> listAudio){
        int contAudios = 0;
        if (!listAudio.isEmpty()) {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            } else {
                mPlayer.release();
                mPlayer = new MediaPlayer();
            }
        }

        for (Audio audio : listAudio){
            Audio newAudio = inflateMiniPlayer(0, audio);
            if (newAudio != null) {
                listAudio.set(contAudios, newAudio);
                llSpeak.addView(newAudio.getMiniPlayer());
            }
            contAudios++;
        }
    }

    private void setTextTVMonthDesc() {
        setTextTVMonthDesc(spnTypeMonth.getSelectedItemPosition());
    }

    /**
     * MONTH_ON_DAY lists the day numbers of the start and of each extra time, for example "5, 12, 20".
     * MONTH_ON_DAY_OF_THE_WEEK lists each as an ordinal weekday of the month, one per line.
     */
    private void setTextTVMonthDesc(int tipo) {
        Calendar cal = Calendar.getInstance();
        String text = "";
        switch (tipo) {
            case Alarm.MONTH_ON_DAY:
                text = String.valueOf(dateIni.get(Calendar.DAY_OF_MONTH));
                for (Execution execution : listExecutions) {
                    cal.setTimeInMillis(execution.getTimeInMillis());
                    text += ", " + cal.get(Calendar.DAY_OF_MONTH);
                }
                break;
            case Alarm.MONTH_ON_DAY_OF_THE_WEEK:
                // A fifth occurrence maps to "last" through getOrdinalDesc. For example, a 29th
                // that is the month's fifth Friday reads as the last Friday of the month.
                text = getOrdinalDesc(this.dateIni.get(Calendar.DAY_OF_WEEK_IN_MONTH));
                String temp = getDayDescription(this.dateIni.get(Calendar.DAY_OF_WEEK));
                text += " "+ temp;
                text += " " + getString(R.string.of_the_month);
                for (Execution execution : listExecutions) {
                    cal.setTimeInMillis(execution.getTimeInMillis());
                    temp = getOrdinalDesc(cal.get(Calendar.DAY_OF_WEEK_IN_MONTH));
                    text += "\n" + temp;
                    temp = getDayDescription(cal.get(Calendar.DAY_OF_WEEK));
                    text += " " + temp;
                    text += " " + getString(R.string.of_the_month);
                }
                break;
            default:
                break;
        }
        tvMonthDesc.setText(text);
    }

    /**
     * Copies this.alarm into the widgets and shared fields. It runs after weekPicker, because it
     * checks the toggle buttons, and after listExecutions is loaded, because it adds one row per
     * execution. For the template alarm, the title, time, begin date and active switch keep the
     * placeholders set in onCreate.
     */
    private void setViewsById() {
        dateInsert.setTime(this.alarm.getDtInsert());
        setTextTvDtInsert();
        hour = this.alarm.getHour();
        minute = this.alarm.getMinute();
        this.dateIni.setTime(this.alarm.getDtBegin());
        this.dateIni.set(Calendar.HOUR_OF_DAY, hour);
        this.dateIni.set(Calendar.MINUTE, minute);
        this.dateIni.set(Calendar.SECOND, 0);
        this.dateIni.set(Calendar.MILLISECOND, 0);

        if (!isDefaultAlarm) {
            cbActive.setChecked(this.alarm.isActive());
            etTitle.setText(this.alarm.getName());
            btnHora.setText(Utilities.formatedHour(hour, minute, AlarmActivity.this));
            btnDtBegin.setText(Utilities.dateFormatterVw(AlarmActivity.this).format(this.dateIni.getTime()));
        }

        swtRepetir.setChecked(this.alarm.isRepeate());
        spnTypeRep.setSelection(this.alarm.getTypeRepetition());
        etRepCada.setText(String.valueOf(this.alarm.getIntervalRepCada()));
        etRepMinute.setText(String.valueOf(this.alarm.getIntervalRepMinute()));
        // A toggle is checked when its day digit occurs in the stored set, so "26" checks Monday
        // and Friday.
        for (ToggleButton tb : toggleButtonList)
            if (this.alarm.getIntervalRepWeek().contains(String.valueOf(tb.getId())))
                tb.setChecked(true);
        swtFinalizar.setChecked(this.alarm.isFinalize());
        etFinalizarNRep.setText(String.valueOf(this.alarm.getnRepFinalize()));
        spnTypeEnd.setSelection(this.alarm.getTypeFinalization());
        dateEnd.setTime(this.alarm.getDtFinalize());
        btnDtEnd.setText(Utilities.dateFormatterVw(AlarmActivity.this).format(dateEnd.getTime()));

        // The alert spinner shows types above 1 at position 1, while setBtnRingToneText below is
        // given the stored type.
        if (this.alarm.getTypeAlert() > 1) {
            this.spnTypeAlert.setSelection(1);
        } else {
            this.spnTypeAlert.setSelection(this.alarm.getTypeAlert());
        }

        // An empty stored URI means no sound was chosen, and is kept as null.
        if (!this.alarm.getNotificationURI().isEmpty())
            notificationRingtone = Uri.parse(this.alarm.getNotificationURI());
        else
            notificationRingtone = null;

        if (!this.alarm.getRingTone().isEmpty())
            chosenRingtone = Uri.parse(this.alarm.getRingTone());
        else
            chosenRingtone = null;

        setBtnRingToneText(alarm.getTypeAlert(), notificationRingtone, chosenRingtone);

        if (bTtsEnabled) {
            btnSpeak.setVisibility(this.alarm.isSpeak() ? View.VISIBLE : View.GONE);
            btnSpeak.setEnabled(this.alarm.isSpeak());
        }
        cbVibrate.setChecked(this.alarm.isVibrate());
        cbTTS.setChecked(this.alarm.isSpeak());
        cbPersistNotification.setChecked(this.alarm.isPersistNotification());
        cbPlayRingtone.setChecked(this.alarm.isPlayRingtone());
        cbPlayOnHoliday.setChecked(this.alarm.isPlayOnHoliday());
        etNotes.setText(this.alarm.getNotes());
        spnTypeMonth.setSelection(alarm.getTypeMonth());
        // Each execution gets a row. Passing its index lets newLLExecution replace the entry with
        // the version that holds the new views.
        if (listExecutions != null) {
            for (int i = 0; i < listExecutions.size(); i++) {
                plusExecution(listExecutions.get(i), i);
            }
        }
    }

    /**
     * Shows the most recent past execution of the current form, with its date, time, a holiday
     * mark and how long ago it was.
     */
    private void showLast() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        String msgExec;
        Period period;
        alert.setTitle(R.string.ac_last);

        // The snapshot from getAlarm is used, so unsaved edits are reflected.
        Alarm alarm = getAlarm();
        alarm.setNextOrLastExec(false, null, null, listExecutions); // now calculate last execution

        Calendar lastExec = alarm.getLastExecution();
        if (lastExec != null) {
            msgExec = getString(R.string.last_exec_message);

            String sDtExec = Utilities.dateFormatterVw(this).format(lastExec.getTime());
            String sHora = Utilities.formatedHour(lastExec.get(Calendar.HOUR_OF_DAY),
                    lastExec.get(Calendar.MINUTE), this);
            Calendar rightNow = Calendar.getInstance();
            period = new Period(
                    new DateTime(lastExec.getTime()),
                    new DateTime(rightNow.getTime()),
                    PeriodType.yearMonthDayTime());
            // The holiday mark fills the message's second placeholder, or is left empty.
            boolean bIsHoliday = Holiday.checkIfIsHoliday(alarm, alarm.getLastExecution());
            String holidayIcon = bIsHoliday ? "🏖️" : "";
            sDtExec = sDtExec + ", " + sHora;

            msgExec = String.format(msgExec, sDtExec, holidayIcon);

            Resources res = getResources();
            if (period.getYears() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.anos,
                        period.getYears(), period.getYears());
            if (period.getMonths() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.meses,
                        period.getMonths(), period.getMonths());
            if (period.getDays() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.dias,
                        period.getDays(), period.getDays());
            if (period.getHours() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.horas,
                        period.getHours(), period.getHours());
            if (period.getMinutes() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.minuto,
                        period.getMinutes(), period.getMinutes());

            // A span under a minute gets less_than_1_minute only when now is after the execution;
            // otherwise time_ago is appended.
            if (period.getYears() == 0 && period.getMonths() == 0 && period.getDays() == 0 && period.getHours() == 0 && period.getMinutes() == 0 && rightNow.after(alarm.getLastExecution())) {
                msgExec += " " + getString(R.string.less_than_1_minute);
            } else {
                msgExec += getString(R.string.time_ago);
            }
        } else {
            msgExec = getString(R.string.alarm_without_executions);
        }

        alert.setMessage(msgExec);

        alert.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        AlertDialog dlg = alert.create();
        dlg.show();
    }

    /**
     * Like showLast, but for the next execution from now. alarm_ended is shown when none is left.
     */
    private void showNext() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        String msgExec;
        Period period;
        alert.setTitle(R.string.ac_next);

        Alarm alarm = getAlarm();
        alarm.setNextOrLastExec(true, null, null, listExecutions); // now calculate next execution

        Calendar nextExec = alarm.getNextExecution();
        if (nextExec != null) {
            msgExec = getString(R.string.next_exec_message);

            String sDtExec = Utilities.dateFormatterVw(this).format(nextExec.getTime());
            String sHora = Utilities.formatedHour(nextExec.get(Calendar.HOUR_OF_DAY),
                    nextExec.get(Calendar.MINUTE), this);
            Calendar rightNow = Calendar.getInstance();
            period = new Period(
                    new DateTime(rightNow.getTime()),
                    new DateTime(nextExec.getTime()),
                    PeriodType.yearMonthDayTime());

            boolean bIsHoliday = Holiday.checkIfIsHoliday(alarm, alarm.getNextExecution());
            String holidayIcon = bIsHoliday ? "🏖️" : "";
            sDtExec = sDtExec + ", " + sHora;

            msgExec = String.format(msgExec, sDtExec, holidayIcon);

            Resources res = getResources();
            if (period.getYears() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.anos,
                        period.getYears(), period.getYears());
            if (period.getMonths() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.meses,
                        period.getMonths(), period.getMonths());
            if (period.getDays() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.dias,
                        period.getDays(), period.getDays());
            if (period.getHours() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.horas,
                        period.getHours(), period.getHours());
            if (period.getMinutes() > 0)
                msgExec += " " + res.getQuantityString(R.plurals.minuto,
                        period.getMinutes(), period.getMinutes());

            // The under-a-minute text is used only when the execution is still ahead.
            if (period.getYears() == 0 && period.getMonths() == 0 && period.getDays() == 0 && period.getHours() == 0 && period.getMinutes() == 0 && rightNow.before(alarm.getNextExecution())) {
                msgExec += " " + getString(R.string.less_than_1_minute);
            }
        } else {
            msgExec = getString(R.string.alarm_ended);
        }

        alert.setMessage(msgExec);

        alert.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        AlertDialog dlg = alert.create();
        dlg.show();
    }

    /**
     * Decides whether an alarm's notice before execution should show, be cancelled, or be
     * scheduled for later. sTimeDefault overrides the preference. The value 0 cancels, 7 shows the
     * notice whenever a next execution exists, and other values are hours ahead. A holiday or an
     * inactive alarm cancels it.
     */
    public static void showNotifBefore(final Alarm alarm, SharedPreferences pref, Calendar rightNow,
                                       List<Execution> listExecutions, Context context,
                                       String sTimeDefault) {
        int nTime = -1;
        if (sTimeDefault != null) {
            nTime = Integer.parseInt(sTimeDefault);
        } else {
            if (pref == null)
                pref = PreferenceManager.getDefaultSharedPreferences(context);
            nTime = Integer.parseInt(pref.getString("show_notif_before", NOTIFICATION_BEFORE_DEFAULT)); //3=3 horas, padrão
        }
        // The next execution is computed only when the caller has not done so yet.
        if (alarm.getNextExecution() == null) {
            alarm.setNextOrLastExec(true, rightNow, null, listExecutions);
        }
        // The flag is reset and stored before doesNotHasNotificationBefore is consulted below;
        // notifyBefore sets it again when it posts.
        alarm.setShowingNotificationBefore(false);
        DatabaseManager.init(context);
        DatabaseManager.getInstance().updateAlarm(alarm); //persiste showingNotificationBefore = false

        NotificationManager alarmNotification = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (DatabaseManager.getInstance().doesNotHasNotificationBefore()) {
                alarmNotification.cancel(TAG_NOTIFICATION_BEFORE, -1);
            }
        }

        if (nTime == 0) {
            alarmNotification.cancel(TAG_NOTIFICATION_BEFORE, alarm.getId());
        } else {
            if (alarm.isActive()) {
                if (alarm.getNextExecution() != null &&
                        Holiday.checkIfIsHoliday(alarm, alarm.getNextExecution())) {
                    alarmNotification.cancel(TAG_NOTIFICATION_BEFORE, alarm.getId());
                } else if (nTime == 7) { //today
                    if (alarm.getNextExecution() != null)
                        notifyBefore(alarm, context);
                } else { //hours before
                    // Hours ahead: with nTime 3 the limit is 180 minutes. A next execution 150
                    // minutes away is notified now. One 250 minutes away is cancelled and
                    // scheduled for 3 hours before it.
                    if (alarm.getNextExecution() != null) {
                        if (rightNow == null)
                            rightNow = Calendar.getInstance();

                        Period period = new Period(new DateTime(rightNow.getTime()),
                                new DateTime(alarm.getNextExecution().getTime()),
                                PeriodType.minutes());

                        if (period.getMinutes() <= (nTime * 60)) { // got minutes left, then notify, otherwise cancel
                            notifyBefore(alarm, context);
                        } else {
                            alarmNotification.cancel(TAG_NOTIFICATION_BEFORE, alarm.getId());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                if (DatabaseManager.getInstance().doesNotHasNotificationBefore()) {
                                    alarmNotification.cancel(TAG_NOTIFICATION_BEFORE, -1);
                                }
                            }
                            // The clone leaves the alarm's next execution unchanged while the
                            // reminder time is derived from it.
                            final Calendar calAnt = (Calendar) alarm.getNextExecution().clone();
                            calAnt.add(Calendar.HOUR_OF_DAY, (nTime * -1));

                            showNotificationBefore.setAlarm(alarm, context, calAnt);
                        }
                    }
                }
            } else {
                alarmNotification.cancel(TAG_NOTIFICATION_BEFORE, alarm.getId());
            }
        }
    }

    /**
     * With isResult false, launches the recognizer using nRecId as the request code; with true,
     * handles its result. Notes get the text appended on a new line, while the title is replaced.
     */
    private void speechToText(boolean isResult, Intent data, int nRecId) {
        if (isResult) {
            if (data != null) {
                // Only the first entry of the results is used.
                String sResult = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0).toString();
                if (nRecId == recCodNote) {
                    sResult = etNotes.getText().toString().isEmpty() ? sResult :
                            etNotes.getText().toString() + "\n" + sResult;
                    etNotes.setText(sResult);
                } else if (nRecId == recCodTitle){
                    etTitle.setText(sResult);
                }
            }
        } else {
            Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());

            if (nRecId == recCodTitle)
                speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.str_speak));
            else if (nRecId == recCodNote)
                speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.add_note));

            // A device without a recognizer activity gets a toast instead of a crash.
            try {
                startActivityForResult(speechIntent, nRecId);
            } catch (ActivityNotFoundException a) {
                Toast t = Toast.makeText(getApplicationContext(),
                        "Sorry your device not supported",
                        Toast.LENGTH_SHORT);
                t.show();
            }
        }
    }

    /**
     * Plays an audio on mPlayer, which the caller has just recreated, from the tick stored in the
     * seek bar. The prepared listener seeks, starts, marks the audio playing and starts the
     * progress ticker. On completion the player is released, and when a ticker is active the row
     * is reset to tick 0 with the full duration shown.
     */
    private void startPlaying(final Audio audio, final ImageView ivPlayPause) {
        // Tick to milliseconds: tick 20 × 100 = 2,000 ms.
        final int seekBarPosition = audio.getSbProgress().getProgress() * (1000 / conversionFactor);
        try {
            mPlayer.setDataSource(audio.getAudioName());
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.prepare();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mPlayer.seekTo(seekBarPosition);
                     mPlayer.start();
                    audio.setPlaying(true);
                    setHandler(audio);
                    ivPlayPause.setImageResource(util.getDrawable(R.attr.pause_icon_24dp, AlarmActivity.this));
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    ivPlayPause.setImageResource(util.getDrawable(R.attr.play_icon_24dp, AlarmActivity.this));
                    mPlayer.release();
                    if (handlerId > 0) {
                        audio.setPlaying(false);
                        audio.getSbProgress().setProgress(0);
                        audio.getTvDuration().setText(Utilities.milliSecToFormatMinuteSecond(audio.getSbProgress().getMax() * (1000 / conversionFactor)));
                        handler.removeMessages(handlerId);
                    }
                }
            });
        } catch (IOException e) {
            // A file that cannot be opened leaves the row showing play.
            e.printStackTrace();
            ivPlayPause.setImageResource(util.getDrawable(R.attr.play_icon_24dp, AlarmActivity.this));
        }
    }

    /**
     * Starts recording when RECORD_AUDIO is granted: the mic icon turns red and blinks, then
     * btnMicDown opens the recorder. Without permission, the flag goes back to false and the
     * explanation dialog is shown.
     */
    private void startRecord() {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                isRecording = false;
                checkForPermissionRecordAudio(AlarmActivity.this);

            } else {
                btnMic.setImageResource(R.drawable.baseline_mic_red_24);

                // The animation fades between full and zero alpha over 700 ms, back and forth
                // without end. It is built once and reused.
                if (animation == null) {
                    animation = new AlphaAnimation(1, 0); // define o nível de alpha início e fim
                    animation.setDuration(700); //duração da animacao
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setRepeatCount(Animation.INFINITE); //quantidade de repetições
                    animation.setRepeatMode(Animation.REVERSE);
                }

                btnMic.startAnimation(animation);
                btnMicDown();
            }
        } catch(Exception e){
            // The recorder could not start: leave the recording state and release it.
            isRecording = false;
            stopsRecord();
        }
    }

    /**
     * Ends recording and restores the mic icon. btnMicUp then keeps or discards the clip.
     */
    private void stopsRecord() {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                btnMic.clearAnimation();
                btnMic.setImageResource(util.getDrawable(R.attr.ic_baseline_mic_24, AlarmActivity.this));
                btnMicUp();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Leaves the screen, first asking when the form differs from the loaded alarm. The snapshot
     * gets the loaded id and the form's execution and audio lists, so Alarm.equals compares like
     * with like. A changed audio list or an exception counts as a change.
     */
    public void askBackPress() {
        Alarm newAlarm = getAlarm();
        newAlarm.setId(alarm.getId());
        newAlarm.setExecutionList(listExecutions);
        newAlarm.setAudioList(audioList);
        boolean bContinue = true;
        try {
            if (!changedAudios && alarm.equals(newAlarm))
                bContinue = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bContinue) {
            Utilities.showAlert(AlarmActivity.this, getString(R.string.leave_without_save), "",
                    getString(R.string.del_confirm), getString(R.string.del_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //not saving it, so the new audios to delete, if existent
                            for (Audio audio : audioList) {
                                // Leaving without saving deletes audio files added in this session
                                // (no alarm yet) that audioIsUsed reports as unused, plus pending
                                // deletions that are unused.
                                if (!audio.getAudioName().isEmpty() && audio.getAlarm() == null && !DatabaseManager.getInstance().audioIsUsed(audio.getAudioName())) {
                                    File audioFile = new File(audio.getAudioName());
                                    if (audioFile.exists()) {
                                        audioFile.delete(); //apagando arquivos mp3 não utilizados por nenhum alarme novo, depois de verificar
                                    }
                                }
                            }
                            for (String fileName : deleteAudioList) {
                                if (!DatabaseManager.getInstance().audioIsUsed(fileName)) {
                                    File fileToDelete = new File(fileName);
                                    if (fileToDelete.exists())
                                        fileToDelete.delete();
                                }
                            }
                            // super is called directly because this class's onBackPressed would
                            // ask again.
                            AlarmActivity.super.onBackPressed();
                        }
                    }, null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Begins a recording to a new file in the Apr_Audio folder under the app's external ringtone
     * directory, named apr_ plus a timestamp and .mp3. Any earlier recorder is stopped and
     * released first.
     */
    public void btnMicDown() {
        recording.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        micStart = calendar.getTimeInMillis();
        audioFileName = getExternalFilesDir(Environment.DIRECTORY_RINGTONES). getPath();

        File direct = new File(getExternalFilesDir(Environment.DIRECTORY_RINGTONES), "Apr_Audio");
        if (!direct.exists()) {
            direct.mkdirs();
        }
        audioFileName += "/Apr_Audio";
        audioFileName += "/apr_" + Utilities.DTOSHM(new Date()) + ".mp3";
        stopsRecording();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
        recorder.setAudioEncodingBitRate(120000);
        recorder.setAudioSamplingRate(44100);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // HE_AAC is used from API 16 and AAC before that, in an MPEG-4 container at 44.1 kHz and
        // 120 kbps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
        else
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(audioFileName);
        // A failed prepare is only logged. start is still attempted, and an exception from it
        // reaches startRecord's catch.
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        recorder.start();
    }

    /**
     * Stops recording and keeps the clip only when it lasts more than one second. A kept clip is
     * added, shown and selected, which unchecks the ringtone and any other audio.
     */
    public void btnMicUp() {
        recording.setVisibility(View.GONE);
        Calendar calendar = Calendar.getInstance();
        micEnd = calendar.getTimeInMillis();
        stopsRecording();

        long totalTimeAudio = micEnd - micStart;

        // toSeconds truncates: 1,900 ms gives 1, so the clip is discarded with its file; 2,000 ms
        // gives 2, so it is kept.
        int nSeconds = (int) Math.ceil(TimeUnit.MILLISECONDS.toSeconds(totalTimeAudio));
        if (nSeconds <= 1) {
            Toast.makeText(this, "Continue segurado para gravar.", Toast.LENGTH_SHORT).show();
            File fileToDelete = new File(audioFileName);
            if (fileToDelete.exists())
                fileToDelete.delete();
        } else {
            changedAudios = true;
            // The duration is the measured wall time, cast to int for the mini player.
            Audio miniPlayer = inflateMiniPlayer((int)totalTimeAudio, null);  //important: let totalTimeAudio as int
            if (miniPlayer != null) {
                audioList.add(miniPlayer);
                llSpeak.addView(miniPlayer.getMiniPlayer());
                miniPlayer.getRbAudioSel().setChecked(true);
            }
        }
    }

    /**
     * Copies a picked file into Apr_Audio under its display name and returns the target path. When
     * the name is rejected it shows a toast and returns an empty string. A name with a slash is
     * cut to its last segment, which must contain "mp3"; a name without one must be non-empty.
     */
    public String copyFileFromUri(Context context, Uri uri) {
        String displayName = getRealPathFromURI(uri);

        int nPos = displayName.lastIndexOf('/');
        if (nPos != -1) {
            displayName = displayName.substring(++nPos);
            if (!displayName.contains("mp3")) {
                Toast.makeText(context, R.string.audio_type_file, Toast.LENGTH_SHORT).show();
                return "";
            }
        } else {
            if (displayName.isEmpty())  {
                Toast.makeText(context, R.string.audio_type_file, Toast.LENGTH_SHORT).show();
                return "";
            }
        }

        try {
            File direct = new File(getExternalFilesDir(Environment.DIRECTORY_RINGTONES),
                    "Apr_Audio");
            direct.mkdirs();

            // A file with the same name already in the folder is reused instead of being copied
            // again.
            if (!(new File(direct + "/" + displayName)).exists()) {

                try (InputStream input = context.getContentResolver().openInputStream(uri);
                     OutputStream output = new FileOutputStream(direct + "/" + displayName)) {
                    // Copies in 1,000-byte chunks until read returns -1. try-with-resources closes
                    // both streams.
                    byte[] buf = new byte[1000];
                    int len;
                    while ((len = input.read(buf, 0, 1000)) >= 0) {
                        output.write(buf, 0, len);
                    }
                }

            }
        } catch (Exception e) {
        }

        // The returned path is built the same way as the copy target.
        return getExternalFilesDir(Environment.DIRECTORY_RINGTONES) + "/Apr_Audio/" + displayName;
    }

    /**
     * Generates the main series from the form's begin date and time.
     */
    public List<Calendar> executions() {
        return executions(0, null);
    }

    /**
     * Expands the form's repetition settings into concrete execution calendars, appending to
     * listCalendar when one is given. dateIni is in milliseconds; 0 means the form's begin date at
     * hour:minute. The step field and size, the weekday filter and the stop rule come from the
     * spinners, switches and text fields.
     */
    public List<Calendar> executions(long dateIni, List<Calendar> listCalendar) {
        List<Calendar> listCalendarTemp;

        if (listCalendar == null) {
            listCalendarTemp = new ArrayList<>();
        } else {
            listCalendarTemp = listCalendar;
        }

        Calendar calendarIni = Calendar.getInstance();
        Calendar calendarEnd = null;
        int typeFinalization = spnTypeEnd.getSelectedItemPosition();
        List<Integer> weeks = new ArrayList<>();

        for (ToggleButton tb : toggleButtonList)
            weeks.add(tb.getId());

        if (dateIni > 0) {
            calendarIni.setTimeInMillis(dateIni);
        } else {
            calendarIni.setTime(this.dateIni.getTime());
            calendarIni.set(Calendar.HOUR_OF_DAY, this.hour);
            calendarIni.set(Calendar.MINUTE, this.minute);
        }

        // Day of month is the default step field, used for weekly and non-repeating cases.
        int field = Calendar.DAY_OF_MONTH;

        int nInterval;
        int nLoop = 1000;

        // Stop rules: no repetition gives 1 entry. With finalize, the count comes from the text,
        // capped at 1000, and the day-based and date-based types also set an end calendar, which
        // governs instead of the count. Without finalize the cap is 100.
        if (!swtRepetir.isChecked()) {
            nLoop = 1;
        } else if (swtFinalizar.isChecked()) {
            try {
                nInterval = Integer.parseInt(etFinalizarNRep.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                nInterval = 0;
            }

            switch (typeFinalization) {  //após finalizar, pode repetir qq qdo
                case endDia:
                    // The end is the start plus n days minus one minute. A start of 1 March 08:00
                    // with 3 days gives 4 March 07:59, so 1, 2 and 3 March at 08:00 are included.
                    calendarEnd = Calendar.getInstance();
                    calendarEnd.setTime(calendarIni.getTime());
                    calendarEnd.add(Calendar.MINUTE, -1);
                    calendarEnd.add(Calendar.DAY_OF_MONTH, nInterval);
                    break;
                // The end day takes this series' hour and minute, so an occurrence at that time on
                // the end day still passes the !after test in the loop condition.
                case endOnDay:
                    calendarEnd = Calendar.getInstance();
                    calendarEnd.setTime(dateEnd.getTime());
                    calendarEnd.set(Calendar.HOUR_OF_DAY, calendarIni.get(Calendar.HOUR_OF_DAY));
                    calendarEnd.set(Calendar.MINUTE, calendarIni.get(Calendar.MINUTE));
                    break;
            }

            nLoop = nInterval > 1000 ? 1000 : nInterval;
        } else {
            nLoop = 100;
        }

        // The start's day of month, weekday occurrence and weekday are kept for month and year
        // steps.
        int day = calendarIni.get(Calendar.DAY_OF_MONTH);
        int week = calendarIni.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        int nDayOfWeek = calendarIni.get(Calendar.DAY_OF_WEEK);
        int nRepCada = Integer.parseInt(etRepCada.getText().toString());
        // Hourly repeat steps in minutes, so 1 hour 30 gives 90. Weekly repeat steps one day and
        // filters by the checked weekdays.
        if (swtRepetir.isChecked()) {
            switch (spnTypeRep.getSelectedItemPosition()) {
                case REP_HORA:
                    nRepCada = (nRepCada*60) + Integer.parseInt(etRepMinute.getText().toString());
                    field = Calendar.MINUTE;
                    break;
                case REP_DIA:
                    field = Calendar.DAY_OF_MONTH;
                    break;
                case REP_MES:
                    field = Calendar.MONTH;
                    break;
                case REP_ANO:
                    field = Calendar.YEAR;
                    break;
                case REP_SEMANA:
                    nRepCada = 1;
                    field = Calendar.DAY_OF_MONTH;

                    // Only here is the weekday filter narrowed to the checked days; otherwise
                    // weeks holds all seven ids and every candidate passes. With no day checked,
                    // this series adds nothing.
                    weeks = new ArrayList<>();
                    for (ToggleButton tb : toggleButtonList) {
                        if (tb.isChecked())
                            weeks.add(tb.getId());
                    }
                    break;
            }
        }

        if (!weeks.isEmpty()) {
            int i = 0;
            // nQuantDstSharp remembers the DST offset in milliseconds. For minute steps, the
            // offset is subtracted the first time the series enters a positive offset, and added
            // back once it returns to zero. A start already inside DST counts as entered.
            int nQuantDstSharp = 0; //if day light saving increases 1 hour, this needs to be re-adjusted
            boolean bHasDstSharpPlus = false;
            if (calendarIni.get(Calendar.DST_OFFSET) > 0){
                nQuantDstSharp = calendarIni.get(Calendar.DST_OFFSET);
                bHasDstSharpPlus = true;
            }

            // without an end date, stop after nLoop executions; with one, stop after passing it
            do {
                // Without an end calendar, the loop ends after nLoop added entries. With one, only
                // the date check at the bottom ends it and the count is ignored.
                if (i >= nLoop && calendarEnd == null)
                    return listCalendarTemp;

                // A candidate is stored only when its weekday is in weeks; the step is taken
                // either way.
                if (weeks.contains(calendarIni.get(Calendar.DAY_OF_WEEK))) {
                    listCalendarTemp.add(new GregorianCalendar());
                    listCalendarTemp.get(listCalendarTemp.size() - 1).setTime(calendarIni.getTime());
                    i++;
                }

                // Each candidate is stepped before the end test, so an entry is stored only if the
                // test before it passed.
                calendarIni.add(field, nRepCada);

                if (field == Calendar.MINUTE) {
                    if ((!bHasDstSharpPlus) && (calendarIni.get(Calendar.DST_OFFSET) > 0)) {
                        nQuantDstSharp = calendarIni.get(Calendar.DST_OFFSET);
                        bHasDstSharpPlus = true;
                        calendarIni.add(Calendar.MILLISECOND, (calendarIni.get(Calendar.DST_OFFSET)*-1));
                    } else if (bHasDstSharpPlus && (calendarIni.get(Calendar.DST_OFFSET) == 0)) {
                        calendarIni.add(Calendar.MILLISECOND, (nQuantDstSharp));
                        bHasDstSharpPlus = false;
                    }
                }

                System.out.println("dst_offset " + Utilities.dateFormatterVw(AlarmActivity.this).format(calendarIni.getTime()) + String.valueOf(calendarIni.get(Calendar.DST_OFFSET)));

                // Month and year steps restore the start's day. Monthly from 31 January gives 28
                // or 29 February, because 31 does not fit; the next step gives 28 March, which is
                // moved back to 31 March.
                if (spnTypeRep.getSelectedItemPosition() == REP_MES || spnTypeRep.getSelectedItemPosition() == REP_ANO) {  // if it should keep the days after adding months
                    if ((spnTypeRep.getSelectedItemPosition() == REP_MES) && (spnTypeMonth.getSelectedItemPosition() == Alarm.MONTH_ON_DAY_OF_THE_WEEK)) { //especial para quando ele quer escolher a semana do mes, ao inves de dia x do mes
                        int nHoje = calendarIni.get(Calendar.MONTH);

                        // A fifth occurrence is taken as the last one: the calendar goes to the
                        // month's last day and steps back a day at a time until the weekday
                        // matches. Otherwise the same occurrence number and weekday are set within
                        // the new month.
                        if (week > 4) {
                            calendarIni.set(Calendar.DAY_OF_MONTH, calendarIni.getActualMaximum(Calendar.DATE));
                            int j =0;
                            while (j < 7 && calendarIni.get(Calendar.DAY_OF_WEEK) != nDayOfWeek) {
                                calendarIni.add(Calendar.DAY_OF_MONTH, -1);
                                j++;
                            }
                        } else {
                            calendarIni.set(Calendar.MONTH, nHoje);
                            calendarIni.set(Calendar.DAY_OF_WEEK_IN_MONTH, week);
                            calendarIni.set(Calendar.DAY_OF_WEEK, nDayOfWeek);
                        }
                    } else if (day <= calendarIni.getActualMaximum(Calendar.DAY_OF_MONTH))
                        calendarIni.set(Calendar.DAY_OF_MONTH, day);
                }
            } while (calendarEnd == null || !calendarIni.after(calendarEnd));
        }

        return listCalendarTemp;
    }

    /**
     * Localized name of a Calendar.DAY_OF_WEEK value; anything else gives "".
     */
    String getDayDescription(int dayOfWeek) {
        String sDayOfWeek = "";
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                sDayOfWeek = getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                sDayOfWeek = getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                sDayOfWeek = getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                sDayOfWeek = getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                sDayOfWeek = getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                sDayOfWeek = getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                sDayOfWeek = getString(R.string.saturday);
                break;
        }
        return sDayOfWeek;
    }

    /**
     * Ordinal for DAY_OF_WEEK_IN_MONTH: 1 to 4 get their names, and any other value gets the word
     * for last.
     */
    String getOrdinalDesc(int nDayOfWeekInMonth) {
        String sDayOfWeekInMonth;
        switch (nDayOfWeekInMonth) {
            case 1:
                sDayOfWeekInMonth = getString(R.string.first);
                break;
            case 2:
                sDayOfWeekInMonth = getString(R.string.second);
                break;
            case 3:
                sDayOfWeekInMonth = getString(R.string.third);
                break;
            case 4:
                sDayOfWeekInMonth = getString(R.string.fourth);
                break;
            default:
                sDayOfWeekInMonth = getString(R.string.last);
                break;
        }
        return sDayOfWeekInMonth;
    }

    /**
     * Hides the keyboard of the window that holds the given view.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Gates paid features. Returns true when ads were removed or the feature is unlocked, and
     * false after showing the offer dialog.
     */
    public boolean isAllowed(int msgID){
        // without removed ads, the feature needs a rewarded video (speaking alarms only beyond the free limit)
        if (!billOperations.wasAdRemoved()) {
            String sAlertMsg = getString(msgID);
            boolean bProceed = true;

            // Speaking alarms stay free while the database holds at most two besides a stored
            // speaking alarm being edited, and the message is filled with that limit of 2.
            if (msgID == R.string.premium_speak_alarm) {
                DatabaseManager.init(this); //Don´t remove, is necessary to access DB
                int totalTtsAlarm = DatabaseManager.getInstance().countSpeakAlarm();
                if (!isInsert && alarm != null && alarm.isSpeak())
                    totalTtsAlarm--;
                // Editing a stored speaking alarm with three in the database counts 2, which is
                // not above 2, so it passes. A new one with three stored counts 3 and shows the
                // dialog unless a rewarded video was watched.
                bProceed = totalTtsAlarm > 2;
                sAlertMsg = String.format(sAlertMsg, String.valueOf(2));
            }

            // A rewarded video unlocks the feature. Otherwise the dialog offers premium or the
            // video, and this call returns false; a refused speech option is unchecked.
            if (bProceed && !adOperation.isRewarded) {
                if (msgID == R.string.premium_speak_alarm)
                    cbTTS.setChecked(false);

                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage(sAlertMsg);
                alert.setPositiveButton(R.string.go_premium_btn,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                billOperations.premiumOptions();
                            }
                        });

                alert.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });

                alert.setNeutralButton(R.string.watch_rewarded_video,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                adOperation.showRewardedAd();
                            }
                        });

                AlertDialog dlg = alert.create();
                dlg.show();
            } else {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Handles the results of speech recognition, the ringtone picker (code 5) and the audio
     * picker; results other than OK are ignored. Text-to-speech is recreated afterwards, because
     * onPause shut it down when the other activity opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            boolean bMustCreateNewTTs=false;
            switch (requestCode) {
                case recCodNote:
                case recCodTitle:
                    bMustCreateNewTTs = true;
                    speechToText(true, data, requestCode);
                    break;
                case 5:
                    Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    if (uri != null) {
                        // A ringtone on external storage needs read permission, which is requested
                        // here; the Uri is kept either way.
                        if (uri.getPath().toLowerCase().contains("external")){
                            MainActivity.checkForPermission(this);
                        }
                        // The picked sound goes to the notification field when the alert type is
                        // notification only, and to the alarm ringtone otherwise. A null Uri is
                        // the silent choice.
                        if (spnTypeAlert.getSelectedItemPosition() == Alarm.alertNotify)
                            notificationRingtone = uri;
                        else
                            chosenRingtone = uri;
                    } else {
                        //setSilent
                        if (spnTypeAlert.getSelectedItemPosition() == Alarm.alertNotify)
                            notificationRingtone = null;
                        else
                            chosenRingtone = null;
                    }
                    setBtnRingToneText(spnTypeAlert.getSelectedItemPosition(),
                            notificationRingtone, chosenRingtone);
                    bMustCreateNewTTs = true;
                    break;

                // A copied file becomes a selected mini player. A rejected file, given as an empty
                // path, adds nothing.
                case OPEN_MP3:
                    bMustCreateNewTTs = true;
                    String fileName = copyFileFromUri(this, data.getData());
                    if (!fileName.isEmpty()) {
                        Audio audio = new Audio();
                        audio.setAudioName(fileName);
                        Audio miniPlayer = inflateMiniPlayer(0, audio);
                        if (miniPlayer!= null) {
                            audioList.add(miniPlayer);
                            llSpeak.addView(miniPlayer.getMiniPlayer());
                            changedAudios = true;
                            miniPlayer.getRbAudioSel().setChecked(true);
                        }
                    }
                    break;
            }
            if (bMustCreateNewTTs)
                tts = setTTs();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (bAskBackPress)
            askBackPress();
        else
            super.onBackPressed();
    }

    /**
     * Shared handler for checkboxes, switches and weekday toggles. The persistent and speech boxes
     * together set the status icons. Speech, ringtone and recorded audio are kept mutually
     * exclusive. Switches show or hide their sections, and the toggles and unlisted boxes only
     * change alpha.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean bChecked) {
        hideSoftKeyboard(buttonView);
        switch (buttonView.getId()){
            case R.id.cb_persist_notification:
                String icon = "";
                if (bChecked)
                    icon += "🔁";
                if (cbTTS.isChecked())
                    icon += "📢";
                tvPersistent.setText(icon);
                break;
            case R.id.cb_tts:
                // Unchecking always passes. Checking speech needs isAllowed, which unchecks the
                // box itself when it refuses.
                if (!bChecked || isAllowed(R.string.premium_speak_alarm)) {
                    if (bTtsEnabled) {
                        // Turning speech on turns the ringtone off. Turning it off with no
                        // ringtone and no selected audio turns the ringtone back on, so something
                        // still sounds.
                        if (cbPlayRingtone.isChecked() && bChecked) {
                            cbPlayRingtone.setChecked(false);
                        } else {
                            if (!bChecked && !cbPlayRingtone.isChecked()) {
                                boolean bNotIsPlaying = false;
                                for (Audio audio : audioList) {
                                    if (audio.isSelected()) {
                                        bNotIsPlaying =true;
                                        break;
                                    }
                                }
                                if (!bNotIsPlaying)
                                    cbPlayRingtone.setChecked(true);
                            }
                        }
                        btnSpeak.setVisibility(bChecked ? View.VISIBLE : View.GONE);
                        btnSpeak.setEnabled(bChecked);
                    }

                    if (bChecked && etTitle.getText().toString().isEmpty()) {
                        Toast.makeText(this, R.string.toast_speak_no_name, Toast.LENGTH_SHORT).show();
                    }
                    icon = "";
                    if (cbPersistNotification.isChecked())
                        icon += "🔁";
                    if (bChecked)
                        icon += "📢";
                    tvPersistent.setText(icon);
                }
                break;
            case R.id.swt_repetir:
                if (bChecked)
                    llTipoRep.setVisibility(View.VISIBLE);
                else
                    llTipoRep.setVisibility(View.GONE);
                break;

            case R.id.swt_finalizar:
                if (bChecked)
                    rlFinalizar.setVisibility(View.VISIBLE);
                else
                    rlFinalizar.setVisibility(View.GONE);
                break;
            case R.id.swt_alert_and_notification:
                if (bChecked)
                    llAlertAndNotification.setVisibility(View.VISIBLE);
                else
                    llAlertAndNotification.setVisibility(View.GONE);
                break;
            case R.id.swt_smart_actions:
                if (bChecked) {
                    llAdvanced.setVisibility(View.VISIBLE);
                    btnAddAction.setVisibility(View.VISIBLE);
                } else {
                    llAdvanced.setVisibility(View.GONE);
                    btnAddAction.setVisibility(View.GONE);
                }
                break;
            case R.id.cb_play_ringtone:
                btnRingTone.setEnabled(bChecked);
                if (bChecked){
                    for (Audio audio : audioList) {
                        audio.setSelected(false);
                        // Tags are cleared while unchecking, so the audio checkbox handler ignores
                        // these changes.
                        audio.getRbAudioSel().setTag(null);
                        audio.getRbAudioSel().setChecked(false);
                        audio.getRbAudioSel().setTag(audio.getAudioId());
                    }
                }
                break;
            // Weekday toggles land here: checked ones are fully opaque and unchecked ones dimmed.
            case R.id.cb_vibrate:
            default:
                if (bChecked)
                    buttonView.setAlpha(tbAlphaChecked);
                else
                    buttonView.setAlpha(tbAlphaUncheck);
                break;
        }
    }

    /**
     * Shared click handler. The keyboard is hidden for everything but the two text fields.
     */
    @Override
    public void onClick(View view) {
        if (view.getId()!=R.id.et_notes && view.getId()!= R.id.et_title)
            hideSoftKeyboard(view);

        switch (view.getId()) {
            case R.id.iv_et_mic:
                speechToText(false, null, recCodTitle);
                break;
            case R.id.swt_alert_and_notification:
                bAlertAndNotification = !bAlertAndNotification;
                if (bAlertAndNotification) {
                    llAlertAndNotification.setVisibility(View.VISIBLE);
                    ivExpand.setImageResource(util.getDrawable(R.attr.baseline_expand_less_24, AlarmActivity.this));
                } else {
                    llAlertAndNotification.setVisibility(View.GONE);
                    ivExpand.setImageResource(util.getDrawable(R.attr.baseline_expand_more_24, AlarmActivity.this));
                }
                break;
            case R.id.btn_add_action:
                addAction();
                break;
            case R.id.tv_notes:
                speechToText(false, null, recCodNote);
                break;
            case R.id.et_rep_minute:
                numPickRep(true);
                break;
            case R.id.et_rep_cada:
                numPickRep(false);
                break;
            case R.id.et_finalizar_n_repeticoes:
                numPickEnd();
                break;
            case R.id.btn_add_time:
                plusExecution(null, 0);
                break;
            case R.id.btn_hora: //btnHora
                timePicker();
                break;
            case R.id.btn_dt_begin:
                dtPickerBegin.show();
                break;
            case R.id.btn_dt_end:
                dtPickerEnd.show();
                break;
            // Speaks the title. An engine shut down by onPause is created again, and an ERROR
            // result also recreates it for the next press. The four-argument speak exists from API
            // 21.
            case R.id.btn_speak:
                if (tts == null)
                    tts = setTTs();
                int nTTs=0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    nTTs = tts.speak(etTitle.getText().toString(), TextToSpeech.QUEUE_ADD , null, null);
                else
                    nTTs = tts.speak(etTitle.getText().toString(), TextToSpeech.QUEUE_ADD , null);
                if (nTTs == TextToSpeech.ERROR) {
                    tts = setTTs();
                }
                break;
            // Opens the system ringtone picker with silent and default entries, preselecting the
            // current choice. It lists notification sounds for a notification-only alert and all
            // sounds otherwise. The result returns under code 5.
            case R.id.btn_ringtone:
                int type;
                Uri notification;
                if (spnTypeAlert.getSelectedItemPosition() == Alarm.alertNotify) {
                    type = RingtoneManager.TYPE_NOTIFICATION;
                    notification = notificationRingtone;
                } else {
                    type = RingtoneManager.TYPE_ALL;
                    notification = chosenRingtone;
                }

                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, type);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                        RingtoneManager.getDefaultUri(type));

                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, notification);

                startActivityForResult(intent, 5);
                break;
            case R.id.iv_btn_holiday:
                HolidayView.showHolidayList(this, this);
                break;
        }
    }

    /**
     * Sets up the screen: theme, layout, ads and views. It then loads the alarm chosen by the
     * extras, or the template alarm for a new one, and fills the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        util = new Utilities();
        util.setAppTheme(pref, this);

        setContentView(R.layout.activity_alarm);
        // The default time is a later whole minute. 10:15:40 plus 1:30 is 10:17:10, cut to
        // 10:17:00; 10:15:20 gives 10:16:00.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 1);
        calendar.add(Calendar.SECOND, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        billOperations = new BillOperations(this, this, pref, false);
        MainActivity.setAdMobAds(billOperations, this, this, R.id.banner_bottom_alarm,
                R.string.ads_apr_alarm_banner, false, null);


        adOperation = new AdOperation(billOperations, this, pref, this);
        adOperation.setmInterstitialAd(R.string.ads_apr_intersticial_main);
        adOperation.setRewardedAd(R.string.ads_apr_premiado_speak);

        findViewsById();

        Bundle extras = getIntent().getExtras();

        boolean showNext = false;
        int id_alarm = -1;

        boolean bDuplicate = false;
        // No extras means a new alarm. Extras can ask for the template (defaultAlarm), the
        // next-execution dialog, an alarm id, a new alarm, or a duplicate.
        if (extras == null) {
            isInsert = true;
            isDefaultAlarm = false;
        } else {
            isDefaultAlarm = extras.getBoolean("defaultAlarm", false);
            showNext = extras.getBoolean(SHOW_NEXT, false);
            id_alarm = extras.getInt("id_alarm", -1);
            isInsert = extras.getBoolean("newAlarm", false);
            bDuplicate = extras.getBoolean("duplicate", false);
        }
        if (isInsert) {
            setTitle(getString(R.string.new_alarm));
        }

        DatabaseManager.init(this);
        // A new alarm or a template edit starts from the stored template. Its id is used to load
        // its children below, so those become the starting rows.
        if ((isDefaultAlarm || isInsert) && !bDuplicate) {
            Alarm alarm = DatabaseManager.getInstance().findDefaultAlarm();
            if (alarm != null) {
                id_alarm = alarm.getId();
                this.alarm = alarm;
            }
        }

        // The template has no title, time, begin date or extra times of its own, so those fields
        // show placeholders and are disabled.
        if (isDefaultAlarm) {
            etTitle.setText("[default alarm]");
            btnHora.setText("-");
            btnDtBegin.setText("-");
            btnAddTime.setText("-");
            etTitle.setEnabled(false);
            btnAddTime.setEnabled(false);
            btnHora.setEnabled(false);
            btnDtBegin.setEnabled(false);
            cbActive.setEnabled(false);
            cbActive.setChecked(false);
            ivEtMic.setEnabled(false);
        }

        // When the template was loaded for a new alarm, its name is cleared, and its begin date,
        // time, active flag and insert date are set to this new alarm's defaults.
        if ((!isInsert || alarm!= null) || bDuplicate) {
            if (!isDefaultAlarm && alarm != null) {
                alarm.setName("");
                alarm.setDtBegin(calendar.getTime());
                alarm.setHour(hour);
                alarm.setMinute(minute);
                alarm.setActive(true);
                alarm.setDtInsert(dateInsert.getTime());
            }

            if (!isInsert)
                setTitle(getString(R.string.change_alarm));

            if (alarm == null && id_alarm >= 0)
                alarm = DatabaseManager.getInstance().findAlarm(id_alarm);

            if (alarm != null) {
                // A second query's result is stored on the alarm, instead of listExecutions
                // itself, as the baseline that askBackPress compares against.
                listExecutions = DatabaseManager.getInstance().findAllExecution(id_alarm);
                actionList = DatabaseManager.getInstance().findAllAction(id_alarm);

                audioList = DatabaseManager.getInstance().findAllAudio(id_alarm);
                alarm.setAudioList(audioList);
                setAudioList(audioList);

                setActionList(actionList);

                if (actionList!= null && actionList.size() > 0)
                    swtSmartActions.setChecked(true);

                List<Execution> listExecutionsTemp = DatabaseManager.getInstance().findAllExecution(id_alarm);
                alarm.setExecutionList(listExecutionsTemp);
            } else {
                setTitle(getString(R.string.new_alarm));
                isInsert = true;
                Toast.makeText(this, R.string.alarm_not_finded, Toast.LENGTH_SHORT).show();
            }
        }

        fm = getSupportFragmentManager();

        // Default sounds come from Settings; setViewsById below overwrites them for a loaded
        // alarm.
        chosenRingtone = Uri.parse(Settings.getDefaultAlarmRingtone(RingtoneManager.TYPE_RINGTONE, pref, this));

        notificationRingtone = Uri.parse(Settings.
                getDefaultNotificationRingtone(RingtoneManager.TYPE_RINGTONE, pref, AlarmActivity.this));

        setBtnRingToneText(0, notificationRingtone, chosenRingtone);

        if (!bTtsEnabled)
            cbTTS.setVisibility(View.GONE);

        // The toggles are created before setViewsById checks them. Weekly repetition is the
        // default type until a loaded alarm sets its own.
        weekPicker(AlarmActivity.this);
        spnTypeRep.setSelection(REP_SEMANA);
        if (alarm != null){
            setViewsById();
            setTextTvDtInsert();
        }

        // Built after the load, so the pickers open on the loaded dates.
        setDateTimerPicker();
        visibilityDefinitions(-1, -1);

        // A new alarm with no template gets a snapshot of the form as the baseline for
        // askBackPress.
        if (isInsert && alarm == null) {
            alarm = getAlarm();
            if (alarm.getExecutionList() == null)
                alarm.setExecutionList(new ArrayList<Execution>());
            if (alarm.getAudioList() == null)
                alarm.setAudioList(audioList);
        }
        if (showNext) {
            showNext();
        }

        // Reached only with extras, because a null bundle sets isInsert and leaves bDuplicate
        // false. A duplicate opened as new gets now as its insert date.
        if (!isInsert || bDuplicate) {
            isInsert = extras.getBoolean("newAlarm");
            if (isInsert) {
                setTitle(getString(R.string.new_alarm));
            } else {
                setTitle(getString(R.string.change_alarm));
            }

            if (isInsert && extras != null) {
                dateInsert = Calendar.getInstance();
                setTextTvDtInsert();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_alarm_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Routes spinner changes. The repetition and finalization types redraw the sections, either
     * alert spinner updates the sound button, and the month type updates the description.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView != null) {
            if (adapterView.getId() == R.id.spn_tipo_rep) {
                visibilityDefinitions(i, -1);
            } else if (adapterView.getId() == R.id.spn_finalizar_tipo) {
                visibilityDefinitions(-1, i);
            } else if (adapterView.getId() == R.id.spn_type_alert || adapterView.getId() == R.id.spn_type_alert_ic) {
                setBtnRingToneText(i, notificationRingtone, chosenRingtone);
            } else if (adapterView.getId() == R.id.spn_type_month) {
                setTextTVMonthDesc(i);
            } else {
                visibilityDefinitions(-1, -1);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_save:
                saveAlarm(true);
                break;
            case R.id.action_next:
                showNext();
                break;
            case R.id.action_last:
                showLast();
                break;
            case R.id.action_list:
                listExecutions();
                break;
            case R.id.action_delete:
                if (isInsert)
                    onBackPressed();
                else
                    deleteAlarm();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }

        // Home is consumed here; other items return the superclass result.
        return item.getItemId() == android.R.id.home || super.onOptionsItemSelected(item);
    }

    /**
     * Releases text-to-speech, any recording and the player before leaving the foreground, and
     * resets the play icons of playing rows. It may also show an interstitial ad.
     */
    @Override
    protected void onPause(){
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        if (isRecording) {
            isRecording = false;
            stopsRecord();
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            if (handler != null) {
                handler.removeMessages(handlerId);
            }
            for (Audio audio : audioList) {
                if (audio.isPlaying()) {
                    audio.getIvPlayPause().setImageResource(
                            util.getDrawable(R.attr.play_icon_24dp, this));
                    audio.setPlaying(false);
                }
            }
        }
        adOperation.showInterAd();

        super.onPause();
    }

    /**
     * Returning false leaves the touch to the spinner after the keyboard is hidden.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        hideSoftKeyboard(view);
        return false;
    }

    /**
     * Shows the title of the sound for the alert type and keeps both alert spinners on nType.
     * setSelection calls onItemSelected, which calls back here, and the inequality checks keep
     * that from repeating.
     */
    public void setBtnRingToneText(int nType, Uri notificationRingtone, Uri chosenRingtone) {
        if (nType != spnTypeAlertIC.getSelectedItemPosition())
            spnTypeAlertIC.setSelection(nType);
        if (nType != spnTypeAlert.getSelectedItemPosition())
            spnTypeAlert.setSelection(nType);

        if (nType == Alarm.alertNotify) {
            if (notificationRingtone == null) {
                btnRingTone.setText(R.string.btn_ringtone_none);
            } else {
                // Reading the title can throw; a toast is then shown and the none text used.
                Ringtone r = RingtoneManager.getRingtone(this, notificationRingtone);
                if (r != null) {
                    try {
                        btnRingTone.setText(r.getTitle(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.erro_security_ringtone, Toast.LENGTH_SHORT).show();
                        btnRingTone.setText(R.string.btn_ringtone_none);
                    }
                } else {
                    btnRingTone.setText(R.string.btn_ringtone_none);
                }
            }
        } else {
            if (chosenRingtone == null) {
                btnRingTone.setText(R.string.btn_ringtone_none);
            } else {
                Ringtone r = RingtoneManager.getRingtone(this, chosenRingtone);
                if (r != null) {
                    try {
                        btnRingTone.setText(r.getTitle(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.erro_security_ringtone, Toast.LENGTH_SHORT).show();
                        btnRingTone.setText(R.string.btn_ringtone_none);
                    }
                } else {
                    btnRingTone.setText(R.string.btn_ringtone_none);
                }
            }
        }
    }

    /**
     * Creates the begin and end date dialogs, seeded from dateIni and dateEnd. Picking a begin
     * date keeps the hour and minute and updates the month description, and Today sets today's
     * date.
     */
    public void setDateTimerPicker() { //SETA dtPicker PARA INICIO e DTPICKER PARA TER
        dtPickerBegin = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        dateIni.set(year, month, day);
                        dateIni.set(Calendar.HOUR_OF_DAY, hour);
                        dateIni.set(Calendar.MINUTE, minute);
                        dateIni.set(Calendar.MILLISECOND, 0);
                        btnDtBegin.setText(Utilities.dateFormatterVw(AlarmActivity.this).format(dateIni.getTime()));
                        dtPickerBegin.updateDate(year, month, day);
                        setTextTVMonthDesc();
                    }

                }, dateIni.get(Calendar.YEAR), dateIni.get(Calendar.MONTH), dateIni.get(Calendar.DAY_OF_MONTH));

        dtPickerBegin.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.today), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Calendar calendar = Calendar.getInstance();
                int anoHoje = calendar.get(Calendar.YEAR);
                int mesHoje = calendar.get(Calendar.MONTH);
                int diaHoje = calendar.get(Calendar.DAY_OF_MONTH);
                dateIni.set(anoHoje, mesHoje, diaHoje);
                btnDtBegin.setText(Utilities.dateFormatterVw(AlarmActivity.this).format(calendar.getTime()));
                dtPickerBegin.updateDate(anoHoje, mesHoje, diaHoje);
            }
        });

        // The end date changes only the year, month and day of dateEnd; executions takes the hour
        // and minute from the start.
        dtPickerEnd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        dateEnd.set(year, month, day);
                        btnDtEnd.setText(Utilities.dateFormatterVw(AlarmActivity.this).format(dateEnd.getTime()));
                        dtPickerEnd.updateDate(year, month, day);
                    }

                }, dateEnd.get(Calendar.YEAR), dateEnd.get(Calendar.MONTH), dateEnd.get(Calendar.DAY_OF_MONTH));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String sWeekStart = pref.getString("week_start_in", "0");
            switch (sWeekStart) {
                case "0":
                    dtPickerBegin.getDatePicker().setFirstDayOfWeek(Calendar.SUNDAY);
                    dtPickerEnd.getDatePicker().setFirstDayOfWeek(Calendar.SUNDAY);
                    break;
                case "1":
                    dtPickerBegin.getDatePicker().setFirstDayOfWeek(Calendar.SATURDAY);
                    dtPickerEnd.getDatePicker().setFirstDayOfWeek(Calendar.SATURDAY);
                    break;
                case "2":
                    dtPickerBegin.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
                    dtPickerEnd.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
                    break;
            }
        }
    }

    /**
     * Starts a ticker that moves the seek bar one tick every 100 ms for this audio. Each step
     * posts a Message whose what is the audio id, so removeMessages(handlerId) stops it. A thumb
     * at or past the end restarts at 0.
     */
    public void setHandler(final Audio audio) {
        handlerId = audio.getAudioId();
        int iDelay = (1000/conversionFactor);
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeMessages(handlerId);
        }

        position = audio.getSbProgress().getProgress();

        if (position >= audio.getSbProgress().getMax()){
            position = 0;
        }

        positionSecondsOld = -1;

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Past the max, the bar returns to 0, the full length is shown and the audio is
                // marked stopped. With a max of 43, ticks 0 to 43 are drawn and the 45th run ends
                // it.
                if (position <= audio.getSbProgress().getMax()) {
                    audio.getSbProgress().setProgress(position);
                    position++;
                    // Message.obtain with this runnable makes the message run the same step again.
                    Message message = Message.obtain(handler, this);
                    message.what = handlerId;
                    handler.sendMessageDelayed(message, iDelay);
                } else {
                    positionMilliSeconds = audio.getSbProgress().getMax() * (1000 / conversionFactor);
                    audio.getSbProgress().setProgress(0);
                    audio.getTvDuration().setText(Utilities.milliSecToFormatMinuteSecond(positionMilliSeconds));
                    audio.setPlaying(false);
                    handler.removeMessages(handlerId);
                }
            }
        });
    }

    /**
     * Creates the engine. Init runs asynchronously: on success it shows the speech controls,
     * otherwise it hides them and clears bTtsEnabled.
     */
    public TextToSpeech setTTs() {
        return new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS){
                    cbTTS.setVisibility(View.VISIBLE);
                    btnSpeak.setVisibility(cbTTS.isChecked() ? View.VISIBLE : View.GONE);
                    bTtsEnabled = true;
                    btnSpeak.setEnabled(cbTTS.isChecked());
                } else {
                    bTtsEnabled = false;
                    cbTTS.setVisibility(View.GONE);
                    btnSpeak.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the insert date and time in the app's formats.
     */
    public void setTextTvDtInsert(){
        String str = String.format(getString(R.string.inserted_in),
                Utilities.dateFormatterVw(this).format(dateInsert.getTime()),
                Utilities.formatedHour(dateInsert.get(Calendar.HOUR_OF_DAY),
                dateInsert.get(Calendar.MINUTE), this));

        tvDtInsert.setText(str);
    }

    /**
     * Configures one weekday toggle: its id is the Calendar weekday, and its text is the same in
     * both states. It is dimmed until checked, handled by onCheckedChanged, and appended to
     * toggleButtonList.
     */
    public void setToggleBtnDef(ToggleButton newTB, String newText, int nId) {
        LinearLayout.LayoutParams lp = new TableLayout.LayoutParams();
        newTB.setId(nId);
        newTB.setTextOn(newText);
        newTB.setTextOff(newText);
        newTB.setText(newText);
        newTB.setPadding(0, 0, 0, 0);
        newTB.setSingleLine(true);
        newTB.setAlpha(tbAlphaUncheck);
        newTB.setTextSize(13);
        newTB.setAllCaps(true);
        newTB.setOnCheckedChangeListener(this);
        lp.weight = 1;
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        newTB.setLayoutParams(lp);
        toggleButtonList.add(newTB);
    }

    /**
     * Stop and release each sit in their own try, so release is still attempted after a failed
     * stop. A null recorder throws into the catches, and the field ends null either way.
     */
    public void stopsRecording() {
        try {
            recorder.stop();
        } catch (Exception e) {

        }
        try {
            recorder.release();
        } catch (Exception e) {

        }
        recorder = null;
    }

    /**
     * Opens the time dialog for the main execution, seeded with hour and minute. A failure to show
     * the fragment gives an error toast.
     */
    public void timePicker(){
        TimePickerFragment tp = new TimePickerFragment();
        tp.setBtnHora(btnHora);
        tp.setHourAndMinute(hour,minute);
        tp.setAlarmActivity(this);
        tp.isAlertActivity = false;
        tp.setContext(this);
        try {
            tp.show(fm,"timePicker");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.error) , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param t tipo de repeticao
     * @param e tipo de finalização
     * hora, dia da semana e mes
     */
    public void visibilityDefinitions(int t, int e) {
        // Recomputes section visibility from the switches, the expanded flag and the two types; -1
        // reads a type from its spinner.
        if (swtRepetir.isChecked())
            llTipoRep.setVisibility(View.VISIBLE);
        else
            llTipoRep.setVisibility(View.GONE);
        if (swtFinalizar.isChecked())
            rlFinalizar.setVisibility(View.VISIBLE);
        else
            rlFinalizar.setVisibility(View.GONE);
        if (swtSmartActions.isChecked()) {
            llAdvanced.setVisibility(View.VISIBLE);
            btnAddAction.setVisibility(View.VISIBLE);
        }
        else
        {
            llAdvanced.setVisibility(View.GONE);
            btnAddAction.setVisibility(View.GONE);
        }
        if (bAlertAndNotification)
            llAlertAndNotification.setVisibility(View.VISIBLE);
        else
            llAlertAndNotification.setVisibility(View.GONE);

        int t2 = t == -1 ? spnTypeRep.getSelectedItemPosition() : t;
        switch (t2){
            case REP_HORA:
                rlRepCada.setVisibility(View.VISIBLE);
                llRepSem.setVisibility(View.GONE);
                etRepCada.setVisibility(View.VISIBLE);
                etRepMinute.setVisibility(View.VISIBLE);
                tvMinute.setVisibility(View.VISIBLE);
                // Hourly repetition cannot be 0 hours and 0 minutes, so the interval becomes 1
                // hour.
                if (Integer.parseInt(etRepCada.getText().toString()) == 0 && Integer.parseInt(etRepMinute.getText().toString()) == 0)
                    etRepCada.setText("1");
                break;
            case REP_SEMANA:
                rlRepCada.setVisibility(View.GONE);
                llRepSem.setVisibility(View.VISIBLE);

                etRepMinute.setVisibility(View.GONE);
                tvMinute.setVisibility(View.GONE);
                break;
            default:
                rlRepCada.setVisibility(View.VISIBLE);
                llRepSem.setVisibility(View.GONE);
                // Other stepped types need an interval of at least 1.
                if (Integer.parseInt(etRepCada.getText().toString()) == 0)
                    etRepCada.setText("1");
                etRepCada.setVisibility(View.VISIBLE);
                etRepMinute.setVisibility(View.GONE);
                tvMinute.setVisibility(View.GONE);
                break;
        }

        // The day-of-month or weekday choice applies only to monthly repetition.
        if (t2 == REP_MES) {
            llRepMonth.setVisibility(View.VISIBLE);
        } else {
            llRepMonth.setVisibility(View.GONE);
        }
        // An end date shows the date button; day and execution counts show the number field.
        t2 = e == -1 ? spnTypeEnd.getSelectedItemPosition() : e;
        switch (t2) {
            case endOnDay:
                llTypeEnd1_2.setVisibility(View.GONE);
                btnDtEnd.setVisibility(View.VISIBLE);
                break;
            case endDia:   //por dias
            case endExec:
            default:
                llTypeEnd1_2.setVisibility(View.VISIBLE);
                btnDtEnd.setVisibility(View.GONE);
                break;
        }
    }

    /**
     *
     * @param activity activity atual
     */
    public void weekPicker(Context activity) {
        // Builds the seven weekday toggles and adds them in the order set by week_start_in: "0"
        // puts Sunday first, "1" Saturday and "2" Monday. setToggleBtnDef below gives them
        // Calendar weekday ids, which executions and intervalRepWeek compare with DAY_OF_WEEK.
        ToggleButton tbSeg = new ToggleButton(activity);
        ToggleButton tbTer = new ToggleButton(activity);
        ToggleButton tbQua = new ToggleButton(activity);
        ToggleButton tbQui = new ToggleButton(activity);
        ToggleButton tbSex = new ToggleButton(activity);
        ToggleButton tbSab = new ToggleButton(activity);
        ToggleButton tbDom = new ToggleButton(activity);
        String sWeekStart = pref.getString("week_start_in", "0");
        switch (sWeekStart) {
            case "0":
                llRepSem.addView(tbDom);
                llRepSem.addView(tbSeg);
                llRepSem.addView(tbTer);
                llRepSem.addView(tbQua);
                llRepSem.addView(tbQui);
                llRepSem.addView(tbSex);
                llRepSem.addView(tbSab);
                break;
            case "1":
                llRepSem.addView(tbSab);
                llRepSem.addView(tbDom);
                llRepSem.addView(tbSeg);
                llRepSem.addView(tbTer);
                llRepSem.addView(tbQua);
                llRepSem.addView(tbQui);
                llRepSem.addView(tbSex);
                break;
            case "2":
                llRepSem.addView(tbSeg);
                llRepSem.addView(tbTer);
                llRepSem.addView(tbQua);
                llRepSem.addView(tbQui);
                llRepSem.addView(tbSex);
                llRepSem.addView(tbSab);
                llRepSem.addView(tbDom);
                break;
        }
        setToggleBtnDef(tbDom, getString(R.string.tb_week_sun), Calendar.SUNDAY);
        setToggleBtnDef(tbSeg, getString(R.string.tb_week_mon), Calendar.MONDAY);
        setToggleBtnDef(tbTer, getString(R.string.tb_week_tus), Calendar.TUESDAY);
        setToggleBtnDef(tbQua, getString(R.string.tb_week_wed), Calendar.WEDNESDAY);
        setToggleBtnDef(tbQui, getString(R.string.tb_week_thu), Calendar.THURSDAY);
        setToggleBtnDef(tbSex, getString(R.string.tb_week_fri), Calendar.FRIDAY);
        setToggleBtnDef(tbSab, getString(R.string.tb_week_sat), Calendar.SATURDAY);
    }

}
