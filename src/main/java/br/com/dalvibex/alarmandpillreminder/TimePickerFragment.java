/*
 * A time dialog whose setters must be called before it is shown. setHourAndMinute gives the
 * initial time. setCalendar decides whether the pick edits that Calendar or the AlarmActivity's
 * hour and minute, and setBtnHora names the button that displays the result. onTimeSet copies the
 * time into listExecutions only when nPosListExec is 0 or more. It formats the button text with
 * the context given, or the host activity when none was set.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Picks the alarm's time, or with a calendar set, the time of the extra execution at
 * nPosListExec. The chosen time is written back and shown on the button.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    public boolean isAlertActivity = false;
    private Button btnHora;
    private int hour;
    private int minute;
    private Context context;
    private Calendar calendar;
    private AlarmActivity alarmActivity;
    /**
     * -1 means no execution slot. With a calendar set but no index, only the calendar changes.
     */
    private int nPosListExec = -1;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = context != null ? context : getActivity();
        // Falls back to the host activity when setContext was never called, and uses the device's
        // 12- or 24-hour setting as Utilities reports it.
        return new TimePickerDialog(ctx, this, hour, minute, Utilities.is24HourFormat(ctx));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
        if (calendar != null) {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minuteOfHour);
            // Seconds and milliseconds are zeroed so the time falls exactly on the minute. For
            // example, picking 08:30 on a calendar holding 07:12:45.678 gives 08:30:00.000 on the
            // same date.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (alarmActivity != null && nPosListExec >= 0)
                alarmActivity.listExecutions.get(nPosListExec).setTimeInMillis(calendar.getTimeInMillis());
        } else if (alarmActivity != null) {
            alarmActivity.hour = hourOfDay;
            alarmActivity.minute = minuteOfHour;
        }
        if (btnHora != null)
            btnHora.setText(Utilities.formatedHour(hourOfDay, minuteOfHour, context != null ? context : getActivity()));
    }

    public void setBtnHora(Button btnHora) {
        this.btnHora = btnHora;
    }

    public void setHourAndMinute(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setAlarmActivity(AlarmActivity alarmActivity) {
        this.alarmActivity = alarmActivity;
    }

    public void setnPosListExec(int nPosListExec) {
        this.nPosListExec = nPosListExec;
    }
}
