/*
 * ORMLite-mapped record that pairs an alarm with a long time value stored in time_in_millis. Both
 * columns are declared non-null.
 */
package br.com.dalvibex.alarmandpillreminder.dbHelper;

import com.j256.ormlite.field.DatabaseField;

public class Dispensed {
    /**
     * Only the alarm's id is stored in alarm_id. A loaded record holds an Alarm whose other fields
     * are empty unless it is refreshed.
     */
    @DatabaseField(canBeNull = false, columnName = "alarm_id", foreign = true)
    private Alarm alarm;
    @DatabaseField(canBeNull = false, columnName = "time_in_millis")
    private long timeInMillis;

    public Alarm getAlarm() {
        return alarm;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }

    public void setTimeInMillis(long time) {
        this.timeInMillis = time;
    }
}
