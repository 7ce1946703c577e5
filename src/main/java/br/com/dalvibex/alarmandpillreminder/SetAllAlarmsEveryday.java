/*
 * A receiver and a static helper that keep the alarms scheduled. When the daily broadcast arrives,
 * onReceive calls setRepeatingAlarm with redefineNow true, which starts RedefineAllAlarms. That
 * task ends by calling setRepeatingAlarm with false, which arms the next inexact daily broadcast
 * back to this receiver.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dalvibex.alarmandpillreminder.Util.RedefineAllAlarms;

import java.util.Calendar;

/**
 * Once a day and after the device starts, schedules every alarm again, so a schedule the system
 * dropped comes back.
 */
public class SetAllAlarmsEveryday extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        setRepeatingAlarm(context, true);
    }

    /**
     * With redefineNow, all alarms are scheduled again at once (RedefineAllAlarms arms the daily
     * run when it ends); otherwise only the daily run is armed, for the next 00:05.
     */
    public static void setRepeatingAlarm(Context context, boolean redefineNow) {
        if (redefineNow) {
            new RedefineAllAlarms().execute(context);
            return;
        }
        Calendar firstRun = Calendar.getInstance();
        // Always the next day. For example, at 14:30 on the 3rd the first run is 00:05 on the 4th,
        // and even at 00:01 it is the next day's 00:05, not today's.
        firstRun.add(Calendar.DAY_OF_MONTH, 1);
        firstRun.set(Calendar.HOUR_OF_DAY, 0);
        firstRun.set(Calendar.MINUTE, 5);
        firstRun.set(Calendar.SECOND, 0);
        firstRun.set(Calendar.MILLISECOND, 0);

        // The same request code and explicit intent are used each time, so arming again replaces
        // the earlier repeating alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, SetAllAlarmsEveryday.class), Utilities.getPendingIntentFlag());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstRun.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
