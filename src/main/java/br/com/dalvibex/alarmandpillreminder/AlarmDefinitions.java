/*
 * Schedules each alarm's next occurrence with AlarmManager and builds its alert notification.
 * defineAlarm finds the next execution, skipping holidays, and arms an exact alarm whose
 * PendingIntent starts AlertService. delayAlarm and cancelDelay arm or cancel a second
 * PendingIntent for the same alarm that carries a different action. notificar builds the
 * notification, its stop, mute and snooze actions and a group summary, then saves the alarm's
 * showing-notification flag to the database. AlertService, AlertActivity and the list screen all
 * call into it.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.com.dalvibex.alarmandpillreminder.Util.RedefineAllAlarms;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Holiday;

import java.util.Calendar;

/**
 * Schedules alarms with the AlarmManager and posts their alert notification.
 */
public class AlarmDefinitions {
    /**
     * Alert notifications are posted under this tag with the alarm id as their id, so reposting
     * for the same alarm replaces its notification; the group summary uses the same tag with id
     * -1.
     */
    public static final String TAG_NOTIFY = "ALERT_NOTIFICATION";
    public static final String GROUP_ALERT_NOTIFICATION = "group_alert_notification";
    /**
     * Intent extra key for the alarm id, read by AlertService, AlertActivity and the notification
     * receivers.
     */
    public static final String ALARM_ID = "id_alarm";
    public static final String ALERT_MOMENT = "ALERT_MOMENT";
    public static final String ALERT_TIME = "ALERT_TIME";
    /**
     * The two actions keep the regular and the snoozed PendingIntent of one alarm apart. Both use
     * the alarm id as request code, and matching compares the action but not the extras, so arming
     * a snooze leaves the scheduled next occurrence in place.
     */
    public static final String ACTION_ALERT = "br.com.dalvibex.alarmandpillreminder.ALERT";
    public static final String ACTION_DELAYED_ALERT = "br.com.dalvibex.alarmandpillreminder.DELAYED_ALERT";
    /**
     * Bounds the search past holidays: a year of daily occurrences.
     */
    private static final int HOLIDAY_SKIP_LIMIT = 400;

    /**
     * Computes the alarm's next execution after from (null = now), past the holidays on which it
     * does not play, and sets the AlarmManager alarm that starts AlertService then. An inactive
     * alarm, or one with no next execution, has its AlarmManager alarm cancelled; the second is also
     * turned inactive and saved. Returns the same alarm.
     */
    public static Alarm defineAlarm(Alarm alarm, Context context, Calendar from) {
        // The result is stored in the alarm itself and read back through getNextExecution.
        alarm.setNextOrLastExec(true, from, context, null);
        Calendar next = alarm.getNextExecution();
        // Each pass restarts the search 1 ms after a holiday occurrence. For a daily 08:00 alarm
        // whose next run falls on a holiday, the search restarts at 08:00:00.001 that day and
        // finds 08:00 the next day. The limit guarantees the loop ends.
        for (int i = 0; next != null && i < HOLIDAY_SKIP_LIMIT && Holiday.checkIfIsHoliday(alarm, next); i++) {
            Calendar after = (Calendar) next.clone();
            after.add(Calendar.MILLISECOND, 1);
            alarm.setNextOrLastExec(true, after, context, null);
            next = alarm.getNextExecution();
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Built even when there is no next execution, so the cancel below can match the armed
        // PendingIntent; the time extra (0 here) plays no part in matching.
        PendingIntent pendingIntent = alertIntent(context, alarm.getId(), ACTION_ALERT,
                next == null ? 0 : next.getTimeInMillis());
        if (alarm.isActive() && next != null) {
            setExact(context, alarmManager, next.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
            // Reached while still active only when no next execution exists. The flag is cleared
            // and saved so the list stops showing the alarm as on.
            if (alarm.isActive()) {
                alarm.setActive(false);
                // init must run before getInstance.
                DatabaseManager.init(context);
                DatabaseManager.getInstance().updateAlarm(alarm);
            }
        }
        return alarm;
    }

    /**
     * Snoozes the alarm until the given time: AlertService starts again then, and the
     * notification says until when it is snoozed.
     */
    public static void delayAlarm(Context context, Alarm alarm, Calendar until, String alertMoment) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        setExact(context, alarmManager, until.getTimeInMillis(),
                alertIntent(context, alarm.getId(), ACTION_DELAYED_ALERT, until.getTimeInMillis()));
        notificar(context, alarm, true, true, 0, false, Utilities.formatedHour(until, context), true,
                alertMoment, false, false);
    }

    /**
     * Matches the snooze PendingIntent by id and action only, so the time extra of 0 does not
     * matter.
     */
    public static void cancelDelay(Context context, int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alertIntent(context, alarmId, ACTION_DELAYED_ALERT, 0));
    }

