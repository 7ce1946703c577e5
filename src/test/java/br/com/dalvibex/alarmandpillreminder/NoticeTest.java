/*
 * Checks the notice shown before an alarm, and the rebuilding of every schedule, end to end under
 * Robolectric. Each test stores a daily alarm due in an hour, schedules it and posts its notice.
 * It then fires one of the notice's actions or the settings rebuild, and reads back the alarm
 * manager and the database. AsyncTasks run inline and each trigger is followed by an idle, so
 * every assertion sees finished work. The time read right after scheduling is the baseline each
 * test compares against.
 */
package br.com.dalvibex.alarmandpillreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.AlarmScheduleTest;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

/**
 * The notice before an alarm, its dismiss and take-now actions, and scheduling every alarm again.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    private Application context;
    private DatabaseManager db;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DatabaseManager.init(context);
        db = DatabaseManager.getInstance();
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs every AsyncTask body on the calling thread, so database and scheduling work started
        // by the app completes before the next statement.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Builds a daily alarm that repeats every one day and begins one hour from now. It is stored
     * first so it has an id, then scheduled, then its notice is posted; the order matters because
     * both the notice lookup and the pending alert are keyed by that id.
     */
    private Alarm inAnHour() {
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.HOUR_OF_DAY, 1);
        Alarm alarm = AlarmScheduleTest.alarm(begin, 1, 1);
        alarm.setName("Notice");
        alarm.setNotes("");
        assertTrue(db.insertAlarm(alarm));
        AlarmDefinitions.defineAlarm(alarm, context, null);
        AlarmActivity.showNotifBefore(alarm, null, null, null, context, null);
        return alarm;
    }

    private Notification notice(Alarm alarm) {
        // The notice is found by its tag plus the alarm id, the same pair it was posted under.
        return shadowOf(notifications).getNotification(AlarmActivity.TAG_NOTIFICATION_BEFORE, alarm.getId());
    }

    @Test
    public void dismissingTheNextFromTheNoticeSchedulesTheOneAfter() throws Exception {
        Alarm alarm = inAnHour();
        long next = AlarmActivityTest.scheduledAlertTime(context);
        // The first action skips the coming occurrence: the schedule moves exactly one day (24 *
        // 3600000 ms, e.g. from 09:00 today to 09:00 tomorrow), and the skipped time is recorded
        // as the alarm's first dispensed entry.
        notice(alarm).actions[0].actionIntent.send();
        AlarmActivityTest.idle();
        assertEquals(next + 24 * 3600000L, AlarmActivityTest.scheduledAlertTime(context));
        assertEquals(next, db.findAllDispensed(alarm.getId()).get(0).getTimeInMillis());
    }

    @Test
    public void takingItNowPostsTheAlertAndDismissesTheNext() throws Exception {
        Alarm alarm = inAnHour();
        long next = AlarmActivityTest.scheduledAlertTime(context);
        // The second action posts the alert notification right away and, like the dismiss, pushes
        // the schedule one day on.
        notice(alarm).actions[1].actionIntent.send();
        AlarmActivityTest.idle();
        assertNotNull(shadowOf(notifications).getNotification(AlarmDefinitions.TAG_NOTIFY, alarm.getId()));
        assertEquals(next + 24 * 3600000L, AlarmActivityTest.scheduledAlertTime(context));
    }

    @Test
    public void schedulingEveryAlarmAgainRestoresLostSchedulesAndArmsTheDailyRun() {
        Alarm alarm = inAnHour();
        long next = AlarmActivityTest.scheduledAlertTime(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels every pending alarm, so the rebuild below has to work from the database alone.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarmManager).getScheduledAlarms())
            alarmManager.cancel(scheduled.operation);

        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        Preference defineAll = ((PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("define_all_alarms");
        // Calls the preference's listener directly instead of tapping it; the rebuilt schedule
        // must land on the same time as before.
        defineAll.getOnPreferenceClickListener().onPreferenceClick(defineAll);
        AlarmActivityTest.idle();
        assertEquals(next, AlarmActivityTest.scheduledAlertTime(context));

        Intent daily = null;
        // The daily rebuild is the only entry with a one-day repeat interval; its saved intent is
        // what the receiver gets when it fires.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarmManager).getScheduledAlarms())
            if (scheduled.interval == AlarmManager.INTERVAL_DAY)
                daily = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals(SetAllAlarmsEveryday.class.getName(), daily.getComponent().getClassName());
        // The same receiver is also the first one registered for boot completion, so schedules are
        // rebuilt after a restart too.
        assertEquals(SetAllAlarmsEveryday.class.getName(), context.getPackageManager()
                .queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()), 0)
                .get(0).activityInfo.name);
        alarmManager.cancel(AlarmDefinitions.alertIntent(context, alarm.getId(), AlarmDefinitions.ACTION_ALERT, 0));
        // With the alert cancelled once more, the receiver is invoked by hand with the daily
        // intent and must restore the alert at its original time.
        new SetAllAlarmsEveryday().onReceive(context, daily);
        AlarmActivityTest.idle();
        assertEquals(next, AlarmActivityTest.scheduledAlertTime(context));
    }
}
