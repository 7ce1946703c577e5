/*
 * Handles broadcasts sent by alarm notification actions: each recognised action stops
 * AlertService, and a stop that is not a delay also cancels the notification posted under
 * TAG_NOTIFY with the alarm id.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlertNotificationReceiver extends BroadcastReceiver {

    public static final String TAG_NOTIFY = "ALERT_NOTIFICATION";
    public static final String NOTIFICATION_ACTION = "NOTIFICATION_ACTION";
    public static final int STOP_ALARM = 0;
    public static final int SILENCE_ALARM = 1;
    public static final String ALARM_ID = "id_alarm";

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();

        // With no action extra this falls back to silencing, which stops the sound but keeps the
        // notification.
        int action = extras.getInt(NOTIFICATION_ACTION, SILENCE_ALARM);
        // Absent id reads as 0, and that value becomes the notification id passed to cancel.
        int alarmId = extras.getInt(ALARM_ID);
        boolean isDelay = extras.getBoolean("IS_DELAY", false);

        // Any other action value matches no case, so nothing happens.
        switch (action){
            case SILENCE_ALARM:
                Intent stopIntent = new Intent(context, AlertService.class);
                context.stopService(stopIntent);
                break;
            case STOP_ALARM:
                Intent serviceIntent = new Intent(context, AlertService.class);
                context.stopService(serviceIntent);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                if (!isDelay) {
                    notificationManager.cancel(TAG_NOTIFY, alarmId);//se não for atraso, então devo retirar a notificação
                }
        }
    }
}
