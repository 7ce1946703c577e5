/*
 * Checks how Alarm works out its next and last execution, its execution count and total, its sort
 * order and the holiday check. Fixed calendar dates let every expected value be traced by hand.
 * The helpers build a repeating alarm from a start time and add an end rule. They then call
 * setNextOrLastExec with a reference time and an extra-execution list and read the result.
 */
package br.com.dalvibex.alarmandpillreminder.dbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

/**
 * Alarm's next and last execution, counter and comparators, for each repetition and end type.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmScheduleTest {
    /**
     * Codes passed to setTypeRepetition and setTypeFinalization.
     */
    private static final int HOUR = 0, DAY = 1, WEEK = 2, MONTH = 3, YEAR = 4;
    private static final int END_DAYS = 0, END_REPETITIONS = 1, END_DATE = 2;
    /**
     * Shared empty list meaning no extra executions; nothing here adds to it.
     */
    private static final List<Execution> NO_EXECUTIONS = new ArrayList<>();

    public static Calendar at(int year, int month, int day, int hour, int minute) {
        // Takes a one-based month and subtracts one, since GregorianCalendar counts months from
        // zero; at(2030, 3, 10, ...) is 10 March 2030.
        return new GregorianCalendar(year, month - 1, day, hour, minute);
    }

    /**
     * Builds an active, repeating, unsaved alarm. Its start, insert date, hour and minute all come
     * from begin, no weekdays are chosen, and the end date equals the start until ending replaces
     * it.
     */
    public static Alarm alarm(Calendar begin, int typeRepetition, int every) {
        Alarm alarm = new Alarm();
        alarm.setName("a");
        alarm.setActive(true);
        alarm.setDtBegin(begin.getTime());
        alarm.setDtInsert(begin.getTime());
        alarm.setHour(begin.get(Calendar.HOUR_OF_DAY));
        alarm.setMinute(begin.get(Calendar.MINUTE));
        alarm.setRepeate(true);
        alarm.setTypeRepetition(typeRepetition);
        alarm.setIntervalRepCada(every);
        alarm.setIntervalRepWeek("");
        alarm.setDtFinalize(begin.getTime());
        return alarm;
    }

    /**
     * Turns on an end rule of the given type with count n; a null date leaves the end date at the
     * alarm's start.
     */
    public static Alarm ending(Alarm alarm, int type, int n, Calendar date) {
        alarm.setFinalize(true);
        alarm.setTypeFinalization(type);
        alarm.setnRepFinalize(n);
        if (date != null)
            alarm.setDtFinalize(date.getTime());
        return alarm;
    }

    static Calendar next(Alarm alarm, Calendar reference) {
        // true asks for the first execution after the reference, here with no extra executions.
        alarm.setNextOrLastExec(true, reference, null, NO_EXECUTIONS);
        return alarm.getNextExecution();
    }

    static Calendar last(Alarm alarm) {
        // false asks for the final execution of the whole series, so no reference time is passed.
        alarm.setNextOrLastExec(false, null, null, NO_EXECUTIONS);
        return alarm.getLastExecution();
    }

    @Test
    public void nextOfEachRepetitionType() {
        Calendar ref = at(2030, 3, 10, 12, 0);
        // Every 2 hours from 08:00 gives 08, 10, 12 and 14. 12:00 equals the reference and is
        // passed over, so the next is strictly later: 14:00.
        assertEquals(at(2030, 3, 10, 14, 0), next(alarm(at(2030, 3, 1, 8, 0), HOUR, 2), ref));
        assertEquals(at(2030, 3, 11, 8, 0), next(alarm(at(2030, 3, 1, 8, 0), DAY, 1), ref));
        Alarm weekly = alarm(at(2030, 3, 1, 8, 0), WEEK, 1);
        weekly.setIntervalRepWeek("24"); // Monday and Wednesday
        assertEquals(at(2030, 3, 11, 8, 0), next(weekly, ref));
        // Monthly from 1 January: 1 March 08:00 is before noon on the 10th, so the next is 1
        // April.
        assertEquals(at(2030, 4, 1, 8, 0), next(alarm(at(2030, 1, 1, 8, 0), MONTH, 1), ref));
        Alarm onWeekday = alarm(at(2030, 1, 14, 8, 0), MONTH, 1); // 2nd Monday
        onWeekday.setTypeMonth(Alarm.MONTH_ON_DAY_OF_THE_WEEK);
        // 14 January 2030 is the second Monday, and the second Monday of March 2030 is the 11th,
        // still ahead of the reference.
        assertEquals(at(2030, 3, 11, 8, 0), next(onWeekday, ref));
        // Every 2 years from 2029 gives 2029 and then 2031, so February 2031 is the next after
        // March 2030.
        assertEquals(at(2031, 2, 1, 8, 0), next(alarm(at(2029, 2, 1, 8, 0), YEAR, 2), ref));
        Alarm once = alarm(at(2030, 5, 1, 8, 0), DAY, 1);
        once.setRepeate(false);
        // A non-repeating alarm whose start is still ahead returns that start.
        assertEquals(at(2030, 5, 1, 8, 0), next(once, ref));
    }

    @Test
    public void eachEndTypeStopsTheSeries() {
        Calendar ref = at(2030, 3, 10, 12, 0);
        // Five days from 1 March end on the 5th, before the reference, so there is no next; eleven
        // days reach the 11th.
        assertNull(next(ending(alarm(at(2030, 3, 1, 8, 0), DAY, 1), END_DAYS, 5, null), ref));
        assertEquals(at(2030, 3, 11, 8, 0), next(ending(alarm(at(2030, 3, 1, 8, 0), DAY, 1), END_DAYS, 11, null), ref));
        // Ten repetitions cover 1 to 10 March at 08:00, all before noon on the 10th; an eleventh
        // gives 11 March.
        assertNull(next(ending(alarm(at(2030, 3, 1, 8, 0), DAY, 1), END_REPETITIONS, 10, null), ref));
        assertEquals(at(2030, 3, 11, 8, 0), next(ending(alarm(at(2030, 3, 1, 8, 0), DAY, 1), END_REPETITIONS, 11, null), ref));
        // An end date of midnight on the 11th still lets 08:00 that day run, so the whole end day
        // counts. Ending at midnight on the 10th leaves only 08:00 on the 10th, which is already
        // past.
        assertEquals(at(2030, 3, 11, 8, 0), next(ending(alarm(at(2030, 3, 1, 8, 0), DAY, 1), END_DATE, 0, at(2030, 3, 11, 0, 0)), ref));
        assertNull(next(ending(alarm(at(2030, 3, 1, 8, 0), DAY, 1), END_DATE, 0, at(2030, 3, 10, 0, 0)), ref));
    }

    @Test
    public void lastOfEndedSeries() {
        // Every 2 days from 1 January gives 1, 3 and 5 before the 6 January end. Five daily
        // repetitions also end on the 5th, monthly to 20 March ends on 1 March, and three yearly
        // repetitions end in 2022.
        assertEquals(at(2025, 1, 5, 8, 0), last(ending(alarm(at(2025, 1, 1, 8, 0), DAY, 2), END_DATE, 0, at(2025, 1, 6, 0, 0))));
        assertEquals(at(2025, 1, 5, 8, 0), last(ending(alarm(at(2025, 1, 1, 8, 0), DAY, 1), END_REPETITIONS, 5, null)));
        assertEquals(at(2025, 3, 1, 8, 0), last(ending(alarm(at(2025, 1, 1, 8, 0), MONTH, 1), END_DATE, 0, at(2025, 3, 20, 0, 0))));
        assertEquals(at(2022, 1, 1, 8, 0), last(ending(alarm(at(2020, 1, 1, 8, 0), YEAR, 1), END_REPETITIONS, 3, null)));
    }

    /** The last of an ended "same weekday" monthly series is its last occurrence. */
    @Test
    public void monthlyOnWeekdayLastStaysInsideTheSeries() {
        Alarm alarm = ending(alarm(at(2025, 1, 13, 8, 0), MONTH, 1), END_DATE, 0, at(2025, 4, 30, 0, 0));
        alarm.setTypeMonth(Alarm.MONTH_ON_DAY_OF_THE_WEEK);
        // 13 January 2025 is the second Monday. Up to 30 April the series runs 10 February, 10
        // March and 14 April, while three repetitions stop at 10 March.
        assertEquals(at(2025, 4, 14, 8, 0), last(alarm));
        alarm.setTypeFinalization(END_REPETITIONS);
        alarm.setnRepFinalize(3);
        assertEquals(at(2025, 3, 10, 8, 0), last(alarm));
    }

    /** A count-limited hourly series steps by its hours and minutes. */
    @Test
    public void countLimitedHourlyLastCountsTheMinutes() {
        Alarm alarm = ending(alarm(at(2025, 1, 1, 8, 0), HOUR, 1), END_REPETITIONS, 5, null);
        alarm.setIntervalRepMinute(30);
        // One hour thirty apart, five times from 08:00: 08:00, 09:30, 11:00, 12:30 and 14:00. With
        // zero hours the step is 30 minutes, ending at 10:00.
        assertEquals(at(2025, 1, 1, 14, 0), last(alarm));
        alarm.setIntervalRepCada(0);
        assertEquals(at(2025, 1, 1, 10, 0), last(alarm));
    }

    /** An alarm that ends on a date counts the occurrence of that date. */
    @Test
    public void endOnDateCounterIncludesTheLastDay() {
        Alarm alarm = ending(alarm(at(2025, 1, 1, 8, 0), DAY, 1), END_DATE, 0, at(2025, 1, 3, 0, 0));
        alarm.setExecutions(null, NO_EXECUTIONS);
        // 1, 2 and 3 January all count, so number and total are both 3; monthly to 1 March and a
        // three-day end also total 3.
        assertEquals(3, alarm.getExecutionNumber());
        assertEquals(3, alarm.getExecutionTotal());
        Alarm monthly = ending(alarm(at(2025, 1, 1, 8, 0), MONTH, 1), END_DATE, 0, at(2025, 3, 1, 0, 0));
        monthly.setExecutions(null, NO_EXECUTIONS);
        assertEquals(3, monthly.getExecutionTotal());
        Alarm days = ending(alarm(at(2025, 1, 1, 8, 0), DAY, 1), END_DAYS, 3, null);
        days.setExecutions(null, NO_EXECUTIONS);
        assertEquals(3, days.getExecutionTotal());
    }

    /** An ended weekly series has no last execution before its start. */
    @Test
    public void endedWeeklyHasNoLastBeforeItsStart() {
        Alarm alarm = ending(alarm(at(2025, 1, 1, 8, 0), WEEK, 1), END_DAYS, 3, null);
        alarm.setIntervalRepWeek("2"); // Mondays; the start is a Wednesday
        // 1 to 3 January 2025 holds no Monday, so there is no last; 3 January is a Friday.
        assertNull(last(alarm));
        alarm.setIntervalRepWeek("6"); // Fridays
        assertEquals(at(2025, 1, 3, 8, 0), last(alarm));
    }

    @Test
    public void extraExecutionsGiveTheEarliestNextAndTheLatestLast() {
        Alarm alarm = alarm(at(2030, 3, 1, 8, 0), DAY, 1);
        Execution evening = new Execution();
        evening.setTimeInMillis(at(2030, 3, 1, 20, 0).getTimeInMillis());
        List<Execution> executions = Collections.singletonList(evening);
        alarm.setNextOrLastExec(true, at(2030, 3, 10, 12, 0), null, executions);
        // With an extra 20:00 execution, 08:00 on the 10th is already past and 20:00 that day is
        // the earliest ahead; the alarm's own hour stays 8.
        assertEquals(at(2030, 3, 10, 20, 0), alarm.getNextExecution());
        assertEquals(8, alarm.getHour());

        Alarm ended = ending(alarm(at(2025, 1, 1, 8, 0), DAY, 1), END_DAYS, 2, null);
        Execution night = new Execution();
        night.setTimeInMillis(at(2025, 1, 1, 22, 0).getTimeInMillis());
        ended.setNextOrLastExec(false, null, null, Collections.singletonList(night));
        // Two days with an extra 22:00 end on 2 January at 22:00, the latest of the four times.
        assertEquals(at(2025, 1, 2, 22, 0), ended.getLastExecution());
    }

    /** Sorting by next or last never breaks the comparator contract. */
    @Test
    public void comparatorsAreConsistentWithoutExecutions() {
        Alarm none1 = alarm(at(2025, 1, 1, 8, 0), DAY, 1);
        Alarm none2 = alarm(at(2025, 1, 1, 9, 0), DAY, 1);
        // Two alarms with no computed next or last compare as equal under both comparators.
        assertEquals(0, Alarm.alarmNextComparator.compare(none1, none2));
        assertEquals(0, Alarm.alarmLastComparator.compare(none2, none1));

        // The fixed seed keeps the random mix repeatable. The lists mix active flags, set next
        // times and computed last times, and Collections.sort can throw when a comparator is
        // inconsistent, so finishing the loop is the check.
        Random random = new Random(7);
        for (int round = 0; round < 200; round++) {
            List<Alarm> alarms = new ArrayList<>();
            for (int i = 0; i < 40; i++) {
                Alarm a = alarm(at(2025, 1, 1, 8, 0), DAY, 1);
                a.setActive(random.nextBoolean());
                if (random.nextInt(3) == 0)
                    a.setNextExecution(at(2030, 1 + random.nextInt(12), 1, 8, 0));
                if (random.nextInt(3) == 0)
                    ending(a, END_DATE, 0, at(2025, 1, 1 + random.nextInt(20), 9, 0)).setNextOrLastExec(false, null, null, NO_EXECUTIONS);
                alarms.add(a);
            }
            Collections.sort(new ArrayList<>(alarms), Alarm.alarmNextComparator);
            Collections.sort(new ArrayList<>(alarms), Alarm.alarmLastComparator);
        }
        Alarm agua = alarm(at(2025, 1, 1, 8, 0), DAY, 1);
        agua.setName("\u00c1gua");
        Alarm bomDia = alarm(at(2025, 1, 1, 8, 0), DAY, 1);
        bomDia.setName("Bom dia");
        bomDia.setActive(false);
        // The accented name orders before the inactive "Bom dia", and the reverse comparison
        // agrees in sign.
        assertTrue(Alarm.alarmNameComparator.compare(agua, bomDia) < 0);
        assertTrue(Alarm.alarmNameComparator.compare(bomDia, agua) > 0);

        List<Alarm> byNext = new ArrayList<>(Arrays.asList(none1, none2));
        Alarm soon = alarm(at(2025, 1, 1, 8, 0), DAY, 1);
        soon.setNextExecution(at(2030, 1, 1, 8, 0));
        byNext.add(soon);
        // An alarm with a next execution sorts ahead of the two without one.
        Collections.sort(byNext, Alarm.alarmNextComparator);
        assertEquals(soon, byNext.get(0));
    }

    @Test
    public void holidaysFixedAndEasterBased() {
        Alarm alarm = alarm(at(2025, 1, 1, 8, 0), DAY, 1);
        alarm.setPlayOnHoliday(false);
        // Christmas and the Easter-based dates count as holidays, while the day before Good Friday
        // 2025 does not; with playOnHoliday set, the check returns false even on Christmas.
        assertTrue(Holiday.checkIfIsHoliday(alarm, at(2025, 12, 25, 8, 0)));
        assertTrue(Holiday.checkIfIsHoliday(alarm, at(2025, 4, 18, 8, 0))); // Good Friday 2025
        assertTrue(Holiday.checkIfIsHoliday(alarm, at(2024, 3, 29, 8, 0))); // Good Friday 2024
        assertTrue(Holiday.checkIfIsHoliday(alarm, at(2025, 6, 19, 8, 0))); // Corpus Christi 2025
        assertFalse(Holiday.checkIfIsHoliday(alarm, at(2025, 4, 17, 8, 0)));
        alarm.setPlayOnHoliday(true);
        assertFalse(Holiday.checkIfIsHoliday(alarm, at(2025, 12, 25, 8, 0)));
    }
}
