/*
 * Stores one alarm as an ORMLite row in table ALARM and works out its schedule: when it next
 * fires, when it last fired, and how many of its occurrences have fired so far out of how many
 * planned. setNextOrLastExec and setExecutions first gather the alarm's extra Execution times,
 * taken from the argument, the cached list or DatabaseManager. They then run a private calculator
 * once for the main start and once per Execution, swapping dtBegin, hour and minute in turn, and
 * merge the results into nextExecution/lastExecution or executionNumber/executionTotal. The
 * comparators read those computed fields, so sorting by next or last execution only makes sense
 * after setNextOrLastExec has run for each alarm. getEmoji turns the alert settings into a short
 * prefix of symbol constants.
 */
package br.com.dalvibex.alarmandpillreminder.dbHelper;

import android.content.Context;

import br.com.dalvibex.alarmandpillreminder.AlarmActivity;
import br.com.dalvibex.alarmandpillreminder.Utilities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import static java.util.concurrent.TimeUnit.DAYS;
import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.MINUTES;

@DatabaseTable(tableName = "ALARM")
public class Alarm implements Comparable<Alarm> {
    /**
     * Symbol strings that getEmoji joins: the alarm or the notification symbol comes first, then
     * the persistent and speak symbols.
     */
    public static final String emojiAlarm = "⏰";
    public static final String emojiNotification = "\uD83D\uDD14";
    public static final String emojiPersistent = "\uD83D\uDD01";
    public static final String emojiSpeak = "\uD83D\uDCE2";
    /**
     * Column name for active, public so queries can filter on the same name the annotation uses.
     */
    public static final String ACTIVE_FIELD_NAME = "active";

    /**
     * Values of typeAlert; getEmoji only tests for alertNotify, so any other value shows the alarm
     * symbol.
     */
    public static final int alertNotifyAndAlarm=0;
    public static final int alertNotify=1;
    /**
     * Values of typeMonth for monthly repetition: MONTH_ON_DAY keeps the start's day of the month,
     * MONTH_ON_DAY_OF_THE_WEEK keeps its weekday and that weekday's place in the month.
     */
    public static final int MONTH_ON_DAY=0;
    public static final int MONTH_ON_DAY_OF_THE_WEEK=1;
    public static final String order_name = "NAME";
    public static final String order_next = "NEXT";
    public static final String order_last = "LAST";
    public static final String order_hour = "HOUR";
    public static final String orderDefault=order_next;
    /**
     * Results of setNextOrLastExec, never persisted; null before the first calculation and
     * whenever no occurrence qualifies.
     */
    private Calendar lastExecution;
    private Calendar nextExecution;
    /**
     * generatedId lets the database assign the id on insert; the id also keys the lookup of this
     * alarm's Execution rows.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private Date dtInsert;
    /**
     * Only the date part is used: the calculators replace its hour and minute with the fields
     * below and clear seconds and milliseconds.
     */
    @DatabaseField
    private Date dtBegin;
    @DatabaseField(columnName = ACTIVE_FIELD_NAME)
    private boolean active;
    @DatabaseField
    private int minute;
    @DatabaseField
    private int hour;
    /**
     * Stored date column, separate from lastExecution, which is recomputed and not saved.
     */
    @DatabaseField
    private Date lastExec;
    @DatabaseField
    private boolean repeate;
    /**
     * One of AlarmActivity.REP_HORA, REP_DIA, REP_SEMANA, REP_MES or REP_ANO, choosing both the
     * step unit and the way occurrences are found.
     */
    @DatabaseField
    private int typeRepetition;
    /**
     * Step between occurrences in the unit of typeRepetition: hours, days, months or years; weekly
     * repetition steps one day regardless. getExecNumber divides by it (hourly: together with
     * intervalRepMinute), so zero there throws ArithmeticException.
     */
    @DatabaseField
    private int intervalRepCada;
    @DatabaseField
    private int typeMonth;
    /**
     * Extra minutes added to each hourly step, so 1 hour and 30 minutes steps by 90 minutes; the
     * other repetition types ignore it.
     */
    @DatabaseField
    private int intervalRepMinute;
    /**
     * Weekdays for weekly repetition as Calendar.DAY_OF_WEEK digits, 1 for Sunday to 7 for
     * Saturday; candidates are tested with contains, so "26" selects Monday and Friday. Must not
     * be null for weekly alarms.
     */
    @DatabaseField
    private String intervalRepWeek;
    /**
     * Final day for AlarmActivity.endOnDay; its hour and minute are replaced by the alarm time.
     */
    @DatabaseField
    private Date dtFinalize;
    /**
     * How a finalizing alarm ends: endDia after nRepFinalize days, endExec after nRepFinalize
     * occurrences, endOnDay on dtFinalize. Read only while finalize is true.
     */
    @DatabaseField
    private int typeFinalization;
    @DatabaseField
    private boolean finalize;
    /**
     * A number of days for endDia, a number of occurrences for endExec; the next/last walk caps it
     * at 1000.
     */
    @DatabaseField
    private int nRepFinalize;
    @DatabaseField
    private String name;
    @DatabaseField
    private String notes;
    @DatabaseField
    private String ringTone;
    @DatabaseField
    private String notificationURI;
    @DatabaseField
    private int typeAlert;
    @DatabaseField
    private boolean vibrate;
    @DatabaseField
    private boolean speak;
    @DatabaseField
    private boolean persistNotification = false;
    /**
     * Defaults to true, and the long constructor leaves it that way.
     */
    @DatabaseField
    private boolean playOnHoliday = true;
    @DatabaseField
    private boolean playRingtone;
    @DatabaseField
    private boolean isShowingNotificationAlert;
    /**
     * In-memory counterpart of persistNotification, not saved.
     */
    private boolean persistNotificationLocal;


    @DatabaseField
    private boolean isShowingNotificationBefore;
    @DatabaseField
    private boolean isArchived;
    /**
     * Lists filled by setters or, for executions, by a database lookup; executionList holds extra
     * fire times that the schedule code treats as additional start points. Null until set.
     */
    private List<Action> actionList;
    private List<Audio> audioList;
    private List<Execution> executionList;
    /**
     * Outputs of setExecutions: occurrences already fired and occurrences planned, where one
     * endless schedule contributes -1 to the total.
     */
    private int executionNumber;
    private int executionTotal;
    /**
     * Selection flag kept only in memory.
     */
    private boolean Marked = false;

    /**
     * No-argument constructor that ORMLite uses to create instances when reading rows.
     */
    public Alarm() {

    }

