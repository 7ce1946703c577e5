/*
 * Drives an alarm going off, end to end under Robolectric. Each test stores an alarm and schedules
 * it with AlarmDefinitions.defineAlarm, then acts as the AlarmManager would: fire finds the
 * scheduled PendingIntent with the wanted action and starts AlertService with its saved intent.
 * Results are read back from shadows and the database: media players caught by the create
 * listener, the vibrator, notifications posted under TAG_NOTIFY with the alarm id, the next
 * started activity and the stored alarm row. Timed behaviour is advanced by idling the main
 * looper, so every test must schedule, then fire, then open AlertActivity or act on the
 * notification.
 */
package br.com.dalvibex.alarmandpillreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;

import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.AlarmScheduleTest;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * An alarm going off: scheduling, AlertService, the alert notification and AlertActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertTest {
    /**
     * Every test alarm rings this URI, and setUp registers it with ShadowMediaPlayer so players
     * built from it can prepare and play.
     */
    private static final Uri RING = Uri.parse("content://media/internal/audio/media/7");
    private Application context;
    private DatabaseManager db;
    /**
     * Holds every MediaPlayer created during a test, in creation order, so get(0) is the first
     * sound started since the last clear.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = AlarmActivityTest.database(context);
        // Registers the ringtone as 60000 ms long with no preparation delay. The play-count test
        // depends on this length: two plays last about 120 s, so the service still runs at 61 s
        // and has stopped 60 s later.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RING), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * Builds an alarm from AlarmScheduleTest.alarm that rings RING and vibrates, inserts it and
     * schedules it. It passes null as the third argument, where the holiday test passes an
     * explicit calendar; the first test expects the next firing one day later.
     */
    private Alarm scheduled(Calendar begin) {
        Alarm alarm = AlarmScheduleTest.alarm(begin, 1, 1);
        alarm.setName("Pill");
        alarm.setPlayRingtone(true);
        alarm.setRingTone(RING.toString());
        alarm.setVibrate(true);
        assertTrue(db.insertAlarm(alarm));
        AlarmDefinitions.defineAlarm(alarm, context, null);
        return alarm;
    }

    /**
     * Turns a freshly scheduled alarm into an alertNotify alert sounding RING, choosing whether it
     * speaks its name and plays sound, and saves that with updateAlarm. It does not reschedule, so
     * fire still finds the schedule made in scheduled.
     */
    private Alarm notification(String name, boolean speak, boolean withSound) {
        Alarm alarm = scheduled(inAMinute());
        alarm.setName(name);
        alarm.setSpeak(speak);
        alarm.setPlayRingtone(withSound);
        alarm.setTypeAlert(Alarm.alertNotify);
        alarm.setNotificationURI(RING.toString());
        db.updateAlarm(alarm);
        return alarm;
    }

    /**
     * Adds one minute, then zeroes seconds and milliseconds, so at 10:15:42.300 it returns
     * 10:16:00.000, which is always between 0 and 60 s ahead.
     */
    static Calendar inAMinute() {
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.MINUTE, 1);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        return begin;
    }

    /** Starts AlertService as the scheduled AlarmManager alarm with this action does. */
    private ServiceController<AlertService> fire(String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Takes the first alarm held by the shadow AlarmManager whose saved intent carries this
        // action, and starts the service with flags 0 and start id 1.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent intent = shadowOf(scheduled.operation).getSavedIntent();
            if (action.equals(intent.getAction()))
                return Robolectric.buildService(AlertService.class, intent).create().startCommand(0, 1);
        }
        // Reached when neither defineAlarm nor a snooze registered an alarm for the action.
        throw new AssertionError("nothing scheduled for " + action);
    }

    /**
     * The notification is looked up by TAG_NOTIFY and the alarm id; the stop test expects null
     * here once it has been cancelled.
     */
    private Notification alertNotification(int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(AlarmDefinitions.TAG_NOTIFY, id);
    }

    /**
     * The next activity the application started should be AlertActivity, launched by the service.
     * The activity is built from that same intent so it gets the service's extras; setup runs it
     * to resumed, and idle drains the work it posted.
     */
    private AlertActivity openStartedAlert() {
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<AlertActivity> controller = Robolectric.buildActivity(AlertActivity.class, started).setup();
        AlarmActivityTest.idle();
        return controller.get();
    }

    @Test
    public void anAlarmAMinuteAheadGoesOffThenWithSoundNotificationAndAlert() {
        Calendar begin = inAMinute();
        Alarm alarm = scheduled(begin);
        // The times match exactly because inAMinute has zero seconds and milliseconds.
        assertEquals(begin.getTimeInMillis(), AlarmActivityTest.scheduledAlertTime(context));

        // One ACTION_ALERT start is expected to give sound, vibration, the notification and the
        // AlertActivity launch all together.
        fire(AlarmDefinitions.ACTION_ALERT);
        assertTrue(players.get(0).isPlaying());
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertNotNull(alertNotification(alarm.getId()));
        AlertActivity alert = openStartedAlert();
        assertTrue(((android.widget.TextView) alert.findViewById(R.id.tv_alert_name)).getText().toString().endsWith("Pill"));

        // After firing, the stored row marks the notification alert as showing and records a last
        // execution, and the next alert moves one day on, e.g. 10:16 today becomes 10:16 tomorrow.
        Alarm stored = db.findAlarm(alarm.getId());
        assertTrue(stored.isShowingNotificationAlert());
        assertNotNull(stored.getLastExec());
        begin.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(begin.getTimeInMillis(), AlarmActivityTest.scheduledAlertTime(context));
    }

    @Test
    public void stopFromTheNotificationEndsSoundNotificationAndAlert() throws Exception {
        Alarm alarm = scheduled(inAMinute());
        ServiceController<AlertService> service = fire(AlarmDefinitions.ACTION_ALERT);
        AlertActivity alert = openStartedAlert();

        // The first action of the alert notification is Stop; sending its PendingIntent should ask
        // AlertService to stop.
        Notification.Action stop = alertNotification(alarm.getId()).actions[0];
        assertEquals(context.getString(R.string.stop), stop.title.toString());
        stop.actionIntent.send();
        AlarmActivityTest.idle();

        assertEquals(AlertService.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
        // The service was built through a controller, so its onDestroy runs only when the test
        // calls destroy; only after that are the player (END), the vibrator and the notification
        // checked.
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertFalse(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertNull(alertNotification(alarm.getId()));
        assertTrue(alert.isFinishing());
        assertFalse(db.findAlarm(alarm.getId()).isShowingNotificationAlert());
    }

    @Test
    public void snoozeRingsAgainAfterTheDelayTime() {
        // Snooze length is read from the delay_time preference, in minutes.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("delay_time", 15).commit();
        Alarm alarm = scheduled(inAMinute());
        fire(AlarmDefinitions.ACTION_ALERT);
        long lastExec = db.findAlarm(alarm.getId()).getLastExec().getTime();
        AlertActivity alert = openStartedAlert();

        // The start time is taken just before the click, so the snooze trigger is measured from
        // it.
        long before = System.currentTimeMillis();
        alert.findViewById(R.id.btn_adiar_alert).performClick();
        AlarmActivityTest.idle();
        assertEquals(View.VISIBLE, alert.findViewById(R.id.ll_delay).getVisibility());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long snoozeEnd = -1;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarmManager).getScheduledAlarms())
            if (AlarmDefinitions.ACTION_DELAYED_ALERT.equals(shadowOf(scheduled.operation).getSavedIntent().getAction()))
                snoozeEnd = scheduled.triggerAtTime;
        // Adding 30000 before dividing rounds to the nearest minute, e.g. a trigger 899800 ms
        // after the click gives (899800 + 30000) / 60000 = 15.
        assertEquals(15, (snoozeEnd - before + 30000) / 60000);

        // Clearing the list makes get(0) the player started by the delayed alert.
        players.clear();
        fire(AlarmDefinitions.ACTION_DELAYED_ALERT);
        assertTrue(players.get(0).isPlaying());
        assertNotNull(alertNotification(alarm.getId()));
        // A snoozed ring leaves the recorded last execution unchanged.
        assertEquals(lastExec, db.findAlarm(alarm.getId()).getLastExec().getTime());
    }

    @Test
    public void holidaysAreSkippedForAlarmsThatDoNotPlayOnThem() {
        // The alarm begins at 08:00 on 20 Dec 2030; all reference moments below are 24 Dec at
        // 09:00.
        Alarm alarm = AlarmScheduleTest.alarm(AlarmScheduleTest.at(2030, 12, 20, 8, 0), 1, 1);
        alarm.setPlayOnHoliday(false);
        assertTrue(db.insertAlarm(alarm));
        // From 24 Dec 09:00 the next 08:00 is 25 Dec. With playOnHoliday false that day is
        // expected to be skipped, giving 26 Dec, so the test treats 25 Dec as a holiday.
        AlarmDefinitions.defineAlarm(alarm, context, AlarmScheduleTest.at(2030, 12, 24, 9, 0));
        assertEquals(AlarmScheduleTest.at(2030, 12, 26, 8, 0).getTimeInMillis(), AlarmActivityTest.scheduledAlertTime(context));

        alarm.setPlayOnHoliday(true);
        AlarmDefinitions.defineAlarm(alarm, context, AlarmScheduleTest.at(2030, 12, 24, 9, 0));
        assertEquals(AlarmScheduleTest.at(2030, 12, 25, 8, 0).getTimeInMillis(), AlarmActivityTest.scheduledAlertTime(context));
    }

    @Test
    public void theLastRepetitionLeavesTheAlarmInactive() {
        // The alarm is wrapped by AlarmScheduleTest.ending with arguments the test expects to make
        // its first firing its last.
        Alarm alarm = AlarmScheduleTest.ending(AlarmScheduleTest.alarm(inAMinute(), 1, 1), 1, 1, null);
        alarm.setName("Once more");
        assertTrue(db.insertAlarm(alarm));
        AlarmDefinitions.defineAlarm(alarm, context, null);
        assertTrue(AlarmActivityTest.scheduledAlertTime(context) > 0);

        fire(AlarmDefinitions.ACTION_ALERT);
        assertFalse(db.findAlarm(alarm.getId()).isActive());
        // The test expects -1 from scheduledAlertTime once no alert is scheduled.
        assertEquals(-1, AlarmActivityTest.scheduledAlertTime(context));
    }

    @Test
    public void aNotificationInTheSleepPeriodIsSilentWhileAnAlarmStillRings() {
        // The sleep period runs from now until two hours later, stored as hours formatted by
        // Utilities.formatedHour.
        Calendar now = Calendar.getInstance();
        Calendar end = (Calendar) now.clone();
        end.add(Calendar.HOUR_OF_DAY, 2);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("has_sleep_time", true)
                .putString("sleep_time_begin", Utilities.formatedHour(now, context))
                .putString("sleep_time_end", Utilities.formatedHour(end, context)).commit();
        Alarm notification = scheduled(inAMinute());
        notification.setTypeAlert(Alarm.alertNotify);
        notification.setNotificationURI(RING.toString());
        db.updateAlarm(notification);
        AlarmDefinitions.defineAlarm(notification, context, null);
        fire(AlarmDefinitions.ACTION_ALERT);
        // A plain notification fired inside the sleep period creates no player but still posts its
        // notification.
        assertTrue(players.isEmpty());
        assertNotNull(alertNotification(notification.getId()));

        // Firing again uses the next-day ACTION_ALERT left by the first firing; as
        // alertNotifyAndAlarm it rings despite the sleep period.
        notification.setTypeAlert(Alarm.alertNotifyAndAlarm);
        db.updateAlarm(notification);
        fire(AlarmDefinitions.ACTION_ALERT);
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void stopOnASnoozedNotificationCancelsTheSnoozeAndKeepsTheNextOccurrence() throws Exception {
        Calendar begin = inAMinute();
        Alarm alarm = scheduled(begin);
        fire(AlarmDefinitions.ACTION_ALERT);
        openStartedAlert().findViewById(R.id.btn_adiar_alert).performClick();
        AlarmActivityTest.idle();

        // Once snoozed, the notification carries a single action, and sending it stops the snooze.
        Notification snoozed = alertNotification(alarm.getId());
        assertEquals(1, snoozed.actions.length);
        snoozed.actions[0].actionIntent.send();
        AlarmActivityTest.idle();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> left = shadowOf(alarmManager).getScheduledAlarms();
        // Only the ordinary ACTION_ALERT for tomorrow is left, so the pending ACTION_DELAYED_ALERT
        // was cancelled and the next occurrence kept.
        assertEquals(1, left.size());
        assertEquals(AlarmDefinitions.ACTION_ALERT, shadowOf(left.get(0).operation).getSavedIntent().getAction());
        begin.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(begin.getTimeInMillis(), left.get(0).triggerAtTime);
    }

    @Test
    public void aNotificationEndsOnceItsSoundPlayedItsTimes() {
        // The play count is stored as a string preference; "2" with the 60 s ringtone means about
        // 120 s of sound.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("times_to_play_notification", "2").commit();
        Alarm alarm = notification("Pill", false, true);
        ServiceController<AlertService> service = fire(AlarmDefinitions.ACTION_ALERT);
        // The text at the alert moment is kept so it can be compared after the service ends.
        String alertMoment = alertNotification(alarm.getId()).extras.getString(Notification.EXTRA_TEXT);

        // At 61 s one play has finished but a second is due, so the service must still be running;
        // at 121 s both are done.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // Five more minutes is the span after which the auto-silence test marks an alarm missed;
        // here the text must stay as it was.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(5));
        assertEquals(alertMoment, alertNotification(alarm.getId()).extras.getString(Notification.EXTRA_TEXT));
    }

    /** The engine's onInit, held back until now, and the speech it starts. */
    private static TextToSpeech speechInitialized() {
        // The shadow keeps the engine's OnInitListener; calling onInit with SUCCESS by hand is
        // what lets speech start, and idling runs the work it posts.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AlarmActivityTest.idle();
        return tts;
    }

    @Test
    public void aSpeakingNotificationEndsOnlyOnceItsNameIsSpokenAfterItsSound() {
        notification("Vitamin D", true, true);
        ServiceController<AlertService> service = fire(AlarmDefinitions.ACTION_ALERT);
        // After 61 s the single play of the sound is over, yet the service must keep running until
        // the name has been spoken.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        assertEquals("Vitamin D", shadowOf(speechInitialized()).getLastSpokenText());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aNotificationThatOnlySpeaksEndsOnceItsNameIsSpoken() {
        Alarm alarm = notification("Insulin", true, false);
        ServiceController<AlertService> service = fire(AlarmDefinitions.ACTION_ALERT);
        // With sound off no player is ever created, and speech alone decides when the service
        // stops itself.
        assertTrue(players.isEmpty());
        assertEquals("Insulin", shadowOf(speechInitialized()).getLastSpokenText());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(5));
        String text = alertNotification(alarm.getId()).extras.getString(Notification.EXTRA_TEXT);
        // A notification that ended by speaking must not later turn into a "Missed at" text.
        assertFalse(text, text.startsWith("Missed at "));
    }

    @Test
    public void muteStopsTheSoundAndKeepsAQuietNotification() {
        Alarm alarm = scheduled(inAMinute());
        ServiceController<AlertService> service = fire(AlarmDefinitions.ACTION_ALERT);
        AlertActivity alert = openStartedAlert();
        // Mute is expected to stop the service, end the player and finish the activity, but to
        // keep the notification, reposted on channel "default1" with two actions.
        alert.findViewById(R.id.btn_mute_alert).performClick();
        AlarmActivityTest.idle();

        assertEquals(AlertService.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(alert.isFinishing());
        Notification quiet = alertNotification(alarm.getId());
        assertEquals("default1", quiet.getChannelId());
        assertEquals(2, quiet.actions.length);
    }

    @Test
    public void autoSilenceEndsAnAlarmNobodyStoppedAsMissed() {
        Alarm alarm = scheduled(inAMinute());
        ServiceController<AlertService> service = fire(AlarmDefinitions.ACTION_ALERT);
        AlertActivity alert = openStartedAlert();
        // Five minutes pass with no user action; the service is expected to stop itself, the
        // activity to finish and the notification text to start with "Missed at ".
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(5));

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(alert.isFinishing());
        String text = alertNotification(alarm.getId()).extras.getString(Notification.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Missed at "));
    }
}
