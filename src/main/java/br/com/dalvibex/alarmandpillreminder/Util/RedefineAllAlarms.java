/*
 * Reschedules every stored alarm on a background thread and rebuilds the related notifications.
 * execute(context) runs defineAllAlarms. That method creates the notification channels, cancels
 * the alert summary when no single alert remains, and removes the before-notification. It then,
 * for each alarm, calls AlarmDefinitions.defineAlarm and showNotifBefore, and re-posts the alert
 * when one should show and none is active. The notifications field is a per-instance snapshot
 * shared by defineAllAlarms and isNotificationActive.
 */
package br.com.dalvibex.alarmandpillreminder.Util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.widget.Toast;

import br.com.dalvibex.alarmandpillreminder.AlarmActivity;
import br.com.dalvibex.alarmandpillreminder.AlarmAdapter;
import br.com.dalvibex.alarmandpillreminder.AlarmDefinitions;
import br.com.dalvibex.alarmandpillreminder.R;
import br.com.dalvibex.alarmandpillreminder.SetAllAlarmsEveryday;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;

import java.util.Calendar;
import java.util.List;

/**
 * Recomputes the schedule of every stored alarm off the main thread. It returns the Context it was
 * given so that onPostExecute can show a toast and re-arm the daily repeating alarm.
 */
public class RedefineAllAlarms extends AsyncTask<Context, Context, Context> {

    /**
     * Tag for this class's warnings; onPostExecute logs under the SetAllAlarmsEveryday tag
     * instead.
     */
    String TAG = "RedefineAllAlarms_tag";


    public boolean resetNotification=true;

    public RedefineAllAlarms() {
        Log.w(TAG, "okokok RedefineAllAlarms: create");
    }

    @Override
    protected Context doInBackground(Context... params) {
        Log.w(TAG, "okokok doInBackground");
        // Only the first Context is used. Calling execute() with no argument throws
        // ArrayIndexOutOfBoundsException here.
        defineAllAlarms(params[0]);
        return params[0];
    }

    @Override
    protected void onPostExecute(Context p) {
        super.onPostExecute(p);
        Toast.makeText(p, "OKOKOK finalizou o redefine de todos", Toast.LENGTH_SHORT).show();
        Log.w("SetAllAlarmsEveryday", "okokok onPostExecute: OKOKOK finalizou o redefine de todos");

        // This runs on the main thread, only after every alarm in the list has been redefined.
        SetAllAlarmsEveryday.setRepeatingAlarm(p, false);
    }

    /**
     * Runs synchronously on the calling thread. doInBackground calls it off the main thread, but
     * since it is public it can also be called directly.
     */
    public void defineAllAlarms(Context p) {
        Calendar dispenseNext;
        DatabaseManager.init(p);
        // The third argument is false, the same value MainActivity passes when the archived list
        // is not shown.
        List<Alarm> list = DatabaseManager.getInstance().findAllAlarm(true, p, false);
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(p);
        // Stays null if the try block throws before the assignment. isNotificationActive then
        // returns false for every alarm, so every alarm showing an alert gets it posted again.
        NotificationManager mNotificationManager = null;
        // Channels are created first so that notifications posted in the loop below have a channel
        // to use on API 26 and above.
        try {
            defineNotificationChannels(p);
            String ns = Context.NOTIFICATION_SERVICE;
            mNotificationManager = (NotificationManager) p.getSystemService(ns);

            // Active notifications are read once and kept in the field. isNotificationActive
            // reuses this snapshot, so notifications posted later in the loop are not seen.
            if (notifications == null) notifications = mNotificationManager.getActiveNotifications();
            // Uses the same snapshot as the loop below, so the summary check and the per-alarm
            // checks see one set of notifications.
            cancelSummNotification(mNotificationManager, notifications);

            // The tag notification_before with id -1 is removed before the loop calls
            // showNotifBefore for each alarm.
            mNotificationManager.cancel("notification_before", -1);
        }catch (NullPointerException e){

        }

        if (list == null || list.isEmpty()) {
            Log.w(TAG, "okokok list of alarm is empty");
        } else {
            for (Alarm a : list) {

                // Dispensed alarms are scheduled from 1 ms after their recorded next execution, so
                // scheduling starts strictly after that instant. All other alarms pass null.
                if (AlarmAdapter.isDispensed(a)) {
                    dispenseNext = a.getNextExecution();
                    if (dispenseNext != null) {
                        // For example, a next execution at 08:00:00.000 is passed as 08:00:00.001.
                        dispenseNext.add(Calendar.MILLISECOND, 1);
                    }
                } else {
                    dispenseNext = null;
                }
                AlarmDefinitions.defineAlarm(a, p, dispenseNext);

                AlarmActivity.showNotifBefore(a, preference, null, null, p, null);

                // The alert is re-posted only when no active notification carries this alarm's id,
                // which avoids duplicates.
                if (a.isShowingNotificationAlert() && !isNotificationActive(a.getId(), mNotificationManager)) {
                    AlarmDefinitions.notificar(p, a);
                    Log.w("for_list_alarm", "show notification" + a.getName());
                }
                Log.w("for_list_alarm", a.getName());
            }
        }
    }