    /**
     * Active alarms come before inactive ones, then alarms sort by time of day through a
     * zero-padded HHMM key, so 7:05 becomes "0705" and precedes "1130". When only this alarm is
     * active, the other's key becomes "z" plus this key, and digits sort before "z". Subtracting
     * the reversed comparison doubles the String result and keeps its sign, since String.compareTo
     * is antisymmetric.
     */
    @Override
    public int compareTo(Alarm a2) {
        String valueThis;
        String valueA2;

        valueA2=String.format("%02d", a2.getHour()) + String.format("%02d", a2.getMinute());
        valueThis=String.format("%02d", this.getHour()) + String.format("%02d", this.getMinute());

        if(!a2.isActive() && this.isActive())
            valueA2="z"+valueThis;
        if(!this.isActive() && a2.isActive())
            valueThis="z"+valueA2;

        return valueThis.compareTo(valueA2) - valueA2.compareTo(valueThis);
    }

    /**
     * Copies every argument; id stays 0 for the database to assign, and playOnHoliday, the archive
     * flag and the notification-display flags keep their defaults.
     */
    public Alarm(boolean active, Date dtBegin, Date dtFinalize, Date dtInsert, boolean finalize, int hour, String intervalRepWeek, int minute, String name, String notes, int nRepFinalize, boolean repeate, String ringTone, int typeFinalization, int typeRepetition, boolean vibrate, int intervalRepCada, boolean speak, int typeAlert, String notificationURI, int intervalRepMinute, boolean persistNotification, boolean playRingtone, int typeMonth) {
        this.active = active;
        this.dtBegin = dtBegin;
        this.dtFinalize = dtFinalize;
        this.dtInsert = dtInsert;
        this.finalize = finalize;
        this.hour = hour;
        this.intervalRepWeek = intervalRepWeek;
        this.minute = minute;
        this.name = name;
        this.notes = notes;
        this.nRepFinalize = nRepFinalize;
        this.repeate = repeate;
        this.ringTone = ringTone;
        this.typeFinalization = typeFinalization;
        this.typeRepetition = typeRepetition;
        this.vibrate = vibrate;
        this.intervalRepCada = intervalRepCada;
        this.speak = speak;
        this.typeAlert = typeAlert;
        this.notificationURI = notificationURI;
        this.intervalRepMinute = intervalRepMinute;
        this.persistNotification = persistNotification;
        this.playRingtone = playRingtone;
        this.typeMonth = typeMonth;

    }

    /**
     * Builds the prefix in a fixed order: emojiNotification or emojiAlarm, then emojiPersistent if
     * persistent, then emojiSpeak if speaking. Symbols for options that are off are left out.
     */
    public static String getEmoji(Alarm alarm)
    {
        String notifIcon = "";

        if(alarm.getTypeAlert() == alertNotify)
            notifIcon = notifIcon + emojiNotification;
        else
            notifIcon = notifIcon + emojiAlarm;


        if (alarm.isPersistNotification())
            notifIcon = notifIcon + emojiPersistent;

        if (alarm.isSpeak())
            notifIcon = notifIcon + emojiSpeak;

        return notifIcon;
    }

    /**
     * Counts occurrences of a repeating alarm from dtReference, its first fire time, to
     * paramDtExecute. With count false it returns whole intervals elapsed. With count true it adds
     * one for the first occurrence once time has passed, giving the occurrences fired up to and
     * including paramDtExecute. Non-repeating alarms and weekly repetition return -1.
     */
    private int getExecNumber(Alarm alarm,Calendar dtReference, Calendar paramDtExecute, boolean count)
    {
        int intervalRepCada = alarm.getIntervalRepCada();
        int intervalRepMinute = alarm.getIntervalRepMinute();
        int retorno=-1;
        long months;
        long years;

        if(alarm.isRepeate()) {
            switch (alarm.getTypeRepetition()) {
                case AlarmActivity.REP_HORA:
                    // Here years holds elapsed milliseconds. Example: first fire 08:00, reference
                    // 14:30, step 2 h 0 min: 6.5 h / 2 h = 3 by integer division, plus one = 4
                    // (08:00, 10:00, 12:00, 14:00).
                    years = paramDtExecute.getTimeInMillis() - dtReference.getTimeInMillis();
                    retorno = (int) ((years / (MINUTES.toMillis(intervalRepMinute) + HOURS.toMillis(intervalRepCada))));
                    if(years>0&&count)
                        retorno++;
                    break;
                case AlarmActivity.REP_DIA:
                    // Example: first fire on the 1st at 08:00, reference the 5th at 09:00, every 2
                    // days: 4 days 1 h / 2 days = 2, plus one = 3 (the 1st, 3rd and 5th). A
                    // reference before the start gives a negative span and no increment.
                    years = paramDtExecute.getTimeInMillis() - dtReference.getTimeInMillis();
                    retorno = (int) ((years / (DAYS.toMillis(intervalRepCada))));
                    if(years>0&&count)
                        retorno++;
                    break;
                case AlarmActivity.REP_SEMANA:

                    break;
                case AlarmActivity.REP_MES:

                    // Counts calendar-month boundaries only and ignores the day: start in January
                    // and reference in April of one year give months = 3, so monthly gives 3 + 1 =
                    // 4 and every 2 months gives 1 + 1 = 2. The increment needs the reference
                    // strictly after the start.
                    years = 12 * dtReference.get(Calendar.YEAR) + dtReference.get(Calendar.MONTH);
                    months = 12 * paramDtExecute.get(Calendar.YEAR) + paramDtExecute.get(Calendar.MONTH)-years;

                    retorno=(int) (months / intervalRepCada);
                    System.out.println("exec__"+months);
                    if(months>=0 && dtReference.before(paramDtExecute) && count)
                        retorno++;

                    break;

                case AlarmActivity.REP_ANO:

                    // Year difference divided by the step, with the same increment rule: start
                    // 2020, reference 2024, every 2 years gives 2 + 1 = 3.
                    years = paramDtExecute.get(Calendar.YEAR) - dtReference.get(Calendar.YEAR);
                    retorno=(int) (years / intervalRepCada);

                    if(years>=0 && dtReference.before(paramDtExecute) && count)
                        retorno++;

                    break;
            }
        }

return retorno;
    }

    /**
     * Formats day\month\year__weekday-ordinal with a one-based month and Calendar's weekday
     * number; 5 March 2024, a Tuesday, gives 5\3\2024__3-1.
     */
    private String retFormatDate(Calendar val)
    {
        return val.get(Calendar.DAY_OF_MONTH)+"\\"+(val.get(Calendar.MONTH)+1)+"\\"+val.get(Calendar.YEAR)+"__"+(val.get(Calendar.DAY_OF_WEEK))+"-"+val.get(Calendar.DAY_OF_WEEK_IN_MONTH);
    }

