/*
 * Schedules and handles the early notification for an alarm. setAlarm registers an RTC wakeup
 * broadcast through AlarmManager whose PendingIntent carries the alarm id and uses that id as its
 * request code, so scheduling the same alarm again replaces the earlier trigger. onReceive loads
 * the alarm from the database, reschedules it through AlarmDefinitions and then shows the
 * notification.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;

import java.util.Calendar;

public class showNotificationBefore extends BroadcastReceiver {

    public static void setAlarm(Alarm mAlarm, Context context, Calendar notificationTriggerTime) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, showNotificationBefore.class);
        intent.putExtra("id_alarm", mAlarm.getId());
        // Using the alarm id as request code keeps one pending broadcast per alarm, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, mAlarm.getId(), intent, Utilities.getPendingIntentFlag());

        try {
            alarmManager.set(
                    AlarmManager.RTC_WAKEUP, notificationTriggerTime.getTimeInMillis(), pendingIntent
            );
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The database manager must be initialized here, because the receiver can run in a fresh
        // process before getInstance is called.
        DatabaseManager.init(context);
        // If the extra is absent, getInt returns 0.
        int id = intent.getExtras().getInt("id_alarm");
        Alarm mAlarm = DatabaseManager.getInstance().findAlarm(id);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // When the alarm no longer exists, nothing is rescheduled and no notification appears.
        if (mAlarm != null) {
            //Reprograma o alarme
            AlarmDefinitions.defineAlarm(mAlarm, context, null);

            //Cria a notificação
            AlarmActivity.showNotifBefore(mAlarm, pref, Calendar.getInstance(), null, context, null);
        }
    }
}