    /**
     * Matches by id only and ignores the tag. Returns false when there is no manager or when
     * reading notifications throws SecurityException.
     */
    public boolean isNotificationActive(int id,NotificationManager mNotificationManager){
        if(mNotificationManager==null) return false;

        try{
            // Fills the shared snapshot on first use if defineAllAlarms did not, so later calls on
            // this instance reuse it.
            if(notifications==null) notifications = mNotificationManager.getActiveNotifications();

            // For example, if a notification with id 5 is active under any tag, the alarm with id
            // 5 counts as active.
            for(StatusBarNotification n : notifications){
                if(n.getId() == id){
                    return true;
                }
            }

            return false;
        }catch (SecurityException e){
            return false;
        }

    }

    /**
     * Fetches the active notifications itself instead of using a snapshot.
     */
    public static void cancelSummNotification(NotificationManager mNotificationManager){
        cancelSummNotification(mNotificationManager, null);
    }

    /**
     * The ALERT_NOTIFICATION entry with id -1 is kept while any ALERT_NOTIFICATION with id 0 or
     * above is active. Otherwise it is cancelled. Any exception ends the method silently and
     * cancels nothing.
     */
    public static void cancelSummNotification(NotificationManager mNotificationManager, StatusBarNotification[] notifications){
        try{
            if(notifications == null) notifications = mNotificationManager.getActiveNotifications();

            // For example, active ALERT_NOTIFICATION ids {-1, 3} return at 3 and keep the summary.
            // With {-1} alone the loop ends and the summary is cancelled.
            for(StatusBarNotification n : notifications){
                if("ALERT_NOTIFICATION".equals(n.getTag())){
                    if (n.getId() > -1){
                        return;
                    }
                }
            }
            mNotificationManager.cancel("ALERT_NOTIFICATION",-1);
        }catch (Exception e){

        }
    }

    /**
     * Snapshot of active notifications. It is null until first read and then reused for the life
     * of this instance.
     */
    StatusBarNotification[] notifications;

    /**
     * Runs only on API 26 and above. Every channel has its sound set to null, so notifications on
     * these channels play no channel sound.
     */
    public static void defineNotificationChannels(Context p) throws NullPointerException{
        // Recreating an existing channel id only updates its name and description, so this can run
        // on every reschedule without resetting user choices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) p.getSystemService(Context.NOTIFICATION_SERVICE);

            // This first channel is the only one with IMPORTANCE_HIGH; the other three use
            // IMPORTANCE_LOW.
            NotificationChannel notificationChannelService = new NotificationChannel("channel_service_high", p.getString(R.string.channer_service_high), NotificationManager.IMPORTANCE_HIGH);
            notificationChannelService.setDescription(p.getString(R.string.channel_service_desc));
            notificationChannelService.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannelService);

            notificationChannelService = new NotificationChannel("channel_service", p.getString(R.string.channer_service_high), NotificationManager.IMPORTANCE_LOW);
            notificationChannelService.setDescription(p.getString(R.string.channer_service_high_desc));
            notificationChannelService.setSound(null, null);

            notificationManager.createNotificationChannel(notificationChannelService);

            notificationChannelService = new NotificationChannel("default1", p.getString(R.string.default1_high), NotificationManager.IMPORTANCE_LOW);
            notificationChannelService.setDescription(p.getString(R.string.default1_high_desc));
            notificationChannelService.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannelService);

            notificationChannelService = new NotificationChannel("notify_before", p.getString(R.string.notification_before), NotificationManager.IMPORTANCE_LOW);
            notificationChannelService.setDescription(p.getString(R.string.notification_before_desc));
            notificationChannelService.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannelService);

        }
    }


}