    /**
     * Sets executionNumber (fired by now) and executionTotal (planned, -1 when it repeats without
     * end) for the current dtBegin, hour and minute only; setExecutions calls it once per start
     * point and sums the results.
     */
    private void setExecutionsInternal(){
        Calendar dtNow = Calendar.getInstance();
        // Cloning now keeps its time zone; the begin date then gets the alarm time with seconds
        // cleared, so comparisons land on the scheduled minute.
        Calendar dtBegin = (Calendar)dtNow.clone();
        Calendar dtEnd;

        dtBegin.setTime(this.getDtBegin());
        dtBegin.set(Calendar.HOUR_OF_DAY,this.getHour());
        dtBegin.set(Calendar.MINUTE,this.getMinute());
        dtBegin.set(Calendar.SECOND , 0);
        dtBegin.set(Calendar.MILLISECOND , 0);
        dtEnd=(Calendar)dtBegin.clone();

        int execNumber=0;
        int execTotal=-1;

        if (this.isRepeate()) {
            dtEnd = (Calendar) dtNow.clone();
             // Occurrences up to and including now.
             execNumber =  getExecNumber(this,dtBegin,dtEnd,true);
            if (this.isFinalize()) {
                switch (this.getTypeFinalization()) {
                    // endDia: whole intervals within nRepFinalize days, without the extra one;
                    // daily with 5 days gives 5. Once that span has ended before now, every
                    // planned occurrence counts as fired.
                    case AlarmActivity.endDia:
                        dtEnd=(Calendar)dtBegin.clone();
                        dtEnd.add(Calendar.DAY_OF_MONTH,this.getnRepFinalize());
                        execTotal = getExecNumber(this,dtBegin,dtEnd,false);
                        if(dtEnd.before(dtNow))
                            execNumber=execTotal;
                        break;
                    case AlarmActivity.endExec:
                        // endExec: the total is the configured count and the fired number is
                        // clamped to it, so 12 computed against a limit of 10 reports 10.
                        execTotal=this.getnRepFinalize();
                        if(execTotal>-1&&execNumber>execTotal)
                            execNumber=execTotal;
                        break;
                    case AlarmActivity.endOnDay:
                        // endOnDay: the end is the final date at the alarm time with seconds
                        // cleared, aligned with the start so the division stays exact.
                        dtEnd.setTime(this.getDtFinalize());
                        dtEnd.set(Calendar.HOUR_OF_DAY, this.getHour());
                        dtEnd.set(Calendar.MINUTE, this.getMinute());
                        dtEnd.set(Calendar.SECOND, 0);
                        dtEnd.set(Calendar.MILLISECOND, 0);
                        // The occurrence at the final date's alarm time counts, as the scheduler
                        // plays it.
                        execTotal = getExecNumber(this,dtBegin,dtEnd,true);
                        if(dtEnd.before(dtNow))
                            execNumber=execTotal;
                        break;
                }
            }
        }
        else {
            // A single alarm has exactly one occurrence, counted as fired once its time has
            // passed.
            execTotal=1;
            if(dtBegin.before(dtNow))
                execNumber=1;
        }

        this.executionNumber=execNumber;
        this.executionTotal=execTotal;

    }

    /**
     * Compares the fields one by one, begin dates as Utilities.DTOS strings rather than Date
     * values, then the audio names in order and the execution fire times in order. It overloads
     * rather than overrides Object.equals, so collections and equals(Object) still compare by
     * identity. This alarm's compared dates, strings and both alarms' lists must be non-null, or a
     * NullPointerException is thrown.
     */
    public boolean equals(Alarm alarm)
    {
        boolean retorno=false;

        if (Utilities.DTOS(this.getDtBegin()).equals(Utilities.DTOS(alarm.getDtBegin())))
            if (this.getDtFinalize().equals(alarm.getDtFinalize()))
                if (this.getDtInsert().equals(alarm.getDtInsert()))
                    if (this.getHour() == alarm.getHour())
                        if (this.getId() == alarm.getId())
                            if (this.getIntervalRepCada() == alarm.getIntervalRepCada())
                                if (this.getIntervalRepMinute() == alarm.getIntervalRepMinute())
                                    if (this.getIntervalRepWeek().equals(alarm.getIntervalRepWeek()))
                                        if (this.getMinute() == alarm.getMinute())
                                            if (this.getName().equals(alarm.getName()))
                                                if (this.getNotes().equals(alarm.getNotes()))
                                                    if (this.getNotificationURI().equals(alarm.getNotificationURI()))
                                                        if (this.getnRepFinalize() == alarm.getnRepFinalize())
                                                            if (this.getRingTone().equals(alarm.getRingTone()))
                                                                if (this.getTypeAlert() == alarm.getTypeAlert())
                                                                    if (this.getTypeFinalization() == alarm.getTypeFinalization())
                                                                        if (this.getTypeRepetition() == alarm.getTypeRepetition())
                                                                            if (this.isSpeak() == alarm.isSpeak())
                                                                                if (this.isActive() == alarm.isActive())
                                                                                    if (this.isFinalize() == alarm.isFinalize())
                                                                                        if (this.isRepeate() == alarm.isRepeate())
                                                                                            if (this.isVibrate() == alarm.isVibrate())
                                                                                                if (this.isPersistNotification() == alarm.isPersistNotification())
                                                                                                    if (this.getTypeMonth() == alarm.getTypeMonth())
                                                                                                        if (this.isPlayRingtone() == alarm.isPlayRingtone())
                                                                                                            if (this.isPlayOnHoliday() == alarm.isPlayOnHoliday()) {

                                                                                                                // Indexes start at -1 and are incremented before
                                                                                                                // use, so the first element compared is index 0.
                                                                                                                int indexAudio=-1;
                                                                                                                int indexExecution=-1;
                                                                                                                boolean isEquals=this.getAudioList().size()==alarm.getAudioList().size();

                                                                                                                if(isEquals){
                                                                                                                    for(Audio audio:this.getAudioList()){
                                                                                                                        indexAudio++;
                                                                                                                        if(alarm.getAudioList().size()<indexAudio) {
                                                                                                                            isEquals = false;
                                                                                                                            break;
                                                                                                                        }
                                                                                                                        if (!alarm.getAudioList().get(indexAudio).getAudioName().equals(audio.getAudioName())){
                                                                                                                            isEquals = false;
                                                                                                                            break;
                                                                                                                        }
                                                                                                                    }
                                                                                                                }

                                                                                                                // retorno is only set inside this branch, so
                                                                                                                // execution lists of different sizes give false even
                                                                                                                // when everything else matches.
                                                                                                                if(this.getExecutionList().size()==alarm.getExecutionList().size()){
                                                                                                                    for (Execution execution:this.getExecutionList()){
                                                                                                                        indexExecution++;
                                                                                                                        if(alarm.getExecutionList().size()<indexExecution) {
                                                                                                                            isEquals = false;
                                                                                                                            break;
                                                                                                                        }
                                                                                                                        if (alarm.getExecutionList().get(indexExecution).getTimeInMillis()!=execution.getTimeInMillis()) {
                                                                                                                            isEquals = false;
                                                                                                                            break;
                                                                                                                        }
                                                                                                                    }

                                                                                                                    if (isEquals)
                                                                                                                        retorno = true;
                                                                                                                }


                                                                                                            }

        return retorno;
    }
    /**
     * Valid after setExecutions; 0 before it.
     */
    public int getExecutionNumber() {
        return executionNumber;
    }
    public int getExecutionTotal() {
        return executionTotal;
    }