    /**
     * What starts AlertService for the alarm's occurrence at the given time.
     */
    static PendingIntent alertIntent(Context context, int alarmId, String action, long time) {
        Intent intent = new Intent(context, AlertService.class);
        intent.setAction(action);
        intent.putExtra(ALARM_ID, alarmId);
        intent.putExtra(ALERT_TIME, time);
        // From Android O a foreground-service PendingIntent is used, and AlertService must call
        // startForeground promptly, which it does first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return PendingIntent.getForegroundService(context, alarmId, intent, Utilities.getPendingIntentFlag());
        return PendingIntent.getService(context, alarmId, intent, Utilities.getPendingIntentFlag());
    }

    private static void setExact(Context context, AlarmManager alarmManager, long time, PendingIntent pendingIntent) {
        // setAlarmClock registers a user-visible alarm clock that the system runs exactly even in
        // idle. Tapping the system's alarm indicator opens MainActivity through the show intent.
        // On KitKat set became inexact, so setExact is needed there; older versions use set, which
        // is still exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PendingIntent show = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                    Utilities.getPendingIntentFlag());
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(time, show), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    /**
     * Posts the alarm's alert notification as the alarm list's "notify" does: with sound channel,
     * stop and snooze.
     */
    public static void notificar(Context context, Alarm alarm) {
        notificar(context, alarm, false, false, 0, false, "", true,
                Utilities.formatedHour(Calendar.getInstance(), context), false, true);
    }

    /**
     * Posts the alert notification of the alarm (tag ALERT_NOTIFICATION, id = alarm id) in the
     * group whose summary has id -1, and records that it is showing.
     *
     * @param isMuted         posted on the quiet channel, with no heads-up
     * @param isDelayed       the alarm is snoozed until delayMoment
     * @param delayMinutes    minutes of the snooze, shown when greater than 0
     * @param isMissedAlarm   it rang until auto silence with nobody stopping it
     * @param delayMoment     the time the snooze ends
     * @param showStopAction  offer "stop"
     * @param alertMoment     the time it rang
     * @param showMuteAction  offer "mute" (while AlertService plays)
     * @param showDelayAction offer "snooze"
     */
    public static void notificar(Context context, Alarm alarm, boolean isMuted, boolean isDelayed,
                                 int delayMinutes, boolean isMissedAlarm, String delayMoment,
                                 boolean showStopAction, String alertMoment, boolean showMuteAction,
                                 boolean showDelayAction) {
        if (alarm == null)
            return;
        // On Android O and later a notification needs its channel to exist, so the channels are
        // defined before posting.
        RedefineAllAlarms.defineNotificationChannels(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = alarm.getId();

        // A snooze reads as the snoozed-until text, plus the minute count in parentheses when
        // delayMinutes > 0. A missed alarm reads as the missed text with the ring time. Otherwise
        // the text is just the ring time.
        String text;
        if (isDelayed) {
            text = String.format(context.getString(R.string.snoozed_until), delayMoment);
            if (delayMinutes > 0)
                text += " (" + context.getResources().getQuantityString(R.plurals.minuto, delayMinutes, delayMinutes) + ")";
        } else if (isMissedAlarm) {
            text = String.format(context.getString(R.string.missed_alarm), alertMoment);
        } else {
            text = alertMoment;
        }

        Intent open;
        // Only the alarm type opens the full-screen AlertActivity. Other types open the main list.
        if (alarm.getTypeAlert() == Alarm.alertNotifyAndAlarm)
            open = new Intent(context, AlertActivity.class).putExtra(ALARM_ID, id).putExtra(ALERT_MOMENT, alertMoment);
        else
            open = new Intent(context, MainActivity.class);
        // The alarm id is the request code, so each alarm gets its own PendingIntent and one
        // alarm's extras never reach another's.
        PendingIntent openIntent = PendingIntent.getActivity(context, id, open, Utilities.getPendingIntentFlag());

        // A muted alert goes on the quiet channel with low priority, and the builder sound is null
        // in both cases. A persistent alarm stays ongoing and is not auto-cancelled on tap.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                isMuted ? "default1" : "channel_service_high")
                .setSmallIcon(R.drawable.ic_alarm_white_36dp)
                .setContentTitle(Alarm.getEmoji(alarm) + " " + alarm.getName())
                .setContentText(text)
                .setContentIntent(openIntent)
                .setGroup(GROUP_ALERT_NOTIFICATION)
                .setOngoing(alarm.isPersistNotification())
                .setAutoCancel(!alarm.isPersistNotification())
                .setSound(null)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(isMuted ? NotificationCompat.PRIORITY_LOW : NotificationCompat.PRIORITY_HIGH);
        if (alarm.getNotes() != null && !alarm.getNotes().isEmpty())
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text + "\n" + alarm.getNotes()));
        // A full-screen intent is used only for a sounding alarm of the alarm type; muted or
        // snoozed posts stay plain notifications.
        if (!isMuted && !isDelayed && alarm.getTypeAlert() == Alarm.alertNotifyAndAlarm)
            builder.setFullScreenIntent(openIntent, true);

        Intent stop = new Intent(context, AlertNotificationStopReceiver.class).putExtra(ALARM_ID, id);
        PendingIntent stopIntent = PendingIntent.getBroadcast(context, id, stop, Utilities.getPendingIntentFlag());
        // Dismissing the notification sends the same broadcast as the stop action, so a swipe
        // stops the alert too.
        builder.setDeleteIntent(stopIntent);
        if (showStopAction)
            builder.addAction(R.drawable.ic_cancel_white_36dp, context.getString(R.string.stop), stopIntent);
        if (showMuteAction) {
            Intent mute = new Intent(context, AlertNotificationMuteReceiver.class)
                    .putExtra(ALARM_ID, id).putExtra(ALERT_MOMENT, alertMoment);
            builder.addAction(R.drawable.ic_alarm_white_36dp, context.getString(R.string.mute),
                    PendingIntent.getBroadcast(context, id, mute, Utilities.getPendingIntentFlag()));
        }
        if (showDelayAction) {
            // Snooze goes through AlertService's ACTION_DELAY path, which reads the snooze length
            // from preferences.
            Intent delay = new Intent(context, AlertService.class).setAction(AlertService.ACTION_DELAY)
                    .putExtra(ALARM_ID, id).putExtra(ALERT_MOMENT, alertMoment);
            PendingIntent delayIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? PendingIntent.getForegroundService(context, id, delay, Utilities.getPendingIntentFlag())
                    : PendingIntent.getService(context, id, delay, Utilities.getPendingIntentFlag());
            builder.addAction(R.drawable.ic_alarm_white_36dp, context.getString(R.string.snooze), delayIntent);
        }
        Notification notification = builder.build();
        notificationManager.notify(TAG_NOTIFY, id, notification);

        // From Android N, alerts of several alarms group under this summary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Notification summary = new NotificationCompat.Builder(context, "default1")
                    .setSmallIcon(R.drawable.ic_alarm_white_36dp)
                    .setGroup(GROUP_ALERT_NOTIFICATION)
                    .setGroupSummary(true)
                    .build();
            notificationManager.notify(TAG_NOTIFY, -1, summary);
        }

        // Saved so other screens can tell the alert notification is showing.
        alarm.setShowingNotificationAlert(true);
        DatabaseManager.init(context);
        DatabaseManager.getInstance().updateAlarm(alarm);
    }
}
