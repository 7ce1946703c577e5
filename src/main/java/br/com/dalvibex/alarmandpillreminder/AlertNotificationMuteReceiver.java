/*
 * Handles the mute action of an alert. It reads the alarm id, alert moment and stop flag from the
 * intent extras and broadcasts to the app's own package so the alert activity for that id
 * finishes. Unless told otherwise it stops AlertService, then passes the alarm loaded from the
 * database to AlarmDefinitions.notificar.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;

public class AlertNotificationMuteReceiver extends BroadcastReceiver {
    public static final String ALARM_ID = "id_alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        int id = extras.getInt(ALARM_ID);
        String alertMoment = extras.getString("ALERT_MOMENT");
        // When the extra is absent the default is true, so AlertService is stopped.
        boolean stop = extras.getBoolean("STOP_SERVICE", true);
        // The database manager is initialised here before getInstance is used on the next line.
        DatabaseManager.init(context);
        Alarm alarm = DatabaseManager.getInstance().findAlarm(id);
        try {
            // Tell the alert activity to finish
            Intent it = new Intent("alarm_and_pill_reminder_finish_alert_activity");
            // Setting the package limits delivery of the finish broadcast to receivers inside this
            // app.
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


        AlarmDefinitions.notificar(context,
                alarm,
                true,
                false,
                0,
                false,
                "",
                true,
                alertMoment,
                false,
                true);

    }

}