    /**
     * For the current dtBegin, hour and minute only, finds the first occurrence after the
     * reference (next) or the latest at or before it (last), storing null when none qualifies.
     * Hourly and daily steps are solved by millisecond arithmetic. Weekly, monthly, yearly and
     * single alarms, and the last execution of count-limited ones, step through candidate dates
     * instead. retornoAttempts still true at the end discards the result.
     */
    private void setNextOrLastExecInside(boolean isNextExecution, Calendar paramDtExecute){
        Calendar iteratorDate = Calendar.getInstance();
        List<Calendar> attempts = new ArrayList<>();
        Calendar tempDate;
        Calendar dtReference;
        Calendar dtExecute;

        boolean retornoAttempts=true;

        // A null reference means now.
        if(paramDtExecute==null)
            dtReference=Calendar.getInstance();
        else
            dtReference=paramDtExecute;

        dtExecute= Calendar.getInstance();

        int typeFinalization=this.getTypeFinalization();
        int calendarField=Calendar.DAY_OF_MONTH;
        // All seven weekday digits, so this value accepts every candidate date.
        String intervalRepWeekEquals="1234567";
        int dayOfWeekInMonth=0;
        int  dayOfWeek=0;
        int executionCount=0;

        dtExecute.setTime(this.getDtBegin());
        dtExecute.set(Calendar.HOUR_OF_DAY,this.getHour());
        dtExecute.set(Calendar.MINUTE,this.getMinute());
        dtExecute.set(Calendar.SECOND , 0);
        dtExecute.set(Calendar.MILLISECOND , 0);
        tempDate=(Calendar)dtExecute.clone();

        // Bounds how many matching dates the walk records when there is no end date: one for a
        // single alarm, nRepFinalize (at most 1000) for finalizing alarms, 500 for endless
        // repetition.
        int limitRepetitions=10;
        Calendar dtEnd=null;

        if(!this.isRepeate())
            limitRepetitions=1;
        else if (this.isFinalize()) {
            limitRepetitions=this.getnRepFinalize();
            switch (typeFinalization){
                // endDia: the end is nRepFinalize days after the first occurrence, one minute
                // before the alarm time, which leaves out the occurrence on that final day. At
                // minute 0 the lenient Calendar turns minute -1 into 59 of the previous hour, so
                // 08:00 becomes 07:59.
                case AlarmActivity.endDia:
                    dtEnd= Calendar.getInstance();
                    dtEnd.setTime(dtExecute.getTime());
                    dtEnd.set(Calendar.MINUTE,this.getMinute()-1);
                    dtEnd.add(Calendar.DAY_OF_MONTH,limitRepetitions);
                    break;
                // endOnDay: the end is the final date at the alarm time; its seconds and
                // milliseconds come from dtFinalize.
                case AlarmActivity.endOnDay:
                    dtEnd= Calendar.getInstance();
                    dtEnd.setTime(this.getDtFinalize());
                    dtEnd.set(Calendar.HOUR_OF_DAY, this.getHour());
                    dtEnd.set(Calendar.MINUTE, this.getMinute());
                    break;
            }

            if(limitRepetitions>1000)
                limitRepetitions=1000;
        } else
            limitRepetitions=500;


        int incrementInterval=this.getIntervalRepCada();
        int incrementIntervalMin=this.getIntervalRepMinute();


        // The earlier of the reference and the end date, the point the arithmetic and the weekly
        // shortcut measure from.
        Calendar dtEndTemp;
        if(dtEnd==null)
            dtEndTemp=(Calendar)dtReference.clone();
        else if(dtReference.before(dtEnd))
            dtEndTemp=(Calendar)dtReference.clone();
        else
            dtEndTemp=(Calendar)dtEnd.clone();


        // days to walk through for single alarms and for the last execution of count-limited alarms; otherwise none
        String intervalRepWeekDefault;
        if ((!isNextExecution && this.getTypeFinalization()==AlarmActivity.endExec && this.isFinalize()) || !this.isRepeate())
            intervalRepWeekDefault=intervalRepWeekEquals;
        else
            intervalRepWeekDefault="";

        if(!this.isRepeate())
            intervalRepWeekEquals=intervalRepWeekDefault;
        else {

            // Only hourly and daily steps are fixed millisecond lengths; Calendar.add handles the
            // others in wall-clock time. Example: a summer start at 08:00 stepped by whole days
            // lands at 07:00 in winter, so the start moves one hour later first.
            if(this.getTypeRepetition() == AlarmActivity.REP_DIA || this.getTypeRepetition() == AlarmActivity.REP_HORA) {
                // compensate the daylight saving offset between the start and the reference date
                if(dtExecute.get(Calendar.DST_OFFSET)>0 && dtEndTemp.get(Calendar.DST_OFFSET)==0)
                    dtExecute.add(Calendar.MILLISECOND, dtExecute.get(Calendar.DST_OFFSET));
                else if(dtExecute.get(Calendar.DST_OFFSET)==0 && dtEndTemp.get(Calendar.DST_OFFSET)>0)
                    dtExecute.add(Calendar.MILLISECOND, dtEndTemp.get(Calendar.DST_OFFSET)*-1);
            }


            switch (this.getTypeRepetition()) {
                case AlarmActivity.REP_HORA:
                    intervalRepWeekEquals=intervalRepWeekDefault;
                    calendarField = Calendar.HOUR_OF_DAY;

                    // Remainder of the time since the first occurrence within one step. For next
                    // the step minus the remainder is added, reaching the first occurrence
                    // strictly after the point; for last the remainder is subtracted, reaching the
                    // one at or before it. Start 08:00, point 13:30, step 2 h: remainder 1.5 h,
                    // next 14:00, last 12:00.
                    long remainder = (dtEndTemp.getTimeInMillis()-dtExecute.getTimeInMillis())%(HOURS.toMillis(incrementInterval)+MINUTES.toMillis(incrementIntervalMin));
                    if(isNextExecution)
                        remainder=(remainder-(HOURS.toMillis(incrementInterval)+MINUTES.toMillis(incrementIntervalMin)))*-1;
                    else
                        remainder=remainder*-1;
                    long termEndFinal = dtEndTemp.getTimeInMillis()+remainder;
                    iteratorDate.setTimeInMillis(termEndFinal);
                    // Ordinal of the found occurrence, the first being 1: (14:00 - 08:00) / 2 h +
                    // 1 = 4. Only the hourly and daily cases set it; the count-limit test below
                    // reads it.
                    executionCount=(int)(((termEndFinal-dtExecute.getTimeInMillis())/(HOURS.toMillis(incrementInterval)+MINUTES.toMillis(incrementIntervalMin))))+1;
                    // The arithmetic result counts as found; the walk still runs afterwards when
                    // intervalRepWeekDefault is non-empty, which for repeating alarms means the
                    // last execution of a count-limited one.
                    retornoAttempts=false;
                    break;
                case AlarmActivity.REP_DIA:
                    intervalRepWeekEquals=intervalRepWeekDefault;
                    calendarField = Calendar.DATE;
                    // Same arithmetic with whole-day steps: start the 1st at 08:00, point the 6th
                    // at 10:00, every 2 days: remainder 1 day 2 h, next the 7th at 08:00 as
                    // occurrence 4, last the 5th at 08:00.
                    long remainder1 = (dtEndTemp.getTimeInMillis()-dtExecute.getTimeInMillis())%(DAYS.toMillis(incrementInterval));
                    if(isNextExecution)
                        remainder1=(remainder1-(DAYS.toMillis(incrementInterval)))*-1;
                    else
                        remainder1=remainder1*-1;
                    long termEndFinal1 = dtEndTemp.getTimeInMillis()+remainder1;
                    iteratorDate.setTimeInMillis(termEndFinal1);
                    executionCount=(int)(((termEndFinal1-dtExecute.getTimeInMillis())/(DAYS.toMillis(incrementInterval))))+1;
                    retornoAttempts=false;
                    break;
                case AlarmActivity.REP_SEMANA:
                    // The walk below steps one day at a time. A start more than 8 days before the
                    // end-or-reference is moved to 8 days before it, so at most a
                    // little over a week is walked. Count-limited alarms keep their original start
                    // because the walk itself counts occurrences against the limit.
                    Calendar dtLimit=(Calendar)dtEndTemp.clone();
                    dtLimit.add(Calendar.DATE,-8);
                    if(dtExecute.before(dtLimit) && !(this.isFinalize() && this.getTypeFinalization()==AlarmActivity.endExec)) {
                            dtExecute = (Calendar) dtEndTemp.clone();
                            dtExecute.set(Calendar.HOUR_OF_DAY, this.getHour());
                            dtExecute.set(Calendar.MINUTE, this.getMinute());
                            dtExecute.set(Calendar.SECOND , 0);
                            dtExecute.set(Calendar.MILLISECOND , 0);
                            dtExecute.add(Calendar.DATE,-8);
                    }

                    // From here the walk steps one day at a time and records only days whose
                    // weekday digit is in intervalRepWeek.
                    intervalRepWeekEquals = this.getIntervalRepWeek();
                    if(!intervalRepWeekEquals.isEmpty() && false){
                        calendarField = Calendar.DATE;
                        incrementInterval=1;
                    }else {
                        calendarField = Calendar.DATE;
                        incrementInterval=1;
                    }
                    break;
                case AlarmActivity.REP_MES:
                    // intervalRepWeekEquals keeps its all-days value here and for yearly
                    // repetition, so every stepped date is a candidate and the walk always runs.
                    calendarField = Calendar.MONTH;
                    // The start's weekday and its ordinal in the month, kept for
                    // MONTH_ON_DAY_OF_THE_WEEK; any date from the 8th to the 14th has ordinal 2.
                    dayOfWeekInMonth=dtExecute.get(Calendar.DAY_OF_WEEK_IN_MONTH);
                    dayOfWeek=dtExecute.get(Calendar.DAY_OF_WEEK);
                    break;
                case AlarmActivity.REP_ANO:
                    calendarField = Calendar.YEAR;
                    break;
                default:
                    intervalRepWeekEquals=intervalRepWeekDefault;
                    break;
            }
        }

        // For next: a result past the end date, or one whose ordinal exceeds the count limit, such
        // as occurrence 11 of an alarm limited to 10, is marked for discarding. When the walk runs
        // below, finding a date sets retornoAttempts back to false.
        if (((isFinalize()) && dtEnd!=null && iteratorDate.after(dtEnd) && isNextExecution) || (isFinalize() && this.getTypeFinalization() == AlarmActivity.endExec && executionCount > this.getnRepFinalize() && isNextExecution)) {
            retornoAttempts = true;
        }else if(!isNextExecution && (iteratorDate.after(dtReference) || tempDate.after(dtReference))) {
            intervalRepWeekEquals = "";
            retornoAttempts = true;
        }

        // A first occurrence still ahead of the reference is itself the next execution, except for
        // weekly repetition, where the walk finds the first selected weekday from the start on.
        if (isNextExecution && tempDate.after(dtReference)) {
          if(!isRepeate() || this.typeRepetition != AlarmActivity.REP_SEMANA) {
              iteratorDate.setTime(tempDate.getTime());
              iteratorDate.set(Calendar.HOUR_OF_DAY, this.getHour());
              iteratorDate.set(Calendar.MINUTE, this.getMinute());
              iteratorDate.set(Calendar.SECOND, 0);
              iteratorDate.set(Calendar.MILLISECOND, 0);
              retornoAttempts = false;
          }
        }

        // day counts recorded candidates, not steps; limitRepetitions bounds the loop only when
        // there is no end date, and with an end date the loop stops once a step passes it.
        if (!intervalRepWeekEquals.isEmpty()) {
            int day = 0;
            int dayOfMonthTemp=dtExecute.get(Calendar.DAY_OF_MONTH);
            boolean isMonthOrYear=this.getTypeRepetition() == AlarmActivity.REP_MES || this.getTypeRepetition() == AlarmActivity.REP_ANO;

            while (day < limitRepetitions || dtEnd != null) {
                // For next, the first recorded candidate after the reference is the result. For
                // last, it is the candidate before that one, or the latest candidate recorded when
                // all precede the reference; for a count-limited alarm that is its nRepFinalize-th
                // occurrence. A first candidate already after the reference changes nothing.
                if (intervalRepWeekEquals.contains(String.valueOf(dtExecute.get(Calendar.DAY_OF_WEEK)))) {
                    attempts.add(new GregorianCalendar());
                    attempts.get(day).setTime(dtExecute.getTime());

                    if (attempts.get(day).after(dtReference)) {
                        if(isNextExecution)
                            iteratorDate.setTime(attempts.get(day).getTime());
                        else if (day > 0)
                            iteratorDate.setTime(attempts.get(day - 1).getTime());
                        else
                            break;
                        retornoAttempts = false;
                        break;
                    }
                    else if(!isNextExecution) {
                        iteratorDate.setTime(attempts.get(day).getTime());
                        retornoAttempts = false;
                    }
                    day++;
                }
                // Steps by the repetition unit; hourly steps also add the extra minutes, so 1 h 30
                // min moves 08:00 to 09:30.
                dtExecute.add(calendarField, incrementInterval);
                if (this.isRepeate() && this.getTypeRepetition() == AlarmActivity.REP_HORA)
                    dtExecute.add(Calendar.MINUTE, incrementIntervalMin);
                if(isMonthOrYear) {
                    if (this.getTypeRepetition() == AlarmActivity.REP_MES && this.getTypeMonth()==MONTH_ON_DAY_OF_THE_WEEK) {
                        int m = dtExecute.get(Calendar.MONTH);
                        // Ordinal 5 means the fifth such weekday, which not every month has, so
                        // the last one of the month is taken: 29 March 2024, the fifth Friday,
                        // steps to 26 April 2024 by going back from 30 April.
                        if(dayOfWeekInMonth>4) {
                            dtExecute.set(Calendar.DAY_OF_MONTH,dtExecute.getActualMaximum(Calendar.DAY_OF_MONTH));
                            for(int i=0;i<7;i++){
                                if(dtExecute.get(Calendar.DAY_OF_WEEK)==dayOfWeek)
                                   break;
                                dtExecute.add(Calendar.DAY_OF_MONTH,-1);
                            }
                        }
                        else {
                            // Reapplies the start's ordinal and weekday in the stepped month: the
                            // second Tuesday, 12 March 2024, steps to 9 April 2024.
                            dtExecute.set(Calendar.MONTH, m);
                            dtExecute.set(Calendar.DAY_OF_WEEK_IN_MONTH, dayOfWeekInMonth);
                            dtExecute.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                        }
                    }
                    else if(dayOfMonthTemp<=dtExecute.getActualMaximum(Calendar.DAY_OF_MONTH))
                        dtExecute.set(Calendar.DAY_OF_MONTH, dayOfMonthTemp);
                }
                if (dtEnd != null && dtExecute.after(dtEnd))
                    break;
            }
        }

        // The caller sees null when no branch confirmed a candidate.
        if(retornoAttempts)
            iteratorDate=null;

        if (isNextExecution)
            this.setNextExecution(iteratorDate);
        else
            this.setLastExecution(iteratorDate);
    }
    /**
     * Gathers the extra Execution times from paramExecutions, else the cached list, else the
     * database through DatabaseManager, caching what it loads. It computes the main schedule, then
     * recomputes with each Execution time as an alternative start, keeping the earliest next or
     * the latest last. On return the matching field holds the merged result.
     */
    public void setNextOrLastExec(boolean isNextExecution, Calendar paramDtExecute, Context ct, List<Execution> paramExecutions)
    {
        Calendar nextExecution = null;
        Calendar nextExecutionTemp = null;
        Date dtBeginTemp=null;
        int hourTemp=0;
        int minuteTemp=0;

        if(paramExecutions==null){
            if(this.getExecutionList()!=null && this.getExecutionList().size()>0) {
                paramExecutions = this.getExecutionList();
            }
            else {
                // ct is needed only on this path; an empty cached list also reaches it, so alarms
                // without executions query again on each call.
                DatabaseManager.init(ct);
                paramExecutions = DatabaseManager.getInstance().findAllExecution(this.getId());
                this.setExecutionList(paramExecutions);
            }
        }

        // The main schedule's result seeds the merge below.
        this.setNextOrLastExecInside(isNextExecution,paramDtExecute);

        if(paramExecutions!=null && paramExecutions.size() > 0){

        // Holds the best result so far; in last mode that is the latest.
        if(isNextExecution)
            nextExecution=this.getNextExecution();
        else
            nextExecution=this.getLastExecution();

            dtBeginTemp=this.getDtBegin();
            hourTemp=this.getHour();
            minuteTemp=this.getMinute();
            nextExecutionTemp= Calendar.getInstance();

            for(Execution ex:paramExecutions){
                nextExecutionTemp.setTimeInMillis(ex.getTimeInMillis());
                // The Execution's time replaces dtBegin, hour and minute so the calculator starts
                // from it; the originals are restored after the loop.
                this.setDtBegin(nextExecutionTemp.getTime());
                this.setHour(nextExecutionTemp.get(Calendar.HOUR_OF_DAY));
                this.setMinute(nextExecutionTemp.get(Calendar.MINUTE));

                this.setNextOrLastExecInside(isNextExecution,paramDtExecute);

                // For next, a null result keeps the best so far and a later result is replaced by
                // it; otherwise the new result becomes the best. Calendar.after returns false for
                // a null argument, so the first non-null result wins while the best is null. Last
                // mode mirrors this and keeps the latest.
                if (isNextExecution)
                  if(this.getNextExecution()==null && nextExecution!=null)
                      this.setNextExecution(nextExecution);
                  else if(this.getNextExecution()!=null && this.getNextExecution().after(nextExecution))
                      this.setNextExecution(nextExecution);
                  else
                      nextExecution=this.getNextExecution();
                else if(this.getLastExecution()==null && nextExecution!=null)
                    this.setLastExecution(nextExecution);
                else if(this.getLastExecution()!=null && this.getLastExecution().before(nextExecution))
                    this.setLastExecution(nextExecution);
                else
                    nextExecution=this.getLastExecution();

            }

            this.setDtBegin(dtBeginTemp);
            this.setHour(hourTemp);
            this.setMinute(minuteTemp);

        }
    }

