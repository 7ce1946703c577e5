/*
 * Builds a year's thirteen holidays, nine on fixed dates and four offset from Easter Sunday. It
 * also answers whether a given day is one of them for an alarm that doesn't play on holidays. Each
 * check rebuilds the list for the calendar's own year, so nothing is kept between calls.
 */
package br.com.dalvibex.alarmandpillreminder.dbHelper;

import br.com.dalvibex.alarmandpillreminder.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The national holidays of a year: the fixed dates and those that move with Easter.
 */
public class Holiday {
    private final Calendar date;
    private final int nameRes;

    private Holiday(Calendar date, int nameRes) {
        this.date = date;
        this.nameRes = nameRes;
    }

    public Calendar getDate() {
        return date;
    }

    public int getNameRes() {
        return nameRes;
    }

    /**
     * True when the date is a holiday and the alarm does not play on holidays.
     */
    public static boolean checkIfIsHoliday(Alarm alarm, Calendar calendar) {
        // A null alarm or a null date gives false, so nothing is skipped.
        return alarm != null && calendar != null && !alarm.isPlayOnHoliday() && isHoliday(calendar);
    }

    private static boolean isHoliday(Calendar calendar) {
        for (Holiday holiday : getHolidays(calendar.get(Calendar.YEAR))) {
            // Only the day of year is compared. Both dates are in the same year because the list
            // is built from the calendar's year, so leap years line up.
            if (holiday.date.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The holidays of the year in date order.
     */
    public static List<Holiday> getHolidays(int year) {
        // Easter is computed once, and each moved entry clones it, so every offset counts from
        // Sunday.
        Calendar easter = getEaster(year);
        List<Holiday> list = new ArrayList<>();
        list.add(fixed(year, Calendar.JANUARY, 1, R.string.holiday_new_year));
        // Counting from Easter Sunday, -48 and -47 fall on a Monday and a Tuesday, -2 on a Friday,
        // and 60 days (eight weeks and four days) on a Thursday.
        list.add(moved(easter, -48, R.string.holiday_carnival));
        list.add(moved(easter, -47, R.string.holiday_carnival));
        list.add(moved(easter, -2, R.string.holiday_good_friday));
        list.add(fixed(year, Calendar.APRIL, 21, R.string.holiday_tiradentes));
        list.add(fixed(year, Calendar.MAY, 1, R.string.holiday_labour_day));
        list.add(moved(easter, 60, R.string.holiday_corpus_christi));
        list.add(fixed(year, Calendar.SEPTEMBER, 7, R.string.holiday_independence));
        list.add(fixed(year, Calendar.OCTOBER, 12, R.string.holiday_our_lady));
        list.add(fixed(year, Calendar.NOVEMBER, 2, R.string.holiday_all_souls));
        list.add(fixed(year, Calendar.NOVEMBER, 15, R.string.holiday_republic));
        list.add(fixed(year, Calendar.NOVEMBER, 20, R.string.holiday_black_consciousness));
        list.add(fixed(year, Calendar.DECEMBER, 25, R.string.holiday_christmas));
        return list;
    }

    private static Holiday fixed(int year, int month, int day, int nameRes) {
        return new Holiday(new GregorianCalendar(year, month, day), nameRes);
    }

    private static Holiday moved(Calendar easter, int days, int nameRes) {
        // The clone leaves the shared Easter calendar unchanged. add carries across month ends, so
        // -48 from an early Easter lands in February.
        Calendar date = (Calendar) easter.clone();
        date.add(Calendar.DAY_OF_MONTH, days);
        return new Holiday(date, nameRes);
    }

    /**
     * Easter Sunday of the Gregorian calendar (the anonymous Gregorian algorithm).
     */
    private static Calendar getEaster(int year) {
        int a = year % 19;
        int b = year / 100;
        int c = year % 100;
        int d = b / 4;
        int e = b % 4;
        int f = (b + 8) / 25;
        int g = (b - f + 1) / 3;
        int h = (19 * a + b - d - g + 15) % 30;
        int i = c / 4;
        int k = c % 4;
        int l = (32 + 2 * e + 2 * i - h - k) % 7;
        int m = (a + 11 * h + 22 * l) / 451;
        // The formula gives a one-based month of 3 or 4 and a day of 1 to 31; Calendar months are
        // zero-based, hence the month - 1 below.
        int month = (h + l - 7 * m + 114) / 31;
        int day = ((h + l - 7 * m + 114) % 31) + 1;
        return new GregorianCalendar(year, month - 1, day);
    }
}
