/*
 * Binds a list of Alarm objects to RecyclerView rows. The adapter reads the display preferences
 * once, in its constructor, into static fields that its static text helpers and every holder then
 * share. It fills each row's hour and title fields according to the line-style preference, plus
 * the repetition text, a colored legend for whether the next or last execution falls today or on
 * the adjacent day, and an optional next/last line with a holiday icon. ViewHolder handles the
 * active switch, which saves the alarm and reschedules it through AlarmDefinitions.defineAlarm and
 * DatabaseManager. It also handles taps, which open the editor or toggle selection, and long
 * presses, which show a details dialog with actions. Selection, archiving and the action mode all
 * change MainActivity fields directly: lAlarms, lIdsSelected, countMark, lHasMark and actionMode.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Dispensed;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Holiday;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.ViewHolder> {
    /**
     * Kept as the reference passed in, not copied, so getItemCount and every bind read the
     * caller's current list.
     */
    private List<Alarm> lAlarm;
    private Context context;
    private MainActivity mainActivity;
    /**
     * Static, so building a new adapter changes the value for all helpers and existing holders.
     * Values 0, 1 and 2 choose the layout in getTvHour and getTvAlarm; any other value leaves both
     * fields blank. Integer.parseInt throws NumberFormatException if the stored preference is not
     * numeric.
     */
    private static int lineStyle;
    /**
     * "0", "1" and "2" make the weekly day list start on Sunday, Saturday or Monday in
     * reptitionsTextWeek; any other value yields empty weekly text.
     */
    private static String weekStart;
    /**
     * Only the exact value "LAST" makes rows show the last execution; every other value shows the
     * next one.
     */
    private static String prefOrder;
    /**
     * Passed unchanged to AlarmActivity.showNotifBefore from the switch listener and from the
     * dismiss-next action.
     */
    private static String prefShowNotifBefore;
    /**
     * When false, the next/last line stays hidden, and because the holiday icon requires that line
     * to be visible, the icon is never shown either.
     */
    private static boolean showNext;

    AlarmAdapter(List<Alarm> listAlarms, Context actContext, MainActivity mActivity){
        lAlarm = listAlarms;
        context = actContext;
        mainActivity = mActivity;
        // Defaults apply when a key is missing: style 1, week starting with option "0", order
        // "NEXT", "3" for the notification-before setting, and the next/last line shown.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(actContext);
        lineStyle = Integer.parseInt(sp.getString("line_style", "1"));
        weekStart = sp.getString("week_start_in", "0");
        prefOrder = sp.getString("pref_order", "NEXT");
        prefShowNotifBefore = sp.getString("show_notif_before", "3");
        showNext = sp.getBoolean("show_next", true);

    }

    /**
     * Inflates row_alarm with attachToRoot false, because RecyclerView attaches the row itself.
     * The holder gets the adapter's context and activity so its listeners can start activities and
     * change the selection state.
     */
    @NonNull
    @Override
    public AlarmAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_alarm, parent, false);


        return new ViewHolder(view,context,mainActivity);
    }

    /**
     * Style 0 shows the time. For repeating monthly and yearly alarms it shows in_day with the
     * begin day, or day and month, followed by the time. For an hourly repetition it shows the
     * trimmed name. Style 1 shows the trimmed name. Style 2 uses the same monthly/yearly/time
     * switch but skips the isRepeate check. A non-repeating alarm whose type is monthly still gets
     * the in_day form, and an hourly one gets plain time.
     */
    private static String getTvHour(Alarm alarm, Context context) {
        String value;
        switch (lineStyle) {
            case 0:
                if (alarm.isRepeate()) {
                    switch (alarm.getTypeRepetition()) {
                        // In style 0 an hourly repetition puts the name here, and getTvAlarm
                        // shows the begin date and time instead.
                        case AlarmActivity.REP_HORA:
                            value = alarm.getName().trim();
                            break;
                        case AlarmActivity.REP_MES:
                            value = Utilities.dateFormatterVwDD.format(alarm.getDtBegin());
                            value = context.getString(R.string.in_day) + value;
                            value += " - " + Utilities.formatedHour(alarm.getHour(),alarm.getMinute(), context);
                            break;
                        case AlarmActivity.REP_ANO:
                            value = Utilities.dateFormatterVwDDMM(context).format(alarm.getDtBegin());
                            value = context.getString(R.string.in_day) + value;
                            value += " - " + Utilities.formatedHour(alarm.getHour(),alarm.getMinute(), context);
                            break;
                        default:
                            value = Utilities.formatedHour(alarm.getHour(),alarm.getMinute(), context);
                    }
                } else {
                    value = Utilities.formatedHour(alarm.getHour(),alarm.getMinute(), context);
                }
                break;
            case 1:
                value = alarm.getName().trim();
                break;
            case 2:
                switch (alarm.getTypeRepetition()) {
                    case AlarmActivity.REP_MES:
                        value = Utilities.dateFormatterVwDD.format(alarm.getDtBegin());
                        value = context.getString(R.string.in_day) + value;
                        value += " - " + Utilities.formatedHour(alarm.getHour(),alarm.getMinute(), context);
                        break;
                    case AlarmActivity.REP_ANO:
                        value = Utilities.dateFormatterVwDDMM(context).format(alarm.getDtBegin());
                        value = context.getString(R.string.in_day) + value;
                        value += " - " + Utilities.formatedHour(alarm.getHour(),alarm.getMinute(), context);
                        break;
                    default:
                        value = Utilities.formatedHour(alarm.getHour(),alarm.getMinute(), context);
                }
                break;
            default:
                value = "";
        }
        return value;
    }

    /**
     * Complements getTvHour so that each style puts the name in one field and the time text in the
     * other. Style 0 shows the name, except for repeating hourly alarms, where the name is already
     * in the hour field. Those show the begin date followed by the time instead. Style 1 shows the
     * time text, and style 2 shows the name.
     */
    private static String getTvAlarm(Alarm alarm, Context context) {
        String value;
        switch (lineStyle) {
            case 0:
                if (alarm.isRepeate()) {
                    if (alarm.getTypeRepetition() != AlarmActivity.REP_HORA) {
                        value = alarm.getName().trim();
                    } else {
                        value = Utilities.dateFormatterVw(context).format(alarm.getDtBegin()) + " ";
                        value += Utilities.formatedHour(alarm.getHour(),alarm.getMinute(), context);
                    }
                } else {
                    value = alarm.getName().trim();
                }
                break;
            case 1:
                switch (alarm.getTypeRepetition()) {
                    case AlarmActivity.REP_MES:
                        value = Utilities.dateFormatterVwDD.format(alarm.getDtBegin());
                        value = context.getString(R.string.in_day) + value;
                        value += " - " + Utilities.formatedHour(alarm.getHour(),alarm.getMinute(), context);
                        break;
                    case AlarmActivity.REP_ANO:
                        value = Utilities.dateFormatterVwDDMM(context).format(alarm.getDtBegin());
                        value = context.getString(R.string.in_day) + value;
                        value += " - " + Utilities.formatedHour(alarm.getHour(),alarm.getMinute(), context);
                        break;
                    default:
                        value = Utilities.formatedHour(alarm.getHour(),alarm.getMinute(), context);
                }
                break;
            case 2:
                value = alarm.getName().trim();
                break;
            default:
                value = "";
        }
        return value;
    }

    /**
     * Builds the execution counter, e.g. "(3/10)", or "(3/∞)" when repeating without finalize. A
     * negative execution number is shown as 0. Returns "" for repeating weekly alarms, and for
     * monthly and yearly ones when the interval is above 1.
     */
    static String getExecText(Alarm alarm, Context context) {
        String value;
        // False only when the alarm both repeats and is weekly. A non-repeating weekly alarm still
        // gets a counter. For example, an execution number of -2 with a total of 5 gives "(0/5)",
        // and a repeating daily alarm without finalize showing its 4th execution gives "(4/∞)".
        if(alarm.getTypeRepetition() != AlarmActivity.REP_SEMANA || !alarm.isRepeate()) {
            // Runs before getExecutionTotal and getExecutionNumber are read, so the counter uses
            // whatever this call stores on the alarm. Callers therefore change the alarm just by
            // asking for text.
            alarm.setExecutions(context, null);
            String execTotal = String.valueOf(alarm.getExecutionTotal());
            if (alarm.isRepeate() && !alarm.isFinalize()) {
                execTotal = "∞";
            }
            value = "("
                    + (alarm.getExecutionNumber() < 0 ? "0" : String.valueOf(alarm.getExecutionNumber()))
                    + "/"
                    + execTotal
                    + ")";
        } else {
            value = "";
        }
        // Runs after the counter is built, so monthly and yearly alarms with an interval above 1 still get
        // setExecutions but show nothing.
        if((alarm.getTypeRepetition() == AlarmActivity.REP_MES || alarm.getTypeRepetition() == AlarmActivity.REP_ANO) && alarm.getIntervalRepCada() > 1) {
            value = "";
        }
        return value;
    }

    /**
     * Repeating alarms get tv_rep_cada followed by a plural quantity string. The interval serves
     * both as the plural selector and as the format argument, so an interval of 3 days picks the
     * plural form and prints 3. Hourly alarms append minutes only when the minute interval is
     * positive. Monthly alarms add on_day or on_day_of_the_week according to getTypeMonth. A
     * repeating alarm whose type matches no case returns "". The caller lowercases the result.
     */
    private static String getRepetitions(Alarm alarm, Context context) {
        String value = "";
        if(alarm.isRepeate()) {
            switch (alarm.getTypeRepetition()) {
                case AlarmActivity.REP_HORA:
                    value = context.getString(R.string.tv_rep_cada);
                    value += " " + context.getResources().getQuantityString(R.plurals.horas, alarm.getIntervalRepCada(), alarm.getIntervalRepCada());
                    if(alarm.getIntervalRepMinute() > 0) {
                        value += " " + context.getResources().getQuantityString(R.plurals.minuto, alarm.getIntervalRepMinute(), alarm.getIntervalRepMinute());
                    }
                    break;
                case AlarmActivity.REP_DIA:
                    value = context.getString(R.string.tv_rep_cada);
                    value += " " + context.getResources().getQuantityString(R.plurals.dias, alarm.getIntervalRepCada(), alarm.getIntervalRepCada());
                    break;
                case AlarmActivity.REP_SEMANA:
                    value = reptitionsTextWeek(alarm, context);
                    break;
                case AlarmActivity.REP_MES:
                    value = context.getString(R.string.tv_rep_cada);
                    value += " " + context.getResources().getQuantityString(R.plurals.meses, alarm.getIntervalRepCada(), alarm.getIntervalRepCada());
                    value += " " + context.getString(R.string.on) + " ";
                    if (alarm.getTypeMonth() == Alarm.MONTH_ON_DAY)
                        value += context.getString(R.string.on_day);
                    else
                        value += context.getString(R.string.on_day_of_the_week);
                    break;
                case AlarmActivity.REP_ANO:
                    value = context.getString(R.string.tv_rep_cada);
                    value += " " + context.getResources().getQuantityString(R.plurals.anos, alarm.getIntervalRepCada(), alarm.getIntervalRepCada());
                    break;
            }
        } else {

            // For a single alarm, the text is its one moment: the begin date combined with the
            // stored hour and minute, with seconds zeroed so they cannot affect the formatted
            // value.
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(alarm.getDtBegin());
            endDate.set(Calendar.HOUR_OF_DAY, alarm.getHour());
            endDate.set(Calendar.MINUTE, alarm.getMinute());
            endDate.set(Calendar.SECOND,0);

            value = Utilities.formatedDayAndHour(endDate, false, context);
        }
        return value;
    }

    /**
     * Walks all seven days in the order chosen by weekStart and keeps only the days the alarm
     * repeats on. For example, Monday, Wednesday and Friday with weekStart "2" give the
     * tb_week_mon, tb_week_wed and tb_week_fri strings joined by ", ".
     */
    private static String reptitionsTextWeek(Alarm alarm, Context context) {
        String value = "";
        switch (weekStart) {
            case "0":
                value = addReptitionsTextWeek(alarm,Calendar.SUNDAY,context.getString(R.string.tb_week_sun),value);
                value = addReptitionsTextWeek(alarm,Calendar.MONDAY,context.getString(R.string.tb_week_mon),value);
                value = addReptitionsTextWeek(alarm,Calendar.TUESDAY,context.getString(R.string.tb_week_tus),value);
                value = addReptitionsTextWeek(alarm,Calendar.WEDNESDAY,context.getString(R.string.tb_week_wed),value);
                value = addReptitionsTextWeek(alarm,Calendar.THURSDAY,context.getString(R.string.tb_week_thu),value);
                value = addReptitionsTextWeek(alarm,Calendar.FRIDAY,context.getString(R.string.tb_week_fri),value);
                value = addReptitionsTextWeek(alarm,Calendar.SATURDAY,context.getString(R.string.tb_week_sat),value);
                break;
            case "1":
                value = addReptitionsTextWeek(alarm,Calendar.SATURDAY,context.getString(R.string.tb_week_sat),value);
                value = addReptitionsTextWeek(alarm,Calendar.SUNDAY,context.getString(R.string.tb_week_sun),value);
                value = addReptitionsTextWeek(alarm,Calendar.MONDAY,context.getString(R.string.tb_week_mon),value);
                value = addReptitionsTextWeek(alarm,Calendar.TUESDAY,context.getString(R.string.tb_week_tus),value);
                value = addReptitionsTextWeek(alarm,Calendar.WEDNESDAY,context.getString(R.string.tb_week_wed),value);
                value = addReptitionsTextWeek(alarm,Calendar.THURSDAY,context.getString(R.string.tb_week_thu),value);
                value = addReptitionsTextWeek(alarm,Calendar.FRIDAY,context.getString(R.string.tb_week_fri),value);
                break;
            case "2":
                value = addReptitionsTextWeek(alarm,Calendar.MONDAY,context.getString(R.string.tb_week_mon),value);
                value = addReptitionsTextWeek(alarm,Calendar.TUESDAY,context.getString(R.string.tb_week_tus),value);
                value = addReptitionsTextWeek(alarm,Calendar.WEDNESDAY,context.getString(R.string.tb_week_wed),value);
                value = addReptitionsTextWeek(alarm,Calendar.THURSDAY,context.getString(R.string.tb_week_thu),value);
                value = addReptitionsTextWeek(alarm,Calendar.FRIDAY,context.getString(R.string.tb_week_fri),value);
                value = addReptitionsTextWeek(alarm,Calendar.SATURDAY,context.getString(R.string.tb_week_sat),value);
                value = addReptitionsTextWeek(alarm,Calendar.SUNDAY,context.getString(R.string.tb_week_sun),value);
                break;
        }
        return value;
    }

    /**
     * Tests whether getIntervalRepWeek contains the Calendar day constant as text, where SUNDAY is
     * "1" and SATURDAY is "7". The separator goes in only when something is already present, so
     * the list has no leading comma.
     */
    private static String addReptitionsTextWeek(Alarm alarm, int weekInt, String weekText, String value) {
        if(alarm.getIntervalRepWeek().contains(String.valueOf(weekInt))) {
            if (!value.isEmpty()) value += ", ";
            value += weekText;
        }
        return value;
    }

    /**
     * True only when a Dispensed record for this alarm has exactly the same millisecond as the
     * current next execution, so a record for an earlier occurrence does not count. With no next
     * execution the answer is false and the database is not queried. Each call loads all Dispensed
     * records for the alarm.
     */
    public static boolean isDispensed(Alarm alarm) {
        if(alarm.getNextExecution() != null) {
            boolean isDispensed = false;
            long instantMillis = alarm.getNextExecution().getTimeInMillis();
            for (Dispensed disp : DatabaseManager.getInstance().findAllDispensed(alarm.getId())) {
                if (instantMillis == disp.getTimeInMillis()) {
                    isDispensed = true;
                    break;
                }
            }
            return isDispensed;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds every view state on each bind because holders are reused. Backgrounds, alpha,
     * visibility and the icon are all set explicitly rather than left from a previous alarm.
     */
    @Override
    public void onBindViewHolder(@NonNull AlarmAdapter.ViewHolder holder, int position) {
        // Uses the holder's binding position. The row's later notifyItemChanged calls ask for it
        // again, since a row above may have been removed since this bind.
        final int correctPosition = holder.getBindingAdapterPosition();
        Alarm alarm = lAlarm.get(correctPosition);
        // The holder keeps the alarm, the adapter and the position so that its click, switch and
        // dialog listeners act on the row's current alarm.
        holder.alarm = alarm;
        holder.alarmAdapter = this;
        holder.position = correctPosition;

        holder.tvHour.setText(getTvHour(alarm, context));

        holder.tvAlarm.setText(getTvAlarm(alarm, context));

        // The switch listener ignores this call when the alarm's active state already equals the
        // new checked value, so binding does not save the alarm again.
        holder.swtActive.setChecked(alarm.isActive());

        // Selected rows are painted blue in dark mode and cyan otherwise. Unselected rows get back
        // the background captured when the holder was built, clearing any selection color a reused
        // holder still carries.
        if(alarm.isMarked()) {
            if (mainActivity.isDark) {
                holder.llRowAlarm.setBackgroundColor(Color.BLUE);
            } else {
                holder.llRowAlarm.setBackgroundColor(Color.CYAN);
            }
        } else {
            holder.llRowAlarm.setBackground(holder.rowBackGround);
        }

        if(alarm.isActive()){
            holder.llRowAlarm.setAlpha(1f);
        } else {
            holder.llRowAlarm.setAlpha(holder.alphaActive);
        }

        String repetitions = getRepetitions(alarm, context);
        holder.tvRepetitions.setText(repetitions.toLowerCase());

        holder.tvTypeAlarm.setText(" " + Alarm.getEmoji(alarm)   + " ");

        Calendar nextOrLast;
        int dayToRem;
        int nextOrLastInt;
        String strNextOrLast = "";
        String strNextOrLast2 = "";
        // "LAST" reads the last execution and shifts the adjacent-day test one day back
        // (yesterday). Any other value reads the next execution and shifts it forward (tomorrow).
        // nextOrLastInt later picks the matching branch for the next/last line.
        if(prefOrder.equals("LAST")) {
            nextOrLast = alarm.getLastExecution();
            dayToRem = -1;
            nextOrLastInt = 0;
        } else  {
            nextOrLast = alarm.getNextExecution();
            dayToRem = 1;
            nextOrLastInt = 1;
        }
        // Legend colors: red when the chosen execution is today, yellow when it is on the adjacent
        // day, lime green otherwise. With no execution it is white and fully transparent.
        // strNextOrLast receives today or tomorrow for next mode, and strNextOrLast2 receives
        // today or yesterday for last mode.
        if (nextOrLast != null) {
            holder.llLegend.setAlpha(1);
            Calendar now = Calendar.getInstance();
            if (nextOrLast.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && nextOrLast.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                    && nextOrLast.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
                holder.llLegend.setBackground(new ColorDrawable(context.getResources().getColor(R.color.Red)));
                strNextOrLast = context.getString(R.string.today);
                strNextOrLast2 = context.getString(R.string.today);
            } else {
                // Day arithmetic on the Calendar handles month and year boundaries. On the last
                // day of a month, adding 1 gives the first of the next month before the year,
                // month and day fields are compared.
                now.add(Calendar.DAY_OF_MONTH, dayToRem);
                if (nextOrLast.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                        && nextOrLast.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                        && nextOrLast.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
                    holder.llLegend.setBackground(new ColorDrawable(context.getResources().getColor(R.color.Yellow)));
                    strNextOrLast = context.getString(R.string.tomorrow);
                    strNextOrLast2 = context.getString(R.string.yesterday);
                } else {
                    holder.llLegend.setBackground(new ColorDrawable(context.getResources().getColor(R.color.LimeGreen)));
                }
            }
        } else {
            holder.llLegend.setBackground(new ColorDrawable(context.getResources().getColor(R.color.White)));
            holder.llLegend.setAlpha(0);
        }

        // Hidden first so a reused holder never keeps the previous alarm's line. It becomes
        // visible only when showNext is on and the chosen execution exists.
        holder.llNext.setVisibility(View.GONE);
        if (nextOrLastInt == 1) {
            if (alarm.getNextExecution() != null && showNext) {
                String isDismissed = "";
                if(isDispensed(alarm)){
                    isDismissed = context.getString(R.string.dismissed_tv_next);
                }
                holder.llNext.setVisibility(View.VISIBLE);
                // A today or tomorrow label gets only the hour and minute appended. For example, a
                // next execution on the following day at 08:00 shows str_next, ", ", tomorrow and
                // the formatted 08:00. Any other day gets the full formatted day and hour.
                if(!strNextOrLast.isEmpty()) {
                    int hour = alarm.getNextExecution().get(Calendar.HOUR_OF_DAY);
                    int minute = alarm.getNextExecution().get(Calendar.MINUTE);
                    strNextOrLast += " " + Utilities.formatedHour(hour, minute, context);
                    holder.tvNext.setText(context.getString(R.string.str_next) + ", " + strNextOrLast + isDismissed);
                } else {
                    strNextOrLast = Utilities.formatedDayAndHour(alarm.getNextExecution(), false, context);
                    holder.tvNext.setText(context.getString(R.string.str_next) + ", " + strNextOrLast + isDismissed);
                }

            }
        } else {
            if (alarm.getLastExecution() != null && showNext) {
                // In last mode, isDismissed is never filled, because the Dispensed check applies
                // only to the next execution.
                String isDismissed = "";
                strNextOrLast = "";
                holder.llNext.setVisibility(View.VISIBLE);
                if(!strNextOrLast2.isEmpty()) {
                    int hour = alarm.getLastExecution().get(Calendar.HOUR_OF_DAY);
                    int minute = alarm.getLastExecution().get(Calendar.MINUTE);
                    strNextOrLast = strNextOrLast2 + " " + Utilities.formatedHour(hour, minute, context);
                    holder.tvNext.setText(context.getString(R.string.str_last) + ", " + strNextOrLast + isDismissed);
                } else {
                    strNextOrLast = Utilities.formatedDayAndHour(alarm.getLastExecution(), false, context);
                    holder.tvNext.setText(context.getString(R.string.str_last) + ", " + strNextOrLast + isDismissed);
                }

            }
        }

        // Resource id 0 clears any icon left by a reused holder. The holiday test runs only when
        // the next/last line is shown and an execution exists.
        holder.ivHoliday.setImageResource(0);
        if (holder.llNext.getVisibility() ==  View.VISIBLE && nextOrLast != null && Holiday.checkIfIsHoliday(alarm,nextOrLast)) {
            holder.ivHoliday.setImageResource(R.drawable.icon_holiday_48);
        }

    }

    @Override
    public int getItemCount() {
        return lAlarm.size();
    }

    /**
     * Listens for row taps, long presses and switch changes. Each bind refreshes its alarm,
     * adapter reference and position.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnLongClickListener{

        TextView tvAlarm;
        TextView tvHour;
        TextView tvRepetitions;
        TextView tvNext;
        LinearLayout llNext;
        TextView tvTypeAlarm;
        ImageView ivHoliday;
        LinearLayout llRowAlarm;
        Drawable rowBackGround;
        LinearLayout llLegend;
        Switch swtActive;
        Alarm alarm;

        Context context;
        public AlarmAdapter alarmAdapter;
        MainActivity mainActivity;
        int position;
        /**
         * Alpha applied to the whole row while its alarm is inactive. Active rows use 1.
         */
        float alphaActive = 0.3f;

        /**
         * The dismiss-next option appears only when the next execution is less than this many
         * hours from now and the alarm is active.
         */
        public final static int HOURS_TO_SHOW_DISMISS_NEXT_BUTTON = 72;



        /**
         * The row's original background is stored here, before any bind recolors the row, so that
         * unselected rows can get it back. Listeners are registered once per holder, not per bind.
         */
        ViewHolder(View itemView, Context actContext, MainActivity mActivity) {

            super(itemView.getRootView());
            context = actContext;
            mainActivity = mActivity;

            llRowAlarm = itemView.findViewById(R.id.ll_row_alarm);
            rowBackGround = llRowAlarm.getBackground();
            llLegend = itemView.findViewById(R.id.ll_legend);
            tvAlarm = itemView.findViewById(R.id.tv_title);
            tvHour = itemView.findViewById(R.id.tv_hour);
            tvRepetitions = itemView.findViewById(R.id.tv_repetitions);
            tvNext = itemView.findViewById(R.id.tv_next);
            llNext = itemView.findViewById(R.id.ll_next);
            swtActive = itemView.findViewById(R.id.swt_ativo);
            tvTypeAlarm = itemView.findViewById(R.id.tv_emoji);
            ivHoliday = itemView.findViewById(R.id.iv_holiday);
            swtActive.setOnCheckedChangeListener(this);

            llLegend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.showAlertLegend(context);
                }
            });

            llRowAlarm.setOnClickListener(this);
            llRowAlarm.setOnLongClickListener(this);

        }

        /**
         * Toggles this row's selection. afterClick is true when the long-press menu starts
         * selecting: it turns on marking mode and starts the action mode if there is none. A tap
         * while marking passes false and uses the existing actionMode, so marking mode must
         * already be on. Selecting adds the id and increments countMark. Unselecting removes the
         * id and decrements countMark, and the action mode finishes once the count reaches 0.
         */
        public void mark(boolean afterClick) {
            if(afterClick) {
                mainActivity.lHasMark = true;
                if (mainActivity.actionMode == null) {
                    mainActivity.actionMode = mainActivity.startSupportActionMode(mainActivity);

                }
            }
            if (alarm.isMarked()) {
                alarm.setMarked(false);
                // Integer.valueOf makes List.remove remove the id by value. A plain int would call
                // remove by index instead.
                mainActivity.lIdsSelected.remove(Integer.valueOf(alarm.getId()));
                llRowAlarm.setBackground(rowBackGround);
                mainActivity.countMark--;
                if (mainActivity.countMark <= 0) {
                    mainActivity.lHasMark = false;

                    mainActivity.actionMode.finish();

                } else {
                    mainActivity.actionMode.setTitle(String.valueOf(mainActivity.countMark));
                    mainActivity.actionMode.invalidate();
                }
            } else {
                mainActivity.countMark++;
                mainActivity.lIdsSelected.add(alarm.getId());
                alarm.setMarked(true);
                mainActivity.actionMode.setTitle(String.valueOf(mainActivity.countMark));
                mainActivity.actionMode.invalidate();
                if (mainActivity.isDark) {
                    llRowAlarm.setBackgroundColor(Color.BLUE);
                } else {
                    llRowAlarm.setBackgroundColor(Color.CYAN);
                }
            }
            // Rebinds the row so the background and other state match the new selection.
            notifyItemChanged(getBindingAdapterPosition());
        }

        /**
         * Asks for confirmation first. On confirm it flips the archived flag, and archiving also
         * deactivates the alarm. The alarm is rescheduled with defineAlarm before updateAlarm
         * saves it. The row is then removed from mainActivity.lAlarms and mainActivity.adapter in
         * both directions, since the list no longer holds alarms of the alarm's new state.
         */
        private void archive(View view, final Alarm alarm, final Context context) {
            int messId = alarm.isArchived()
                    ? R.string.confirm_alarm_unarchive
                    : R.string.confirm_alarm_archiving;
            Utilities.showAlert(mainActivity, "", mainActivity.getString(messId),
                    mainActivity.getString(R.string.confirm), mainActivity.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            alarm.setArchived(!alarm.isArchived());
                            if(alarm.isArchived()) {
                                alarm.setActive(false);
                            }
                            AlarmDefinitions.defineAlarm(alarm, context, null);
                            DatabaseManager.getInstance().updateAlarm(alarm);
                            position = mainActivity.lAlarms.indexOf(alarm);
                            mainActivity.lAlarms.remove(position);
                            mainActivity.adapter.notifyItemRemoved(position);


                        }
                    }, null);

        }



        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Only real changes proceed, which also absorbs the setChecked calls made while
            // binding and below.
            if (alarm.isActive() != isChecked) {
                // An alarm with no next execution cannot be switched on. Resetting the switch to
                // false calls this listener again, but then isActive() equals isChecked, so
                // nothing is saved.
                if (alarm.getNextExecution() == null && isChecked) {
                    Toast.makeText(context, context.getString(R.string.activate_message), Toast.LENGTH_LONG).show();
                    compoundButton.setChecked(false);
                } else {
                    alarm.setActive(isChecked);

                    // DatabaseManager is initialized with the holder's context before getInstance
                    // is used, here where the toggle first writes.
                    DatabaseManager.init(context);
                    DatabaseManager.getInstance().updateAlarm(alarm);
                    if (isChecked) {
                        llRowAlarm.setAlpha(1f);
                    } else {
                        llRowAlarm.setAlpha(alphaActive);
                    }
                    Calendar cp = Calendar.getInstance();
                    // The same moment, cp, is passed to defineAlarm, to showNotifBefore and to the
                    // toast text, so all three compute from one time.
                    AlarmDefinitions.defineAlarm(alarm, context, cp);
                    AlarmActivity.showNotifBefore(alarm, null, cp, null, context, prefShowNotifBefore);

                    if (isChecked) {
                        // Switching on deletes every Dispensed record for the alarm, so
                        // occurrences dismissed earlier are no longer skipped or labeled.
                        DatabaseManager.getInstance().deleteAllDispensed(alarm.getId());

                        if (alarm.getNextExecution() != null) {

                            String message = context.getString(R.string.ac_next) + "\n";
                            message += AlarmActivity.getNextOrLastExecMessage(alarm.getNextExecution(), cp, context);

                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }

                    }
                    notifyItemChanged(getBindingAdapterPosition());
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Only the row layout is handled. A tap while marking mode is on toggles selection
            // instead of opening the alarm.
            switch (view.getId()) {
                case R.id.ll_row_alarm:
                    if(mainActivity.lHasMark){
                        mark(false);
                    } else {
                        // The tapped adapter position is stored in the shared Utilities.position
                        // before AlarmActivity opens the existing alarm by id with newAlarm false.
                        Utilities.position = getAdapterPosition();
                        Intent intent = new Intent(context, AlarmActivity.class);
                        intent.putExtra("newAlarm", false);
                        intent.putExtra("id_alarm", alarm.getId());
                        context.startActivity(intent);
                    }
                    break;

            }
        }

        /**
         * Recomputes the alarm's next and last executions before reading them. It then builds one
         * message with the repetition text, the time text for repeating non-hourly alarms, the
         * last and next executions with relative periods, and the execution counter. The message
         * goes in a list dialog followed by action items.
         */
        @Override
        public boolean onLongClick(View view) {
            alarm.setNextOrLastExec(true, null, context, null);
            alarm.setNextOrLastExec(false,null,context,null);

            // Captured once, so the message, the menu choice and the click handler all agree even
            // if the Dispensed records change afterwards.
            final boolean finalIsDispensed = isDispensed(alarm);

            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle(Alarm.getEmoji(alarm) + alarm.getName());
            Calendar now = Calendar.getInstance();
            StringBuilder message = new StringBuilder();
            String repetitions = getRepetitions(alarm,context);
            Resources res = context.getResources();
            message.append(repetitions);
            message.append("\n\n");

            if(!(alarm.getTypeRepetition() == AlarmActivity.REP_HORA) && alarm.isRepeate()){
                message.append(getTvHour(alarm,context));
                message.append("\n\n");
            }


            // When the next execution is not dismissed, the alarm is rescheduled and the
            // notification-before step is run again, using their default time before the dialog is
            // shown.
            if(!finalIsDispensed) {
                AlarmDefinitions.defineAlarm(alarm, context, null);
                AlarmActivity.showNotifBefore(alarm, null, null, null, context, null);
            }

            String strLast = "";
            boolean showBtnDismissNext = false;
            String strNext = "";
            if(alarm.getLastExecution() != null){
                String msgFormated2 = context.getString(R.string.last_exec_message);
                // PeriodType.yearMonthDayTime splits the gap into calendar units. Only positive
                // years, months, days, hours and minutes are printed, and seconds are dropped. For
                // example, 26 hours 30 minutes ago gives days 1, hours 2 and minutes 30, followed
                // by time_ago.
                Period p = new Period(new DateTime(alarm.getLastExecution().getTime()), new DateTime(now.getTime()), PeriodType.yearMonthDayTime());

                String emoji = "";
                if(Holiday.checkIfIsHoliday(alarm, alarm.getLastExecution()))
                    emoji = "🏖️";
                strLast = String.format(msgFormated2,
                        Utilities.formatedDayAndHour(alarm.getLastExecution(),false,context),
                        emoji);

                if (p.getYears() > 0) {
                    strLast += " " + res.getQuantityString(R.plurals.anos,p.getYears(),p.getYears());
                }
                if (p.getMonths() > 0) {
                    strLast += " " + res.getQuantityString(R.plurals.meses,p.getMonths(),p.getMonths());
                }
                if (p.getDays() > 0) {
                    strLast += " " + res.getQuantityString(R.plurals.dias,p.getDays(),p.getDays());
                }
                if (p.getHours() > 0) {
                    strLast += " " + res.getQuantityString(R.plurals.horas,p.getHours(),p.getHours());
                }
                if (p.getMinutes() > 0) {
                    strLast += " " + res.getQuantityString(R.plurals.minuto,p.getMinutes(),p.getMinutes());
                }
                // When every printed unit is zero and the last execution lies in the past,
                // less_than_1_minute replaces the time_ago suffix.
                if (p.getYears() == 0
                        && p.getMonths() == 0
                        && p.getDays() == 0
                        && p.getHours() == 0
                        && p.getMinutes() == 0
                        && now.after(alarm.getLastExecution())
                        ) {
                    strLast += " " + context.getString(R.string.less_than_1_minute);
                } else {
                    strLast += context.getString(R.string.time_ago);
                }

            }

            if(alarm.getNextExecution() != null) {
                String msgFormated = context.getString(R.string.next_exec_message);
                // Measured from now to the next execution with the same unit rules. Here
                // less_than_1_minute is appended only when the next execution is still ahead and
                // every printed unit is zero.
                Period p = new Period(new DateTime(now.getTime()), new DateTime(alarm.getNextExecution().getTime()), PeriodType.yearMonthDayTime());

                String emoji = "";
                if(Holiday.checkIfIsHoliday(alarm, alarm.getNextExecution()))
                    emoji = "🏖️";
                strNext = String.format(msgFormated, Utilities.formatedDayAndHour(alarm.getNextExecution(), false, context), emoji);

                if (p.getYears() > 0) {
                    strNext += " " + res.getQuantityString(R.plurals.anos,p.getYears(),p.getYears());
                }
                if (p.getMonths() > 0) {
                    strNext += " " + res.getQuantityString(R.plurals.meses,p.getMonths(),p.getMonths());
                }
                if (p.getDays() > 0) {
                    strNext += " " + res.getQuantityString(R.plurals.dias,p.getDays(),p.getDays());
                }
                if (p.getHours() > 0) {
                    strNext += " " + res.getQuantityString(R.plurals.horas,p.getHours(),p.getHours());
                }
                if (p.getMinutes() > 0) {
                    strNext += " " + res.getQuantityString(R.plurals.minuto,p.getMinutes(),p.getMinutes());
                }
                if (p.getYears() == 0
                        && p.getMonths() == 0
                        && p.getDays() == 0
                        && p.getHours() == 0
                        && p.getMinutes() == 0
                        && now.before(alarm.getNextExecution())) {
                    strNext += " " + context.getString(R.string.less_than_1_minute);
                }
                if(finalIsDispensed){
                    strNext += "\n" + context.getString(R.string.next_dismissed);
                }

                // Moving now forward by 72 hours turns the check into whether the next execution
                // falls within the next 72 hours.
                now.add(Calendar.HOUR_OF_DAY, HOURS_TO_SHOW_DISMISS_NEXT_BUTTON);
                if(alarm.getNextExecution().before(now) && alarm.isActive()){
                    showBtnDismissNext = true;
                }
            }

            if(!strLast.isEmpty()) {
                message.append(context.getString(R.string.ac_last));
                message.append("\n");
                message.append(strLast);
            } else {
                message.append(context.getString(R.string.alarm_without_executions));
            }
            message.append("\n\n");

            if(!strNext.isEmpty()) {
                message.append(context.getString(R.string.ac_next));
                message.append("\n");
                message.append(strNext);
            } else {
                message.append(context.getString(R.string.alarm_ended));
            }


            String execText = getExecText(alarm,context);
            if (!execText.isEmpty()){
                message.append("\n\n");
                message.append(execText);
            }

            // Item indexes are fixed: 0 is the message, 1 is ok, 2 is notify, 3 is select, 4 is
            // duplicate and 5 is archive or unarchive. Item 6 is either cancel-dismissal or
            // dismiss-next, when one applies. The notes, if present, come last.
            List<CharSequence> elementos = new ArrayList<>();
            elementos.add(message.toString());
            elementos.add(context.getString(R.string.ok));
            elementos.add(context.getString(R.string.notify));
            elementos.add(context.getString(R.string.select_item_list));
            elementos.add(context.getString(R.string.duplicate));
            if(alarm.isArchived()) {
                elementos.add(context.getString(R.string.unarchive));
            } else {
                elementos.add(context.getString(R.string.archive));
            }
            if(finalIsDispensed){
                elementos.add(context.getString(R.string.next_dismissed_cancel));
            } else if(showBtnDismissNext){
                elementos.add(context.getString(R.string.dispatch_next));
            }


            // Items 1 up to grayItens minus one are styled, leaving the message at index 0 and the
            // notes unstyled. Html.fromHtml with FROM_HTML_MODE_LEGACY is used on API 24 and
            // above, and the single-argument form on older versions.
            int grayItens = elementos.size();
            if (!alarm.getNotes().isEmpty()) {
                elementos.add(alarm.getNotes());
            }

            //color des itens
            for(int i = 1; i < grayItens; i++) {
                String color = "<font color=\"#73B3AD\"><b>";

                color += elementos.get(i).toString().toUpperCase();
                color += "</b></font>";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    elementos.set(i, Html.fromHtml(color, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    elementos.set(i, Html.fromHtml(color));
                }
            }
            CharSequence [] lista = elementos.toArray(new CharSequence[elementos.size()]);

            boolean finalShowBtnDismissNext = showBtnDismissNext;
            // Picking the message, ok or notes triggers no case and only closes the dialog. When
            // neither action 6 applies, the notes sit at index 6. Both flags are then false, so
            // case 6 only rebinds the row.
            alert.setItems(lista, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case 6:
                            if(finalIsDispensed){
                                // Cancelling a dismissal switches the alarm on, reschedules it,
                                // reruns the notification-before step and deletes all its
                                // Dispensed records, so the next execution counts again.
                                alarm.setActive(true);
                                AlarmDefinitions.defineAlarm(alarm,context,null);
                                AlarmActivity.showNotifBefore(alarm,null,null,null,context,null);
                                DatabaseManager.getInstance().deleteAllDispensed(alarm.getId());
                            } else if(finalShowBtnDismissNext){
                                // Dismissing stores a Dispensed record at the exact millisecond of
                                // the next execution. Scheduling then starts 1 ms later, so
                                // defineAlarm moves past that occurrence. The returned alarm
                                // replaces the holder's alarm.
                                Calendar calendar = alarm.getNextExecution();
                                long timeInMillis = calendar.getTimeInMillis();
                                Dispensed dispensed = new Dispensed();
                                dispensed.setAlarm(alarm);
                                dispensed.setTimeInMillis(timeInMillis);
                                DatabaseManager.getInstance().insertDispensed(dispensed);
                                calendar.add(Calendar.MILLISECOND, 1);
                                alarm = AlarmDefinitions.defineAlarm(alarm, context, calendar);
                                // When rescheduling leaves the alarm inactive, the switch and
                                // alpha are updated here. The switch listener sees no change and
                                // saves nothing.
                                if(!alarm.isActive()){
                                    swtActive.setChecked(false);
                                    llRowAlarm.setAlpha(alphaActive);
                                }
                                AlarmActivity.showNotifBefore(alarm, null, null, null, context, prefShowNotifBefore);
                                alarm.setNextOrLastExec(true, null, context,null);
                                Toast.makeText(context, R.string.next_alarm_dismissed, Toast.LENGTH_SHORT).show();
                            }
                            notifyItemChanged(getBindingAdapterPosition());
                            break;
                        case 5:
                            archive(view,alarm,context);
                            break;
                        case 4:
                            // Opens AlarmActivity as a new alarm flagged as a duplicate, with the
                            // source alarm's id.
                            Intent intent = new Intent(context, AlarmActivity.class);
                            intent.putExtra("newAlarm", true);
                            intent.putExtra("duplicate", true);
                            intent.putExtra("id_alarm", alarm.getId());
                            context.startActivity(intent);

                            break;
                        case 3:
                            // Passes true so that selecting from the menu turns on marking mode
                            // and starts the action mode.
                            mark(true);
                            break;
                        case 2:
                            AlarmDefinitions.notificar(context,alarm);
                            break;
                    }
                }});
            alert.show();


            return true;
        }
    }


}