    /**
     * Only the calculators set the last execution; next can also be set from outside.
     */
    private void setLastExecution(Calendar lastExecution) {
        this.lastExecution = lastExecution;
    }

    public void setNextExecution(Calendar nextExecution) {
        this.nextExecution = nextExecution;
    }
    /**
     * Ascending by name, with inactive alarms after active ones.
     */
    public static Comparator<Alarm> alarmNameComparator
            = new Comparator<Alarm>() {

        public int compare(Alarm a1, Alarm a2) {
            if (a1.isActive() != a2.isActive())
                return a1.isActive() ? -1 : 1;
            // alarm1 holds a2's name and alarm2 holds a1's, so the final expression compares a1
            // against a2 with a doubled result; a null name throws NullPointerException.
            String alarm1 = a2.getName();
            String alarm2 = a1.getName();

            if(!a2.isActive() && a1.isActive())
                alarm1="z"+alarm2;
            if(!a1.isActive() && a2.isActive())
                alarm2="z"+alarm1;

            return alarm2.compareTo(alarm1) - alarm1.compareTo(alarm2);
        }
    };

    /**
     * Earliest next execution first. A missing one becomes the current date in the year after the
     * other's, so it sorts after. An inactive alarm is pushed a year past an active one. When both
     * are missing, active alarms come first, then the most recent last execution, and an alarm
     * without one comes last.
     */
    public static Comparator<Alarm> alarmNextComparator = (a1,a2) -> {
        Calendar alarmCal1 = null;
        Calendar alarmCal2 = null;

        if(a2.getNextExecution()!=null)
        alarmCal1 = ((Calendar) a2.getNextExecution().clone());
        if(a1.getNextExecution()!=null)
        alarmCal2 = ((Calendar) a1.getNextExecution().clone());

        if (alarmCal1==null && alarmCal2!=null) {
            alarmCal1=Calendar.getInstance();
            alarmCal1.set(Calendar.YEAR, alarmCal2.get(Calendar.YEAR)+1);
        }

        if (alarmCal2==null && alarmCal1!=null) {
            alarmCal2=Calendar.getInstance();
            alarmCal2.set(Calendar.YEAR, alarmCal1.get(Calendar.YEAR)+1);
        }

        if (alarmCal1 != null) {
            if(!a2.isActive() && a1.isActive())
                alarmCal1.set(Calendar.YEAR, alarmCal2.get(Calendar.YEAR)+1);
            if(!a1.isActive() && a2.isActive())
                alarmCal2.set(Calendar.YEAR, alarmCal1.get(Calendar.YEAR)+1);

            // alarmCal2 is a1's date and alarmCal1 is a2's, so the result is negative when a1
            // comes first; Calendar.compareTo gives -1, 0 or 1, making this -2, 0 or 2.
            return alarmCal2.compareTo(alarmCal1) - alarmCal1.compareTo(alarmCal2);
        }
        else if (a2.getNextExecution() == null && a1.getNextExecution() == null) {
            if (a1.isActive() != a2.isActive())
                return a1.isActive() ? -1 : 1;
            if (a2.getLastExecution() != null && a1.getLastExecution() != null) {
                alarmCal1 = ((Calendar) a1.getLastExecution().clone());
                alarmCal2 = ((Calendar) a2.getLastExecution().clone());
                return alarmCal2.compareTo(alarmCal1) - alarmCal1.compareTo(alarmCal2);
            } else {
                // Boolean.compare puts false before true, so the alarm that has a last execution
                // comes first.
                return Boolean.compare(a1.getLastExecution() == null, a2.getLastExecution() == null);
            }
        } else {
            return -9999;
        }
    };

