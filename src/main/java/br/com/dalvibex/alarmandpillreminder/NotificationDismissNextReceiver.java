/*
 * Records the alarm's next execution, read under the NEXT_EXECUTION extra, as dispensed, gets the
 * following one from AlarmDefinitions.defineAlarm starting 1 ms past it, and refreshes the advance
 * notification. It does what the anticipate receiver does, except that it never calls notificar.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Dispensed;

import java.util.Calendar;

public class NotificationDismissNextReceiver extends BroadcastReceiver {
    public static final String NEXT_EXECUTION = "NEXT_EXECUTION";
    public static final String ALARM_ID = "id_alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // A missing id reads as 0, and a missing time reads as 0 ms.
        int idAlarm = extras.getInt(ALARM_ID);

        DatabaseManager.init(context);
        DatabaseManager db = DatabaseManager.getInstance();
        Alarm a = db.findAlarm(idAlarm);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(extras.getLong(NEXT_EXECUTION));

        Dispensed dispensed = new Dispensed();
        dispensed.setAlarm(a);
        dispensed.setTimeInMillis(extras.getLong(NEXT_EXECUTION));
        DatabaseManager.getInstance().insertDispensed(dispensed);

        // The same 1 ms step as in the anticipate receiver, so the schedule is computed from just
        // after the dismissed execution.
        calendar.add(Calendar.MILLISECOND, 1);
        Alarm alarmToNotify = AlarmDefinitions.defineAlarm(a, context, calendar);
        AlarmActivity.showNotifBefore(alarmToNotify, null, null, null, context, null);
        Toast.makeText(context, R.string.next_alarm_dismissed, Toast.LENGTH_SHORT).show();
    }
}
