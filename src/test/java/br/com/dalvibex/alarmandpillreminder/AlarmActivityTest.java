/*
 * Robolectric tests that drive AlarmActivity through its views, menu items, pickers and dialogs,
 * then check what DatabaseManager stored and what AlarmManager scheduled. The static helpers are
 * shared steps. database sets the 24-hour preference before the singleton is used, idle drains the
 * main looper after each click so posted dialogs and handlers run, and scheduledAlertTime reads
 * the shadow AlarmManager. Each test gets the app database from setUp and creates its alarms
 * either through storedAlarm or through the screen itself.
 */
package br.com.dalvibex.alarmandpillreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.AlarmScheduleTest;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Execution;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The alarm editor, as a user drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {
    private Context context;
    private DatabaseManager db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = database(context);
    }

    /** The app's database, with times shown in 24 hours. */
    static DatabaseManager database(Context context) {
        // commit rather than apply stores the value before any activity starts; the "09:30" and
        // "21:00" assertions depend on it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("hour_format", "1").commit();
        // init rebuilds the manager only if the application context differs from the one it holds;
        // getInstance() then returns that manager.
        DatabaseManager.init(context);
        return DatabaseManager.getInstance();
    }

    static void idle() {
        // Runs everything queued on the main looper; the dialogs, pickers and posted work that a
        // click triggers appear only after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void save(AlarmActivity activity) {
        // The save item goes through the same handler as a toolbar tap; idle lets the saving and
        // finishing work run.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        idle();
    }

    /** Sets the time in the time picker the screen opened last. */
    static void pickTime(AlarmActivity activity, int hour, int minute) {
        ((TimePickerFragment) activity.getSupportFragmentManager().findFragmentByTag("timePicker")).onTimeSet(null, hour, minute);
    }

    /** Turns on the end, chooses "on a date" and picks that date. */
    static void endOnDate(AlarmActivity activity, Calendar end) {
        // The switch turns the end rule on; idle after setSelection lets the spinner's listener
        // run before the date button is used.
        activity.findViewById(R.id.swt_finalizar).performClick();
        ((Spinner) activity.findViewById(R.id.spn_finalizar_tipo)).setSelection(AlarmActivity.endOnDay);
        idle();
        activity.findViewById(R.id.btn_dt_end).performClick();
        // The date button opens a DatePickerDialog; updateDate sets the day, and the positive
        // button confirms it.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        clickPositive(picker);
    }

    static void clickPositive(android.app.Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The time of the AlarmManager alarm that starts AlertService, or -1 when there is none. */
    static long scheduledAlertTime(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Other pending intents may also be scheduled; only the one whose component is
        // AlertService counts.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent intent = shadowOf(scheduled.operation).getSavedIntent();
            if (AlertService.class.getName().equals(intent.getComponent().getClassName()))
                return scheduled.triggerAtTime;
        }
        return -1;
    }

    private Alarm storedAlarm(String name) {
        Calendar begin = Calendar.getInstance();
        // Starting an hour from now keeps the alarm's first start in the future; the extra
        // execution adds another hour.
        begin.add(Calendar.HOUR_OF_DAY, 1);
        Alarm alarm = AlarmScheduleTest.alarm(begin, 1, 1);
        alarm.setName(name);
        alarm.setNotes("");
        alarm.setRingTone("");
        alarm.setNotificationURI("");
        alarm.setnRepFinalize(1);
        // insertAlarm fills the generated id, which the execution's alarm_id then takes.
        assertTrue(db.insertAlarm(alarm));
        Execution execution = new Execution();
        execution.setAlarm(alarm);
        execution.setTimeInMillis(begin.getTimeInMillis() + 3600000L);
        db.insertAllExecution(Collections.singletonList(execution));
        return alarm;
    }

    private AlarmActivity open(Intent intent) {
        // setup runs the activity through create, start and resume, so its views exist before the
        // test touches them.
        ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    @Test
    public void newAlarmSetThroughTheScreenIsSavedWithItsExecutionsAndScheduled() {
        // A null intent opens the editor for a new alarm.
        AlarmActivity activity = open(null);
        ((EditText) activity.findViewById(R.id.et_title)).setText("Pill");
        activity.timePicker();
        idle();
        pickTime(activity, 9, 30);
        assertEquals("09:30", ((Button) activity.findViewById(R.id.btn_hora)).getText().toString());

        activity.findViewById(R.id.swt_repetir).performClick();
        ViewGroup week = activity.findViewById(R.id.ll_rep_semana);
        for (int i = 0; i < week.getChildCount(); i++) {
            View day = week.getChildAt(i);
            // Each day view's id is its Calendar day constant, so the views with ids 2 (MONDAY)
            // and 4 (WEDNESDAY) get clicked.
            if (day.getId() == Calendar.MONDAY || day.getId() == Calendar.WEDNESDAY)
                day.performClick();
        }
        activity.findViewById(R.id.btn_add_time).performClick();
        // btn_add_time adds an Execution to listExecutions; button 1 of that row opens its time
        // picker.
        Button extraTime = activity.listExecutions.get(0).getBtnExecution()[1];
        extraTime.performClick();
        idle();
        pickTime(activity, 21, 0);
        assertEquals("21:00", extraTime.getText().toString());
        save(activity);

        List<Alarm> alarms = db.findAllAlarm(context);
        assertEquals(1, alarms.size());
        Alarm alarm = alarms.get(0);
        assertEquals("Pill", alarm.getName());
        assertEquals(9, alarm.getHour());
        assertEquals(30, alarm.getMinute());
        assertTrue(alarm.isRepeate());
        assertEquals(AlarmActivity.REP_SEMANA, alarm.getTypeRepetition());
        // The chosen weekdays are stored as their Calendar constants written side by side, so
        // MONDAY 2 and WEDNESDAY 4 give "24".
        assertEquals("24", alarm.getIntervalRepWeek());
        List<Execution> executions = db.findAllExecution(alarm.getId());
        assertEquals(1, executions.size());
        Calendar extra = Calendar.getInstance();
        extra.setTimeInMillis(executions.get(0).getTimeInMillis());
        assertEquals(21, extra.get(Calendar.HOUR_OF_DAY));

        alarm.setNextOrLastExec(true, null, context, null);
        // The next execution computed here must equal the trigger time of the AlertService alarm
        // that saving scheduled.
        assertEquals(alarm.getNextExecution().getTimeInMillis(), scheduledAlertTime(context));
        int day = alarm.getNextExecution().get(Calendar.DAY_OF_WEEK);
        assertTrue(day == Calendar.MONDAY || day == Calendar.WEDNESDAY);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksOnlyWhenTheAlarmChanged() {
        Alarm alarm = storedAlarm("Walk");
        Intent edit = new Intent().putExtra("newAlarm", false).putExtra("id_alarm", alarm.getId());

        // Back on an unchanged alarm finishes at once. After an edit it shows the
        // leave-without-save dialog, and the activity stays open.
        AlarmActivity unchanged = open(edit);
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());

        AlarmActivity changed = open(edit);
        ((EditText) changed.findViewById(R.id.et_title)).setText("Run");
        changed.onBackPressed();
        idle();
        assertFalse(changed.isFinishing());
        assertEquals(changed.getString(R.string.leave_without_save),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The positive button leaves without saving, so the stored name is still Walk.
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(changed.isFinishing());
        assertEquals("Walk", db.findAlarm(alarm.getId()).getName());
    }

    @Test
    public void deleteRemovesTheAlarmWithItsChildrenAndSchedule() {
        Alarm alarm = storedAlarm("Old");
        // Scheduling the alarm first means the -1 check below shows that deleting it also
        // cancelled the schedule.
        AlarmDefinitions.defineAlarm(alarm, context, null);
        AlarmActivity activity = open(new Intent().putExtra("newAlarm", false).putExtra("id_alarm", alarm.getId()));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        idle();
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());

        assertNull(db.findAlarm(alarm.getId()));
        // deleteAlarm removes the executions before the alarm row, so the child query comes back
        // empty too.
        assertTrue(db.findAllExecution(alarm.getId()).isEmpty());
        assertEquals(-1, scheduledAlertTime(context));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDefaultTemplateFillsNewAlarms() {
        // defaultAlarm opens the template, titled DEFAULT_ALARM_NAME, which is the name the
        // database filters on.
        AlarmActivity template = open(new Intent().putExtra("defaultAlarm", true).putExtra("newAlarm", true));
        assertEquals(DatabaseManager.DEFAULT_ALARM_NAME, ((EditText) template.findViewById(R.id.et_title)).getText().toString());
        ((CheckBox) template.findViewById(R.id.cb_vibrate)).setChecked(true);
        template.findViewById(R.id.swt_repetir).performClick();
        ((Spinner) template.findViewById(R.id.spn_tipo_rep)).setSelection(AlarmActivity.REP_DIA);
        save(template);
        assertNotNull(db.findDefaultAlarm());
        // The template is stored, but every findAllAlarm overload leaves it out.
        assertTrue(db.findAllAlarm(context).isEmpty());

        // A new alarm copies the template's vibrate and repeat settings but starts with an empty
        // title.
        AlarmActivity fresh = open(null);
        assertTrue(((CheckBox) fresh.findViewById(R.id.cb_vibrate)).isChecked());
        assertTrue(((Switch) fresh.findViewById(R.id.swt_repetir)).isChecked());
        assertEquals("", ((EditText) fresh.findViewById(R.id.et_title)).getText().toString());
        ((EditText) fresh.findViewById(R.id.et_title)).setText("From template");
        save(fresh);
        Alarm saved = db.findAllAlarm(context).get(0);
        assertTrue(saved.isVibrate());
        assertTrue(saved.isActive());
        // Saving an alarm built from the template leaves the template row in place.
        assertNotNull(db.findDefaultAlarm());
    }

    @Test
    public void endRulesAreStoredAsChosen() {
        AlarmActivity monthly = open(null);
        ((EditText) monthly.findViewById(R.id.et_title)).setText("Monthly");
        monthly.findViewById(R.id.swt_repetir).performClick();
        ((Spinner) monthly.findViewById(R.id.spn_tipo_rep)).setSelection(AlarmActivity.REP_MES);
        // With monthly repetition and an end two months ahead, the asserted total of 3 is the
        // start in this month and the starts in the two months after it.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 2);
        endOnDate(monthly, end);
        save(monthly);

        Alarm stored = db.findAllAlarm(context).get(0);
        assertEquals(AlarmActivity.REP_MES, stored.getTypeRepetition());
        assertTrue(stored.isFinalize());
        assertEquals(AlarmActivity.endOnDay, stored.getTypeFinalization());
        Calendar storedEnd = Calendar.getInstance();
        storedEnd.setTime(stored.getDtFinalize());
        assertEquals(end.get(Calendar.DAY_OF_YEAR), storedEnd.get(Calendar.DAY_OF_YEAR));
        // setExecutions derives the total from the stored repetition and end rule.
        stored.setExecutions(context, null);
        assertEquals(3, stored.getExecutionTotal());

        AlarmActivity counted = open(null);
        ((EditText) counted.findViewById(R.id.et_title)).setText("Counted");
        counted.findViewById(R.id.swt_repetir).performClick();
        ((Spinner) counted.findViewById(R.id.spn_tipo_rep)).setSelection(AlarmActivity.REP_DIA);
        counted.findViewById(R.id.swt_finalizar).performClick();
        ((Spinner) counted.findViewById(R.id.spn_finalizar_tipo)).setSelection(AlarmActivity.endExec);
        ((EditText) counted.findViewById(R.id.et_finalizar_n_repeticoes)).setText("2");
        save(counted);
        Alarm limited = null;
        for (Alarm a : db.findAllAlarm(context))
            if (a.getName().equals("Counted"))
                limited = a;
        assertEquals(2, limited.getnRepFinalize());
        Calendar afterBoth = Calendar.getInstance();
        afterBoth.add(Calendar.DAY_OF_MONTH, 2);
        // afterBoth is passed as the reference time from which the next execution is sought.
        limited.setNextOrLastExec(true, afterBoth, context, null);
        assertNull(limited.getNextExecution());
    }

    private static void pickItem(android.app.Dialog dialog, int item) {
        android.widget.ListView items = ((AlertDialog) dialog).getListView();
        // Clicks the list row at this position the way a user would; idle lets the dialog's
        // listener run.
        items.performItemClick(items.getChildAt(item), item, item);
        idle();
    }

    /** Stores this many alarms that speak their name; returns the last. */
    private Alarm speakingAlarms(int count) {
        Alarm speaking = null;
        for (int i = 0; i < count; i++) {
            speaking = storedAlarm("Speaking " + i);
            // updateAlarm stores speak, which storedAlarm didn't set.
            speaking.setSpeak(true);
            db.updateAlarm(speaking);
        }
        return speaking;
    }

    @Test
    public void reopeningAStoredSpeakingAlarmKeepsItsSpeechUnpaid() {
        Alarm third = speakingAlarms(3);
        AlarmActivity activity = open(new Intent().putExtra("newAlarm", false).putExtra("id_alarm", third.getId()));
        // An alarm that already speaks reopens with speech on and no premium prompt, even though
        // three speaking alarms exist.
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_tts)).isChecked());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void smartActionsAndSpeechNeedPremiumBeyondTheFreeLimit() {
        // Three speaking alarms reach the free limit, so ticking speech on a new alarm is refused
        // and the box stays unchecked.
        speakingAlarms(3);
        AlarmActivity activity = open(null);
        ((EditText) activity.findViewById(R.id.et_title)).setText("Smart");
        activity.findViewById(R.id.cb_tts).performClick();
        idle();
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_tts)).isChecked());
        activity.findViewById(R.id.swt_smart_actions).performClick();
        activity.findViewById(R.id.btn_add_action).performClick();
        idle();
        // Item 0 picks the first smart action. Without premium, a dialog with the
        // smart_action_allow message appears and no action row is added.
        pickItem(ShadowDialog.getLatestDialog(), 0);
        assertEquals(activity.getString(R.string.smart_action_allow),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ViewGroup actions = activity.findViewById(R.id.ll_advanced_inside);
        assertEquals(0, actions.getChildCount());

        // Marks the product as purchased for this test only; the finally resets it, so other tests
        // start unpaid.
        com.android.billingclient.api.BillingClient.setPurchasedForTest(br.com.dalvibex.alarmandpillreminder.Util.BillOperations.PRODUCT_ID);
        try {
            activity.findViewById(R.id.btn_add_action).performClick();
            idle();
            pickItem(ShadowDialog.getLatestDialog(), 0);
            ((Spinner) actions.getChildAt(0).findViewById(R.id.spn_volume)).setSelection(7);
            // With premium, speech can be turned on beyond the free limit.
            activity.findViewById(R.id.cb_tts).performClick();
            idle();
            save(activity);
        } finally {
            com.android.billingclient.api.BillingClient.setPurchasedForTest(null);
        }
        Alarm saved = null;
        for (Alarm a : db.findAllAlarm(context))
            if (a.getName().equals("Smart"))
                saved = a;
        assertTrue(saved.isSpeak());
        assertEquals("RING_VOLUME", db.findAllAction(saved.getId()).get(0).getAction());
        assertEquals("70.0", db.findAllAction(saved.getId()).get(0).getContent());
    }

    @Test
    public void theMenuShowsNextLastAndTheExecutionsAndTheHolidayList() {
        Alarm alarm = storedAlarm("Menu");
        AlarmActivity activity = open(new Intent().putExtra("newAlarm", false).putExtra("id_alarm", alarm.getId()));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        idle();
        // The next dialog shows a message starting with "Next: ". The last dialog shows the
        // no-executions message because the alarm starts in the future.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Next: "));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_last));
        idle();
        assertEquals(activity.getString(R.string.alarm_without_executions),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_list));
        idle();
        assertEquals(201, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
        // The holiday button lists the 13 entries that Holiday.getHolidays builds.
        activity.findViewById(R.id.iv_btn_holiday).performClick();
        idle();
        assertEquals(13, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
    }

    @Test
    public void duplicateSavesACopyWithItsExecutions() {
        Alarm alarm = storedAlarm("Original");
        // Storing an old insert date lets the current-year check below show that the copy gets a
        // fresh date.
        alarm.setDtInsert(AlarmScheduleTest.at(2020, 1, 1, 8, 0).getTime());
        db.updateAlarm(alarm);
        // newAlarm together with duplicate loads the stored alarm into a new one; saving inserts a
        // second row and copies its execution.
        AlarmActivity copy = open(new Intent().putExtra("newAlarm", true).putExtra("duplicate", true).putExtra("id_alarm", alarm.getId()));
        assertEquals("Original", ((EditText) copy.findViewById(R.id.et_title)).getText().toString());
        save(copy);
        List<Alarm> alarms = db.findAllAlarm(context);
        assertEquals(2, alarms.size());
        for (Alarm a : alarms)
            assertEquals(1, db.findAllExecution(a.getId()).size());
        Calendar created = Calendar.getInstance();
        // The test takes the second row as the copy.
        created.setTime(db.findAllAlarm(context).get(1).getDtInsert());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), created.get(Calendar.YEAR));
    }

    @Test
    public void speechTurnsOffFreelyStaysOnWhenASmartActionIsRefusedAndTheMicWaitsForItsPermission() {
        AlarmActivity activity = open(null);
        CheckBox speech = activity.findViewById(R.id.cb_tts);
        // Speech turns on freely while no speaking alarms exist.
        speech.performClick();
        for (int i = 0; i < 3; i++) {
            Alarm speaking = storedAlarm("Speaking " + i);
            speaking.setSpeak(true);
            db.updateAlarm(speaking);
        }
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Turning speech off opens no dialog even above the limit, and the ringtone box ends up
        // checked.
        speech.performClick();
        idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_play_ringtone)).isChecked());
        // Deleting every alarm brings the count back under the limit.
        for (Alarm a : db.findAllAlarm(context))
            db.deleteAlarm(a);

        speech.performClick();
        activity.findViewById(R.id.swt_smart_actions).performClick();
        activity.findViewById(R.id.btn_add_action).performClick();
        idle();
        pickItem(ShadowDialog.getLatestDialog(), 0);
        // Asking for a smart action without premium leaves speech on.
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_tts)).isChecked());

        // Without RECORD_AUDIO, the mic button opens an AndroidX dialog instead of recording; once
        // the permission is granted, the recording label shows.
        activity.findViewById(R.id.btn_mic).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_recording).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.btn_mic).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_recording).getVisibility());
    }

    @Test
    public void theListOfExecutionsEndsOnTheEndDateForEveryTime() {
        AlarmActivity activity = open(null);
        activity.timePicker();
        idle();
        pickTime(activity, 8, 0);
        activity.findViewById(R.id.swt_repetir).performClick();
        ((Spinner) activity.findViewById(R.id.spn_tipo_rep)).setSelection(AlarmActivity.REP_DIA);
        // Daily repetition from 08:00 with an end two days ahead, plus an extra time at 20:00. The
        // asserted 6 is three days, today through the end date, for each of the two times.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 2);
        endOnDate(activity, end);
        activity.findViewById(R.id.btn_add_time).performClick();
        activity.listExecutions.get(0).getBtnExecution()[1].performClick();
        idle();
        pickTime(activity, 20, 0);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_list));
        idle();
        assertEquals(6, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
    }

    @Test
    public void audiosPlayInTheMiniPlayerAndAreShared() throws Exception {
        // The permission is granted up front, so the mic at the end records straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        java.io.File folder = new java.io.File(context.getExternalFilesDir(android.os.Environment.DIRECTORY_RINGTONES), "Apr_Audio");
        folder.mkdirs();
        java.io.File file = new java.io.File(folder, "apr_test.mp3");
        // Three bytes are enough, because ShadowMediaPlayer takes the duration from the media info
        // registered below, not from the file.
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
        // Registers 5000 ms for this path, which the player shows as 00:05.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(file.getPath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(5000, 0));
        Alarm alarm = storedAlarm("Voice");
        br.com.dalvibex.alarmandpillreminder.dbHelper.Audio audio =
                new br.com.dalvibex.alarmandpillreminder.dbHelper.Audio(0, file.getPath(), null, null, null, false);
        audio.setAlarm(alarm);
        // Marked as selected, so the player's checkbox opens checked.
        audio.setSelected(true);
        db.insertAllAudio(Collections.singletonList(audio));

        AlarmActivity activity = open(new Intent().putExtra("newAlarm", false).putExtra("id_alarm", alarm.getId()));
        ViewGroup players = activity.findViewById(R.id.ll_speak);
        View player = players.getChildAt(0);
        assertEquals("00:05", ((android.widget.TextView) player.findViewById(R.id.tv_duration)).getText().toString());
        assertTrue(((CheckBox) player.findViewById(R.id.rb_audio_selected)).isChecked());
        List<android.media.MediaPlayer> created = new java.util.ArrayList<>();
        // Collects every MediaPlayer created from here on; the last one must be playing after the
        // tap.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created.add(mediaPlayer));
        player.findViewById(R.id.iv_play_pause).performClick();
        idle();
        assertTrue(created.get(created.size() - 1).isPlaying());
        player.findViewById(R.id.iv_more_audio_action).performClick();
        idle();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // Share starts a chooser whose inner SEND intent carries a content URI under the app's
        // FileProvider authority.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.mn_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("br.com.dalvibex.alarmandpillreminder.fileprovider", shared.getAuthority());

        activity.findViewById(R.id.btn_mic).performClick();
        // Real time passes between the two mic taps; after the second tap stops recording, a
        // second player row holds the new audio.
        Thread.sleep(2100);
        activity.findViewById(R.id.btn_mic).performClick();
        idle();
        assertEquals(2, players.getChildCount());
    }
}