    /**
     * Most recent last execution first. A missing one is placed a year before the other, so it
     * sorts last; if both are missing they compare equal.
     */
    public static Comparator<Alarm> alarmLastComparator
            = (a1,a2) -> {
        Calendar alarmCal1 = null;
        Calendar alarmCal2 = null;

        if(a2.getLastExecution()!=null)
        alarmCal1 = ((Calendar) a2.getLastExecution().clone());
        if(a1.getLastExecution()!=null)
        alarmCal2 = ((Calendar) a1.getLastExecution().clone());

        if (alarmCal1==null && alarmCal2!=null) {
            alarmCal1=Calendar.getInstance();
            alarmCal1.set(Calendar.YEAR, alarmCal2.get(Calendar.YEAR)-1);
        }

        if (alarmCal2==null && alarmCal1!=null) {
            alarmCal2=Calendar.getInstance();
            alarmCal2.set(Calendar.YEAR, alarmCal1.get(Calendar.YEAR)-1);
        }

        if (alarmCal1 != null) {
            // alarmCal1 is a2's date, so a later a2 gives a positive result and a1 sorts after it.
            return alarmCal1.compareTo(alarmCal2) - alarmCal2.compareTo(alarmCal1);
        } else {
            return 0;
        }
    };



        /**
         * Null until setActionList is called; nothing here loads it.
         */
        public List<Action> getActionList() {
        return actionList;
    }
    public List<Audio> getAudioList() {
        return audioList;
    }
    public Date getDtBegin() {
        return this.dtBegin;
    }
    public Date getDtFinalize() {
        return this.dtFinalize;
    }
    public Date getDtInsert() {
        return dtInsert;
    }
    /**
     * Null until set, or until setNextOrLastExec or setExecutions loads it from the database.
     */
    public List<Execution> getExecutionList() {
        return executionList;
    }
    public int getHour() {
        return hour;
    }
    public int getId() {
        return this.id;
    }
    public int getIntervalRepCada() {
        return this.intervalRepCada;
    }
    public int getIntervalRepMinute() {
        return this.intervalRepMinute;
    }
    public String getIntervalRepWeek() {
        return intervalRepWeek;
    }
    public Date getLastExec() {
        return lastExec;
    }
    /**
     * Computed by setNextOrLastExec with false; null before that or when none qualifies.
     */
    public Calendar getLastExecution() {
        return lastExecution;
    }

