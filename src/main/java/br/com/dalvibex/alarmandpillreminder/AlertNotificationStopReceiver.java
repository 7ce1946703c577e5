/*
 * Handles the stop action of an alert notification. Like the mute receiver, it broadcasts the
 * finish signal for the alert activity and stops AlertService unless STOP_SERVICE is false. When
 * IS_DELAY is false, it also drops any pending snooze and clears the alarm's showing-notification
 * flag in the database. It then cancels the tagged notification and the summary notification.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.dalvibex.alarmandpillreminder.Util.RedefineAllAlarms;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;

public class AlertNotificationStopReceiver extends BroadcastReceiver {
    public static final int STOP_ALARM = 0;
    public static final int SILENCE_ALARM = 1;

    public static final String NOTIFICATION_ACTION = "NOTIFICATION_ACTION";
    public static final String ALARM_ID = "id_alarm";



    /**
     * A notification is found by this tag together with the alarm id, so the cancel below only
     * matches one posted with the same pair.
     */
    public static final String TAG_NOTIFY = "ALERT_NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        int id = extras.getInt(ALARM_ID);
        // When the extra is absent the default is false, so a plain stop runs the full cleanup
        // below.
        boolean isDelay = extras.getBoolean("IS_DELAY", false);
        boolean stop = extras.getBoolean("STOP_SERVICE", true);

        try {
            // Tell the alert activity to finish
            Intent it = new Intent("alarm_and_pill_reminder_finish_alert_activity");
            it.setPackage("br.com.dalvibex.alarmandpillreminder");
            it.putExtra("IS_MISSED_ALARM", false);
            it.putExtra("ID_ALARM", id);
            context.sendBroadcast(it);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(stop) {
            Intent intentAlertService = new Intent(context, AlertService.class);
            context.stopService(intentAlertService);
        }

        if(!isDelay) {
            // A pending snooze of a dismissed alert is dropped; the regular next occurrence stays.
            AlarmDefinitions.cancelDelay(context, id);
            DatabaseManager.init(context);
            Alarm alarm = DatabaseManager.getInstance().findAlarm(id);

            // If no alarm with this id is found, the database update is skipped, but the
            // notifications are still cancelled.
            if(alarm != null) {
                alarm.setShowingNotificationAlert(false);
                DatabaseManager.getInstance().updateAlarm(alarm);
            }

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(TAG_NOTIFY, id);

            RedefineAllAlarms.cancelSummNotification(notificationManager);
        }

    }

}
