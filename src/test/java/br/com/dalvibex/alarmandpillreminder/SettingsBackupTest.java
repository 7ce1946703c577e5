/*
 * Drives the settings screen and the backup screen through their preference listeners, dialogs and
 * buttons. It then checks what landed in shared preferences, the database and the app's
 * formatters. Settings tests open the fragment, change a value or click a preference, idle, and
 * read back the stored preference or toast. Backup tests export to an XML file in the cache
 * directory and restore it by answering the screen's document request with that file's Uri. The
 * premium purchase set by one test is cleared after each test.
 */
package br.com.dalvibex.alarmandpillreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import br.com.dalvibex.alarmandpillreminder.dbHelper.Action;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.AlarmScheduleTest;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Audio;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Execution;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * The settings screen and the backup screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsBackupTest {
    private Application context;
    private SharedPreferences pref;
    private DatabaseManager db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        DatabaseManager.init(context);
        db = DatabaseManager.getInstance();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted before any screen opens, so screens that check for read access find it held.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Clears the purchase set by the premium test; without this, later tests would run as a
        // premium user.
        BillingClient.setPurchasedForTest(null);
    }

    /**
     * Opens Settings and returns the preference fragment it places in the content frame; the idle
     * lets pending work finish before preferences are looked up.
     */
    private static PreferenceFragment openSettings() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        AlarmActivityTest.idle();
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Runs the click listener directly, bypassing touch handling, then idles so any dialog it
     * opens is shown.
     */
    private static void click(Preference preference) {
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        AlarmActivityTest.idle();
    }

    @Test
    public void aDateFormatChangeShowsInTheSummaryAndInTheDatesTheAppFormats() {
        ListPreference dateFormat = (ListPreference) openSettings().findPreference("date_format");
        // Setting the value goes through the change listener: value "3" shows "yyyy-MM-dd" as the
        // summary and makes the day-month formatter "MM-dd".
        dateFormat.setValue("3");
        assertEquals("yyyy-MM-dd", dateFormat.getSummary().toString());
        assertEquals("MM-dd", Utilities.dateFormatterVwDDMM(context).toPattern());
        // The formatters read the stored preferences, so edits committed here take effect without
        // the screen. Hour format "2" gives a 12-hour clock with AM and PM, e.g. 09:05 prints as
        // "09:05 AM".
        pref.edit().putString("hour_format", "2").commit();
        assertEquals("Sun, 2030-03-10 09:05 AM",
                Utilities.formatedDayAndHour(AlarmScheduleTest.at(2030, 3, 10, 9, 5), false, context));
        // Hour format "1" with date format "1" gives day-first dates and a 24-hour clock, so 21:05
        // on 10 March 2030 prints as "Sun, 10/03/2030 21:05".
        pref.edit().putString("hour_format", "1").putString("date_format", "1").commit();
        assertEquals("dd/MM", Utilities.dateFormatterVwDDMM(context).toPattern());
        assertEquals("Sun, 10/03/2030 21:05",
                Utilities.formatedDayAndHour(AlarmScheduleTest.at(2030, 3, 10, 21, 5), false, context));
    }

    @Test
    public void aThemeChangeRestartsTheScreenInIt() {
        ListPreference theme = (ListPreference) openSettings().findPreference("app_theme");
        // Theme value "1" makes Settings start itself again, and the new instance carries the
        // light theme.
        theme.setValue("1");
        AlarmActivityTest.idle();
        assertEquals(Settings.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        Settings restarted = Robolectric.buildActivity(Settings.class).setup().get();
        assertEquals(R.style.AppThemeLight, (int) shadowOf(restarted).callGetThemeResId());
    }

    @Test
    public void theSleepPeriodIsStoredAndSummarised() {
        Preference sleepTime = openSettings().findPreference("sleep_time");
        click(sleepTime);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.NumberPicker) dialog.findViewById(R.id.numb_pick_id_hour_begin)).setValue(22);
        ((android.widget.NumberPicker) dialog.findViewById(R.id.numb_pick_id_hour_end)).setValue(6);
        ((android.widget.NumberPicker) dialog.findViewById(R.id.numb_pick_id_minute_end)).setValue(30);
        // Pickers set to 22, 6 and 30, with the begin minute left untouched, are stored
        // zero-padded as "22:00" and "06:30".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlarmActivityTest.idle();
        assertEquals("22:00", pref.getString("sleep_time_begin", ""));
        assertEquals("06:30", pref.getString("sleep_time_end", ""));
        assertTrue(sleepTime.getSummary().toString().endsWith(context.getString(R.string.pref_sum_sleep_time)));

        // Brought back after the process died: statics are gone while the saved screen is rebuilt.
        ActivityController<Settings> shown = Robolectric.buildActivity(Settings.class).setup();
        Bundle saved = new Bundle();
        shown.saveInstanceState(saved);
        Settings.context = null;
        // Passes as long as rebuilding from the saved state throws nothing.
        Robolectric.buildActivity(Settings.class).setup(saved);
    }

    @Test
    public void theExitMethodChangesForPremiumOnly() {
        Preference exitMethod = openSettings().findPreference("exit_method");
        click(exitMethod);
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Picks the third entry, value "2". Without a purchase the stored value stays "0" and a
        // toast explains the refusal.
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        AlarmActivityTest.idle();
        assertEquals("0", pref.getString("exit_method", "0"));
        assertEquals(context.getString(R.string.toast_exit_method_false), ShadowToast.getTextOfLatestToast());

        // With the test purchase set, the same choice is accepted and stored.
        BillingClient.setPurchasedForTest("premium");
        click(exitMethod);
        choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        AlarmActivityTest.idle();
        assertEquals("2", pref.getString("exit_method", "0"));
    }

    /**
     * Stores an alarm due at 08:00 on 1 January 2030 with one extra execution at 20:00, one audio
     * file and one action, so export and restore carry every child table.
     */
    private Alarm storedWithChildren(String name) {
        Alarm alarm = AlarmScheduleTest.alarm(AlarmScheduleTest.at(2030, 1, 1, 8, 0), 1, 1);
        alarm.setName(name);
        alarm.setNotes("with water");
        assertTrue(db.insertAlarm(alarm));
        Execution execution = new Execution();
        execution.setAlarm(alarm);
        execution.setTimeInMillis(AlarmScheduleTest.at(2030, 1, 1, 20, 0).getTimeInMillis());
        db.insertAllExecution(Collections.singletonList(execution));
        Audio audio = new Audio(1, "/sdcard/a.mp3", null, null, null, false);
        audio.setAlarm(alarm);
        db.insertAllAudio(Collections.singletonList(audio));
        Action action = new Action();
        action.setAlarm(alarm);
        action.setAction("BLUETOOTH");
        action.setContent("ENABLE");
        db.insertAllAction(Collections.singletonList(action));
        return alarm;
    }

    /** Picks the file for the document the screen asks for, as the system picker does. */
    private static void pick(BackupActivity activity, File file) {
        // The screen asks for a document by starting an activity; answering that request with
        // RESULT_OK and the file's Uri completes its flow as a user's pick would.
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AlarmActivityTest.idle();
    }

    /**
     * Exports with the only-active box set as given, into backup.xml in the cache directory, and
     * checks the success toast before returning the file.
     */
    private File export(boolean onlyActive) {
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        ((android.widget.CheckBox) backup.findViewById(R.id.cb_only_active)).setChecked(onlyActive);
        backup.findViewById(R.id.btn_backup).performClick();
        File file = new File(context.getCacheDir(), "backup.xml");
        pick(backup, file);
        assertEquals(context.getString(R.string.backup_ok), ShadowToast.getTextOfLatestToast());
        return file;
    }

    /**
     * When the box is ticked, the restore skips alarms already in the database; unticked, every
     * alarm in the file is inserted again.
     */
    private void restore(File file, boolean skipStored) {
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        ((android.widget.CheckBox) backup.findViewById(R.id.cb_overwrite)).setChecked(skipStored);
        backup.findViewById(R.id.btn_restore).performClick();
        pick(backup, file);
    }

    @Test
    public void exportThenRestoreIntoAnEmptyDatabaseGivesTheSameAlarmsAndSettings() throws Exception {
        pref.edit().putString("sleep_time_begin", "22:00").putString("sleep_time_end", "06:30")
                .putBoolean("has_sleep_time", true).putInt("delay_time", 20).putString("date_format", "3").commit();
        Alarm alarm = storedWithChildren("Iron");
        File file = export(false);
        // The export is XML text that holds the alarm's name as an element.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("<name>Iron</name>"));

        // Deleting the alarm and clearing every preference leaves nothing to match against, so
        // everything checked below must come from the file.
        db.deleteAlarm(alarm);
        pref.edit().clear().commit();
        restore(file, true);

        // Exactly one record is inserted, and the notes, extra execution, audio path and action
        // content all come back under the new alarm's id.
        assertTrue(ShadowToast.showedToast(String.format(context.getString(R.string.inserted_records), "1")));
        List<Alarm> alarms = db.findAllAlarm(context);
        assertEquals(1, alarms.size());
        Alarm restored = alarms.get(0);
        assertEquals("with water", restored.getNotes());
        assertEquals(AlarmScheduleTest.at(2030, 1, 1, 20, 0).getTimeInMillis(),
                db.findAllExecution(restored.getId()).get(0).getTimeInMillis());
        assertEquals("/sdcard/a.mp3", db.findAllAudio(restored.getId()).get(0).getAudioName());
        assertEquals("ENABLE", db.findAllAction(restored.getId()).get(0).getContent());
        assertEquals("22:00", pref.getString("sleep_time_begin", ""));
        assertEquals("06:30", pref.getString("sleep_time_end", ""));
        assertTrue(pref.getBoolean("has_sleep_time", false));
        assertEquals(20, pref.getInt("delay_time", 0));
        // The restore also made the device vibrate, with a pattern whose second entry is a
        // positive duration.
        long[] pattern = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
        assertTrue(pattern.length > 1 && pattern[1] > 0);
    }

    @Test
    public void restoreWithTheBoxTickedSkipsAnAlarmAlreadyStored() {
        storedWithChildren("Iron");
        File file = export(false);
        // Restoring with the box ticked into a database that already holds the alarm inserts
        // nothing; unticked, the same file adds a second copy.
        restore(file, true);
        assertTrue(ShadowToast.showedToast(String.format(context.getString(R.string.inserted_records), "0")));
        assertEquals(1, db.findAllAlarm(context).size());

        restore(file, false);
        assertEquals(2, db.findAllAlarm(context).size());
    }
}