    public int getMinute() {
        return this.minute;
    }
    public String getName() {
        return this.name;
    }
    /**
     * Computed by setNextOrLastExec with true; null before that, or when a single alarm has passed
     * or the end or count limit is reached.
     */
    public Calendar getNextExecution() {
        return nextExecution;
    }
    public String getNotes() {
        return this.notes;
    }
    public String getNotificationURI() {
        return this.notificationURI;
    }
    public String getRingTone() {
        return this.ringTone;
    }
    public int getTypeAlert() {
        return this.typeAlert;
    }
    public int getTypeFinalization() {
        return typeFinalization;
    }
    public int getTypeMonth() {
        return typeMonth;
    }
    public int getTypeRepetition() {
        return typeRepetition;
    }
    public int getnRepFinalize() {
        return this.nRepFinalize;
    }
    public boolean isActive() {
        return active;
    }

    public boolean isArchived() {
        return isArchived;
    }

    public boolean isFinalize() {
        return finalize;
    }

    /**
     * Kept only in memory, so a freshly read alarm starts unmarked.
     */
    public boolean isMarked() {
        return Marked;
    }

    public boolean isPersistNotification() {
        return persistNotification;
    }
    public boolean isPersistNotificationLocal() {
        return persistNotificationLocal;
    }



    public boolean isPlayOnHoliday() {
        return playOnHoliday;
    }
    public boolean isPlayRingtone() {
        return playRingtone;
    }
    public boolean isRepeate() {
        return this.repeate;
    }

