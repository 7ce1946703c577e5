/*
 * Shows a dialog listing the current year's holidays, each as a formatted date and its name. The
 * dialog is held statically so a new one, or dismissAlert, closes the previous one first.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import br.com.dalvibex.alarmandpillreminder.dbHelper.Holiday;

import java.util.Calendar;
import java.util.List;

/**
 * The dialog that lists this year's holidays, the days on which alarms that do not play on
 * holidays stay silent.
 */
public class HolidayView {
    private static AlertDialog alertDialog;

    public static void showHolidayList(Context context, Activity activity) {
        List<Holiday> holidays = Holiday.getHolidays(Calendar.getInstance().get(Calendar.YEAR));
        String[] items = new String[holidays.size()];
        // Each line is the holiday's date in the app's date format, a dash, then its name string.
        for (int i = 0; i < items.length; i++) {
            Holiday holiday = holidays.get(i);
            items[i] = Utilities.dateFormatterVw(context).format(holiday.getDate().getTime())
                    + " - " + context.getString(holiday.getNameRes());
        }
        dismissAlert();
        alertDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.holidays)
                .setItems(items, null)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static void dismissAlert() {
        alertDialog = BaseActivity.dismissAlert(alertDialog);
    }
}