    public boolean isShowingNotificationAlert() {
        return isShowingNotificationAlert;
    }

    public boolean isShowingNotificationBefore() {
        return isShowingNotificationBefore;
    }

    public boolean isSpeak() {
        return speak;
    }
    public boolean isVibrate() {
        return vibrate;
    }

    public void setActionList(List<Action> actionList) {
        this.actionList = actionList;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setArchived(boolean archived) {
        isArchived = archived;
    }

    public void setAudioList(List<Audio> audioList) {
        this.audioList = audioList;
    }
    /**
     * setNextOrLastExec and setExecutions also overwrite this for a while as they step through
     * executions, restoring it afterwards.
     */
    public void setDtBegin(Date dtBegin) {
        this.dtBegin = dtBegin;
    }
    public void setDtFinalize(Date dtFinalize) {
        this.dtFinalize = dtFinalize;
    }
    public void setDtInsert(Date dtInsert) {
        this.dtInsert = dtInsert;
    }
    public void setExecutionList(List<Execution> executionList) {
        this.executionList = executionList;
    }

    /**
     * Fills executionNumber and executionTotal for the main schedule plus each extra Execution,
     * loading them like setNextOrLastExec, by running setExecutionsInternal per start point and
     * summing. Totals add as they come, so two endless schedules give -2.
     */
    public void setExecutions(Context ct, List<Execution> paramExecutions)
    {
        int execNumber=0;
        int execTotal=0;
        Date dtBeginTemp;
        int hourTemp;
        int minuteTemp;

        if(paramExecutions==null){
            if(this.getExecutionList()!=null && this.getExecutionList().size()>0) {
                paramExecutions = this.getExecutionList();
            }
            else {
                DatabaseManager.init(ct);
                paramExecutions = DatabaseManager.getInstance().findAllExecution(this.getId());
                this.setExecutionList(paramExecutions);
            }
        }

        // The main schedule's counters are copied into the sums before the loop overwrites them.
        this.setExecutionsInternal();
        execNumber=execNumber+this.executionNumber;
        execTotal=execTotal+this.executionTotal;

        if(paramExecutions!=null && paramExecutions.size() > 0){
            dtBeginTemp=this.getDtBegin();
            hourTemp=this.getHour();
            minuteTemp=this.getMinute();
            Calendar tempExec = Calendar.getInstance();
            for(Execution ex:paramExecutions){
                tempExec.setTimeInMillis(ex.getTimeInMillis());
                this.setDtBegin(tempExec.getTime());
                this.setHour(tempExec.get(Calendar.HOUR_OF_DAY));
                this.setMinute(tempExec.get(Calendar.MINUTE));
                this.setExecutionsInternal();
                execNumber=execNumber+this.executionNumber;
                execTotal=execTotal+this.executionTotal;
            }
            this.setDtBegin(dtBeginTemp);
            this.setHour(hourTemp);
            this.setMinute(minuteTemp);

        }

        // The sums replace the per-schedule values left by the last internal call.
        this.executionNumber=execNumber;
        this.executionTotal=execTotal;
    }

    public void setFinalize(boolean finalize) {
        this.finalize = finalize;
    }
    public void setHour(int hour) {
        this.hour = hour;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setIntervalRepCada(int intervalRepCada) {
        this.intervalRepCada = intervalRepCada;
    }
    public void setIntervalRepMinute(int intervalRepMinute) {
        this.intervalRepMinute = intervalRepMinute;
    }
    public void setIntervalRepWeek(String intervalRepWeek) {
        this.intervalRepWeek = intervalRepWeek;
    }
    public void setLastExec(Date lastExec) {
        this.lastExec = lastExec;
    }
    public void setMarked(boolean marked) {
        Marked = marked;
    }
    public void setMinute(int minute) {
        this.minute = minute;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setNotes(String notes) {
        this.notes = notes;
    }
    public void setNotificationURI(String notificationURI) {
        this.notificationURI = notificationURI;
    }
    public void setPersistNotification(boolean persistNotification) {
        this.persistNotification = persistNotification;
    }

    public void setPersistNotificationLocal(boolean persistNotificationLocal) {
        this.persistNotificationLocal = persistNotificationLocal;
    }

    public void setPlayOnHoliday(boolean playOnHoliday) {
        this.playOnHoliday = playOnHoliday;
    }
    public void setPlayRingtone(boolean playRingtone) {
        this.playRingtone = playRingtone;
    }
    public void setRepeate(boolean repeate) {
        this.repeate = repeate;
    }
    public void setRingTone(String ringTone) {
        this.ringTone = ringTone;
    }
    public void setShowingNotificationAlert(boolean showingNotificationAlert) {
        isShowingNotificationAlert = showingNotificationAlert;
    }

    public void setShowingNotificationBefore(boolean showingNotificationBefore) {
        isShowingNotificationBefore = showingNotificationBefore;
    }

    public void setSpeak(boolean speak) {
        this.speak = speak;
    }
    public void setTypeAlert(int typeAlert) {
        this.typeAlert = typeAlert;
    }
    public void setTypeFinalization(int typeFinalization) {
        this.typeFinalization = typeFinalization;
    }

    public void setTypeMonth(int typeMonth) {
        this.typeMonth = typeMonth;
    }

    public void setTypeRepetition(int typeRepetition) {
        this.typeRepetition = typeRepetition;
    }
    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * Days or occurrences, depending on typeFinalization.
     */
    public void setnRepFinalize(int nRepFinalize) {
        this.nRepFinalize = nRepFinalize;
    }
}
